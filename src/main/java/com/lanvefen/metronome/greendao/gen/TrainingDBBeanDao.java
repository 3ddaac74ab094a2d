/*
 * Maps SessionRecord objects to rows of the TRAINING_DBBEAN table for greenDAO. The schema methods
 * build and drop the table, and bindValues writes fields into a statement at bind index column +
 * 1. readEntity either builds a record from a cursor row or refreshes an existing one. When
 * refreshing, only the id, remark and score are copied from the row.
 */
package com.lanvefen.metronome.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.liusheng.metronome.greenDao.SessionRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "TRAINING_DBBEAN" (entity SessionRecord). */
public class TrainingDBBeanDao extends AbstractDao<SessionRecord, Long> {

    /**
     * Must equal the quoted table name repeated as a literal in createTable and dropTable.
     */
    public static final String TABLENAME = "TRAINING_DBBEAN";

    /** Properties of entity SessionRecord. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
        /**
         * GROUP is an SQL keyword. It works as a column name because createTable quotes every
         * identifier.
         */
        public final static Property Group = new Property(3, String.class, "group", false, "GROUP");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        /**
         * Score is the only int property, so SCORE is the only NOT NULL column besides the key.
         */
        public final static Property Score = new Property(6, int.class, "score", false, "SCORE");
        public final static Property StartTime = new Property(7, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, String.class, "endTime", false, "END_TIME");
    }

    public TrainingDBBeanDao(DaoConfig config) {
        super(config);
    }

    public TrainingDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRAINING_DBBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CATEGORY\" TEXT," + // 2: category
                "\"GROUP\" TEXT," + // 3: group
                "\"TIME\" TEXT," + // 4: time
                "\"REMARK\" TEXT," + // 5: remark
                "\"SCORE\" INTEGER NOT NULL ," + // 6: score
                "\"START_TIME\" TEXT," + // 7: startTime
                "\"END_TIME\" TEXT);"); // 8: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAINING_DBBEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionRecord entity) {
        // Clearing first makes any column skipped below go in as NULL rather than keep an earlier
        // binding.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite picks the row id, which updateKeyAfterInsert
        // writes back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The five text fields bind at indexes 2 to 6: title, category, group name (GROUP),
        // getDate (TIME) and remark (REMARK). For example, i = 3 binds getDate at index 5, which
        // is column 4. A null entry stays NULL.
        String[] texts = {entity.getTitle(), entity.getCategory(), entity.getGroupName(), entity.getDate(), entity.getRemark()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // The score is always bound, matching its NOT NULL column. The optional start and end
        // times follow at indexes 8 and 9.
        stmt.bindLong(7, entity.getScore());
        if (entity.getStartTime() != null) {
            stmt.bindString(8, entity.getStartTime());
        }
        if (entity.getEndTime() != null) {
            stmt.bindString(9, entity.getEndTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionRecord entity) {
        // Wraps the plain Android statement so both variants share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset. A NULL id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SessionRecord readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. offset lets this record's columns sit after other
        // columns in the cursor.
        return new SessionRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // group
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
                cursor.getInt(offset + 6), // score
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // startTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // endTime
        );
    }

    /** Refreshes the columns the entity lets be set. */
    @Override
    public void readEntity(Cursor cursor, SessionRecord entity, int offset) {
        // All fields other than id, remark and score keep their in-memory values. After a refresh,
        // title, category, group, time and the start and end times can therefore differ from the
        // row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setScore(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(SessionRecord entity, long rowId) {
        // Runs with the new row id after an insert, so the record can later be found by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SessionRecord entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SessionRecord entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base DAO set the generated id on the record after an insert.
        return true;
    }

}
