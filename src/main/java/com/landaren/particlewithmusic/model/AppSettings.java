package com.landaren.particlewithmusic.model;

/**
 * A theme as the content server lists it: its preview image and video, its archive (url) and
 * the archive's size in bytes, and the shape of the video it makes.
 */
public class AppSettings {
    private String id;
    private String name;
    private String imageUrl;
    private String videoPath;
    private String url;
    private long size;
    private int height;
    private int videoWidth;
    private int duration;
    private String mode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public int getHeight() {
        return height;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getDuration() {
        return duration;
    }

    public String getMode() {
        return mode;
    }
}
