/*
 * Static helpers that read device, network, SIM and package state or adjust an activity's window,
 * mostly through the application context that context() takes from AppContext.getInstance(). The
 * ConnectivityManager queries all go through getActiveNetworkInfo, which returns null when the
 * service is missing or access is refused, and each public one treats null as no connection.
 * getImei, getImsi and getPhoneNumber check READ_PHONE_STATE first and return an empty string
 * rather than throw, while the check*Permission methods ask the user and report the answer later
 * through the activity. No method keeps state between calls.
 */
package com.qualatec.twschool.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.qualatec.twschool.AppContext;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备相关：屏幕尺寸、网络状态、版本号、权限、键盘、全屏等。
 */
public class TDevice {

    /** getNetworkType 的返回值 */
    public static final int NETTYPE_NONE = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_MOBILE = 2;

    /** getNetworkCode 的返回值（上报给服务器的联网方式） */
    public static final int NETWORK_UNKNOWN = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 5;

    /** getOPCode 的返回值（运营商） */
    public static final int OP_UNKNOWN = 0;
    public static final int OP_CHINA_MOBILE = 1;
    public static final int OP_CHINA_UNICOM = 2;
    public static final int OP_CHINA_TELECOM = 3;

    /**
     * Application context used by most methods here; AppContext.getInstance() must already be set
     * before the first such call.
     */
    private static Context context() {
        return AppContext.getInstance();
    }

    // ---------------- 屏幕 ----------------

    private static DisplayMetrics getDisplayMetrics() {
        return context().getResources().getDisplayMetrics();
    }

    /**
     * Current pixel width, which swaps with the height when the display rotates; the int is
     * widened to float.
     */
    public static float getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Unlike PxToDp.dip2px this does not round, so 15 dp at density 2.75 gives 41.25.
     */
    public static float dpToPixel(float dp) {
        return dp * getDisplayMetrics().density;
    }

    /**
     * When the configuration orientation is undefined, isLandscape and isPortrait both return
     * false.
     */
    public static boolean isLandscape() {
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait() {
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 隐藏虚拟按键和状态栏，手指从边缘滑动时临时出现。
     */
    public static void hideBottomUIMenu(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The LAYOUT_ flags lay the content out as if the bars were already hidden, so it does not
        // shift when they reappear; IMMERSIVE_STICKY lets them hide again on their own.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public static void setFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // FLAG_FULLSCREEN hides the status bar; FLAG_LAYOUT_NO_LIMITS then lets the window extend
        // past the screen decorations.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(params);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The given view's window token picks the window whose keyboard is hidden; flag 0 adds
            // no extra conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean activityIsValid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so older systems rely on the isFinishing test
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    // ---------------- 网络 ----------------

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            // Without network-state permission this call throws SecurityException; returning null
            // makes every caller report no connection.
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasInternet() {
        NetworkInfo info = getActiveNetworkInfo();
        // Also true while a connection is still being set up, unlike isNetworkConnected.
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isWifiNetwork() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 0 无网络，1 WiFi，2 移动网络（及其它连接方式）。
     */
    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETTYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETTYPE_WIFI;
        }
        return NETTYPE_MOBILE;
    }

    /**
     * 联网方式：0 未知/无网络，1 WiFi，2 2G，3 3G，4 4G，5 5G。
     */
    public static int getNetworkCode() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Unlike getNetworkType, which reports them as mobile, connected types other than WiFi and
        // mobile, such as Ethernet, give 0 here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_UNKNOWN;
        }
        // The radio subtype decides the generation; IWLAN is grouped with LTE as 4G, and an
        // unknown or unlisted subtype gives 0 even though the link is up.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_5G;
            default:
                return NETWORK_UNKNOWN;
        }
    }

    /**
     * 本机当前的 IPv4 地址（非回环），没有网络时返回 "127.0.0.1"。
     */
    public static String getIpAddress() {
        try {
            // Interfaces are checked in enumeration order, and the first up, non-loopback
            // interface that has a non-loopback IPv4 address supplies it; IPv6 addresses are
            // skipped.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A null interface enumeration makes Collections.list throw, so it, like any other
            // exception, ends the search and yields the loopback fallback.
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * WiFi 网卡的 MAC 地址，取不到时返回空串。
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                // Only the interface named wlan0, in any case, is examined; a device without one
                // gets the empty string.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X on a Byte prints its unsigned value as two uppercase hex digits, so
                    // 0x0A prints "0A" and a negative byte such as 0xAB prints "AB"; bytes are
                    // joined with colons.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // ---------------- 电话/SIM ----------------

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Checks against the application context and never asks the user; the readers below just
     * return the empty string when it is missing.
     */
    private static boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(context(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 设备 IMEI。需要 READ_PHONE_STATE 权限，新系统不再对普通应用开放，取不到时返回空串。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null || !hasPhoneStatePermission()) {
            return "";
        }
        try {
            // API 26 and later use getImei, older systems getDeviceId; any exception thrown by
            // either call also gives the empty string.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null || !hasPhoneStatePermission()) {
            return "";
        }
        try {
            // A null subscriber id or any exception gives the empty string.
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null || !hasPhoneStatePermission()) {
            return "";
        }
        try {
            // A null number or any exception gives the empty string.
            String number = tm.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 手机型号，例如 "MI 6"。
     */
    public static String getPhoneType() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * 运营商：按 SIM 的 MCC+MNC 判断，1 中国移动，2 中国联通，3 中国电信，0 未知。
     */
    public static int getOPCode() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            return OP_UNKNOWN;
        }
        // getSimOperator returns the MCC followed by the MNC, so "46001" maps to 2; an empty value
        // or any code not listed, including other countries' codes, gives 0.
        String operator = tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return OP_UNKNOWN;
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                || operator.equals("46007") || operator.equals("46008")) {
            return OP_CHINA_MOBILE;
        }
        if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return OP_CHINA_UNICOM;
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return OP_CHINA_TELECOM;
        }
        return OP_UNKNOWN;
    }

    /**
     * 是否插了可用的 SIM 卡（没有时由调用者提示）。
     */
    public static boolean getSimState(Context context) {
        // Uses the passed context instead of context(); any state other than READY, such as absent
        // or PIN-locked, gives false.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    // ---------------- 版本 ----------------

    public static int getVersionCode() {
        return getVersionCode(context().getPackageName());
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(String packageName) {
        // A package that is not installed gives 0 rather than an exception.
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(packageName, 0);
            // versionCode is deprecated from API 28, which the annotation on this method silences.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
            // A missing package and a null versionName both give the empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ---------------- 权限与相机 ----------------

    /**
     * 检查权限，未授予时向用户申请（结果回到 activity 的 onRequestPermissionsResult）并返回 false。
     */
    private static boolean checkPermission(Activity activity, int requestCode, String... permissions) {
        // Stops at the first permission not yet granted; if any is missing the whole array is
        // requested under requestCode and false returns at once, so the caller must continue from
        // onRequestPermissionsResult. An empty array returns true without asking.
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return granted;
    }

    /**
     * Each of these wrappers checks one permission through checkPermission and shares its return
     * contract, including the request on denial.
     */
    public static boolean checkSDPermission(Activity activity, int requestCode) {
        return checkPermission(activity, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraPermission(Activity activity, int requestCode) {
        return checkPermission(activity, requestCode, Manifest.permission.CAMERA);
    }

    public static boolean checkAudioPermission(Activity activity, int requestCode) {
        return checkPermission(activity, requestCode, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean checkPhonePermission(Activity activity, int requestCode) {
        return checkPermission(activity, requestCode, Manifest.permission.CALL_PHONE);
    }

    /**
     * 能否打开相机：尝试打开并立即释放，被占用或被系统禁止时返回 false。
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none; it throws when the camera is in use or blocked.
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // Writing back the parameters just read exercises the open camera; a failure here is
            // also caught and counted as unusable.
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // A camera that was opened is always released, so a successful check does not keep it;
            // if this app already holds the camera, open fails and the check returns false.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
