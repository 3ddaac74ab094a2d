/*
 * Relays the beat-and-note dialog's callbacks to its MetronomeFragment. Picker moves store the new
 * time signature in rhythmConfig and post a UI-thread runnable that redraws the beat views. Note
 * taps preview a note type at once, and cancel or a locked OK roll the page back to
 * fragment.noteType.
 */
package app.metronome.ui;

import app.util.FeatureUnlockManager;

import app.core2.MetronomeManager;

import app.core.PrefsHelper;

import android.app.Activity;
import android.content.Intent;

import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.polyrhythms.PolyrhythmsActivity;
import com.velrania.pay.base.iap.IAPCommon;

import app.util.EventTracker;

class BeatDialogListener extends BeatNotesDialog.Listener {
    final MetronomeFragment fragment;

    BeatDialogListener(MetronomeFragment metronomeFragment) {
        super();
        fragment = metronomeFragment;
    }

    @Override
    public void onCancelled() {
        // Cancelling discards any previewed note and reapplies the type the fragment held before
        // the dialog opened.
        fragment.applyNoteType(fragment.noteType);
    }

    @Override
    public void onBeatNoteSelected(int noteIndex) {
        // Stored and applied at once as a preview; onOkClicked or onCancelled later decides
        // whether it stays.
        fragment.rhythmConfig.setMusicalNote(noteIndex);
        fragment.onMusicalNoteChanged(noteIndex);
    }

    @Override
    public void onOkClicked() {
        // Without VIP status or the "feature_subdivision_beat" unlock, the preview is rolled back
        // and the purchase screen opens with that feature as its source.
        if (!IAPCommon.getInstance().isVIP() && !FeatureUnlockManager.getInstance().isUnlocked("feature_subdivision_beat")) {
            fragment.applyNoteType(fragment.noteType);
            fragment.requireActivity().runOnUiThread(() -> {
                Intent intent = new Intent(fragment.requireActivity(), VipActivity.class);
                intent.putExtra(VipActivity.PATH_SOURCE_KEY, "feature_subdivision_beat");
                fragment.startActivity(intent);
            });
        } else {
            Activity context = fragment.activity;
            // Commits the selection: the stored "currentPosition" (0 when none is stored) becomes
            // the page's pattern and "currentSelect".
            fragment.applyNoteType((Integer) PrefsHelper.get(context, "currentPosition", 0));
        }
    }

    @Override
    public void onLannonexEntryClicked(boolean selected) {
        // Only a selected entry opens the polyrhythm screen, seeded with the engine's current BPM
        // and the number of beat buttons on the page, e.g. 120 and 4.
        if (selected) {
            PolyrhythmsActivity.start(
                    fragment.requireActivity(),
                    MetronomeManager.getInstance().getBpm(),
                    fragment.beatButtons.size()
            );
            EventTracker.trackEvent(
                    fragment.getContext(),
                    "click_main_lannonex_entry",
                    "main"
            );
        }
    }

    @Override
    public void onLeftValueChanged(String beat, int number) {
        fragment.rhythmConfig.setBeat(beat);
        fragment.activity.runOnUiThread(new ShowBeatTextRunnable(BeatDialogListener.this, beat, number));
    }

    @Override
    public void onRightValueChanged(String beat) {
        fragment.rhythmConfig.setBeat(beat);
        fragment.activity.runOnUiThread(new ResetBeatTextRunnable(BeatDialogListener.this, beat));
    }
}
