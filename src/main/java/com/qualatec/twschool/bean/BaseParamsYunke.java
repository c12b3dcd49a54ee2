/*
 * Common request envelope. On construction it captures a timestamp, the login token and a dinfo
 * block of device and OS details. toJson signs the wrapped params with a double MD5 key, then
 * serializes the whole envelope with the app's Gson. Subclasses set params through the constructor
 * or the public field.
 */
package com.qualatec.twschool.bean;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.TDevice;

public class BaseParamsYunke<T> extends Entity {
    public String u = "a";//操作系统
    public String v = "2";//当前版本
    public String oid = "-1";//账号id
    public String key;
    /**
     * Fixed at construction, so repeated toJson calls on one object give the same key while params
     * are unchanged.
     */
    public long time = System.currentTimeMillis();
    /**
     * Empty when no user is logged in.
     */
    public String token = UserManager.getInstance().isLogin() ? UserManager.getInstance().getLoginUser().token : "";
    public dinfo dinfo = new dinfo();
    public T params;

    public BaseParamsYunke() {
    }

    public BaseParamsYunke(T params) {
        this.params = params;
    }

    public String toJson() {
        // The key is md5(md5(json(params) + time + salt)). It must be assigned before the envelope
        // is serialized, because the envelope's JSON includes key. Since it is recomputed on every
        // call, later edits to params are reflected in the key.
        key = CommonUtil.md5(CommonUtil.md5(AppContext.getGson().toJson(params) + time + "YOUR_SIGN_SALT"));
        return AppContext.getGson().toJson(this);
    }

    /**
     * Base for Params classes that send the logged-in id under both userId and uid; Gson
     * serializes these inherited package-private fields too.
     */
    public static class TParams extends Entity {
        int userId = UserManager.getInstance().getLoginUid();
        int uid = UserManager.getInstance().getLoginUid();
    }


    /**
     * An inner class instance is built with each envelope, so all of these values are read when
     * the envelope is created.
     */
    public class dinfo {
        @SerializedName("uid")
        public int uid = UserManager.getInstance().getLoginUid();//用户ID
        @SerializedName("os")
        public String os = "a";//操作系统
        @SerializedName("osv")
        public String osv = Build.VERSION.RELEASE;//android系统版本
        @SerializedName("osvc")
        public int osvc = Build.VERSION.SDK_INT;//系统版本代码
        @SerializedName("udid")
        public String udid = "";//apple设备唯一标识
        @SerializedName("mac")
        public String mac = TDevice.getMacAddress();//MAC地址
        @SerializedName("ip")
        public String ip = TDevice.getIpAddress();//ip地址
        @SerializedName("imsi")
        public String imsi = TDevice.getImsi();
        @SerializedName("imei")
        public String imei = TDevice.getImei();//唯一的设备ID
        @SerializedName("phone")
        public String phone = TDevice.getPhoneNumber();//phone
        @SerializedName("p")
        public String p = TDevice.getPhoneType();//手机类型
        @SerializedName("m")
        public String m = Build.MANUFACTURER;//制造商
        @SerializedName("d")
        public String d = Build.DEVICE;//设备
        @SerializedName("n")
        public int n = TDevice.getNetworkCode();//联网方式
        @SerializedName("o")
        public int o = TDevice.getOPCode();//运营商
        @SerializedName("rw")
        public int rw = (int) TDevice.getScreenWidth();//屏幕宽
        @SerializedName("rh")
        public int rh = (int) TDevice.getScreenHeight();//屏幕高
        @SerializedName("jb")
        public int jb = 0;//是否越狱
        @SerializedName("cv")
        public String cv = TDevice.getVersionName();//内部版本名字
        @SerializedName("cvc")
        public int  cvc = TDevice.getVersionCode();//内部版本号

    }
}
