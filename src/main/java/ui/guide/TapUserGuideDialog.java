/*
 * Bottom-anchored dialog that plays a looping guide video. When its start text is tapped, it
 * dismisses itself and calls the StartListener. The static show() checks the activity and a stored
 * flag, shows the dialog, then clears the flag so later calls skip it. Showing and start taps are
 * reported to EventTracker.
 */
package ui.guide;

import app.binding.TapUserGuideDialogBinding;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.example.liusheng.metronome.AppResources;

import ui.base.BaseDialog;
import app.util.EventTracker;
import settings.SettingsStore;

public class TapUserGuideDialog extends BaseDialog {
    private StartListener listener;
    TapUserGuideDialogBinding binding;

    // Plays the guide video in a loop.
    private void startVideo() {
        try {
            binding.videoView.setVideoPath("android.resource://" + this.getContext().getPackageName() + "/" + AppResources.raw.video_tap_user_guide);
            // Restarting on completion makes the video loop; the prepared listener starts the
            // first playback once the source is ready.
            binding.videoView.setOnCompletionListener(mp -> {
                binding.videoView.start();
            });
            binding.videoView.setOnPreparedListener(mp -> {
                binding.videoView.start();
            });
        } catch (Throwable tr) {

        }
    }

    private void setListener(StartListener listener) {
        this.listener = listener;
    }

    public static void show(FragmentActivity activity, StartListener listener) {
        // Rejects a null or finishing activity so no fragment transaction runs on it.
        if (activity != null && !activity.isFinishing() && shouldShow()) {
            TapUserGuideDialog dialog = new TapUserGuideDialog();
            dialog.setListener(listener);
            dialog.show(activity.getSupportFragmentManager(), "TapUserGuideDialog");
            // The guide is shown only once.
            SettingsStore.getInstance().putBoolean("key_show_tap_user_guide", false);
        }
    }

    /**
     * Defaults to true, so the guide appears until show() stores false.
     */
    public static boolean shouldShow() {
        return SettingsStore.getInstance().getBoolean("key_show_tap_user_guide", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TapUserGuideDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EventTracker.trackEventArgs("TapUserGuideDialog", "show");
        startVideo();
        binding.startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.trackEventArgs("TapUserGuideDialog", "click_start");
                // Allowing state loss lets the tap work even after the activity saved its state;
                // the listener runs after dismissal is requested.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }


    public static abstract class StartListener {
        public abstract void onStart();
    }
}
