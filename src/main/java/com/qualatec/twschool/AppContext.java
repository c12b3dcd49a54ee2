package com.qualatec.twschool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qualatec.twschool.cache.CacheManager;
import com.qualatec.twschool.cache.DataCleanManager;

import java.io.File;
import java.util.Map;
import java.util.Properties;

/**
 * 全局应用程序类：保存应用的配置（SharedPreferences 文件 "properties"，与 util.SharePreference 同一个文件）、
 * 与服务器的时间差、定位服务、Gson 以及图片加载器的默认显示参数。
 */
public class AppContext extends Application {

    private static final String TAG = "AppContext";

    /** 配置文件名，util.SharePreference 读写的也是它 */
    public static final String PROPERTIES_FILE = "properties";
    /** 列表上次刷新时间单独存放 */
    private static final String LAST_REFRESH_TIME_FILE = "last_refresh_time";

    private static final String KEY_FIRST_INSTALL = "app_config_first_install";
    private static final String KEY_FIRST_PLAY_VIDEO = "app_config_first_play_video";
    private static final String KEY_TIME_DIFFERENCE = "network_time_difference";

    /** UIL 的磁盘缓存目录，AppStart 首次安装时删除的也是它 */
    public static final String IMAGE_CACHE_DIR = "imageloader/Cache";

    private static AppContext instance;

    private static Gson gson;

    /**
     * 服务器时间与本机时间之差（毫秒），DateTimeUtil.getNetworkTime() = 本机时间 + timeDifference。
     * 启动时取上次保存的值，AppStart 拿到服务器时间后更新。
     */
    public static long timeDifference = 0;

    /** 定位服务（百度定位） */
    public LocationService locationService;

    /** 圆形头像，带默认头像 */
    public DisplayImageOptions defCycleAvatarOptions;
    /** 圆角头像，不加载默认头像 */
    public DisplayImageOptions defRoundAvatarOptions;
    public DisplayImageOptions defCourseOptions;
    public DisplayImageOptions defNoteOptions;
    public DisplayImageOptions defOrgOptions;
    public DisplayImageOptions defBannerOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        timeDifference = parseLong(getProperty(KEY_TIME_DIFFERENCE), 0);

        locationService = new LocationService(getApplicationContext());

        initImageLoader(getApplicationContext());
        initDisplayOptions();
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Gson getGson() {
        if (gson == null) {
            synchronized (AppContext.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }

    // ------------------------------------------------------------------ 图片加载

    private void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, IMAGE_CACHE_DIR);
        int memoryCacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(config);
        }
    }

    private void initDisplayOptions() {
        defCycleAvatarOptions = baseOptions()
                .showImageOnLoading(R.drawable.default_cycle_avatar_icon)
                .showImageForEmptyUri(R.drawable.default_cycle_avatar_icon)
                .showImageOnFail(R.drawable.default_cycle_avatar_icon)
                .build();
        defRoundAvatarOptions = baseOptions()
                .displayer(new RoundedBitmapDisplayer((int) (6 * getResources().getDisplayMetrics().density)))
                .build();
        defCourseOptions = baseOptions()
                .showImageOnLoading(R.drawable.default_introduce_img)
                .showImageForEmptyUri(R.drawable.default_introduce_img)
                .showImageOnFail(R.drawable.default_introduce_img)
                .build();
        defNoteOptions = baseOptions()
                .showImageOnLoading(R.drawable.default_introduce_img)
                .showImageForEmptyUri(R.drawable.default_introduce_img)
                .showImageOnFail(R.drawable.default_introduce_img)
                .build();
        defOrgOptions = baseOptions()
                .showImageForEmptyUri(R.drawable.default_introduce_img)
                .showImageOnFail(R.drawable.default_introduce_img)
                .build();
        defBannerOptions = baseOptions()
                .showImageOnLoading(R.drawable.def_banner_icon)
                .showImageForEmptyUri(R.drawable.def_banner_icon)
                .showImageOnFail(R.drawable.def_banner_icon)
                .build();
    }

    private static DisplayImageOptions.Builder baseOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    // ------------------------------------------------------------------ 配置（properties）

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences(PROPERTIES_FILE, Context.MODE_PRIVATE);
    }

    /** 该键当前保存的值（任意类型），没有时为 null */
    private static Object raw(String key) {
        Map<String, ?> all = prefs().getAll();
        return all.get(key);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * 保存一个对象：以 JSON 文本保存，读取时用 {@link #get(String, Object)} 按默认值的类型还原。
     */
    public static void set(String key, Object value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, getGson().toJson(value)).apply();
        }
    }

    public static String get(String key, String defValue) {
        Object value = raw(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static int get(String key, int defValue) {
        Object value = raw(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static boolean get(String key, boolean defValue) {
        Object value = raw(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equalsIgnoreCase((String) value)) return true;
            if ("false".equalsIgnoreCase((String) value)) return false;
        }
        return defValue;
    }

    /**
     * 读取 {@link #set(String, Object)} 保存的对象，类型取自 defValue；没有保存或无法解析时返回 defValue。
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        Object value = raw(key);
        if (value == null || defValue == null) {
            return value == null ? defValue : (T) value;
        }
        if (defValue.getClass().isInstance(value)) {
            return (T) value;
        }
        if (value instanceof String) {
            try {
                T parsed = (T) getGson().fromJson((String) value, defValue.getClass());
                return parsed == null ? defValue : parsed;
            } catch (RuntimeException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public String getProperty(String key) {
        Object value = raw(key);
        return value == null ? null : String.valueOf(value);
    }

    public void setProperty(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void setProperties(Properties ps) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : ps.stringPropertyNames()) {
            editor.putString(key, ps.getProperty(key));
        }
        editor.apply();
    }

    public void removeProperty(String... keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    // ------------------------------------------------------------------ 首次安装 / 首次播放

    public static boolean isFirstInstall() {
        return get(KEY_FIRST_INSTALL, true);
    }

    public static void cancleFirstInstall() {
        set(KEY_FIRST_INSTALL, false);
    }

    /**
     * 是否第一次横屏播放视频：第一次调用返回 true 并记下，以后都返回 false（引导只显示一次）。
     */
    public static boolean isFirstPlayVideo() {
        boolean first = get(KEY_FIRST_PLAY_VIDEO, true);
        if (first) {
            set(KEY_FIRST_PLAY_VIDEO, false);
        }
        return first;
    }

    // ------------------------------------------------------------------ 列表刷新时间

    public static String getLastRefreshTime(String key) {
        return instance.getSharedPreferences(LAST_REFRESH_TIME_FILE, Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static void putToLastRefreshTime(String key, String value) {
        instance.getSharedPreferences(LAST_REFRESH_TIME_FILE, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    // ------------------------------------------------------------------ 缓存

    /**
     * 缓存大小（字节）：内部缓存目录、外部缓存目录（含图片缓存）与列表数据缓存。
     */
    public long caculateCacheSize() {
        long size = DataCleanManager.getFolderSize(getCacheDir());
        File externalCache = getExternalCacheDir();
        if (externalCache != null) {
            size += DataCleanManager.getFolderSize(externalCache);
        }
        File imageCache = StorageUtils.getOwnCacheDirectory(this, IMAGE_CACHE_DIR);
        if (imageCache != null && !isInside(imageCache, getCacheDir()) && !isInside(imageCache, externalCache)) {
            size += DataCleanManager.getFolderSize(imageCache);
        }
        size += DataCleanManager.getFolderSize(CacheManager.getCacheDir(this));
        return size;
    }

    /**
     * 清除缓存：WebView 缓存库、内部/外部缓存目录、图片缓存与列表数据缓存。在工作线程调用。
     */
    public void clearAppCache() {
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        DataCleanManager.cleanInternalCache(this);
        DataCleanManager.cleanExternalCache(this);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
        DataCleanManager.deleteFilesByDirectory(StorageUtils.getOwnCacheDirectory(this, IMAGE_CACHE_DIR));
        CacheManager.clear(this);
    }

    private static boolean isInside(File file, File dir) {
        if (file == null || dir == null) return false;
        return file.getAbsolutePath().startsWith(dir.getAbsolutePath() + File.separator);
    }

    private static long parseLong(String value, long defValue) {
        if (TextUtils.isEmpty(value)) return defValue;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * 定位服务：包一层百度 LocationClient，调用者只需注册监听、设置参数、开始/停止。
     */
    public static class LocationService {

        private final LocationClient client;
        private final Object lock = new Object();

        public LocationService(Context context) {
            synchronized (lock) {
                client = new LocationClient(context);
                client.setLocOption(getDefaultLocationClientOption());
            }
        }

        /** 默认参数：百度经纬度坐标 bd09ll，打开 GPS，单次定位 */
        private static LocationClientOption getDefaultLocationClientOption() {
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setOpenGps(true);
            option.setScanSpan(0);
            return option;
        }

        public boolean registerListener(BDAbstractLocationListener listener) {
            if (listener == null) {
                return false;
            }
            client.registerLocationListener(listener);
            return true;
        }

        public void unregisterListener(BDAbstractLocationListener listener) {
            if (listener != null) {
                client.unRegisterLocationListener(listener);
            }
        }

        public boolean setLocationOption(LocationClientOption option) {
            if (option == null) {
                return false;
            }
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
            return true;
        }

        public boolean isStart() {
            return client.isStarted();
        }

        public void start() {
            synchronized (lock) {
                if (!client.isStarted()) {
                    client.start();
                }
            }
        }

        public void stop() {
            synchronized (lock) {
                if (client.isStarted()) {
                    client.stop();
                }
            }
        }
    }
}
