/*
 * Maps UserOrder objects to rows of the USER_ORDER table for greenDAO's AbstractDao, which calls
 * these hooks on insert, load, refresh and update. createTable and dropTable build or remove the
 * table. bindValues writes an entity's fields into a prepared statement, and readKey and
 * readEntity turn a cursor row back into a key or an object. Column order is the shared contract:
 * Property ordinals, the CREATE TABLE columns, the bind indexes (ordinal + 1) and the cursor
 * offsets (offset + ordinal) must all agree, so a new column has to go into every one of these
 * places at the same position.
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
 * DAO for table "USER_ORDER".
 */
public class UserOrderDao extends AbstractDao<UserOrder, Long> {

    public static final String TABLENAME = "USER_ORDER";

    /**
     * Properties of entity UserOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property No = new Property(1, String.class, "no", false, "NO");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property CouponId = new Property(3, int.class, "couponId", false, "COUPON_ID");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Price = new Property(5, float.class, "price", false, "PRICE");
        public final static Property CreateTime = new Property(6, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property PayTime = new Property(8, long.class, "payTime", false, "PAY_TIME");
    }

    public UserOrderDao(DaoConfig config) {
        super(config);
    }

    public UserOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only id, no and title may be NULL. The other columns are NOT NULL because their fields
        // are primitives and could not hold a null read back. AUTOINCREMENT on _id makes SQLite
        // choose a key when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NO\" TEXT ," + // 1: no
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"COUPON_ID\" INTEGER NOT NULL ," + // 3: couponId
                "\"TITLE\" TEXT ," + // 4: title
                "\"PRICE\" REAL NOT NULL ," + // 5: price
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 6: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"PAY_TIME\" INTEGER NOT NULL );"); // 8: payTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserOrder entity) {
        // Clearing first matters because the statement is reused: a null id, no or title leaves
        // its slot unbound, which SQLite treats as NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(2, no);
        }
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getCouponId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        // price is a float stored in a REAL column; it widens to double here and readEntity
        // narrows it back with getFloat.
        stmt.bindDouble(6, entity.getPrice());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getPayTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserOrder entity) {
        // Same binding as the DatabaseStatement overload, done on a raw Android statement; both
        // must change together or rows would differ by which path wrote them.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(2, no);
        }
        stmt.bindLong(3, entity.getStatus());
        stmt.bindLong(4, entity.getCouponId());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
        stmt.bindDouble(6, entity.getPrice());
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getPayTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so a query with other
        // columns in front can still be read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserOrder readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; only the nullable columns are null-checked, and the NOT
        // NULL ones are read straight into primitives.
        UserOrder entity = new UserOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // no
            cursor.getInt(offset + 2), // status
            cursor.getInt(offset + 3), // couponId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.getFloat(offset + 5), // price
            cursor.getLong(offset + 6), // createTime
            cursor.getLong(offset + 7), // updateTime
            cursor.getLong(offset + 8) // payTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserOrder entity, int offset) {
        // Fills an object the caller already holds, in place, using the same reads as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setCouponId(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.getFloat(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setPayTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserOrder entity, long rowId) {
        // The rowid SQLite returns equals _id because _id is an INTEGER PRIMARY KEY. For example,
        // inserting with a null id when the largest _id so far is 7 gives rowId 8, which is
        // written back so the object carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserOrder entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserOrder entity) {
        // Unlike getKey, this reads entity without a null check, so it expects a non-null entity;
        // a null id means the object has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
