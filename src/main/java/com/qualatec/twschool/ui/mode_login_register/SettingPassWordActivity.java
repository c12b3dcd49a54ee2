/*
 * Lets a user enter a name, a password and a grade, and for registration sends them together with
 * the phone number and SMS code from the launching intent. The text watchers and the grade result
 * keep mName, mPassWord and mGradeId current, so refreshButton enables Complete only when all
 * three are filled. On Complete, checkInfo validates the input and registerHttpAciton registers;
 * on success it logs in with the same phone and password, then broadcasts and opens the main
 * screen. In login mode the avatar row opens a picture dialog, and the chosen image is cropped to
 * a temp file and uploaded through mHandler.
 */
package com.qualatec.twschool.ui.mode_login_register;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import com.qualatec.twschool.bean.LoginResult;
import com.qualatec.twschool.bean.SetUserHead;
import com.qualatec.twschool.bean.User;
import com.qualatec.twschool.ui.mode_login_register.http_action.RegisterHttpAciton;
import com.qualatec.twschool.ui.mode_login_register.http_action.UserLoginHttpAction;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.FileUtil;
import com.qualatec.twschool.util.ImageUtils;
import com.qualatec.twschool.util.SimpleTextWatcher;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.CircleImageView;
import com.qualatec.twschool.widget.dialog.PictureSelectionDialog;

import java.io.File;

import org.apache.http.Header;

/**
 * 注册/忘记密码时设置密码 界面
 */
public class SettingPassWordActivity extends BaseFragmentActivity {

    /**
     * Side length in pixels of the square crop output and of the thumbnail loaded for upload.
     */
    private static final int CROP = 128;
    @Bind(R.id.circle_image)
    CircleImageView circleImage;
    @Bind(R.id.setting_picture)
    RelativeLayout settingPicture;
    @Bind(R.id.et_password)
    AutoCompleteTextView etPassword;
    @Bind(R.id.et_name)
    AutoCompleteTextView etName;
    @Bind(R.id.btn_complete)
    Button btnComplete;
    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.tv_grade)
    TextView tvGrade;

    /**
     * getUploadTempFile sets protraitPath and protraitFile together before the crop starts, and
     * uploadNewPhoto reads both when the crop result arrives. The thumbnail loaded there is kept
     * here and shown after a successful upload.
     */
    private Bitmap protraitBitmap;
    private String protraitPath;
    // 头像文件
    private File protraitFile;
    /**
     * 类型：0为登录，其余为注册
     */
    private int mType;

    /**
     * These mirror the two text fields for refreshButton; mPassWord is also the password used for
     * the login that follows registration.
     */
    private String mName;
    private String mPassWord;


    public static class TYPE {
        /**
         * 设置登录密码
         */
        public static final int LOGIN_TYPE = 0;
        /**
         * 设置注册密码
         */
        public static final int REGISTER_TYPE = 1;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_complete:
                clickComplete();
                break;

            // Reached only in login mode, because initData sets this listener on settingPicture
            // only for LOGIN_TYPE.
            case R.id.setting_picture:
                settingPictureClick();
                break;

            case R.id.go_back:
                finish();
                break;

            case R.id.tv_grade:
                UIHelper.showChoiceGradeActivity(this, null);
                break;
            default:

                break;
        }
    }

    private String smsCode;

    /**
     * Reads name and password from the fields again instead of using mName and mPassWord. Only
     * non-login types send a request here.
     */
    private void clickComplete() {
        boolean infoRight = checkInfo();
        if (!infoRight)
            return;
        String name = etName.getText().toString();
        String passWord = etPassword.getText().toString();
        if (mType != TYPE.LOGIN_TYPE) {
            // 注册操作
            DialogUtil.showWaitDialog(this, R.string.progress_check_verification_code, false);
            // The phone and SMS code come from initData and the grade id from the grade result;
            // refreshButton keeps Complete disabled until mGradeId is set.
            registerHttpAciton.requestHttp(mPhone, smsCode, passWord, name, mGradeId);
        }
    }


    /**
     * Checks run in this order: network, non-empty name, no space in the password, then a password
     * length of at least 6. The first failure shows its toast and returns false. For example, "abc
     * 12" fails on the space before the length check, and "abc12" fails as 5 characters.
     */
    private boolean checkInfo() {
        String name = etName.getText().toString();
        mPassWord = etPassword.getText().toString();
        // A network type equal to NET_ERROR (0) stops the checks before any input is examined.
        if (TDevice.getNetworkType() == NET_ERROR) {
            ToastUtil.showErrorInfoTip(getString(R.string.net_error));
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showErrorInfoTip(getString(R.string.input_name_error));
            return false;
        }
        if (mPassWord.contains(" ")) {
            ToastUtil.showErrorInfoTip(getString(R.string.input_pass_error2));
            return false;
        }
        if (TextUtils.isEmpty(mPassWord) || mPassWord.length() < 6) {
            ToastUtil.showErrorInfoTip(getString(R.string.input_pass_error));
            return false;

        }

        return true;
    }

    private User user = null;

    public static final String EXTRA_KEY_ENABLE_BACK = "EXTRA_KEY_ENABLE_BACK";
    public static final String EXTRA_KEY_REQUEST_CODE = "EXTRA_KEY_REQUEST_CODE";

    public static final int REQUEST_CODE_INIT = 0;


    /**
     * 设置头像
     */
    private void settingPictureClick() {

        // A new dialog is made on each click. It is kept in mPicSelectionDialog because
        // onActivityResult reads its origUri and the permission result calls startTakePhoto on it.
        mPicSelectionDialog = new PictureSelectionDialog(this);
        mPicSelectionDialog.setCancelable(true);
        mPicSelectionDialog.setCanceledOnTouchOutside(true);
        mPicSelectionDialog.setOwnerActivity(SettingPassWordActivity.this);
        mPicSelectionDialog.show();

    }


    private PictureSelectionDialog mPicSelectionDialog;

    @Override
    public void initData() {
        super.initData();
        // A missing extra defaults to 1 (REGISTER_TYPE), so the SMS code and phone are read unless
        // LOGIN_TYPE is passed.
        mType = getIntent().getIntExtra("SETTING_PASS_WORD_TYPE", 1);
        switch (mType) {
            case TYPE.LOGIN_TYPE:
                // user is set only here. uploadNewPhoto needs its uid, and the upload path can
                // only be reached in this mode.
                user = UserManager.getInstance().getLoginUser();
                // Only a logged-in user can upload a new picture.
                settingPicture.setOnClickListener(this);
                break;

            default:
                smsCode = getIntent().getStringExtra("SMS_CODE");
                mPhone = getIntent().getStringExtra("REGISTER_PHONE");

                break;

        }
    }

    private final TextWatcher mNicknameWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(
                CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // A name with any Chinese character is limited to 10 characters; any other name is
            // limited to 50.
            if (StringUtil.isContainChinese(s.toString())) {
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            } else {
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            }
            String str = etName.getText().toString();
            // Removes every space. setText fires this watcher again, but the second pass finds no
            // spaces and does not set the text again. For example, "Li Ming" becomes "LiMing".
            String trimmedStr = str.replace(" ", "");
            if (!str.equals(trimmedStr)) {
                etName.setText(trimmedStr);
            }
            // Moves the cursor to the end after setText, which would otherwise reset it.
            etName.setSelection(etName.length());

            mName = etName.getText().toString();
            refreshButton();
        }
    };

    private final TextWatcher mPassWordWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(
                CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            mPassWord = etPassword.getText().toString();
            refreshButton();
        }
    };

    private String mPhone;
    private String mGradeId;


    private void refreshButton() {
        // Password length is not checked here; checkInfo checks it on Complete.
        if (TextUtils.isEmpty(mPassWord) || TextUtils.isEmpty(mName) || TextUtils.isEmpty(mGradeId)) {
            btnComplete.setEnabled(false);
        } else {
            btnComplete.setEnabled(true);
        }
    }


    @Override
    public void initView() {
        super.initView();
        etName.addTextChangedListener(mNicknameWatcher);
        etPassword.addTextChangedListener(mPassWordWatcher);
        btnComplete.setOnClickListener(this);
        // Starts disabled because the password, name and grade id are all empty until typed or
        // chosen.
        btnComplete.setEnabled(false);
        goBack.setOnClickListener(this);
        tvGrade.setOnClickListener(this);
    }


    private TextHttpCallback mHandler = new TextHttpCallback() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("更换失败");
            if (TDevice.hasInternet())
                ToastUtil.showErrorInfoTip(getString(R.string.loading_failed));
            else
                ToastUtil.showErrorInfoTip(getString(R.string.network_error));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            DialogUtil.hideWaitDialog();
            SetUserHead retUserHead = null;
            Gson gson = new Gson();
            try {
                retUserHead = gson.fromJson(responseString, SetUserHead.class);
                // Code 0 is handled as success. Any other code, or JSON that fails to parse, shows
                // the change-picture error.
                if (retUserHead.code == 0) {

                    AppContext.getInstance().setProperty("UserInfo.uid", "0");
                    ToastUtil.showErrorInfoTip(getString(R.string.change_picture_succeed));
                    clearAvatarCache();
                    if (retUserHead.result != null) {
                        AppContext.getInstance();
                        User userObj = UserManager.getInstance().getLoginUser();
                        // Only the large URL is replaced with the returned one; small and medium
                        // keep their old values.
                        userObj.large = retUserHead.result.url;
                        UserManager.getInstance().updateUserInfo(userObj);
                    }
                    bordCastEditHeadPortrait();
                    // Shows the thumbnail loaded in uploadNewPhoto rather than fetching the
                    // returned URL.
                    circleImage.setImageBitmap(protraitBitmap);

                } else {
                    ToastUtil.showErrorInfoTip(getString(R.string.change_picture_error));
                }
            } catch (JsonSyntaxException e) {
                ToastUtil.showErrorInfoTip(getString(R.string.change_picture_error));
            }

        }
    };

    private int NET_ERROR = 0;

    /**
     * 头像改变广播
     */
    public void bordCastEditHeadPortrait() {
        android.content.Intent intent = new android.content.Intent();
        intent.setAction("com.gn100.action.EDIT_HEAD_PORTRAIT");
        sendBroadcast(intent);
    }

    /**
     * 修改成新的头像后，原来的缓存就没用了，要把原来的删除掉
     *
     */
    private void clearAvatarCache() {
        // 清除之前的图片缓存
        // Reads the login user now, before updateUserInfo(), and clears on a background thread.
        User user = UserManager.getInstance().getLoginUser();
        final String small = user.small;
        final String medium = user.medium;
        final String large = user.large;
        // The three URLs are copied to finals before the user is updated, so the thread clears the
        // cache entries for the old addresses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GN100Image.clearCacheByUri(small);
                GN100Image.clearCacheByUri(medium);
                GN100Image.clearCacheByUri(large);
            }
        }).start();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 100:

                // Counts as granted only when exactly one result is present and it is granted; an
                // empty result array shows the denied toast.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (null != mPicSelectionDialog) {
                        mPicSelectionDialog.startTakePhoto();
                    }

                } else {

                    ToastUtil.showToast("应用所需权限被拒绝，请允许后再尝试开启！");

                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_passwrod;
    }

    /**
     * 注册成功后自动登录
     */
    RegisterHttpAciton registerHttpAciton = new RegisterHttpAciton() {
        @Override
        public void registerSuccess() {
            DialogUtil.showWaitDialog(SettingPassWordActivity.this, R.string.register_login, false);
            // Logs in with the registration phone and the password that checkInfo stored in
            // mPassWord.
            userLoginHttpAction.requestHttp(mPhone, mPassWord);
        }
    };

    /**
     * 请求数据过程
     */
    UserLoginHttpAction userLoginHttpAction = new UserLoginHttpAction() {
        /**
         * 登录成功后，发送用户变更广播并跳转到主页面
         *
         * @param loginResult
         */
        @Override
        protected void loginSuccess(LoginResult loginResult) {
            // The broadcasts are sent first, then the main screen is opened.
            handleLoginSuccess();
            UIHelper.goMainActivity(getApplicationContext(), "", "");
        }
    };


    private void handleLoginSuccess() {
        Intent intent = new Intent("com.gn100.action.REGISTER_SUCCESS");
        // The register-success broadcast carries REQUEST_CODE_INIT (0) under
        // EXTRA_KEY_REQUEST_CODE.
        intent.putExtra(EXTRA_KEY_REQUEST_CODE, REQUEST_CODE_INIT);
        sendBroadcast(intent);
        sendBroadcast(new Intent("com.gn100.action.USER_CHANGE"));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        TLog.log(TAG, "回传数据:" + requestCode);
        // Results that are not OK are ignored, including a cancelled crop.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 1:
                // Codes 1 and 2 both crop an image: code 1 uses the dialog's origUri and code 2
                // uses the URI in data. startActionCrop returns its result as code 0, which
                // triggers the upload.
                startActionCrop(mPicSelectionDialog.origUri);

                break;


            case 0:
                uploadNewPhoto();
                break;

            case 2:

                startActionCrop(data.getData());
                break;
            case 14:

                // Code 14 carries the grade name for display and its id for registration.
                // refreshButton runs again because mGradeId has just changed.
                String selectGrade = data.getStringExtra("selete_grade");
                mGradeId = data.getStringExtra("selete_grade_id");
                tvGrade.setText(selectGrade);
                refreshButton();
                break;
        }

    }

    private String TAG = SettingPassWordActivity.class.getSimpleName();


    private void uploadNewPhoto() {
        // protraitPath is checked first, so protraitFile, which is set along with it, is not read
        // when no crop target was created.
        if (!TextUtils.isEmpty(protraitPath) && protraitFile.exists()) {
            protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath, CROP, CROP);
        } else {
            protraitBitmap = null;
            ToastUtil.showErrorInfoTip("图像不存在，上传失败");
        }

        if (protraitBitmap != null) {
            DialogUtil.showWaitDialog(this, R.string.uploading, true);
            // The image file at protraitPath is converted by ImageUtils.GetImageStr into the
            // string sent as the avatar.
            String avatar = ImageUtils.GetImageStr(protraitPath);
            // 保存用户的图像
            TwNetApi.saveUserHeadPortrait(String.valueOf(user.uid),
                    avatar,
                    mHandler);
        }
    }


    /**
     * 裁剪图片
     *
     * @param sourceUri 图片的uri
     */
    private void startActionCrop(Uri sourceUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 源图像路径
        intent.setDataAndType(sourceUri, "image/*");
        // 输出文件保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(sourceUri));
        intent.putExtra("crop", true);
        // 输出图像规格
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The output is a 128 by 128 square, matching the 1:1 aspect set above.
        intent.putExtra("outputX", CROP);
        intent.putExtra("outputY", CROP);
        // 是否放大当前图像
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // Request code 0 routes the cropped result to uploadNewPhoto through onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * 获取上传图片的临时File
     *
     * @return 临时图片的文件
     */
    private Uri getUploadTempFile(Uri uri) {
        String storageState = Environment.getExternalStorageState();
        String savePath = "";
        // 判断是否挂在了SD卡
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            // The portrait folder under external storage is created if it does not exist.
            savePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/gn100/portrait/";
            File savedir = new File(savePath);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        }

        // 没有挂在SD卡，无法保存文件
        if (TextUtils.isEmpty(savePath)) {
            ToastUtil.showErrorInfoTip("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
        // The name is gn100_crop_ plus a yyyyMMddHHmmss timestamp plus the source's extension,
        // such as gn100_crop_<timestamp>.png for a PNG source, or jpg when no extension is found.
        String timeStamp = DateTimeUtil.getDateStringByPattern("yyyyMMddHHmmss");
        String filename = "gn100_crop_" + timeStamp;
        // Tries the resolver for non-standard URIs first and falls back to getAbsoluteImagePath
        // when that returns an empty path.
        String absolutePathFromUri = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
        String fileFormat = FileUtil.getFileFormat(TextUtils.isEmpty(absolutePathFromUri)
                ? ImageUtils.getAbsoluteImagePath(this, uri)
                : absolutePathFromUri);
        if (TextUtils.isEmpty(fileFormat))
            fileFormat = "jpg";
        filename = filename + "." + fileFormat;
        savePath = savePath + filename;
        // 生成图像所使用的路径
        protraitFile = new File(savePath);
        protraitPath = savePath;
        return Uri.fromFile(protraitFile);
    }
}
