/*
 * Each call looks up the app-private "properties" file through the AppContext singleton. The put
 * overloads write synchronously with commit() and return whether the write succeeded; the getters
 * return defValue when the key is absent.
 */
package com.qualatec.twschool.util;

import android.content.Context;

import com.qualatec.twschool.AppContext;

/**
 * 读写 "properties" SharedPreferences
 */
public class SharePreference {

    public static Boolean put(String key, long value) {
        // commit() writes to disk before returning, so the Boolean reflects whether the write
        // reached storage.
        return AppContext.getInstance().getSharedPreferences("properties", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static Boolean put(String key, String value) {
        return AppContext.getInstance().getSharedPreferences("properties", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static Boolean put(String key, int value) {
        return AppContext.getInstance().getSharedPreferences("properties", Context.MODE_PRIVATE).edit().putInt(key, value).commit();

    }

    public static Boolean put(String key, Boolean value) {
        // The Boolean argument is unboxed for putBoolean, so a null value throws
        // NullPointerException.
        return AppContext.getInstance().getSharedPreferences("properties", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        // Each getter throws ClassCastException if the key was stored with another type, for
        // example reading with getInt a key written by the long overload of put.
        return AppContext.getInstance().getSharedPreferences("properties", Context.MODE_PRIVATE).getLong(key, defValue);
    }


    public static String getString(String key, String defValue) {
        return AppContext.getInstance().getSharedPreferences("properties", Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return AppContext.getInstance().getSharedPreferences("properties", Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return AppContext.getInstance().getSharedPreferences("properties", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
