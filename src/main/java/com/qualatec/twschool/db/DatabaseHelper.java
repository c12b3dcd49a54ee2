/*
 * Defines the schema of the "gn100" database and lets SQLiteOpenHelper create it. On the first
 * open at schema version 1, onCreate runs the three create-table statements. The table names are
 * public constants that other classes use to build their SQL.
 */
package com.qualatec.twschool.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
	public static final String GN100_DATABASE_NAME = "gn100";
	public static final String TEACHER_TABLE_NAME = "gn100_teacher";
	public static final String COURSE_TABLE_NAME = "gn100_course";
	public static final String TEST_TABLE_NAME = "gn100_test";
	/**
	 * Hour, studentCount and rating are stored as varchar text, not numbers.
	 */
	public static final String CREATE_TEACHER_TABLE = "create table " +
														TEACHER_TABLE_NAME +
														"(id integer primary key, realName varchar(32), "+
														"thumb varchar(32), city varchar(32), subject varchar(32), "+
														"grade varchar(32), hour varchar(32), studentCount varchar(32), "+
														"rating varchar(32))";
	public static final String CREATE_COURSE_TABLE = "create table " +
														COURSE_TABLE_NAME +
														"(id integer primary key, grade varchar(32), "+
														"studentSize integer, realName varchar(32), price integer, "+
														"comment integer, subject varchar(32), city varchar(32), "+
														"org varchar(32), score varchar(32), courseType varchar(32), "+
														"status integer, thumb varchar(32))";
	
	/**
	 * Column order _id, test_id, test_title matters: TestDataBase.query reads them by position 0,
	 * 1 and 2.
	 */
	public static final String CREATE_TEST_LIST_TABLE = "create table " +
														TEST_TABLE_NAME +
														"(_id integer primary key autoincrement,"
														+ " test_id integer," +
														" test_title varchar(10))";

	public DatabaseHelper(Context context) {
		// Version 1 is the number SQLiteOpenHelper compares with the stored database version to
		// decide between onCreate and onUpgrade.
		super(context, GN100_DATABASE_NAME, null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TEST_LIST_TABLE);
		db.execSQL(CREATE_TEACHER_TABLE);
		db.execSQL(CREATE_COURSE_TABLE);
	}

	/**
	 * Called by SQLiteOpenHelper only when the version passed to super is higher than the one
	 * stored in the file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
