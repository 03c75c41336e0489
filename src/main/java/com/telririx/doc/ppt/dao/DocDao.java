/*
 * Maps Doc objects to rows of the DOC table and back for greenDAO's AbstractDao. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all follow one
 * sequence of sixteen columns. A column at ordinal n is therefore bound at n + 1 and read at
 * offset + n. createTable and dropTable are static and serve schema creation and teardown; the
 * instance methods run inside AbstractDao's insert, update, load and query calls.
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
 * DAO for table "DOC".
 */
public class DocDao extends AbstractDao<Doc, Long> {

    /**
     * Table name as written in the DDL below; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "DOC";

    /**
     * Properties of entity Doc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal; ID is the only property flagged as primary
         * key, and query builders refer to columns through these constants.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Format = new Property(2, String.class, "format", false, "FORMAT");
        public final static Property FolderId = new Property(3, long.class, "folderId", false, "FOLDER_ID");
        public final static Property PathId = new Property(4, long.class, "pathId", false, "PATH_ID");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Kopenfileid = new Property(7, String.class, "kopenfileid", false, "KOPENFILEID");
        public final static Property Klink_url = new Property(8, String.class, "klink_url", false, "KLINK_URL");
        public final static Property Kgroupid = new Property(9, String.class, "kgroupid", false, "KGROUPID");
        public final static Property Kfileid = new Property(10, String.class, "kfileid", false, "KFILEID");
        public final static Property Kopenid = new Property(11, String.class, "kopenid", false, "KOPENID");
        public final static Property Isname = new Property(12, int.class, "isname", false, "ISNAME");
        public final static Property Status = new Property(13, int.class, "status", false, "STATUS");
        public final static Property OrderId = new Property(14, long.class, "orderId", false, "ORDER_ID");
        public final static Property GoodsId = new Property(15, int.class, "goodsId", false, "GOODS_ID");
    }

    public DocDao(DaoConfig config) {
        super(config);
    }

    public DocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing DOC table is left untouched instead of making CREATE
        // TABLE fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields carry NOT NULL and object fields do not, matching what
        // bindValues can leave unbound; ID, as INTEGER PRIMARY KEY AUTOINCREMENT, aliases the
        // SQLite rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"DOC\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"NAME\" TEXT ," + // 1: name
                "\"FORMAT\" TEXT ," + // 2: format
                "\"FOLDER_ID\" INTEGER NOT NULL ," + // 3: folderId
                "\"PATH_ID\" INTEGER NOT NULL ," + // 4: pathId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 6: updateTime
                "\"KOPENFILEID\" TEXT ," + // 7: kopenfileid
                "\"KLINK_URL\" TEXT ," + // 8: klink_url
                "\"KGROUPID\" TEXT ," + // 9: kgroupid
                "\"KFILEID\" TEXT ," + // 10: kfileid
                "\"KOPENID\" TEXT ," + // 11: kopenid
                "\"ISNAME\" INTEGER NOT NULL ," + // 12: isname
                "\"STATUS\" INTEGER NOT NULL ," + // 13: status
                "\"ORDER_ID\" INTEGER NOT NULL ," + // 14: orderId
                "\"GOODS_ID\" INTEGER NOT NULL );"); // 15: goodsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOC\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement whose placeholders follow column order, index 1 for ID through 16
     * for goodsId. Statements are reused between rows, so clearBindings runs first. Without it, a
     * null field would keep the previous row's value instead of becoming NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Doc entity) {
        stmt.clearBindings();

        Long ID = entity.getID();
        // A null ID stays unbound and so NULL, letting SQLite assign the next rowid on insert; a
        // set ID is written as given.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(3, format);
        }
        // Primitive fields are always bound; folderId at ordinal 3 goes to index 4.
        stmt.bindLong(4, entity.getFolderId());
        stmt.bindLong(5, entity.getPathId());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
        String kopenfileid = entity.getKopenfileid();
        if (kopenfileid != null) {
            stmt.bindString(8, kopenfileid);
        }
        String klink_url = entity.getKlink_url();
        if (klink_url != null) {
            stmt.bindString(9, klink_url);
        }
        String kgroupid = entity.getKgroupid();
        if (kgroupid != null) {
            stmt.bindString(10, kgroupid);
        }
        String kfileid = entity.getKfileid();
        if (kfileid != null) {
            stmt.bindString(11, kfileid);
        }
        String kopenid = entity.getKopenid();
        if (kopenid != null) {
            stmt.bindString(12, kopenid);
        }
        // The int fields widen to long for bindLong; for example, goodsId 5 is bound as 5L at
        // index 16.
        stmt.bindLong(13, entity.getIsname());
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getOrderId());
        stmt.bindLong(16, entity.getGoodsId());
    }

    /**
     * Same binding for the platform SQLiteStatement; any change to one overload has to be made to
     * the other, or rows will differ depending on which statement type AbstractDao uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Doc entity) {
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(3, format);
        }
        stmt.bindLong(4, entity.getFolderId());
        stmt.bindLong(5, entity.getPathId());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
        String kopenfileid = entity.getKopenfileid();
        if (kopenfileid != null) {
            stmt.bindString(8, kopenfileid);
        }
        String klink_url = entity.getKlink_url();
        if (klink_url != null) {
            stmt.bindString(9, klink_url);
        }
        String kgroupid = entity.getKgroupid();
        if (kgroupid != null) {
            stmt.bindString(10, kgroupid);
        }
        String kfileid = entity.getKfileid();
        if (kfileid != null) {
            stmt.bindString(11, kfileid);
        }
        String kopenid = entity.getKopenid();
        if (kopenid != null) {
            stmt.bindString(12, kopenid);
        }
        stmt.bindLong(13, entity.getIsname());
        stmt.bindLong(14, entity.getStatus());
        stmt.bindLong(15, entity.getOrderId());
        stmt.bindLong(16, entity.getGoodsId());
    }

    /**
     * offset is where Doc's columns start in the cursor row; the key is the first of them.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Doc from sixteen consecutive cursor columns starting at offset, which is
     * non-zero when the row also holds other columns first. For example, with offset 4, name is
     * read from column 5 and goodsId from column 19.
     */
    @Override
    public Doc readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first so that a NULL column yields a null
        // field; NOT NULL columns are read directly.
        Doc entity = new Doc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // format
            cursor.getLong(offset + 3), // folderId
            cursor.getLong(offset + 4), // pathId
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // updateTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // kopenfileid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // klink_url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // kgroupid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // kfileid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // kopenid
            cursor.getInt(offset + 12), // isname
            cursor.getInt(offset + 13), // status
            cursor.getLong(offset + 14), // orderId
            cursor.getInt(offset + 15) // goodsId
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing Doc from the cursor for refreshing an instance in
     * place; column offsets match the constructor variant above.
     */
    @Override
    public void readEntity(Cursor cursor, Doc entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFormat(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFolderId(cursor.getLong(offset + 3));
        entity.setPathId(cursor.getLong(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setKopenfileid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setKlink_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setKgroupid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setKfileid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setKopenid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsname(cursor.getInt(offset + 12));
        entity.setStatus(cursor.getInt(offset + 13));
        entity.setOrderId(cursor.getLong(offset + 14));
        entity.setGoodsId(cursor.getInt(offset + 15));
    }

    /**
     * After an insert the new rowid is copied into the entity, so a later update or delete can
     * find the row; for example, an insert that returns 12 sets ID to 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(Doc entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity rather than throwing, and also null for a Doc not yet
     * inserted whose ID is null.
     */
    @Override
    public Long getKey(Doc entity) {
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; true exactly when ID has been set, whether by the caller or by
     * updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(Doc entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
