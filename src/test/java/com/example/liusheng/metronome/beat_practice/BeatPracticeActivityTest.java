/*
 * Robolectric tests that open BeatPracticeActivity and check its default stacks and tempo, the
 * one-time guide, the two pickers, the ad-or-membership gate on play, the played timeline and the
 * state kept over recreation. Every test goes through open(), which builds the activity and drains
 * the main looper, and tearDown() undoes the paid flag and destroys whatever controller the test
 * left. pick() opens a picker if needed and drags it with synthetic touch events, and
 * buyMembership() fakes a purchase so IAPCommon reports VIP before play is pressed.
 */
package com.example.liusheng.metronome.beat_practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ProductCatalog;
import app.vip.AdOrVipDialog;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.android.billingclient.api.BillingClient;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.beat_practice.widget.BeatPracticeGuideView;
import com.example.liusheng.metronome.beat_practice.widget.BeatStackView;
import com.example.liusheng.metronome.beat_practice.widget.StackSVBeatLayout;
import com.velrania.pay.base.iap.IAPCommon;
import com.velrania.pay.base.iap.IAPCommonTest;
import com.velrania.pay.base.product.IAPProductResult;
import com.example.liusheng.metronome.polyrhythms.PolyrhythmsActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The beat practice screen, started as the metronome page's pro-beat entry starts it. */
@RunWith(RobolectricTestRunner.class)
public class BeatPracticeActivityTest {
    /**
     * Set by open(); tearDown destroys it only when non-null, so a test that destroys it itself
     * must set it to null.
     */
    private ActivityController<BeatPracticeActivity> controller;

    private BeatPracticeActivity open() {
        controller = Robolectric.buildActivity(BeatPracticeActivity.class).setup();
        // Drains posted work so the views and their text are in place before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void tearDown() {
        // Clears the paid flag that buyMembership turns on, so the next test starts as an unpaid
        // user.
        BillingClient.setPaidForTest(false);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StackSVBeatLayout stacks(BeatPracticeActivity a) {
        return a.findViewById(R.id.stack_beat_layout);
    }

    private static String text(BeatPracticeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Drags the picker by whole lines: up picks later entries, down earlier ones. */
    private static void pick(BeatPracticeActivity a, int layoutId, int pickerId, int lines) {
        NumberPickerView picker = a.findViewById(pickerId);
        // The picker only shows after its row is clicked, so the row is clicked only while the
        // picker is hidden, then the picker is checked to be visible.
        if (picker.getVisibility() != View.VISIBLE) {
            a.findViewById(layoutId).performClick();
        }
        assertEquals(View.VISIBLE, picker.getVisibility());
        long t = SystemClock.uptimeMillis();
        // The finger goes up by lines * getLineHeight(), so a positive count moves it up and a
        // negative one down; for example -1 on the beat count turns 4 into 3.
        float y = 10000;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10,
                y - lines * picker.getLineHeight(), 0));
        // Lets the picker's scroll settle and its value reach the row's text before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void buyMembership(BeatPracticeActivity a) throws Exception {
        // Resets the billing state, marks the fake client as paid, then buys the fourth product
        // (index 3) of the last product list handed back by init.
        IAPCommonTest.newProcess();
        BillingClient.setPaidForTest(true);
        List<List<IAPProductResult>> lists = new ArrayList<>();
        IAPCommon.getInstance().init(a, ProductCatalog.getInstance().getProducts(a), (ok, msg, list) -> lists.add(list));
        // Reads the list straight after init, so init must have run its callback by then; an empty
        // list would throw here.
        IAPCommon.getInstance().purchase(a, lists.get(lists.size() - 1).get(3), (ok, msg, order) -> {
        });
        assertTrue(IAPCommon.getInstance().isVIP());
    }

    @Test
    public void opensWithFourStacksAtSixtyAndTheGuideOnce() {
        // The defaults are four stacks at 60 bpm, and the guide is the container's last child on a
        // first open.
        BeatPracticeActivity a = open();
        assertEquals(4, stacks(a).getChildCount());
        assertEquals("4", text(a, R.id.tv_beat_count));
        assertEquals("60", text(a, R.id.tv_bpm));
        ViewGroup container = a.findViewById(R.id.stack_beats_container);
        View guide = container.getChildAt(container.getChildCount() - 1);
        assertTrue(guide instanceof BeatPracticeGuideView);
        long t = SystemClock.uptimeMillis();
        // A single touch dismisses the guide, leaving only the stack child in the container.
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, container.getChildCount());
        // The first instance is destroyed here because open() replaces the controller and tearDown
        // only destroys the latest one.
        controller.pause().stop().destroy();
        a = open();
        // A second open shows no guide, so its dismissal outlives the activity.
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.stack_beats_container)).getChildCount());
    }

    @Test
    public void pickersChangeTheStacksAndTheTempo() {
        BeatPracticeActivity a = open();
        // One line down from 4 gives 3 stacks, and the first stack then has a left margin of 80.
        pick(a, R.id.ll_beat_count, R.id.npv_beat_count, -1);
        assertEquals("3", text(a, R.id.tv_beat_count));
        assertEquals(3, stacks(a).getChildCount());
        assertEquals(80, ((LinearLayout.LayoutParams) stacks(a).getChildAt(0).getLayoutParams()).leftMargin);
        // Five more lines down from 3 still gives 2, so 2 is the lowest beat count.
        pick(a, R.id.ll_beat_count, R.id.npv_beat_count, -5);
        assertEquals(2, stacks(a).getChildCount());
        // 200 lines up from 60 stops at 180, the top of the tempo range, and the stack layout
        // takes that tempo too.
        pick(a, R.id.ll_bpm, R.id.npv_bpm, 200);
        assertEquals("180", text(a, R.id.tv_bpm));
        assertEquals(180, stacks(a).getBpm(), 0);
    }

    @Test
    public void playIsOfferedAsAnAdOrAMembershipToAnUnpaidUser() {
        BeatPracticeActivity a = open();
        // Without a membership, play opens AdOrVipDialog instead of starting, and the button keeps
        // its play text.
        a.findViewById(R.id.bt_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdOrVipDialog);
        assertFalse(stacks(a).isPlaying());
        assertEquals(a.getString(R.string.play), text(a, R.id.bt_play));
    }

    @Test
    public void aMemberPlaysEachStacksCardAtTheTempo() throws Exception {
        final BeatPracticeActivity a = open();
        // The membership is bought first so that play starts instead of showing the
        // ad-or-membership dialog.
        buyMembership(a);
        pick(a, R.id.ll_beat_count, R.id.npv_beat_count, -1);
        // Sixty lines up from 60 gives 120 bpm, one beat every 500 ms, which sets the times in the
        // expected timeline.
        pick(a, R.id.ll_bpm, R.id.npv_bpm, 60);
        a.findViewById(R.id.ll_beat_count).performClick(); // left open
        ((BeatStackView) stacks(a).getChildAt(1)).showPage(1); // two eighths
        ((BeatStackView) stacks(a).getChildAt(2)).showPage(2); // eighth rest, eighth
        // The lambda starts playback while stopped and otherwise closes the page; at 120 bpm with
        // three stacks the expected timeline is stack 0's quarter at 0 (slot 3), stack 1's eighths
        // at 500 and 750 (slots 2 and 1), stack 2's rest at 1000 (slot 0) and eighth at 1250 (slot
        // 1), then stack 0 again at 1500 (slot 3).
        List<long[]> seen = PolyrhythmsActivityTest.play(() -> {
            if (!stacks(a).isPlaying()) {
                a.findViewById(R.id.bt_play).performClick();
                assertTrue(stacks(a).isPlaying());
                assertEquals(a.getString(R.string.pause), text(a, R.id.bt_play));
                // the pickers are closed and refused while playing
                assertEquals(View.INVISIBLE, a.findViewById(R.id.npv_beat_count).getVisibility());
                a.findViewById(R.id.ll_bpm).performClick();
                // Clicking the tempo row while playing only shows this toast and leaves the tempo
                // picker hidden.
                assertEquals("请暂停后调整BPM", ShadowToast.getTextOfLatestToast());
                assertEquals(View.INVISIBLE, a.findViewById(R.id.npv_bpm).getVisibility());
            } else {
                // Closing finishes the activity; the test destroys it itself and nulls the
                // controller so tearDown skips it, then checks playback stopped.
                a.findViewById(R.id.iv_bp_close).performClick();
                assertTrue(a.isFinishing());
                controller.pause().stop().destroy();
                controller = null;
                assertFalse(stacks(a).isPlaying());
            }
        }, 2100);
        // first beat HIGH (3); later beats one step lower: HIGH to MIDDLE (2), MIDDLE to LOW (1);
        // a rest is slot 0
        PolyrhythmsActivityTest.assertTimeline(
                new long[][]{{0, 3}, {500, 2}, {750, 1}, {1000, 0}, {1250, 1}, {1500, 3}}, seen);
    }

    @Test
    public void chosenCardsCountAndTempoComeBackAfterRecreation() {
        BeatPracticeActivity a = open();
        // Sets 3 stacks and 60 + 12 = 72 bpm, then turns the first and third stacks to pages 5 and
        // 9.
        pick(a, R.id.ll_beat_count, R.id.npv_beat_count, -1);
        pick(a, R.id.ll_bpm, R.id.npv_bpm, 12);
        ((BeatStackView) stacks(a).getChildAt(0)).showPage(5);
        ((BeatStackView) stacks(a).getChildAt(2)).showPage(9);
        // Recreation goes through saving and restoring instance state, so count, tempo and each
        // stack's page must come back from it.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        a = controller.get();
        assertEquals(3, stacks(a).getChildCount());
        assertEquals("72", text(a, R.id.tv_bpm));
        assertEquals(5, ((BeatStackView) stacks(a).getChildAt(0)).getDisplayedChild());
        // The untouched middle stack comes back on page 0.
        assertEquals(0, ((BeatStackView) stacks(a).getChildAt(1)).getDisplayedChild());
        assertEquals(9, ((BeatStackView) stacks(a).getChildAt(2)).getDisplayedChild());
    }
}
