/*
 * Shows a plain AlertDialog list in place of the library's sliding fragment sheet, so the
 * FragmentManager given to createBuilder goes unused; onDismiss reports a cancel whenever no item
 * was picked.
 */
package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for baoyz ActionSheetForAndroid (not served by Maven Central): a plain list dialog of
 * the other-button titles plus a cancel button, reporting the pick to the listener.
 */
public class ActionSheet {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private final Builder builder;
    private AlertDialog dialog;
    private boolean picked;

    private ActionSheet(Builder builder) {
        this.builder = builder;
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void show() {
        dialog = new AlertDialog.Builder(builder.context)
                .setItems(builder.otherButtonTitles, (d, which) -> {
                    picked = true;
                    if (builder.listener != null) {
                        builder.listener.onOtherButtonClick(this, which);
                    }
                })
                .setNegativeButton(builder.cancelButtonTitle, null)
                .create();
        dialog.setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
        dialog.setOnDismissListener(d -> {
            if (builder.listener != null) {
                builder.listener.onDismiss(this, !picked);
            }
        });
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private String cancelButtonTitle;
        private String[] otherButtonTitles = new String[0];
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(this);
            sheet.show();
            return sheet;
        }
    }
}
