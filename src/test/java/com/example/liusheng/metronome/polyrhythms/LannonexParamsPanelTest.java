/*
 * Drives LannonexParamsControlPanel inside a Robolectric activity by clicking its buttons, then
 * checks three things together: the text readouts, the LannonexConfig the panel edits in place,
 * and the ordered callbacks it sends to its PlayParamsNotifyListener. setUp attaches the panel and
 * installs a listener that logs each callback as a short tag. It then hands over a config from
 * LannonexConfig.create(60, 4) and runs the main looper, so every test starts from a 4 / 4 bar and
 * a 3 : 4 ratio. Comparing the log as one string checks both which notifications fire and their
 * order.
 */
package com.example.liusheng.metronome.polyrhythms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.polyrhythms.config.LannonexConfig;
import com.example.liusheng.metronome.polyrhythms.widget.LannonexParamsControlPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import listener.PlayParamsNotifyListener;
import metronome.Accent;
import metronome.AccentSetting;
import metronome.NoteValue;
import metronome.StepUnit;

/** The polyrhythm parameter panel: each button steps the shared config and tells the screen. */
@RunWith(RobolectricTestRunner.class)
public class LannonexParamsPanelTest {
    private ActivityController<Activity> controller;
    private LannonexParamsControlPanel panel;
    private LannonexConfig config;
    /**
     * Fresh for each test, since JUnit builds a new test instance for each method; entries appear
     * in the order the panel calls the listener.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        panel = new LannonexParamsControlPanel(activity, null);
        activity.setContentView(panel);
        config = LannonexConfig.create(60, 4);
        // Installed before setConfig, yet every expected log begins with the test's first click,
        // so taking the config and idling add no entries.
        panel.setLannonexPlayParamsNotifyListener(new PlayParamsNotifyListener() {
            public void onSettingsChanged() { events.add("settings"); }
            public void onSectionCountsChanged() { events.add("section"); }
            public void onBeatCountsChanged() { events.add("beats"); }
            public void onSettingsReset() { events.add("reset"); }
            public void onBaseWayChanged(StepUnit baseWay) { events.add("base " + baseWay); }
            public void onPlayParamsChanged() { events.add("counts"); }
            // The beat index and the accent it now has are both logged, so a test can tell which
            // dot changed and to what.
            public void onDotChanged(int beatIndex, AccentSetting accent) { events.add("dot " + beatIndex + " " + accent.getAccent()); }
            public void onNoteChanged() { events.add("note"); }
            public void onPlayParamsRefresh() { events.add("refresh"); }
            public void onNoteStyleChanged() { events.add("style"); }
        });
        panel.setConfig(config);
        // Runs anything the panel posted while taking the config, before a test reads its views.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void click(int id) {
        panel.findViewById(id).performClick();
    }

    /**
     * Casts to TextView, so it suits only the readout ids.
     */
    private String text(int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void metreAndNoteStepTheBarAndTheCounts() {
        assertEquals("4 / 4", text(R.id.tv_time_signature_value));
        assertEquals("3 : 4", text(R.id.tv_lannonex_value));
        // One more beat gives 5 / 4 and five entries in the beat list, and the new fifth entry
        // starts at Accent.LOW.
        click(R.id.metre_plus);
        assertEquals("5 / 4", text(R.id.tv_time_signature_value));
        assertEquals(5, config.getBeatDataList().size());
        assertEquals(Accent.LOW, ((AccentSetting) config.getBeatDataList().get(4)).getAccent());
        // The note button moves the lower number from 4 to 8 and changes both the config's tempo
        // note and the lannonex's note.
        click(R.id.note_plus);
        assertEquals("5 / 8", text(R.id.tv_time_signature_value));
        assertEquals(NoteValue._8, config.getTempoNote());
        assertEquals(NoteValue._8, config.getLannonex().getNote());
        click(R.id.note_minus);
        click(R.id.metre_minus);
        click(R.id.metre_minus);
        assertEquals("3 / 4", text(R.id.tv_time_signature_value));
        assertEquals(3, config.getBeatDataList().size());
        // Metre clicks log "beats" and note clicks log "note": five clicks give five entries, in
        // click order.
        assertEquals("[beats, note, note, beats, beats]", events.toString());
    }

    @Test
    public void outerAndInnerCountsStepUntilTheirLimits() {
        click(R.id.lannonex_outter_minus);
        click(R.id.lannonex_inner_minus);
        assertEquals("2 : 3", text(R.id.tv_lannonex_value));
        assertEquals("2 : 3", config.getLannonex().formatRatio());
        click(R.id.lannonex_outter_minus);
        // The tests read isSelected as "this button can still step": once outer reaches its low
        // end the minus button is unselected, while outer plus stays selected.
        assertFalse(panel.findViewById(R.id.lannonex_outter_minus).isSelected());
        click(R.id.lannonex_outter_minus);
        assertEquals("1 : 3", text(R.id.tv_lannonex_value));
        assertTrue(panel.findViewById(R.id.lannonex_outter_plus).isSelected());
        // The fourth click hit the already unselected minus button and still logged "counts", so
        // each click adds one entry.
        assertEquals("[counts, counts, counts, counts]", events.toString());
    }

    @Test
    public void barBaseTakesTheBarsBeatsAsOuterDotsAndLengthensTheCycle() {
        // From 3 : 4 this leaves 2 : 4; the bar base then shows 4 : 4, with outer taken from the
        // bar's four beats, and the cycle becomes 4000 where the beat base gives 1000.
        click(R.id.lannonex_outter_minus);
        panel.findViewById(R.id.rb_base_on_section).performClick();
        assertEquals(StepUnit.SECTION, config.getBaseOnWay());
        assertEquals(4000, config.getCycleMillis());
        assertEquals("4 : 4", text(R.id.tv_lannonex_value));
        // Under the bar base outer plus is unselected; the next click on it still logs "counts",
        // and inner plus then takes 4 to 5.
        assertFalse(panel.findViewById(R.id.lannonex_outter_plus).isSelected());
        click(R.id.lannonex_outter_plus);
        click(R.id.lannonex_inner_plus);
        // Dropping the bar to three beats makes outer 3 with only a "beats" entry and no "counts".
        click(R.id.metre_minus);
        assertEquals("3 : 5", text(R.id.tv_lannonex_value));
        panel.findViewById(R.id.rb_base_on_beat).performClick();
        assertEquals(1000, config.getCycleMillis());
        assertTrue(panel.findViewById(R.id.lannonex_outter_plus).isSelected());
        assertEquals("[counts, base SECTION, counts, counts, beats, base BEAT]", events.toString());
    }

    @Test
    public void tappingABeatNoteCyclesItsAccent() {
        View row = panel.findViewById(R.id.lannonex_note_weight_container);
        // Child 1 of the weight row maps to beat index 1 of the config's beat list.
        View second = ((android.view.ViewGroup) row).getChildAt(1);
        second.performClick();
        assertEquals(Accent.MIDDLE, ((AccentSetting) config.getBeatDataList().get(1)).getAccent());
        assertEquals("[dot 1 MIDDLE]", events.toString());
    }
}
