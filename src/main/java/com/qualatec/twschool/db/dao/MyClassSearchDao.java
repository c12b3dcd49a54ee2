/*
 * Stores search entries as realName and uid rows in a local SQLite table whose name is the same
 * string as the class name, with an auto-increment _id key. createTable and dropTable work on a
 * database handed in by the caller. The instance methods go through the readable or writable
 * database supplied by AbstractDao. Every query turns rows back into MyClassSearchBean(realName,
 * _id, uid).
 */
package com.qualatec.twschool.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualatec.twschool.bean.MyClassSearchBean;

import java.util.ArrayList;
import java.util.List;

public class MyClassSearchDao extends AbstractDao<MyClassSearchBean> {

	private static final String TABLE_NAME = "MyClassSearchDao";

	public MyClassSearchDao(Context context) {
		super(context);
	}

	/** 创建带有主键自增的表 */
	public static void createTable(final SQLiteDatabase db) {
		// SQLite fills _id on each insert, so insert supplies only realName and uid.
		db.execSQL("create table " + TABLE_NAME
				+ " (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL"
				+ ",realName varchar" + ",uid varchar" + ")");

	}

	public static void dropTable(final SQLiteDatabase db) {
		String sql = "drop table if exists " + TABLE_NAME;
		db.execSQL(sql);
	}

	public  void insert(MyClassSearchBean student) {
		String sql = "insert into " + TABLE_NAME + "(realName,uid)"
				+ " values(?,?)";
		// The bean's name field is written to the realName column; values are bound as arguments,
		// so quotes inside them cannot change the SQL.
		getWritableDatabase().execSQL(
				sql,
				new Object[] { student.name,
						student.uid });
	}

	/**
	 * 获取表中的全部数据
	 */
	public  List<MyClassSearchBean> getAll() {
		List<MyClassSearchBean> list = new ArrayList<MyClassSearchBean>();
		String sql = "select * from " + TABLE_NAME;
		Cursor cursor = getReadableDatabase().rawQuery(sql, null);

		// Each row becomes one bean, and an empty table gives an empty list; columns are found by
		// name, so the column order of select * does not matter.
		while (cursor.moveToNext()) {

			String realName = cursor.getString(cursor
					.getColumnIndex("realName"));
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String uid = cursor
					.getString(cursor.getColumnIndex("uid"));
			MyClassSearchBean stu = new MyClassSearchBean(realName,_id,uid);
			list.add(stu);
		}
		cursor.close();
		return list;
	}

	/** 根据id删除一个数据 */
	public void delete(int _id) {
		String sql = "delete from " + TABLE_NAME + " where _id = ?";
		// An id that matches no row deletes nothing and raises no error.
		getWritableDatabase().execSQL(sql, new Object[] { _id });
	}

	/** 按realName查询第一条数据，没有则返回null */
	public MyClassSearchBean get(String realName) {
		SQLiteDatabase db = getReadableDatabase();
		MyClassSearchBean stu = null;
		Cursor cursor = null;
		try {
			// No ordering is given, so when several rows share a realName the first row the query
			// yields is returned.
			cursor = db.query(TABLE_NAME, null, "realName = ?",
					new String[] { realName }, null, null, null);
			// 将cursor中获取的数据放到bean对象中
			if (cursor.moveToFirst()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				 String realNames = cursor.getString(cursor
							.getColumnIndex("realName"));
				 String uid = cursor.getString(cursor
							.getColumnIndex("uid"));

				stu = new MyClassSearchBean(realNames,_id,uid);
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so the caller gets null, exactly as when nothing
			// matches.
			e.printStackTrace();
		} finally {
			// 关闭cursor
			if (cursor != null) {
				cursor.close();
			}
		}

		return stu;
	}

	/**
	 * Returns every row with the given uid; if the query fails, the rows read before the error are
	 * returned, possibly none.
	 */
	public  List<MyClassSearchBean> getAllByUid(String userUid) {
		List<MyClassSearchBean> list = new ArrayList<MyClassSearchBean>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			// 按uid查询
			cursor = db.query(TABLE_NAME, null, "uid = ?",
					new String[] { userUid }, null, null, null);
			while (cursor.moveToNext()) {

				String realName = cursor.getString(cursor
						.getColumnIndex("realName"));
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String uid = cursor.getString(cursor
						.getColumnIndex("uid"));
				MyClassSearchBean stu = new MyClassSearchBean(realName,_id,uid);
				list.add(stu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭cursor
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

}
