/*
 * Creates the images, themes, temp and saved-videos folders under the app's external files folder,
 * and stores the images path in imageDir for other code to read.
 */
package com.landaren.particlewithmusic.commonclass;

import com.landaren.particlewithmusic.Application;

import java.io.File;

/**
 * Makes the app's folders: themes, downloads, processed photos and saved videos.
 */
public class AppInitializer {
    public static String imageDir;

    public static void initialize() {
        imageDir = FileUtils.getAppDir(Application.getAppContext()) + "Images";
        new File(imageDir).mkdirs();
        new File(FileUtils.getVideoDir(Application.getAppContext())).mkdirs();
        new File(FileUtils.getTempDir(Application.getAppContext())).mkdirs();
        new File(FileUtils.getVideoDirectory(Application.getAppContext())).mkdirs();
    }
}
