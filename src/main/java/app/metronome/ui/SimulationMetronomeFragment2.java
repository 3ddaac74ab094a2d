/*
 * Extends the metronome screen with a pro-beat entry view, under the callbacks the class declares.
 * After the base view is created it looks up that view, sets its visibility from SettingsPrefs
 * and, on a tap, logs an event and opens BeatPracticeActivity with the source "home".
 * refreshProVisibility re-reads the same preference, so calling it after the setting changes
 * updates the view. onResume picks a resume path by the proMode flag, which starts false.
 */
package app.metronome.ui;

import app.util.EventTracker;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.liusheng.metronome.AppResources;
import com.example.liusheng.metronome.appBase.MApplocation;
import com.example.liusheng.metronome.beat_practice.BeatPracticeActivity;

import pub.devrel.easypermissions.EasyPermissions;

import app.ui.setting.SettingsPrefs;

public class SimulationMetronomeFragment2 extends MetronomeFragment implements BeatMusicAdapter.BeatMusicItemListener, View.OnClickListener, EasyPermissions.PermissionCallbacks, View.OnTouchListener {

    private boolean proMode = false;
    /**
     * Null until onViewCreated runs, and stays null when the layout has no such view, so each use
     * checks for null first.
     */
    View proBeatView;

    private void resumeBasicMode() {}

    private void resumeProMode() {}

    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public void refreshProVisibility() {
        // The null check covers calls made before the view exists; INVISIBLE keeps the view's
        // layout space while hiding it.
        if (proBeatView != null)
            proBeatView.setVisibility(SettingsPrefs.isProBeatVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackEventArgs("SimulationMetronomeFragment_onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (proMode)
            resumeProMode();
        else
            resumeBasicMode();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up only after super.onViewCreated, so the base class has already set up the view.
        proBeatView = view.findViewById(AppResources.id.tv_pro_beat);
        if (proBeatView != null) {
            proBeatView.setVisibility(SettingsPrefs.isProBeatVisible() ? View.VISIBLE : View.INVISIBLE);
            proBeatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.trackEvent(MApplocation.getInstance(), "pro_subbeat_click", "home");
                    // The same "home" source string goes to both the tracked event and the
                    // launched activity.
                    BeatPracticeActivity.launch(getActivity(), "home");
                }
            });
        }
    }

    @Override
    public int getLayoutResId() {
        return AppResources.layout.fragment_metronome;
    }
}
