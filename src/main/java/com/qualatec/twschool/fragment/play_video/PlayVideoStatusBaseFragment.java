/*
 * Shows playback status overlays (error, first loading, loading, loading failed, finished and
 * signal quit) over the player and handles the buttons on them. Status changes arrive as
 * broadcasts: initData registers MyReceiver on the host activity for thirteen actions, and
 * onReceive calls the matching show or hide method and then broadcasts an option show or hide
 * action while toggling the back button. Apart from the error overlay, each show method first
 * hides the other overlays; the quit overlay has no hide method. The host must be a
 * PlayVideoFrameActivity whose presenter is already set, because clicks and the finish and quit
 * overlays call into it.
 */
package com.qualatec.twschool.fragment.play_video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.presenter.mode_play_video.IPlayVideoFramePresenter;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.util.UIHelper;

public class PlayVideoStatusBaseFragment extends CommonFragment {
    
    // 观看页面View
    @Bind(R.id.view_play_video_error)
    ViewGroup view_play_video_error;
    @Bind(R.id.tv_play_video_error_status)
    TextView tv_play_video_error_status;
    @Bind(R.id.iv_play_video_error_status)
    ImageView iv_play_video_error_status;
    // 视频播放结束的时候的view
    @Bind(R.id.view_play_video_finish)
    ViewGroup view_play_video_finish;
    @Bind(R.id.tv_play_video_finish_info)
    TextView tv_play_video_finish_info;
    /**
     * Visible only after a live course the user has applied for; it carries the rank and good
     * counts.
     */
    @Bind(R.id.ll_play_video_finish_live_broadcast_tip)
    ViewGroup ll_play_video_finish_live_broadcast_tip;
    @Bind(R.id.tv_play_video_finish_rank)
    TextView tv_play_video_finish_rank;
    @Bind(R.id.tv_play_video_finish_good)
    TextView tv_play_video_finish_good;
    /**
     * Shown after playback of a course that is not live and hidden after a live one.
     */
    @Bind(R.id.ib_play_video_finish_replay)
    ImageButton ib_play_video_finish_replay;
    /**
     * Visibility is driven both by the COMMENT_SHOW and COMMENT_HIDE broadcasts and by
     * showPlayFinishedView.
     */
    @Bind(R.id.ib_play_video_finish_commit)
    ImageButton ib_play_video_finish_commit;
    @Bind(R.id.ib_play_video_finish_apply)
    ImageButton ib_play_video_finish_apply;
    // 第一次加载过界面
    @Bind(R.id.view_play_video_first_loading)
    ViewGroup view_play_video_first_loading;
    /**
     * Its drawable must be an AnimationDrawable, because the show and hide methods cast it in
     * order to start and stop it.
     */
    @Bind(R.id.iv_play_video_first_loading)
    ImageView iv_play_video_first_loading;
    @Bind(R.id.tv_play_video_first_loading_content)
    TextView tv_play_video_first_loading_content;
    // 加载过程展示视图
    @Bind(R.id.view_play_video_loading)
    ViewGroup view_play_video_loading;
    // 加载失败展示视图
    @Bind(R.id.view_play_video_loading_failed)
    ViewGroup view_play_video_loading_failed;
    @Bind(R.id.btn_play_video_loading_failed_reload)
    ImageButton btn_play_video_loading_failed_reload;
    // 信号退出
    @Bind(R.id.view_play_video_quit)
    ViewGroup view_play_video_quit;
    @Bind(R.id.tv_play_video_quit_status)
    TextView tv_play_video_quit_status;
    /**
     * Despite the prefix this is a Button; clicking it opens the password-reset screen and ends
     * the playback activity.
     */
    @Bind(R.id.tv_play_video_quit_btn)
    Button tv_play_video_quit_btn;

    @Bind(R.id.go_back)
    ImageButton go_back;

    /**
     * Null until initView runs; the cast there throws if the fragment is hosted by any other
     * activity.
     */
    public PlayVideoFrameActivity mPlayVideoFrameActivity = null;
    /**
     * Read once in initView, so a later change to the activity's presenter field is not seen here.
     */
    public IPlayVideoFramePresenter mPlayVideoPresenter = null;

    @Override
    protected int getLayoutId() {
        // The subclasses override this with their own layouts, and each of those layouts needs
        // every id that the binder requires.
        return R.layout.fragment_play_video_portrait;
    }

    @Override
    public void initView(View view) {
        // The activity and presenter are captured here; initData registers the receiver through
        // mPlayVideoFrameActivity, so it needs this method to have run first.
        super.initView(view);
        mPlayVideoFrameActivity = (PlayVideoFrameActivity)getActivity();
        mPlayVideoPresenter = mPlayVideoFrameActivity.mPlayVideoPresenter;
        
        // 重新加载数据的点击事件
        btn_play_video_loading_failed_reload.setOnClickListener(this);
        // All buttons share this fragment as listener, and onClick tells them apart by view id.
        ib_play_video_finish_commit.setOnClickListener(this);
        ib_play_video_finish_apply.setOnClickListener(this);
        ib_play_video_finish_replay.setOnClickListener(this);
        tv_play_video_quit_btn.setOnClickListener(this);
        go_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Status broadcasts sent before this point are not delivered to the fragment.
        initReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops broadcasts from reaching the overlay views once the view is
        // torn down.
        unregisterReceiver();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.btn_play_video_loading_failed_reload:
                // Reload simply asks the presenter for the play info again; the presenter's
                // broadcasts then choose which overlay appears.
                mPlayVideoPresenter.sendRequestPlayInfoData();
                break;
            case R.id.ib_play_video_finish_commit:
                mPlayVideoPresenter.showComment();
                break;
            case R.id.ib_play_video_finish_apply:
                mPlayVideoFrameActivity.finish();
                break;
            case R.id.ib_play_video_finish_replay:
                mPlayVideoPresenter.handleVideoRePlay();
                break;
            case R.id.tv_play_video_quit_btn:
                // Passes the stored user.mobile property and a reset-password title to the
                // retrieve-password screen, then closes playback so the user cannot return to it.
                UIHelper.showRetrievePwdActivity(mPlayVideoFrameActivity, AppContext.getInstance().getProperty("user.mobile"), "重置密码");
                mPlayVideoFrameActivity.finish();
                break;
            case R.id.go_back:
                mPlayVideoPresenter.backOpration();
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------观看页面各个组件对应事件处理--------------------------------------------------------------
    //初始化广播
    private void initReceiver() {
        // Each call creates a new receiver and stores it in mReceiver, which is the only one
        // unregisterReceiver can later remove.
        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_ERROR_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_ERROR_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_FIRST_LOADING_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_FIRST_LOADING_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_LOADING_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_LOADING_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_LOADING_FAILED_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_LOADING_FAILED_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_FINISH_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_FINISH_HIDE");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_QUIT_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_COMMENT_SHOW");
        intentFilter.addAction("ACTION_PLAY_VIDEO_STATUS_COMMENT_HIDE");

        // The receiver is registered on the activity, so unregisterReceiver must use that same
        // activity.
        mPlayVideoFrameActivity.registerReceiver(mReceiver, intentFilter);
    }

    //解除广播
    private void unregisterReceiver() {
        // The null check turns repeat calls, or a call when initData never ran, into no-ops.
        if (mReceiver != null)
        {
            mPlayVideoFrameActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Values usually come from broadcast extras, where a missing image extra gives resId 0. Unlike
     * the other show methods, this one leaves the other overlays as they are.
     */
    public void showPlayVideoErrorView(@NonNull
                                       String info, @NonNull
                                       int resId) {
        view_play_video_error.setVisibility(View.VISIBLE);
        tv_play_video_error_status.setText(info);
        iv_play_video_error_status.setImageResource(resId);
    }

    public void hidePlayVideoErrorView() {
        view_play_video_error.setVisibility(View.GONE);
    }

    public void showFirstLoadingView() {
        hideLoadingView();
        hideLoadingFailedView();
        hidePlayFinishedView();
        hidePlayVideoErrorView();
        view_play_video_first_loading.setVisibility(View.VISIBLE);
        // For a section name "Unit 3" the label becomes the video_first_loading string plus " Unit
        // 3"; a null or empty name falls back to the plain loading string.
        if (mPlayVideoFrameActivity.mSectionName != null && !mPlayVideoFrameActivity.mSectionName.isEmpty()) {
            tv_play_video_first_loading_content.setText(getString(R.string.video_first_loading) + " "+ mPlayVideoFrameActivity.mSectionName);
        } else {
            tv_play_video_first_loading_content.setText(getString(R.string.loading));
        }
        ((AnimationDrawable)iv_play_video_first_loading.getDrawable()).start();
    }

    public void hideFirstLoadingView() {
        // Other show methods call this even when the overlay was never shown, so stop may run on
        // an animation that was never started.
        view_play_video_first_loading.setVisibility(View.GONE);
        ((AnimationDrawable)iv_play_video_first_loading.getDrawable()).stop();
    }

    public void showLoadingView() {
        hideFirstLoadingView();
        hideLoadingFailedView();
        hidePlayFinishedView();
        hidePlayVideoErrorView();
        // The first-loading overlay is hidden first, which also stops its animation.
        view_play_video_loading.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        view_play_video_loading.setVisibility(View.GONE);
    }

    public void showLoadingFailedView() {
        hideLoadingView();
        hideFirstLoadingView();
        hidePlayFinishedView();
        hidePlayVideoErrorView();
        // Only reload, wired in initView, leads back out of this overlay, through a fresh
        // play-info request.
        view_play_video_loading_failed.setVisibility(View.VISIBLE);
    }

    public void hideLoadingFailedView() {
        view_play_video_loading_failed.setVisibility(View.GONE);
    }

    public void showPlayFinishedView() {
        hideLoadingView();
        hideLoadingFailedView();
        hideFirstLoadingView();
        hidePlayVideoErrorView();
        // 当上课课程为直播课程的时候播放结束之后的提示界面和UI有差别
        if (mPlayVideoPresenter.isLiveBroadcast()) {
            if (mPlayVideoPresenter.isApplyCourse()) {
                ll_play_video_finish_live_broadcast_tip.setVisibility(View.VISIBLE);
                ib_play_video_finish_apply.setVisibility(View.GONE);
                // Prefixing "" turns each returned count into text, so a rank of 3 displays as
                // "3".
                tv_play_video_finish_rank.setText(""+mPlayVideoPresenter.getMyRankNum());
                tv_play_video_finish_good.setText(""+mPlayVideoPresenter.getMyGoodNum());
            } else {
                ll_play_video_finish_live_broadcast_tip.setVisibility(View.GONE);
                ib_play_video_finish_commit.setVisibility(View.GONE);
                ib_play_video_finish_apply.setVisibility(View.VISIBLE);
            }
            ib_play_video_finish_replay.setVisibility(View.GONE);
        } else {
            ll_play_video_finish_live_broadcast_tip.setVisibility(View.GONE);
            ib_play_video_finish_replay.setVisibility(View.VISIBLE);
        }
        view_play_video_finish.setVisibility(View.VISIBLE);
        // If reading the plan info or its section throws, for example on a null, the label is
        // cleared and the overlay stays visible.
        try {
            tv_play_video_finish_info.setText(mPlayVideoPresenter.getPlanInfoReselt().section.name + " "
                    + mPlayVideoPresenter.getPlanInfoReselt().section.desc);
        } catch (Exception e) {
            tv_play_video_finish_info.setText("");
            e.printStackTrace();
        }
    }

    public void hidePlayFinishedView() {
        view_play_video_finish.setVisibility(View.GONE);
    }

    /**
     * Clears every other overlay and closes the presenter's input dialog and teacher info. No
     * method here hides the quit overlay; it stays until its button ends the activity.
     */
    public void showSignalQuitView() {
        hideLoadingView();
        hideLoadingFailedView();
        hideFirstLoadingView();
        hidePlayVideoErrorView();
        hidePlayFinishedView();
        // 关闭输入框展示页面
        mPlayVideoPresenter.closeSpeakDialog();
        // 关闭老师信息的显示
        mPlayVideoPresenter.teacherInfoHide();
        view_play_video_quit.setVisibility(View.VISIBLE);
    }

    // 观看播放控制按钮控制
    private void setOptionShowStatus(boolean show) {
        // Broadcasts the option action to other listeners and mirrors the same state on go_back.
        if(show){
            Intent intent = new Intent(
                    "ACTION_PLAY_VIDEO_OPTION_STATUS_SHOW");
            mPlayVideoFrameActivity.sendBroadcast(intent);
            go_back.setVisibility(View.VISIBLE);
        }else{
            Intent intent = new Intent(
                    "ACTION_PLAY_VIDEO_OPTION_STATUS_HIDE");
            mPlayVideoFrameActivity.sendBroadcast(intent);
            go_back.setVisibility(View.GONE);
        }
    }

    /**
     * Inner so it can reach the fragment's views. Actions are compared ignoring case, an unmatched
     * action does nothing, and every show or hide action except the two comment ones is followed
     * by setOptionShowStatus.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_ERROR_SHOW")) {
                String errorInfo = intent.getStringExtra("EXTRA_KEY_PLAY_VIDEO_STATUS_ERROR_INFO");
                // A missing image extra yields 0, which is passed on unchanged as the error image
                // resource.
                int errorImageResId = intent.getIntExtra("EXTRA_KEY_PLAY_VIDEO_STATUS_ERROR_RESID", 0);
                showPlayVideoErrorView(errorInfo, errorImageResId);
                setOptionShowStatus(true);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_ERROR_HIDE")) {
                hidePlayVideoErrorView();
                setOptionShowStatus(false);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_FIRST_LOADING_SHOW")) {
                showFirstLoadingView();
                setOptionShowStatus(true);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_FIRST_LOADING_HIDE")) {
                hideFirstLoadingView();
                setOptionShowStatus(false);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_LOADING_SHOW")) {
                showLoadingView();
                setOptionShowStatus(true);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_LOADING_HIDE")) {
                hideLoadingView();
                setOptionShowStatus(false);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_LOADING_FAILED_SHOW")) {
                showLoadingFailedView();
                setOptionShowStatus(true);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_LOADING_FAILED_HIDE")) {
                hideLoadingFailedView();
                setOptionShowStatus(false);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_FINISH_SHOW")) {
                showPlayFinishedView();
                setOptionShowStatus(true);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_FINISH_HIDE")) {
                hidePlayFinishedView();
                setOptionShowStatus(false);
            } else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_QUIT_SHOW")) {
                showSignalQuitView();
                setOptionShowStatus(true);
            }else if (intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_COMMENT_SHOW")){
                // The comment actions only toggle the commit button; a later finish overlay for a
                // live course not applied for hides it again.
                ib_play_video_finish_commit.setVisibility(View.VISIBLE);
            } else if(intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_STATUS_COMMENT_HIDE")){
                ib_play_video_finish_commit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null until initReceiver runs and set back to null when unregistered.
     */
    public MyReceiver mReceiver;

}
