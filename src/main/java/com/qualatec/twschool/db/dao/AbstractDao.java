/*
 * SQLiteOpenHelper base for the DAOs. Every subclass opens the same database name and version, so
 * whichever subclass opens it first runs onCreate and builds MyClassSearchDao's table. On a
 * version change, onUpgrade drops that table and recreates it, discarding its rows.
 */
package com.qualatec.twschool.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DAO 基类：打开应用的 DAO 数据库，首次打开时建好各 DAO 的表，升级时删表重建。
 *
 * @param <T> 该 DAO 存取的实体类型
 */
public abstract class AbstractDao<T> extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "twschool_dao.db";
    /**
     * Raising this number makes onUpgrade run on the next open.
     */
    public static final int DATABASE_VERSION = 1;

    public AbstractDao(Context context) {
        // The application context keeps the helper from holding on to an Activity; the passed
        // context is used only when no application context is available.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        MyClassSearchDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades do not migrate data: the table is dropped and rebuilt empty.
        MyClassSearchDao.dropTable(db);
        onCreate(db);
    }
}
