/*
 * Maps TrainingPlan objects to rows of the RHYTHM_EDIT_DBBEAN SQLite table for greenDAO.
 * createTable and dropTable manage the schema, bindValues writes an entity's fields into an insert
 * or update statement, and the two readEntity methods build or refresh an entity from a cursor
 * row. All of these methods share one column numbering: Properties ordinal k, cursor position
 * offset + k and statement bind index k + 1 all name the same column. The beat list is the only
 * field that passes through a converter. It is written as one text column and read back as a list.
 */
package com.lanvefen.metronome.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.liusheng.metronome.greenDao.BtnTypes;
import com.example.liusheng.metronome.greenDao.TrainingPlan;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/** DAO for table "RHYTHM_EDIT_DBBEAN" (entity TrainingPlan). */
public class RhythmEditDBBeanDao extends AbstractDao<TrainingPlan, Long> {

    /**
     * Must equal the quoted table name written into createTable and dropTable, which repeat it as
     * a literal.
     */
    public static final String TABLENAME = "RHYTHM_EDIT_DBBEAN";

    /** Properties of entity TrainingPlan. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * Ordinals 0 to 11 must match the column order in createTable and the offsets read in
         * readEntity. Only Id is flagged as the primary key, and its column is _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Label = new Property(2, String.class, "label", false, "LABEL");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
        public final static Property StartDate = new Property(4, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(5, String.class, "endDate", false, "END_DATE");
        /**
         * The int and boolean properties map to NOT NULL columns, since bindValues always binds a
         * value for them.
         */
        public final static Property BeatsPerBar = new Property(6, int.class, "beatsPerBar", false, "BEATS_PER_BAR");
        public final static Property Tag = new Property(7, String.class, "tag", false, "TAG");
        public final static Property Speed = new Property(8, int.class, "speed", false, "SPEED");
        public final static Property RepeatCount = new Property(9, int.class, "repeatCount", false, "REPEAT_COUNT");
        public final static Property Completed = new Property(10, boolean.class, "completed", false, "COMPLETED");
        public final static Property Items = new Property(11, String.class, "items", false, "ITEMS");
    }

    /**
     * One converter per DAO, shared by bindValues to write ITEMS and by readItems to read it.
     */
    private final BtnTypes itemsConverter = new BtnTypes();

    public RhythmEditDBBeanDao(DaoConfig config) {
        super(config);
    }

    public RhythmEditDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RHYTHM_EDIT_DBBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"LABEL\" TEXT," + // 2: label
                "\"NOTE\" TEXT," + // 3: note
                "\"START_DATE\" TEXT," + // 4: startDate
                "\"END_DATE\" TEXT," + // 5: endDate
                "\"BEATS_PER_BAR\" INTEGER NOT NULL ," + // 6: beatsPerBar
                "\"TAG\" TEXT," + // 7: tag
                "\"SPEED\" INTEGER NOT NULL ," + // 8: speed
                "\"REPEAT_COUNT\" INTEGER NOT NULL ," + // 9: repeatCount
                "\"COMPLETED\" INTEGER NOT NULL ," + // 10: completed
                "\"ITEMS\" TEXT);"); // 11: items
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is not there does nothing instead of failing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RHYTHM_EDIT_DBBEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrainingPlan entity) {
        // Clearing first means every parameter left unbound below goes in as NULL, not a value
        // left from an earlier use of the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the row id itself, and updateKeyAfterInsert
        // then stores it in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The five text fields take bind indexes 2 to 6 in order. For example, i = 0 binds the
        // name at 2 (NAME), i = 1 binds getSummary at 3 (LABEL), and i = 4 binds the end date at 6
        // (END_DATE). A null entry stays NULL.
        String[] texts = {entity.getName(), entity.getSummary(), entity.getNote(), entity.getStartDate(), entity.getEndDate()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // Bind index 7 is column 6, BEATS_PER_BAR. The primitive value is always bound, which
        // satisfies its NOT NULL column.
        stmt.bindLong(7, entity.getBeatsPerBar());
        if (entity.getTag() != null) {
            stmt.bindString(8, entity.getTag());
        }
        stmt.bindLong(9, entity.getSpeed());
        stmt.bindLong(10, entity.getRepeatCount());
        // SQLite has no boolean type, so completed goes in as 1 or 0, and readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(11, entity.isCompleted() ? 1L : 0L);
        // The whole beat list becomes a single string. A null result from the converter leaves
        // ITEMS NULL.
        String items = itemsConverter.serializeList(entity.getItems());
        if (items != null) {
            stmt.bindString(12, items);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrainingPlan entity) {
        // Wraps the plain Android statement so both bindValues variants go through the same
        // binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the row's first column, at offset. A NULL id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** An empty beat list is stored as NULL; it is read back as an empty list, never null. */
    private List readItems(Cursor cursor, int offset) {
        // Besides a NULL column, a null result from deserializeList also falls through to the new
        // empty list on the next line.
        List items = cursor.isNull(offset + 11) ? null : itemsConverter.deserializeList(cursor.getString(offset + 11));
        return items != null ? items : new ArrayList<>();
    }

    @Override
    public TrainingPlan readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order, and offset lets this entity's columns start after
        // other columns in the same cursor. Text columns are checked with isNull so NULL stays
        // null, while the NOT NULL int columns are read directly.
        return new TrainingPlan( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // note
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startDate
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endDate
                cursor.getInt(offset + 6), // beatsPerBar
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tag
                cursor.getInt(offset + 8), // speed
                cursor.getInt(offset + 9), // repeatCount
                cursor.getShort(offset + 10) != 0, // completed
                readItems(cursor, offset) // items
        );
    }

    /**
     * Overwrites every field of an existing entity from the row, in the same column order as the
     * constructor path. The LABEL column goes back through setSummary.
     */
    @Override
    public void readEntity(Cursor cursor, TrainingPlan entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBeatsPerBar(cursor.getInt(offset + 6));
        entity.setTag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSpeed(cursor.getInt(offset + 8));
        entity.setRepeatCount(cursor.getInt(offset + 9));
        entity.setCompleted(cursor.getShort(offset + 10) != 0);
        entity.setItems(readItems(cursor, offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(TrainingPlan entity, long rowId) {
        // Runs with the new SQLite row id after an insert. Storing it in the entity lets later
        // updates and deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TrainingPlan entity) {
        // A null entity gives a null key instead of throwing. hasKey below, by contrast, needs a
        // non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TrainingPlan entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True tells the base DAO that the entity has setters, so it can write the new row id back
        // through updateKeyAfterInsert after an insert.
        return true;
    }

}
