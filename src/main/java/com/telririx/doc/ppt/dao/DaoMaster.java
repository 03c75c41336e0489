/*
 * greenDAO master class that ties the seven table DAOs to one database. The constructor registers
 * each DAO class, newSession hands out DaoSessions built from those configs, and the static
 * helpers create or drop every table in the same fixed list. OpenHelper creates all tables when
 * the database is first created, and DevOpenHelper handles a schema version change by dropping and
 * recreating them, which discards stored rows.
 */
package com.telririx.doc.ppt.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * This class takes the responsibility to manage database connections and offers DAO sessions to access the DAOs.
 * MASTER CLASS
 * */
public class DaoMaster extends AbstractDaoMaster {
    /** Current schema version of the database. */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true each statement skips a table that already exists, so this can run
        // on an existing database.
        ApplyUseDao.createTable(db, ifNotExists);
        BasePathDao.createTable(db, ifNotExists);
        DocDao.createTable(db, ifNotExists);
        FolderDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
        UserOrderDao.createTable(db, ifNotExists);
        historyDocDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ApplyUseDao.dropTable(db, ifExists);
        BasePathDao.dropTable(db, ifExists);
        DocDao.dropTable(db, ifExists);
        FolderDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
        UserOrderDao.dropTable(db, ifExists);
        historyDocDao.dropTable(db, ifExists);
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping first and then calling onCreate leaves empty tables at the new version; all
            // stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because onCreate runs only for a freshly created database, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }

    /** Creates a new database or drops and create a new DB if upgrades. DEV ONLY! */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO must be registered here for sessions to provide it; the seven classes match the
        // create and drop lists.
        registerDaoClass(ApplyUseDao.class);
        registerDaoClass(BasePathDao.class);
        registerDaoClass(DocDao.class);
        registerDaoClass(FolderDao.class);
        registerDaoClass(SearchRecordDao.class);
        registerDaoClass(UserOrderDao.class);
        registerDaoClass(historyDocDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The Session identity scope makes repeated loads of one row within a session return the
        // same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
