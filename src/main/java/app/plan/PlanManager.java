package app.plan;

import com.example.liusheng.metronome.greenDao.DatabaseManager;
import com.example.liusheng.metronome.greenDao.MetronomeRecord;
import com.example.liusheng.metronome.greenDao.TrainingPlan;
import com.lanvefen.metronome.greendao.gen.DaoSession;
import com.lanvefen.metronome.greendao.gen.RhythmCombinationDBBeanDao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.core2.MetronomeManager;
import rhythm.RhythmEvent;

/**
 * The plans (rhythms) the engine plays one after another: a list loops, a single plan stops after
 * its bars.
 */
public class PlanManager {
    private static final PlanManager instance = new PlanManager();
    private final List<TrainingPlan> plans = new ArrayList<>();
    private int currentIndex;
    private boolean looping;

    public static PlanManager getInstance() {
        return instance;
    }

    public synchronized void play(TrainingPlan plan) {
        start(java.util.Collections.singletonList(plan), false);
    }

    public synchronized void playList(List<TrainingPlan> list) {
        start(list, true);
    }

    /**
     * The callers hold the lock. The plans are copied into this list, so later changes to the
     * argument do not reach them.
     */
    private void start(List<TrainingPlan> list, boolean loop) {
        plans.clear();
        plans.addAll(list);
        currentIndex = 0;
        looping = loop;
    }

    /** The plan of that id, else the current one (null when there is none). */
    public synchronized TrainingPlan findRhythm(Long id) {
        for (int i = 0; i < plans.size(); i++) {
            // A null id never matches. A match also becomes the current plan.
            if (id != null && id.equals(plans.get(i).getId())) {
                currentIndex = i;
                return plans.get(i);
            }
        }
        return hasPlans() ? plans.get(currentIndex) : null;
    }

    public synchronized boolean hasPlans() {
        return !plans.isEmpty();
    }

    public synchronized List<TrainingPlan> getPlans() {
        // Returns a copy, so callers cannot change the plans without the lock.
        return new ArrayList<>(plans);
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    public synchronized boolean isLooping() {
        return looping;
    }

    /** Moves on to the next plan, after the last back to the first; null when there is none. */
    public synchronized TrainingPlan nextPlan() {
        if (plans.isEmpty()) {
            return null;
        }
        // Wraps around: with three plans, index 2 moves to 0.
        currentIndex = (currentIndex + 1) % plans.size();
        return plans.get(currentIndex);
    }

    /** True while plans are handed out. */
    public synchronized boolean isRunning() {
        return !plans.isEmpty();
    }

    public synchronized boolean isLastPlan() {
        // Also true when there are no plans, since 0 >= -1.
        return currentIndex >= plans.size() - 1;
    }

    /** The last plan has played its bars: playing ends. */
    public void finishPlans() {
        stopPlan();
    }

    /**
     * The single plan has played its bars: playing ends, its playing flag (or its combination's)
     * is cleared and the screens are told, so the row shows play again.
     */
    public void stopPlan() {
        // The current plan must be read before stop() clears the list; afterwards findRhythm would
        // return null.
        TrainingPlan plan = findRhythm(null);
        stop();
        if (plan == null) {
            return;
        }
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        if (plan.isCompleted()) {
            plan.setCompleted(false);
            session.update(plan);
        }
        for (MetronomeRecord combination : session.getRhythmCombinationDBBeanDao().queryBuilder()
                .where(RhythmCombinationDBBeanDao.Properties.ParentId.eq(plan.getSummary())).list()) {
            combination.setEnabled(false);
            session.update(combination);
        }
        EventBus.getDefault().post(new RhythmEvent(0));
    }

    public void stop() {
        synchronized (this) {
            plans.clear();
            currentIndex = 0;
        }
        // Runs after the lock is released, so the engine stops outside this manager's monitor.
        MetronomeManager.getInstance().stop();
    }
}
