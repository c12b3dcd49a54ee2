/*
 * Empties the app's internal and external cache folders and measures sizes, both by walking the
 * file tree depth-first. deleteFilesByDirectory clears each subfolder before deleting it, so only
 * the starting folder survives. getFolderSize sums file lengths the same way.
 */
package com.qualatec.twschool.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本应用数据清除管理器
 */
public class DataCleanManager {

    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        // This is the system cache folder, not the data_cache folder that CacheManager keeps under
        // the files directory.
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除外部 cache 下的内容(/mnt/sdcard/android/data/包名/cache)
     */
    public static void cleanExternalCache(Context context) {
        // The external cache is touched only while storage is mounted; a null
        // getExternalCacheDir() is still ignored by the null check below.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的所有内容（保留目录本身）
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        // listFiles returns null on an I/O error, which ends the walk for this folder.
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                // Recursing first matters because File.delete() fails on a folder that still has
                // content.
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }

    /**
     * 目录（或文件）的大小，字节
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File item : files) {
                // Only file lengths are added; folders themselves contribute 0.
                size += getFolderSize(item);
            }
        }
        return size;
    }
}
