package com.luck.picture.lib.entity;

import java.io.Serializable;

/** Stand-in for PictureSelector 2.x LocalMedia: one picked file (never cut or compressed here). */
public class LocalMedia implements Serializable {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
