/*
 * Beat toggle image that cycles through four accent levels (fileType 0 to 3). It shows a gray icon
 * when idle and a highlighted icon while its beat plays. nextFileType and setFileType redraw the
 * idle image immediately. setBeating picks between idle and active drawables and reads the
 * zhongyin and cizhongyin preferences on every call to choose the accent color for levels 2 and 3.
 */
package com.example.liusheng.metronome.View;

import app.util.AppUtils;

import app.core.PrefsHelper;

import android.annotation.SuppressLint;
import android.content.Context;

import com.example.liusheng.metronome.AppResources;

@SuppressLint("AppCompatCustomView")
public class BeatBtn extends RoundImageView {

    /**
     * Accent level from 0 to 3, starting at 1. updateImage sets no drawable for values outside
     * that range.
     */
    private int fileType = 1;

    public BeatBtn(Context context,int shape) {
        super(context,shape);

        updateImage();
    }

    private void updateImage() {
        switch (fileType) {
            case 0:
                setImageDrawable(AppUtils.loadDrawable(getContext(),AppResources.attr.nix_gray));
                break;
            case 1:
                setImageDrawable(AppUtils.loadDrawable(getContext(),AppResources.attr.light_gray));
                break;
            case 2:
                setImageDrawable(AppUtils.loadDrawable(getContext(),AppResources.attr.medium_gray));
                break;
            case 3:
                setImageDrawable(AppUtils.loadDrawable(getContext(),AppResources.attr.weight_gray));
                break;
        }
    }

    /**
     * Cycles 1→2→3→0→1, so four calls return the button to its starting level.
     */
    public void nextFileType() {
        fileType++;
        if (fileType > 3) {
            fileType = 0;
        }
        setFileType(fileType);
    }

    public int getFileType() {
        return fileType;
    }

    public void setBeating(boolean beating) {
        // Both preferences default to true when unset, and they only affect types 2 and 3.
        boolean zhongyin = (boolean) PrefsHelper.get(getContext(), "zhongyin", true);
        boolean cizhongyin = (boolean) PrefsHelper.get(getContext(), "cizhongyin", true);
        int res = 0;
        switch (fileType) {
            case 0:
                res = beating ? AppResources.attr.nix_white : AppResources.attr.nix_gray;
                break;
            case 1:
                res = beating ? AppResources.attr.light_white : AppResources.attr.light_gray;
                break;
            case 2:
                // Type 2 while beating shows yellow when cizhongyin is on and white otherwise;
                // when not beating it shows gray.
                res = beating ? cizhongyin ? AppResources.attr.medium_yellow: AppResources.attr.medium_white : AppResources.attr.medium_gray;
                break;
            case 3:
                if (beating) {
                    // Type 3 while beating shows red when zhongyin is on and white otherwise.
                    res = zhongyin ? AppResources.attr.weight_red : AppResources.attr.weight_white;
                } else {
                    res = AppResources.attr.weight_gray;
                }
                break;
        }
        setImageDrawable(AppUtils.loadDrawable(getContext(),res));
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
        updateImage();
    }
}
