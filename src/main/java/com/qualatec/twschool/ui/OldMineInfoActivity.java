/*
 * Shows and edits the logged-in student's profile: avatar, nickname, real name, gender, phone,
 * school, grade, birthday, intro and delivery address. The values live as string properties on
 * AppContext. initView first paints them from those properties when they belong to the current
 * uid; then requestStudentGN100 fetches the profile, and processData stores it through
 * upDateSPData and repaints through throughSPFillData. Edits go out to child activities whose
 * results return in onActivityResult, to a broadcast receiver for the school choice, or straight
 * to the server through TwNetApi callbacks that update properties and views on success. The avatar
 * path runs the picker dialog, then a crop under request code 0, then uploadNewPhoto.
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
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.qualatec.twschool.util.FileUtil;
import com.qualatec.twschool.util.ImageUtils;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.CircleImageView;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.NoEmojiEditText;
import com.qualatec.twschool.widget.dialog.BirthdaySelectorDateDialog;
import com.qualatec.twschool.widget.dialog.PictureSelectionDialog;
import com.qualatec.twschool.widget.dialog.SingleSelectionDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;

public class OldMineInfoActivity extends BaseFragmentActivity {

    private final String TAG = MineInfoActivity.class.getCanonicalName();
    @Bind(R.id.go_back)
    RelativeLayout go_back;
    @Bind(R.id.phone_number)
    TextView phone_number;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_gender)
    TextView tv_gender;
    @Bind(R.id.head_img)
    CircleImageView head_img;
    @Bind(R.id.empty_layout) EmptyLayout empty;
    @Bind(R.id.bt_reset) Button bt_reset;
    @Bind(R.id.tv_school) TextView tv_school;
    @Bind(R.id.tv_grade) TextView tv_grade;
    @Bind(R.id.tv_receive) TextView tv_receive;
    @Bind(R.id.et_address_content) NoEmojiEditText et_address_content;
    @Bind(R.id.rl_et) RelativeLayout rl_et;
    //配送地址区域
    private String receiveName, receivePhone,provinces,countrys,citys, receiveAddress, receiveArea, receiveAddressId, receiveTip;



    /**
     * Request codes matched in onActivityResult. CHOICE_RECEIVE_CODE equals the literal 15 passed
     * when the address editor is opened from onClick.
     */
    public static final int NICK_NAME_CODE = 10;
    public static final int REAL_NAME_CODE = 12;
    public static final int CITY_CODE = 13;
    public static final int CHOICE_GRADE_CODE = 14;
    public static final int CHOICE_RECEIVE_CODE = 15;
    private static final  int CROP =128;
    /**
     * Kept after the dialog is shown because onActivityResult reads its origUri for the camera
     * result and onRequestPermissionsResult calls startTakePhoto on it.
     */
    private PictureSelectionDialog mPicSelectionDialog;
    /**
     * protraitFile and protraitPath are set together by getUploadTempFile when a crop starts, and
     * uploadNewPhoto reads them when the crop result arrives. protraitBitmap keeps the thumbnail
     * so the upload callback can show it once the server accepts the image.
     */
    private File protraitFile;
    private Bitmap protraitBitmap;
    private String protraitPath;
    private AppContext app;
    private String nickName;
    private String realName;
    private String sex;
    private String phoneNumber;
    private String imgUrl;
    /**
     * Logged-in user taken in initView. Its uid keys the fetch, upload and gender requests, and
     * its large avatar URL is rewritten after a fetch or an upload.
     */
    private User user;
    private String school,schoolId,schoolType, grade,gradeId, addressId;
    private UserInfo userInfo;
    private Address AddressBean;
    /**
     * One params object reused by every gender save; in this class only uid and sex are set on it.
     */
    private SetStudnetParams.Params params = new SetStudnetParams.Params();

    @Bind(R.id.ll_birthday)
    LinearLayout ll_birthday;//设置生日布局
    /**
     * Created on the first birthday tap and reused afterwards, so its listener is attached only
     * once.
     */
    private BirthdaySelectorDateDialog birthdaySelectorDateDialog;//生日弹窗
    /**
     * Birthday text from the server or from the last successful save, in the dash-separated form
     * that showSettingBirthday splits.
     */
    private String birthday;//生日
    @Bind(R.id.ll_setting_intro) LinearLayout llSettingIntro;
    @Bind(R.id.tv_birthday) TextView tvBirthday;
    @Bind(R.id.tv_intro) TextView tvDesc;

    /**
     * Request code for the intro editor; its result is handled in onActivityResult.
     */
    private static final int SETTING_INTRO_CONDE = 16;//设置简介
    private String studentDesc;//简介

    @Override
    protected int getLayoutId() {
        return R.layout.old_activity_main_info;
    }

    @Override
    public void initView() {
        app = AppContext.getInstance();
        user = UserManager.getInstance().getLoginUser();
        // The cached properties are used only if a uid was stored and it matches the logged-in
        // user; otherwise the loading state is shown. Integer.parseInt throws if the stored uid is
        // not numeric. After an avatar upload the stored uid is set to "0", so for any uid other
        // than 0 the next visit takes the loading branch.
        if (app.getProperty("UserInfo.uid")==null
                || user.uid!=Integer.parseInt(app.getProperty("UserInfo.uid"))){
            showNetworkLoading();
        }else{
            GN100Image.updateCycleAvatarImageView(app.getProperty("user.large"), head_img);
            TLog.log(TAG, app.getProperty("user.large") + " : img");
            throughSPFillData();
        }
        // The server fetch runs on both branches, so the cached values are only a first paint that
        // processData replaces.
        requestStudentGN100();

        go_back.setOnClickListener(this);
        llSettingIntro.setOnClickListener(this);
        ll_birthday.setOnClickListener(this);
        phone_number.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        head_img.setOnClickListener(this);
        bt_reset.setOnClickListener(this);
        tv_school.setOnClickListener(this);
        tv_grade.setOnClickListener(this);
        tv_receive.setOnClickListener(this);
        et_address_content.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The receiver registered here is unregistered in onDestroy, and both use the application
        // context.
        registerReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_reset:
                // The stored mobile number is handed to the password reset screen.
                UIHelper.showRetrievePwdActivity(OldMineInfoActivity.this, app.getProperty("user.mobile"),"重置密码");
                break;
            case R.id.ll_setting_intro:
                settingIntro();
                break;
            case R.id.head_img:
                showPictureSelectionDialog();
                break;
            case R.id.tv_gender:
                showGenderDialog();
                break;
            case R.id.tv_nickname:
                // An unset nickname property is passed as an empty string instead of null.
                UIHelper.showEditNicknameActivity(this,app.getProperty("UserInfo.nickName")!=null?app.getProperty("UserInfo.nickName"):"");
                break;
            case R.id.tv_name:
                UIHelper.showEditRealNameActivity(this,app.getProperty("user.realName"));
                break;
            case R.id.tv_school:
                UIHelper.showChoiceAreaActivity(this, app.getProperty("UserInfo.address"));
                break;
            case R.id.tv_receive:
            case R.id.et_address_content:
                // The current delivery fields are copied into a fresh Address for the editor. The
                // edited address comes back under CHOICE_RECEIVE_CODE, which equals the 15 passed
                // here.
                try {
                    Address address = new Address();
                    address.receiverUser = receiveName;
                    address.tel = receivePhone;
                    address.address = receiveAddress;
                    address.province=provinces;
                    address.country=countrys;
                    address.city=citys;
                    address.remark=receiveTip;
                    address.addressId=receiveAddressId;
                    UIHelper.gotoReceiveInfoActivity(OldMineInfoActivity.this, address , 15);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.go_back:
                // Goes through the overridden finish, which can refuse to close while required
                // fields are empty.
                finish();
                break;
            case R.id.tv_grade:
                // A grade needs a school, so with no school text the school chooser opens instead.
                // The grade chooser gets the stored grade if there is one, and otherwise the
                // stored school type, which the school receiver writes at the same time as it
                // clears the grade.
                if(!TextUtils.isEmpty(tv_school.getText().toString())){
                    if(!TextUtils.isEmpty(app.getProperty("UserInfo.grade"))){
                        UIHelper.showChoiceGradeActivity(this,app.getProperty("UserInfo.grade"));
                    }else{
                        UIHelper.showChoiceGradeActivity(this,app.getProperty("User.school.type"));
                    }

                }else{
                    UIHelper.showChoiceAreaActivity(this, app.getProperty("UserInfo.address"));
                }
                break;
            case R.id.ll_birthday:
                showSettingBirthday();
                break;
        }

    }

    //设置简介
    private void settingIntro() {
        // The intro editor's answer comes back in onActivityResult under SETTING_INTRO_CONDE.
        startActivityForResult(new Intent(getApplicationContext(),SettingIntroActivity.class),SETTING_INTRO_CONDE);
    }

    /**
     * 设置生日
     */
    private void showSettingBirthday() {
        if (birthdaySelectorDateDialog==null){
            birthdaySelectorDateDialog=new BirthdaySelectorDateDialog(this);
            birthdaySelectorDateDialog.setOnSettingListener(new BirthdaySelectorDateDialog.OnSettingListener() {
                @Override
                public void onSetting(int year, int month, int day) {
                    Log.d("mine_info","时间确定:"+year+" "+month+" "+day);
                    // Month and day are padded to two digits while the year is used as is. For
                    // example, month 3 and day 7 become "03" and "07".
                    String mon=month+"";
                    mon=month<10?"0"+month:month+"";
                    String d=day+"";
                    d=day<10?"0"+day:day+"";
                    requestSaveBirthday(year+"-"+mon+"-"+d);
                }
            });

        }

        String birthdayStr=birthday;
        // A missing birthday or the all-zero placeholder falls back to a fixed default, so the
        // split below yields three numeric parts. A stored value in any other shape makes parseInt
        // or args[2] throw.
        if(TextUtils.isEmpty(birthday)||TextUtils.equals("0000-00-00",birthday)){
            birthdayStr="2003-1-1";
        }
        String[] args=birthdayStr.split("-");
        int y=Integer.parseInt(args[0]);
        int m=Integer.parseInt(args[1]);
        int d=Integer.parseInt(args[2]);
        // The year range is set before setData so the preselected date falls inside the range.
        initDateDialog();
        birthdaySelectorDateDialog.setData(y,m,d);
        birthdaySelectorDateDialog.show();

    }

    /**
     * 初始化弹窗信息
     */
    private void initDateDialog() {
        Date date=new Date(DateTimeUtil.getNetworkTime());
        // Only the year is taken: formatting with "yyyy-M-d" and splitting on '-' leaves the year
        // at index 0. The dialog then gets the current year and the year 80 before it, so a
        // current year N gives the pair N and N-80.
        int currentYear=Integer.parseInt(new SimpleDateFormat("yyyy-M-d").format(date).split("-")[0]);
        birthdaySelectorDateDialog.setYear(currentYear+0,currentYear-80);
    }


    /**
     * 显示图片选择弹窗
     */
    private void showPictureSelectionDialog() {
        // A new dialog is built on every tap and replaces the field, so origUri and startTakePhoto
        // later refer to the most recently shown dialog.
        mPicSelectionDialog = new PictureSelectionDialog(this);
        mPicSelectionDialog.setCancelable(true);
        mPicSelectionDialog.setCanceledOnTouchOutside(true);
        mPicSelectionDialog.setOwnerActivity(this);
        mPicSelectionDialog.show();
    }

    /**
     * 广播修改头像
     */
    public void bordCastEditHeadPortrait(){
        Intent intent = new Intent();
        intent.setAction("com.gn100.action.EDIT_HEAD_PORTRAIT");
        // Sent after a successful avatar upload; the intent carries only the action, with no
        // extras.
        sendBroadcast(intent);
    }

    /**
     * 清楚头像缓存
     */
    private void clearAvatarCache(){
        // Runs off the main thread and reads the login user afresh, so it clears the small, medium
        // and large URLs as they stand when the thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //刷新界面时,立刻清除这个url的缓存,否则会导致刷新时从缓存里加载到原头像
                User user = UserManager.getInstance().getLoginUser();
                GN100Image.clearCacheByUri(user.small);
                GN100Image.clearCacheByUri(user.medium);
                GN100Image.clearCacheByUri(user.large);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled crop, picker or editor, is dropped here, so no
        // case below runs on a cancelled activity's data.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode){
            case NICK_NAME_CODE: //昵称
                // Nickname and real name are only stored and shown here; no server call is made
                // from this activity for them.
                nickName = data.getStringExtra("nick_name_key");
                app.setProperty("UserInfo.nickName", nickName);
                tv_nickname.setText(nickName);
                break;
            case REAL_NAME_CODE:
                realName = data.getStringExtra("real_name_key");
                app.setProperty("user.realName", realName);
                tv_name.setText(realName);
                break;
            case CHOICE_GRADE_CODE:
                grade = data.getStringExtra("selete_grade");
                app.setProperty("UserInfo.grade", grade);
                tv_grade.setText(grade);
                break;
            case CHOICE_RECEIVE_CODE:
                AddressBean = (Address) data.getSerializableExtra("key_address_info");
                if (AddressBean!=null){
                    receiveName=AddressBean.receiverUser;
                    receivePhone=AddressBean.tel;
                    provinces=AddressBean.province;
                    countrys=AddressBean.country;
                    citys=AddressBean.city;
                    receiveAddress=AddressBean.address;
                    receiveTip=AddressBean.remark;
                    // The stored area joins provinces, countrys and citys with commas, and drops
                    // the countrys part when it is empty.
                    if (TextUtils.isEmpty(countrys)) {
                        receiveArea = provinces + "," + citys;
                    }else{
                        receiveArea = provinces + "," + countrys + "," + citys;
                    }
                    app.setProperty("UserInfo.receive.realName", receiveName);
                    app.setProperty("UserInfo.receive.phone", receivePhone);
                    app.setProperty("UserInfo.receive.area", receiveArea);
                    app.setProperty("UserInfo.receive.address", receiveAddress);
                    app.setProperty("UserInfo.receive.tip",receiveTip);
                    tv_receive.setText(receiveName+"  "+receivePhone);
                    // The displayed address puts citys before countrys. For example, provinces P,
                    // citys C, countrys K and address A give "P,C,K,A"; with countrys empty they
                    // give "P,C,A".
                    StringBuilder sb = new StringBuilder();
                    sb.append(provinces);
                    if (TextUtils.isEmpty(countrys)){
                        sb.append(",");
                        sb.append(citys);
                    }else if (TextUtils.isEmpty(countrys)){
                        sb.append(",");
                        sb.append(citys);
                    }else {
                        sb.append(",");
                        sb.append(citys);
                        sb.append(",");
                        sb.append(countrys);
                    }
                    sb.append(",");
                    sb.append(receiveAddress);
                    // A remark is appended in full-width parentheses unless it is empty or the
                    // literal text "null".
                    if (!TextUtils.isEmpty(receiveTip)&&!receiveTip.equals("null")){
                        sb.append("（备注：");
                        sb.append(receiveTip);
                        sb.append("）");
                        et_address_content.setText(sb.toString());
                    }else{
                        et_address_content.setText(sb.toString());
                    }
                }
                break;
            case 0:
                // Request code 0 is the crop started by startActionCrop, whose output went to
                // protraitFile; uploadNewPhoto reads that file.
                uploadNewPhoto();
                break;
            case 1:
                startActionCrop(mPicSelectionDialog.origUri);// 拍照后裁剪
                break;
            case 2:
                startActionCrop(data.getData());// 选图后裁剪
                break;
            case SETTING_INTRO_CONDE:
                // The intro is only shown, not written to the properties. An empty intro leaves
                // the previous text on screen.
                String intro=data.getExtras().getString("INTRO_STRING");
                Log.d("mine_info","设置简介成功:"+intro);
                if(!TextUtils.isEmpty(intro)){
                    tvDesc.setText(intro);
                }
                break;
            default: break;
        }

    }

    /**
     * 剪裁图片
     */
    private void startActionCrop(Uri uri) {
        // Asks a crop activity for a square 128 by 128 image written to the URI from
        // getUploadTempFile. That call also sets protraitPath and protraitFile, which
        // uploadNewPhoto reads once the result arrives under request code 0.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("output", getUploadTempFile(uri)); // 专入目标文件
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 128);
        intent.putExtra("outputY", 128);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 0);// 剪裁图片返回的数据
    }

    /**
     * 获取保存上传头像图片的临时文件uri
     */
    private Uri getUploadTempFile(Uri data) {
        String storageState = Environment.getExternalStorageState();
        String savePath = "";
        // Without mounted external storage, savePath stays empty, a toast is shown and null is
        // returned. protraitPath and protraitFile then keep their previous values.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/gn100/portrait/";
            File savedir = new File(savePath);
            if (!savedir.exists())
                savedir.mkdirs();
        }
        if (TextUtils.isEmpty(savePath)) {
            ToastUtil.showErrorInfoTip("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }

        String timeStamp = DateTimeUtil.getDateStringByPattern("yyyyMMddHHmmss");
        // The source file's extension is reused for the crop file, with jpg as the fallback. For
        // example, a .png source gives gn100_crop_ plus a 14-digit timestamp plus .png. The path
        // is tried through getAbsolutePathFromNoStandardUri first and then getAbsoluteImagePath.
        String picPath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
        if(TextUtils.isEmpty(picPath))
            picPath = ImageUtils.getAbsoluteImagePath(this,data);
        String picFormat = FileUtil.getFileFormat(picPath);
        String filename = "gn100_crop_" + timeStamp + "." + (TextUtils.isEmpty(picFormat) ? "jpg":picFormat);
        protraitPath = savePath + filename;
        protraitFile = new File(protraitPath);
        return Uri.fromFile(protraitFile);
    }

    /**
     * 上传新照片
     */
    private void uploadNewPhoto() {
        // 获取头像缩略图
        if (!TextUtils.isEmpty(protraitPath) && protraitFile.exists()) {
            protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath, 128, 128);
        } else {
            protraitBitmap = null;
            ToastUtil.showErrorInfoTip("图像不存在，上传失败");
        }
        // The upload runs only when a thumbnail loaded. The image goes out as the string from
        // GetImageStr, and the wait dialog stays up until mHandler hides it on either outcome.
        if (protraitBitmap != null) {
            DialogUtil.showWaitDialog(this, R.string.uploading, true);
            String HeadImage = ImageUtils.GetImageStr(protraitPath);
            TLog.log(TAG, HeadImage);
            TLog.log(TAG, "" + HeadImage.length());
            TLog.log(TAG, protraitPath);
            TwNetApi.saveUserHeadPortrait(String.valueOf(user.uid), HeadImage, mHandler);
        }

    }

    /**
     * Repaints every profile field from AppContext properties alone, so it shows whatever
     * upDateSPData, a result handler or the receiver last stored. Values written with +"" hold the
     * text "null" when absent, which is why the receive-name, province, address and remark checks
     * also reject that text.
     */
    private void throughSPFillData(){
        tv_nickname.setText(app.getProperty("UserInfo.nickName"));
        tv_name.setText(app.getProperty("user.realName"));
        phone_number.setText(app.getProperty("user.mobile"));
        tv_gender.setText(app.getProperty("UserInfo.sex"));
        tv_school.setText(app.getProperty("UserInfo.school"));
        //生日
        String birthdayStr=app.getProperty("UserInfo.birthday");
        // A missing, empty or all-zero birthday is shown as a fixed default date instead of the
        // stored text.
        if(birthdayStr!=null && !birthdayStr.equals("0000-00-00") && !birthdayStr.equals("")) {
            tvBirthday.setText(birthdayStr);
        }else{
            tvBirthday.setText("2003-01-01");
        }
        //简介
        String desc =app.getProperty("STUDENTINFO_DESC");
        // An empty intro shows a "not filled in" placeholder.
        if(TextUtils.isEmpty(desc)){
            tvDesc.setText("未填写");
        }else{
            tvDesc.setText(desc);
        }
        //年级
        tv_grade.setText(app.getProperty("UserInfo.grade"));
        String receiveTip = app.getProperty("UserInfo.receive.tip");
        String receiveAddress = app.getProperty("UserInfo.receive.address");
        String receiveName = app.getProperty("UserInfo.receive.realName");
        String receivePhone = app.getProperty("UserInfo.receive.phone");
        if (TextUtils.isEmpty(receiveName) || receiveName.equals("null")){
            tv_receive.setText("还是空的");
        }else{
            tv_receive.setText(receiveName+" "+receivePhone);
        }

        StringBuilder sb = new StringBuilder();
        // Builds province, city, then country when present, then the street address, all joined by
        // commas. For example, province P, city C, empty country and address A give "P,C,A". With
        // no province, the address alone is shown with a leading comma, as ",A".
        if (TextUtils.isEmpty(app.getProperty("UserInfo.provinces")) || app.getProperty("UserInfo.provinces").equals("null")){
            sb.append("");
        }else {
            sb.append(app.getProperty("UserInfo.provinces"));
            if (TextUtils.isEmpty(app.getProperty("UserInfo.countrys"))){
                sb.append(",");
                sb.append(app.getProperty("UserInfo.citys"));
            }else if (TextUtils.isEmpty(app.getProperty("UserInfo.countrys"))){
                sb.append(",");
                sb.append(app.getProperty("UserInfo.citys"));
            }else {
                sb.append(",");
                sb.append(app.getProperty("UserInfo.citys"));
                sb.append(",");
                sb.append(app.getProperty("UserInfo.countrys"));
            }
        }
        if (TextUtils.isEmpty(receiveAddress) || receiveAddress.equals("null")){
            sb.append("");
        }else {
            sb.append(",");
            sb.append(receiveAddress);
        }
        if (!TextUtils.isEmpty(receiveTip)&&!receiveTip.equals("null")){
            sb.append("（备注：");
            sb.append(receiveTip);
            sb.append("）");
            et_address_content.setText(sb.toString());
        }else{
            et_address_content.setText(sb.toString());
        }
    }

    /**
     * 上传个人头像
     */
    private TextHttpCallback mHandler = new TextHttpCallback(){
        // Both callbacks hide the wait dialog opened in uploadNewPhoto. A failure shows a second
        // toast chosen by whether the device has internet.
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("更换失败");
            if(TDevice.hasInternet())
                ToastUtil.showLoadFailed();
            else
                ToastUtil.showNetworkError();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            try{
                TLog.log(TAG, responseString);
                Gson gson  = new Gson();
                // A JsonSyntaxException is caught and reported as a failed change.
                SetUserHead info = gson.fromJson(responseString, SetUserHead.class);
                if(info.code==0){
                    // Writing "0" as the stored uid makes initView treat the cache as stale on the
                    // next visit for any real uid, so the profile is reloaded before cached values
                    // are shown.
                    app.setProperty("UserInfo.uid", 0+"");
                    ToastUtil.showSuccessInfoTip("更换成功");
                    // Only a non-null result updates the stored avatar URL. The broadcast, the
                    // preview bitmap and the cache clearing run on every code-0 reply.
                    if(info.result!=null){
                        user.large = info.result.url;
                        UserManager.getInstance().updateUserInfo(user);
                    }
                    bordCastEditHeadPortrait();
                    head_img.setImageBitmap(protraitBitmap);
                    clearAvatarCache();
                }else{
                    ToastUtil.showErrorInfoTip("更换失败");
                }
            }catch (JsonSyntaxException e){
                ToastUtil.showErrorInfoTip("更换失败");
            }
        }
    };

    /**
     * 请求用户信息
     */
    private boolean flag = false;
    /**
     * flag turns true only after processData finishes without throwing, and finish uses it to
     * decide whether to enforce required fields. Any exception from parsing, or from a missing
     * nested object in the response, lands in the catch and shows the error state with a
     * tap-to-retry handler, just as a network failure does.
     */
    private TextHttpCallback getStundetHandler = new TextHttpCallback(){
        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            try {
                showView();
                processData(s);
                flag = true;
            }catch (Exception e){
                showNetworkLoadingError();
                empty.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNetworkLoading();
                        requestStudentGN100();
                    }
                });
            }

        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            showNetworkLoadingError();
            empty.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry puts the layout back in the loading state and repeats the same fetch
                    // with the same handler.
                    showNetworkLoading();
                    requestStudentGN100();
                }
            });
        }
    };

    public void requestStudentGN100(){
        TwNetApi.getStudentInfo(user.uid, getStundetHandler);
    }

    private void processData(String result){
        // Both userInfo.result and its addressInfo must be present; a missing one throws here and
        // is handled by the caller's catch. The fields are copied first, then stored through
        // upDateSPData, and only then painted through throughSPFillData, which reads the
        // properties and not these fields.
        userInfo = new Gson().fromJson(result, UserInfo.class);
        nickName = userInfo.result.nickName;
        realName = userInfo.result.realName;
        sex = userInfo.result.sex;
        phoneNumber = userInfo.result.mobile;
        imgUrl = userInfo.result.image;
        school = userInfo.result.school;
        schoolId = userInfo.result.schoolId;
        schoolType = userInfo.result.schoolType;
        grade = userInfo.result.grade;
        gradeId = userInfo.result.gradeId;

        receiveName = userInfo.result.addressInfo.receiverUser;
        receivePhone = userInfo.result.addressInfo.tel;
        addressId = userInfo.result.addressId;
        provinces = userInfo.result.addressInfo.province;
        countrys = userInfo.result.addressInfo.country;
        citys = userInfo.result.addressInfo.city;
        receiveAddressId = userInfo.result.addressInfo.addressId;

        studentDesc = userInfo.result.desc;
        birthday = userInfo.result.birthday;

        // This area string orders province, city, country, and is empty when the province is null.
        if (userInfo.result.addressInfo.province==null){
            receiveArea = "";
        }else {
            receiveArea = userInfo.result.addressInfo.province + "," + userInfo.result.addressInfo.city + "," + userInfo.result.addressInfo.country;
        }
        receiveAddress = userInfo.result.addressInfo.address;
        receiveTip=userInfo.result.addressInfo.remark;
        upDateSPData();
        throughSPFillData();
        fillImg();
        // The server's avatar URL replaces user.large before the cache for the user's URLs is
        // cleared.
        user.large = imgUrl;
        UserManager.getInstance().updateUserInfo(user);
        clearAvatarCache();
    }

    //保存用户信息到偏好设置
    public void upDateSPData() {
        // Values joined with +"" are stored as the text "null" when absent, which the display code
        // filters out. Nickname, real name, sex, mobile, image, school, grade, intro and birthday
        // are passed through unchanged.
        app.setProperty("UserInfo.uid", user.uid + "");
        app.setProperty("UserInfo.nickName", nickName);
        app.setProperty("user.realName", realName);
        app.setProperty("UserInfo.sex", sex);
        app.setProperty("user.mobile", phoneNumber);
        app.setProperty("user.large", imgUrl);
        app.setProperty("UserInfo.school", school);
        app.setProperty("UserInfo.schoolId", schoolId);
        app.setProperty("UserInfo.gradeId", gradeId);
        app.setProperty("UserInfo.grade", grade);
        app.setProperty("UserInfo.receive.realName", receiveName+"");
        app.setProperty("UserInfo.receive.phone", receivePhone+"");
        app.setProperty("UserInfo.receive.area",receiveArea+"");
        app.setProperty("UserInfo.receive.address", receiveAddress+"");
        app.setProperty("UserInfo.provinces",provinces+"");
        app.setProperty("UserInfo.countrys",countrys+"");
        app.setProperty("UserInfo.citys",citys+"");
        app.setProperty("UserInfo.receive.tip",receiveTip+"");
        app.setProperty("STUDENTINFO_DESC", studentDesc);
        app.setProperty("UserInfo.birthday",birthday);
    }

    private void fillImg(){
        // Loads the avatar from the URL in the fetched profile, not from the stored user.large
        // property.
        GN100Image.updateCycleAvatarImageView(userInfo.result.image, head_img);
    }

    /**
     * 选择性别
     */
    public void showGenderDialog() {
        // Keys 1 and 2 map to the two gender labels shown in the selection dialog.
        HashMap<Integer, String> selectMap = new HashMap<>();
        selectMap.put(1, "男");
        selectMap.put(2, "女");
        SingleSelectionDialog genderDialog = new SingleSelectionDialog(this, selectMap);
        genderDialog.setOnConfirmListener(new SingleSelectionDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, int pos, String showText) {
                // The selected pos is sent as the sex value on the shared params. The label text
                // is kept in sex, for mSaveStudentHandler to store only after the server confirms.
                params.sex = String.valueOf(pos);
                params.uid = String.valueOf(user.uid);
                DialogUtil.showWaitDialog(OldMineInfoActivity.this, "正在更新", false);
                requestSaveStudentInfoGN100(params);
                sex = showText;
            }
        });
        genderDialog.show();
    }

    /**
     * 保存学生信息
     */
    public void requestSaveStudentInfoGN100(SetStudnetParams.Params params) {
        TwNetApi.setStudnetParams(params, mSaveStudentHandler);
    }
    private TextHttpCallback mSaveStudentHandler = new TextHttpCallback(){
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            if(TDevice.hasInternet())
                ToastUtil.showLoadFailed();
            else
                ToastUtil.showNetworkError();
            ToastUtil.showErrorInfoTip("保存失败");
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            DialogUtil.hideWaitDialog();
            TLog.log(TAG, s + " ; onSuccess");
            // The parse result is used inside the try, so a null or malformed result lands in the
            // catch and shows the same failure toast. On success the cached sex is written only if
            // set, and then all fields are repainted from the properties.
            Result result = StringUtil.jsonToObject(s, Result.class);
            try{
                if(result.OK()){
                    ToastUtil.showSuccessInfoTip("保存成功");
                    if(sex != null)
                        app.setProperty("UserInfo.sex", sex);
                    throughSPFillData();
                }else{
                    ToastUtil.showErrorInfoTip("保存失败");
                }
            }catch (Exception e){
                e.printStackTrace();
                ToastUtil.showErrorInfoTip("保存失败");
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 100: //相机权限
                // Request code 100 is the camera permission. The photo starts only if exactly one
                // result came back and it is granted.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if (mPicSelectionDialog!=null)
                        mPicSelectionDialog.startTakePhoto();
                }else{
                    ToastUtil.showToast("应用所需权限被拒绝，请允许后再尝试开启！");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showNetworkLoading(){
        // showNetworkLoading and showNetworkLoadingError pass different error types to
        // EmptyLayout, and showView dismisses it once data has arrived.
        empty.setErrorType(2);
    }
    public void showNetworkLoadingError(){
        empty.setErrorType(1);
    }

    public void showView(){
        empty.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the application context, matching the context used in registerReceiver.
        getApplication().unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_address_school");
        getApplication().registerReceiver(mReceiver,filter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // city is stored only when present, while address_id and school_type are stored as
            // received. A new school name clears the grade on screen and in the properties, so the
            // next grade tap passes the school type to the grade chooser instead of an old grade.
            if (intent.getAction().equals("get_address_school")){
                String c = intent.getStringExtra("city");
                if (c!=null){
                    app.setProperty("UserInfo.address",c);
                }
                addressId = intent.getStringExtra("address_id");
                app.setProperty("UserInfo.addressId",addressId);
                schoolType = intent.getStringExtra("school_type");
                app.setProperty("User.school.type", schoolType);
                school = intent.getStringExtra("school_name");
                if (school!=null){
                    tv_school.setText(school);
                    app.setProperty("UserInfo.school", school);
                    tv_grade.setText("");
                    app.setProperty("UserInfo.grade", "");
                }
            }
        }
    };

    //设置生日
    SaveTextHttpCallback saveTextHttpCallback = new SaveTextHttpCallback();
    /**
     * One shared instance serves every birthday save. setType records the request kind and value
     * before the call, and onSuccess applies that value only when the server returns code 0. Type
     * 0, the birthday, is the only kind handled.
     */
    public class SaveTextHttpCallback extends TextHttpCallback{

        private int type;
        private String data;

        //0-生日
        public void setType(int type,String data) {
            this.type = type;
            this.data=data;
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("保存失败");
            if(TDevice.hasInternet())
                ToastUtil.showLoadFailed();
            else
                ToastUtil.showNetworkError();
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            DialogUtil.hideWaitDialog();
            try{
                TLog.log(TAG, s);
                Gson gson  = new Gson();
                Result info = gson.fromJson(s, Result.class);
                if(info.code==0){
                    ToastUtil.showSuccessInfoTip("保存成功");
                    switch (type){
                        case 0:
                            birthday=data;
                            app.setProperty("UserInfo.birthday", birthday);
                            tvBirthday.setText(birthday);
                            break;
                    }
                }else{
                   // A non-zero code shows the server's own errMsg instead of the fixed failure
                   // text.
                   ToastUtil.showErrorInfoTip(info.errMsg);
                }
            }catch (JsonSyntaxException e){
                ToastUtil.showErrorInfoTip("保存失败");
            }
        }
    }



    public void requestSaveBirthday(String date){
        DialogUtil.showWaitDialog(this,false);
        // Uses a fresh params holding only uid and birthday, separate from the gender params
        // field. The date is the padded string built in the dialog listener.
        SetStudnetParams.Params params = new SetStudnetParams.Params();
        params.uid= String.valueOf(UserManager.getInstance().getLoginUid());
        params.birthday = date;
        saveTextHttpCallback.setType(0,date);
        TwNetApi.setStudnetParams(params, saveTextHttpCallback);
    }

    @Override
    public void finish() {
        // Required fields are enforced only once the profile has loaded and the device is online;
        // otherwise the screen closes freely. An empty nickname, real name, sex, school or grade
        // in the properties shows a toast and returns without calling super.finish, so go_back
        // leaves the user on this screen.
        if (flag && TDevice.isNetworkConnected()){
            if(TextUtils.isEmpty(app.getProperty("UserInfo.nickName"))){
                ToastUtil.showErrorInfoTip("请填写昵称!");
                return;
            }
            if(TextUtils.isEmpty(app.getProperty("user.realName"))){
                ToastUtil.showErrorInfoTip("请填写姓名!");
                return;
            }
            if(TextUtils.isEmpty(app.getProperty("UserInfo.sex"))){
                ToastUtil.showErrorInfoTip("请填写性别!");
                return;
            }
            if(TextUtils.isEmpty(app.getProperty("UserInfo.school"))){
                ToastUtil.showErrorInfoTip("请填写所在学校!");
                return;
            }
            if(TextUtils.isEmpty(app.getProperty("UserInfo.grade"))){
                ToastUtil.showErrorInfoTip("请填写所在年级!");
                return;
            }
        }
        super.finish();
    }
}
