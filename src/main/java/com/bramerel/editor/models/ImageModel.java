package com.bramerel.editor.models;

/**
 * path is the image file's absolute path, as read from the media store.
 */
public class ImageModel {
    String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
