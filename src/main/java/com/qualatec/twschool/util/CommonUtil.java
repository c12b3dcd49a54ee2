/*
 * Static helpers used across the app: routing a message body to a screen, MD5 and backslash-u
 * string conversion, a one-second double-click guard, slide and scale animations, and campus
 * location caching. The location parts share state through AppContext. saveCacheNativeSchool
 * stores campuses under "native_school_info". requestLocation writes "my_location" and fills a
 * distance string into each cached campus before saving them back and broadcasting a refresh.
 * Coordinates travel as "longitude,latitude" strings, which string2LanLng turns into LatLng and
 * getDistance formats as metres or kilometres.
 */
package com.qualatec.twschool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.JsonSyntaxException;
import com.nineoldandroids.animation.ValueAnimator;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.bean.GradeListBean;
import com.qualatec.twschool.bean.NativeSchoolInfo;
import com.qualatec.twschool.bean.SchoolAdressBean;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class CommonUtil {
    private static final String TAG = CommonUtil.class.getCanonicalName();

    /**
     * Tests substrings in a fixed order, so the first matching marker wins and anything unmatched
     * opens as a web page. The offline and one-to-one branches cast context to Activity, so
     * callers reaching them must pass one.
     */
    public static void urlSkip(Context context, String message_body) {
        TLog.log(TAG, "message_body :" + message_body);
        if (context == null || TextUtils.isEmpty(message_body)) return;
        if (message_body.contains("offline_class_introduct") || message_body.contains("signed_offline_class_detail")) { //线下课程介绍或者详情
            Uri uri = Uri.parse(message_body);
            String courseIntroductId = uri.getQueryParameter("courseId");
            UIHelper.showCourseDetailFace2Face((Activity) context, courseIntroductId);
        } else if (message_body.contains("1to1_introduce") || message_body.contains("signed_1to1_detail")) {// 一对一课程介绍或者详情
            //跳转一对一课程详情界面
            UIHelper.showCourseDetailOne2One((Activity) context);
        } else if (message_body.contains("online_class_introduce") || message_body.contains("signed_online_class_detail")) {//跳转线上课程详情界面
            Uri uri = Uri.parse(message_body);
            String courseIntroductId = uri.getQueryParameter("courseId");
            // Integer.parseInt throws NumberFormatException if courseId is missing or not numeric.
            UIHelper.showCourseDetailOnline(context, Integer.parseInt(courseIntroductId));

        } else if (message_body.contains("play_page")) {//播课界面
            Uri uri = Uri.parse(message_body);
            String courseIntroductId = uri.getQueryParameter("planId");
            UIHelper.showPlayVideoActivity(context, courseIntroductId, "");
        } else {
            UIHelper.showBrowserActivity(context, message_body);
        }
    }

    /**
     * 计算字符串的MD5值（小写十六进制）
     */
    public static String md5(String string) {
        // Returns 32 lowercase hex characters for the 16-byte digest; both checked exceptions are
        // rethrown unchecked because every Java platform must support MD5 and UTF-8.
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xFF reads the signed byte as 0–255, and toHexString drops leading
            // zeros, so 0x0A is padded to "0a" rather than "a".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * 汉字转换为Unicode
     *
     * @param strText 全角字符串
     * @return 每个unicode之间无分隔符
     */
    public static String gbToUnicode(String strText) {
        char c;
        String strRet = "";
        for (int i = 0; i < strText.toCharArray().length; i++) {
            c = strText.toCharArray()[i];
            String strUnicode = Integer.toHexString(c);
            if (strUnicode.length() <= 2) {
                strUnicode = "00" + strUnicode;
            }
            strUnicode = "\\u" + strUnicode;
            strRet += strUnicode;
        }
        System.out.println("unicodeBytes is: " + strRet);

        return strRet;
    }

    /**
     * Unicode 转字符串
     *
     * @param hex 16进制值字符串 （一个unicode为2byte）
     * @return String 全角字符串
     */
    public static String decodeUnicode(String hex) {
        StringBuffer sb = new StringBuffer();
        int iTmp = 0;
        for (int i = 0; iTmp > -1; i += 2) {
            iTmp = hex.indexOf("\\u", i + 2);
            if (iTmp == -1) {
                sb.append(new Character((char) Integer.parseInt(hex.substring(i + 2, hex
                        .length()), 16)).toString());
            } else {
                sb.append(new Character((char) Integer.parseInt(hex.substring(i + 2, iTmp),
                        16)).toString());
                // Setting i two before the marker cancels the loop's i += 2, so the next pass
                // starts exactly at that marker.
                i = iTmp - 2;
            }
        }
        return sb.toString();
    }

    private static long fastClickTime;

    /**
     * A click less than 1000 ms after the last accepted one counts as a double click and does not
     * move the stored time. Example: accepted at 5000, then 5600 returns true, while 6100 returns
     * false and becomes the new reference.
     */
    public static boolean isFastDoubleClick() {
        long time = DateTimeUtil.getNetworkTime();
        long timeD = time - fastClickTime;
        if (timeD > 0 && timeD < 1000) {
            return true;
        }
        fastClickTime = time;
        return false;
    }

    /*
     * 从下到上弹出框的逻辑操作
     * bool 弹出框的入场和出场效果
     * v 需要移动的视图
     */
    public static void translateAnimationButtom(boolean bool, View v) {
        // Size is read at call time, so the view must already be laid out. true slides it up from
        // one height below, false slides it down by that height, over 200 ms; the Right and Left
        // variants do the same with width.
        int height = v.getHeight();
        TranslateAnimation mShow;
        if (bool) {
            mShow = new TranslateAnimation(0, 0, height, 0);
        } else {
            mShow = new TranslateAnimation(0, 0, 0, height);
        }
        mShow.setDuration(200);
        v.startAnimation(mShow);
    }

    /*
     * 从右到左弹出框的逻辑操作
     */
    public static void translateAnimationRight(boolean bool, View v) {
        int width = v.getWidth();
        if (bool) {
            TranslateAnimation mShow = new TranslateAnimation(width, 0, 0, 0);
            mShow.setDuration(200);
            v.startAnimation(mShow);
        } else {
            TranslateAnimation mShow = new TranslateAnimation(0, width, 0, 0);
            mShow.setDuration(200);
            v.startAnimation(mShow);
        }
    }

    /*
     * 从左到右弹出框的逻辑操作
     */
    public static void translateAnimationLeft(boolean bool, View v) {
        int width = v.getWidth();
        if (bool) {
            TranslateAnimation mShow = new TranslateAnimation(-width, 0, 0, 0);
            mShow.setDuration(200);
            v.startAnimation(mShow);
        } else {
            TranslateAnimation mShow = new TranslateAnimation(0, -width, 0, 0);
            mShow.setDuration(200);
            v.startAnimation(mShow);
        }
    }

    /**
     * 缩放动画操作
     *
     * @param view 需要执行缩放动画的view
     */
    public static void scaleAnimation(View view) {
        // Runs 0 to 200 linearly over 300 ms and maps the value v to 0.5 + v/400, so scale and
        // alpha both go from 0.5 to 1.0; at v = 100 they are 0.75.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 200);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentFrame = (float) animation.getAnimatedValue();
                float interpolator = 0.5F + currentFrame / 400;
                view.setScaleX(interpolator);
                view.setScaleY(interpolator);
                view.setAlpha(interpolator);
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

    /**
     * 请求定位
     *
     */
    public static void requestLocation() {
        AppContext.getInstance().locationService.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Null fixes and server-error fixes are ignored, leaving the listener registered
                // for the next fix.
                if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) return;
                double longitude = bdLocation.getLongitude();
                double latitude = bdLocation.getLatitude();
                // Stored in the same "longitude,latitude" order that string2LanLng parses.
                String locationPoint = longitude + "," + latitude;
                TLog.log("Location", "location " + locationPoint);
                AppContext.set("my_location", locationPoint);
                // Stops after the first usable fix and drops this listener, so each call yields one
                // location and listeners do not pile up.
                AppContext.getInstance().locationService.stop();
                AppContext.getInstance().locationService.unregisterListener(this);
                //处理本地数据 计算距离
                NativeSchoolInfo mNativeSchools = (NativeSchoolInfo) AppContext.get("native_school_info", new NativeSchoolInfo());
                // With no cached campus list there is nothing to update, and no refresh broadcast
                // is sent.
                if (mNativeSchools.all == null)
                    return;
                for (NativeSchoolInfo.SchoolInfo item : mNativeSchools.all) {
                    LatLng latLng = string2LanLng(item.point);
                    // LatLng takes latitude first, hence the swap; distance strings are set on the
                    // cached objects, which are then saved back together.
                    item.distance = getDistance(new LatLng(latitude, longitude), latLng);
                }
                AppContext.set("native_school_info", mNativeSchools);
                AppContext.getInstance().sendBroadcast(new Intent("com.gn100.action.REFRESH_LOCATION"));
            }
        });
        if (AppContext.getInstance().locationService.isStart())
            AppContext.getInstance().locationService.stop();
        AppContext.getInstance().locationService.start();
    }

    public static GradeListBean.ResultBean.ListBean getCurrentGradIdAndGradeName(){
        try {
            // Uses a built-in default grade JSON when nothing is stored under key_grade; malformed
            // stored JSON makes the method return null.
            GradeListBean.ResultBean.ListBean bean = AppContext.getGson().fromJson(
                    AppContext.get(
                            "key_grade",
                            "{\"id\":\"33\",\"name\":\"五年级\",\"schoolStageName\":\"小学阶段\"}"
                    )
                    , GradeListBean.ResultBean.ListBean.class);
            return bean;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 数据缓存  ---附近的校区
     * 保存相应的本地数据
     */
    public static void saveCacheNativeSchool(String jsonStr) {
        // Each region's list entry becomes one SchoolInfo by serialising the whole region and
        // reading it back as SchoolInfo, so same-named region fields are copied and only pid comes
        // from the entry. Every entry goes into all, and also into one of three project lists when
        // its project name matches. A null parse result returns before saving.
        ArrayList<NativeSchoolInfo.SchoolInfo> mLSMiaoBiSchools = new ArrayList<>();
        ArrayList<NativeSchoolInfo.SchoolInfo> mOne2OneSchools = new ArrayList<>();
        ArrayList<NativeSchoolInfo.SchoolInfo> mTwPeiYouSchools = new ArrayList<>();
        ArrayList<NativeSchoolInfo.SchoolInfo> mAllSchools = new ArrayList<>();
        SchoolAdressBean schoolAdressBean = StringUtil.jsonToObject(jsonStr, SchoolAdressBean.class);
        NativeSchoolInfo mNativeSchoolInfo = new NativeSchoolInfo();

        if (schoolAdressBean == null) return;
        for (SchoolAdressBean.ResultBean region : schoolAdressBean.getResult()) {//遍历出每一个区域
            //该区域下所有的校区信息
            for (SchoolAdressBean.ResultBean.ListBean list : region.getList()) {
                NativeSchoolInfo.SchoolInfo schoolInfo = AppContext.getGson().fromJson(AppContext.getGson().toJson(region), NativeSchoolInfo.SchoolInfo.class);

                // tel is split on the ideographic comma, so two numbers joined by it give a
                // two-item phoneList and a single number gives one item; an empty tel leaves
                // phoneList unset.
                if (!TextUtils.isEmpty(schoolInfo.tel)) {

                    schoolInfo.phoneList = new ArrayList<>();
                    if (schoolInfo.tel.contains("、")) {
                        String[] telStr = schoolInfo.tel.split("、");
                        for (String phone : telStr)
                            schoolInfo.phoneList.add(phone);
                    } else
                        schoolInfo.phoneList.add(schoolInfo.tel);
                }
                schoolInfo.pid = String.valueOf(list.getPid());
                switch (list.getProject()) {
                    case "麓山妙笔":
                        mLSMiaoBiSchools.add(schoolInfo);
                        break;
                    case "一对一":
                        mOne2OneSchools.add(schoolInfo);
                        break;
                    case "天问培优":
                        mTwPeiYouSchools.add(schoolInfo);
                        break;
                }
                mAllSchools.add(schoolInfo);
            }
        }

        mNativeSchoolInfo.lsMiaoBi = mLSMiaoBiSchools;
        mNativeSchoolInfo.one2one = mOne2OneSchools;
        mNativeSchoolInfo.twPeiYou = mTwPeiYouSchools;
        mNativeSchoolInfo.all = mAllSchools;
        AppContext.set("native_school_info", mNativeSchoolInfo);
    }

    /**
     * 获取到指定的校区信息
     *
     * @param currentSchoolName 校区名
     */
    public static NativeSchoolInfo.SchoolInfo getNativeSchoolInfo(String currentSchoolName) {
        NativeSchoolInfo.SchoolInfo returnInfo = null;
        if (TextUtils.isEmpty(currentSchoolName))
            return returnInfo;
        // Returns the first cached campus whose schoolName equals the argument, or null for an
        // empty name or no match.
        for (NativeSchoolInfo.SchoolInfo item : getNativeSchoolInfo().all) {
            if (currentSchoolName.equals(item.schoolName)) {
                returnInfo = item;
                break;
            }
        }
        return returnInfo;
    }

    /**
     * 获取本地缓存的校区信息
     */
    public static NativeSchoolInfo getNativeSchoolInfo() {
        return (NativeSchoolInfo) AppContext.get("native_school_info", new NativeSchoolInfo());
    }

    /**
     * 计算距离
     */
    public static String getDistance(LatLng point1, LatLng point2) {
        // Rounds to two decimals and returns "" for -1. Below 1000 it formats metres; otherwise it
        // divides by 1000 and rounds again. Example: 1234.567 gives 1234.57, then 1.23, so the
        // result is "1.23km"; 850.5 gives "850.5m".
        double distance = DistanceUtil.getDistance(point1, point2);
        BigDecimal b = new BigDecimal(distance);
        distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String endDistance = "";
        if (distance == -1) //判断距离错误
            return endDistance;
        //先判断米。然后补充千米
        if (distance < 1000) {
            endDistance = distance + "m";
        } else {
            distance /= 1000;
            b = new BigDecimal(distance);
            distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            endDistance = distance + "km";
        }
        return endDistance;
    }

    /**
     * 校园的经纬度处理
     */
    public static LatLng string2LanLng(String point) {
        // Needs exactly two comma-separated parts, longitude first: "112.9,28.2" becomes latitude
        // 28.2, longitude 112.9. Empty input or any other part count returns null, and a
        // non-numeric part throws NumberFormatException.
        if (!TextUtils.isEmpty(point)) {
            String[] spilePoint = point.split(",");
            if (spilePoint.length == 2) {
                LatLng des = new LatLng(Double.valueOf(spilePoint[1]), Double.valueOf(spilePoint[0]));
                return des;
            }
        }
        return null;
    }

}
