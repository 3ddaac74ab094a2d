/*
 * Maps PracticeStatistic objects to rows of TRAINING_STATISTICS_DBBEAN, a five-column table of id,
 * time, duration, session type and session name. bindValues and the readEntity methods share one
 * column numbering: cursor offset k is bind index k + 1 and Properties ordinal k. Refreshing an
 * existing entity from a row updates only its id and duration.
 */
package com.lanvefen.metronome.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.liusheng.metronome.greenDao.PracticeStatistic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "TRAINING_STATISTICS_DBBEAN" (entity PracticeStatistic). */
public class TrainingStatisticsDBBeanDao extends AbstractDao<PracticeStatistic, Long> {

    /**
     * Must match the table name written as a literal in createTable and dropTable.
     */
    public static final String TABLENAME = "TRAINING_STATISTICS_DBBEAN";

    /** Properties of entity PracticeStatistic. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        /**
         * Duration is the only primitive property, so DURATION is the only NOT NULL data column.
         */
        public final static Property Duration = new Property(2, int.class, "duration", false, "DURATION");
        public final static Property SessionType = new Property(3, String.class, "sessionType", false, "SESSION_TYPE");
        public final static Property SessionName = new Property(4, String.class, "sessionName", false, "SESSION_NAME");
    }

    public TrainingStatisticsDBBeanDao(DaoConfig config) {
        super(config);
    }

    public TrainingStatisticsDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table causes no error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRAINING_STATISTICS_DBBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" TEXT," + // 1: time
                "\"DURATION\" INTEGER NOT NULL ," + // 2: duration
                "\"SESSION_TYPE\" TEXT," + // 3: sessionType
                "\"SESSION_NAME\" TEXT);"); // 4: sessionName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAINING_STATISTICS_DBBEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PracticeStatistic entity) {
        // After clearing, every optional field skipped below is stored as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id, SQLite assigns the row id, and updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // getDate fills the TIME column at bind index 2. A null date leaves it NULL.
        if (entity.getDate() != null) {
            stmt.bindString(2, entity.getDate());
        }
        // The duration is always bound at index 3, which satisfies its NOT NULL column.
        stmt.bindLong(3, entity.getDuration());
        // Session type and name are optional and bind at indexes 4 and 5.
        if (entity.getSessionType() != null) {
            stmt.bindString(4, entity.getSessionType());
        }
        if (entity.getSessionName() != null) {
            stmt.bindString(5, entity.getSessionName());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PracticeStatistic entity) {
        // Wraps the Android statement so both variants use one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset. A NULL id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PracticeStatistic readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order from offset. The text columns keep NULL as null.
        return new PracticeStatistic( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
                cursor.getInt(offset + 2), // duration
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sessionType
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sessionName
        );
    }

    /** Refreshes the columns the entity lets be set. */
    @Override
    public void readEntity(Cursor cursor, PracticeStatistic entity, int offset) {
        // Time, session type and session name keep their in-memory values. Only id and duration
        // are taken from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDuration(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(PracticeStatistic entity, long rowId) {
        // Runs with the new row id after an insert, so the entity can later be found by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PracticeStatistic entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PracticeStatistic entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base DAO write the generated id into the entity after an insert.
        return true;
    }

}
