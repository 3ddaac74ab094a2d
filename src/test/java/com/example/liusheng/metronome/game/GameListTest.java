/*
 * Robolectric tests of GameListActivity's level list for games 0, 1 and 2, reading and writing
 * each game's level records as Gson JSON in SettingsStore. open() lays the RecyclerView out by
 * hand so its rows exist, and storeScores() writes thirty records with the given scores before the
 * activity reads them. The tests check seeding on a first open, that a level unlocks once the one
 * before it scores 75, and where a click on a row leads: the game, the VIP page, or the game again
 * once FeatureUnlockManager has unlocked it. The test object subscribes to EventBus in one test to
 * count the BpmMessage posts, and tearDown unregisters it.
 */
package com.example.liusheng.metronome.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.FeatureUnlockManager;

import com.example.liusheng.metronome.Model.BpmMessage;
import com.example.liusheng.metronome.Model.LevelBean;
import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.appBase.VipActivity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import settings.SettingsStore;

/** The level lists of the three games: seeding, unlocking at 75 and the gate of a locked level. */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {
    /**
     * tearDown destroys it without a null check, so every test must call open().
     */
    private ActivityController<GameListActivity> controller;
    /**
     * Collects the bpm of each BpmMessage posted while this test object is registered.
     */
    private final List<Integer> stopRequests = new ArrayList<>();

    @Subscribe
    public void onBpm(BpmMessage message) {
        stopRequests.add(message.bpm);
    }

    @After
    public void tearDown() {
        // Unregisters only if registered, since just one test registers, so no subscription
        // carries into the next test.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView open(int game) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class).putExtra("game", game);
        controller = Robolectric.buildActivity(GameListActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.echelonList);
        // A 480 by 4000 measure and layout makes the RecyclerView create its rows, so
        // getChildAt(row) finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static void storeScores(String key, float... starts) {
        List<LevelBean.LevelModule> levels = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // Record i + 1 gets the score starts[i] when one is given and 0 otherwise, with
            // difficulty 1, 2 or 3 by tens.
            levels.add(new LevelBean.LevelModule(i + 1, i < starts.length ? starts[i] : 0, i < 10 ? 1 : i < 20 ? 2 : 3));
        }
        LevelBean bean = new LevelBean();
        bean.setListData(levels);
        SettingsStore.getDefault().putString(key, new Gson().toJson(bean));
    }

    private View lockArea(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.rl_lock);
    }

    @Test
    public void firstOpenSeedsThirtyLevelsInThreeDifficulties() {
        open(2);
        LevelBean stored = new Gson().fromJson(SettingsStore.getDefault().getString("train_data2", ""), LevelBean.class);
        assertEquals(30, stored.getListData().size());
        assertEquals(1, stored.getListData().get(9).getDifficulty());
        assertEquals(2, stored.getListData().get(10).getDifficulty());
        assertEquals(3, stored.getListData().get(29).getDifficulty());
        // Opening game 2 seeds only its own key; "train_data" stays empty.
        assertEquals("", SettingsStore.getDefault().getString("train_data", ""));
    }

    @Test
    public void aLevelOpensWhenThePreviousScoredSeventyFive() {
        // Level 1 scores exactly 75 and level 2 scores 74.9, just short.
        storeScores("train_data", 75, 74.9f);
        RecyclerView list = open(0);
        // Row 1 is open because level 1 reached 75; row 2 stays locked because 74.9 is below 75.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgLock).getVisibility());
        assertEquals(1f, lockArea(list, 1).getAlpha(), 0);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.imgLock).getVisibility());

        // Registered only now, so only the click below adds to stopRequests.
        EventBus.getDefault().register(this);
        lockArea(list, 1).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BeatTrainingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("guanqia", 0));
        assertEquals(1, started.getIntExtra("nandu", 0));
        // The click posts exactly one BpmMessage, carrying 1024.
        assertEquals(1, stopRequests.size());
        assertEquals(1024, (int) stopRequests.get(0));
    }

    @Test
    public void aLockedLevelOpensTheVipPageUnlessItsTrainingIsUnlocked() {
        // Game 1 with level 1 at 80 and level 2 at 0, so row 2 (level 3) is locked.
        storeScores("train_data1", 80);
        RecyclerView list = open(1);
        lockArea(list, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("GameListActivity", started.getStringExtra(VipActivity.PATH_SOURCE_KEY));

        // Unlocking "feature_training_1" makes the same click start the game instead of the VIP
        // page.
        FeatureUnlockManager.getInstance().unlock("feature_training_1");
        lockArea(list, 2).performClick();
        started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BeatTrainingNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("game", 0));
        assertEquals(3, started.getIntExtra("guanqia", 0));
        // The second click starts nothing beyond the game.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
