/*
 * Keeps which video player to use as one int in a private preferences file that every Settings
 * instance shares. Create an instance before reading or writing, and the value survives restarts.
 */
package com.qualatec.twschool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 播放器设置：当前使用哪一种播放器，保存在 SharedPreferences 中。
 */
public class Settings {

    /** 自动选择 */
    public static final int PV_PLAYER_AUTO = 0;
    /** 系统 MediaPlayer（直播 hls） */
    public static final int PV_PLAYER_ANDROID_MEDIA_PLAYER = 1;
    /** ijkplayer（点播、直播 rtmp） */
    public static final int PV_PLAYER_IJK_MEDIA_PLAYER = 2;

    private static final String PREFS_NAME = "player_settings";
    private static final String KEY_PLAYER = "pref.player";

    private final SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        // The application context is taken so the preferences object holds no Activity.
        mSharedPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getPlayer() {
        return mSharedPreferences.getInt(KEY_PLAYER, PV_PLAYER_AUTO);
    }

    public void setPlayer(int player) {
        mSharedPreferences.edit().putInt(KEY_PLAYER, player).apply();
    }
}
