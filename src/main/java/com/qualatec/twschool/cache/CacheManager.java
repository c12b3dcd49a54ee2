/*
 * Stores Serializable objects on disk, one file per key, in a data_cache folder under the app's
 * private files directory; keys are URL-encoded to form file names. saveObject writes a ".tmp"
 * sibling first and only then replaces the real file, so a failure while writing leaves the
 * previous file in place. readObject deletes any file that fails to deserialize, so the next read
 * misses cleanly. isCacheDataFailure judges age from the file's modification time, against a
 * window that depends on whether the active network is Wi-Fi; no state is kept in memory between
 * calls.
 */
package com.qualatec.twschool.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 列表数据缓存：以序列化对象的形式保存在应用内部的 data_cache 目录下，一个键一个文件。
 */
public class CacheManager {

    /**
     * Lives under getFilesDir(), so DataCleanManager's cleaners, which empty getCacheDir() and the
     * external cache, leave these files alone.
     */
    private static final String CACHE_DIR = "data_cache";

    /** wifi 下缓存的有效时间 */
    private static final long WIFI_CACHE_TIME = 5 * 60 * 1000L;
    /** 其它网络下缓存的有效时间 */
    private static final long OTHER_CACHE_TIME = 60 * 60 * 1000L;

    /**
     * 数据缓存目录（不存在时创建）
     */
    public static File getCacheDir(Context context) {
        // Every cache access goes through here, so the folder is recreated if something removed
        // it; the result of mkdirs is not checked.
        File dir = new File(context.getFilesDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File getCacheFile(Context context, String key) {
        String name;
        try {
            // Encoding keeps separators out of file names, e.g. "list/1?p=2" becomes
            // "list%2F1%3Fp%3D2" instead of a nested path.
            name = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            name = String.valueOf(key.hashCode());
        }
        return new File(getCacheDir(context), name);
    }

    /**
     * 保存对象
     */
    public static boolean saveObject(Context context, Serializable ser, String key) {
        // ser itself may be null: writeObject stores a null reference, which readObject later
        // returns as null.
        if (context == null || key == null) {
            return false;
        }
        File file = getCacheFile(context, key);
        // The temp file sits in the same folder, so the later rename stays within one directory.
        File temp = new File(file.getAbsolutePath() + ".tmp");
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(temp));
            oos.writeObject(ser);
            oos.flush();
            oos.close();
            // Nulling the stream after a successful close keeps the finally block from closing it
            // a second time.
            oos = null;
            // The old file is removed before the rename; if that delete fails the method returns
            // false and the temp file is left as is.
            if (file.exists() && !file.delete()) {
                return false;
            }
            return temp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Removing the partial temp file on error keeps the last good cache file as the one
            // readObject sees.
            temp.delete();
            return false;
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 读取对象，不存在或读取失败时返回 null（读取失败的缓存文件会被删除）
     */
    public static Serializable readObject(Context context, String key) {
        // Checking existence first lets a missing key return null without an exception being
        // thrown and printed.
        if (context == null || key == null || !isExistDataCache(context, key)) {
            return null;
        }
        File file = getCacheFile(context, key);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(file));
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败（如类已改变），删除缓存文件
            file.delete();
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 判断缓存是否存在
     */
    public static boolean isExistDataCache(Context context, String cachefile) {
        if (context == null || cachefile == null) {
            return false;
        }
        // Only existence is checked here; freshness is decided separately by isCacheDataFailure.
        return getCacheFile(context, cachefile).exists();
    }

    /**
     * 判断缓存是否已经失效：wifi 下超过 5 分钟、其它网络下超过 1 小时即失效，不存在的缓存视为失效
     */
    public static boolean isCacheDataFailure(Context context, String cachefile) {
        if (context == null || cachefile == null) {
            // Null input counts as expired, so callers fall through to reloading.
            return true;
        }
        File data = getCacheFile(context, cachefile);
        if (!data.exists()) {
            return true;
        }
        // Example: saved 10 minutes ago gives 600000 ms, which is above 300000 (expired on Wi-Fi)
        // but below 3600000 (still valid on other networks).
        long existTime = System.currentTimeMillis() - data.lastModified();
        long validTime = isWifi(context) ? WIFI_CACHE_TIME : OTHER_CACHE_TIME;
        // Strictly greater, so a file exactly at the limit still counts as valid.
        return existTime > validTime;
    }

    /**
     * 删除全部数据缓存
     */
    public static void clear(Context context) {
        // Only the top level is deleted; saveObject never creates subfolders, so one level is
        // enough, and the folder itself is kept.
        File[] files = getCacheDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    private static boolean isWifi(Context context) {
        try {
            // Any failure here, such as a refused system-service call, counts as not Wi-Fi, which
            // applies the longer one-hour window.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }
}
