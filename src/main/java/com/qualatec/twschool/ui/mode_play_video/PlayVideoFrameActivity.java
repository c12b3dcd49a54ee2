/*
 * Runs the video playback screen: it places seven fragments into fixed FrameLayout containers,
 * hands playback, websocket and sizing work to an IPlayVideoFramePresenter, and toggles container
 * visibility for orientation changes and the answer card. initView adds or reuses the fragments,
 * and initData reads the user id and intent extras, then builds the presenter. onCreate posts a 1
 * ms task that starts the presenter, asks for audio recording permission, registers the broadcast
 * receiver and reads saved play state when a bundle is present. Broadcasts drive the option
 * overlay and the answer card, onActivityResult feeds note results back into the presenter, and
 * onDestroy removes the fragments and unInits the presenter.
 */
package com.qualatec.twschool.ui.mode_play_video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.base.BaseActivity;
import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.bean.mode_play_video.TeacherQuestionEnty;
import com.qualatec.twschool.bean.mode_play_video.WebSocketEnty;
import com.qualatec.twschool.fragment.play_video.AnswerCardContainerFragment;
import com.qualatec.twschool.fragment.play_video.PlayVideoNoSocketFragment;
import com.qualatec.twschool.fragment.play_video.PlayVideoOptionLandscapeFragment;
import com.qualatec.twschool.fragment.play_video.PlayVideoOptionPortraitFragment;
import com.qualatec.twschool.fragment.play_video.PlayVideoPlayerViewFragment;
import com.qualatec.twschool.fragment.play_video.PlayVideoStatusLandscapeFragment;
import com.qualatec.twschool.fragment.play_video.PlayVideoStatusPortraitFragment;
import com.qualatec.twschool.presenter.mode_play_video.IPlayVideoFramePresenter;
import com.qualatec.twschool.presenter.mode_play_video.PlayVideoFramePresenter;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放视频
 */
public class PlayVideoFrameActivity extends BaseActivity implements IPlayVideoFrameView {

    /**
     * Returns the activity typed as PlayVideoFrameActivity rather than Context, so callers reach
     * its public fields without a cast.
     */
    @Override
    public PlayVideoFrameActivity getContext() {
        return this;
    }

    private static final String TAG = "PlayVideoFrameActivity";

    /**
     * Passed to requestPermissions in initPermission and matched again in
     * onRequestPermissionsResult; other codes fall through to super.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 0;

    /**
     * PLAN_ID, TIME_ID and SECTION_NAME are read from the launching intent in initData. The REPLAY
     * and REBACK keys are read from the saved-instance bundle in onCreate.
     */
    public static final String EXTRA_KEY_PLAN_ID = "EXTRA_KEY_PLAN_ID";
    public static final String EXTRA_KEY_TIME_ID = "EXTRA_KEY_TIME_ID";
    public static final String EXTRA_KEY_SECTION_NAME = "EXTRA_KEY_SECTION_NAME";
    public static final String EXTRA_KEY_REPLAY_STATUS = "EXTRA_KEY_REPLAY_STATUS";
    public static final String EXTRA_KEY_REPLAY_POSITION = "EXTRA_KEY_REPLAY_POSITION";
    public static final String EXTRA_KEY_IS_REBACK_VIEW = "EXTRA_KEY_IS_REBACK_VIEW";
    /**
     * mUid comes from the logged-in user. mStartTime is parsed from the TIME_ID extra and stays 0
     * when that extra is missing, empty or not a number.
     */
    public int mUid;
    public String mPlanId;
    public int mStartTime = 0;
    public String mSectionName;
    public boolean mBackPressed = false;  //是否退出页面
    /**
     * True only while RECORD_AUDIO is granted. initPermission sets it at creation, and
     * onRequestPermissionsResult updates it after the dialog.
     */
    public boolean mPermissionRecordAudio = false;
    /**
     * Written by the receiver on the STATUS_SHOW and STATUS_HIDE broadcasts.
     * onConfigurationChanged reads it: when it is true, the landscape option container stays GONE
     * after rotating to landscape.
     */
    public boolean mIsPlayerStatusShow = false; //操作窗口是否显示  ，然后控制 全屏 下横向界面的显隐

    public MyReceiver mReceiver;
    public IPlayVideoFramePresenter mPlayVideoPresenter;

    /**
     * Each fragment is created in initView and is replaced by the one the FragmentManager already
     * holds in its container, if there is one. All of them are removed in onDestroy.
     */
    public  PlayVideoPlayerViewFragment mPVPlayerViewFragment=null;  //播放器view
    public  PlayVideoNoSocketFragment mPVNoSocketFragment=null;  //没有连接 websocket view
    public  PlayVideoStatusPortraitFragment mPVPlayerStatusPortraitFragment=null;  //操作窗口 竖屏
    public  PlayVideoStatusLandscapeFragment mPVPlayerStatusLandscapeFragment=null;  //操作窗口 横屏
    public  PlayVideoOptionLandscapeFragment mPVLandscapeFragment=null; //横屏 view
    public  PlayVideoOptionPortraitFragment mPVPortritFragment=null; // 竖屏view
    public  AnswerCardContainerFragment mAnswerCardContainerFragment=null;  //答题卡 view
    private FragmentManager mFragmentManager;

    /**
     * Filled by the ViewBinder's bind. These fields are null before binding and after unbind.
     */
    @Bind(R.id.float_play_video_player)
    FrameLayout float_play_video_player;  //播放器布局
    @Bind(R.id.float_play_video_no_websocket)
    FrameLayout float_play_video_no_websocket;  //没有连接 websocket 布局
    @Bind(R.id.float_play_video_status_portrait)
    FrameLayout float_play_video_status_portrait;  //操作窗口布局 竖屏
    @Bind(R.id.float_play_video_status_landscape)
    FrameLayout float_play_video_status_landscape;  //操作窗口布局 横屏
    @Bind(R.id.float_layer_portrait_container)
    FrameLayout float_layer_portrait_container;  //竖屏 view 容器
    @Bind(R.id.float_layer_landscape_container)
    FrameLayout float_layer_landscape_container;  //横屏 view 容器
    @Bind(R.id.float_layer_answer_card_container)
    FrameLayout float_layer_answer_card_container; //答题卡容器

    /**
     * Overrides the base click callback with no action.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        super.initView();
        // Must be assigned before the addOrFind calls below, which read it.
        mFragmentManager = getSupportFragmentManager();

        // Fresh instances are made on every call. addOrFind discards an instance when its
        // container already holds a fragment, for example after the system recreates the activity.
        mPVPlayerViewFragment = (PlayVideoPlayerViewFragment) new PlayVideoPlayerViewFragment();
        mPVNoSocketFragment =(PlayVideoNoSocketFragment) new PlayVideoNoSocketFragment();
        mPVPlayerStatusPortraitFragment = (PlayVideoStatusPortraitFragment) new PlayVideoStatusPortraitFragment();
        mPVPlayerStatusLandscapeFragment = (PlayVideoStatusLandscapeFragment) new PlayVideoStatusLandscapeFragment();
        mPVLandscapeFragment = (PlayVideoOptionLandscapeFragment) new PlayVideoOptionLandscapeFragment();
        mPVPortritFragment = (PlayVideoOptionPortraitFragment) new PlayVideoOptionPortraitFragment();
        mAnswerCardContainerFragment = (AnswerCardContainerFragment) new AnswerCardContainerFragment();

        // Each field is reassigned from addOrFind, so it points at the fragment actually attached
        // rather than at the unused new instance.
        mPVPlayerViewFragment = (PlayVideoPlayerViewFragment) addOrFind(R.id.float_play_video_player, mPVPlayerViewFragment);
        mPVPortritFragment = (PlayVideoOptionPortraitFragment) addOrFind(R.id.float_layer_portrait_container, mPVPortritFragment);
        mPVLandscapeFragment = (PlayVideoOptionLandscapeFragment) addOrFind(R.id.float_layer_landscape_container, mPVLandscapeFragment);
        mPVPlayerStatusPortraitFragment = (PlayVideoStatusPortraitFragment) addOrFind(R.id.float_play_video_status_portrait, mPVPlayerStatusPortraitFragment);
        mPVPlayerStatusLandscapeFragment = (PlayVideoStatusLandscapeFragment) addOrFind(R.id.float_play_video_status_landscape, mPVPlayerStatusLandscapeFragment);
        mPVNoSocketFragment = (PlayVideoNoSocketFragment) addOrFind(R.id.float_play_video_no_websocket, mPVNoSocketFragment);
        mAnswerCardContainerFragment = (AnswerCardContainerFragment) addOrFind(R.id.float_layer_answer_card_container, mAnswerCardContainerFragment);
    }

    /**
     * Returns the fragment already in containerId if one exists; otherwise it adds the given
     * fragment there and returns it. commitAllowingStateLoss does not throw when state was already
     * saved. The commit is queued, so findFragmentById only sees the added fragment once the
     * transaction has run.
     */
    private Fragment addOrFind(int containerId, Fragment fragment) {
        Fragment restored = mFragmentManager.findFragmentById(containerId);
        if (restored != null) {
            return restored;
        }
        mFragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video_frame;
    }

    @Override
    public void initData() {
        super.initData();

        mUid = UserManager.getInstance().getLoginUser().uid;
        mPlanId = getIntent().getExtras().getString(EXTRA_KEY_PLAN_ID);
        mStartTime = 0;
        // A missing or empty extra keeps mStartTime at 0. A non-numeric value such as "12s" throws
        // NumberFormatException, which is printed, and also leaves 0; "90" gives 90.
        try {
            String startTimeTmp = getIntent().getExtras().getString(EXTRA_KEY_TIME_ID);
            if (startTimeTmp != null && startTimeTmp.length() > 0) {
                mStartTime = Integer.parseInt(startTimeTmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSectionName = getIntent().getExtras().getString(EXTRA_KEY_SECTION_NAME);

        // The presenter is built with this activity as its view, after the plan, start time and
        // section fields have been set.
        mPlayVideoPresenter = new PlayVideoFramePresenter(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Both window calls come before super.onCreate, because the no-title feature has to be
        // requested before content is added to the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        //延迟执行，等待 view 就绪后再访问
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TDevice.hideSoftKeyboard(float_play_video_player);

                // The presenter's init runs first, then the two height updates and
                // handlePlayVideo. The saved-state setters below run only after all of these.
                mPlayVideoPresenter.init();  //播放器 与视频主机通讯  初始化
                mPlayVideoPresenter.updatePlayerViewHight();  //更新 播放器窗口 高度
                mPlayVideoPresenter.updateAnsCardHight();  //更新 答题卡高度
                mPlayVideoPresenter.handlePlayVideo();

                // Permission check and receiver registration happen once per creation. The
                // receiver is unregistered in onDestroy.
                initPermission();
                //注册广播  链接状态 和答题卡事件
                initReceiver();

                // A non-null bundle means the activity is being recreated. getBoolean and getInt
                // return false and 0 for any key the bundle lacks, and exceptions are printed so a
                // failed restore does not stop the task.
                if (savedInstanceState != null) {
                    TLog.analytics(TAG, "onCreate savedInstanceState = " + savedInstanceState);
                    //从后台切换到前台 或者横竖屏切换
                   try {
                       mPlayVideoPresenter.setRebackView(savedInstanceState.getBoolean(EXTRA_KEY_IS_REBACK_VIEW));
                       mPlayVideoPresenter.setPlayPosition(savedInstanceState.getInt(EXTRA_KEY_REPLAY_POSITION));
                       mPlayVideoPresenter.setPlayStatus(savedInstanceState.getInt(EXTRA_KEY_REPLAY_STATUS));
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                }

            }
        }, 1);



    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with premitScreenClose in onPause, so the forbid call applies only while the
        // activity is resumed.
        mPlayVideoPresenter.forbidScreenClose();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayVideoPresenter.premitScreenClose();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait shows the portrait status and option containers and hides both landscape ones.
        // In landscape, the option container is visible only while the overlay is not shown. For
        // example, with the overlay shown, rotating to landscape leaves the landscape status
        // visible and the option container GONE. The guide appears when
        // AppContext.isFirstPlayVideo is true.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){  //竖屏
            float_play_video_status_portrait.setVisibility(View.VISIBLE);
            float_play_video_status_landscape.setVisibility(View.GONE);
            float_layer_portrait_container.setVisibility(View.VISIBLE);
            float_layer_landscape_container.setVisibility(View.GONE);
        }else {    //横屏
            float_play_video_status_portrait.setVisibility(View.GONE);
            float_play_video_status_landscape.setVisibility(View.VISIBLE);
            float_layer_portrait_container.setVisibility(View.GONE);
            if (mIsPlayerStatusShow){
                float_layer_landscape_container.setVisibility(View.GONE);
            }else{
                float_layer_landscape_container.setVisibility(View.VISIBLE);
            }

            if (AppContext.isFirstPlayVideo()){
                mPVLandscapeFragment.showGuid();
            }
        }

        //横竖屏切换之后 一定要更新 高度
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted to the next message, so the heights are measured after the new
                // configuration has reached the views.
                mPlayVideoPresenter.updatePlayerViewHight();
                mPlayVideoPresenter.updateAnsCardHight();
            }
        }, 1);
    }

    @Override
    protected void onDestroy() {
        // Each fragment is removed in its own transaction before super.onDestroy.
        // commitAllowingStateLoss avoids the exception a plain commit throws once state has been
        // saved.
        mFragmentManager.beginTransaction().remove(mPVPlayerViewFragment).commitAllowingStateLoss();
        mFragmentManager.beginTransaction().remove(mPVPortritFragment).commitAllowingStateLoss();
        mFragmentManager.beginTransaction().remove(mPVLandscapeFragment).commitAllowingStateLoss();
        mFragmentManager.beginTransaction().remove(mPVPlayerStatusPortraitFragment).commitAllowingStateLoss();
        mFragmentManager.beginTransaction().remove(mPVPlayerStatusLandscapeFragment).commitAllowingStateLoss();
        mFragmentManager.beginTransaction().remove(mPVNoSocketFragment).commitAllowingStateLoss();
        mFragmentManager.beginTransaction().remove(mAnswerCardContainerFragment).commitAllowingStateLoss();

        super.onDestroy();
        // Presenter teardown runs before the receiver is unregistered. Both run after
        // super.onDestroy.
        mBackPressed = true;
        mPlayVideoPresenter.unInit();  //注销 websocket和停止播放器
        unregisterReceiver();


        System.gc();
    }

    //注册广播  链接状态 和答题卡事件
    private void initReceiver() {
        // Registers the six actions handled in MyReceiver. From API 33, RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts from this app; older versions register without a flag.
        mReceiver = new PlayVideoFrameActivity.MyReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction("ACTION_PLAY_VIDEO_OPTION_STATUS_SHOW");
        filter.addAction("ACTION_PLAY_VIDEO_OPTION_STATUS_HIDE");

        filter.addAction("ACTION_PLAY_VIDEO_ANSWER_CARD_FRAGMENT_SHOW");
        filter.addAction("ACTION_PLAY_VIDEO_ANSWER_CARD_FRAGMENT_HIDE");

        filter.addAction("ACTION_PLAY_VIDEO_SET_ANS_CARD_QUESTION");
        filter.addAction("ACTION_PLAY_VIDEO_SET_ANS_CARD_ANSWER");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    private void unregisterReceiver() {
        // The null check makes a repeat call a no-op. It also skips unregistering when the posted
        // task never ran initReceiver, for example if the activity is destroyed within the delay.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    // 广播接收器
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared case-insensitively, in order, and the first match wins; any
            // other action is ignored. The overlay flag is updated in both orientations, but the
            // landscape container is only touched in landscape. Portrait later picks up the flag
            // in onConfigurationChanged.
            if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_STATUS_SHOW")) {  //显示  所有 操作窗口
                mIsPlayerStatusShow = true;
                if (TDevice.isLandscape()) {
                    float_layer_landscape_container.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_OPTION_STATUS_HIDE")) {  //隐藏  所有 操作窗口
                mIsPlayerStatusShow = false;
                if (TDevice.isLandscape()) {
                    float_layer_landscape_container.setVisibility(View.VISIBLE);
                }
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_ANSWER_CARD_FRAGMENT_SHOW")) {  //显示答题卡
                //直接显示答题卡
                showAnswerCardFragment();
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_ANSWER_CARD_FRAGMENT_HIDE")) {  //隐藏答题卡

                hideAnswerCardFragment();
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_SET_ANS_CARD_QUESTION")) {  //显示答题卡 题目
                try {
                    final TeacherQuestionEnty enty = (TeacherQuestionEnty) intent.getExtras().getSerializable("ACTION_PLAY_VIDEO_SET_ANS_CARD_QUESTION");
                    // The question is forwarded only when the container's question fragment
                    // exists; otherwise the broadcast is dropped. When it exists, the card is
                    // shown, then delivery is posted to the next message, so the question arrives
                    // after the show animation has started.
                    if (mAnswerCardContainerFragment.mAnswerCardQuestionFragment != null) {
                        showAnswerCardFragment();
                        //显示答题卡之后再传递题目
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mAnswerCardContainerFragment.mAnswerCardQuestionFragment.onReceiveQuestion(enty);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_SET_ANS_CARD_ANSWER")) {  //显示答题卡答案
                try {
                    // A missing extra or an extra of the wrong type throws here, and the exception
                    // is printed. The card is then neither shown nor updated.
                    WebSocketEnty.ResultEntity enty = (WebSocketEnty.ResultEntity) intent.getExtras().getSerializable("ACTION_PLAY_VIDEO_SET_ANS_CARD_ANSWER");
                    showAnswerCardFragment();
                    mAnswerCardContainerFragment.onReceiveAnswer(enty);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back handling is delegated entirely to the presenter; the default back behaviour is not
        // invoked from here.
        mPlayVideoPresenter.backOpration();
    }

    @Override
    public FrameLayout getFloatPlayVideoPlayer() {
        // These getters expose the bound containers through IPlayVideoFrameView. Each returns null
        // before binding or after unbind.
        return float_play_video_player;
    }

    @Override
    public FrameLayout getFloatAnsCardContainer() {
        return float_layer_answer_card_container;
    }

    @Override
    public FrameLayout getFloatLayerPortraitContainer() {
        return float_layer_portrait_container;
    }

    @Override
    public FrameLayout getFloatLayerLandscapeContainer() {
        return float_layer_landscape_container;
    }

    @Override
    public FrameLayout getFloatStatusPortraitContainer() {
        return float_play_video_status_portrait;
    }

    @Override
    public FrameLayout getFloatStatusLandscapeContainer() {
        return float_play_video_status_landscape;
    }

    @Override
    public FrameLayout getNoSocketContainer() {
        return float_play_video_no_websocket;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TLog.analytics(TAG, "onActivityResult requestCode = " + requestCode + " , resultCode = " + resultCode + " imgData = " + data);
        // Request 11 is the note list. Result 1 seeks to the chosen note, and result 2 syncs added
        // and deleted seek-bar points. Request 12 is local note editing: result 11 adds one point,
        // and it applies only outside live broadcast.
        switch (requestCode) {
            case 11:  //笔记列表
                if (1 == resultCode) {  //跳转到笔记时间点
                    PlayerNoteListResult.ResultEntity.ItemsEntity playerNoteTmp = (PlayerNoteListResult.ResultEntity.ItemsEntity) data.getSerializableExtra("RESULT_EXTRA_KEY_PLAYER_NOTE");
                    // The presenter receives the note before the time is checked. An empty
                    // playTimeTmp skips both the seek and the toast.
                    mPlayVideoPresenter.setBeforeSeekToPlayerNote(playerNoteTmp);
                    if (!TextUtils.isEmpty(playerNoteTmp.playTimeTmp)) {
                        if (!playerNoteTmp.playTimeTmp.equalsIgnoreCase("error") && !playerNoteTmp.playTimeTmp.equalsIgnoreCase("false")) {
                            // The value is multiplied by 1000 before the seek, so "75" becomes
                            // 75000. "error" or "false" in any case shows the toast instead.
                            mPVPlayerViewFragment.setPlaySeekTo(Integer.valueOf(playerNoteTmp.playTimeTmp) * 1000);
                        } else {
                            ToastUtil.showToast("时间点错误，无法跳转！");
                        }
                    }
                } else if (2 == resultCode) {  //更新进度条上的笔记点
                    // The added and deleted lists are read and applied independently, adds before
                    // deletes. A null or empty list is skipped.
                    List<PlayerNoteListResult.ResultEntity.ItemsEntity> playerNoteAdd = (List<PlayerNoteListResult.ResultEntity.ItemsEntity>) data.getSerializableExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_ADD");
                    if (playerNoteAdd != null && !playerNoteAdd.isEmpty()) {
                        mPlayVideoPresenter.addPointToSeekBar(playerNoteAdd);
                    }

                    List<PlayerNoteListResult.ResultEntity.ItemsEntity> playerNoteDelete = (List<PlayerNoteListResult.ResultEntity.ItemsEntity>) data.getSerializableExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_DELETE");
                    if (playerNoteDelete != null && !playerNoteDelete.isEmpty()) {
                        mPlayVideoPresenter.deletePointToSeekBar(playerNoteDelete);
                    }

                }
                break;
            case 12:   //本地编辑笔记
                if (!mPlayVideoPresenter.isLiveBroadcast()) {
                    if (11 == resultCode) {    //新建笔记
                        PlayerNoteListResult.ResultEntity.ItemsEntity playerNoteTmp = (PlayerNoteListResult.ResultEntity.ItemsEntity) data.getSerializableExtra("RESULT_EXTRA_KEY_PLAYER_NOTE_EDIT");
                        mPlayVideoPresenter.addPointToSeekBar(playerNoteTmp);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initPermission() {

        int pmsRecordAudio = 0;

        pmsRecordAudio = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO);
        // The permission is requested only when not already granted, so a device that has granted
        // it sees no dialog.
        mPermissionRecordAudio = (pmsRecordAudio == PackageManager.PERMISSION_GRANTED ? true : false);

        if (pmsRecordAudio != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                           android.Manifest.permission.RECORD_AUDIO
                    },
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Walks the results by index and updates the flag only for the RECORD_AUDIO entry.
                // An empty grantResults, as on a cancelled request, leaves the flag unchanged.
                for (int i = 0; i < grantResults.length; i++) {
                    if (android.Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            mPermissionRecordAudio = false;
                        } else {
                            mPermissionRecordAudio = true;
                        }
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent ev) {
        // Every registered listener sees each event before normal dispatch. Their return values
        // are ignored, so listeners cannot consume an event. Listeners must not register or
        // unregister from inside onTouch, because the list is iterated directly.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface MyOnTouchListener {
        public boolean onTouch( MotionEvent ev);
    }

    /**
     * Capacity 10 is only the initial size; the list grows without limit. Duplicates are allowed,
     * and each remove drops one matching entry.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

    public void registerMyOnTouchListener( MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener( MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    // 答题卡操作

    private void showAnswerCardFragment() {
        // Shows and animates only from a non-VISIBLE state, so repeated show broadcasts do not
        // restart the slide.
        if (float_layer_answer_card_container.getVisibility() != View.VISIBLE) {
            float_layer_answer_card_container.setVisibility(View.VISIBLE);
            CommonUtil.translateAnimationButtom(true, float_layer_answer_card_container);
        }
    }

    public void hideAnswerCardFragment() {
        // Runs the slide-out and then sets INVISIBLE rather than GONE, so the container keeps its
        // layout space. A call while already hidden does nothing.
        if (float_layer_answer_card_container.getVisibility() == View.VISIBLE) {  //只有显示状态，才执行隐藏
            CommonUtil.translateAnimationButtom(false, float_layer_answer_card_container);
            float_layer_answer_card_container.setVisibility(View.INVISIBLE);
        }
    }

}
