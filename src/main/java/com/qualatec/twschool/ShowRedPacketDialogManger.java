/*
 * Manages one reused red-packet dialog. ShowRedPacketDialog builds the layout and the AlertDialog
 * on its first call, and on every call shows a running loading animation with the result panel
 * hidden. updateDialogData then hides the animation, shows the result panel and fills the texts
 * according to the response code. The dialog and its view references are kept in the singleton, so
 * updateDialogData needs at least one earlier ShowRedPacketDialog call, or its view fields are
 * still null. ondestoryRedPacketDialog dismisses the dialog and clears the singleton, so the next
 * getInstance starts over with new views.
 */
package com.qualatec.twschool;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.twschool.bean.mode_play_video.ReceiveRedPacketBean;
import com.qualatec.twschool.util.TDevice;

public class ShowRedPacketDialogManger {
    private String TAG = ShowRedPacketDialogManger.class.getCanonicalName();
    private AlertDialog mShowRedPacketDialog;
    private Activity activity;
    private View contentView;
    private TextView tv_des;
    private ImageView iv_face;
    private TextView tv_integral_num;
    private TextView tv_des_1;
    private volatile static ShowRedPacketDialogManger mShowRedPacketDialogManger;

    /**
     * The method is itself synchronized, so the inner null check and lock run while the class lock
     * is already held; the instance is created on the first call after startup or after
     * ondestoryRedPacketDialog.
     */
    public static synchronized ShowRedPacketDialogManger getInstance() {
        if (mShowRedPacketDialogManger == null) {
            synchronized (ShowRedPacketDialogManger.class) {
                if (mShowRedPacketDialogManger == null) {
                    mShowRedPacketDialogManger = new ShowRedPacketDialogManger();
                }
            }
        }
        return mShowRedPacketDialogManger;
    }

    /**
     * Views and the dialog are created only while mShowRedPacketDialog is null, so later calls
     * reuse the dialog built with the first activity's context even when passed another activity.
     */
    public void ShowRedPacketDialog(Activity activity) {
        this.activity = activity;
        if (mShowRedPacketDialog == null) {
            contentView = View.inflate(activity, R.layout.show_red_packet_dialog, null);
            tv_des = (TextView) contentView.findViewById(R.id.tv_des);
            tv_des_1 = (TextView) contentView.findViewById(R.id.tv_des_1);
            tv_integral_num = (TextView) contentView.findViewById(R.id.tv_integral_num);
            iv_face = (ImageView) contentView.findViewById(R.id.iv_face);
            progressBar1 = (ImageView) contentView.findViewById(R.id.progressBar1);
            rl_show_red_packet = (RelativeLayout) contentView.findViewById(R.id.rl_show_red_packet);
            close = (ImageButton) contentView.findViewById(R.id.close);
            mShowRedPacketDialog = new AlertDialog.Builder(activity, R.style.theme_transparent).create();
        }
        // Every call resets to the loading state, even when the dialog is already showing, so a
        // result already on screen is replaced by the animation.
        progressBar1.setVisibility(View.VISIBLE);
        rl_show_red_packet.setVisibility(View.INVISIBLE);
        ((AnimationDrawable) (progressBar1.getDrawable())).start();
        // When TDevice.activityIsValid rejects the activity, the views are reset but nothing is
        // shown.
        if (TDevice.activityIsValid(activity)) {
            if(!mShowRedPacketDialog.isShowing()) {

                mShowRedPacketDialog.show();
                // Clearing these window flags lets the dialog window take focus and interact with
                // the input method.
                mShowRedPacketDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                mShowRedPacketDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                mShowRedPacketDialog.setContentView(contentView);
                // Neither the back key nor an outside touch closes the dialog; it closes through
                // the close button or ondestoryRedPacketDialog.
                mShowRedPacketDialog.setCancelable(false);
                mShowRedPacketDialog.setCanceledOnTouchOutside(false);
                Window window = mShowRedPacketDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();

                int iWidth = activity.getResources().getDimensionPixelOffset(R.dimen.x437);
                int iHeight = activity.getResources().getDimensionPixelOffset(R.dimen.y361);

                lp.width = iWidth;
                lp.height = iHeight;
                window.setAttributes(lp);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShowRedPacketDialog.dismiss();
                    }
                });
            }
        }
    }

    private ImageButton close;
    private ImageView progressBar1;
    private RelativeLayout rl_show_red_packet;

    /**
     * Codes other than the four handled below leave the texts and visibilities from the previous
     * call, so only the loading-to-panel swap happens.
     */
    public void updateDialogData(ReceiveRedPacketBean receiveRedPacketBean) {
        progressBar1.setVisibility(View.INVISIBLE);
        rl_show_red_packet.setVisibility(View.VISIBLE);
        if(receiveRedPacketBean == null){
            showOrHideView();
            tv_des.setText("领取失败");
            return;
        }
        switch (receiveRedPacketBean.code) {
            case 0:
                iv_face.setVisibility(View.INVISIBLE);
                tv_integral_num.setVisibility(View.VISIBLE);
                tv_des_1.setVisibility(View.VISIBLE);
                tv_des.setText("恭喜你获得红包");
                tv_des_1.setText("本次获得");
                // The value is followed by a fixed suffix, for example a value of 50 displays as
                // "50积分".
                tv_integral_num.setText(receiveRedPacketBean.getResult().getData().getValue() + "积分");
                break;
            case 2076:
                showOrHideView();
                tv_des.setText("已经领取过该红包");

                break;
            case 2080:
                iv_face.setVisibility(View.VISIBLE);
                tv_integral_num.setVisibility(View.INVISIBLE);
                tv_des_1.setVisibility(View.VISIBLE);
                tv_des.setText("很遗憾，积分已抢光");
                tv_des_1.setText("下次继续努力！");
                break;
            case 2081:
                showOrHideView();
                tv_des.setText("红包领取失败");

                break;
        }
    }

    /**
     * Layout used for failure messages: the face image is shown, the points text and second line
     * are hidden, and the caller sets tv_des.
     */
    private void showOrHideView() {
        iv_face.setVisibility(View.VISIBLE);
        tv_integral_num.setVisibility(View.INVISIBLE);
        tv_des_1.setVisibility(View.INVISIBLE);
    }
    /**
     * The AlertDialog is not reused after this, because the next getInstance returns a new manager
     * whose dialog field is null.
     */
    public void ondestoryRedPacketDialog(){
        if(mShowRedPacketDialog != null){
            if(mShowRedPacketDialog.isShowing()) {
                mShowRedPacketDialog.dismiss();
            }

        }
        mShowRedPacketDialogManger = null;
    }
}
