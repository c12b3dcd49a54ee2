package com.qualatec.twschool;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用配置常量
 */
public class AppConfig {

    /** 应用目录名 */
    public static final String APP_DIR_NAME = "twschool";

    /**
     * 默认的文件保存路径（如播放器进度条缩略图放在其下的 thumbs 目录）：
     * 应用的外部文件目录下的 twschool，外部存储不可用时用内部 files 目录。
     */
    public static final String DEFAULT_SAVE_FILE_PATH = defaultSaveFilePath();

    private static String defaultSaveFilePath() {
        Context context = AppContext.getInstance();
        File base = null;
        if (context != null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                base = context.getExternalFilesDir(null);
            }
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        if (base == null) {
            base = Environment.getExternalStorageDirectory();
        }
        return new File(base, APP_DIR_NAME).getAbsolutePath();
    }
}
