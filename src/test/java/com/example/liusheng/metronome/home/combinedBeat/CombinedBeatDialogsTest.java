/*
 * Drives the combined-beat number keypad and the combination picker sheet directly on a bare
 * FragmentActivity, without the screens that normally open them. Each dialog reports its result
 * through a callback, which the tests collect into a list. Refusals are checked through the toast
 * text. The picker reads its combinations from a fresh database session, so rows must be inserted
 * before it is shown.
 */
package com.example.liusheng.metronome.home.combinedBeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.greenDao.DaoRoundTripTest;
import com.example.liusheng.metronome.greenDao.MetronomeRecord;
import com.lanvefen.metronome.greendao.gen.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The combined-beat keypad and combination picker, on a plain host screen. */
@RunWith(RobolectricTestRunner.class)
public class CombinedBeatDialogsTest {
    private ActivityController<FragmentActivity> host;

    @Before
    public void startHost() {
        // A plain host is enough: the keypad needs a context and the sheet needs a fragment
        // manager.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void stopHost() {
        host.pause().stop().destroy();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** utilcode shows its toasts from the main looper, the text in a view of its own. */
    private static String latestToast() {
        // The toast is posted, so the main looper is idled before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /** Three digits at most; a bpm outside 20-400 is refused with its toast, one inside is reported. */
    @Test
    public void keypadRefusesOutOfRangeBpmAndReportsOneInside() {
        List<Integer> set = new ArrayList<>();
        NumberInputDialog dialog = new NumberInputDialog(host.get(), set::add);
        // Opening with 120 shows that value before anything is typed.
        dialog.showWithBpm(120);
        shadowOf(Looper.getMainLooper()).idle();
        TextView shown = dialog.findViewById(R.id.tv_num_res);
        assertEquals("120", shown.getText().toString());

        // The first digit replaces the shown 120 instead of appending to it, and the fourth digit,
        // 9, is dropped because at most three are kept, so 4, 5, 0, 9 reads "450".
        click(dialog, R.id.tv_num_four);
        click(dialog, R.id.tv_num_five);
        click(dialog, R.id.tv_num_zero);
        click(dialog, R.id.tv_num_nine);
        assertEquals("450", shown.getText().toString());
        // 450 is above 400, so the toast is shown, the callback is not called and the keypad stays
        // open.
        click(dialog, R.id.tv_num_save);
        assertEquals("BPM  20-400", latestToast());
        assertTrue(set.isEmpty());
        assertTrue(dialog.isShowing());

        // Each clean removes the last digit, taking 450 to 45 and then to 4; typing 3 gives 43,
        // which is inside 20-400, so save reports it and closes the keypad.
        click(dialog, R.id.tv_num_clean);
        click(dialog, R.id.tv_num_clean);
        click(dialog, R.id.tv_num_three);
        click(dialog, R.id.tv_num_save);
        assertEquals(List.of(43), set);
        assertFalse(dialog.isShowing());
    }

    /** Saving with nothing typed keeps the bpm the keypad opened with. */
    @Test
    public void keypadSaveWithoutTypingKeepsTheShownBpm() {
        List<Integer> set = new ArrayList<>();
        NumberInputDialog dialog = new NumberInputDialog(host.get(), set::add);
        dialog.showWithBpm(96);
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog, R.id.tv_num_save);
        assertEquals(List.of(96), set);
    }

    /** OK needs a pick; the picked combination is reported by the key its rhythms carry. */
    @Test
    public void pickerReportsThePickedCombinationsParentId() throws Exception {
        DaoSession session = DaoRoundTripTest.freshSession();
        session.insert(new MetronomeRecord(null, "Warm-up", "Warm-up", 0, 1111L, false));
        session.insert(new MetronomeRecord(null, "Song", "Song", 0, 2222L, false));
        List<Long> picked = new ArrayList<>();
        // The callback receives the picked row's parent id, not its database id.
        CombinationPickerSheet sheet = new CombinationPickerSheet((view, id) -> picked.add(id));
        sheet.show(host.get().getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        View root = sheet.getView();

        // With nothing picked, OK only shows the please-select toast.
        root.findViewById(R.id.tv_queding).performClick();
        assertEquals(host.get().getString(R.string.please_select), latestToast());
        assertTrue(picked.isEmpty());

        RecyclerView list = root.findViewById(R.id.fragment_share_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second inserted combination, "Song", so OK reports its parent id 2222.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        root.findViewById(R.id.tv_queding).performClick();
        assertEquals(List.of(2222L), picked);
    }
}
