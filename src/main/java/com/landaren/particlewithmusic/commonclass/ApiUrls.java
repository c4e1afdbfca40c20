/*
 * A static store of server addresses in which each setter keeps a string and each getter returns
 * it unchanged, so a getter gives null until its setter has run. The path getters are named for
 * the calls that use their paths, not for the setters that fill them.
 */
package com.landaren.particlewithmusic.commonclass;

/**
 * Where the content server is. The splash screen sets the addresses and paths; the screens read
 * them.
 */
public class ApiUrls {
    private static String baseUrl;
    private static String mediaBaseUrl;
    private static String categoryPath;
    private static String videoArrayPath;
    private static String videoCompletePath;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static void setMediaBaseUrl(String url) {
        mediaBaseUrl = url;
    }

    public static void setCategoryPath(String path) {
        categoryPath = path;
    }

    public static void setVideoArrayPath(String path) {
        videoArrayPath = path;
    }

    public static void setVideoCompletePath(String path) {
        videoCompletePath = path;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getCategoryUrl() {
        return categoryPath;
    }

    public static String getFramesUrl() {
        return videoArrayPath;
    }

    public static String getEndpoint() {
        return videoCompletePath;
    }

    /** The app renders portrait videos only. */
    public static String getOrientation() {
        return "portrait";
    }
}
