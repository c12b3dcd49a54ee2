/*
 * Wraps android.util.Log: log prints only while DEBUG is true, error and analytics always print,
 * and a null tag becomes LOG_TAG.
 */
package com.qualatec.twschool.util;

import android.util.Log;

/**
 * 日志输出。log 为调试日志，error 为错误日志，analytics 为运行轨迹日志（生命周期、播放器状态等）。
 * DEBUG 为 false 时 log 不再输出，error 和 analytics 始终输出。
 */
public class TLog {

    public static final String LOG_TAG = "twschool";
    public static boolean DEBUG = true;

    public static void log(String message) {
        log(LOG_TAG, message);
    }

    public static void log(String tag, String message) {
        if (DEBUG) {
            Log.d(tag == null ? LOG_TAG : tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message) {
        Log.e(tag == null ? LOG_TAG : tag, String.valueOf(message));
    }

    public static void analytics(String tag, String message) {
        // The caller's tag goes into the message text, so every analytics line shares LOG_TAG for
        // filtering.
        Log.i(LOG_TAG, "[" + tag + "] " + message);
    }
}
