/*
 * Checks the practice-history screen against three stored days. The screen is started over a fresh
 * database with a base-duration extra, and its list is laid out by hand so that rows exist. The
 * tests then read dates, text colours and bar fractions off those rows. The delete test drives the
 * confirmation dialog and reopens the screen to see what storage kept. Each test must call open()
 * once, since tearDown destroys the controller that open() sets.
 */
package com.example.liusheng.metronome.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.View.HistogramView;
import com.example.liusheng.metronome.greenDao.DaoRoundTripTest;
import com.example.liusheng.metronome.greenDao.SessionRecord;
import com.lanvefen.metronome.greendao.gen.DaoSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Practice history: every stored day, newest first, bars against the longest; delete asks first. */
@RunWith(RobolectricTestRunner.class)
public class TrainingHistoryTest {
    private DaoSession session;
    private ActivityController<TrainingStatisticsActivity> controller;

    @Before
    public void setUp() throws Exception {
        app.training.TrainingTabTest.freshPrefs();
        // A new session per test, filled before open(), so the screen reads exactly these three
        // days at setup: 300, 600 and 150, matching their 05:00, 10:00 and 02:30 texts.
        session = DaoRoundTripTest.freshSession();
        session.insert(new SessionRecord("2026", "11", "2026-11", "2026-11-30", "05:00", 300, "", ""));
        session.insert(new SessionRecord("2026", "12", "2026-12", "2026-12-01", "10:00", 600, "", ""));
        session.insert(new SessionRecord("2026", "12", "2026-12", "2026-12-02", "02:30", 150, "", ""));
    }

    @After
    public void tearDown() {
        // Idling after destroy runs any work the screen posted while shutting down, so it does not
        // spill into the next test.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingStatisticsActivity.class)
                .putExtra("baseDuration", "12:30");
        controller = Robolectric.buildActivity(TrainingStatisticsActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // Without a measure and layout pass the RecyclerView creates no child rows, so getChildAt
        // would find nothing; 2000 px of height leaves room for all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private String day(RecyclerView list, int row) {
        // Rows are read by child index, which matches adapter order here because every row fits on
        // screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tvTime)).getText().toString();
    }

    @Test
    public void listsTheDaysNewestFirstWithBarsScaledToTheLongest() {
        RecyclerView list = open();
        // The extra passed by open() is shown as given.
        assertEquals("12:30", ((TextView) controller.get().findViewById(R.id.tt_lianxutianshu)).getText().toString());
        assertEquals(3, list.getChildCount());
        // Newest first puts 2026-12-02 at index 0, 2026-12-01 at 1 and 2026-11-30 at 2.
        assertEquals("2026-12-02", day(list, 0));
        assertEquals("2026-11-30", day(list, 2));
        // The skin's history text colour: the date and the time practised are drawn opaque.
        assertEquals(0xFF, Color.alpha(((TextView) list.getChildAt(0).findViewById(R.id.tvTime)).getCurrentTextColor()));
        assertEquals(0xFF, Color.alpha(((TextView) list.getChildAt(0).findViewById(R.id.tvDuration)).getCurrentTextColor()));
        // Fractions are taken against the longest day, 600: row 0 holds 150, so 150 / 600 = 0.25,
        // and row 1 holds the 600 itself, giving 1.
        assertEquals(0.25f, ((HistogramView) list.getChildAt(0).findViewById(R.id.histogramView)).getFraction(), 1e-6);
        assertEquals(1f, ((HistogramView) list.getChildAt(1).findViewById(R.id.histogramView)).getFraction(), 1e-6);
    }

    @Test
    public void deleteAsksThenRemovesTheRowForGood() {
        RecyclerView list = open();
        // Row 1 is 2026-12-01; cancelling first must leave all three records in the table.
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, session.getTrainingDBBeanDao().count());

        // Confirming on the same row drops both the adapter and the table to two.
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, session.getTrainingDBBeanDao().count());

        // The first screen is destroyed before open() replaces the controller field, so tearDown
        // is left with only the second one to destroy.
        controller.pause().stop().destroy();
        list = open();
        // Rebuilding from storage shows the delete persisted: 2026-12-01 is gone and the other two
        // keep newest-first order.
        assertEquals(2, list.getChildCount());
        assertEquals("2026-12-02", day(list, 0));
        assertEquals("2026-11-30", day(list, 1));
    }
}
