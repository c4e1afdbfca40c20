/*
 * Shared strings: the intent extra key under which screens pass a video path, and two fixed share
 * texts.
 */
package com.landaren.particlewithmusic.commonclass;

public class ShareConstants {
    public static final String EXTRA_VIDEO_PATH = "video_path";
    public static final String SHARE_TEXT = "Made with Particle with Music";
    public static final String SHARE_MESSAGE = "Look at the video I made with Particle with Music";
}
