package com.luck.picture.lib.config;

/** Stand-in for PictureSelector 2.x PictureConfig (see PictureSelector). */
public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int CHOOSE_REQUEST = 188;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
