package com.example.liusheng.metronome.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.example.liusheng.metronome.game.rhythm.RhythmActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import settings.SettingsStore;

/** The music-score levels: a row opens past a third of the previous score; row 12 is "more". */
@RunWith(RobolectricTestRunner.class)
public class SpectrumLevelsTest {
    private ActivityController<SpectrumActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void levelsOpenPastAThirdAndLockedOnesGateOnVip() {
        SettingsStore.getInstance("game_level_simple_shipu").putFloat("calculatedScore:0", 34f);
        SettingsStore.getInstance("game_level_simple_shipu").putFloat("calculatedScore:1", 33f);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpectrumActivity.class).putExtra("nandu", "jiandan");
        controller = Robolectric.buildActivity(SpectrumActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.echelonList_new);
        View second = list.getAdapter().getView(1, null, list);
        View third = list.getAdapter().getView(2, null, list);
        assertEquals(1f, second.getAlpha(), 0);
        assertEquals(View.VISIBLE, third.findViewById(R.id.imgLock).getVisibility());
        View more = list.getAdapter().getView(12, null, list);
        assertEquals(View.VISIBLE, more.findViewById(R.id.tvMorePrompt).getVisibility());
        assertFalse(list.getAdapter().isEnabled(12));

        list.performItemClick(second, 1, 1);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RhythmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("guanqia", 0));
        assertEquals("jiandan", started.getStringExtra("nandu"));

        list.performItemClick(third, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SpectrumActivity", started.getStringExtra(VipActivity.PATH_SOURCE_KEY));
    }
}
