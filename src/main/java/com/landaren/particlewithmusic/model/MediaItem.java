/*
 * An image path, fixed when the item is made, plus a selected flag that the photo grids read to
 * decide whether to show their select icon.
 */
package com.landaren.particlewithmusic.model;

import java.io.File;

public class MediaItem {
    private final String path;
    private boolean selected;

    public MediaItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The folder the image is in. */
    public String getAlbumName() {
        // Example: /storage/DCIM/Camera/a.jpg gives Camera.
        return new File(path).getParentFile().getName();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
