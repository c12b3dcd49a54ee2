package com.qualatec.twschool.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.qualatec.twschool.bean.mode_play_video.GetGoodDataBean;
import com.qualatec.twschool.widget.dialog.ConfirmDialog;
import com.qualatec.twschool.widget.dialog.UpLevelHintDialog;

/**
 * The player's simple in-class dialogs, driven by the live-class signals: the notice (1030), the
 * level-up hint (1024 with an up_type) and "打道" (6, the student is sent out of the class). At
 * most one dialog of each kind is open; dismissDialog closes all of them when the player stops.
 */
public class PlayVideoInteractDialogManger {
    private static final String TAG = "PlayVideoInteractDialog";

    private Dialog mNoticeDialog;
    private UpLevelHintDialog mUpgradeDialog;
    private Dialog mDaDaoDialog;

    public PlayVideoInteractDialogManger() {
    }

    /**
     * 公告: the teacher's notice text with one button. A newer notice replaces an open one.
     */
    public void showNoticeDialog(String noticeBody, Activity activity) {
        if (!isUsable(activity) || TextUtils.isEmpty(noticeBody)) {
            return;
        }
        dismiss(mNoticeDialog);
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setTitle("公告")
                .setMessage(noticeBody)
                .setPositiveButton("知道了", null);
        mNoticeDialog = builder.create();
        mNoticeDialog.setCanceledOnTouchOutside(true);
        mNoticeDialog.show();
    }

    /**
     * 升级: shown when the level-up signal is for this student. The experience gained in the same
     * signal is mentioned when there is any.
     */
    public void showUpgradeDialog(GetGoodDataBean bean, Activity activity) {
        if (!isUsable(activity) || bean == null || bean.getData() == null) {
            return;
        }
        dismiss(mUpgradeDialog);
        String hint = "恭喜你升级了！";
        String addScore = bean.getData().getAdd_score();
        if (!TextUtils.isEmpty(addScore) && !"0".equals(addScore)) {
            hint = hint + "本次获得" + addScore + "经验";
        }
        mUpgradeDialog = new UpLevelHintDialog(activity);
        mUpgradeDialog.setHint(hint);
        mUpgradeDialog.show();
    }

    /**
     * 打道(回府): the teacher has sent this student out of the class. The other dialogs are
     * closed, and the only button leaves the player. It cannot be cancelled, so the student does
     * not stay in a class he was sent out of.
     */
    public void daDao(String planId, final Activity activity) {
        if (!isUsable(activity)) {
            return;
        }
        Log.i(TAG, "daDao planId=" + planId);
        dismissDialog();
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setTitle("提示")
                .setMessage("你已被老师请出本节课")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                });
        mDaDaoDialog = builder.create();
        mDaDaoDialog.setCancelable(false);
        mDaDaoDialog.setCanceledOnTouchOutside(false);
        mDaDaoDialog.show();
    }

    public void dismissDialog() {
        dismiss(mNoticeDialog);
        dismiss(mUpgradeDialog);
        dismiss(mDaDaoDialog);
        mNoticeDialog = null;
        mUpgradeDialog = null;
        mDaDaoDialog = null;
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window is already gone with its activity.
            }
        }
    }

    private static boolean isUsable(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
