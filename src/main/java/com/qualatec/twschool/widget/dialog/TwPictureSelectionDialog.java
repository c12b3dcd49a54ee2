package com.qualatec.twschool.widget.dialog;

import android.app.Activity;
import android.view.View;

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
public class TwPictureSelectionDialog extends PictureSelectionDialog {

    public static final String CHOICE_TAKE_PHOTO = "take_photo";
    public static final String CHOICE_ALBUM = "album";

    public TwPictureSelectionDialog(Activity activity) {
        super(activity);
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
