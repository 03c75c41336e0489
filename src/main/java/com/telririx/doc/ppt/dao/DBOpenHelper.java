/*
 * Opens the greenDAO database through DaoMaster.OpenHelper and, whenever onUpgrade runs, wipes the
 * schema and builds it afresh, so rows stored before an upgrade are lost.
 */
package com.telririx.doc.ppt.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库打开帮助类：首次打开时由 DaoMaster.OpenHelper 建表
 */
public class DBOpenHelper extends DaoMaster.OpenHelper {

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Only one schema version exists so far, so there is nothing to migrate: an upgrade drops
     * every table and recreates the current schema, as DaoMaster.DevOpenHelper does.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // The true flag adds IF EXISTS, so a table absent from the old schema does not make the
        // drop fail.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
