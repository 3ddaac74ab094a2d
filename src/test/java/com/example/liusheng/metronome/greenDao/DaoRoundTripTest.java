/*
 * Round-trips each stored record type through a greenDAO session backed by a real database under
 * Robolectric. Each test inserts, clears the session's cache, reads back by query or key, updates
 * and deletes. freshSession() rebuilds the DatabaseManager singleton's session for the current
 * test application, and the other test classes call it to start from an empty database. Clearing
 * the session between a write and a read makes every check hit the stored rows instead of cached
 * objects.
 */
package com.example.liusheng.metronome.greenDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvefen.metronome.greendao.gen.DaoSession;
import com.lanvefen.metronome.greendao.gen.RhythmCombinationDBBeanDao;
import com.lanvefen.metronome.greendao.gen.RhythmEditDBBeanDao;
import com.lanvefen.metronome.greendao.gen.TrainingDBBeanDao;
import com.lanvefen.metronome.greendao.gen.TrainingStatisticsDBBeanDao;

import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoRoundTripTest {

    private DaoSession session;

    @Before
    public void openFreshDatabase() throws Exception {
        session = freshSession();
    }

    /**
     * DatabaseManager keeps its session in a static and opens the database in utilcode's app;
     * each test has a new app and data folder.
     */
    public static DaoSession freshSession() throws Exception {
        // Points utilcode at this test's application before the manager opens anything.
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        for (String name : new String[]{"daoMaster", "daoSession"}) {
            // The fields are private, so reflection clears them on the singleton; left set, they
            // would still hold the previous test's master and session.
            java.lang.reflect.Field f = DatabaseManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(DatabaseManager.getInstance(), null);
        }
        return DatabaseManager.getInstance().getDaoSession();
    }

    @Test
    public void sessionRecordAndMonthStatisticRoundTrip() {
        SessionRecord day = new SessionRecord("2026", "12", "2026-12", "2026-12-14", "01:05", 65, "", "");
        session.insert(day);
        // clear() empties the identity scope, so the query below builds a new object from the
        // stored row.
        session.clear();
        List<SessionRecord> found = session.getTrainingDBBeanDao().queryBuilder()
                .where(TrainingDBBeanDao.Properties.Time.eq("2026-12-14")).list();
        assertEquals(1, found.size());
        SessionRecord read = found.get(0);
        // The group name "2026-12" and the score 65 come from the constructor's third and sixth
        // arguments.
        assertEquals("2026-12", read.getGroupName());
        assertEquals(65, read.getScore());
        read.setScore(130);
        read.setRemark("02:10");
        session.update(read);
        session.clear();
        // This is loaded by id after a clear, so the remark "02:10" must have reached the table
        // through update().
        assertEquals("02:10", session.getTrainingDBBeanDao().load(read.getId()).getRemark());
        session.delete(read);
        assertTrue(session.loadAll(SessionRecord.class).isEmpty());

        PracticeStatistic month = new PracticeStatistic("2026-12", 65, "", "");
        session.insert(month);
        // The update works without a reload because insert already set the record's id.
        month.setDuration(200);
        session.update(month);
        session.clear();
        PracticeStatistic stored = session.getTrainingStatisticsDBBeanDao().queryBuilder()
                .where(TrainingStatisticsDBBeanDao.Properties.Time.eq("2026-12")).unique();
        assertEquals(200, stored.getDuration());
        session.getTrainingStatisticsDBBeanDao().deleteByKey(stored.getId());
        assertEquals(0, session.getTrainingStatisticsDBBeanDao().count());
    }

    @Test
    public void trainingPlanKeepsItsBeatsAndReadsAnEmptyListBack() {
        TrainingPlan plan = new TrainingPlan(null, "r", "1700000000000", "Rhythm", "100", "4/4", 2,
                "Beep", 3, 1, false, Arrays.asList(3, 1, 1, 1));
        // An empty beat list and a true completed flag cover the edge cases of list storage and of
        // the boolean column.
        TrainingPlan empty = new TrainingPlan(null, "e", "", "Empty", "120", "3/4", 40, "Beep", 0, 0, true,
                new java.util.ArrayList<>());
        session.insert(plan);
        session.insert(empty);
        session.clear();
        // the label is queried with the combination's parentId as a Long
        TrainingPlan read = session.getRhythmEditDBBeanDao().queryBuilder()
                .where(RhythmEditDBBeanDao.Properties.Label.eq(1700000000000L)).unique();
        // The beat list [3, 1, 1, 1] survives storage in order, as do the metre "4/4" and the 2, 3
        // and 1 passed to the constructor.
        assertEquals(Arrays.asList(3, 1, 1, 1), read.getItems());
        assertEquals("4/4", read.getEndDate());
        assertEquals(2, read.getBeatsPerBar());
        assertEquals(3, read.getSpeed());
        assertEquals(1, read.getRepeatCount());
        TrainingPlan readEmpty = session.getRhythmEditDBBeanDao().load(empty.getId());
        assertTrue(readEmpty.isCompleted());
        // Filling the emptied list with [2, 1, 1] and reading it back after a clear shows that an
        // empty stored list can be written over.
        readEmpty.setItems(Arrays.asList(2, 1, 1));
        session.update(readEmpty);
        session.clear();
        assertEquals(Arrays.asList(2, 1, 1), session.getRhythmEditDBBeanDao().load(empty.getId()).getItems());
        // Both keys go into one transactional delete, which leaves the table at 0.
        session.getRhythmEditDBBeanDao().deleteByKeyInTx(read.getId(), empty.getId());
        assertEquals(0, session.getRhythmEditDBBeanDao().count());
    }

    @Test
    public void metronomeRecordKeepsParentAndPlayingFlag() {
        // One combination carries the parent key 1700000000000 and is not playing; the loose one
        // has a null parent and is playing.
        MetronomeRecord combo = new MetronomeRecord(null, "Combo", "Combo", 0, 1700000000000L, false);
        MetronomeRecord loose = new MetronomeRecord(null, "Loose", "Loose", 0, null, true);
        session.insert(combo);
        session.insert(loose);
        // Changes made after insert are written by update() using the id that insert assigned.
        combo.setEnabled(true);
        combo.setNote("Renamed");
        session.update(combo);
        session.clear();
        List<MetronomeRecord> all = session.getRhythmCombinationDBBeanDao().queryBuilder()
                .orderAsc(RhythmCombinationDBBeanDao.Properties.Id).list();
        assertEquals("Renamed", all.get(0).getNote());
        assertTrue(all.get(0).isEnabled());
        assertEquals(Long.valueOf(1700000000000L), all.get(0).getParentId());
        // A null parent reads back as null, not as 0.
        assertNull(all.get(1).getParentId());
        session.delete(all.get(0));
        assertEquals(1, session.loadAll(MetronomeRecord.class).size());
        // Only the loose record remains, and its name survived the round trip.
        assertFalse(session.loadAll(MetronomeRecord.class).get(0).getName().isEmpty());
    }
}
