/*
 * A named group of images. The list starts empty, and callers add to it through getImages, which
 * returns the same list each time.
 */
package com.landaren.particlewithmusic.model;

import java.util.ArrayList;

public class Album {
    private final String name;
    private final ArrayList<MediaItem> images = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<MediaItem> getImages() {
        return images;
    }
}
