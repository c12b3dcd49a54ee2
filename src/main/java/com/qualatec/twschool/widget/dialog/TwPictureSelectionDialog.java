package com.qualatec.twschool.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.util.UIHelper;

import mvp.zbqlibrary.Utils;

/**
 * 作业图片选择：拍照 / 从相册选择 / 取消, shown at the bottom of the screen.
 * <p>
 * Both choices open the photo picker (mvp.zbqlibrary.PhotoSelectActivity, through
 * UIHelper.goToPhotoSelect, request code 0) with nothing selected yet; the "CHOICE_PICTURE" extra
 * tells it to start with the camera (CHOICE_TAKE_PHOTO) or with the album (CHOICE_ALBUM). The
 * picker returns the chosen file paths in the "intent_selected_picture" extra, which the homework
 * screens read in onActivityResult. The camera is opened only once the camera permission is
 * there; otherwise it is asked for (request code 100) and the user taps 拍照 again.
 */
public class TwPictureSelectionDialog extends Dialog implements View.OnClickListener {

    public static final String CHOICE_TAKE_PHOTO = "take_photo";
    public static final String CHOICE_ALBUM = "album";
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 100;

    private static final int ID_TAKE_PHOTO = 1;
    private static final int ID_ALBUM = 2;
    private static final int ID_CANCEL = 3;

    private final Activity mActivity;

    public TwPictureSelectionDialog(Activity activity) {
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
                if (Utils.checkCameraPermission(mActivity, REQUEST_CODE_CAMERA_PERMISSION)) {
                    UIHelper.goToPhotoSelect(null, CHOICE_TAKE_PHOTO, mActivity);
                }
                break;
            case ID_ALBUM:
                dismiss();
                UIHelper.goToPhotoSelect(null, CHOICE_ALBUM, mActivity);
                break;
            case ID_CANCEL:
            default:
                dismiss();
                break;
        }
    }
}
