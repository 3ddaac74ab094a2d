/*
 * A MetronomeFragment variant that uses its own layout, consumes back presses, logs its creation,
 * and hides the pro-beat view when that layout has one.
 */
package app.metronome.ui;

import app.util.EventTracker;

import android.os.Bundle;
import android.view.View;

import com.example.liusheng.metronome.R;

import pub.devrel.easypermissions.EasyPermissions;

public class SimulationMetronomeFragment extends MetronomeFragment implements BeatMusicAdapter.BeatMusicItemListener, View.OnClickListener, EasyPermissions.PermissionCallbacks, View.OnTouchListener {

    @Override
    public boolean handlesBack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.trackEventArgs("SimulationMetronomeFragment_onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // INVISIBLE rather than GONE keeps the view's space, so the rest of the layout does not
        // shift; the null check allows layouts without this view.
        View proBeatView = view.findViewById(R.id.tv_pro_beat);
        if (proBeatView != null) {
            proBeatView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_simulationmetronome;
    }
}
