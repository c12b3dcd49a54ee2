/*
 * Stores, reads and removes Test records in the gn100_test table through DatabaseHelper. Each
 * method gets a database from the helper, runs its statement and closes the database again. save
 * first calls query to choose between update and insert. reset clears the table and then calls
 * insert for each item, and destroy closes the helper itself.
 */
package com.qualatec.twschool.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualatec.twschool.bean.Test;

import java.util.ArrayList;
import java.util.List;

public class TestDataBase {

	
		
		private final DatabaseHelper dbHelper;

		public TestDataBase(Context context) {
			dbHelper = new DatabaseHelper(context);
		
		}

		/**
		 * _id is given explicitly, so autoincrement is bypassed and an existing _id violates the
		 * primary key. Values are bound as strings, which SQLite's integer affinity converts back.
		 */
		public void insert(Test testdate) {
			String sql = "insert into " + DatabaseHelper.TEST_TABLE_NAME
					+ "(_id, test_id, test_title) values(?, ?, ?)";
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(sql, new String[] {"" + testdate._id, "" + testdate.test_id,testdate.test_title});
			db.close();
		}

		public void delete(int id) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("delete from " + DatabaseHelper.TEST_TABLE_NAME
					+ " where _id=?", new String[] { "" + id });
			db.close();
		}

		public void update(Test testdate) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();

			db.execSQL(
					"update "
							+ DatabaseHelper.TEST_TABLE_NAME
							+ " set test_id=?, test_title=? where _id=?",
					new String[] {
							"" + testdate.test_id,
							testdate.test_title, 
							"" + testdate._id});
			db.close();
		}

		/**
		 * extrasql follows a space, so pass a full clause such as "where _id=3", or "" for every
		 * row. An empty result makes isAfterLast true at once and returns an empty list.
		 */
		public List<Test> query(String extrasql) {
			ArrayList<Test> lists = new ArrayList<Test>();
			
			String sql = "select * from " + DatabaseHelper.TEST_TABLE_NAME
					+ " " + extrasql;

			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				Test testdate = new Test();
				testdate._id = c.getInt(0);
				testdate.test_id = c.getInt(1);
				testdate.test_title = c.getString(2);
				lists.add(testdate);
				c.moveToNext();
			}
			if (!c.isClosed()) {
				c.close();
			}
			db.close();
			return lists;
		}

		public void reset(List<Test> data) {
			// A null list leaves the table untouched, while an empty list just clears it.
			if (data != null) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				db.execSQL("delete from " + DatabaseHelper.TEST_TABLE_NAME);
				for (Test testdate : data) {
					insert(testdate);
				}
				db.close();
			}
		}

		public void save(Test student) {
			// Example: _id 7 queries " where _id=7"; a found row means update, otherwise insert.
			List<Test> lists = query(" where _id=" + student._id);
			if (null != lists && !lists.isEmpty()) {
				update(student);
			} else {
				insert(student);
			}
		}

		public void destroy() {
			dbHelper.close();
		}

		public void panduan() {
			for (int i = 0; i < 3; ++i) {

			}

		}

}
