/*
 * Shows and edits the logged-in student's profile: name, gender, avatar, school, grade and
 * birthday. On start it fills the labels from values cached in AppContext properties when the
 * cached uid matches the login user, or otherwise shows a loading state, and in both cases it
 * requests fresh student info; processData writes that response back to the properties and refills
 * the labels from them. Gender and birthday are saved through TwNetApi.setStudnetParams, the
 * avatar is picked, cropped and uploaded, and name, grade and school arrive from other activities
 * or a broadcast. The AppContext properties are the state all these paths share, and finish checks
 * them before the screen may close.
 */
package com.qualatec.twschool.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.Address;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.SetStudnetParams;
import com.qualatec.twschool.bean.SetUserHead;
import com.qualatec.twschool.bean.User;
import com.qualatec.twschool.bean.UserInfo;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.ImageUtils;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.CircleImageView;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.dialog.BirthdaySelectorDateDialog;
import com.qualatec.twschool.widget.dialog.PictureSelectionDialog;
import com.qualatec.twschool.widget.dialog.SingleSelectionDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 个人信息
 */
@SuppressWarnings("deprecation")
public class MineInfoActivity extends BaseFragmentActivity {

    @Bind(R.id.go_back)
    RelativeLayout go_back;
    @Bind(R.id.tv_name) TextView tv_name;
    @Bind(R.id.ll_tv_name) View ll_tv_name;
    @Bind(R.id.tv_gender) TextView tv_gender;
    @Bind(R.id.ll_tv_gender) View ll_tv_gender;

    @Bind(R.id.head_img) CircleImageView head_img;
    @Bind(R.id.ll_head_img) View ll_head_img;
    /**
     * Assigned in initView; every property read and write below goes through it.
     */
    private AppContext app;
    private String nickName;
    private String realName;
    private String sex;
    private String phoneNumber;
    private String imgUrl;
    private String grade;
    private String addressId;
    private String schoolType;
    private String school;
    private String receiveArea;
    @Bind(R.id.empty_layout) EmptyLayout empty;

    @Bind(R.id.tv_school) TextView tv_school;
    @Bind(R.id.ll_tv_school) View ll_tv_school;

    @Bind(R.id.tv_grade) TextView tv_grade;
    @Bind(R.id.ll_tv_grade) View ll_tv_grade;

    @Bind(R.id.ll_birthday)
    View ll_birthday;

    private final String TAG = MineInfoActivity.class.getCanonicalName();


    /**
     * 修改个人资料
     */
    private SetStudnetParams.Params params = new SetStudnetParams.Params();
    /**
     * Login user taken in initView; its uid keys the info, gender and avatar requests, and its
     * large field is overwritten with the avatar URL after a load or a successful upload.
     */
    private User user;
    /**
     * Crop output width and height in pixels; uploadNewPhoto loads its thumbnail at the same 128
     * by 128 size.
     */
    private static final int CROP = 128;
    private String receiveAddressId;
    private String studentDesc;
    /**
     * Created on the first birthday tap and reused afterwards, so its listener is attached only
     * once.
     */
    private BirthdaySelectorDateDialog birthdaySelectorDateDialog;

    /**
     * 更新头像
     */
    private TextHttpCallback mHandler = new TextHttpCallback() {
        // Avatar upload failure: the specific tip comes first, then a generic toast chosen by
        // whether TDevice reports a connection.
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("更换失败");
            if (TDevice.hasInternet()) {
                ToastUtil.showLoadFailed();
            }else{
                ToastUtil.showNetworkError();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            try {
                TLog.log(TAG,responseString);
                SetUserHead setUserHead = new Gson().fromJson(responseString,SetUserHead.class);
                // Code 0 marks success; any other code, or malformed JSON caught below, shows the
                // failure tip and leaves the displayed avatar unchanged.
                if (setUserHead.code == 0) {
                    // With the cached uid set to "0", the uid check in initView fails on the next
                    // visit for any non-zero uid, so the screen waits for fresh data instead of
                    // showing cached values.
                    app.setProperty("UserInfo.uid", "0");
                    ToastUtil.showSuccessInfoTip("更换成功");
                    if(setUserHead.result != null) {
                        // When result is null, the stored user keeps its old large URL, but the
                        // broadcast, the local bitmap and the cache clearing below still run.
                        user.large = setUserHead.result.url;
                        UserManager.getInstance().updateUserInfo(user);
                    }
                    bordCastEditHeadPortrait();
                    // protraitBitmap is the thumbnail loaded in uploadNewPhoto before the request,
                    // so the new picture shows without fetching it from the URL.
                    head_img.setImageBitmap(protraitBitmap);
                    clearAvatarCache();
                }else{
                    ToastUtil.showErrorInfoTip("更换失败");
                }

            } catch (JsonSyntaxException e) {
                ToastUtil.showErrorInfoTip("更换失败");
            }
        }
    };

    /**
     * Request code used by settingIntro; onActivityResult accepts its result without further
     * action.
     */
    private static final int SETTING_INTRO_CONDE = 16;

    /**
     * 学生信息加载成功后为 true
     */
    private boolean flag = false;
    /**
     * 处理获取返回数据
     */
    private TextHttpCallback getStundetHandler = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                // showView, processData and setting flag share one try, so any exception while
                // parsing, for example a missing result or addressInfo object, leaves flag false
                // and switches to the error state.
                showView();
                processData(responseString);
                flag = true;
            } catch (Exception e) {
                showNetworkLoadingError();
                // Each tap shows the loading state again and repeats the request through this same
                // handler, so the user can retry any number of times.
                empty.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showNetworkLoading();
                        requestStudentGN100();
                    }
                });
            }


        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A failed request gets the same error state and retry listener as a failed parse.
            showNetworkLoadingError();
            empty.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNetworkLoading();
                    requestStudentGN100();
                }
            });
        }
    };
    private String gradeId;
    /**
     * 区域
     */
    private String provinces;
    private String citys;
    private String countrys;
    private String receiveAddress;
    private String receiveName;
    private String receivePhone;
    private String receiveTip;
    private Address AddressBean;
    private UserInfo userInfo;
    private String schoolId;
    private String birthday;
    /**
     * getUploadTempFile sets the path and file when the crop starts, uploadNewPhoto reads them
     * when the crop returns, and mHandler shows the bitmap on success.
     */
    private File protraitFile;
    private String protraitPath;
    private Bitmap protraitBitmap;
    /**
     * A new dialog replaces this one on every avatar tap; onActivityResult reads its origUri for
     * camera results, and the permission callback starts the camera through it.
     */
    private PictureSelectionDialog mPicSelectionDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_info;
    }

    @Override
    public void initView() {
        app = AppContext.getInstance();
        user = UserManager.getInstance().getLoginUser();
        // Cached labels and avatar are shown only when the uid stored by upDateSPData matches the
        // login user, so one user never sees another user's cached profile.
        if(app.getProperty("UserInfo.uid")!=null && user.uid==Integer.parseInt(app.getProperty("UserInfo.uid"))){
            GN100Image.updateCycleAvatarImageView(app.getProperty("user.large"),head_img);
            TLog.log(TAG,app.getProperty("user.large")+" : img");
            throughSPFillData();
        }else{
            showNetworkLoading();
        }
        // Runs whether or not cached data was shown; getStundetHandler then refreshes properties
        // and labels.
        requestStudentGN100();

        // All seven rows route to this activity's onClick, which switches on the view id.
        go_back.setOnClickListener(this);
        ll_birthday.setOnClickListener(this);
        ll_tv_name.setOnClickListener(this);
        ll_tv_gender.setOnClickListener(this);
        ll_head_img.setOnClickListener(this);
        ll_tv_school.setOnClickListener(this);
        ll_tv_grade.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired.
        registerReceiver();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.go_back:
                this.finish(); // 返回
                break;
            case R.id.ll_tv_name:
                // 跳转编辑姓名界面
                UIHelper.showEditRealNameActivity(this, app.getProperty("user.realName"));
                break;
            case R.id.tv_nickname:
                UIHelper.showEditNicknameActivity(this,
                        app.getProperty("UserInfo.nickName") != null ? app.getProperty("UserInfo.nickName") : "");
                break;
            case R.id.tv_receive: // 跳转地址页面
            case R.id.et_address_content:
                try {
                    // Packs the receiver fields filled by processData into an Address; any of them
                    // is still null when no info has loaded yet.
                    Address address = new Address();
                    address.receiverUser = receiveName;
                    address.tel = receivePhone;
                    address.address = receiveAddress;
                    address.province = provinces;
                    address.country = countrys;
                    address.city = citys;
                    address.remark = receiveTip;
                    address.addressId = receiveAddressId;
                    UIHelper.gotoReceiveInfoActivity(this, address, CHOICE_RECEIVE_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.bt_reset: // 重置密码
                UIHelper.showRetrievePwdActivity(this, app.getProperty("user.mobile"), "重置密码");
                break;
            case R.id.ll_tv_school: // 跳转地址选择页面
                // Passes the cached UserInfo.address, which mReceiver updates when a school is
                // chosen.
                UIHelper.showChoiceAreaActivity(this, app.getProperty("UserInfo.address"));
                break;
            //生日选择
            case R.id.ll_birthday:
                showSettingBirthday();
                break;
                //年级选择
            case R.id.ll_tv_grade:
                // Opens grade selection with no preselected value.
                UIHelper.showChoiceGradeActivity(MineInfoActivity.this,null);
                break;
            //修改性别
            case R.id.ll_tv_gender:
                showGenderDialog();
                break;
            case R.id.ll_head_img:
                showPictureSelectionDialog();
                break;
            case R.id.ll_setting_intro: // 跳转编辑介绍界面
                settingIntro();
                break;


        }
    }

    /**
     * Starts the intro editor with SETTING_INTRO_CONDE so its result reaches onActivityResult.
     */
    private void settingIntro() {
        Intent intent = new Intent(getApplicationContext(), SettingIntroActivity.class);
        startActivityForResult(intent, SETTING_INTRO_CONDE);
    }

    /**
     * Opens the birthday picker preset to the loaded birthday; a confirmed choice is sent straight
     * to the server.
     */
    private void showSettingBirthday(){
        if(birthdaySelectorDateDialog == null){
            birthdaySelectorDateDialog = new BirthdaySelectorDateDialog(this);
            birthdaySelectorDateDialog.setOnSettingListener(new BirthdaySelectorDateDialog.OnSettingListener() {
                @Override
                public void onSetting(int year, int month, int day) {
                    Log.d("birthday_dialog", "时间确定:" + year + " " + month + " " + day);
                    String monthStr = month+"";
                    if(month<10){
                        monthStr = "0"+month;
                    }
                    String dayStr = day+"";
                    if(day<10){
                        dayStr = "0"+day;
                    }

                    // Month and day are zero-padded to two digits, so year 2005, month 3, day 7
                    // becomes "2005-03-07".
                    String strBir = year + "-" + monthStr + "-" + dayStr;
                    requestSaveBirthday(strBir);
                }
            });
        }
        String str = birthday;
        // An empty birthday or the server's "0000-00-00" falls back to "2003-1-1", which splits
        // into 2003, 1 and 1.
        if(TextUtils.isEmpty(birthday) || TextUtils.equals("0000-00-00",birthday)){
            str = "2003-1-1";
        }
        // parseInt accepts both padded and unpadded parts, so "2005-03-07" and "2005-3-7" both
        // give 2005, 3 and 7.
        String[] times = str.split("-");

        int year = Integer.parseInt(times[0]);
        int month = Integer.parseInt(times[1]);
        int day = Integer.parseInt(times[2]);
        // The year range is set before setData and show, and it is recomputed from network time on
        // every opening.
        initDateDialog();
        birthdaySelectorDateDialog.setData(year, month, day);
        birthdaySelectorDateDialog.show();
    }
    private void initDateDialog(){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        String dateStr= sdf.format(new Date(DateTimeUtil.getNetworkTime()));
        String[] times = dateStr.split("-");
        int nowYear = Integer.parseInt(times[0]);
        // nowYear+5-5 equals nowYear, so the dialog receives the current network year and the year
        // eighty before it; only the year part of the formatted date is used.
        birthdaySelectorDateDialog.setYear(nowYear+5-5, nowYear-80);

    }

    /**
     * Closes on back press or on a touch outside; setOwnerActivity lets the dialog start camera or
     * gallery requests whose results come back to onActivityResult with codes 1 and 2.
     */
    private void showPictureSelectionDialog(){
        mPicSelectionDialog = new PictureSelectionDialog(this);
        mPicSelectionDialog.setCancelable(true);
        mPicSelectionDialog.setCanceledOnTouchOutside(true);
        mPicSelectionDialog.setOwnerActivity(this);
        mPicSelectionDialog.show();
    }

    /**
     * Sends an implicit broadcast with this action and no extras after an avatar change.
     */
    public void bordCastEditHeadPortrait(){
        Intent intent = new Intent();
        intent.setAction("com.gn100.action.EDIT_HEAD_PORTRAIT");
        sendBroadcast(intent);
    }

    /**
     * Clears the cached images for all three avatar sizes on a background thread, reading the
     * login user when the thread runs, after updateUserInfo has stored the new large URL.
     */
    private void clearAvatarCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                User user = UserManager.getInstance().getLoginUser();
                GN100Image.clearCacheByUri(user.small);
                GN100Image.clearCacheByUri(user.medium);
                GN100Image.clearCacheByUri(user.large);
            }
        }).start();
    }

    /**
     * 跳转页面结果
     */
    public static final int CHOICE_RECEIVE_CODE = 15;
    /**
     * Request codes matched in onActivityResult alongside the image codes 0, 1 and 2.
     */
    public static final int CHOICE_GRADE_CODE = 14;
    public static final int REAL_NAME_CODE = 12;
    public static final int CITY_CODE = 13;
    public static final int NICK_NAME_CODE = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, so a cancelled crop uploads nothing and no
        // extra is read from a non-OK result.
        if (RESULT_OK != resultCode)
            return;

        switch (requestCode) {
            case REAL_NAME_CODE: // 跳转修改名字
                realName = data.getStringExtra("real_name_key");
                app.setProperty("user.realName", realName);
                tv_name.setText(realName);
                break;
            case CHOICE_GRADE_CODE://选择年级
                // The chosen grade label is cached and shown at once; nothing is sent to the
                // server here.
                grade = data.getStringExtra("selete_grade");
                app.setProperty("UserInfo.grade", grade);
                tv_grade.setText(grade);
                break;
            case SETTING_INTRO_CONDE://设置介绍

                break;
            case NICK_NAME_CODE: // 跳转修改昵称

                break;

            // A camera shot is written to the dialog's origUri, so the crop starts from that URI
            // instead of from data.
            case 1: // 拍照之后，裁剪图片
                startActionCrop(mPicSelectionDialog.origUri);
                return;

            case 2: // 从文件夹选择图片之后，裁剪图片
                startActionCrop(data.getData());
                return;
            // Code 0 is the crop result started by startActionCrop; the cropped file is now at
            // protraitPath.
            case 0:  // 上传头像
                uploadNewPhoto();
                break;

        }
    }

    /**
     * Starts the system crop activity for a square 1:1 crop scaled to CROP by CROP pixels.
     */
    private void startActionCrop(Uri fileUri) {
        Intent localIntent = new Intent("com.android.camera.action.CROP");
        localIntent.setDataAndType(fileUri,"image/*");
        // getUploadTempFile also sets protraitPath and protraitFile, which uploadNewPhoto relies
        // on later; it returns null and shows a tip when external storage is not mounted.
        localIntent.putExtra("output", getUploadTempFile(fileUri));
        localIntent.putExtra("crop", true);
        localIntent.putExtra("aspectX", 1);
        localIntent.putExtra("aspectY", 1);
        localIntent.putExtra("outputX", CROP);
        localIntent.putExtra("outputY", CROP);
        localIntent.putExtra("scale", true);
        localIntent.putExtra("scaleUpIfNeeded", true);
        // The read and write grants let the crop activity read the source image and write the
        // output URI.
        localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        localIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // 裁剪结果以请求码 0 返回
        startActivityForResult(localIntent, 0);
    }

    /**
     * Builds a timestamped target file under the gn100/portrait folder on external storage,
     * creating the folder if needed.
     */
    private Uri getUploadTempFile(Uri uri) {
        String filePath = "";
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so the path is set only when
        // external storage is usable.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/gn100/portrait/";

            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();// 创建文件夹
            }
        }

        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showErrorInfoTip("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }

        // The name follows gn100_crop_ plus a yyyyMMddHHmmss timestamp plus .jpg, so each crop
        // gets a new file unless two start within the same second.
        String timestamp = DateTimeUtil.getDateStringByPattern("yyyyMMddHHmmss");
        String origFileName = filePath + "gn100_crop_" + timestamp + ".jpg";
        protraitPath = origFileName;
        protraitFile = new File(protraitPath);

        return Uri.fromFile(protraitFile);
    }

    /*
    * 头像上传
    */
    private void uploadNewPhoto() {
        // Both the path and the file must exist; the path stays empty until a crop has been
        // started through getUploadTempFile.
        if (!TextUtils.isEmpty(protraitPath) && protraitFile.exists()) {
            protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath,
                    128, 128);
        } else {
            protraitBitmap = null;
            ToastUtil.showErrorInfoTip("图像不存在，上传失败");
        }

        // Nothing is uploaded when the thumbnail could not be loaded; the wait dialog is shown
        // only for a real upload and is hidden by mHandler.
        if (protraitBitmap != null) {


            DialogUtil.showWaitDialog(this, R.string.uploading, true);

            // The request sends the cropped file as the string returned by ImageUtils.GetImageStr,
            // not the thumbnail.
            String imgStr = ImageUtils.GetImageStr(protraitPath);
            TLog.log(TAG, imgStr);
            TLog.log(TAG, "" + imgStr.length());
            TLog.log(TAG, protraitPath);

            TwNetApi.saveUserHeadPortrait(String.valueOf(user.uid), imgStr, mHandler);
        }
    }
    /**
     * Fills the name, gender, school, birthday and grade labels only from AppContext properties,
     * so it shows whatever was last cached or saved.
     */
    private void throughSPFillData() {
        tv_name.setText(app.getProperty("user.realName"));
        tv_gender.setText(app.getProperty("UserInfo.sex"));
        tv_school.setText(app.getProperty("UserInfo.school"));
        String bir = app.getProperty("UserInfo.birthday");
        // A missing, empty or "0000-00-00" birthday is shown as "2003-01-01", the same day the
        // picker defaults to.
        if(bir!=null && !bir.equals("0000-00-00") && !bir.equals("")){
            tvBirthday.setText(bir);
        }else{
            tvBirthday.setText("2003-01-01");
        }
        tv_grade.setText(app.getProperty("UserInfo.grade"));

        app.getProperty("UserInfo.receive.tip");
        String address = app.getProperty("UserInfo.receive.address");
        app.getProperty("UserInfo.receive.realName");
        app.getProperty("UserInfo.receive.phone");
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(app.getProperty("UserInfo.provinces")) || app.getProperty("UserInfo.provinces").equals("null")) {

            sb.append("");

        } else {

            sb.append(app.getProperty("UserInfo.provinces"));
            if (TextUtils.isEmpty(app.getProperty("UserInfo.countrys"))) {
                sb.append(",");
                sb.append(app.getProperty("UserInfo.citys"));
            } else {
                if (TextUtils.isEmpty(app.getProperty("UserInfo.countrys"))) {
                    sb.append(",");
                    sb.append(app.getProperty("UserInfo.citys"));
                } else {
                    sb.append(",");
                    sb.append(app.getProperty("UserInfo.citys"));
                    sb.append(",");
                    sb.append(app.getProperty("UserInfo.countrys"));
                }
            }

        }
        if (TextUtils.isEmpty(address) || address.equals("null")) {
            sb.append("");
        } else {
            sb.append(","+
                    address);
        }

    }

    /*
       * 获取用户信息
       */
    public void requestStudentGN100() {
        // The response goes to getStundetHandler, which shows either the filled screen or the
        // retry state.
        TwNetApi.getStudentInfo(user.uid, getStundetHandler);
    }

    /*
    * 解析数据
    */
    private void processData(String responseString) {
        // Every result field is read without null checks, so a missing result or addressInfo
        // throws into getStundetHandler's catch.
        userInfo = new Gson().fromJson(responseString, UserInfo.class);

        nickName = userInfo.result.nickName;
        realName = userInfo.result.realName;
        sex = userInfo.result.sex;

        phoneNumber = userInfo.result.mobile;
        imgUrl = userInfo.result.image;
        school = userInfo.result.school;
        schoolId = userInfo.result.schoolId;//学校id
        schoolType = userInfo.result.schoolType;
        grade = userInfo.result.grade;
        gradeId = userInfo.result.gradeId; //年级id
        receiveName = userInfo.result.addressInfo.receiverUser;
        receivePhone = userInfo.result.addressInfo.tel;

        addressId = userInfo.result.addressId;
        provinces = userInfo.result.addressInfo.province;
        countrys = userInfo.result.addressInfo.country; //区

        citys = userInfo.result.addressInfo.city; // 城市
        receiveAddressId = userInfo.result.addressInfo.addressId;
        studentDesc = userInfo.result.desc;
        birthday = userInfo.result.birthday;

        // With province null the area is empty; otherwise it joins three parts, for example
        // province A, city B and country C give "A,B,C", and a null city or country appears as
        // "null".
        if (userInfo.result.addressInfo.province == null) {
            receiveArea = "";
        } else {
            receiveArea = userInfo.result.addressInfo.province + ","
                    + userInfo.result.addressInfo.city + "," + userInfo.result.addressInfo.country;
        }
        receiveAddress = userInfo.result.addressInfo.address;
        receiveTip = userInfo.result.addressInfo.remark;
        // Properties must be written before throughSPFillData, because the labels are read back
        // from them and not from these fields.
        upDateSPData();
        throughSPFillData();
        fillImg();
        user.large = imgUrl;
        UserManager.getInstance().updateUserInfo(user);
        clearAvatarCache();
    }

    /*
    * 更新SP数据
    */
    public void upDateSPData() {
        // The cached uid written here is what initView compares on the next visit. Values prefixed
        // with "" become the text "null" when absent, which is why throughSPFillData checks for
        // "null".
        app.setProperty("UserInfo.uid", "" + user.uid);
        app.setProperty("UserInfo.nickName", nickName);
        app.setProperty("user.realName", realName);
        app.setProperty("UserInfo.sex", sex);
        app.setProperty("user.mobile", phoneNumber);
        app.setProperty("user.large", imgUrl);
        app.setProperty("UserInfo.school", school);
        app.setProperty("UserInfo.schoolId", schoolId);
        app.setProperty("UserInfo.gradeId",gradeId);
        app.setProperty("UserInfo.grade", grade);
        app.setProperty("UserInfo.receive.realName", "" + receiveName);
        app.setProperty("UserInfo.receive.phone", "" + receivePhone);
        app.setProperty("UserInfo.receive.area", "" + receiveArea);
        app.setProperty("UserInfo.receive.address", "" + receiveAddress);
        app.setProperty("UserInfo.provinces", "" + provinces);
        app.setProperty("UserInfo.countrys", "" + countrys);
        app.setProperty("UserInfo.citys", "" + citys);
        app.setProperty("UserInfo.receive.tip", "" + receiveTip);
        app.setProperty("STUDENTINFO_DESC",studentDesc);
        app.setProperty("UserInfo.birthday",birthday);
    }

    /*
    * 填充头像
    */
    private void fillImg() {
        // Loads the avatar from the freshly parsed image URL, not from the cached property.
        GN100Image.updateCycleAvatarImageView(userInfo.result.image,head_img);
    }

    /*
    * 显示性别选择对话框
    */
    public void showGenderDialog() {
        // Keys 1 and 2 hold the two labels; the confirm listener receives the selected position
        // and value.
        HashMap<Integer, String> dataMap = new HashMap<Integer, String>();
        dataMap.put(1, "男");
        dataMap.put(2, "女");

        SingleSelectionDialog dialog = new SingleSelectionDialog(this, dataMap);
        dialog.setOnConfirmListener(new SingleSelectionDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, int position, String value) {
                // params is a shared field, so values set by earlier calls stay in it; sex is sent
                // as the selected position in string form.
                params.sex = String.valueOf(position);
                params.uid = String.valueOf(user.uid);
                DialogUtil.showWaitDialog(MineInfoActivity.this, "正在更新", false);
                requestSaveStudentInfoGN100(params);
                // Only the field changes here; mSaveStudentHandler copies it into the property and
                // refreshes the labels after a successful save.
                sex = value;
            }
        });

        // Preselects the first entry when the cached sex is "男", and the second in all other
        // cases, including an empty value.
        if (TextUtils.equals("男", app.getProperty("UserInfo.sex"))) {
            dialog.show(0);
        } else {
            dialog.show(1);
        }
    }


    public void requestSaveStudentInfoGN100(SetStudnetParams.Params params) {
        TwNetApi.setStudnetParams(params, mSaveStudentHandler);
    }

    /**
     * 保存学生信息监听
     */
    private TextHttpCallback mSaveStudentHandler = new TextHttpCallback() {
        // Save failure: the generic connection toast comes first, then the save-failed tip.
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            if (TDevice.hasInternet()) {
                ToastUtil.showLoadFailed();
            }else{
                ToastUtil.showNetworkError();
            }
            ToastUtil.showErrorInfoTip("保存失败");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            TLog.log(TAG, responseString + " ; onSuccess");
            // Any exception while checking the result, a null result included, is caught below and
            // shows the save-failed tip.
            Result result = StringUtil.jsonToObject(responseString,
                    Result.class);
            try {
                if (result.OK()) {
                    ToastUtil.showSuccessInfoTip("保存成功");
                    // On success the chosen sex label is cached, and throughSPFillData redraws
                    // every label from the properties.
                    if (sex != null) {
                        app.setProperty("UserInfo.sex", sex);
                    }
                    // 请求成功
                    throughSPFillData();
                } else {

                    ToastUtil.showErrorInfoTip("保存失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showErrorInfoTip("保存失败");
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 100: 相机权限请求
        if(requestCode == 100){
            // The camera starts only when exactly one permission was asked for and granted, and
            // only if the picture dialog exists.
            if(grantResults.length==1 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                if(mPicSelectionDialog!=null){
                    mPicSelectionDialog.startTakePhoto();
                }
            }else {
                ToastUtil.showToast("应用所需权限被拒绝，请允许后再尝试开启！");
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Puts the empty layout into its loading state over the content.
     */
    public void showNetworkLoading(){
        empty.setErrorType(2);
    }

    /**
     * Shows the error state, which getStundetHandler pairs with a tap-to-retry listener.
     */
    public void showNetworkLoadingError(){
        empty.setErrorType(1);
    }
    public void showView(){
        empty.dismiss();
    }


    /**
     * Registered on the application context, so onDestroy must unregister on that same context.
     */
    private void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_address_school");

        getApplication().registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass tears down, so no broadcast reaches this activity
        // after it is gone.
        getApplication().unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the "get_address_school" action is handled; it updates the cached address,
            // address id, school type and school name.
            if(intent.getAction().equals("get_address_school")){
                String result = intent.getStringExtra("city");
                if(result!=null)
                    app.setProperty("UserInfo.address", result);

                // The address id and school type are stored even when their extras are null, while
                // city and school name are kept only when present.
                addressId = intent.getStringExtra("address_id");
                app.setProperty("UserInfo.addressId", addressId);
                schoolType = intent.getStringExtra("school_type");
                app.setProperty("User.school.type",schoolType);
                String schoolName = intent.getStringExtra("school_name");
                school = schoolName;

                // A null school name leaves both the label and the cached school unchanged, even
                // though the school field has already been set to null.
                if(schoolName!=null){
                    tv_school.setText(schoolName);
                    app.setProperty("UserInfo.school", school);
                }

            }

        }
    };

    @Bind(R.id.tv_birthday)
    TextView tvBirthday;

    /**
     * Shows a non-cancelable wait dialog and saves only the birthday, using the login uid from
     * UserManager.
     */
    public void requestSaveBirthday(String birthday){
        DialogUtil.showWaitDialog(this, false);
        SetStudnetParams.Params params = new SetStudnetParams.Params();
        params.uid = String.valueOf(UserManager.getInstance().getLoginUid());
        params.birthday = birthday;
        // Tags the shared callback as a birthday save before the request, so onSuccess knows which
        // label and property to update.
        saveTextHttpCallback.setType(0,birthday);

        TwNetApi.setStudnetParams(params,saveTextHttpCallback);
    }

    /**
     * One instance serves every birthday save; setType must be called before each request it
     * handles.
     */
    SaveTextHttpCallback saveTextHttpCallback = new SaveTextHttpCallback();
    public class SaveTextHttpCallback extends TextHttpCallback{
        /**
         * Type 0 means birthday and is the only type that changes any state on success.
         */
        private int type; //0生日
        private String data;
        public void setType(int type,String data){
            this.type = type;
            this.data = data;
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("保存失败");
            if (TDevice.hasInternet()) {

                ToastUtil.showLoadFailed();
            }else{
                ToastUtil.showNetworkError();
            }
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            try {
                TLog.log(TAG,responseString);
                Result result = new Gson().fromJson(responseString,Result.class);
                // On code 0 the birthday field, property and label are all set to the saved
                // "yyyy-MM-dd" value; any other code shows the server's errMsg.
                if (result.code == 0) {
                    ToastUtil.showSuccessInfoTip("保存成功");
                    if(type==0){
                        birthday = data;
                        app.setProperty("UserInfo.birthday", birthday);
                        tvBirthday.setText(data);
                    }
                }else{
                    ToastUtil.showErrorInfoTip(result.errMsg);
                }
            } catch (JsonSyntaxException e) {
                ToastUtil.showErrorInfoTip("保存失败");
            }
        }
    }

    @Override
    public void finish(){
        // Once info has loaded and the network is up, the screen refuses to close while the cached
        // real name, sex or grade is empty and shows a tip for the first missing one; otherwise it
        // closes at once.
        if(flag && TDevice.isNetworkConnected()) {
            if (TextUtils.isEmpty(app.getProperty("user.realName"))) {
                ToastUtil.showErrorInfoTip("请填写姓名!");
                return;
            }
            if (TextUtils.isEmpty(app.getProperty("UserInfo.sex"))) {
                ToastUtil.showErrorInfoTip("请填写性别!");
                return;
            }
            if (TextUtils.isEmpty(app.getProperty("UserInfo.grade"))) {
                ToastUtil.showErrorInfoTip("请填写年级!");
                return;
            }
            super.finish();
        }else{
            super.finish();
        }
    }
}
