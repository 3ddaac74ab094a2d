package com.luck.picture.lib.config;

/** Stand-in for PictureSelector 2.x PictureMimeType (see PictureSelector). */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
