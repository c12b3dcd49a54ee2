/*
 * Manages the app's files under one root directory. The root is the external app files directory
 * when it is available and internal files otherwise. Relative directory names are resolved under
 * that root and created on demand, while absolute ones are used as given. The start-image helpers
 * and file creation build their paths through this same directory lookup, whereas formatFileSize
 * and the extension helpers work only on numbers and strings.
 */
package com.qualatec.twschool.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.qualatec.twschool.AppContext;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件工具。应用自己的文件放在外部存储的应用目录（Android/data/包名/files）下，外部存储不可用时放在内部 files 目录下。
 */
public class FileUtil {

    /** 启动页广告图的文件名 */
    private static final String START_IMAGE_DIR = "start";
    private static final String START_IMAGE_NAME = "start_image.jpg";

    /**
     * 应用文件根目录：外部存储已挂载时为 getExternalFilesDir(null)，否则为 getFilesDir()。
     */
    private static File getAppFilesDir() {
        Context context = AppContext.getInstance();
        File dir = null;
        // getExternalFilesDir can still return null while storage is mounted, and the next check
        // then falls back to internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 应用文件根目录下的子目录，不存在时创建。dirName 为绝对路径时直接使用。
     */
    private static File getDir(String dirName) {
        File dir;
        if (TextUtils.isEmpty(dirName)) {
            dir = getAppFilesDir();
        } else if (dirName.startsWith(File.separator)) {
            dir = new File(dirName);
        } else {
            dir = new File(getAppFilesDir(), dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 启动页广告图的保存路径。
     */
    public static String getStartImagePath() {
        return new File(getDir(START_IMAGE_DIR), START_IMAGE_NAME).getAbsolutePath();
    }

    public static boolean isExistStartImage() {
        File file = new File(getStartImagePath());
        // A zero-length file counts as absent, as does a directory with that name.
        return file.isFile() && file.exists() && file.length() > 0;
    }

    public static void deleteStartImage() {
        deleteFile(getStartImagePath());
    }

    /**
     * 在 dirName 目录下创建 name.extension 文件，已存在时先删除旧文件。
     * extension 可以带点也可以不带，例如 "apk" 或 ".apk"。
     */
    public static File createFile(String dirName, String name, String extension) {
        // "apk" and ".apk" both produce name.apk. Any existing file is deleted first so the
        // returned file starts empty. If creation throws, the error is printed and the File is
        // returned anyway, so the file may not exist.
        File file = new File(getDir(dirName), name + normalizeExtension(extension));
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 在 dirName 目录下创建以时间命名的文件：prefix_yyyyMMddHHmmssSSS.extension。
     */
    public static File createFileByTime(String dirName, String prefix, String extension) {
        // This uses the device clock, not the server-adjusted time. Milliseconds are included, so
        // only calls made in the same millisecond get the same name.
        String name = prefix + "_" + DateTimeUtil.getDateStringByPattern(System.currentTimeMillis(), "yyyyMMddHHmmssSSS");
        return createFile(dirName, name, extension);
    }

    /**
     * 删除文件；是目录时连同目录下所有内容一起删除。
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFile(new File(path));
    }

    /**
     * Children are deleted first because a directory must be empty before File.delete can remove
     * it. listFiles returns null when the directory cannot be listed, and that case is skipped.
     */
    private static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 文件大小格式化，例如 0 为 "0B"，1536 为 "1.50KB"，3145728 为 "3.00MB"。
     */
    public static String formatFileSize(long fileSize) {
        // Each unit boundary is 1024 times the previous one: 1023 gives "1023B" and 1048576 gives
        // "1.00MB". Any size of zero or less prints "0B".
        DecimalFormat df = new DecimalFormat("#0.00");
        if (fileSize <= 0) {
            return "0B";
        } else if (fileSize < 1024) {
            return fileSize + "B";
        } else if (fileSize < 1024L * 1024) {
            return df.format((double) fileSize / 1024) + "KB";
        } else if (fileSize < 1024L * 1024 * 1024) {
            return df.format((double) fileSize / (1024 * 1024)) + "MB";
        } else {
            return df.format((double) fileSize / (1024L * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 文件扩展名（不带点），例如 "/a/b/app.apk" 为 "apk"；没有扩展名时返回空串。
     */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        // Only the part after the final dot is taken: "archive.tar.gz" gives "gz", "name." gives
        // "", and ".profile" gives "profile".
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1);
    }

    /**
     * 图片等文件的格式（小写扩展名），例如 "IMG_01.JPG" 为 "jpg"；没有扩展名时返回空串。
     */
    public static String getFileFormat(String path) {
        return getExtension(path).toLowerCase();
    }

    private static String normalizeExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return "";
        }
        return extension.startsWith(".") ? extension : "." + extension;
    }
}
