package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x (JitPack only; version 3 on Maven Central has another API).
 * The gallery is PictureSelectorActivity, a list of the image files in the device's pictures
 * folder; the pick comes back to onActivityResult as version 2 returns it. Crop, compress,
 * camera and the look options are accepted and ignored.
 */
public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * The mimeType argument is ignored here; the gallery lists image files whatever is passed. The
     * library instead limits its gallery to the chosen media type.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }
        List<LocalMedia> result = (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<>() : result;
    }

    public static final class PictureSelectionModel {
        private final Activity activity;

        PictureSelectionModel(Activity activity) {
            this.activity = activity;
        }

        public PictureSelectionModel theme(int style) { return this; }
        /**
         * Ignored here, as is selectionMode: each tap in this gallery returns exactly one file. In
         * the library, these settings decide how many items can be picked.
         */
        public PictureSelectionModel maxSelectNum(int n) { return this; }
        public PictureSelectionModel minSelectNum(int n) { return this; }
        public PictureSelectionModel imageSpanCount(int n) { return this; }
        public PictureSelectionModel selectionMode(int mode) { return this; }
        public PictureSelectionModel previewImage(boolean b) { return this; }
        public PictureSelectionModel previewVideo(boolean b) { return this; }
        public PictureSelectionModel enablePreviewAudio(boolean b) { return this; }
        public PictureSelectionModel isCamera(boolean b) { return this; }
        public PictureSelectionModel isZoomAnim(boolean b) { return this; }
        public PictureSelectionModel enableCrop(boolean b) { return this; }
        public PictureSelectionModel compress(boolean b) { return this; }
        public PictureSelectionModel synOrAsy(boolean b) { return this; }
        public PictureSelectionModel glideOverride(int w, int h) { return this; }
        public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
        public PictureSelectionModel hideBottomControls(boolean b) { return this; }
        public PictureSelectionModel isGif(boolean b) { return this; }
        public PictureSelectionModel freeStyleCropEnabled(boolean b) { return this; }
        public PictureSelectionModel minimumCompressSize(int kb) { return this; }

        public void forResult(int requestCode) {
            activity.startActivityForResult(new Intent(activity, PictureSelectorActivity.class), requestCode);
        }
    }
}
