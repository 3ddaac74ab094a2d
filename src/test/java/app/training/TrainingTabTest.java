/*
 * Hosts the training fragment in a bare FragmentActivity, seeds the database and preferences, then
 * posts PlayTimesEvent on the default EventBus and idles the main looper so the fragment's
 * handlers and view updates finish before each assertion. setUp resets the PrefsManager singleton
 * and takes a fresh DaoSession before every test, and that session is used both to seed rows and
 * to read back what the fragment stored. Every test calls openTab before reading any view, because
 * tearDown unregisters the fragment and destroys the activity that openTab created. today and
 * month come from the clock when the test instance is built, so they name the same day and month
 * the fragment writes under.
 */
package app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.util.PrefsManager;

import com.example.liusheng.metronome.R;
import com.example.liusheng.metronome.Model.PlayTimesEvent;
import com.example.liusheng.metronome.game.GameListActivity;
import com.example.liusheng.metronome.game.SpectrumActivity;
import com.example.liusheng.metronome.game.TrainingStatisticsActivity;
import com.example.liusheng.metronome.greenDao.DaoRoundTripTest;
import com.example.liusheng.metronome.greenDao.PracticeStatistic;
import com.example.liusheng.metronome.greenDao.SessionRecord;
import com.lanvefen.metronome.greendao.gen.DaoSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import settings.SettingsStore;

/**
 * The training tab (MainActivity's page 1) in a plain host activity, with the PlayTimesEvent that
 * MainActivity posts when the tab is opened (MainActivity's own start builds the engine's audio
 * track, which later engine tests must build themselves).
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingTabTest {
    /**
     * Set only by openTab; tearDown calls pause, stop and destroy on it unconditionally, so a test
     * that never opens the tab would fail there on null.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity main;
    private TrainingFragment page;
    private DaoSession session;
    /**
     * Formatted with the default time zone at construction; the row the fragment writes for the
     * current day is compared against this value.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private final String month = new SimpleDateFormat("yyyy-MM").format(new Date());

    /** PrefsManager keeps the preferences of the app it first saw; each test has a new app. */
    public static void freshPrefs() throws Exception {
        // Clearing the private static "instance" field makes the next getInstance build a new
        // manager for the current test's application instead of reusing the first one.
        java.lang.reflect.Field f = PrefsManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // Preferences are reset before the session and before openTab, so the "xulianjishi" value
        // read in openTab belongs to this test only.
        freshPrefs();
        session = DaoRoundTripTest.freshSession();
    }

    @After
    public void tearDown() {
        // The default bus lives for the whole process; unregistering stops this fragment from
        // receiving events that later tests post.
        EventBus.getDefault().unregister(page);
        controller.pause().stop().destroy();
        // Drains the main-looper work queued by the lifecycle calls before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openTab() {
        openTab(0);
    }

    /** Practice seconds counted so far today. */
    private void openTab(int practiced) {
        // setup drives create, start and resume, so the fragment is added to an already resumed
        // host.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        main = controller.get();
        page = new TrainingFragment();
        // commitNow attaches the fragment synchronously, so its views can be found straight after
        // this call.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Only a positive count is stored; the next line reads the key back with default 0, so
        // openTab(125) posts PlayTimesEvent(125, true) and openTab() posts 0.
        if (practiced > 0) PrefsManager.getInstance().put("xulianjishi", practiced);
        // as MainActivity.onClick(relat2)
        EventBus.getDefault().post(new PlayTimesEvent((int) PrefsManager.getInstance().get("xulianjishi", 0), true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsTodaysTimeTheMonthTotalAndTheCardGrades() {
        // The year comes from the first four characters of month and the month from the part after
        // the dash; the date month + "-00" is never a real day, so this 60-second row can never be
        // taken for today's.
        session.insert(new SessionRecord(month.substring(0, 4), month.substring(5), month, month + "-00", "01:00", 60, "", ""));
        // With the assertions below, a start of 90 shows grade 2, a start of 80 shows grade 1, and
        // the third card shows the rhythm_score of 4 rather than its start of 0.
        SettingsStore.getDefault().putString("train_data1",
                "{\"listData\":[{\"levelNumber\":1,\"start\":90,\"difficulty\":1},{\"levelNumber\":2,\"start\":80,\"difficulty\":1},{\"levelNumber\":3,\"start\":0,\"difficulty\":1}]}");
        SettingsStore.getDefault().putInt("rhythm_score", 4);
        openTab(125);

        // 125 seconds become minutes and seconds: 2 * 60 + 5 gives "02:05".
        assertEquals("02:05", text(R.id.tt_jirixunlian));
        // the tab's PlayTimesEvent stored today's row, and the month sums both days
        assertEquals("03:05", text(R.id.tt_lianxutianshu));
        // 60 seeded seconds plus today's 125 give 185, the same total the month label shows as
        // "03:05".
        assertEquals(185, session.getTrainingStatisticsDBBeanDao().loadAll().get(0).getDuration());
        String grade = main.getString(R.string.grade);
        assertEquals(grade + 2, text(R.id.tv_grade_1));
        assertEquals(grade + 1, text(R.id.tv_grade_2));
        assertEquals(grade + 4, text(R.id.tv_grade_3));
    }

    @Test
    public void playTimeUpdatesTodaysRowAndRecountsTheMonthWhenPlayStops() {
        // This row is in another month, so the month recount must leave it out.
        session.insert(new SessionRecord("2020", "01", "2020-01", "2020-01-05", "10:00", 600, "", ""));
        // A stale total of 999 for the current month; after the recount it reads 150, not 999 +
        // 150.
        session.insert(new PracticeStatistic(month, 999, "", ""));
        openTab();

        // Both events carry true; the second overwrites today's row with 150 instead of adding a
        // row, so only the 2020 row and today's remain.
        EventBus.getDefault().post(new PlayTimesEvent(100, true));
        EventBus.getDefault().post(new PlayTimesEvent(150, true));
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the session's cached entities so loadAll returns what the fragment stored rather
        // than the objects inserted above.
        session.clear();
        List<SessionRecord> days = session.loadAll(SessionRecord.class);
        assertEquals(2, days.size());
        assertEquals(today, days.get(1).getDate());
        assertEquals(150, days.get(1).getScore());
        assertEquals("02:30", days.get(1).getRemark());
        List<PracticeStatistic> months = session.loadAll(PracticeStatistic.class);
        assertEquals(1, months.size());
        assertEquals(150, months.get(0).getDuration());
        // The month label sums only current-month rows: 150 seconds gives "02:30".
        assertEquals("02:30", text(R.id.tt_lianxutianshu));

        // while playing only the labels move
        EventBus.getDefault().post(new PlayTimesEvent(170, false));
        // An event with false updates the labels (170 gives "02:50") but leaves the stored score
        // at 150, as the check below shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02:50", text(R.id.tt_jirixunlian));
        session.clear();
        assertEquals(150, session.loadAll(SessionRecord.class).get(1).getScore());
    }

    @Test
    public void cardsAndHistoryOpenTheirScreens() {
        openTab();
        main.findViewById(R.id.ll_game1).performClick();
        // getNextStartedActivity removes each recorded intent, so every click's intent is read in
        // the order the clicks happened.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("game", 0));
        main.findViewById(R.id.ll_game4).performClick();
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(GameListActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so this check also passes when ll_game4 sends no "game"
        // extra.
        assertEquals(0, started.getIntExtra("game", 0));
        main.findViewById(R.id.ll_game3).performClick();
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(SpectrumActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("jiandan", started.getStringExtra("nandu"));
        main.findViewById(R.id.tv_title_right).performClick();
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(TrainingStatisticsActivity.class.getName(), started.getComponent().getClassName());
        // Only the presence of the extra is checked, not its value.
        assertTrue(started.hasExtra("baseDuration"));
    }
}
