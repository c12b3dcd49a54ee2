/*
 * Drives the controls laid over the video player: tool icons, the mic bar, tip banners, teacher
 * and course info, counters, red packet, notice and the seek preview. initView takes the hosting
 * PlayVideoFrameActivity and its presenter and makes this fragment the click listener, and onClick
 * forwards taps to the presenter. initData then registers MyReceiver on the activity, and most
 * later view changes arrive as broadcast actions that the receiver maps to visibility, text or
 * image updates. A Timer paired with MyHandler blinks the live dot, and moveThumbsLL places the
 * preview and crops one frame from a downloaded sprite sheet. onDestroyView unregisters the
 * receiver and stops the blinking.
 */
package com.qualatec.twschool.fragment.play_video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.mode_play_video.PlayPlanInfoResult;
import com.qualatec.twschool.presenter.mode_play_video.IPlayVideoFramePresenter;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.util.ImageUtils;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.CircleImageView;
import com.qualatec.twschool.widget.RoundImageView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视屏播放界面顶部操作控件集合
 */
public class PlayVideoOptionBaseFragment extends CommonFragment {
    /**
     * The log tag used by onHiddenChanged.
     */
    private static final String TAG = PlayVideoOptionBaseFragment.class.getSimpleName();

    @Bind(R.id.rl_fragment_play_video)
    RelativeLayout rl_fragment_play_video;/* 背景*/
    //顶部操作区域集合
    @Bind(R.id.ll_tools_option)
    LinearLayout llToolsOption;
    @Bind(R.id.iv_chat_gift)
    ImageView ivChatGift;/*礼物*/
    @Bind(R.id.iv_chat_express)
    ImageView ivChatExpress;/*聊天室*/
    @Bind(R.id.iv_answer_card)
    ImageView ivAnswerCard;/*答题卡*/
    @Bind(R.id.iv_write_note)
    ImageView ivWriteNote;/*笔记*/
    @Bind(R.id.rl_speak)
    RelativeLayout rlSpeak;/*发言 0:无权限; 1:申请发言; 2:麦序; 3:讲话*/
    @Bind(R.id.iv_speak_normal)
    ImageView ivSpeakNormal;
    @Bind(R.id.tv_speak_ing)
    TextView tvSpeaking;
    @Bind(R.id.rl_speak_other)
    RelativeLayout rlSpeakOther;/*有人正在发言*/
    @Bind(R.id.iv_speak_other)
    ImageView ivSpeakOther;
    @Bind(R.id.tv_speak_other)
    TextView tvSpeakOther;
    @Bind(R.id.rl_flower)
    RelativeLayout rl_flower;/*花朵*/
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.ib_more)
    ImageButton ibMore;/*更多*/
    @Bind(R.id.rl_play_video_tip_message)
    RelativeLayout rlPlayVideoTipMessage;/*消息提示*/
    @Bind(R.id.tv_play_video_tip_message)
    TextView tvPlayVideoTipMessage;
    @Bind(R.id.iv_play_video_tip_delete_message)
    ImageView ivPlayVideoTipDeleteMessage;
    /**
     * The divider next to the delete icon; it is shown and hidden together with that icon.
     */
    @Bind(R.id.line_play_video_message)
    View linePlayVideoMessage;
    //底部数据显示区域
    @Bind(R.id.top_bar_ll)
    LinearLayout top_bar_ll;
    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;/*顶部*/
    @Bind(R.id.go_back)
    ImageButton goBack;/*返回*/
    @Bind(R.id.rl_teacher_info)
    RelativeLayout rlTeacherInfo;/*老师信息*/
    @Bind(R.id.riv_teacher_head)
    RoundImageView rivTeacherHead;/*老师头像*/
    @Bind(R.id.tv_class_name)
    TextView tvClassName;
    @Bind(R.id.tv_chapter_name)
    TextView tvChapterName;
    @Bind(R.id.rl_teacher_flower)
    LinearLayout rlTeacherFlower;/*花朵数信息*/
    @Bind(R.id.tv_teacher_flower)
    TextView tvTeacherFlower;
    @Bind(R.id.tv_sign_in)
    TextView tvSignIn;/*回到考勤*/
    @Bind(R.id.ll_livecast)
    LinearLayout llLivecast;/*直播*/
    @Bind(R.id.iv_livecast_dot)
    ImageView ivLivecastDot;
    @Bind(R.id.tv_livecast)
    TextView tvLivecast;
    @Bind(R.id.tv_record)
    TextView tvRecord;/*录播*/
    //高拍仪得经验
    @Bind(R.id.get_exp_ll)
    LinearLayout getExpLL;
    @Bind(R.id.get_exp_value_tv)
    TextView getExpValueTv;    //已获得经验值
    //自个获得的在点赞的总数
    @Bind(R.id.self_get_zai_ll)
    LinearLayout selfGetZaiLl;
    @Bind(R.id.get_praise_tv)
    TextView getPraiseTv;
    @Bind(R.id.get_praise_ll)
    LinearLayout getPraiseLL;//获得赞
    @Bind(R.id.online_num_ll)
    LinearLayout onlineNumLl;//在线学生
    @Bind(R.id.student_num_tv)
    TextView studentNumTv;
    @Bind(R.id.ll_recess)
    RelativeLayout ll_recess;//课间
    @Bind(R.id.residue_time)
    TextView residueTime;

    @Bind(R.id.rl_tip)
    RelativeLayout rl_tip;//提示语
    @Bind(R.id.cv_head)
    CircleImageView cv_head;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.iv_fl_num)
    ImageView iv_fl_num;

    @Bind(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;//红包提示
    @Bind(R.id.tv_red_packet_num)
    TextView tvRedPacketNum;

    /*notice*/
    @Bind(R.id.notice)
    TextView notice;

    /**
     * Set in initView. initReceiver registers on this activity and the animations use it as their
     * Context, so initView has to run before initData and before any broadcast arrives.
     */
    public PlayVideoFrameActivity mPlayVideoFrameActivity = null;
    /**
     * Taken from the activity. Every click action and most data reads, such as plan info, play
     * position and duration, go through it.
     */
    public IPlayVideoFramePresenter mPlayVideoPresenter = null;
    /**
     * Non-null exactly while the receiver is registered; unregisterReceiver relies on this to
     * avoid a second unregister.
     */
    private MyReceiver mReceiver;
    /**
     * Public containers; of the three, only the seekbar container is read in this class, by the
     * receiver.
     */
    public FrameLayout float_layer_group_chat_container;
    public FrameLayout float_layer_play_video_more_container;
    public FrameLayout float_layer_seekbar_container;
    /*video thumbs*/
    @Bind(R.id.view_video_thumbs_ll)
    LinearLayout view_video_thumbs_ll;
    @Bind(R.id.view_video_thumbs_time_text)
    TextView view_video_thumbs_time_text;
    @Bind(R.id.view_video_thumbs_image)
    ImageView view_video_thumbs_image;
    @Bind(R.id.view_video_thumbs_progress)
    ProgressBar view_video_thumbs_progress;
    /**
     * Index of the preview frame currently shown. The starting value -1 never equals a computed
     * index of zero or more, so the first move always loads a frame; later moves that land on the
     * same index skip decoding.
     */
    public int mThumbsCurrentImgIdx = -1;

    @Override
    public void initView(View view) {
        super.initView(view);
        // Hosting this fragment in any activity other than PlayVideoFrameActivity fails here with
        // a ClassCastException.
        mPlayVideoFrameActivity = (PlayVideoFrameActivity) getActivity();
        mPlayVideoPresenter = mPlayVideoFrameActivity.mPlayVideoPresenter;

        //为控件添加点击事件
        rl_flower.setOnClickListener(this);
        ivChatGift.setOnClickListener(this);
        ivChatExpress.setOnClickListener(this);
        ivAnswerCard.setOnClickListener(this);
        ivWriteNote.setOnClickListener(this);
        rlSpeak.setOnClickListener(this);
        tvPlayVideoTipMessage.setOnClickListener(this);
        goBack.setOnClickListener(this);
        tvSignIn.setOnClickListener(this);
        ibMore.setOnClickListener(this);
        rlRedPacket.setOnClickListener(this);
        notice.setOnClickListener(this);
    }

    /**
     * Builds one filter holding every action MyReceiver handles. An action added here without a
     * matching branch in onReceive is received and ignored. A branch added without the action here
     * never runs.
     */
    private void initReceiver() {
        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Senders must use these strings; onReceive compares them ignoring case.
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_UPDATE_MIC_STATUS");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_SET_SPEAK_TEXT");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_MESSAGE_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_MESSAGE_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_SETTING_MORE_STATUS");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_FLOWER_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_FLOWER_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_FLOWER_TIME_SET");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_TEACHER_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_TEACHER_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_TEACHER_INFO_SET");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_TEACHER_FLOWER");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_EXP_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_EXP_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_PRAISE_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_PRAISE_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_RECESS_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_RECESS_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_RECESS_TIME_SET");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_FLOWER_PROMATION");

        //红包
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_REDPACKET_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_REDPACKET_HIDE");

        //课堂通知
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_NOTICE_SET");


        //实现聊天界面中聊天表情区域显示状态
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_ALLFORBIT");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_IFORBIT");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_CONTENT_CANSEE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_DEL_RECORD");


        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_ANSCARD_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_ANSCARD_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_SEEKBAR_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_SEEKBAR_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_SPEAK_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_SPEAK_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_SPEAK_OTHER_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_SPEAK_OTHER_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEL_THUMBS_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEL_THUMBS_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_THUMBS_SET_TIME");
        intentFilter.addAction("ACTION_PLAY_VIDEO_THUMBS_MOVE");

        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_TOOLS_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_TOOLS_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_UPDATE_GOOD_NUM");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_PRAISE_NUM_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_PRAISE_NUM_HIDE");

        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_STUDENT_NUM_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_STUDENT_NUM_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_OPTION_UPDATE_STUDENT_NUM");

        //set answercard icon style
        intentFilter.addAction("ACTION_PLAY_VIDEO_SET_ANS_CARD_QUESTION");


        // On API 33 and up, the receiver is registered with RECEIVER_NOT_EXPORTED so that only
        // broadcasts from this app reach it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mPlayVideoFrameActivity.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mPlayVideoFrameActivity.registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * Unregistering an unregistered receiver throws IllegalArgumentException, so the null check
     * plus the reset to null lets this run more than once.
     */
    private void unregisterReceiver() {
        if (mReceiver != null) {
            mPlayVideoFrameActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    @Override
    public void initData() {
        super.initData();
        //初始化广播接收器
        initReceiver();

        mLiveDotHandler = new MyHandler(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterReceiver();
        stopSplashLiveDot();
        // Cancelling the timer stops new ticks but not messages it has already sent, so those are
        // dropped here.
        mLiveDotHandler.removeMessages(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        TLog.analytics(TAG, "onHiddenChanged() hidden=" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_flower://送花
                mPlayVideoPresenter.getFlower();
                break;
            case R.id.rl_red_packet://红包
                mPlayVideoPresenter.processRedPacket();
                break;
            case R.id.iv_chat_gift://打开礼物Dialog
                mPlayVideoPresenter.showGiftOperation();
                break;
            case R.id.iv_chat_express://聊天
                // Passes the two chat forbid flags last received by broadcast; both stay false
                // until such a broadcast arrives.
                mPlayVideoPresenter.resposeGroupChatExpress(mAllForbitStatus, mIForbitStatus);
                break;
            case R.id.iv_answer_card://答题卡
                // The checks run in order: enrolment first, then whether an answer card has
                // been sent. The card opens only when neither check stops it.
                if (!mPlayVideoPresenter.isApplyCourse()) {
                    ToastUtil.showErrorInfoTip("请先报名课程");
                } else if (!mPlayVideoPresenter.getAnswerCardStatus()) {
                    ToastUtil.showErrorInfoTip("老师未发答题卡");
                } else {
                    mPlayVideoPresenter.showAnswerCardFragment();
                }
                break;
            case R.id.iv_write_note: //笔记
                // Notes need a logged-in user. The presenter receives the plan id, "2" for live or
                // "3" otherwise, the play position, the live start time from plan info, and the
                // presenter's pre-seek note value.
                if (!UserManager.getInstance().isLogin()) {
                    ToastUtil.showErrorInfoTip("请先登录");
                } else {
                    mPlayVideoPresenter.showNoteList(
                            mPlayVideoFrameActivity.mPlanId,
                            mPlayVideoPresenter.isLiveBroadcast() ? "2" : "3",
                            mPlayVideoPresenter.getPlayPosition(),
                            mPlayVideoPresenter.getPlanInfoReselt().live_starttime,
                            mPlayVideoPresenter.getBeforeSeekToPlayerNote());
                }
                break;
            case R.id.go_back:
                // Any exception from the back handling is caught and printed, so the tap cannot
                // crash the screen.
                try {
                    mPlayVideoPresenter.backOpration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_sign_in: //回到考勤
                try {
                    // Finishing the host activity returns to the screen below it.
                    mPlayVideoFrameActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_speak:            //发言条 麦序 权限
                mPlayVideoPresenter.resposeSpeak();
                break;
            case R.id.ib_more:    //右上角，菜单键
                mPlayVideoPresenter.moreSettingShow();
                break;
            case R.id.notice:
                // The notice is opened only when the presenter holds a non-empty body; a null or
                // empty body makes the tap do nothing.
                String noticeContent = mPlayVideoPresenter.getNoticeBody();
                if (!TextUtils.isEmpty(noticeContent))
                    mPlayVideoPresenter.showNotice(noticeContent);
                break;
        }
    }

    /**
     * 麦序控制
     * 0:无权限; 1:申请发言; 2:麦序; 3:讲话
     */
    private void setSpeakStatus(int status) {
        switch (status) {
            case -1:
                rlSpeak.setVisibility(View.GONE);
                break;
            case 0:
                rlSpeak.setVisibility(View.VISIBLE);
                tvSpeaking.setVisibility(View.INVISIBLE);
                break;
            case 1:
                rlSpeak.setVisibility(View.VISIBLE);
                tvSpeaking.setVisibility(View.VISIBLE);
                tvSpeaking.setText(R.string.play_video_speak_request);
                break;
            case 2:
                rlSpeak.setVisibility(View.VISIBLE);
                tvSpeaking.setVisibility(View.INVISIBLE);
                break;
            case 3:
                rlSpeak.setVisibility(View.VISIBLE);
                tvSpeaking.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Shows the banner with content parsed as HTML. isCanDeleted shows or hides the delete icon
     * and its divider as a pair.
     */
    public void showTipMessage1(String content, boolean isCanDeleted) {
        rlPlayVideoTipMessage.setVisibility(View.VISIBLE);
        if (isCanDeleted) {
            ivPlayVideoTipDeleteMessage.setVisibility(View.VISIBLE);
            linePlayVideoMessage.setVisibility(View.VISIBLE);
        } else {
            ivPlayVideoTipDeleteMessage.setVisibility(View.GONE);
            linePlayVideoMessage.setVisibility(View.GONE);
        }
        tvPlayVideoTipMessage.setText(Html.fromHtml(content));

    }

    /**
     * Hides the banner and empties its text, so a later show never flashes old content.
     */
    public void hideTipMessage1() {
        rlPlayVideoTipMessage.setVisibility(View.GONE);
        tvPlayVideoTipMessage.setText("");
    }

    //播放界面送花花动画
    protected void showGiveGiftPromat(int num) {
        String name = UserManager.getInstance().getLoginUser().username;
        String headUrl = UserManager.getInstance().getLoginUser().small;
        GN100Image.updateCycleAvatarImageView(headUrl, cv_head);
        tv_user_name.setText(name);
        tv_content.setText("送给" + mPlayVideoPresenter.getPlanInfoReselt().plan.teacherInfo.name);
        switch ((num + "")) {
            case "1":
                iv_fl_num.setImageResource(R.drawable.add_one);
                break;
            case "2":
                iv_fl_num.setImageResource(R.drawable.add_two);
                break;
            case "3":
                iv_fl_num.setImageResource(R.drawable.add_three);
                break;
            case "4":
                iv_fl_num.setImageResource(R.drawable.add_four);
                break;
            case "5":
                iv_fl_num.setImageResource(R.drawable.add_five);
                break;
            case "6":
                iv_fl_num.setImageResource(R.drawable.add_six);
                break;
            case "7":
                iv_fl_num.setImageResource(R.drawable.add_seven);
                break;
            case "8":
                iv_fl_num.setImageResource(R.drawable.add_eight);
                break;
            case "9":
                iv_fl_num.setImageResource(R.drawable.add_nine);
                break;
            case "10":
                iv_fl_num.setImageResource(R.drawable.add_ten);
                break;
        }
        // The popup is made visible before the slide-in starts so that the animation is seen.
        rl_tip.setVisibility(View.VISIBLE);
        enterAnim();
    }

    //送花动画淡入淡出效果
    private void enterAnim() {
        Animation anim = AnimationUtils.loadAnimation(mPlayVideoFrameActivity, R.anim.anim_in_from_left);
        rl_tip.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                // Posting through rl_tip delays the exit on the UI thread without needing a
                // separate handler.
                rl_tip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitAnim();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Slides the popup out and only then sets it GONE, so it disappears after the motion instead
     * of before it.
     */
    private void exitAnim() {
        Animation anim = AnimationUtils.loadAnimation(mPlayVideoFrameActivity, R.anim.anim_out_to_left);
        rl_tip.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {

            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                rl_tip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only the visibility depends on the content: text that is neither null nor empty shows the
     * entry, and anything else hides it. The text itself is read from the presenter when the entry
     * is tapped. The visibility checks skip setVisibility when the view is already in the target
     * state.
     */
    private void showNoticeControl(String noticeContent) {
        if (!TextUtils.isEmpty(noticeContent)) {
            if (notice.getVisibility() != View.VISIBLE)
                notice.setVisibility(View.VISIBLE);
        } else {
            if (notice.getVisibility() != View.GONE)
                notice.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing in this class; the receiver calls it with the more-settings flag, so an
     * overriding class decides the effect.
     */
    public void setFloatLayerPlayVidoeMore(boolean isInflater) {
    }

    /**
     * The last all-forbid value received by broadcast, read when the chat icon is tapped.
     */
    private boolean mAllForbitStatus = false;

    protected void setGroupChatExpressAllForbidStatus(boolean mAllForbitStatus) {
        this.mAllForbitStatus = mAllForbitStatus;
    }

    /**
     * The last self-forbid value received by broadcast, also passed on by the chat icon tap.
     */
    private boolean mIForbitStatus = false;

    protected void setGroupChatExpressIForbidStatus(boolean mIForbitStatus) {
        this.mIForbitStatus = mIForbitStatus;
    }

    /**
     * Empty here; the receiver calls it with the chat visibility flag.
     */
    protected void setGroupChatContentVisibal(boolean isOpen) {

    }

    /**
     * Empty here; the receiver calls it with the id of the chat record to delete.
     */
    protected void delGroupChatOneRecordById(String id) {
    }

    /*move thumbs*/
    protected void moveThumbsLL(int moveX, int moveY, int seekBarWidth, int progress) {
        try {
            PlayPlanInfoResult planInfoResult = mPlayVideoPresenter.getPlanInfoReselt();

            int startX = 30;        //seekBar上圆点的大小
            // Maps progress onto the bar width inside a 30 px inset on each side. With moveX 100,
            // width 660 and progress 500: 100 + 30 + 600 * 500 / 1000 = 430.
            int currentX = moveX + startX + (seekBarWidth - 2 * startX) * progress / 1000;
            Rect v_rect = new Rect();
            view_video_thumbs_ll.getGlobalVisibleRect(v_rect);

            // Centres the group on currentX and places it 2 px above moveY. For a 160 by 120 group
            // at moveY 800, left is 430 - 80 = 350 and top is 800 - 120 - 2 = 678.
            int currentLeft = currentX - v_rect.width() / 2;
            int currentTop = moveY - v_rect.height() - 2;

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_video_thumbs_ll.getLayoutParams();
            layoutParams.setMargins(currentLeft, currentTop, 0, 0);

            view_video_thumbs_ll.requestLayout();

            // Duration is cut to whole seconds before scaling by progress. For a 600000 ms video
            // at progress 500, 600 * 500 / 1000 = 300 s.
            int currentSecond = mPlayVideoPresenter.getPlayDuration() / 1000 * progress / 1000;

            // interval is the number of seconds each frame covers; with interval 10, second 300
            // gives frame 30.
            int imgIdx = currentSecond / planInfoResult.thumbs.interval;
            if (imgIdx == mThumbsCurrentImgIdx)
                return;
            mThumbsCurrentImgIdx = imgIdx;
            // Each sprite sheet holds cols * rows frames. With 5 columns and 4 rows, that is 20
            // per sheet, so frame 30 lives in sheet 30 / 20 = 1.
            int perImage = planInfoResult.thumbs.cols * planInfoResult.thumbs.rows;
            String imgUrl = planInfoResult.thumbs.data.get(imgIdx / perImage);
            String thumbsImgPath = mPlayVideoPresenter.getThumbsImagPathByUrl(imgUrl);
            File file_thumbs = new File(thumbsImgPath);
            // When the sheet file is absent, the progress spinner replaces the image until a later
            // move finds the file.
            if (!file_thumbs.exists()) {     //缩略图没有下载完成或下载失败
                view_video_thumbs_image.setVisibility(View.GONE);
                view_video_thumbs_progress.setVisibility(View.VISIBLE);
            } else {
                view_video_thumbs_image.setVisibility(View.VISIBLE);
                view_video_thumbs_progress.setVisibility(View.GONE);
                // Frame 30 is slot 30 % 20 = 10 in its sheet, which is row 10 / 5 = 2 and column
                // 10 % 5 = 0. With 160 by 90 frames, the crop is left 0, top 180, right 160,
                // bottom 270.
                int nInPerImgIdx = imgIdx % perImage;
                int nRowIdx = nInPerImgIdx / planInfoResult.thumbs.cols;
                int nColIdx = nInPerImgIdx % planInfoResult.thumbs.cols;
                Rect rect_decode = new Rect();
                rect_decode.left = nColIdx * planInfoResult.thumbs.width;
                rect_decode.top = nRowIdx * planInfoResult.thumbs.height;
                rect_decode.right = rect_decode.left + planInfoResult.thumbs.width;
                rect_decode.bottom = rect_decode.top + planInfoResult.thumbs.height;
                try {
                    // Only the cropped rectangle is decoded from the sheet file, not the whole
                    // sheet.
                    FileInputStream fs = new FileInputStream(file_thumbs);
                    Bitmap bitmap = ImageUtils.getBitmapFromInputstreamAndReect(fs, rect_decode);
                    view_video_thumbs_image.setImageBitmap(bitmap);
                    fs.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Maps each broadcast action to a view update. Branches are tested in order, the first match
     * ends the chain, and unmatched actions change nothing. Missing extras fall back to 0, false
     * or null.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_UPDATE_MIC_STATUS")) {
                int nMicStatus = intent.getIntExtra("ACTION_PLAY_VIDEO_OPTION_UPDATE_MIC_STATUS_INFO", 0);
                setSpeakStatus(nMicStatus);

            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_SET_SPEAK_TEXT")) {
                String strVal = intent.getStringExtra("ACTION_PLAY_VIDEO_OPTION_SET_SPEAK_TEXT_INFO");
                tvSpeaking.setText(strVal);

            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_SPEAK_OTHER_SHOW")) {
                // The name is stored under a key equal to the action string itself, while the
                // avatar uses a separate key.
                String strImgUrl = intent.getStringExtra("ACTION_PLAY_VIDEO_OPTION_SPEAK_OTHER_SHOW_IMURL");
                String strName = intent.getStringExtra("ACTION_PLAY_VIDEO_OPTION_SPEAK_OTHER_SHOW");
                rlSpeakOther.setVisibility(View.VISIBLE);
                // An empty avatar path or name keeps the previous value in place while the panel
                // is shown.
                if (!TextUtils.isEmpty(strImgUrl)) {
                    GN100Image.updateCycleAvatarImageView("https://files.example/" + strImgUrl, ivSpeakOther);
                }
                if (!TextUtils.isEmpty(strName)) {
                    tvSpeakOther.setText(strName);
                }

            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_SPEAK_OTHER_HIDE")) {
                rlSpeakOther.setVisibility(View.GONE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_MESSAGE_SHOW")) {

                String content = intent.getStringExtra("ACTION_PLAY_VIDEO_OPTION_MESSAGE_SHOW_INFO");
                boolean isCanDeleted = intent.getBooleanExtra("ACTION_PLAY_VIDEO_OPTION_MESSAGE_SHOW_ISDELETE", false);
                showTipMessage1(content, isCanDeleted);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_MESSAGE_HIDE")) {
                hideTipMessage1();
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_SETTING_MORE_STATUS")) {
                boolean isInflater = intent.getBooleanExtra("ACTION_PLAY_VIDEO_OPTION_SETTING_MORE_STATUS_INFO", false);
                setFloatLayerPlayVidoeMore(isInflater);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_FLOWER_SHOW")) {
                rl_flower.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_FLOWER_HIDE")) {
                rl_flower.setVisibility(View.GONE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_FLOWER_TIME_SET")) {
                String strReadyTime = intent.getStringExtra("ACTION_PLAY_VIDEO_OPTION_FLOWER_TIME_SET_INFO");
                tv_time.setText(strReadyTime);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_TEACHER_SHOW")) {
                rlTeacherInfo.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_TEACHER_HIDE")) {
                rlTeacherInfo.setVisibility(View.GONE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_TEACHER_FLOWER")) {
                int teacherFlower = intent.getIntExtra("ACTION_PLAY_VIDEO_OPTION_TEACHER_FLOWER_INFO", 0);
                rlTeacherFlower.setVisibility(View.VISIBLE);
                tvTeacherFlower.setText("" + teacherFlower);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_TEACHER_INFO_SET")) {
                // Each part of plan info is read in its own try, so a missing course, section or
                // teacher blanks or hides only that part, and the rest of the panel still updates.
                PlayPlanInfoResult playPlanInfoResult = mPlayVideoPresenter.getPlanInfoReselt();
                try {
                    GN100Image.updateCycleAvatarImageView(playPlanInfoResult.plan.teacherInfo.thumbBig, rivTeacherHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    tvClassName.setText(playPlanInfoResult.course.title);
                } catch (Exception e) {
                    tvClassName.setText("");
                    e.printStackTrace();
                }
                try {
                    tvChapterName.setText(playPlanInfoResult.section.name);
                } catch (Exception e) {
                    tvChapterName.setText("");
                    e.printStackTrace();
                }
                try {
                    if (playPlanInfoResult.teacherFlowerNum > 0) {
                        rlTeacherFlower.setVisibility(View.VISIBLE);
                        tvTeacherFlower.setText("" + playPlanInfoResult.teacherFlowerNum);
                    } else {
                        rlTeacherFlower.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rlTeacherFlower.setVisibility(View.GONE);
                }

                // A user who is not enrolled sees the sign-in link and neither mode label. An
                // enrolled user sees either the live label with its blinking dot or the recorded
                // label, and the blink timer is started or stopped to match.
                if (mPlayVideoPresenter.isApplyCourse()) {
                    tvSignIn.setVisibility(View.GONE);

                    if (mPlayVideoPresenter.isLiveBroadcast()) {
                        llLivecast.setVisibility(View.VISIBLE);
                        tvRecord.setVisibility(View.GONE);
                        startSplashLiveDot();
                    } else {
                        llLivecast.setVisibility(View.GONE);
                        tvRecord.setVisibility(View.VISIBLE);
                        stopSplashLiveDot();
                    }
                } else {
                    tvSignIn.setVisibility(View.VISIBLE);
                    llLivecast.setVisibility(View.GONE);
                    tvRecord.setVisibility(View.GONE);
                    stopSplashLiveDot();
                }
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_EXP_SHOW")) {
                String strExpValue = intent.getStringExtra("ACTION_PLAY_VIDEO_OPTION_EXP_SET_SCORE");
                getExpValueTv.setText(strExpValue);
                getExpLL.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_EXP_HIDE")) {
                // INVISIBLE keeps the layout space of the counter, unlike GONE used for recess and
                // flowers.
                getExpLL.setVisibility(View.INVISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_PRAISE_SHOW")) {
                getPraiseLL.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_PRAISE_HIDE")) {
                getPraiseLL.setVisibility(View.INVISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_RECESS_SHOW")) {
                ll_recess.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_RECESS_HIDE")) {
                ll_recess.setVisibility(View.GONE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_RECESS_TIME_SET")) {
                String strBreakContent = intent.getStringExtra("ACTION_PLAY_VIDEO_OPTION_RECESS_TIME_SET");
                residueTime.setText(strBreakContent);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_FLOWER_PROMATION")) {
                int num = intent.getIntExtra("ACTION_PLAY_VIDEO_OPTION_FLOWER_PROMATION_INFO", 0);
                // Passes the count to a method that is empty in this class.
                showGiveGiftPromatByScreen(num);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_REDPACKET_SHOW")) {
                int count = intent.getIntExtra("ACTION_PLAY_VIDEO_OPTION_REDPACKET_COUNT", 0);
                rlRedPacket.setVisibility(View.VISIBLE);
                tvRedPacketNum.setText("" + count);
                //添加动画效果
                Animation shakeAnimation = AnimationUtils.loadAnimation(mPlayVideoFrameActivity, R.anim.shake);
                rlRedPacket.startAnimation(shakeAnimation);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_REDPACKET_HIDE")) {
                rlRedPacket.setVisibility(View.GONE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_NOTICE_SET")) {
                String content = intent.getStringExtra("ACTION_PLAY_VIDEO_OPTION_NOTICE_CONTENT");
                showNoticeControl(content);

            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_ALLFORBIT")) {
                boolean isForbit = intent.getBooleanExtra("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_ALLFORBIT_STATUS", false);
                setGroupChatExpressAllForbidStatus(isForbit);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_IFORBIT")) {
                boolean isForbit = intent.getBooleanExtra("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_IFORBIT_STATUS", false);
                setGroupChatExpressIForbidStatus(isForbit);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_CONTENT_CANSEE")) {
                boolean isOpen = intent.getBooleanExtra("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_CONTENT_CANSEE_STATUS", false);
                setGroupChatContentVisibal(isOpen);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_DEL_RECORD")) {
                String strDelId = intent.getStringExtra("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_DEL_RECORD_ID");
                delGroupChatOneRecordById(strDelId);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_ANSCARD_SHOW")) {
                showAnswerCardIcon();
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_ANSCARD_HIDE")) {
                hideAnswerCardIcon();

            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_SEEKBAR_SHOW")) {
                // float_layer_seekbar_container must be assigned before these two actions arrive,
                // since it is not bound from the layout.
                float_layer_seekbar_container.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_SEEKBAR_HIDE")) {
                float_layer_seekbar_container.setVisibility(View.GONE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_SPEAK_SHOW")) {
                rlSpeak.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_SPEAK_HIDE")) {
                rlSpeak.setVisibility(View.GONE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEL_THUMBS_SHOW")) {
                view_video_thumbs_ll.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEL_THUMBS_HIDE")) {
                view_video_thumbs_ll.setVisibility(View.GONE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_THUMBS_SET_TIME")) {
                String strTimer = intent.getStringExtra("ACTION_PLAY_VIDEO_THUMBS_SET_TIME_INFO");
                view_video_thumbs_time_text.setText(strTimer);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_THUMBS_MOVE")) {
                // Position, width and progress all default to 0 when an extra is missing.
                int moveX = intent.getIntExtra("ACTION_PLAY_VIDEO_THUMBS_MOVE_LEFT", 0);
                int moveY = intent.getIntExtra("ACTION_PLAY_VIDEO_THUMBS_MOVE_TOP", 0);
                int seekBarWidth = intent.getIntExtra("ACTION_PLAY_VIDEO_THUMBS_MOVE_WIDTH", 0);
                int progress = intent.getIntExtra("ACTION_PLAY_VIDEO_THUMBS_MOVE_PROGRESS", 0);
                moveThumbsLL(moveX, moveY, seekBarWidth, progress);

            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_TOOLS_SHOW")) {
                llToolsOption.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_TOOLS_HIDE")) {
                llToolsOption.setVisibility(View.INVISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_PRAISE_NUM_SHOW")) {
                selfGetZaiLl.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_PRAISE_NUM_HIDE")) {
                selfGetZaiLl.setVisibility(View.INVISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_UPDATE_GOOD_NUM")) {
                int goodNum = intent.getIntExtra("ACTION_PLAY_VIDEO_OPTION_UPDATE_GOOD_INFO", 0);
                getPraiseTv.setText("" + goodNum);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_STUDENT_NUM_SHOW")) {
                onlineNumLl.setVisibility(View.VISIBLE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_STUDENT_NUM_HIDE")) {
                onlineNumLl.setVisibility(View.GONE);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_UPDATE_STUDENT_NUM")) {
                int studentNum = intent.getIntExtra("ACTION_PLAY_VIDEO_OPTION_UPDATE_STUDENT_INFO", 0);
                studentNumTv.setText(studentNum + "");
            }
            //set answercard style
            else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_SET_ANS_CARD_QUESTION")) {
                // Swaps the answer card icon to its alternate image when a question is set.
                ivAnswerCard.setImageResource(R.drawable.video_answer_hover_img);
            }
        }
    }


    /*livecast anim */
    private static final class MyHandler extends Handler {
        private WeakReference<PlayVideoOptionBaseFragment> baseFragmentWeakRef;

        MyHandler(PlayVideoOptionBaseFragment fragment) {
            baseFragmentWeakRef = new WeakReference<PlayVideoOptionBaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayVideoOptionBaseFragment fragment = baseFragmentWeakRef.get();
            if (fragment == null) {
                return;
            }

            // Message 0 flips the dot between VISIBLE and INVISIBLE; other message codes go
            // straight to the base handler.
            if (msg.what == 0) {
                try {
                    if (fragment.ivLivecastDot.getVisibility() == View.VISIBLE)
                        fragment.ivLivecastDot.setVisibility(View.INVISIBLE);
                    else
                        fragment.ivLivecastDot.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * The task, timer and handler are non-null only while the dot is blinking, apart from the
     * handler, which lives from initData onward.
     */
    private LiveDotTimerTask mLiveDotTimerTask = null;
    private Timer mLiveDotTimer = null;
    private MyHandler mLiveDotHandler = null;

    /**
     * Runs on the Timer thread, which must not touch views, so it only sends message 0 to the
     * handler that owns the dot.
     */
    private class LiveDotTimerTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 0;
            mLiveDotHandler.sendMessage(msg);
        }
    }

    /**
     * Stops any earlier timer first, so repeated teacher info broadcasts never stack timers. With
     * no delay and a 1000 ms period, the dot flips every second, which is a two-second on/off
     * cycle.
     */
    private void startSplashLiveDot() {
        stopSplashLiveDot();
        mLiveDotTimerTask = new LiveDotTimerTask();
        // The daemon flag keeps the timer thread from holding the process open.
        mLiveDotTimer = new Timer(true);
        mLiveDotTimer.schedule(mLiveDotTimerTask, 0, 1000);
    }

    private void stopSplashLiveDot() {
        // Does nothing when already stopped. Cancelling the timer discards its scheduled task, and
        // the task is also cancelled and cleared so a new start begins fresh.
        if (mLiveDotTimer != null) {
            mLiveDotTimer.cancel();
            mLiveDotTimer = null;
        }

        if (mLiveDotTimerTask != null) {
            mLiveDotTimerTask.cancel();
            mLiveDotTimerTask = null;
        }
    }

    /**
     * Empty in this class; the flower promotion broadcast calls it with the flower count.
     */
    protected void showGiveGiftPromatByScreen(int num) {

    }

    /*show answer card icon*/
    private void showAnswerCardIcon() {
        // Shown by the answer card show broadcast; the icon's tap still checks enrolment and card
        // status before opening.
        ivAnswerCard.setVisibility(View.VISIBLE);
    }

    public void hideAnswerCardIcon() {
        // Public, unlike showAnswerCardIcon, so code outside the receiver can also hide the icon.
        ivAnswerCard.setVisibility(View.GONE);
    }
}
