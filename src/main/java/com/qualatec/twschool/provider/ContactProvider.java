/*
 * Stores conversation summary rows in a single SQLite table, new_message in new_message_list.db,
 * and exposes them through a content provider. The UriMatcher accepts only the bare table URI.
 * Each of the insert, delete, update and query methods gets the database from the helper on
 * demand, and all but query notify observers when rows change. MessageList supplies the column
 * names that sql_create and callers share. The helper runs sql_create on first creation and adds
 * the type column when it upgrades an older database.
 */
package com.qualatec.twschool.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.qualatec.twschool.util.TLog;

public class ContactProvider extends ContentProvider {
    private static final int CONTACT = 0;
    private static final String DB = "new_message_list.db";
    /**
     * The authority is the class's canonical name, so the manifest's provider authority must be
     * exactly that string for CONTACT_URI to resolve.
     */
    private static final String authority
            = ContactProvider.class.getCanonicalName();
    /**
     * TABLE is a compile-time constant, which is why it can be used here before its declaration;
     * authority is computed but declared above, so it is already set.
     */
    public static final Uri CONTACT_URI
            = Uri.parse("content://" + authority + "/" + ContactProvider.TABLE);
    private final static String TABLE = "new_message";
    /**
     * Only the exact path authority/new_message maps to CONTACT. A URI with a row id appended
     * falls to NO_MATCH, so the CRUD methods ignore it.
     */
    private static UriMatcher uris = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        //这个类中有check函数用来判断uri合法性，当uri合法的时候会进入update，query等相应的函数
        uris.addURI(authority, TABLE, ContactProvider.CONTACT);
    }

    private MyHelper mMyHelper;

    public ContactProvider() {
    }

    @Override
    public boolean onCreate() {
        // Construction does not open the database; the first getWritableDatabase call in a CRUD
        // method does. The return value is always true because new never yields null.
        mMyHelper = new MyHelper(getContext());
        return mMyHelper != null;
    }

    /**
     * Bumping this value triggers onUpgrade on existing installs; fresh installs run onCreate with
     * the full schema instead.
     */
    private final int DB_VERSION = 2;

    private String sql_create = "create table " + TABLE +
            " (" +
            MessageList._ID + " integer primary key autoincrement ," +
            MessageList.TO_ID + " integer," +
            MessageList.USER_ID + " integer," +
            MessageList.USERFROMNAME + " text," +
            MessageList.USERFROMIMAGE + " text," +
            MessageList.CONTENT + " text," +
            MessageList.TIME + " long," +
            MessageList.New_Time + " long," +
            MessageList.NUM + " integer," +
            MessageList.STATUS + " integer," +
            MessageList.ID + " text," +
            MessageList.MAXID + " text," +
            MessageList.TYPE + " integer" +
            ")";

    private class MyHelper extends SQLiteOpenHelper {
        public MyHelper(Context context) {
            super(context, DB, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(sql_create);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            TLog.log(authority, "oldVersion = " + oldVersion + " ; newVersion = " + newVersion);
            // sql_create already contains the type column, so only databases created at an older
            // version reach this ALTER. If the column already exists, the exception is caught and
            // the upgrade still completes.
            if (oldVersion < newVersion) {
                //alter
                try {
                    db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + MessageList.TYPE
                            + " integer");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared by all CRUD methods and reassigned on every call; it is never closed here.
     */
    private SQLiteDatabase db = null;

    //我们插入的数据为NULL ，通过sql语句插入NULL数据时必须指定插入那一列
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uris.match(uri)) {
            case CONTACT:
                db = mMyHelper.getWritableDatabase();
                long rowid = db.insert(TABLE, "", values);
                if (rowid != -1) {
                    //uri是自己定义的，其他程序是不知道的，我们得返回给别的程序一个uri
                    uri = ContentUris.withAppendedId(uri, rowid);
                    //表里面插入数据之后，记得通知Observer的
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                break;
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (uris.match(uri)) {
            case CONTACT:
                db = mMyHelper.getWritableDatabase();
                // Returns 0 for an unmatched URI, and observers are notified only when at least
                // one row was removed.
                count = db.delete(TABLE, selection, selectionArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                break;
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        int count = 0;
        switch (uris.match(uri)) {
            case CONTACT:
                db = mMyHelper.getWritableDatabase();
                // Same pattern as delete: 0 for an unmatched URI and no notification when nothing
                // changed.
                count = db.update(TABLE, values, selection, selectionArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                break;
        }
        return count;
    }

    @Override
    public Cursor query(
            Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        switch (uris.match(uri)) {
            case CONTACT:
                db = mMyHelper.getWritableDatabase();
                cursor = db.query(TABLE, projection, selection, selectionArgs,
                        null, null, sortOrder != null ? sortOrder : MessageList.New_Time + "  DESC ");
                break;
            default:
                break;
        }
        return cursor;
    }

    /**
     * Inherits _ID from BaseColumns, which becomes the autoincrement primary key in sql_create.
     */
    public static class MessageList implements BaseColumns {

        /*
        用户自己ID         userToId
        发信息人ID         userFromId
        用户对应名字      userFromName
        用户头像       userFromImage
        最新消息内容      content
        消息产生时间      time
        最后查看的时间     new_time
        新消息数目       num
        消息状态       status
        最新消息id        id
        本地该会话中最大id  maxid
        消息类型         type
        */

        public final static String TO_ID = "userToId";
        public final static String USER_ID = "userFromId";
        public final static String USERFROMNAME = "userFromName";
        public final static String USERFROMIMAGE = "userFromImage";
        public final static String CONTENT = "content";
        public final static String TIME = "time";
        public final static String New_Time = "new_time";
        public final static String NUM = "num";
        public final static String STATUS = "status";
        public final static String ID = "id";
        public final static String MAXID = "maxid";
        public final static String TYPE = "type";

    }
}
