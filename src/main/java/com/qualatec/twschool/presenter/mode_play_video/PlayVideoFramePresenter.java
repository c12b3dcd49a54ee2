/*
 * Presenter for the class video screen. It fetches play info for a plan, builds the stream URL
 * from the CDN line and definition lists, and drives the player fragment on the host context; most
 * other UI changes go out as broadcast Intents. WebSocket signals are tallied for likes in the
 * socket callback, then posted to MyHandler, which dispatches them on the looper thread that ran
 * init. The same handler paces progress updates every second and play-log uploads every 60 s. init
 * must run before anything else and unInit tears it down; nearly every feature reads
 * mPlayInfoResult, which stays null until the play-info request succeeds.
 */
package com.qualatec.twschool.presenter.mode_play_video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualatec.twschool.AppConfig;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.MyWebSocketManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.Settings;
import com.qualatec.twschool.ShowRedPacketDialogManger;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.LoginResult;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.StudentCommentResult;
import com.qualatec.twschool.bean.User;
import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.bean.mode_play_video.GetGoodDataBean;
import com.qualatec.twschool.bean.mode_play_video.GiftStudent2TeacherParam;
import com.qualatec.twschool.bean.mode_play_video.NoticeBean;
import com.qualatec.twschool.bean.mode_play_video.PlayPlanInfoResult;
import com.qualatec.twschool.bean.mode_play_video.PlayVideoLogParams;
import com.qualatec.twschool.bean.mode_play_video.ReceiveRedPacketBean;
import com.qualatec.twschool.bean.mode_play_video.RedPacketListBean;
import com.qualatec.twschool.bean.mode_play_video.ShowGiftBean;
import com.qualatec.twschool.bean.mode_play_video.TeacherQuestionEnty;
import com.qualatec.twschool.bean.mode_play_video.WebSocketEnty;
import com.qualatec.twschool.ui.GroupChatExpressActivity;
import com.qualatec.twschool.ui.mode_play_video.IPlayVideoFrameView;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.SayHi;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.CustomSingleToast;
import com.qualatec.twschool.widget.PlayVideoInteractAnswerCardDialogManger;
import com.qualatec.twschool.widget.PlayVideoInteractDialogManger;
import com.qualatec.twschool.widget.dialog.ControlGiftDialog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Every UI effect goes through mPlayVideoView.getContext(), so that context must stay valid from
 * init until unInit. The presenter holds no view reference of its own besides mPlayVideoView.
 */
public class PlayVideoFramePresenter implements IPlayVideoFramePresenter {

    //笔记点位最大限制
    public static final int MAX_NOTE_SIZE = 50;

    /**
     * Used as the log tag and also as the wake-lock tag in forbidScreenClose.
     */
    private static final String TAG = PlayVideoFramePresenter.class.getName();

    /**
     * Student and teacher note responses, the add paths and the delete path all work on this one
     * list. setNotePointPosition writes each item's position field in place, so these same objects
     * carry the seek-bar dot positions.
     */
    private List<PlayerNoteListResult.ResultEntity.ItemsEntity> mPlayerNoteList = new ArrayList<PlayerNoteListResult.ResultEntity.ItemsEntity>();

    /**
     * Only stored and returned here. Whatever the view sets is handed back unchanged, with no
     * check against mPlayerNoteList.
     */
    private PlayerNoteListResult.ResultEntity.ItemsEntity mBeforeSeekToPlayerNote;

    private StudentCommentResult mStudentCommentResult;

    private IPlayVideoFrameView mPlayVideoView;

    /**
     * Android MediaPlayer used only for the class-bell sound after a recess ends. It is separate
     * from the ijk video player owned by the fragment. resetRecess and unInit release it and set
     * it to null, so the next bell builds a new one.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Created in initPlayer. parsePlayType later writes the player kind into it, 1 or 2, depending
     * on live mode and playmode.
     */
    private Settings mSettings;

    /**
     * 播放数据请求接口返回值实体
     */
    public PlayPlanInfoResult mPlayInfoResult;
    //课程相关ID
    public String mClassId;
    /**
     * Both ids are also filled on a non-401, non-410 error response, so getClassId and getCourseId
     * can return values while the error view is showing.
     */
    public String mCourseId;
    public String mTeacherId;

    /**
     * Begin is set once, when the first URL is handed to the fragment. End is set once, at the
     * first rendered frame, and their difference is reported as vst. Neither is reset, so a later
     * line or definition switch does not re-time startup.
     */
    private long mVideoPrepareBegin;
    private long mVideoPrepareEnd;

    /**
     * 播放地址链接拼接符
     */
    public static final String URL_PARAM_KEY_TOKEN = "token";
    /**
     * Only the rtmp and SayHi URLs use these keys. HLS URLs take their single query pair from
     * keyName and keyValue in the stream entry instead.
     */
    public static final String URL_PARAM_KEY_PLANID = "planid";

    /**
     * The what codes MyHandler switches on. Any other code falls through the switch and does
     * nothing.
     */
    public static final int MSG_KEY_UPLOAD_PLAY_LOG = 0;
    public static final int MSG_KEY_MANAGE_SIGNAL = 1;
    public static final int MSG_KEY_UPDATE_PROGRESS = 2;
    public static final int MSG_KEY_HIDE_TIP_MSG_1 = 6;
    public static final int MSG_KEY_MODIFY_TEACHER_GIFT = 7;

    /**
     * Created in init with no looper argument, so it binds to the calling thread's looper. Signal
     * handling, progress ticks and log uploads all run there.
     */
    private MyHandler mHandlerMsg;

    /**
     * Held only between forbidScreenClose and premitScreenClose. It is null the rest of the time.
     */
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * 视频播放UI状态值
     */
    public static final int PLAYER_STATE_ERROR = -1;
    public static final int PLAYER_STATE_IDLE = 0;
    public static final int PLAYER_STATE_PREPARING = 1;
    public static final int PLAYER_STATE_PREPARED = 2;
    public static final int PLAYER_STATE_PLAYING = 3;
    public static final int PLAYER_STATE_PAUSED = 4;
    public static final int PLAYER_STATE_COMPLETED = 5;
    public static final int PLAYER_STATE_DRAGGING = 6;
    /**
     * Written here and also from outside through setPlayStatus. The progress loop advances only
     * while this is PLAYER_STATE_PLAYING. handlePauseOrStart acts only when it is PLAYING or
     * PAUSED.
     */
    private int mPlayerState = PLAYER_STATE_IDLE;

    /**
     * 用户操作状态
     */
    private int mUserOperatePlayerState = PLAYER_STATE_PLAYING;

    /**
     * 播放权限类型
     */
    public static final int PLAY_PERMISSION_DEFAULT = 0;
    public static final int PLAY_PERMISSION_FREE = 1;
    /**
     * getPlayPermission returns one of these from the plan. Only TRY_SEE has an effect, and only
     * for a user who has not applied: it enables the trial-length check on each progress tick.
     */
    public static final int PLAY_PERMISSION_TRY_SEE = 2;

    /**
     * 视频播放统计对象
     */
    private PlayVideoLogParams mPlayVideoLogParams = null;

    /**
     * Buffering record being filled. Its t list grows to [start position, end position] during the
     * first buffering and then to [start seconds, end seconds] during the second. Once it holds
     * four values it is added to bf and replaced with a new entity.
     */
    private PlayVideoLogParams.BfEntity mVideoBf = null;
    /**
     * 视频播放统计开始时间
     */
    private long mPlayVideoLogParamsStartTime = System.currentTimeMillis();

    /**
     * 用户是否已评论该视频
     */
    private boolean mIsCommented = false;
    /**
     * 发言请求倒计时
     */
    private final long TIMER_SPEAK_REQUEST_COUNT_DOWN_INTERVAL = 1 * 1000L;
    /**
     * Raise-hand countdown: 60 ticks one second apart, after which onFinish withdraws the request.
     */
    private final long TIMER_SPEAK_REQUEST_COUNT_DOWN_DURATION = 60 * 1000L;

    /**
     * 等待开课时间的总值
     */
    private long mWaitCourseMillisInFuture;
    /**
     * 等待开课倒计时
     */
    private CountDownTimer mWaitCourseTimer;
    /**
     * 等待开课时间间隔
     */
    private final long TIMER_WAIT_COURSE_COUNT_DOWN_INTERVAL = 60 * 1000L;

    /**
     * Lets moreSettingShow and moreSettingHide report whether they changed anything. backOpration
     * uses it to close the panel before handling anything else.
     */
    private boolean mIsMoreSettingShow = false;

    /**
     * 是否切换了清晰度
     */
    private boolean mIsChangeVideoDefinition = false;

    /**
     * 标记是否返回视图，用于恢复播放位置
     */
    private boolean mIsRebackView = false;

    /**
     * 是否切换了线路
     */
    private boolean mIsChangeVideoLine = false;

    /**
     * 是否是直播
     */
    private boolean mIsLiveBroadcast = false;

    /**
     * 是否为rtmp播放
     */
    private boolean mIsRtmp = false;

    /**
     * 是否下载了thumb
     */
    private boolean mIsThumbsDownload = false;

    /**
     * 账号被其他人登录，退出用户当前范围
     */
    private boolean mIsQuitByOther = false;

    /**
     * 记录token过期的次数，防止无限重试的可能
     */
    private int mTokenErrorCount = 0;

    /**
     * Two bans are tracked separately: class-wide and self. When one is lifted, the other is
     * re-broadcast if it still holds, so the chat button always reflects whichever ban remains.
     */
    private boolean mIsAllCanChat = true;
    private boolean mIsSelfCanChat = true;

    /**
     * 是否正在拖动进度条
     */
    private boolean mIsSeekbarDrag = false;

    /**
     * 末次操作点播放位置
     */
    private int mPosition;
    /**
     * 播放总时长
     */
    private int mDuration;
    /**
     * 点位临时变量
     */
    private int mTagPosition;
    /**
     * 用于播放rtmp时需要记录当前线路下播放时所用的cdn对象
     */
    private List<PlayPlanInfoResult.RtmpEntity> mCdnRtmpList = new ArrayList<PlayPlanInfoResult.RtmpEntity>();
    /**
     * 用于播放Hls时需要记录当前线路下播放时所用的cdn对象
     */
    private List<PlayPlanInfoResult.HlsEntity> mCdnHlsList = new ArrayList<PlayPlanInfoResult.HlsEntity>();
    /**
     * 清晰度列表
     */
    private List<PlayPlanInfoResult.StreamEntity> mStreamList;
    /**
     * 播放地址StringBuffer
     */
    private StringBuffer mPlayUrl = new StringBuffer();

    /**
     * 流是否为原画
     */
    private boolean mIsSrcDefinition = true;

    /**
     * 当前cdn线路
     */
    private int mCurrentCdnLineIdx = 0;
    /**
     * 当前分辨率
     */
    private int mCurrentDefinitionIdx = 0;

    /**
     * 获赞数
     */
    private int myGoodNum = 0;
    /**
     * 公告内容
     */
    private String mNoticeBody = "";

    /**
     * 在线学生数
     */
    private int mOnLineStudentsNum = 0;
    /**
     * 获赞量
     */
    private int mGetZanNum = 0;

    /**
     * 是否有答题卡
     */
    private boolean isHasAnswerCard = false;

    /**
     * Singleton taken from MyWebSocketManager.getInstance. unInitWebSocket sets it to null, and
     * that also happens after the remote-login signal, so every use is null-checked.
     */
    private MyWebSocketManager myWebSocketManager;

    private MyCountDownTimer myCountDownTimer;

    /**
     * Only stores the view. Nothing else works until init has run.
     */
    public PlayVideoFramePresenter(@NonNull IPlayVideoFrameView pPlayVideoView) {
        mPlayVideoView = pPlayVideoView;
    }

    /**
     * Order matters: mHandlerMsg must exist before initWebSocket, because socket callbacks post
     * straight to it. mIsMoveInternetPlay is read back from AppContext, so a choice made on an
     * earlier visit to allow cellular playback still applies.
     */
    @Override
    public void init() {
        mHandlerMsg = new MyHandler(PlayVideoFramePresenter.this);
        initSayHi();
        initPlayer();
        initWebSocket();
        initGiftDialog();
        mIsMoveInternetPlay = AppContext.get("moveInternetPlay", false);
        // Flower-probe timeout: 5 minutes, with a tick every second that updates the countdown
        // text. It does not start until a probe succeeds.
        myCountDownTimer = new MyCountDownTimer(5 * 60 * 1000, 1000);
        if (mInteractDialogManger == null) {
            mInteractDialogManger = new PlayVideoInteractDialogManger();
        }

        if (mInteractAnswerCardDialogManger == null) {
            mInteractAnswerCardDialogManger = new PlayVideoInteractAnswerCardDialogManger();
        }

    }

    /**
     * Reverses init. It cancels every CountDownTimer the presenter started so no tick reaches a
     * finished screen. It also releases the bell player and clears pending log uploads.
     */
    @Override
    public void unInit() {
        closeSayHi();
        unInitPlayer();
        unInitWebSocket();
        unInitGiftDialog();
        // The red-packet dialog lives in a singleton, so it has to be torn down explicitly;
        // otherwise it outlives this screen.
        ShowRedPacketDialogManger.getInstance().ondestoryRedPacketDialog();
        if (mLeftToolSpeakRequestTimer != null)
            mLeftToolSpeakRequestTimer.cancel();
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
        if (mWaitCourseTimer != null) {
            mWaitCourseTimer.cancel();
        }
        if (mRecesTime != null) {
            mRecesTime.cancel();
        }
        // The bell player is released whatever state it is in. resetRecess, by contrast, releases
        // it only while it is playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mInteractDialogManger.dismissDialog();
        mInteractDialogManger = null;
        mInteractAnswerCardDialogManger.dismissDialog();
        mInteractDialogManger = null;
        mHandlerMsg.removeMessages(MSG_KEY_UPLOAD_PLAY_LOG);
        System.gc();
    }


    /**
     * Static, holding only a weak reference, so queued delayed messages (the play log waits up to
     * 60 s) do not keep the presenter reachable. Once the presenter is collected, each message is
     * dropped.
     */
    private static final class MyHandler extends Handler {

        private WeakReference<PlayVideoFramePresenter> presenterWeakRef;

        MyHandler(PlayVideoFramePresenter pPresenter) {
            presenterWeakRef = new WeakReference<>(pPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            PlayVideoFramePresenter presenter = presenterWeakRef.get();
            if (presenter == null) {
                return;
            }
            switch (msg.what) {
                case MSG_KEY_UPLOAD_PLAY_LOG:
                    presenter.sendPostPlayLog();
                    break;
                case MSG_KEY_MANAGE_SIGNAL:
                    // The entity was put here by onExecuteSignal after getGoodsData had already
                    // counted it, so like tallies are updated before this dispatch runs.
                    WebSocketEnty.ResultEntity entity = (WebSocketEnty.ResultEntity) msg.obj;
                    presenter.receiveSignalAndGood(entity);
                    break;
                case MSG_KEY_UPDATE_PROGRESS:
                    // Live streams have no seek bar, and a paused or failed player should not
                    // advance. Breaking here ends the loop, because only updateProgress re-posts
                    // the next tick; it resumes when sendUpdateProgressMsg is called again.
                    if (presenter.mIsLiveBroadcast || presenter.mPlayerState != PLAYER_STATE_PLAYING) {
                        break;
                    }
                    // 试看时间判断事件处理
                    if (!presenter.isApplyCourse() && presenter.getPlayPermission() == PLAY_PERMISSION_TRY_SEE) {
                        // If this pauses playback, updateProgress still reports the current tick
                        // and re-posts. The next tick then stops at the state check above.
                        presenter.handleTrySee();
                    }
                    presenter.updateProgress();
                    break;
                case MSG_KEY_HIDE_TIP_MSG_1:
                    presenter.hideTipMessage1();
                    break;
                case MSG_KEY_MODIFY_TEACHER_GIFT:
                    //更新老师收到的鲜花数
                    Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_TEACHER_FLOWER");
                    // mTeacherFlowerNum is read when the message is handled, so several gift
                    // signals arriving before it runs all send the latest total.
                    intent.putExtra("ACTION_PLAY_VIDEO_OPTION_TEACHER_FLOWER_INFO", presenter.mTeacherFlowerNum);
                    presenter.mPlayVideoView.getContext().sendBroadcast(intent);
                    break;
            }
        }
    }

    //接收信令
    private void receiveSignalAndGood(WebSocketEnty.ResultEntity resultEntity) {
        TLog.log(TAG, "Observer c : " + resultEntity.getC()
                + " ; name_f ：" + resultEntity.getUf_n()
                + " : name_t : " + resultEntity.getUt_n());

        // After the remote-login signal, everything is ignored, including signals already queued
        // behind it.
        if (mIsQuitByOther) {
            return;
        }

        //升级弹框
        if (isTrueSignal(resultEntity, "signal", 1024, false, "", false)) {
            GetGoodDataBean bean = new Gson().fromJson(resultEntity.getC().toString(), GetGoodDataBean.class);
            if (bean.getData().getFk_user() == UserManager.getInstance().getLoginUid()) {
                if (!bean.getData().getAdd_score().equals("0")) {//加经验值
                    showGetExp(bean.getData().getAdd_score());
                }
                if (bean.getData().getUp_type() != 0) {//升级
                    mInteractDialogManger.showUpgradeDialog(bean, mPlayVideoView.getContext());
                }
            }
            //公告
        } else if (isTrueSignal(resultEntity, "signal", 1030, false, "", false)) {
            // Stored so getNoticeBody returns whichever notice came last, from the socket here or
            // from the HTTP fetch in mHandlerNotice.
            mNoticeBody = resultEntity.getC();
            showNotice(mNoticeBody);
            //打道
        } else if (isTrueSignal(resultEntity, "signal", 6, false, "", false)) {
            mInteractDialogManger.daDao(mPlayVideoView.getContext().mPlanId, mPlayVideoView.getContext());
            //老师同意自己发言
        } else if (isTrueSignal(resultEntity, "signal", 1004, true, "agree", false)) {
            TLog.analytics(TAG, "同意自己发言");
            showToSpeakDialog();
            //老师拒绝自己发言
        } else if (isTrueSignal(resultEntity, "signal", 1004, true, "refuse", false)) {
            TLog.analytics(TAG, "拒绝自己发言");
            if (resultEntity.getUf() == UserManager.getInstance().getLoginUid()) {
                // uf equal to this user means the refusal came from this side, answering a teacher
                // invitation. ut equal to this user means the teacher refused this user's raised
                // hand. Both reset the mic to idle.
                ToastUtil.showToast("拒绝了老师的发言请求");
                setSpeakStatus(MIC_STATE_IDLE);
            } else if (resultEntity.getUt() == UserManager.getInstance().getLoginUid()) {
                setSpeakStatus(MIC_STATE_IDLE);
                ToastUtil.showToast("老师拒绝了你的发言请求");
            }
            //结束发言
        } else if (resultEntity.getMt().equals("signal") && resultEntity.getCt() == 1004 && resultEntity.getC().equals("stop")) {
            if ((resultEntity.getUt() == UserManager.getInstance().getLoginUid() && resultEntity.getUft() != null && resultEntity.getUft().substring(0, 5).equals(UserManager.getInstance().getLoginUser().token.substring(0, 5)))) {
                TLog.analytics(TAG, "结束自己发言");
                closeSpeakDialog();
                openSayHiPlayer();
            } else {
                TLog.analytics(TAG, "结束他人发言");
                closeSayHiPlayer();
            }
            // 取消
        } else if (isTrueSignal(resultEntity, "signal", 1002, true, "cancel", true)) {
            if (resultEntity.getUf() == UserManager.getInstance().getLoginUid()) {
                if (!TextUtils.isEmpty(resultEntity.getUff())) {
                    closeSpeakDialog();
                } else {
                    closeSpeakDialog();
                }
                setSpeakStatus(MIC_STATE_IDLE);
            }
            // 邀请发言自己
        } else if (isTrueSignal(resultEntity, "signal", 1004, true, "asking", false)) {
            TLog.analytics(TAG, "邀请自己发言");
            showToSpeakDialog();
            // 邀请发言别人
        } else if (isTrueSignal(resultEntity, "signal", 1004, true, "asking", true)) {
            TLog.analytics(TAG, "邀请他人发言");
            closeSpeakDialog();
            openSayHiPlayer();
            showOtherSpeaker(resultEntity.getUt_t(), resultEntity.getUt_n());
            /**
             *  教师推送 课程评价通知 老师要求去评论
             */
        } else if (isTrueSignal(resultEntity, "signal", 1020, true, "stop", false)) {
            TLog.analytics(TAG, "直播-老师要求去评论");
            // Only switches the overlay to the finished view. mPlayerState and the progress loop
            // are left as they are.
            showPlayerStatusFinishedView();
            /**
             * 直播-上课
             */
        } else if (isTrueSignal(resultEntity, "signal", 1008, true, "start", false)) {
            TLog.analytics(TAG, "直播-上课");
            try {
                // Waits 2 s and then re-requests play info. Its handler rebuilds the URL and
                // restarts the fragment through handleRequestPlayInfoDataSuccess. new Handler()
                // here binds to the handler thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendRequestPlayInfoData();//上课时重新获取一下直播信息
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            /**
             * 直播-下课
             */
        } else if (isTrueSignal(resultEntity, "signal", 1008, true, "close", false)) {
            TLog.analytics(TAG, "直播-下课");
            try {

                // The cancel goes out first, then onPlayerCompletion sets COMPLETED, stops the
                // progress loop and sends a final log upload before the recess UI is cleared.
                myWebSocketManager.sendMessage("signal", "cancel", 1002, 0, "");//下课时取消自己或别人的说话状态
                onPlayerCompletion();//下课时停止播放
                //下课 隐藏休息提示
                resetRecess();
                setRecessShow(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 直播-随机点名，不做处理
        } else if (isTrueSignal(resultEntity, "signal", 1026, true, "open", false)) {
            // 直播-随机点名结束，不做处理
        } else if (isTrueSignal(resultEntity, "signal", 1026, true, "close", false)) {
            // 教师推送 答题卡开始
        } else if (isTrueSignal(resultEntity, "signal", 1016, false, "", false)) {
            try {
                TeacherQuestionEnty enty = new Gson().fromJson(resultEntity.getC(), TeacherQuestionEnty.class);
                // qType 20 opens a dialog directly. Any other type is broadcast to the answer-card
                // fragment.
                if (enty.getqType() == 20) {
                    //互动问答
                    mInteractAnswerCardDialogManger.showHuDongWenDaDialog(enty, mPlayVideoView.getContext().mPlanId, mPlayVideoView.getContext());
                } else {
                    //答题卡
                    Intent intent = new Intent("ACTION_PLAY_VIDEO_SET_ANS_CARD_QUESTION");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ACTION_PLAY_VIDEO_SET_ANS_CARD_QUESTION", enty);
                    intent.putExtras(bundle);
                    mPlayVideoView.getContext().sendBroadcast(intent);
                }
                // Set for both kinds. Only 1017 answer broadcasts depend on it, and nothing in
                // this class sets it back to false, so answers keep passing once any question has
                // arrived.
                isHasAnswerCard = true;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // 教师推送 答题信息
        } else if (isTrueSignal(resultEntity, "signal", 1017, false, "", false)) {
            if (!isHasAnswerCard) return;
            Intent intent = new Intent("ACTION_PLAY_VIDEO_SET_ANS_CARD_ANSWER");
            Bundle bundle = new Bundle();
            bundle.putSerializable("ACTION_PLAY_VIDEO_SET_ANS_CARD_ANSWER", (WebSocketEnty.ResultEntity) resultEntity);
            intent.putExtras(bundle);
            mPlayVideoView.getContext().sendBroadcast(intent);
            // 教师推送 答题卡结束
        } else if (isTrueSignal(resultEntity, "signal", 1019, false, "", false)) {
            mInteractAnswerCardDialogManger.dismissDialog();
            hideAnswerCardFragment();
            // 自己被禁言
        } else if (isTrueSignal(resultEntity, "signal", 1014, true, "forbid", false)) {
            // Acts only when ut is this user. isTrueSignal also accepts ut 0, but a class-wide
            // 1014 "forbid" changes nothing here.
            if (resultEntity.getUt() == UserManager.getInstance().getLoginUid()) {
                mIsSelfCanChat = false;
                setGroupChatExpressIForbidStatus(true);
            }
            // 自己被解除禁言
        } else if (isTrueSignal(resultEntity, "signal", 1014, true, "free", false)) {
            if (resultEntity.getUt() == UserManager.getInstance().getLoginUid()) {
                mIsSelfCanChat = true;
                setGroupChatExpressIForbidStatus(false);
                if (!mIsAllCanChat) {
                    setGroupChatExpressAllForbidStatus(true);
                }
            }
            // 全部同学被禁言
        } else if (isTrueSignal(resultEntity, "signal", 1010, true, "notalk", false)) {
            mIsAllCanChat = false;
            setGroupChatContentVisibal(true);
            setGroupChatExpressAllForbidStatus(true);

            // 全部同学被解除禁言
        } else if (isTrueSignal(resultEntity, "signal", 1010, true, "normal", false)) {
            // Lifts the class ban and shows chat content, then re-asserts this user's own ban if
            // it is still in place.
            setGroupChatExpressAllForbidStatus(false);
            setGroupChatContentVisibal(true);
            mIsAllCanChat = true;
            setGroupChatExpressAllForbidStatus(false);
            if (!mIsSelfCanChat) {
                setGroupChatExpressIForbidStatus(true);
            }
            // 只有老师可聊天
        } else if (isTrueSignal(resultEntity, "signal", 1010, true, "reply", false)) {
            // Chat counts as allowed, but content is hidden. Unlike "notalk", the send button
            // stays enabled.
            mIsAllCanChat = true;
            setGroupChatExpressAllForbidStatus(false);
            setGroupChatContentVisibal(false);
            // 删除一条记录
        } else if (isTrueSignal(resultEntity, "signal", 1022, false, "", false)) {
            delGroupChatOneRecordById(resultEntity.getC());
            // 直播学生送老师礼物
        } else if (isTrueSignal(resultEntity, "signal", 1040, false, "", false)) {
            try {
                GiftStudent2TeacherParam param = new Gson().fromJson(resultEntity.getC(), GiftStudent2TeacherParam.class);
                // The teacher total goes up for every gift from anyone. Only a gift whose uf is
                // this user is deducted from this user's stock.
                mTeacherFlowerNum += param.getNumber();
                mHandlerMsg.sendEmptyMessage(MSG_KEY_MODIFY_TEACHER_GIFT);
                if (resultEntity.getUf() == UserManager.getInstance().getLoginUid()){
                    int num = param.getNumber();
                    showGiveGiftPromat(num);
                    // Deducts from the stock fetched by processGiftInfo, clamped at zero. For
                    // example, "5" minus 3 gives "2", and "5" minus 7 gives "0". If flowerNum was
                    // never fetched, parseInt throws and the catch below leaves it unchanged, but
                    // the teacher total has already been raised.
                    int leave = Integer.parseInt(flowerNum) - num;
                    if (leave >= 0){
                        flowerNum = String.valueOf(leave);
                    }else {
                        flowerNum = "0";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        //休息通知
        else if (isTrueSignal(resultEntity, "signal", 1044, false, "", false) && !resultEntity.getC().equals("over")) {
            if (mIsLiveBroadcast) {
                // Clears any previous countdown and bell dialog first, so only one recess timer
                // ever runs.
                resetRecess();
                setRecessShow(true);
                // Remaining time is the break length minus the time elapsed on the device clock
                // since lu. For example, c "10" with lu two minutes ago gives 600000 - 120000 =
                // 480000 ms.
                long futureTimer = Integer.parseInt(resultEntity.getC()) * 60 * 1000 - (System.currentTimeMillis() - DateTimeUtil.getDateLongByPattern(resultEntity.getLu(), "yyyy-MM-dd HH:mm:ss"));
                mRecesTime = new CountDownTimer(futureTimer, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Takes whole seconds left and subtracts one before formatting. For
                        // example, 479600 ms becomes 479 and then 478 s.
                        int startTime = (int) (millisUntilFinished / 1000);
                        startTime--;
                        setRecessTime(DateTimeUtil.getDateStringByPattern(startTime * 1000, "mm:ss"));//时间转换成格式化时间
                    }

                    @Override
                    public void onFinish() {
                        setRecessTime("0");
                        setRecessShow(false);
                    }
                };
                mRecesTime.start();
            }
        }
        //休息结束通知
        else if (isTrueSignal(resultEntity, "signal", 1044, true, "over", false)) {
            // Stops the countdown and shows the bell dialog, which is reused across signals. The
            // bell sound loops until the button is tapped; the tap stops it, sends 1045 to all and
            // dismisses the dialog.
            if (mIsLiveBroadcast) {

                setRecessShow(false);
                if (mRecesTime != null) {
                    mRecesTime.cancel();
                }
                if (mClassRestDialog == null) {
                    mClassRestDialog = new AlertDialog.Builder(mPlayVideoView.getContext(), R.style.theme_transparent).create();//去掉背景，同时能防止点击外部dialog消失蛋dialog
                }
                // show() comes first so the dialog's window exists before setContentView and
                // setAttributes replace its content and size.
                mClassRestDialog.show();
                final View view = View.inflate(mPlayVideoView.getContext(), R.layout.reply_dialog, null);
                mClassRestDialog.setContentView(view);
                mClassRestDialog.setCancelable(false);
                mClassRestDialog.setCanceledOnTouchOutside(false);//设置弹框以外的区域是否可以取消弹框
                WindowManager.LayoutParams params = mClassRestDialog.getWindow()
                        .getAttributes();
                params.width = mPlayVideoView.getContext().getResources().getDimensionPixelOffset(R.dimen.y439);
                params.height = mPlayVideoView.getContext().getResources().getDimensionPixelOffset(R.dimen.y409);
                mClassRestDialog.getWindow().setAttributes(params);
                ImageButton imageButton = (ImageButton) view.findViewById(R.id.tv_no);
                ImageView image = (ImageView) view.findViewById(R.id.iv_bell);
                image.setBackgroundResource(R.drawable.class_bell_gif);
                final AnimationDrawable animationDrawable = (AnimationDrawable) image.getBackground();//上课铃音频
                try {
                    AssetFileDescriptor assetFileDescriptor = mPlayVideoView.getContext().getAssets().openFd("class_begin.mp3");
                    // The data source is set only when a new player is created. After the button's
                    // stop(), a kept player comes back through prepare(), which is what a stopped
                    // MediaPlayer needs before start().
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置音频流
                        mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                                assetFileDescriptor.getStartOffset(),
                                assetFileDescriptor.getLength());
                    }
                    // MediaPlayer keeps its own copy of the descriptor once setDataSource returns,
                    // so the asset descriptor can be closed before prepare.
                    assetFileDescriptor.close();
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    openAndCloseAnimation(animationDrawable);
                    // Restarts the sound and replays the 2-second animation each time the clip
                    // ends, so the bell repeats until the button stops the player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mediaPlayer.start();
                            openAndCloseAnimation(animationDrawable);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                        }
                        if (myWebSocketManager != null) {
                            myWebSocketManager.sendMessage("signal", "", 1045, 0, "");
                        }
                        mClassRestDialog.dismiss();
                    }
                });
            }
            //红包ID
        } else if (isTrueSignal(resultEntity, "signal", 1500, false, "", false)) {
            try {
                RedPacketId redPacketId = new Gson().fromJson(resultEntity.getC(), RedPacketId.class);
                // Inserted at the head, so processRedPacket claims the newest socket-announced
                // packet first. Unlike the HTTP list fetch, no duplicate check is made here.
                mRedPacketList.add(0, redPacketId.redPacketId);
                updateRedPacket();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else if (resultEntity.getMt().equals("good")) {
            // Counts likes aimed at this user or at ut 0 with ct 100. mGetZanNum therefore
            // includes class-wide likes, which myGoodNum in getGoodsData leaves out. The popup is
            // skipped while isFristGetConnData equals 1.
            if ((resultEntity.getUt() == UserManager.getInstance().getLoginUid() || resultEntity.getUt() == 0) && resultEntity.getCt() == 100) {
                if (myWebSocketManager != null && myWebSocketManager.isFristGetConnData != 1) {
                    showGetPraise();//成功获赞提示dialog
                }
                try {
                    mGetZanNum += Integer.parseInt(resultEntity.getC());//获得点赞量
                    Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_UPDATE_GOOD_NUM");
                    intent.putExtra("ACTION_PLAY_VIDEO_OPTION_UPDATE_GOOD_INFO", mGetZanNum);
                    mPlayVideoView.getContext().sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //账号异地登录
        else if (isTrueSignal(resultEntity, "signal", 1600, false, "", false)) {
            mPlayVideoView.getContext().mPVPlayerViewFragment.setPlayStatus(2);
            // Marking the player IDLE takes it out of the PLAYING-only progress loop. The quit
            // view then sets mIsQuitByOther and closes the socket.
            mPlayerState = PLAYER_STATE_IDLE;
            showPlayerStatusSignalQuitView();
        }
        //在线、离线人数
        else if (resultEntity.getCt() == 1006 && resultEntity.getMt().equals("signal")) {
            if (resultEntity.getC().equals("online")) {
                mOnLineStudentsNum += 1;
            } else if (resultEntity.getC().equals("offline") && mOnLineStudentsNum > 0) {
                mOnLineStudentsNum -= 1;
            }
            Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_UPDATE_STUDENT_NUM");
            intent.putExtra("ACTION_PLAY_VIDEO_OPTION_UPDATE_STUDENT_INFO", mOnLineStudentsNum);
            mPlayVideoView.getContext().sendBroadcast(intent);
        }
    }

    /**
     * 判断信令是否是正确的信令
     *
     * @param un        信令实体
     * @param mt        信令大类
     * @param ct        信令小类
     * @param isNeedJj  是否需要判断信令接收情况,true:需要判断特定人才接受信令
     * @param c         信令特别信息
     * @param isSendCom 是否需要判断是自己发送的命令，true:需要判断
     * @return
     */
    private boolean isTrueSignal(WebSocketEnty.ResultEntity un, String mt, int ct, boolean isNeedJj, String c, boolean isSendCom) {
        // Without isSendCom, a signal matches when mt and ct agree, ut is 0 or this uid, and (when
        // isNeedJj) c equals the given c. For example, ct 1004, ut 0, c "agree" matches the
        // "agree" check. The same signal with ut set to another uid does not. With isSendCom, the
        // addressee test flips: ut must not be this uid, unless uft equals this session's
        // five-character token prefix.
        if (un == null) {
            return false;
        }
        if (un.getMt().equals(mt) && un.getCt() == ct) {
            if (isSendCom) {
                if (!TextUtils.isEmpty(un.getUft())) {
                    // uft is compared with the token's first five characters, so two sessions with
                    // the same uid are told apart by token prefix.
                    if ((un.getUt() == UserManager.getInstance().getLoginUid() && !un.getUft().equals(UserManager.getInstance().getLoginUser().token.substring(0, 5)))
                            ||
                            (isNeedJj && !un.getC().equals(c))) {
                        return false;
                    }
                } else {
                    if (un.getUt() == UserManager.getInstance().getLoginUid() ||
                            (isNeedJj && !un.getC().equals(c))) {
                        return false;
                    }
                }
                return true;
            }

            //发送给所有人：ut为0
            if ((un.getUt() == 0 && (!isNeedJj || un.getC().equals(c)))) {
                return true;
            }
            //只是说给自己的
            if ((un.getUt() == UserManager.getInstance().getLoginUid() && (!isNeedJj || un.getC().equals(c)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示提示信息，非常驻时10秒后自动隐藏
     *
     * @param isDelete
     */
    public void showTipMessage1(String tipmesage1, boolean isDelete) {
        // When isDelete is false, any pending hide is removed and a new one is scheduled 10 s out,
        // so repeated tips keep the banner up for 10 s after the last one. When isDelete is true,
        // nothing is scheduled.
        if (!isDelete) {
            mHandlerMsg.removeMessages(PlayVideoFramePresenter.MSG_KEY_HIDE_TIP_MSG_1);
            mHandlerMsg.sendEmptyMessageDelayed(PlayVideoFramePresenter.MSG_KEY_HIDE_TIP_MSG_1, 10 * 1000);

        }
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_MESSAGE_SHOW");
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_MESSAGE_SHOW_INFO", tipmesage1);
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_MESSAGE_SHOW_ISDELETE", isDelete);
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    /**
     * 隐藏提示信息
     */
    public void hideTipMessage1() {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_MESSAGE_HIDE");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    @Override
    public List<PlayerNoteListResult.ResultEntity.ItemsEntity> getNoteList() {
        return mPlayerNoteList;
    }

    @Override
    public void requestNoteList(String planId, String videoType) {
        // The list is cleared first. Student and teacher notes then arrive in separate responses
        // and are appended to it without sorting.
        mPlayerNoteList.clear();
        TwNetApi.getStudentNoteList(planId, videoType, mRequestStudentNoteHandler);
        TwNetApi.getTeacherNoteList(planId, mRequestTeacherNoteHandler);
    }

    /**
     * Failures are silently ignored. setNotePointPosition does nothing until mDuration is known;
     * handlePlayOnPrepared repeats it with the full list once the duration is set.
     */
    private TextHttpCallback mRequestStudentNoteHandler = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, responseString);
            PlayerNoteListResult result = StringUtil.jsonToObject(responseString, PlayerNoteListResult.class);
            if (result != null && result.OK() && result.result != null) {
                mPlayerNoteList.addAll(result.result.items);
                setNotePointPosition(mPlayerNoteList);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        }
    };

    /**
     * Same handling as the student handler. Because both append to one list, the seek bar shows
     * teacher and student dots together.
     */
    private TextHttpCallback mRequestTeacherNoteHandler = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, responseString);
            PlayerNoteListResult result = StringUtil.jsonToObject(responseString, PlayerNoteListResult.class);
            if (result != null && result.OK() && result.result != null) {
                mPlayerNoteList.addAll(result.result.items);
                setNotePointPosition(mPlayerNoteList);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        }
    };

    @Override
    public void showNoteList(String planId, String videoType, int totalNum, int totalPage, PlayerNoteListResult.ResultEntity.ItemsEntity pItemsEntity) {
        // Notes are shown only to users who applied for the course. The request code 11 passed to
        // UIHelper is the one the host sees when the note screen returns.
        if (!isApplyCourse()) {
            ToastUtil.showToast(R.string.tip_cannot_show_note);
            return;
        }
        UIHelper.showPlayerNoteActivity(mPlayVideoView.getContext(), 11, planId, videoType, mPlayerNoteList, pItemsEntity, totalNum, totalPage);
    }

    /**
     * Builds an unsaved note template and opens the editor with request code 12. Live notes store
     * seconds since live_starttime on the device clock. Recorded notes store the position in whole
     * seconds; for example, 125900 ms becomes "125".
     */
    @Override
    public void writeNote(int playSeekToPosition) {
        if (!UserManager.getInstance().isLogin()) {
            UIHelper.showLoginActivity(mPlayVideoView.getContext());
            return;
        }
        if (!isApplyCourse()) {
            ToastUtil.showToast(R.string.tip_cannot_write_note);
            return;
        }
        // The limit counts student and teacher notes together, because both are in the same list.
        if (mPlayerNoteList != null && mPlayerNoteList.size() >= MAX_NOTE_SIZE) {
            ToastUtil.showToast("笔记达到50条上限，无法添加");
            return;
        }
        PlayerNoteListResult.ResultEntity.ItemsEntity itemsEntity = new PlayerNoteListResult.ResultEntity.ItemsEntity();
        if (mIsLiveBroadcast) {
            itemsEntity.videoStatus = "2";
            itemsEntity.playTimeTmp = String.valueOf(System.currentTimeMillis() / 1000 - mPlayInfoResult.live_starttime);
        } else {
            itemsEntity.videoStatus = "3";
            itemsEntity.playTimeTmp = String.valueOf(playSeekToPosition / 1000);
        }
        itemsEntity.planId = mPlayVideoView.getContext().mPlanId;
        UIHelper.showPlayerNoteEditActivity(mPlayVideoView.getContext(), 12, itemsEntity);
    }

    @Override
    public void addPointToSeekBar(PlayerNoteListResult.ResultEntity.ItemsEntity pItemsEntity) {
        if (mPlayerNoteList == null) {
            mPlayerNoteList = new ArrayList<PlayerNoteListResult.ResultEntity.ItemsEntity>();
        }
        mPlayerNoteList.add(pItemsEntity);
        // Sorts ascending by playTimeTmp, read as a long and cast to int. The difference always
        // fits, because these values are seconds within one video.
        Collections.sort(mPlayerNoteList, new Comparator<PlayerNoteListResult.ResultEntity.ItemsEntity>() {
            @Override
            public int compare(PlayerNoteListResult.ResultEntity.ItemsEntity obj1, PlayerNoteListResult.ResultEntity.ItemsEntity obj2) {
                return (int) (Long.valueOf(obj1.playTimeTmp) - Long.valueOf(obj2.playTimeTmp));
            }
        });
        setNotePointPosition(mPlayerNoteList);
    }

    @Override
    public void addPointToSeekBar(List<PlayerNoteListResult.ResultEntity.ItemsEntity> rePlayerNoteList) {
        if (mPlayerNoteList == null) {
            mPlayerNoteList = new ArrayList<PlayerNoteListResult.ResultEntity.ItemsEntity>();
        }
        // Merges a batch, then re-sorts the whole list and recomputes every dot position in one
        // pass.
        mPlayerNoteList.addAll(rePlayerNoteList);
        Collections.sort(mPlayerNoteList, new Comparator<PlayerNoteListResult.ResultEntity.ItemsEntity>() {
            @Override
            public int compare(PlayerNoteListResult.ResultEntity.ItemsEntity obj1, PlayerNoteListResult.ResultEntity.ItemsEntity obj2) {
                int posDifference =0;
                try {
                    // A pair that fails to parse, such as playTimeTmp "error", compares as equal
                    // (0) instead of aborting the sort.
                    posDifference = (int) (Long.valueOf(obj1.playTimeTmp) - Long.valueOf(obj2.playTimeTmp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return posDifference;
            }
        });
        setNotePointPosition(mPlayerNoteList);
    }

    @Override
    public void deletePointToSeekBar(List<PlayerNoteListResult.ResultEntity.ItemsEntity> rePlayerNoteList) {
        if (mPlayerNoteList == null) {
            return;
        }
        // For each note to delete, the first item with an equal id is removed. Only that first
        // match goes, even if ids repeat.
        for (PlayerNoteListResult.ResultEntity.ItemsEntity del : rePlayerNoteList) {
            boolean tag = true;
            Iterator<PlayerNoteListResult.ResultEntity.ItemsEntity> iterator = mPlayerNoteList.iterator();
            while (iterator.hasNext() && tag) {
                PlayerNoteListResult.ResultEntity.ItemsEntity obj = iterator.next();
                if (del.id.equals(obj.id)) {
                    mPlayerNoteList.remove(obj);
                    // Clearing tag ends the inner loop right after the list is modified. next() is
                    // never called on the now-stale iterator, which would throw
                    // ConcurrentModificationException.
                    tag = false;
                }
            }
        }
        setNotePointPosition(mPlayerNoteList);
    }

    @Override
    public void setBeforeSeekToPlayerNote(PlayerNoteListResult.ResultEntity.ItemsEntity beforeSeekToPlayerNote) {
        mBeforeSeekToPlayerNote = beforeSeekToPlayerNote;
    }

    @Override
    public PlayerNoteListResult.ResultEntity.ItemsEntity getBeforeSeekToPlayerNote() {
        return mBeforeSeekToPlayerNote;
    }

    @Override
    public void forbidScreenClose() {
        PowerManager powerManager = (PowerManager) mPlayVideoView.getContext().getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness. ON_AFTER_RELEASE keeps
        // it lit briefly after release.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        // Not reference-counted, so the single release in premitScreenClose undoes the lock
        // however many times acquire ran on it.
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();
    }

    @Override
    public void premitScreenClose() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public boolean isApplyCourse() {
        // True only when plan.apply is exactly "1". Before play info arrives, or when plan is
        // missing, the user counts as not applied.
        return mPlayInfoResult == null ? false : (mPlayInfoResult.plan == null ? false : "1".equals(mPlayInfoResult.plan.apply) ? true : false);
    }

    public void setCommentStatus(boolean isCommented) {
        mIsCommented = isCommented;
        // The comment entry is hidden once the user has commented and shown otherwise.
        if (true == mIsCommented) {
            Intent intent = new Intent("ACTION_PLAY_VIDEO_STATUS_COMMENT_HIDE");
            mPlayVideoView.getContext().sendBroadcast(intent);
        } else {
            Intent intent = new Intent("ACTION_PLAY_VIDEO_STATUS_COMMENT_SHOW");
            mPlayVideoView.getContext().sendBroadcast(intent);
        }
    }

    @Override
    public void switchToLancscape() {
        mPlayVideoView.getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void switchToPortrait() {
        mPlayVideoView.getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void initPlayer() {
        mSettings = new Settings(mPlayVideoView.getContext());
        //加载库文件
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    private void unInitPlayer() {
        // The fragment owns the ijk player, so release goes through it. mPlayerState is reset so
        // no state-gated path thinks playback is live.
        mPlayVideoView.getContext().mPVPlayerViewFragment.releaseIjkPlayer();
        mPlayerState = PLAYER_STATE_IDLE;
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * 初始化websocket服务
     */
    private void initWebSocket() {
        try {
            myWebSocketManager = MyWebSocketManager.getInstance(mPlayVideoView.getContext());
            myWebSocketManager.isRunInPlayVideoActivity = true;
            myWebSocketManager.openWebSocket(mPlayVideoView.getContext().mPlanId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OnMyWebSocketStatusChanged();
    }

    private void unInitWebSocket() {
        if (myWebSocketManager != null) {
            // Closing the socket and dropping the reference makes every later null-checked send a
            // no-op.
            myWebSocketManager.isRunInPlayVideoActivity = true;
            myWebSocketManager.closeWebSocket();
            myWebSocketManager = null;
        }

    }

    private void initGiftDialog() {
        giftPopWindow = new ControlGiftDialog(mPlayVideoView.getContext());
    }

    /**
     * Dismissed only if showing. Afterwards the field is null, and a gift response arriving later
     * fails in processGiftInfo, where the catch absorbs it.
     */
    private void unInitGiftDialog() {
        if (giftPopWindow != null) {
            if (giftPopWindow.isShowing()) {
                giftPopWindow.dismiss();
            }
            giftPopWindow = null;
        }
    }


    /**
     * One entry per ut, with that user's accumulated like count stored as text in c. getMyRankNum
     * ranks the current user against these.
     */
    private List<WebSocketEnty.ResultEntity> mGoodsDataList = new ArrayList<WebSocketEnty.ResultEntity>();// 点赞总的数据

    /**
     * WebSocket状态监听，收到的信令交给handler在主线程处理
     */
    private void OnMyWebSocketStatusChanged() {
        if (myWebSocketManager != null) {
            myWebSocketManager.setOnWebSocketStatusChanged(new MyWebSocketManager.OnWebSocketStatusChanged() {
                @Override
                public void onOpen() {
                    mGoodsDataList.clear();
                    myGoodNum = 0;
                    mOnLineStudentsNum = 0;
                    mPlayVideoView.getNoSocketContainer().setVisibility(View.GONE);
                }

                @Override
                public void onClose() {
                    mPlayVideoView.getNoSocketContainer().setVisibility(View.VISIBLE);
                }

                @Override
                public void onExecuteSignal(WebSocketEnty.ResultEntity obj) {
                    // Like tallies are updated directly in the socket callback, before the handler
                    // dispatch, so getMyRankNum can see a like before receiveSignalAndGood has
                    // processed it.
                    getGoodsData(obj);
                    Message msgToHandler = Message.obtain();
                    msgToHandler.what = MSG_KEY_MANAGE_SIGNAL;
                    msgToHandler.obj = obj;
                    mHandlerMsg.sendMessage(msgToHandler);
                }

                @Override
                public void onAddSignal(WebSocketEnty.ResultEntity resultEntity) {

                }
            });
        }
    }

    /**
     * Only "good" messages count. For example, with [{ut 7, c "3"}], an incoming {ut 7, c "2"}
     * turns the entry into "5", while {ut 9, c "1"} is appended as a new entry. myGoodNum grows
     * only for ut equal to this user.
     */
    private void getGoodsData(WebSocketEnty.ResultEntity obj) {
        if (obj.getMt().equals("good")) {
            if (obj.getUt() == UserManager.getInstance().getLoginUid()) {
                myGoodNum += Integer.parseInt(obj.getC());
            }
            if (mGoodsDataList.size() == 0) {
                mGoodsDataList.add(obj);
            } else {
                int addRes = 0;
                for (int loop = 0; loop < mGoodsDataList.size(); loop++) {
                    if (mGoodsDataList.get(loop).getUt() == obj.getUt()) {
                        mGoodsDataList.get(loop).setC((Integer.parseInt(mGoodsDataList.get(loop).getC()) + Integer.parseInt(obj.getC())) + "");
                        addRes = 1;
                    }
                }
                if (addRes == 0) {
                    mGoodsDataList.add(obj);
                }
            }
        }
    }

    @Override
    public int getMyRankNum() {
        // The rank is 1 plus the number of other students in mGoodsDataList whose like total is
        // higher than the current user's own total; likes to the whole class (ut 0) are no rival.
        int rank = 1;
        // Ties do not push the user down. For example, myGoodNum 5 against {8:7, 9:5, 0:9} gives
        // rank 2, because only ut 8 is strictly higher.
        for (int i = 0; i < mGoodsDataList.size(); i++) {
            if (mGoodsDataList.get(i).getUt() != UserManager.getInstance().getLoginUid()
                    && mGoodsDataList.get(i).getUt() != 0
                    && Integer.parseInt(mGoodsDataList.get(i).getC()) > myGoodNum) {
                rank++;
            }
        }

        return rank;
    }

    @Override
    public int getMyGoodNum() {
        return myGoodNum;
    }

    /**
     * 发送网络请求，获取播放地址
     */
    @Override
    public void sendRequestPlayInfoData() {
        // Also called when class starts, when the wait-for-class timer ends, after a successful
        // re-login, and from switchVideo. Each call shows the first-loading overlay again.
        showPlayerStatusFirstLoadingView();
        TwNetApi.playPlanInfo(mPlayVideoView.getContext().mPlanId, mHandlerPlayInfoApi);
    }

    private final TextHttpCallback mHandlerPlayInfoApi = new TextHttpCallback() {
        // Normalises thumbs and parses the response, then splits on error codes. Null or -410
        // shows the failed view. -401 attempts one re-login. Any other code shows the error view.
        // A recorded stream whose plan is still "normal" or "initial" is treated as waiting
        // (-412). Any exception ends in the failed view.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, "playInfo received");
            try {
                String procJson = procResponseThumb(responseString);
                mPlayInfoResult = StringUtil.jsonToObject(procJson, PlayPlanInfoResult.class);
                if (null == mPlayInfoResult || null != mPlayInfoResult.error) {
                    mPlayerState = PLAYER_STATE_ERROR;
                    //无数据或-410状态下显示加载失败
                    if (mPlayInfoResult == null || "-410".equals(mPlayInfoResult.error.code)) {
                        showPlayerStatusLoadingFailedView();
                        teacherInfoHide();//老师头像的隐藏
                        return;
                    }
                    if ("-401".equals(mPlayInfoResult.error.code)) {
                        showPlayerStatusErrorView(mPlayInfoResult.error.code);
                        // Never reset in this class. A second -401 at any point in this
                        // presenter's life, even after a successful re-login, logs the user out.
                        mTokenErrorCount++;
                        if (mTokenErrorCount > 1) {
                            ToastUtil.showToast("请重新登录");
                            UserManager.getInstance().logout();
                            UIHelper.showLoginActivity(AppContext.getInstance());
                            mPlayVideoView.getContext().finish();
                        } else {
                            DialogUtil.showWaitDialog(mPlayVideoView.getContext(), "登录信息已失效，正在重新登录", true);
                            User user = UserManager.getInstance().getLoginUser();
                            // Re-logs in with the stored credentials. On success the new token is
                            // saved under "user.token" and play info is requested again, which
                            // loops back into this handler.
                            TwNetApi.login(user.username, user.password, new TextHttpCallback() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String str, Throwable throwable) {
                                    DialogUtil.hideWaitDialog();
                                    ToastUtil.showToast("自动登录失败，请重新登录");
                                    UserManager.getInstance().logout();
                                    UIHelper.showLoginActivity(AppContext.getInstance());
                                    mPlayVideoView.getContext().finish();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String str) {
                                    DialogUtil.hideWaitDialog();
                                    LoginResult loginResult = StringUtil.jsonToObject(str, LoginResult.class);
                                    if (loginResult != null && loginResult.OK() && loginResult.result != null && loginResult.result.token != null) {
                                        AppContext.getInstance().setProperty("user.token", loginResult.result.token);
                                        sendRequestPlayInfoData();
                                    } else {
                                        ToastUtil.showToast("自动登录失败，请重新登录");
                                        UserManager.getInstance().logout();
                                        UIHelper.showLoginActivity(AppContext.getInstance());
                                        mPlayVideoView.getContext().finish();
                                    }
                                }
                            });
                        }
                        return;
                    }
                    // If plan is missing on this path, the exception lands in the catch below and
                    // the failed view shows instead of the error view.
                    mClassId = mPlayInfoResult.plan.classId;
                    mCourseId = mPlayInfoResult.plan.courseId;
                    showPlayerStatusErrorView(mPlayInfoResult.error.code);
                    teacherInfoHide();//老师头像的隐藏
                    return;
                }

                // A recorded stream whose plan is "normal" or "initial" goes to the -412 waiting
                // view. That view may start a countdown from plan.startTime.
                if (mPlayInfoResult.streamType.equalsIgnoreCase("recorded") && (mPlayInfoResult.plan.plan_status.equalsIgnoreCase("normal") || mPlayInfoResult.plan.plan_status.equalsIgnoreCase("initial"))) {
                    showPlayerStatusErrorView("-412");
                    return;
                }
                handleRequestPlayInfoDataSuccess(procJson);
            } catch (Exception e) {
                TLog.error(TAG, e.getLocalizedMessage());
                mPlayerState = PLAYER_STATE_ERROR;
                showPlayerStatusLoadingFailedView();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.analytics(TAG, "playInfo load failed");
            mPlayerState = PLAYER_STATE_ERROR;
            showPlayerStatusLoadingFailedView();
        }
    };

    /**
     * 处理数据请求
     */
    @Override
    public void handleRequestPlayInfoDataSuccess(String pProcJson) {
        // mCdnRtmpList and mCdnHlsList are both created at construction, so in practice only a
        // missing result or plan stops this path.
        if (mPlayInfoResult == null
                || mPlayInfoResult.plan == null
                || (mCdnRtmpList == null && mCdnHlsList == null)) {
            teacherInfoHide();
            return;
        }
        mClassId = mPlayInfoResult.plan.classId;
        mCourseId = mPlayInfoResult.plan.courseId;
        if (myWebSocketManager != null) myWebSocketManager.setWebSocketUrl(mPlayInfoResult.ws);
        // Must run first, because mIsRtmp and mIsLiveBroadcast select the note type, the UI mode,
        // the CDN list and the URL format below.
        parsePlayType();
        // Note type "2" is live and "3" is recorded, matching the videoStatus that writeNote
        // stamps on new notes.
        requestNoteList(mPlayVideoView.getContext().mPlanId, isLiveBroadcast() ? "2" : "3");
        handlePlayerType(mIsLiveBroadcast);
        handleCDNLine(pProcJson);
        handleShowPlayStreamOption();
        // The URL is first built with definition index 0 and rebuilt below for the default
        // definition.
        handlePlayUrl(0);
        getNotice();
        getRedPacketList();//获取红包
        handlePlayLogInfo();
        mTeacherId = mPlayInfoResult.plan.teacherId;
        mCourseId = mPlayInfoResult.plan.courseId;

        //rtmp播放且已报名时请求领花
        if ("rtmp".equals(mPlayInfoResult.playmode) && isApplyCourse()) {
            // The flower probe runs only for rtmp plays by users who applied.
            sendRequestGetFlower();
        }
        teacherInfoShow();
        // 发送老师名称过去
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_TEACHER_INFO_SET");
        mPlayVideoView.getContext().sendBroadcast(intent);
        mTeacherFlowerNum = mPlayInfoResult.teacherFlowerNum;
        //选中默认清晰度
        mCurrentDefinitionIdx = 0;
        for (int i = 0; i < mStreamList.size(); i++) {
            PlayPlanInfoResult.StreamEntity item = mStreamList.get(i);
            if (!TextUtils.isEmpty(mPlayInfoResult.default_clear) && mPlayInfoResult.default_clear.equalsIgnoreCase(item.name)) {
                mCurrentDefinitionIdx = i;
            }
        }
        // The URL is rebuilt with the chosen definition before it is handed to the fragment.
        handlePlayUrl(mCurrentDefinitionIdx);

        if (!TextUtils.isEmpty(mPlayUrl)) {
            //设置播放地址
            mPlayVideoView.getContext().mPVPlayerViewFragment.setPlayUrl(mPlayUrl.toString());
            //准备播放
            mPlayVideoView.getContext().mPVPlayerViewFragment.setPlayStatus(0);
            // Set only the first time, so vst measures the first startup only.
            if (mVideoPrepareBegin == 0) {
                mVideoPrepareBegin = System.currentTimeMillis();
            }
        }
        //下载缩略图
        downloadThumbs();
    }

    /**
     * @category 处理播放服务器对应关系
     *
     */
    @Override
    public void parsePlayType() {
        if (mPlayInfoResult != null) {
            try {
                if ("rtmp".equals(mPlayInfoResult.playmode)) {
                    mIsRtmp = true;
                } else if ("hls".equals(mPlayInfoResult.playmode)) {
                    mIsRtmp = false;
                } else {
                    mIsRtmp = false;
                }

                //由于直播会与点播共用一段代码，所以引入直播标识用于区分功能
                if ("living".equals(mPlayInfoResult.plan.plan_status)) {
                    mIsLiveBroadcast = true;
                    if (mIsRtmp) {
                        mSettings.setPlayer(2);
                    } else {
                        mSettings.setPlayer(1);
                    }
                } else {
                    mIsLiveBroadcast = false;
                    mSettings.setPlayer(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析各CDN线路
     */
    @Override
    public void handleCDNLine(String pProcJson) {
        try {
            JSONObject objWrapper = new JSONObject(pProcJson);
            if (mIsRtmp) {
                mCdnRtmpList.clear();
                if (mPlayInfoResult.cdn_rtmp != null && mPlayInfoResult.cdn_rtmp.size() > 0) {

                    for (int i = 0; i < mPlayInfoResult.cdn_rtmp.size(); i++) {
                        PlayPlanInfoResult.RtmpLineInfoEntity item = mPlayInfoResult.cdn_rtmp.get(i);
                        // optJSONObject returns null for a missing key, and the toString call then
                        // throws. The outer catch leaves the list filled only up to that line.
                        JSONObject jsonObject = objWrapper.optJSONObject(item.rtmp);
                        PlayPlanInfoResult.RtmpEntity rtmpEntity = StringUtil.jsonToObject(jsonObject.toString(), PlayPlanInfoResult.RtmpEntity.class);
                        mCdnRtmpList.add(rtmpEntity);
                        //判断是否为默认线路
                        if (item.defaultType.equalsIgnoreCase("1")) {
                            mCurrentCdnLineIdx = i;
                        }
                    }
                }
            } else {
                mCdnHlsList.clear();
                if (mPlayInfoResult.cdn_hls != null && mPlayInfoResult.cdn_hls.size() > 0) {

                    for (int i = 0; i < mPlayInfoResult.cdn_hls.size(); i++) {
                        PlayPlanInfoResult.HlsLineInfoEntity item = mPlayInfoResult.cdn_hls.get(i);
                        JSONObject jsonObject = objWrapper.optJSONObject(item.hls);
                        PlayPlanInfoResult.HlsEntity hlsEntity = StringUtil.jsonToObject(jsonObject.toString(), PlayPlanInfoResult.HlsEntity.class);
                        mCdnHlsList.add(hlsEntity);
                        //判断是否为默认线路
                        if (item.defaultType.equalsIgnoreCase("1")) {
                            mCurrentCdnLineIdx = i;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于播放时展示清晰度选择列表
     */
    @Override
    public void handleShowPlayStreamOption() {
        try {
            // Rtmp lines carry definitions in streamList and HLS lines in detail. On a bad index,
            // the error is logged and mStreamList keeps its previous value.
            mStreamList = mIsRtmp ? mCdnRtmpList.get(mCurrentCdnLineIdx).streamList :
                    mCdnHlsList.get(mCurrentCdnLineIdx).detail;
        } catch (Exception e) {
            TLog.error(TAG, e.getLocalizedMessage());
        }

    }

    /**
     * 拼接播放地址
     */
    @Override
    public void handlePlayUrl(int definitionIdx) {
        // The buffer is reused between builds, so it is emptied first; otherwise a new URL would
        // be appended to the old one.
        if (mPlayUrl.length() != 0) {
            mPlayUrl.delete(0, mPlayUrl.length());
        }
        if (mIsRtmp) {
            mPlayUrl.append(mCdnRtmpList.get(mCurrentCdnLineIdx).url);
            if (mCdnRtmpList.get(mCurrentCdnLineIdx).streamList != null) {
                mPlayUrl.append("/").append(mCdnRtmpList.get(mCurrentCdnLineIdx).streamList.get(definitionIdx).stream);
            }
            mPlayUrl.append("?").append(URL_PARAM_KEY_TOKEN).append("=").append(mPlayInfoResult.user.token)
                    .append("&")
                    .append(URL_PARAM_KEY_PLANID).append("=").append(mPlayInfoResult.plan.planId);
        } else {
            mPlayUrl.append(mCdnHlsList.get(mCurrentCdnLineIdx).url);
            if (mCdnHlsList.get(mCurrentCdnLineIdx).detail != null) {
                mPlayUrl.append("/").append(mCdnHlsList.get(mCurrentCdnLineIdx).detail.get(definitionIdx).stream);
            }
            mPlayUrl.append("?").append(mCdnHlsList.get(mCurrentCdnLineIdx).detail.get(definitionIdx).keyName).append("=").append(mCdnHlsList.get(mCurrentCdnLineIdx).detail.get(definitionIdx).keyValue);
        }
        // maskUrlQuery strips everything from '?' on, so tokens do not reach the log.
        TLog.analytics(TAG, "mPlayUrl = " + maskUrlQuery(mPlayUrl));
    }

    /**
     * @param lineIndex 播放线路索引
     *                  拼接播放地址
     */
    private void handleLinePlayUrl(int lineIndex) {
        if (mPlayUrl.length() != 0) {
            mPlayUrl.delete(0, mPlayUrl.length());
        }
        if (mIsRtmp) {
            mPlayUrl.append(mCdnRtmpList.get(lineIndex).url);
            if (mCdnRtmpList.get(lineIndex).streamList != null) {
                mPlayUrl.append("/").append(mCdnRtmpList.get(lineIndex).streamList.get(mCurrentDefinitionIdx).stream);
            }
            mPlayUrl.append("?").append(URL_PARAM_KEY_TOKEN).append("=").append(mPlayInfoResult.user.token)
                    .append("&")
                    .append(URL_PARAM_KEY_PLANID).append("=").append(mPlayInfoResult.plan.planId);
        } else {
            mPlayUrl.append(mCdnHlsList.get(lineIndex).url);
            if (mCdnHlsList.get(lineIndex).detail != null) {
                mPlayUrl.append("/").append(mCdnHlsList.get(lineIndex).detail.get(mCurrentDefinitionIdx).stream);
            }
            mPlayUrl.append("?").append(mCdnHlsList.get(lineIndex).detail.get(mCurrentDefinitionIdx).keyName).append("=").append(mCdnHlsList.get(lineIndex).detail.get(mCurrentDefinitionIdx).keyValue);
        }
        TLog.analytics(TAG, "mPlayUrl = " + maskUrlQuery(mPlayUrl));
    }


    /**
     * 配置播放统计参数
     */
    private void handlePlayLogInfo() {
        if (mPlayInfoResult != null) {
            mPlayVideoLogParams = new PlayVideoLogParams(
                    mPlayInfoResult.user.ip.ip,
                    mPlayInfoResult.user.ip.opName,
                    mPlayInfoResult.user.ip.areaName,
                    mPlayInfoResult.plan.organizationUserId,
                    mPlayInfoResult.plan.courseId,
                    mPlayInfoResult.plan.sectionId,
                    mPlayInfoResult.plan.classId,
                    mPlayInfoResult.plan.planId
            );
        } else {
            mPlayVideoLogParams = new PlayVideoLogParams();
        }

        //设置加载时间
        mPlayVideoLogParams.lgt = (int) (System.currentTimeMillis() - mPlayVideoLogParamsStartTime);

        //游客播放
        if (!UserManager.getInstance().isLogin()) {
            // A guest has no uid, so the play token stands in for it in the log.
            mPlayVideoLogParams.uid = mPlayInfoResult.user.token;
        }

        mVideoBf = new PlayVideoLogParams.BfEntity();

        //设置播放方式、cdnid、videoId
        if (mIsRtmp) {
            mPlayVideoLogParams.pm = "rtmp";
            mPlayVideoLogParams.cdnid = mCdnRtmpList.get(mCurrentCdnLineIdx).cdnId;
            mPlayVideoLogParams.vid = 0;
        } else {
            mPlayVideoLogParams.pm = "hls";
            mPlayVideoLogParams.cdnid = mCdnHlsList.get(mCurrentCdnLineIdx).cdnId;
            //直播播放地址中无videoId，上传该字段为0
            if (mIsLiveBroadcast) {
                mPlayVideoLogParams.vid = 0;
            } else {
                // Only recorded HLS carries a numeric videoId. Rtmp and live HLS report 0.
                mPlayVideoLogParams.vid = Integer.parseInt(mCdnHlsList.get(mCurrentCdnLineIdx).videoId);
            }
        }
    }

    /**
     * @category 横竖屏切换后更新播放器高度
     */
    @Override
    public void updatePlayerViewHight() {
        // Landscape fills the screen height. Portrait uses 16:9 of the width; for example, width
        // 1080 gives 1080 * 0.5625 = 607.5, truncated to 607.
        float height = TDevice.getScreenHeight();
        float width = TDevice.getScreenWidth();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayVideoView.getFloatPlayVideoPlayer().getLayoutParams();
        if (TDevice.isLandscape()) {
            params.height = (int) height;
        } else {
            params.height = (int) (width * (9.0f / 16.0f));
        }
        mPlayVideoView.getFloatPlayVideoPlayer().setLayoutParams(params);
    }

    @Override
    public void updateAnsCardHight() {
        // In portrait the answer card takes the space left below the 16:9 player. For example,
        // 1920 - 607.5 = 1312.5, truncated to 1312.
        float height = TDevice.getScreenHeight();
        float width = TDevice.getScreenWidth();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayVideoView.getFloatAnsCardContainer().getLayoutParams();
        if (TDevice.isLandscape()) {
            params.height = (int) height;
        } else {
            params.height = (int) (height - width * (9.0f / 16.0f));
        }
        mPlayVideoView.getFloatAnsCardContainer().setLayoutParams(params);
    }

    @Override
    public boolean isLiveBroadcast() {
        return mIsLiveBroadcast;
    }

    @Override
    public String getClassId() {
        return mClassId;
    }

    @Override
    public String getCourseId() {
        return mCourseId;
    }

    @Override
    public String getTeacherId() {
        return mTeacherId;
    }

    @Override
    public void setRebackView(boolean isRebackView) {
        mIsRebackView = isRebackView;
    }

    /**
     * 设置末次操作点播放位置
     */
    @Override
    public void setPlayPosition(int position) {
        // mIsRebackView uses this as the resume point. updateProgress and handleTrySee also
        // overwrite it with the live position on each tick.
        mPosition = position;
    }

    /**
     * 设置播放总时长
     */
    @Override
    public void setPlayDuration(int duration) {
        mDuration = duration;
    }

    /**
     * 设置播放状态
     */
    @Override
    public void setPlayStatus(int status) {
        // Lets the view set the state directly. The progress loop and handlePauseOrStart then act
        // on whatever value was written.
        mPlayerState = status;
    }

    /**
     * 获取末次操作点播放位置
     */
    @Override
    public int getPlayPosition() {
        return mPosition;
    }

    /**
     * 获取播放总时长
     */
    @Override
    public int getPlayDuration() {
        return mDuration;
    }

    /**
     * 获取播放状态
     */
    @Override
    public int getPlayStatus() {
        return mPlayerState;
    }

    /**
     * 发送自定义广播
     */
    private void senBroadCast(String action) {
        Intent intent = new Intent(action);
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    /**
     * 去掉地址中的参数部分，避免在日志中输出token
     */
    private static String maskUrlQuery(CharSequence url) {
        // For example, "U/S?token=T" becomes "U/S". A string with no '?' is returned unchanged.
        String str = url.toString();
        int idx = str.indexOf('?');
        return idx < 0 ? str : str.substring(0, idx);
    }

    /**
     * 上报播放统计日志
     */
    private void sendPostPlayLog() {

        // Nothing is uploaded until handlePlayLogInfo has run after play info.
        if (mPlayVideoLogParams == null) return;
        TLog.analytics(TAG, "sendPostPlayLog mIsLiveBroadcast=" + mIsLiveBroadcast);

        //设置统计末次playload时长
        mPlayVideoLogParams.lct = (int) (System.currentTimeMillis() - mPlayVideoLogParamsStartTime);

        try {
            if (mIsLiveBroadcast) {
                // Live ct is seconds since live_starttime on the device clock. A completed
                // recording reports its full length tt. Otherwise ct is the current position in
                // seconds, and any exception sets it to 0.
                mPlayVideoLogParams.ct = (int) (System.currentTimeMillis() / 1000 - mPlayInfoResult.live_starttime);
            } else {
                if (PLAYER_STATE_COMPLETED == mPlayerState) {
                    mPlayVideoLogParams.ct = mPlayVideoLogParams.tt;
                } else {
                    mPlayVideoLogParams.ct = mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayCurrentPosition() / 1000;
                }
            }
        } catch (Exception e) {
            mPlayVideoLogParams.ct = 0;
        }

        TLog.analytics(TAG, mPlayVideoLogParams.toJson());
        TwNetApi.playLog(mPlayInfoResult.playLog, mPlayVideoLogParams, mHandlerPlayLog);
        // Called from the timer and also from prepared, completion and first render. Removing the
        // pending message first keeps exactly one upload queued.
        mHandlerMsg.removeMessages(MSG_KEY_UPLOAD_PLAY_LOG);

        if (mPlayVideoView.getContext().mBackPressed || mPlayerState == PLAYER_STATE_COMPLETED) {
            return;
        }
        if (!mIsLiveBroadcast && mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayCurrentPosition() == mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayTotalDuration()) {
            return;
        }
        mHandlerMsg.sendEmptyMessageDelayed(MSG_KEY_UPLOAD_PLAY_LOG, 60 * 1000);

        // After an upload, lgt becomes the elapsed time and lct the elapsed time plus 60 s. lct is
        // recomputed at the top of the next call, so only the lgt change carries into the next
        // report.
        if (mPlayVideoLogParams.lct != 0) {
            mPlayVideoLogParams.lgt = (int) (System.currentTimeMillis() - mPlayVideoLogParamsStartTime);
            mPlayVideoLogParams.lct = (int) (System.currentTimeMillis() + 60 * 1000 - mPlayVideoLogParamsStartTime);
        }

    }

    /**
     * 处理旁听时的试看时长
     */
    private void handleTrySee() {

        // videoTrialTime is in seconds. For example, "300" allows 300000 ms, and a position of
        // 300200 ms gives -200, which is at or below zero, so playback pauses and the trial dialog
        // opens.
        mPosition = mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayCurrentPosition();

        //播放时间大于试看时长
        if (Integer.parseInt(mPlayInfoResult.plan.videoTrialTime) * 1000 - mPosition <= 0) {
            handleVideoPause();
            DialogInterface.OnClickListener note_listener = null;
            //有会员卡时提供开通会员入口
            if (mPlayInfoResult.vipNumber != null && mPlayInfoResult.vipNumber.memberId != null && mPlayInfoResult.vipNumber.memberId.size() > 0) {
                note_listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (UserManager.getInstance().isLogin()) {//先判断用户是否登录
                            //跳转到会员中心
                            UIHelper.showVipCenterActivity(mPlayVideoView.getContext());
                        } else {
                            //跳转到登录页
                            UIHelper.showLoginActivity(mPlayVideoView.getContext());
                        }
                        mPlayVideoView.getContext().finish();
                    }
                };
            }

            DialogUtil.showVideoPlayTraiDialog(mPlayVideoView.getContext(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!UserManager.getInstance().isLogin()) {
                                //跳转到登录页
                                UIHelper.showLoginActivity(mPlayVideoView.getContext());
                            }
                            mPlayVideoView.getContext().finish();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPlayVideoView.getContext().finish();
                        }
                    },
                    note_listener);
        }
    }

    //-----------------------------

    /**
     * 播放日志上报回调
     */
    private final TextHttpCallback mHandlerPlayLog = new TextHttpCallback() {
        // Only success is logged here.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            TLog.analytics(TAG, "play log : " + response.toString());
        }
    };

    /**
     *
     */
    @Override
    public void onPlayerPrepared() {
        //视频准备完毕
        mPlayerState = PLAYER_STATE_PREPARED;

        //设置首次播放标识
        mPlayVideoLogParams.vv = "1";

        //发送首次playload日志
        sendPostPlayLog();
    }

    /**
     * 正常播放结束后，关闭并隐藏播放器相关UI
     */
    @Override
    public void onPlayerCompletion() {
        // The state is set before sendPostPlayLog, so that call reports ct as the full length and
        // does not reschedule.
        mPlayerState = PLAYER_STATE_COMPLETED;

        removeUpdateProgressMsg();

        //更新视频播放状态
        Intent intent = new Intent("ACTION_PLAY_VIDEO_UPDATE_STATUS_STOP");
        mPlayVideoView.getContext().sendBroadcast(intent);

        showPlayerStatusFinishedView();

        sendPostPlayLog();

        teacherInfoHide();

    }

    /**
     * 播放出错处理
     */
    @Override
    public void onPlayerError() {
        // Ignored after completion, so an error reported by a finished stream does not replace the
        // finished view.
        if (mPlayerState == PLAYER_STATE_COMPLETED) return;
        mPlayerState = PLAYER_STATE_ERROR;
        showPlayerStatusLoadingFailedView();

        teacherInfoHide();
    }

    @Override
    public void onPlayerInfo(int what) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                TLog.analytics(TAG, "MEDIA_INFO_BUFFERING_START");
                // First buffering records positions, second records wall-clock seconds, as
                // described on mVideoBf. Further events change only the flag and the loading view.
                mVideoBf.b = true;
                int arraySize = mVideoBf.t.size();
                if (arraySize == 0) {
                    mVideoBf.t.add(0, Long.valueOf(mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayCurrentPosition()));
                } else if (arraySize == 2) {
                    mVideoBf.t.add(2, Long.valueOf(System.currentTimeMillis() / 1000));
                }
                showPlayerStatusLoadingView();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                TLog.analytics(TAG, "MEDIA_INFO_BUFFERING_END");
                mVideoBf.b = false;
                arraySize = mVideoBf.t.size();
                if (arraySize == 1) {
                    mVideoBf.t.add(1, Long.valueOf(mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayCurrentPosition()));
                } else if (arraySize == 3) {
                    mVideoBf.t.add(3, Long.valueOf(System.currentTimeMillis() / 1000));
                    mPlayVideoLogParams.bf.add(mVideoBf);
                    mVideoBf = new PlayVideoLogParams.BfEntity();
                }
                hidePlayerStatusLoadingView();
                break;
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                TLog.analytics(TAG, "MEDIA_INFO_VIDEO_RENDERING_START");
                // Startup time is measured only at the first rendered frame.
                if (mVideoPrepareEnd == 0) {
                    mVideoPrepareEnd = System.currentTimeMillis();
                    mPlayVideoLogParams.vst = (int) (mVideoPrepareEnd - mVideoPrepareBegin);

                }
                mPlayVideoLogParams.vv = "0";
                // tt is the total length in whole seconds, or 0 when the player does not know it
                // yet.
                mPlayVideoLogParams.tt = mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayTotalDuration() > 0 ?
                        mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayTotalDuration() / 1000 : 0;

                // An immediate upload, which also starts the 60-second upload loop.
                mHandlerMsg.sendEmptyMessage(MSG_KEY_UPLOAD_PLAY_LOG);

                // Runs at every render start, including after a line or definition switch. That
                // sets PLAYING again and restarts the recorded progress loop.
                handlePlayOnPrepared();

                // Each resume case is checked separately and then cleared. A return to the view
                // seeks to mPosition; a definition or line switch seeks to mTagPosition. Live
                // streams never seek.
                if (mIsRebackView) {
                    TLog.analytics(TAG, " seekTo position = " + mPosition);
                    if (!mIsLiveBroadcast) {
                        mPlayVideoView.getContext().mPVPlayerViewFragment.setPlaySeekTo(mPosition);
                    }
                    mIsRebackView = false;
                }

                if (mIsChangeVideoDefinition) {
                    TLog.analytics(TAG, " seekTo position = " + mTagPosition);
                    if (!mIsLiveBroadcast) {
                        mPlayVideoView.getContext().mPVPlayerViewFragment.setPlaySeekTo(mTagPosition);
                    }
                    mIsChangeVideoDefinition = false;
                }

                if (mIsChangeVideoLine) {
                    TLog.analytics(TAG, " seekTo position = " + mTagPosition);
                    if (!mIsLiveBroadcast) {
                        mPlayVideoView.getContext().mPVPlayerViewFragment.setPlaySeekTo(mTagPosition);
                    }
                    mIsChangeVideoLine = false;
                }

                hidePlayerStatusLoadingView();

                teacherInfoShow();//视频播放的时候才显示老师信息

                //设置播放初始化片头位置
                if (mPlayVideoView.getContext().mStartTime > 0 && mPlayVideoView.getContext().mStartTime < mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayTotalDuration()) {
                    mPlayVideoView.getContext().mPVPlayerViewFragment.setPlaySeekTo(mPlayVideoView.getContext().mStartTime * 1000);
                    mPlayVideoView.getContext().mStartTime = 0;
                }

                break;
        }
    }

    /**
     * 显示播放状态为错误
     */
    @Override
    public void showPlayerStatusErrorView(String errorCode) {
        String errorInfo = "";
        int resid = R.drawable.play_video_status_no_find_course;
        switch (errorCode) {
            case "-401":
                errorInfo = "未登录";
                break;
            case "-402":
                errorInfo = "未报名";
                break;
            case "-412":
                try {
                    // When startTime contains "0000", the server's message is shown instead of a
                    // countdown.
                    if (mPlayInfoResult.error != null && mPlayInfoResult.plan.startTime.contains("0000")) {
                        errorInfo = mPlayInfoResult.error.msg;
                    } else {
                        //具体开课时间的格式化
                        long startPlayTime = DateTimeUtil.getDateLongByPattern(mPlayInfoResult.plan.startTime, "yyyy-MM-dd HH:mm:ss");
                        // Wait time is startTime minus serverTime, converted from seconds to ms. A
                        // live countdown runs only for waits between 0 and 24 h; any other wait
                        // shows the start date. For example, 5400000 ms gives hour 1, min 30, and
                        // 1500000 ms gives hour 0, min 25.
                        mWaitCourseMillisInFuture = startPlayTime - mPlayInfoResult.user.serverTime * 1000L;
                        // Cancels a countdown left from an earlier -412 so repeated requests do
                        // not stack timers.
                        if (mWaitCourseTimer != null) {
                            mWaitCourseTimer.cancel();
                        }
                        if (mWaitCourseMillisInFuture > 0 && mWaitCourseMillisInFuture < 86400000L) {
                            mWaitCourseTimer = new CountDownTimer(mWaitCourseMillisInFuture, TIMER_WAIT_COURSE_COUNT_DOWN_INTERVAL) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    updateWaitCourseTime(millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown ends, play info is fetched again; the
                                    // class may have started by then.
                                    sendRequestPlayInfoData();
                                }
                            };
                            mWaitCourseTimer.start();
                            long hour = mWaitCourseMillisInFuture / 1000 / 60 / 60;
                            long min = mWaitCourseMillisInFuture / 1000 / 60 % 60;
                            errorInfo = 0 == hour ?
                                    String.format(mPlayVideoView.getContext().getString(R.string.play_video_status_waiting_course_2), min)
                                    : String.format(mPlayVideoView.getContext().getString(R.string.play_video_status_waiting_course_1), hour, min);
                        } else {
                            errorInfo = String.format(mPlayVideoView.getContext().getString(R.string.play_video_status_waiting_course_3), DateTimeUtil.getDateStringByPattern(startPlayTime, "yyyy-MM-dd HH:mm"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorInfo = "请求数据出现错误，请稍后重试";
                }
                resid = R.drawable.play_video_status_waiting_course;
                break;
            case "-413":
                errorInfo = mPlayVideoView.getContext().getString(R.string.play_video_status_error_class);
                break;
            case "-420":
                errorInfo = mPlayVideoView.getContext().getString(R.string.play_video_status_conversion_course);
                resid = R.drawable.play_video_status_conversion_course;
                break;
            case "-421":
                errorInfo = mPlayVideoView.getContext().getString(R.string.play_video_status_hide_course);
                resid = R.drawable.play_video_status_hide_course;
                break;
            case "-422":
                errorInfo = mPlayVideoView.getContext().getString(R.string.play_video_status_no_find_course);
                break;
            default:
                resid = 0;
                break;
        }
        Intent intent = new Intent("ACTION_PLAY_VIDEO_STATUS_ERROR_SHOW");
        intent.putExtra("EXTRA_KEY_PLAY_VIDEO_STATUS_ERROR_INFO", errorInfo);
        intent.putExtra("EXTRA_KEY_PLAY_VIDEO_STATUS_ERROR_RESID", resid);
        mPlayVideoView.getContext().sendBroadcast(intent);

        handlePlayerType(false);
    }

    /**
     * 隐藏播放状态为错误图片
     */
    @Override
    public void hidePlayerStatusErrorView() {
        senBroadCast("ACTION_PLAY_VIDEO_STATUS_ERROR_HIDE");
    }

    /**
     * 点播开课倒计时
     *
     * @param millisUntilFinished 倒计时值
     */
    private void updateWaitCourseTime(long millisUntilFinished) {
        // Uses whole minutes. For example, 3660000 ms gives 61 min, which becomes hour 1, min 1.
        long min = millisUntilFinished / 1000 / 60;
        long hour = min / 60;
        min = min % 60;
        String errorInfo = 0 == hour ?
                String.format(mPlayVideoView.getContext().getString(R.string.play_video_status_waiting_course_2), min)
                : String.format(mPlayVideoView.getContext().getString(R.string.play_video_status_waiting_course_1), hour, min);
        Intent intent = new Intent("ACTION_PLAY_VIDEO_STATUS_ERROR_SHOW");
        intent.putExtra("EXTRA_KEY_PLAY_VIDEO_STATUS_ERROR_INFO", errorInfo);
        intent.putExtra("EXTRA_KEY_PLAY_VIDEO_STATUS_ERROR_RESID", R.drawable.play_video_status_waiting_course);
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    /**
     * 点播初始化展示首次播放加载布局
     */
    @Override
    public void showPlayerStatusFirstLoadingView() {
        senBroadCast("ACTION_PLAY_VIDEO_STATUS_FIRST_LOADING_SHOW");
    }

    /**
     * 点播初始化隐藏首次播放加载布局
     */
    @Override
    public void hidePlayerStatusFirstLoadingView() {
        senBroadCast("ACTION_PLAY_VIDEO_STATUS_FIRST_LOADING_HIDE");
    }

    /**
     * 点播初始化展示中间加载布局
     */
    @Override
    public void showPlayerStatusLoadingView() {
        senBroadCast("ACTION_PLAY_VIDEO_STATUS_LOADING_SHOW");
    }

    /**
     * 点播初始化隐藏中间加载布局
     */
    @Override
    public void hidePlayerStatusLoadingView() {
        senBroadCast("ACTION_PLAY_VIDEO_STATUS_LOADING_HIDE");
    }

    /**
     * 点播初始化展示加载失败布局
     */
    @Override
    public void showPlayerStatusLoadingFailedView() {
        senBroadCast("ACTION_PLAY_VIDEO_STATUS_LOADING_FAILED_SHOW");
    }

    /**
     * 点播初始化隐藏加载失败布局
     */
    @Override
    public void hidePlayerStatusLoadingFailedView() {
        senBroadCast("ACTION_PLAY_VIDEO_STATUS_LOADING_FAILED_HIDE");
    }

    /**
     * 显示播放时播放完成布局
     */
    @Override
    public void showPlayerStatusFinishedView() {
        senBroadCast("ACTION_PLAY_VIDEO_STATUS_FINISH_SHOW");
    }

    @Override
    public void hidePlayerStatusFinishedView() {
        senBroadCast("ACTION_PLAY_VIDEO_STATUS_FINISH_HIDE");
    }

    @Override
    public void showPlayerStatusSignalQuitView() {
        // The flag is set before the socket closes, so signals already queued in the handler are
        // dropped.
        mIsQuitByOther = true;
        senBroadCast("ACTION_PLAY_VIDEO_STATUS_QUIT_SHOW");
        unInitWebSocket();
    }

    /**
     * [播放器准备完成时处理方法]
     */
    private void handlePlayOnPrepared() {
        //隐藏第一次进入加载动画
        hidePlayerStatusFirstLoadingView();
        //设置视频当前播放状态为播放
        mPlayerState = PLAYER_STATE_PLAYING;
        //若为直播，取消进度条同步
        if (!mIsLiveBroadcast) {
            try {
                // videoTotaltime is in seconds; for example, "1800" gives 1800000 ms. If it does
                // not parse, the player's own total is used.
                mDuration = Integer.valueOf(mPlayInfoResult.plan.videoTotaltime) * 1000;//获取总时长后转换成毫秒
            } catch (Exception e) {
                e.printStackTrace();
                mDuration = mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayTotalDuration();
            }

            // mDuration is now set, so dots for notes that arrived earlier can finally be placed.
            setNotePointPosition(mPlayerNoteList);
            //初始化播放总时长
            Intent intent = new Intent("ACTION_PLAY_VIDEO_UPDATE_DURATION");
            intent.putExtra("ACTION_PLAY_VIDEO_UPDATE_DURATION_INFO", mDuration);
            mPlayVideoView.getContext().sendBroadcast(intent);
            //更新为播放状态
            intent = new Intent("ACTION_PLAY_VIDEO_UPDATE_STATUS_PLAYING");
            mPlayVideoView.getContext().sendBroadcast(intent);
            //开始进度条同步
            sendUpdateProgressMsg(0);
        }
    }

    /**
     * [播放器类型处理方法]
     */
    private void handlePlayerType(boolean flag) {
        // true switches to live-mode controls, false to recorded-mode controls. The tools bar is
        // shown either way.
        if (flag) {//隐藏进度条
            Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_SEEKBAR_HIDE");
            mPlayVideoView.getContext().sendBroadcast(intent);
            //显示发言按钮
            intent = new Intent("ACTION_PLAY_VIDEO_OPTION_SPEAK_SHOW");
            mPlayVideoView.getContext().sendBroadcast(intent);
            //显示答题卡按钮
            intent = new Intent("ACTION_PLAY_VIDEO_OPTION_ANSCARD_SHOW");
            mPlayVideoView.getContext().sendBroadcast(intent);
            //显示获赞量的ui
            intent = new Intent("ACTION_PLAY_VIDEO_OPTION_PRAISE_NUM_SHOW");
            mPlayVideoView.getContext().sendBroadcast(intent);
            //显示在线人数的ui
            intent = new Intent("ACTION_PLAY_VIDEO_OPTION_STUDENT_NUM_SHOW");
            mPlayVideoView.getContext().sendBroadcast(intent);
        } else {//显示进度条
            Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_SEEKBAR_SHOW");
            mPlayVideoView.getContext().sendBroadcast(intent);
            //隐藏发言按钮
            intent = new Intent("ACTION_PLAY_VIDEO_OPTION_SPEAK_HIDE");
            mPlayVideoView.getContext().sendBroadcast(intent);
            //隐藏答题卡按钮
            intent = new Intent("ACTION_PLAY_VIDEO_OPTION_ANSCARD_HIDE");
            mPlayVideoView.getContext().sendBroadcast(intent);
            //隐藏获赞量的ui
            intent = new Intent("ACTION_PLAY_VIDEO_OPTION_PRAISE_NUM_HIDE");
            mPlayVideoView.getContext().sendBroadcast(intent);
            //隐藏在线人数的ui
            intent = new Intent("ACTION_PLAY_VIDEO_OPTION_STUDENT_NUM_HIDE");
            mPlayVideoView.getContext().sendBroadcast(intent);
        }
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_TOOLS_SHOW");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    public int getPlayPermission() {
        try {
            // Any exception, including missing play info, gives PLAY_PERMISSION_DEFAULT, which
            // disables the trial check.
            return mIsLiveBroadcast ? mPlayInfoResult.plan.livePublicType : mPlayInfoResult.plan.videoPublicType;
        } catch (Exception e) {
            return PLAY_PERMISSION_DEFAULT;
        }
    }


    /**
     * [播放进度计算处理方法]
     */
    private void updateProgress() {

        // Without a duration, no broadcast is sent and nothing is re-posted, so the loop stops.
        if (mDuration == 0) return;
        //获取当前播放位置
        mPosition = mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayCurrentPosition();
        //发送广播，更新进度条
        int position1000 = (int) (Float.valueOf(mPosition) / Float.valueOf(mDuration) * 1000);
        Intent intent = new Intent("ACTION_PLAY_VIDEO_UPDATE_POSITION");
        intent.putExtra("ACTION_PLAY_VIDEO_UPDATE_POSITION_INFO", mPosition);
        intent.putExtra("ACTION_PLAY_VIDEO_UPDATE_DURATION_INFO", mDuration);
        mPlayVideoView.getContext().sendBroadcast(intent);
        if (position1000 < 1000) {
            sendUpdateProgressMsg(1000);
        }
    }

    @Override
    public void sendUpdateProgressMsg(int nQueryIntervalMillis) {
        // Removing first keeps exactly one progress message pending.
        removeUpdateProgressMsg();
        mHandlerMsg.sendEmptyMessageDelayed(MSG_KEY_UPDATE_PROGRESS, nQueryIntervalMillis);
    }

    @Override
    public void removeUpdateProgressMsg() {
        mHandlerMsg.removeMessages(MSG_KEY_UPDATE_PROGRESS);
    }

    /**
     * [暂停和开始处理方法]
     */
    @Override
    public void handlePauseOrStart() {
        // Any other state, such as PREPARING or ERROR, ignores the tap.
        switch (mPlayerState) {
            case PLAYER_STATE_PLAYING:
                //用户主动操作状态为暂停
                mUserOperatePlayerState = PLAYER_STATE_PAUSED;
                handleVideoPause();
                break;
            case PLAYER_STATE_PAUSED:
                mUserOperatePlayerState = PLAYER_STATE_PLAYING;
                handleVideoStart();
                break;
        }
    }

    /**
     * 开始播放视频
     */
    private void handleVideoStart() {
        // Resumes only if the user's last choice was play. So when the cellular dialog's Continue
        // is tapped, playback stays paused for a user who had paused it.
        if (mUserOperatePlayerState == PLAYER_STATE_PLAYING && mPlayerState == PLAYER_STATE_PAUSED) {
            mPlayVideoView.getContext().mPVPlayerViewFragment.setPlayStatus(0);
            //设置视频当前播放状态为播放
            mPlayerState = PLAYER_STATE_PLAYING;
            //同步进度条
            sendUpdateProgressMsg(0);
            //播放按钮切换
            Intent intent = new Intent("ACTION_PLAY_VIDEO_UPDATE_STATUS_PLAYING");
            mPlayVideoView.getContext().sendBroadcast(intent);
        }
    }

    /**
     * 暂停播放视频
     */
    private void handleVideoPause() {
        //暂停播放视频
        mPlayVideoView.getContext().mPVPlayerViewFragment.setPlayStatus(1);
        mPlayerState = PLAYER_STATE_PAUSED;
        //结束进度条同步
        removeUpdateProgressMsg();
        //播放按钮切换
        Intent intent = new Intent("ACTION_PLAY_VIDEO_UPDATE_STATUS_PAUSE");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    /**
     * [重新播放处理方法]
     */
    @Override
    public void handleVideoRePlay() {
        // The fragment restarts the player and the state returns to IDLE. The first render start
        // then sets PLAYING again.
        mPlayVideoView.getContext().mPVPlayerViewFragment.replayIjkPlayer();
        mPlayerState = PLAYER_STATE_IDLE;
        showPlayerStatusFirstLoadingView();
    }

    /**
     * @param resultStr 播放请求地址返回值
     * @return 处理thumbs后的播放地址字符串
     * @category 处理thumbs字段
     * @description thumbs为空或过短时替换为空的缩略图对象
     */
    private String procResponseThumb(String resultStr) {
        try {
            JSONObject objOuterWrapper = new JSONObject(resultStr);
            String thumbs = objOuterWrapper.getString("thumbs");
            if (thumbs == null || thumbs.length() <= 10) {
                JSONObject objInnerWrapper = new JSONObject("{\"cols\": 0,\"rows\": 0,\"width\": 0,\"height\": 0,\"last_num\": 0,\"interval\": 0,\"imgData\": []}");
                objOuterWrapper.put("thumbs", objInnerWrapper);
                resultStr = objOuterWrapper.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * @category 下载thumbs对应的缩略图并存储到sdcard指定目录
     */
    private void downloadThumbs() {
        if (mPlayInfoResult.thumbs == null
                || mPlayInfoResult.thumbs.data == null
                || mPlayInfoResult.thumbs.data.size() == 0) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(mPlayVideoView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mIsThumbsDownload) return;
        mIsThumbsDownload = true;
        for (String imgUrl : mPlayInfoResult.thumbs.data) {
            String imgPath = getThumbsImagPathByUrl(imgUrl);

            //当图片已经存在则跳过下载步骤
            File filePath = new File(imgPath);
            if (filePath.exists()) {
                continue;
            }

            downloadThumbImage(imgUrl, imgPath);
        }
    }

    /**
     * 下载图片
     */
    protected void downloadThumbImage(String url, String path) {
        @SuppressLint("WrongConstant") DownloadManager manager = (DownloadManager) mPlayVideoView.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (TextUtils.isEmpty(url) || !(url.startsWith("http") || url.startsWith("https"))) {
            return;
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request requestQuest = new DownloadManager.Request(uri);
        requestQuest.setShowRunningNotification(false);
        requestQuest.setDestinationUri(Uri.fromFile(new File(path)));
        requestQuest.setVisibleInDownloadsUi(false);
        requestQuest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        try {
            manager.enqueue(requestQuest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param imgUrl 图片地址
     * @return 该图片在本地指定路径
     * @category 根据远程图片地址获取对应本地图片路径
     */
    @Override
    public String getThumbsImagPathByUrl(String imgUrl) {
        String imgPath = AppConfig.DEFAULT_SAVE_FILE_PATH + File.separator + "thumbs";
        if (imgUrl == null || imgUrl.length() == 0) {
            return null;
        }
        File dir = new File(imgPath);
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }
        return imgPath + File.separator + imgUrl.substring(imgUrl.lastIndexOf(",") + 1) + ".jpg";
    }

    @Override
    public void showGiftOperation() {
        // Guests get a toast. Logged-in users fetch their gift stock, and the response opens the
        // gift dialog.
        if (UserManager.getInstance().isLogin()) {
            sendRequestShowGift();
        } else {
            ToastUtil.showErrorInfoTip("请先登录");
        }
    }

    /**
     * Counts are kept as text exactly as the server sends them. A 1040 signal for this user's own
     * gift decrements flowerNum.
     */
    private String giftSum;
    private String pointSum;
    private String flowerNum;
    private String redCardNum;
    private String bubbleNum;
    private String grassNum;
    private List<ShowGiftBean.Gift> giftBean = new ArrayList<ShowGiftBean.Gift>();
    private ControlGiftDialog giftPopWindow;
    private int redNameCardStatus;
    private int bubble;
    private int grass;
    /**
     * 老师收到的鲜花数
     */
    private int mTeacherFlowerNum = 0;

    private void sendRequestShowGift() {
        TwNetApi.showStudentGift(mPlayVideoView.getContext().mPlanId, String.valueOf(mPlayVideoView.getContext().mUid), mHandlerShowGift);
    }

    private TextHttpCallback mHandlerShowGift = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.analytics(TAG, "have Gift failed");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, responseString);
            try {
                ShowGiftBean bean = new Gson().fromJson(responseString, ShowGiftBean.class);
                // Code 2070 gets its own message. Any other non-OK or nonzero code gets the
                // generic failure toast.
                if (!bean.OK() || bean.code != 0) {
                    if (bean.code == 2070) {//课程不存在
                        ToastUtil.showErrorInfoTip("获取排课信息失");
                    } else {
                        ToastUtil.showErrorInfoTip("获取礼物信息失败");
                    }
                    return;
                }
                processGiftInfo(bean);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showErrorInfoTip("获取礼物信息失败");
            }
        }
    };

    /**
     * Updates a count only when its gift id is present in the response; missing ids keep their
     * earlier value, which is null before the first fetch. The dialog opens with these values.
     */
    private void processGiftInfo(ShowGiftBean bean) {
        if (bean != null) {
            try {
                giftSum = bean.getResult().giftSum;
                pointSum = bean.getResult().point;
                redNameCardStatus = bean.getResult().redNameCardStatus;
                bubble = bean.getResult().bubble;
                grass = bean.getResult().grass;
                if (bean.getResult().gift != null && bean.getResult().gift.size() > 0) {
                    //获得所有礼物的集合
                    giftBean = bean.getResult().gift;
                    //设置礼物名称数量
                    for (int i = 0; i < giftBean.size(); i++) {
                        if (giftBean.get(i).giftId.equals("1")) {//鲜花
                            flowerNum = giftBean.get(i).giftCount;
                        } else if (giftBean.get(i).giftId.equals("2")) {//红包卡
                            redCardNum = giftBean.get(i).giftCount;
                        } else if (giftBean.get(i).giftId.equals("3")) {//气泡
                            bubbleNum = giftBean.get(i).giftCount;
                        } else if (giftBean.get(i).giftId.equals("4")) {//花草
                            grassNum = giftBean.get(i).giftCount;
                        }
                    }
                }
                giftPopWindow.setData(pointSum, flowerNum, redCardNum, bubbleNum, grassNum, redNameCardStatus, bubble, grass);
                giftPopWindow.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void resposeGroupChatExpress(boolean isForbidAllStatus, boolean isForbidIStatus) {
        if (!UserManager.getInstance().isLogin()) {
            ToastUtil.showErrorInfoTip("请先登录");
            return;
        }

        if (!isApplyCourse()) {
            ToastUtil.showToast(R.string.group_chat_express_promt_trail);
            return;
        }

        if (!mIsAllCanChat) {
            ToastUtil.showToast(R.string.group_chat_express_promt_allforbid);
            return;
        }

        if (!mIsSelfCanChat) {
            ToastUtil.showToast(R.string.group_chat_express_promt_iforbid);
            return;
        }
        //跳转到互动页面！
        Intent intent = new Intent(mPlayVideoView.getContext(), GroupChatExpressActivity.class);
        intent.putExtra("EXT_ALL_FORBID_STATUS", isForbidAllStatus);
        intent.putExtra("EXT_I_FORBID_STATUS", isForbidIStatus);
        mPlayVideoView.getContext().startActivity(intent);
    }

    @Override
    public boolean moreSettingShow() {
        if (!mIsMoreSettingShow) {
            mIsMoreSettingShow = true;
            Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_SETTING_MORE_STATUS");
            intent.putExtra("ACTION_PLAY_VIDEO_OPTION_SETTING_MORE_STATUS_INFO", true);
            mPlayVideoView.getContext().sendBroadcast(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean moreSettingHide() {
        if (mIsMoreSettingShow) {
            mIsMoreSettingShow = false;
            Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_SETTING_MORE_STATUS");
            intent.putExtra("ACTION_PLAY_VIDEO_OPTION_SETTING_MORE_STATUS_INFO", false);
            mPlayVideoView.getContext().sendBroadcast(intent);
            return true;
        } else {
            return false;
        }
    }

    //----------------------语音互动--------------------
    @Override
    public void resposeSpeak() {
        if (!isApplyCourse()) {
            ToastUtil.showToast(R.string.tip_cannot_speak);
            return;
        }

        if (mPlayerState == PLAYER_STATE_ERROR) {
            if (mPlayInfoResult == null) {
                ToastUtil.showToast("当前不能发言！");
                return;
            } else if (mPlayInfoResult.error != null) {
                if ("-413".equals(mPlayInfoResult.error.code)) {
                    ToastUtil.showToast("不能在当前班级发言");
                    return;
                } else if ("-412".equals(mPlayInfoResult.error.code)) {
                    ToastUtil.showToast("老师还未上课");
                    return;
                }
            }
        }

        if (mPlayerState == PLAYER_STATE_COMPLETED) {
            ToastUtil.showToast(R.string.tip_play_completed);
            return;
        }

        if (mPlayInfoResult.publishChat == null) {
            ToastUtil.showToast(R.string.tip_no_speak);
            return;
        }
        if (mMicState == MIC_STATE_IDLE) {
            setSpeakStatus(MIC_STATE_RAISE_HAND);
        } else if (MIC_STATE_RAISE_HAND == mMicState) {
            sendRequestCancelRaiseHand();
        }
    }

    @Override
    public PlayPlanInfoResult getPlanInfoReselt() {
        return mPlayInfoResult;
    }

    private void setGroupChatExpressAllForbidStatus(boolean forbidStatus) {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_ALLFORBIT");
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_ALLFORBIT_STATUS", forbidStatus);
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    private void setGroupChatExpressIForbidStatus(boolean forbidStatus) {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_IFORBIT");
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_PRESS_IFORBIT_STATUS", forbidStatus);
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    protected void setGroupChatContentVisibal(boolean visibal) {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_CONTENT_CANSEE");
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_CONTENT_CANSEE_STATUS", visibal);
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    protected void delGroupChatOneRecordById(String id) {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_DEL_RECORD");
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_GROUP_CHAT_DEL_RECORD_ID", id);
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    private void sendRequestRaiseHand() {
        if (myWebSocketManager != null) {
            //发送ask申请发言的消息
            myWebSocketManager.sendMessage("signal", "ask", 1002, 0, "");
        }
    }

    private void sendRequestCancelRaiseHand() {
        // The state is set before the cancel goes out, so the UI updates even when the socket is
        // already gone.
        setSpeakStatus(MIC_STATE_CANCEL_RAISE_HEAD);
        if (myWebSocketManager != null) {
            myWebSocketManager.sendMessage("signal", "cancel", 1002, 0, "");
        }
    }

    public static final int MIC_STATE_HIDE = -1;
    public static final int MIC_STATE_IDLE = 0;
    public static final int MIC_STATE_RAISE_HAND = 1;
    public static final int MIC_STATE_SPEAKING = 2;
    public static final int MIC_STATE_CANCEL_RAISE_HEAD = 3;

    private int mMicState = MIC_STATE_IDLE;

    private final int RASE_HAND_OR_CANCEL = 1002;
    private final String SIGNAL = "signal";

    /**
     * Every call ends by broadcasting the resulting mMicState. Raising the hand sends the request
     * and starts the 60-second countdown; each other state cancels it.
     */
    private void setSpeakStatus(int state) {
        switch (state) {
            case MIC_STATE_HIDE:
                mMicState = MIC_STATE_HIDE;
            case MIC_STATE_IDLE:
                mMicState = MIC_STATE_IDLE;
                mLeftToolSpeakRequestTimer.cancel();
                break;
            case MIC_STATE_RAISE_HAND:
                mMicState = MIC_STATE_RAISE_HAND;
                sendRequestRaiseHand();
                mLeftToolSpeakRequestTimer.start();
                break;
            case MIC_STATE_SPEAKING:
                mMicState = MIC_STATE_SPEAKING;
                mLeftToolSpeakRequestTimer.cancel();
                break;
            case MIC_STATE_CANCEL_RAISE_HEAD:
                mMicState = MIC_STATE_CANCEL_RAISE_HEAD;
                mLeftToolSpeakRequestTimer.cancel();
                break;
        }
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_UPDATE_MIC_STATUS");
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_UPDATE_MIC_STATUS_INFO", mMicState);
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    /**
     * 发言的请求时间倒计时器
     */
    private final CountDownTimer mLeftToolSpeakRequestTimer = new CountDownTimer(TIMER_SPEAK_REQUEST_COUNT_DOWN_DURATION,
            TIMER_SPEAK_REQUEST_COUNT_DOWN_INTERVAL) {
        @Override
        public void onTick(long millisUntilFinished) {
            Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_SET_SPEAK_TEXT");
            // Sends the whole seconds left; for example, 59600 ms shows "59".
            intent.putExtra("ACTION_PLAY_VIDEO_OPTION_SET_SPEAK_TEXT_INFO", String.valueOf(millisUntilFinished / 1000));
            mPlayVideoView.getContext().sendBroadcast(intent);
        }

        @Override
        public void onFinish() {
            // Withdraws the request on the socket, broadcasting CANCEL_RAISE_HEAD, and then resets
            // to IDLE.
            sendRequestCancelRaiseHand();
            setSpeakStatus(MIC_STATE_IDLE);
        }
    };

    /**
     * SayHi 使用
     */
    private SayHi mSayHi;
    /**
     * Reused across shows. closeSpeakDialog sets it to null, so the next show builds a new dialog.
     */
    private AlertDialog mSpeakDialog;
    private StringBuffer mSayHiPubUrl = new StringBuffer();
    private StringBuffer mSayHiPlayUrl = new StringBuffer();

    private void initSayHi() {
        TLog.analytics(TAG, "initSayHi");
        // SayHi is a shared instance. closeSayHi pauses its player and closes its publisher but
        // never drops the instance.
        mSayHi = SayHi.getInstance();
        TLog.analytics(TAG, "initSayHi End");
    }

    /**
     * SayHi关闭
     */
    private void closeSayHi() {
        TLog.analytics(TAG, "closeSayHi");
        if (mSayHi != null) {
            closeSayHiPub();
            closeSayHiPlayer();
        }
        TLog.analytics(TAG, "closeSayHi End");
    }

    /**
     * SayHi发言添加
     */
    private void openSayHiPub() {
        TLog.analytics(TAG, "openSayHiPub");
        //拼接发言地址
        handleSayHiPubUrl();
        closeSayHiPlayer();
        if (mSayHi != null && !mSayHiPubUrl.toString().isEmpty()) {
            mSayHi.OpenPublisher(mSayHiPubUrl.toString());
        }
        TLog.analytics(TAG, "openSayHiPub End");
    }

    /**
     * SayHi发言关闭
     */
    private void closeSayHiPub() {
        TLog.analytics(TAG, "closeSayHiPub");
        if (mSayHi != null) {
            mSayHi.ClosePublisher();
        }
    }


    /**
     * SayHi访客语音打开
     */
    private void openSayHiPlayer() {
        TLog.analytics(TAG, "openSayHiPlayer");
        if (!isLiveBroadcast()) {
            return;
        }
        if (mPlayInfoResult.chat == null) {
            return;
        }
        handleSayHiPlayUrl();
        closeSayHiPlayer();//先关闭访客语音，再重新打开
        mSayHi.OpenPlayer(mSayHiPlayUrl.toString());
        mSayHi.ResumePlayer();
    }

    /**
     * SayHi访客语音关闭
     */
    private void closeSayHiPlayer() {
        TLog.analytics(TAG, "closeSayHiPlayer");
        if (mSayHi != null) {
            mSayHi.PausePlayer();
        }
        hideOtherSpeaker();
        TLog.analytics(TAG, "closeSayHiPlayer End");
    }

    /**
     * 发言拼接地址
     */
    private void handleSayHiPubUrl() {
        if (mSayHiPubUrl.length() != 0) {
            mSayHiPubUrl.delete(0, mSayHiPubUrl.length());
        }
        mSayHiPubUrl.append(mPlayInfoResult.publishChat.url).append("/").append(mPlayInfoResult.publishChat.stream);
        mSayHiPubUrl.append("?").append(URL_PARAM_KEY_TOKEN).append("=").append(mPlayInfoResult.user.token).append("&")
                .append(URL_PARAM_KEY_PLANID).append("=").append(mPlayInfoResult.plan.planId);
        TLog.analytics(TAG, "mSayHiPubUrl = " + maskUrlQuery(mSayHiPubUrl));
    }

    /**
     * 访客地址
     */
    private void handleSayHiPlayUrl() {
        // Listen URL: the same form as the publish URL, built from chat instead of publishChat.
        if (mSayHiPlayUrl.length() != 0) {
            mSayHiPlayUrl.delete(0, mSayHiPlayUrl.length());
        }
        mSayHiPlayUrl.append(mPlayInfoResult.chat.url).append("/").append(mPlayInfoResult.chat.stream);
        mSayHiPlayUrl.append("?").append(URL_PARAM_KEY_TOKEN).append("=").append(mPlayInfoResult.user.token).append("&")
                .append(URL_PARAM_KEY_PLANID).append("=").append(mPlayInfoResult.plan.planId);
        TLog.analytics(TAG, "mSayHiPlayUrl = " + maskUrlQuery(mSayHiPlayUrl));
    }

    /**
     * 显示他人发言的信息
     *
     * @param imageURL
     * @param speakerName
     */
    private void showOtherSpeaker(String imageURL, String speakerName) {
        TLog.analytics(TAG, "他人发言  imageUrl = " + imageURL + " , speakerName = " + speakerName);
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_SPEAK_OTHER_SHOW");
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_SPEAK_OTHER_SHOW_IMURL", imageURL);
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_SPEAK_OTHER_SHOW", speakerName);
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    /**
     * 隐藏他人发言的信息
     */
    private void hideOtherSpeaker() {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_SPEAK_OTHER_HIDE");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    /**
     * 显示自己发言的界面
     */
    @Override
    public void showToSpeakDialog() {
        if (!mPlayVideoView.getContext().mPermissionRecordAudio) {
            ToastUtil.showToast("需要录音权限，才能发言，请去权限管理开启录音权限！");
            return;
        }

        if (mPlayInfoResult == null) {
            ToastUtil.showToast(R.string.tip_no_speak);
            return;
        }

        if (mPlayInfoResult.publishChat == null) {
            ToastUtil.showToast(R.string.tip_no_speak);
            return;
        }
        setSpeakStatus(MIC_STATE_SPEAKING);
        openSayHiPub();
        if (mSpeakDialog == null)
            mSpeakDialog = new AlertDialog.Builder(mPlayVideoView.getContext(), R.style.theme_transparent).create();//去掉背景，同时能防止点击外部dialog消失蛋dialog
        mSpeakDialog.show();
        View view = View.inflate(mPlayVideoView.getContext(), R.layout.view_to_speak_dialog, null);
        mSpeakDialog.setContentView(view);
        mSpeakDialog.setCancelable(false);
        mSpeakDialog.setCanceledOnTouchOutside(false);// 设置弹框以外的区域是否可以取消弹框
        // Fixed dialog size of 314 by 264.5 dp.
        mSpeakDialog.getWindow().setLayout((int) TDevice.dpToPixel(314), (int) TDevice.dpToPixel(264.5f));

        ImageView ivMicBg = (ImageView) view.findViewById(R.id.iv_speak_mic);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_speak_close);

        AnimationDrawable animationDrawable = (AnimationDrawable) ivMicBg.getDrawable();
        animationDrawable.start();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showConfirmDialog(
                        mPlayVideoView.getContext()
                        , null
                        , "确认要关闭发言？"
                        , mPlayVideoView.getContext().getString(R.string.make_sure)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                closeSpeakDialog();
                                openSayHiPlayer();
                                MyWebSocketManager.getInstance(mPlayVideoView.getContext()).sendMessage("signal", "cancel", 1002, 0, "");
                            }
                        });
            }
        });
    }

    @Override
    public void closeSpeakDialog() {
        if (mSpeakDialog != null) {
            mSpeakDialog.dismiss();
            mSpeakDialog = null;
        }
        closeSayHiPub();
        setSpeakStatus(MIC_STATE_IDLE);
    }

    //------------------------------

    @Override
    public void teacherInfoShow() {
        // 发送老师头像过去
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_TEACHER_SHOW");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    @Override
    public void teacherInfoHide() {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_TEACHER_HIDE");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    @Override
    public void getFlower() {
        TwNetApi.getFlowerData(String.valueOf(mPlayVideoView.getContext().mUid), mPlayVideoView.getContext().mPlanId, mPlayInfoResult.plan.courseId, mHandlerGetFlower);
    }

    /**
     * 探针请求领花
     */
    private void sendRequestGetFlower() {
        myCountDownTimer.cancel();
        TwNetApi.haveFlowerData(String.valueOf(mPlayVideoView.getContext().mUid), mPlayVideoView.getContext().mPlanId, mPlayInfoResult.plan.courseId, mHandlerHaveFlower);
    }

    /**
     * 探针请求领花
     */
    private final TextHttpCallback mHandlerHaveFlower = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.analytics(TAG, "have flower failed");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, responseString);
            try {
                Result result = new Gson().fromJson(responseString, Result.class);
                // Only OK with code 0 shows the probe. Codes 2052 and 2074 get their own toasts,
                // and any other code stays silent.
                if (result.OK() && result.code == 0) {//领花可以显示
                    Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_FLOWER_SHOW");
                    mPlayVideoView.getContext().sendBroadcast(intent);
                    myCountDownTimer.start();
                } else if (result.code == 2052) {
                    ToastUtil.showErrorInfoTip("未报名此课程");
                } else if (result.code == 2074) {
                    ToastUtil.showErrorInfoTip("会员已失效");
                } else {
                    int code = result.code;
                    //领花不可以显示
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 获取花
     */
    private final TextHttpCallback mHandlerGetFlower = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.analytics(TAG, "get flower failed");
            ToastUtil.showErrorInfoTip("领取失败");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, responseString);
            try {
                Result result = new Gson().fromJson(responseString, Result.class);
                // Only OK with code 0 counts as success. Code 2076 has its own toast, and anything
                // else, including a parse failure, shows the generic failure toast.
                if (result.OK() && result.code == 0) {//领花成功
                    //探针隐藏
                    Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_FLOWER_HIDE");
                    mPlayVideoView.getContext().sendBroadcast(intent);
                    myCountDownTimer.cancel();
                    CustomSingleToast.showToast(mPlayVideoView.getContext(), "鲜花", R.drawable.gifthua);
                } else if (result.code == 2076) {
                    ToastUtil.showErrorInfoTip("不能重复领取");
                } else {
                    ToastUtil.showErrorInfoTip("领取失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showErrorInfoTip("领取失败");
            }
        }
    };

    /**
     * 领花探针自动隐藏时间控制
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture 表示以毫秒为单位 倒计时的总数
         *                       例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 毫秒
         *                          例如: countDownInterval 就表示每次回调 onTick 方法 所间隔的时间秒
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            // Constructed once in init with 5 minutes and one-second ticks, and reused by cancel
            // and start.
            super(millisInFuture, countDownInterval);
        }

        //定时完成之后会回调这个函数
        @Override
        public void onFinish() {
            //探针隐藏
            Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_FLOWER_HIDE");
            mPlayVideoView.getContext().sendBroadcast(intent);
        }

        /**
         * 定时的过程中会不停的回调这个函数
         * @param millisUntilFinished 表示剩下的时间 (因为这个表示剩余时间，所以是参数是递减的)
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining ms fit in an int, since at most 300000 ms is left.
            String time = StringUtil.stringForTime(Long.valueOf(millisUntilFinished).intValue());
            Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_FLOWER_TIME_SET");
            intent.putExtra("ACTION_PLAY_VIDEO_OPTION_FLOWER_TIME_SET_INFO", time);
            mPlayVideoView.getContext().sendBroadcast(intent);

        }
    }

    /**
     * Shows the gained experience and hides it 2.5 s later. Each call posts its own hide, so two
     * calls 1 s apart hide 2.5 s after the first.
     */
    private void showGetExp(String exp) {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_EXP_SHOW");
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_EXP_SET_SCORE", exp);
        mPlayVideoView.getContext().sendBroadcast(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_EXP_HIDE");
                mPlayVideoView.getContext().sendBroadcast(intent);
            }
        }, 2500);
    }

    /**
     * 获赞量展示控制方法
     */
    private void showGetPraise() {
        // Same 2.5-second show-then-hide pattern as showGetExp.
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_PRAISE_SHOW");
        mPlayVideoView.getContext().sendBroadcast(intent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_PRAISE_HIDE");
                mPlayVideoView.getContext().sendBroadcast(intent);
            }
        }, 2500);
    }

    private void showGiveGiftPromat(int flowerNum){
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_FLOWER_PROMATION");
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_FLOWER_PROMATION_INFO", flowerNum);
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    //-------------红包--------------------
    private List<String> mRedPacketList = new ArrayList<>();

    private void getRedPacketList() {
        // The response fills mRedPacketList with ids that can still be claimed.
        TwNetApi.getRedPacketList(mPlayVideoView.getContext().mPlanId, mHandlerRedPacketList);
    }

    private final TextHttpCallback mHandlerRedPacketList = new TextHttpCallback() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics("mHandlerRedPacketList", "response " + responseString);
            try {
                RedPacketListBean bean = StringUtil.jsonToObject(responseString, RedPacketListBean.class);
                if (bean.OK()) {
                    for (int i = 0; i < bean.getResult().getData().size(); i++) {
                        // Adds ids with status "1" that are not already in the list. Re-fetching
                        // therefore never duplicates an id, and socket-announced ids already
                        // present are skipped.
                        if (((RedPacketListBean.ResultBean.DataBean) bean.getResult().getData().get(i)).getStatus().equals("1") && !mRedPacketList.contains(((RedPacketListBean.ResultBean.DataBean) bean.getResult().getData().get(i)).getPk_red_packet())) {//状态为可领取的红包id
                            mRedPacketList.add(((RedPacketListBean.ResultBean.DataBean) bean.getResult().getData().get(i)).getPk_red_packet());//如果不包括，就添加进去
                        }
                    }
                    updateRedPacket();
                }
            } catch (Exception e) {//解析异常不是没有红包
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String throwable, Throwable error) {
            TLog.analytics("mHandlerRedPacketList", "onFailure");
        }
    };

    /**
     * Showing is delayed 100 ms, and the count is read when the post runs, so it reflects list
     * changes made in that window. Hiding happens at once.
     */
    private void updateRedPacket() {
        if (mRedPacketList.size() != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_REDPACKET_SHOW");
                    intent.putExtra("ACTION_PLAY_VIDEO_OPTION_REDPACKET_COUNT", mRedPacketList.size());
                    mPlayVideoView.getContext().sendBroadcast(intent);
                }
            }, 100);
        } else {
            Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_REDPACKET_HIDE");
            mPlayVideoView.getContext().sendBroadcast(intent);
        }
    }

    private boolean mIsMoveInternetPlay;

    /**
     * Claims the head of the list, which is the newest socket-announced packet. The dialog opens
     * before the request, and the response fills it in. With an empty list nothing happens.
     */
    @Override
    public void processRedPacket() {
        if (!isApplyCourse()) {
            ToastUtil.showToast("报名后才能领取红包");
        } else {
            if (mRedPacketList.size() != 0) {
                ShowRedPacketDialogManger.getInstance().ShowRedPacketDialog(mPlayVideoView.getContext());
                TwNetApi.getRedPacket(mPlayVideoView.getContext().mPlanId, mRedPacketList.get(0), mHandlerRedPacket);
            }
        }
    }

    private final TextHttpCallback mHandlerRedPacket = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics("mHandlerRedPacket", "response " + responseString);
            if (mRedPacketList.size() != 0) {
                // The head is removed on any success response, even when the claim's body does not
                // parse. The badge is then refreshed.
                mRedPacketList.remove(0);
            }
            updateRedPacket();
            try {
                ReceiveRedPacketBean bean = StringUtil.jsonToObject(responseString, ReceiveRedPacketBean.class);
                // After a claim, this user broadcasts a 1502 signal. Its payload is GetPacketBean
                // JSON built from the claimed packet id and value. A parse failure skips the
                // signal.
                ShowRedPacketDialogManger.getInstance().updateDialogData(bean);
                //接收到红包后，发送通知
                MyWebSocketManager
                        .getInstance(mPlayVideoView.getContext())
                        .sendMessage(
                                "signal",
                                new Gson().toJson(
                                        new GetPacketBean(
                                                Integer.parseInt(bean.getResult().getData().getFk_red_packet()),
                                                Integer.parseInt(bean.getResult().getData().getValue()))),
                                1502, 0, "");
            } catch (Exception e) {//解析异常不是没有红包
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String throwable, Throwable error) {
            TLog.analytics("mHandlerRedPacket", "onFailure");
            ShowRedPacketDialogManger.getInstance().updateDialogData(null);
        }
    };

    //---------------公告-------------------
    private AlertDialog mClassRestDialog;

    private void getNotice() {
        // Only recorded classes fetch a notice over HTTP; live notices arrive as socket signals.
        if (!mIsLiveBroadcast) {
            TwNetApi.getNotice(mPlayVideoView.getContext().mPlanId, mHandlerNotice);
        }
    }

    private final TextHttpCallback mHandlerNotice = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics("getNotice", "playInfo " + responseString);
            try {
                NoticeBean bean = StringUtil.jsonToObject(responseString, NoticeBean.class);
                if (bean.OK()) {
                    mNoticeBody = bean.getResult().getContent();
                    if (!TextUtils.isEmpty(mNoticeBody)) {
                        showNotice(mNoticeBody);
                    }
                }
            } catch (Exception e) {//解析异常不是没有公告
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String throwable, Throwable error) {
            TLog.analytics("getNotice", "onFailure");
        }
    };

    @Override
    public void showNotice(String noticeBody) {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_NOTICE_SET");
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_NOTICE_CONTENT", noticeBody);
        mPlayVideoView.getContext().sendBroadcast(intent);
        if (!TextUtils.isEmpty(noticeBody)) {
            mInteractDialogManger.showNoticeDialog(noticeBody, mPlayVideoView.getContext());
        }
    }

    @Override
    public String getNoticeBody() {
        return mNoticeBody;
    }

    //----------答题卡------------------
    private PlayVideoInteractDialogManger mInteractDialogManger;

    private PlayVideoInteractAnswerCardDialogManger mInteractAnswerCardDialogManger;

    @Override
    public void showAnswerCardFragment() {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_ANSWER_CARD_FRAGMENT_SHOW");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    @Override
    public void hideAnswerCardFragment() {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_ANSWER_CARD_FRAGMENT_HIDE");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    @Override
    public void showAnswerCardIcon() {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_ANSCARD_SHOW");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    @Override
    public void hideAnswerCardIcon() {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_ANSCARD_HIDE");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    //------------休息------------
    private CountDownTimer mRecesTime = null;

    private void setRecessShow(boolean iShow) {
        Intent intent = iShow ? new Intent("ACTION_PLAY_VIDEO_OPTION_RECESS_SHOW") : new Intent("ACTION_PLAY_VIDEO_OPTION_RECESS_HIDE");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    private void setRecessTime(String time) {
        Intent intent = new Intent("ACTION_PLAY_VIDEO_OPTION_RECESS_TIME_SET");
        intent.putExtra("ACTION_PLAY_VIDEO_OPTION_RECESS_TIME_SET", time);
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    /**
     * Cancels the countdown and closes the bell dialog. The bell player is released only while
     * playing. A stopped one is kept and goes back through prepare() on the next bell.
     */
    private void resetRecess() {
        if (mRecesTime != null) {
            mRecesTime.cancel();
        }

        if (mClassRestDialog != null && mClassRestDialog.isShowing()) {
            mClassRestDialog.dismiss();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //-----------------评论-----------------
    private boolean isLogin() {
        // Counts as logged in only when the network is connected as well.
        return TDevice.isNetworkConnected() && UserManager.getInstance().isLogin();
    }

    /**
     * Checks login, applied and already-commented in that order. showTip decides whether the
     * failing check shows its toast.
     */
    private boolean isCanComment(boolean showTip) {
        if (!isLogin()) {
            if (showTip) {
                ToastUtil.showToast(R.string.commet_no_login);
            }
            return false;
        }
        if (!isApplyCourse()) {
            if (showTip) {
                ToastUtil.showToast(R.string.commet_no_apply);
            }
            return false;
        }
        if (mIsCommented) {
            if (showTip) {
                ToastUtil.showToast(R.string.commet_is_alreay);
            }
            return false;
        }
        return true;
    }

    @Override
    public void showComment() {

    }

    @Override
    public boolean getAnswerCardStatus() {
        return isHasAnswerCard;
    }

    @Override
    public void setSeekbarDragStatus(boolean status) {
        mIsSeekbarDrag = status;
    }

    @Override
    public boolean getSeekbarDragStatus() {
        return mIsSeekbarDrag;
    }

    /**
     * Stores each note's position in thousandths of the video, the same scale as updateProgress.
     * For example, playTimeTmp "450" with mDuration 1800000 gives 450 / 1800 * 1000 = 250. The
     * marker "error" gives 0. Nothing happens while mDuration is 0.
     */
    private void setNotePointPosition(List<PlayerNoteListResult.ResultEntity.ItemsEntity> list) {
        if (list == null || mDuration == 0) {
            return;
        }
        for (PlayerNoteListResult.ResultEntity.ItemsEntity item : list) {
            if (item.playTimeTmp.equalsIgnoreCase("error")) {
                item.position = 0f;
            } else {
                item.position = Float.valueOf(item.playTimeTmp) / (Float.valueOf(mDuration) / 1000) * 1000;
            }
        }
        //通知进度条刷新笔记点位
        Intent intent = new Intent("ACTION_PLAY_VIDEO_SEEKBAR_NOTE_DOTS");
        mPlayVideoView.getContext().sendBroadcast(intent);
    }

    //----------------清晰度和切换线路----------------------
    /**
     * 获取CDN线路下各清晰度详细信息
     */
    @Override
    public List<PlayPlanInfoResult.StreamEntity> getStreamList() {
        return mStreamList;
    }

    @Override
    public List<PlayPlanInfoResult.RtmpEntity> getRtmpList() {
        return mCdnRtmpList;
    }

    @Override
    public List<PlayPlanInfoResult.HlsEntity> getHlsList() {
        return mCdnHlsList;
    }

    /**
     * 获取当前清晰度索引
     */
    @Override
    public int getCurrentDefinitionIdx() {
        return mCurrentDefinitionIdx;
    }

    /**
     * 获取当前线路
     */
    @Override
    public int getCurrentCdnLineIdx() {
        return mCurrentCdnLineIdx;
    }

    /**
     * @category 切换Definition
     */
    @Override
    public void handleDefinitionOptionStatus() {
        if (mPlayerState == PLAYER_STATE_COMPLETED) {
            return;
        }
        //显示等待动画
        showPlayerStatusLoadingView();

        int originIdx = 0, lowIdx = 0;
        int count = 0;
        for (PlayPlanInfoResult.StreamEntity item : mStreamList) {
            if (item.name.equalsIgnoreCase("原画") || item.name.equalsIgnoreCase("高清")) {
                originIdx = count;
            } else {
                lowIdx = count;
            }
            count++;
        }
        if (mIsSrcDefinition) {
            switchVideoDefinition(lowIdx);
        } else {
            switchVideoDefinition(originIdx);
        }
        sendUpdateProgressMsg(0);
    }

    /**
     * [切换视频清晰度]
     */
    private void switchVideoDefinition(int definitionIdx) {
        //显示提示语
        showTipMessage1("正在切换清晰度...", false);
        //记录是否原画
        String definitionString = mStreamList.get(definitionIdx).name;
        setDefinitionShow(definitionString);
        //移除播放进度记录
        removeUpdateProgressMsg();
        //切换清晰度
        mTagPosition = mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayCurrentPosition();

        TLog.analytics(TAG, " get position = " + mTagPosition);

        handlePlayUrl(definitionIdx);

        mPlayVideoView.getContext().mPVPlayerViewFragment.setPlayUrl(mPlayUrl.toString());

        mIsChangeVideoDefinition = true;
        mCurrentDefinitionIdx = definitionIdx;
    }

    /**
     * [切换线路]
     */
    @Override
    public void switchVideoLine(int lineIdx) {

        //显示提示语
        showTipMessage1("正在切换线路...", false);

        if (mPlayerState == PLAYER_STATE_COMPLETED) {
            return;
        }

        //显示等待动画
        showPlayerStatusLoadingView();
        //移除播放进度记录
        removeUpdateProgressMsg();
        //切换线路
        mTagPosition = mPlayVideoView.getContext().mPVPlayerViewFragment.getPlayCurrentPosition();

        TLog.analytics(TAG, " get position = " + mTagPosition);

        handleLinePlayUrl(lineIdx);

        mPlayVideoView.getContext().mPVPlayerViewFragment.setPlayUrl(mPlayUrl.toString());

        mIsChangeVideoLine = true;
        mCurrentCdnLineIdx = lineIdx;
        //开始进度条同步
        sendUpdateProgressMsg(0);
    }

    /**
     * 切换课程
     */
    public void switchVideo(String planId) {

        mPlayVideoView.getContext().mPlanId = planId;
        try {
            myCountDownTimer.cancel();
            if (mWaitCourseTimer != null) {
                mWaitCourseTimer.cancel();
            }
            handleVideoPause();
            handlePlayVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放课程
     */
    @Override
    public void handlePlayVideo() {
        // The request is asynchronous, so the cellular prompt can appear while play info is still
        // loading.
        sendRequestPlayInfoData();
        handleNoWifiPlay();
    }

    /**
     * 处理当移动网络播放，是否继续播放提示
     */
    private void handleNoWifiPlay() {

        if (!mIsMoveInternetPlay && !TDevice.isWifiNetwork() && TDevice.isNetworkConnected()) {
            handleVideoPause();
            ToastUtil.showToast(R.string.toast_move_internet_status);
            DialogUtil.showConfirmDialog(
                    false
                    , mPlayVideoView.getContext()
                    , ""
                    , mPlayVideoView.getContext().getString(R.string.tip_confirm_open_switch_move_internet_play)
                    , mPlayVideoView.getContext().getString(R.string.jixu_shangke)
                    , mPlayVideoView.getContext().getString(R.string.cancel)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppContext.set("moveInternetPlay", true);
                            mIsMoveInternetPlay = true;
                            handleVideoStart();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPlayVideoView.getContext().finish();
                        }
                    });
        }
    }

    /**
     * @param definitionName
     * @category 清晰度记录
     */
    private void setDefinitionShow(String definitionName) {
        // 原画 and 高清 both count as the original definition for handleDefinitionOptionStatus's
        // toggle.
        mIsSrcDefinition = (definitionName.equalsIgnoreCase("原画") || definitionName.equalsIgnoreCase("高清")) ? true : false;
    }

    @Override
    public void backOpration() {
        if (mIsMoreSettingShow) {
            moreSettingHide();
        } else if (mPlayVideoView.getContext().getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            switchToPortrait();
        } else {
            DialogUtil.showConfirmDialog(
                    false
                    , mPlayVideoView.getContext()
                    , ""
                    , mPlayVideoView.getContext().getString(R.string.tip_confirm_exit_classroom)
                    , mPlayVideoView.getContext().getString(R.string.video_exit)
                    , mPlayVideoView.getContext().getString(R.string.video_stay_here)
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPlayVideoView.getContext().finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
    }

    /**
     * 播放动画，2秒后停止
     */
    private void openAndCloseAnimation(final AnimationDrawable animationDrawable) {
        // Stops after 2 s. The bell's completion listener restarts the animation each time the
        // sound loops.
        animationDrawable.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawable.stop();
            }
        }, 2000);
    }

    /**
     * 红包信令内容
     */
    class RedPacketId {
        /**
         * Gson fills this from the 1500 payload's "redPacketId" key.
         */
        public String redPacketId;
    }

    /**
     * Gson serialises the two fields by name into the 1502 signal payload sent after a claim.
     */
    public static class GetPacketBean {
        int redPacketId;
        int points;

        GetPacketBean(int redPacketId, int points) {
            this.redPacketId = redPacketId;
            this.points = points;
        }
    }
}
