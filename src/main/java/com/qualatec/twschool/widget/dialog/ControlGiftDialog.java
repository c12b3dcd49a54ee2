/*
 * Bottom-anchored panel shown during video playback that sends flowers, uses red cards, grass and
 * bubbles, and opens exchange dialogs, all driven by counts and a score passed in through setData.
 * Flower taps are batched: each tap restarts a two-second countdown, and when it finishes a
 * SendSignalThread sends the accumulated tap count over the web socket. Using a gift goes through
 * a confirm dialog and TwNetApi.useGift, with useGiftFlag telling the shared httpResponseHandler
 * which counter to update. While shown, a receiver registered on the Application adds exchanged
 * gifts and re-evaluates which exchange buttons are enabled from the new points.
 */
package com.qualatec.twschool.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualatec.twschool.MyWebSocketManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.mode_play_video.GiftUseBean;
import com.qualatec.twschool.bean.mode_play_video.SendGiftEntity;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.CountDownProgress;
import com.qualatec.twschool.widget.StrokeTextView;

import org.apache.http.Header;

/*观看视频中的控制小红花等dialog*/
public class ControlGiftDialog extends Dialog implements View.OnClickListener{
    /**
     * FLOWER_SIGNAL only selects the flower branch in SendSignalThread. USE_ and EXC_ codes share
     * one value per gift (1 flower, 2 red card, 3 bubble, 4 grass), which is also how gift_type
     * from the broadcast is matched.
     */
    private static final int FLOWER_SIGNAL = 1;
    private static final int USE_RED_CARD = 2;
    private static final int USE_BUBBLE = 3;
    private static final int EXC_RED_CARD = 2;
    private static final int EXC_BUBBLE = 3;
    private static final int USE_GRASS = 4;
    private static final int EXC_GRASS = 4;
    private static final int EXC_FLOWER = 1;
    private TextView tv_exc_flw;
    private TextView tv_exc_rc;
    private TextView tv_exc_xc;
    private TextView tv_exc_qp;
    private TextView tv_use_rc;
    private TextView tv_use_xc;
    private TextView tv_use_qp;
    private TextView tv_icon;
    private TextView tv_tip;
    private FrameLayout fl_flower;
    private FrameLayout fl_rc;
    private FrameLayout fl_xc;
    private FrameLayout fl_qp;
    private StrokeTextView st_fl_num;
    private StrokeTextView st_rc_num;
    private StrokeTextView st_xc_num;
    private StrokeTextView st_qp_num;
    private TextView tv_score;
    /**
     * Local stock counts. The flower count drops on every tap before the server hears of it, and
     * all counts are overwritten by setData, use responses and broadcasts.
     */
    private int fl_count;
    /**
     * Status fields (redNameCardStatus, grass, bubble) equal 1 while that gift is in effect. That
     * value blocks using another one and shows the matching tv_use_ label.
     */
    private int redNameCardStatus;
    private int rc_count;
    private int grass;
    private int xc_count;
    private int bubble;
    private int qp_count;
    private CountDownProgress countdownProgress;
    private RelativeLayout rl_cd;
    /**
     * This counts flower taps since the last signal, and is reset to 0 when a signal thread is
     * created for them.
     */
    private int clickCount = 0;
    private SendSignalThread signalThread;
    /**
     * Latest points string, kept so the exchange dialog can be given the current score.
     */
    private String score;
    /**
     * USE_ code of the use request in flight, or 0 when none. It is cleared on failure, on parse
     * errors and by upData and upDataNum.
     */
    private int useGiftFlag = 0;
    private GiftTipDialog giftTipDialog;
    private ExchangeGiftDialog exchangeGiftDialog;
    private View contentView;
    private Activity context;
    public ControlGiftDialog(Activity context,
                             int style) {
        super(context, style);
        this.context = context;
        contentView = getLayoutInflater().inflate(R.layout.control_flower_dialog, null);
        super.setContentView(contentView);
        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);
        // Anchors the dialog window to the bottom of the screen.
        WindowManager.LayoutParams layoutParams = super.getWindow().getAttributes();
        layoutParams.gravity = (Gravity.BOTTOM);
        super.getWindow().setAttributes(layoutParams);

        initView(contentView);
        // The tip and exchange dialogs are built once here and reused on every click.
        giftTipDialog = new GiftTipDialog(context);
        exchangeGiftDialog = new ExchangeGiftDialog(context);
    }

    private void initView(View contentView) {
        countdownProgress = (CountDownProgress) contentView.findViewById(R.id.countdownProgress);
        rl_cd = (RelativeLayout) contentView.findViewById(R.id.rl_cd);
        // 小红花
        fl_flower = (FrameLayout) contentView.findViewById(R.id.fl_flower);
        // 红名卡
        fl_rc = (FrameLayout) contentView.findViewById(R.id.fl_rc);
        // 幸运草
        fl_xc = (FrameLayout) contentView.findViewById(R.id.fl_xc);
        // 气泡
        fl_qp = (FrameLayout) contentView.findViewById(R.id.fl_qp);
        // 积分
        tv_score = (TextView) contentView.findViewById(R.id.tv_score);
        st_fl_num = (StrokeTextView) contentView.findViewById(R.id.st_fl_num);
        st_rc_num = (StrokeTextView) contentView.findViewById(R.id.st_rc_num);
        st_xc_num = (StrokeTextView) contentView.findViewById(R.id.st_xc_num);
        st_qp_num = (StrokeTextView) contentView.findViewById(R.id.st_qp_num);
        tv_icon = (TextView) contentView.findViewById(R.id.tv_icon);
        tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);

        // 小红花
        tv_exc_flw = (TextView) contentView.findViewById(R.id.tv_exc_flw);
        // 红名卡
        tv_exc_rc = (TextView) contentView.findViewById(R.id.tv_exc_rc);
        // 幸运草
        tv_exc_xc = (TextView) contentView.findViewById(R.id.tv_exc_xc);
        // 气泡
        tv_exc_qp = (TextView) contentView.findViewById(R.id.tv_exc_qp);

        tv_use_rc = (TextView) contentView.findViewById(R.id.tv_use_rc);
        tv_use_xc = (TextView) contentView.findViewById(R.id.tv_use_xc);
        tv_use_qp = (TextView) contentView.findViewById(R.id.tv_use_qp);

        tv_exc_flw.setOnClickListener(this);
        tv_exc_rc.setOnClickListener(this);
        tv_exc_xc.setOnClickListener(this);
        tv_exc_qp.setOnClickListener(this);

        fl_flower.setOnClickListener(this);
        fl_rc.setOnClickListener(this);
        fl_xc.setOnClickListener(this);
        fl_qp.setOnClickListener(this);
        tv_tip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_flower:    // 小红花
                sendFlower();
                break;
            case R.id.fl_rc:    //  红名卡
                // The same USE_ code serves as both the server request type and the local flag, so
                // the request and the later counter update always refer to the same gift.
                usePrepareGift("红名卡", redNameCardStatus, rc_count, USE_RED_CARD, USE_RED_CARD);
                break;
            case R.id.fl_xc:   // 幸运草
                usePrepareGift("幸运草", grass, xc_count, USE_GRASS, USE_GRASS);
                break;
            case R.id.fl_qp:   // 气泡
                usePrepareGift("气泡", bubble, qp_count, USE_BUBBLE, USE_BUBBLE);
                break;
            case R.id.tv_exc_flw:
                // Flower exchange repeats what exchangeGift does, with EXC_FLOWER.
                exchangeGiftDialog.setData(context, score, EXC_FLOWER);
                exchangeGiftDialog.show();
                break;
            case R.id.tv_exc_rc:
                exchangeGift(EXC_RED_CARD);
                break;
            case R.id.tv_exc_xc:
                exchangeGift(EXC_GRASS);
                break;
            case R.id.tv_exc_qp:
                exchangeGift(EXC_BUBBLE);
                break;
            case R.id.tv_tip:
                giftTipDialog.show();
                break;
        }
    }

    // 使用礼物
    private void usePrepareGift(String message, int status, int number, int type, int useGiftFlag) {
        // The active-status check runs first, so a gift still in effect is refused even when stock
        // remains.
        if (status == 1) {
            ToastUtil.showErrorInfoTip(message + "在有效期内!");
            return;
        }
        if (number <= 0) {
            ToastUtil.showErrorInfoTip("无可用的" + message);
            return;
        }
        useGift(type, "确定要使用1个" + message + "吗？", useGiftFlag);
    }

    private void useGift(final int type, String message, final int flag) {
        DialogUtil.showConfirmDialog(true, context, null, message, "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (TDevice.hasInternet()) {
                    // The flag is stored before the request so the shared callback knows which
                    // counter to update. The wait dialog is not cancelable and is hidden only by
                    // the callback.
                    useGiftFlag = flag;
                    TwNetApi.useGift(type, UserManager.getInstance().getLoginUid(), httpResponseHandler);
                    DialogUtil.showWaitDialog(context, R.string.progress_use, false);
                } else {
                    ToastUtil.showErrorInfoTip("网络偷懒了，亲");
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void exchangeGift(int type) {
        exchangeGiftDialog.setData(context, score, type);
        exchangeGiftDialog.show();
    }

    // 送小红花
    private void sendFlower() {
        // A batch holds at most 10 taps, and taps also stop when no flowers remain. This disables
        // the button until the pending countdown finishes and re-enables it, so with an empty
        // stock the next tap disables it again.
        if (clickCount >= 10 || fl_count <= 0) {
            fl_flower.setEnabled(false);
            return;
        }
        rl_cd.setVisibility(View.VISIBLE);
        tv_icon.setAlpha(0.2f);

        // Example: three taps within two seconds leave clickCount at 3 and fl_count three lower
        // locally. One signal carrying 3 is sent after the last tap's countdown.
        clickCount += 1;
        fl_count -= 1;
        if (fl_count > 0) {
            st_fl_num.setText(String.valueOf(fl_count));
        } else {
            st_fl_num.setText("0");
        }
        // A fresh two-second countdown is started on every tap. Its finish callback sends the
        // accumulated taps and restores the icon and button.
        countdownProgress.cancel();
        countdownProgress.setCountdownTime(2 * 1000L);
        countdownProgress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                rl_cd.setVisibility(View.GONE);
                sendSignal(FLOWER_SIGNAL);
                tv_icon.setAlpha(1f);
                fl_flower.setEnabled(true);
            }
        });
    }

    /**
     * Each signal gets its own thread, so the web socket send runs off the UI thread.
     */
    private void sendSignal(int signal) {
        signalThread = new SendSignalThread(signal);
        signalThread.start();
    }

    class SendSignalThread extends Thread {
        private int flower_signal;
        private int number;

        /**
         * The constructor runs on the calling thread, taking and zeroing clickCount before start.
         * Taps after this point begin a new batch.
         */
        public SendSignalThread(int flower_signal) {
            this.flower_signal = flower_signal;
            this.number = clickCount;
            clickCount = 0;
        }

        @Override
        public void run() {
            if (flower_signal == FLOWER_SIGNAL) {
                SendGiftEntity sendGiftEntity = new SendGiftEntity();
                sendGiftEntity.gift = "FLOWER";
                // Caps a single message at 10 flowers.
                if (number > 10) {
                    number = 10;
                }
                sendGiftEntity.number = number;
                String message = sendGiftEntity.toJson();
                // Sends the SendGiftEntity JSON as the message; the remaining arguments are fixed
                // values passed through unchanged.
                MyWebSocketManager.getInstance(context).sendMessage("signal", message, 1040, 0, "");
            }
        }
    }

    public ControlGiftDialog(@NonNull Activity context) {
        this(context, R.style.student_class_dialog2);
    }

    public void setData(String score,
                        String flower,
                        String rc,
                        String qp,
                        String xc,
                        int isRedCard,
                        int isBurst,
                        int isGrass) {
        // Score and status flags are stored first, then exchange buttons, use labels and counts.
        // An empty count string counts as 0, but a non-numeric string throws. The catch swallows
        // that, leaving every step after the failing one unapplied.
        try {
            this.score = score;
            this.redNameCardStatus = isRedCard;
            this.bubble = isBurst;
            this.grass = isGrass;
            initGiftExcStatus(score);
            initUseGiftStatus();
            initAllGiftUseNumStatus(flower, rc, qp, xc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGiftExcStatus(String score) {
        tv_score.setText(score);
        // Points unlock exchanges cumulatively: 1–49 flower only, 50–65 adds red card, 66–87 adds
        // grass, and 88 and up adds bubble. For example, 70 enables flower, red card and grass.
        // Zero, negative or empty scores disable all four, and a non-numeric score throws
        // NumberFormatException to the caller after the text is already shown.
        if (!TextUtils.isEmpty(score)) {
            int integral = Integer.parseInt(score);
            if (integral >= 1 && integral < 50) {
                tv_exc_flw.setEnabled(true);
                tv_exc_flw.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_fe7624));
                tv_exc_rc.setEnabled(false);
                tv_exc_rc.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_909090));
                tv_exc_xc.setEnabled(false);
                tv_exc_xc.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_909090));
                tv_exc_qp.setEnabled(false);
                tv_exc_qp.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_909090));
            } else if (integral >= 50 && integral < 66) {
                tv_exc_flw.setEnabled(true);
                tv_exc_flw.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_fe7624));
                tv_exc_rc.setEnabled(true);
                tv_exc_rc.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_fe7624));
                tv_exc_xc.setEnabled(false);
                tv_exc_xc.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_909090));
                tv_exc_qp.setEnabled(false);
                tv_exc_qp.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_909090));
            } else if (integral >= 66 && integral < 88) {
                tv_exc_flw.setEnabled(true);
                tv_exc_flw.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_fe7624));
                tv_exc_rc.setEnabled(true);
                tv_exc_rc.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_fe7624));
                tv_exc_xc.setEnabled(true);
                tv_exc_xc.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_fe7624));
                tv_exc_qp.setEnabled(false);
                tv_exc_qp.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_909090));
            } else if (integral >= 88) {
                tv_exc_flw.setEnabled(true);
                tv_exc_flw.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_fe7624));
                tv_exc_rc.setEnabled(true);
                tv_exc_rc.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_fe7624));
                tv_exc_xc.setEnabled(true);
                tv_exc_xc.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_fe7624));
                tv_exc_qp.setEnabled(true);
                tv_exc_qp.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_fe7624));
            } else {
                noExchange();
            }
        } else {
            noExchange();
        }
    }

    /**
     * Disables all four exchange buttons and gives them the grey drawable.
     */
    private void noExchange() {
        tv_exc_flw.setEnabled(false);
        tv_exc_flw.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_909090));
        tv_exc_rc.setEnabled(false);
        tv_exc_rc.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_909090));
        tv_exc_xc.setEnabled(false);
        tv_exc_xc.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_909090));
        tv_exc_qp.setEnabled(false);
        tv_exc_qp.setBackground(context.getResources().getDrawable(R.drawable.rect_btn_909090));
    }

    /**
     * Parameters come as flower, rc, qp, xc, so callers must pass bubble before grass. Each field
     * is set together with its label, so the displayed number and the count stay equal.
     */
    private void initAllGiftUseNumStatus(String flower, String rc, String qp, String xc) {
        if (!TextUtils.isEmpty(flower)) {
            fl_count = Integer.parseInt(flower);
            st_fl_num.setText(flower);
        } else {
            fl_count = 0;
            st_fl_num.setText("0");
        }
        if (!TextUtils.isEmpty(rc)) {
            rc_count = Integer.parseInt(rc);
            st_rc_num.setText(rc);
        } else {
            rc_count = 0;
            st_rc_num.setText("0");
        }
        if (!TextUtils.isEmpty(xc)) {
            xc_count = Integer.parseInt(xc);
            st_xc_num.setText(xc);
        } else {
            xc_count = 0;
            st_xc_num.setText("0");
        }
        if (!TextUtils.isEmpty(qp)) {
            qp_count = Integer.parseInt(qp);
            st_qp_num.setText(qp);
        } else {
            qp_count = 0;
            st_qp_num.setText("0");
        }

    }

    /**
     * A use label is visible only when its flag is exactly 1; any other value hides it.
     */
    private void initUseGiftStatus() {
        if (bubble == 1) {
            tv_use_qp.setVisibility(View.VISIBLE);
        } else {
            tv_use_qp.setVisibility(View.GONE);
        }
        if (redNameCardStatus == 1) {
            tv_use_rc.setVisibility(View.VISIBLE);
        } else {
            tv_use_rc.setVisibility(View.GONE);
        }
        if (grass == 1) {
            tv_use_xc.setVisibility(View.VISIBLE);
        } else {
            tv_use_xc.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        // The receiver is registered on each show, and dismiss unregisters it from the same
        // Application context, so dismiss relies on show having registered it.
        registerReceiver();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        context.getApplication().unregisterReceiver(receiver);
    }
    /**
     * Failure clears the flag. Code 0 applies the remaining count from result and marks the gift
     * active, 2085 only corrects the count from ext, and any other code just hides the wait
     * dialog.
     */
    private TextHttpCallback httpResponseHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            useGiftFlag = 0;
            ToastUtil.showErrorInfoTip("使用失败，请重试");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            try {
                Gson gson = new Gson();
                GiftUseBean giftUseBean = gson.fromJson(responseString, GiftUseBean.class);
                if (giftUseBean.code == 0) {
                    ToastUtil.showSuccessInfoTip("使用成功");
                    // The dialog is dismissed after the count update, which also unregisters the
                    // broadcast receiver.
                    upData(giftUseBean.result.giftNum);
                    dismiss();
                } else if (giftUseBean.code == 2085) {
                    ToastUtil.showErrorInfoTip("没有此礼物");
                    upDataNum(giftUseBean.ext.giftNum);
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showErrorInfoTip("使用失败，请重试");
                useGiftFlag = 0;
            }
        }
    };

    private void upData(int num) {
        // num is the remaining stock reported by the server. It replaces the local count rather
        // than being added to it, and the gift is marked in effect.
        if (useGiftFlag == USE_RED_CARD) {
            st_rc_num.setText(String.valueOf(num));
            rc_count = num;
            redNameCardStatus = 1;
            tv_use_rc.setVisibility(View.VISIBLE);
        } else if (useGiftFlag == USE_GRASS) {
            st_xc_num.setText(String.valueOf(num));
            xc_count = num;
            grass = 1;
            tv_use_xc.setVisibility(View.VISIBLE);
        } else if (useGiftFlag == USE_BUBBLE) {
            st_qp_num.setText(String.valueOf(num));
            qp_count = num;
            bubble = 1;
            tv_use_qp.setVisibility(View.VISIBLE);
        }
        useGiftFlag = 0;
    }

    private void upDataNum(int num) {
        // Only corrects the count; the gift's in-effect status and label are left as they were.
        if (useGiftFlag == USE_RED_CARD) {
            st_rc_num.setText(String.valueOf(num));
            rc_count = num;
        } else if (useGiftFlag == USE_GRASS) {
            st_xc_num.setText(String.valueOf(num));
            xc_count = num;
        } else if (useGiftFlag == USE_BUBBLE) {
            st_qp_num.setText(String.valueOf(num));
            qp_count = num;
        }
        useGiftFlag = 0;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // gift_numbers is an increment added to the local count, while gift_all_points
            // replaces the score. score is assigned only after both steps parse, so a bad points
            // string keeps the old score even though counts may already have changed.
            if (action.equals("receive_action_gift")) {
                String type = intent.getStringExtra("gift_type"); //  1-小红花 2-红名卡体验卡 3-气泡 4-幸运草
                String gift_numbers = intent.getStringExtra("gift_numbers");
                String points = intent.getStringExtra("gift_all_points");
                try {
                    upDataGiftNum(type, gift_numbers);
                    initGiftExcStatus(points);
                    score = points;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 更新礼物数量
     * @param type 礼物类型
     * @param number 增加的数量
     */
    private void upDataGiftNum(String type, String number) {
        // Missing type or number leaves all counts unchanged.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(number)) {
            int giftType = Integer.parseInt(type);
            if (giftType == EXC_FLOWER) {
                // Example: type "2" with number "3" and rc_count 1 gives 4. Only the flower branch
                // re-enables its button, since new stock lets taps resume after sendFlower
                // disabled it.
                fl_count += Integer.parseInt(number);
                st_fl_num.setText(String.valueOf(fl_count));
                fl_flower.setEnabled(true);
            } else if (giftType == EXC_RED_CARD) {
                rc_count += Integer.parseInt(number);
                st_rc_num.setText(String.valueOf(rc_count));
            } else if (giftType == EXC_GRASS) {
                xc_count += Integer.parseInt(number);
                st_xc_num.setText(String.valueOf(xc_count));
            } else if (giftType == EXC_BUBBLE) {
                qp_count += Integer.parseInt(number);
                st_qp_num.setText(String.valueOf(qp_count));
            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receive_action_gift");
        // Registered on the Application context, the same one dismiss unregisters from.
        context.getApplication().registerReceiver(receiver, filter);
    }

}
