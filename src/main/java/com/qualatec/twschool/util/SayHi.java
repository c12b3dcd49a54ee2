// Plain stand-in for the live-class voice module (publishes the microphone to a stream and plays other speakers; a device and a renderer): it only keeps the state so the callers run.
package com.qualatec.twschool.util;

/**
 * 课堂发言：OpenPublisher 把本机麦克风推到发言地址，OpenPlayer 播放他人发言的流。
 * 这里不采集也不播放声音，只记录当前推流/拉流地址和状态，并写日志。
 */
public class SayHi {

    private static final String TAG = "SayHi";
    /**
     * Shared instance, guarded by the class lock in the static methods; destoryInstance nulls it,
     * so a later getInstance builds a fresh object with every field reset.
     */
    private static SayHi instance;

    private String publishUrl;
    private String playUrl;
    private boolean publishing;
    private boolean playing;
    /**
     * Meaningful only while playing is true; both OpenPlayer and ClosePlayer clear it.
     */
    private boolean playerPaused;

    private SayHi() {
    }

    /** MainActivity 启动时创建单例。 */
    public static synchronized void initInstance() {
        if (instance == null) {
            instance = new SayHi();
        }
    }

    /**
     * Creates the instance on demand, so callers need not have called initInstance first.
     */
    public static synchronized SayHi getInstance() {
        if (instance == null) {
            instance = new SayHi();
        }
        return instance;
    }

    /** MainActivity 销毁时关闭推流和播放并释放单例。 */
    public static synchronized void destoryInstance() {
        if (instance != null) {
            // Both close methods log only when their stream was open, so calling this with nothing
            // active just clears the fields.
            instance.ClosePublisher();
            instance.ClosePlayer();
            instance = null;
        }
    }

    /**
     * Overwrites any previous URL without closing it first, and logs on every call.
     */
    public void OpenPublisher(String url) {
        publishUrl = url;
        publishing = true;
        TLog.analytics(TAG, "OpenPublisher");
    }

    public void ClosePublisher() {
        if (publishing) {
            TLog.analytics(TAG, "ClosePublisher");
        }
        publishing = false;
        publishUrl = null;
    }

    public void OpenPlayer(String url) {
        playUrl = url;
        playing = true;
        playerPaused = false;
        TLog.analytics(TAG, "OpenPlayer");
    }

    /**
     * Private, so destoryInstance is its only caller; a player opened with OpenPlayer stays marked
     * as playing until the instance is destroyed.
     */
    private void ClosePlayer() {
        if (playing) {
            TLog.analytics(TAG, "ClosePlayer");
        }
        playing = false;
        playerPaused = false;
        playUrl = null;
    }

    /**
     * Does nothing unless a player is open; ResumePlayer likewise acts only on an open, paused
     * player, so repeated pause or resume calls log once.
     */
    public void PausePlayer() {
        if (playing) {
            playerPaused = true;
            TLog.analytics(TAG, "PausePlayer");
        }
    }

    public void ResumePlayer() {
        if (playing && playerPaused) {
            playerPaused = false;
            TLog.analytics(TAG, "ResumePlayer");
        }
    }
}
