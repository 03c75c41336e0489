/*
 * Maps historyDoc objects to the one-column HISTORY_DOC table for greenDAO's AbstractDao. The
 * entity has no field but its key, so a stored row carries only the _id that SQLite assigns on
 * insert. Every bind, read and key hook deals with that single column, at bind index 1 or cursor
 * offset + 0.
 */
package com.telririx.doc.ppt.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_DOC".
 */
public class historyDocDao extends AbstractDao<historyDoc, Long> {

    public static final String TABLENAME = "HISTORY_DOC";

    /**
     * Properties of entity historyDoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public historyDocDao(DaoConfig config) {
        super(config);
    }

    public historyDocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite pick a new, never-reused _id whenever none is bound, which is
        // how inserting an entity with a null id gets its key.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_DOC\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_DOC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, historyDoc entity) {
        // Clearing matters on a reused statement: with a null id nothing is bound, so _id is NULL
        // and gets assigned rather than taking an earlier entity's key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, historyDoc entity) {
        // Same as the DatabaseStatement overload, done on a raw Android statement; keep the two in
        // step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public historyDoc readEntity(Cursor cursor, int offset) {
        historyDoc entity = new historyDoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, historyDoc entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(historyDoc entity, long rowId) {
        // Writes the assigned rowid back, which equals _id for an INTEGER PRIMARY KEY column, so
        // the entity holds its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(historyDoc entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(historyDoc entity) {
        // Reads entity without a null check, so callers must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
