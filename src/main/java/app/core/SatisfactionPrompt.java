/*
 * Shows a yes/no dialog once, guarded by the "satisfied_play" flag in SettingsStore, so every
 * later call returns at once. Each button dismisses the dialog and logs its own event through
 * EventTracker.
 */
package app.core;

import settings.SettingsStore;
import app.util.EventTracker;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.example.liusheng.metronome.AppResources;

public abstract class SatisfactionPrompt {
    private static boolean isPrompted() {
        return SettingsStore.getInstance().getBoolean("satisfied_play", false);
    }

    /**
     * Public so other code can suppress the prompt without ever showing it.
     */
    public static void markPrompted() {
        SettingsStore.getInstance().putBoolean("satisfied_play", true);
    }

    public static void show(Context context) {
        if(isPrompted()){
            return;
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(AppResources.mipmap.ic_logo_launcher);
            builder.setTitle(context.getString(AppResources.string.prompt_title));
            builder.setMessage(context.getString( AppResources.string.tip_play));
            // Not cancelable, so back presses and outside touches do not close it; only the two
            // buttons do.
            builder.setCancelable(false);

            builder.setPositiveButton(context.getString(AppResources.string.shi), (dialog, which) -> {
                dialog.dismiss();
                EventTracker.trackEvent(context, "feedback_ok", "同意反馈");
            });

            builder.setNegativeButton(context.getString(AppResources.string.fou), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    EventTracker.trackEvent(context, "feedback_no", "不同意反馈");
                    dialog.dismiss();
                }
            });
            builder.create().show();
            // The flag is set as soon as the dialog is shown, not on a button press, so it never
            // appears again even if the user leaves without answering.
            markPrompted();
        }
    }
}
