package com.qualatec.twschool.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.twschool.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 头像选择：拍照 / 从相册选择 / 取消, shown at the bottom of the screen.
 * <p>
 * Results come back to the activity that opened it:
 * <ul>
 * <li>拍照: the camera writes the picture to origUri and returns with request code 1. Without
 * the camera permission it is asked for first with request code 100; the activity then calls
 * startTakePhoto() once it is granted.</li>
 * <li>从相册选择: the gallery returns with request code 2 and the picked image as the result's
 * data.</li>
 * </ul>
 */
public class PictureSelectionDialog extends Dialog implements View.OnClickListener {

    public static final int REQUEST_CODE_TAKE_PHOTO = 1;
    public static final int REQUEST_CODE_PICK_PICTURE = 2;
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 100;

    protected static final int ID_TAKE_PHOTO = 1;
    protected static final int ID_ALBUM = 2;
    protected static final int ID_CANCEL = 3;

    protected final Activity mActivity;
    /**
     * Where the camera writes the picture taken by the last startTakePhoto().
     */
    public Uri origUri;

    public PictureSelectionDialog(Activity activity) {
        super(activity, R.style.custom_dialog);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private View buildContent() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f2f2f2"));
        int rowHeight = (int) (50 * density);

        root.addView(makeRow(ID_TAKE_PHOTO, "拍照"), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        LinearLayout.LayoutParams albumParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        albumParams.topMargin = Math.max(1, (int) (density / 2));
        root.addView(makeRow(ID_ALBUM, "从相册选择"), albumParams);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        cancelParams.topMargin = (int) (8 * density);
        root.addView(makeRow(ID_CANCEL, mActivity.getString(R.string.cancel)), cancelParams);
        return root;
    }

    private TextView makeRow(int id, String text) {
        TextView row = new TextView(mActivity);
        row.setId(id);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.parseColor("#333333"));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setBackgroundColor(Color.WHITE);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ID_TAKE_PHOTO:
                dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
                } else {
                    startTakePhoto();
                }
                break;
            case ID_ALBUM:
                dismiss();
                startPickPicture();
                break;
            case ID_CANCEL:
            default:
                dismiss();
                break;
        }
    }

    /**
     * Opens the camera, which saves to a new file under gn100/camera/ on external storage and
     * returns with request code 1.
     */
    public void startTakePhoto() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(mActivity, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/gn100/camera/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        File photo = new File(dir, "gn100_" + timeStamp + ".jpg");
        origUri = toShareableUri(photo);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            mActivity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void startPickPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_PICTURE);
        } catch (ActivityNotFoundException e) {
            Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
            getContent.setType("image/*");
            try {
                mActivity.startActivityForResult(Intent.createChooser(getContent, "选择图片"), REQUEST_CODE_PICK_PICTURE);
            } catch (ActivityNotFoundException ignored) {
                Toast.makeText(mActivity, "没有可用的相册", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * From Android 7 a file:// address may not be handed to the camera, so the app's file
     * provider is used there; where it is not set up for this folder the plain file address is
     * used.
     */
    private Uri toShareableUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(mActivity, "com.qualatec.twschool.fileprovider", file);
            } catch (IllegalArgumentException e) {
                // fall through to the file address
            }
        }
        return Uri.fromFile(file);
    }
}
