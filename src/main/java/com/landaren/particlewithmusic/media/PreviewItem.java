/*
 * Holds one changeable file path, which is null until it is set.
 */
package com.landaren.particlewithmusic.media;

public class PreviewItem {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
