/*
 * Builds, for one session, a DAO per entity from the master's config map. Each config is cloned
 * and given its own identity scope, a DAO is built on it, and the DAO is registered under its
 * entity class. clear empties those scopes, and the getters return the DAOs for direct queries.
 */
package com.lanvefen.metronome.greendao.gen;

import com.example.liusheng.metronome.greenDao.MetronomeRecord;
import com.example.liusheng.metronome.greenDao.PracticeStatistic;
import com.example.liusheng.metronome.greenDao.SessionRecord;
import com.example.liusheng.metronome.greenDao.TrainingPlan;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** Holds one DAO per entity and the identity scopes of this session. */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig trainingDBBeanDaoConfig;
    private final DaoConfig trainingStatisticsDBBeanDaoConfig;
    private final DaoConfig rhythmEditDBBeanDaoConfig;
    private final DaoConfig rhythmCombinationDBBeanDaoConfig;

    private final TrainingDBBeanDao trainingDBBeanDao;
    private final TrainingStatisticsDBBeanDao trainingStatisticsDBBeanDao;
    private final RhythmEditDBBeanDao rhythmEditDBBeanDao;
    private final RhythmCombinationDBBeanDao rhythmCombinationDBBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. The map must hold all four DAO classes, or get returns null and the clone
        // throws.
        trainingDBBeanDaoConfig = daoConfigMap.get(TrainingDBBeanDao.class).clone();
        // With IdentityScopeType.Session the config caches entities by key; with None it keeps no
        // cache.
        trainingDBBeanDaoConfig.initIdentityScope(type);
        trainingStatisticsDBBeanDaoConfig = daoConfigMap.get(TrainingStatisticsDBBeanDao.class).clone();
        trainingStatisticsDBBeanDaoConfig.initIdentityScope(type);
        rhythmEditDBBeanDaoConfig = daoConfigMap.get(RhythmEditDBBeanDao.class).clone();
        rhythmEditDBBeanDaoConfig.initIdentityScope(type);
        rhythmCombinationDBBeanDaoConfig = daoConfigMap.get(RhythmCombinationDBBeanDao.class).clone();
        rhythmCombinationDBBeanDaoConfig.initIdentityScope(type);

        trainingDBBeanDao = new TrainingDBBeanDao(trainingDBBeanDaoConfig, this);
        trainingStatisticsDBBeanDao = new TrainingStatisticsDBBeanDao(trainingStatisticsDBBeanDaoConfig, this);
        rhythmEditDBBeanDao = new RhythmEditDBBeanDao(rhythmEditDBBeanDaoConfig, this);
        rhythmCombinationDBBeanDao = new RhythmCombinationDBBeanDao(rhythmCombinationDBBeanDaoConfig, this);

        // Entity classes are the keys for the session's generic insert, load and delete calls.
        // SessionRecord goes to the training DAO, PracticeStatistic to the statistics DAO,
        // TrainingPlan to the rhythm-edit DAO and MetronomeRecord to the rhythm-combination DAO.
        registerDao(SessionRecord.class, trainingDBBeanDao);
        registerDao(PracticeStatistic.class, trainingStatisticsDBBeanDao);
        registerDao(TrainingPlan.class, rhythmEditDBBeanDao);
        registerDao(MetronomeRecord.class, rhythmCombinationDBBeanDao);
    }

    /**
     * Only the cached entities are dropped; database rows stay, and later loads read them again.
     */
    public void clear() {
        trainingDBBeanDaoConfig.clearIdentityScope();
        trainingStatisticsDBBeanDaoConfig.clearIdentityScope();
        rhythmEditDBBeanDaoConfig.clearIdentityScope();
        rhythmCombinationDBBeanDaoConfig.clearIdentityScope();
    }

    public TrainingDBBeanDao getTrainingDBBeanDao() {
        return trainingDBBeanDao;
    }

    public TrainingStatisticsDBBeanDao getTrainingStatisticsDBBeanDao() {
        return trainingStatisticsDBBeanDao;
    }

    public RhythmEditDBBeanDao getRhythmEditDBBeanDao() {
        return rhythmEditDBBeanDao;
    }

    public RhythmCombinationDBBeanDao getRhythmCombinationDBBeanDao() {
        return rhythmCombinationDBBeanDao;
    }

}
