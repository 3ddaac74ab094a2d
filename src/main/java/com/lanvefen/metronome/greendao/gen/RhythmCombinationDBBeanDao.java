/*
 * Maps MetronomeRecord objects to rows of one table with six columns. The static methods create
 * and drop the table, and bindValues fills insert and update statements from an entity. The
 * readers build or refresh entities from cursor rows. The Properties ordinals, the CREATE
 * statement, the 1-based bind indexes and the 0-based cursor offsets all share one column order,
 * so any column change must update all four together.
 */
package com.lanvefen.metronome.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.liusheng.metronome.greenDao.MetronomeRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "RHYTHM_COMBINATION_DBBEAN" (entity MetronomeRecord). */
public class RhythmCombinationDBBeanDao extends AbstractDao<MetronomeRecord, Long> {

    public static final String TABLENAME = "RHYTHM_COMBINATION_DBBEAN";

    /** Properties of entity MetronomeRecord. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * The ordinal is the column's cursor offset; id is the primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Note = new Property(2, String.class, "note", false, "NOTE");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
        public final static Property ParentId = new Property(4, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Enabled = new Property(5, boolean.class, "enabled", false, "ENABLED");
    }

    public RhythmCombinationDBBeanDao(DaoConfig config) {
        super(config);
    }

    public RhythmCombinationDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Appended after CREATE TABLE, so false gives a plain create that fails if the table
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RHYTHM_COMBINATION_DBBEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NOTE\" TEXT," + // 2: note
                "\"COUNT\" INTEGER NOT NULL ," + // 3: count
                "\"PARENT_ID\" INTEGER," + // 4: parentId
                "\"ENABLED\" INTEGER NOT NULL );"); // 5: enabled
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RHYTHM_COMBINATION_DBBEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MetronomeRecord entity) {
        // Clearing first means a null id, name, note or parentId, each skipped below, binds as SQL
        // NULL rather than as the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // The bind index is the ordinal plus one; when no id is bound, SQLite gives the
            // INTEGER PRIMARY KEY column a new row id.
            stmt.bindLong(1, id);
        }
        if (entity.getName() != null) {
            stmt.bindString(2, entity.getName());
        }
        if (entity.getNote() != null) {
            stmt.bindString(3, entity.getNote());
        }
        // count and enabled are NOT NULL columns and are always bound.
        stmt.bindLong(4, entity.getCount());
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(5, parentId);
        }
        // Stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(6, entity.isEnabled() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MetronomeRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; it is 0 when the row
        // holds only this table's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MetronomeRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns become null, count is read as is, and enabled is true for any non-zero
        // short.
        return new MetronomeRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // note
                cursor.getInt(offset + 3), // count
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // parentId
                cursor.getShort(offset + 5) != 0 // enabled
        );
    }

    /** Refreshes the columns the entity lets be set. */
    @Override
    public void readEntity(Cursor cursor, MetronomeRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNote(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setEnabled(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(MetronomeRecord entity, long rowId) {
        // After an insert, the entity takes the new row id as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MetronomeRecord entity) {
        // Accepts a null entity, whereas hasKey needs a non-null one.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MetronomeRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls write rows back by key.
        return true;
    }

}
