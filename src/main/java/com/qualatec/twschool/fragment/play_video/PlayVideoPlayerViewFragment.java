/*
 * Wraps the ijkplayer video view in a fragment that forwards player events to the activity's
 * presenter and exposes play, pause, stop, seek and position calls. initView caches the activity
 * and registers this fragment as the prepared, info, completion and error listener, so the
 * presenter hears every player event through the four callbacks. The player is released when the
 * view is destroyed, and replayIjkPlayer restarts it on the same view.
 */
package com.qualatec.twschool.fragment.play_video;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.interf.IMediaPlayerListener;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * IjkVideoPlayer显示View
 */
public class PlayVideoPlayerViewFragment extends CommonFragment implements IMediaPlayerListener {

    private static final String TAG = "PlayVideoPlayerViewFragment";

    @Bind(R.id.view_play_video_ijkvideoviview)
    IjkVideoView viewPlayVideoIjkvideoviview;
    @Bind(R.id.play_video_player_view)
    RelativeLayout play_video_player_view;

    private PlayVideoFrameActivity mPlayVideoFrameActivity = null;

    /**
     * Operation codes for setPlayStatus; any other value does nothing.
     */
    public static final int PLAYER_OPERATION_START = 0;
    public static final int PLAYER_OPERATION_PAUSE = 1;
    public static final int PLAYER_OPERATION_STOP = 2;

    @Override
    public void initView(View view) {
        super.initView(view);
        // Cached here because every player callback below reaches the presenter through this
        // activity.
        mPlayVideoFrameActivity = (PlayVideoFrameActivity) getActivity();

        viewPlayVideoIjkvideoviview.setOnPreparedListener(this);
        viewPlayVideoIjkvideoviview.setOnInfoListener(this);
        viewPlayVideoIjkvideoviview.setOnCompletionListener(this);
        viewPlayVideoIjkvideoviview.setOnErrorListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video_ijkplayer;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onDestroyView() {
        // The player is stopped and released before the base class tears down the view.
        releaseIjkPlayer();
        super.onDestroyView();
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
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        TLog.analytics(TAG, "onPrepared()");
        mPlayVideoFrameActivity.mPlayVideoPresenter.onPlayerPrepared();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        TLog.analytics(TAG, "onCompletion()");
        // Pauses at the end instead of stopping, so the player stays available for a later seek or
        // start.
        viewPlayVideoIjkvideoviview.pause();
        mPlayVideoFrameActivity.mPlayVideoPresenter.onPlayerCompletion();
        TDevice.hideSoftKeyboard(play_video_player_view);
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int k) {
        TLog.analytics(TAG, "onError()");
        mPlayVideoFrameActivity.mPlayVideoPresenter.onPlayerError();
        TDevice.hideSoftKeyboard(play_video_player_view);
        // Returns false, leaving the error to the player's own default handling after the
        // presenter has been told.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int k) {
        TLog.analytics(TAG, "onInfo()");
        mPlayVideoFrameActivity.mPlayVideoPresenter.onPlayerInfo(i);
        // Info events are marked as handled after the presenter has received the info code.
        return true;
    }

    public void setPlayUrl(String url) {
        // Only sets the source; playback begins when setPlayStatus is called with
        // PLAYER_OPERATION_START.
        viewPlayVideoIjkvideoviview.setVideoPath(url);
    }

    public void setPlayStatus(int playStatus) {
        switch (playStatus) {
            case PLAYER_OPERATION_START:
                viewPlayVideoIjkvideoviview.start();
                break;
            case PLAYER_OPERATION_PAUSE:
                viewPlayVideoIjkvideoviview.pause();
                break;
            case PLAYER_OPERATION_STOP:
                viewPlayVideoIjkvideoviview.stopPlayback();
                break;
        }
    }

    public void setPlaySeekTo(int time) {
        viewPlayVideoIjkvideoviview.seekTo(time);
    }

    public int getPlayTotalDuration() {
        return viewPlayVideoIjkvideoviview.getDuration();
    }

    public int getPlayCurrentPosition() {
        return viewPlayVideoIjkvideoviview.getCurrentPosition();
    }

    public void releaseIjkPlayer() {
        if (viewPlayVideoIjkvideoviview != null) {
            // Stops playback, releases the player with release(true), then ends any background
            // playback; the null check allows a call after the view is unbound.
            viewPlayVideoIjkvideoviview.stopPlayback();
            viewPlayVideoIjkvideoviview.release(true);
            viewPlayVideoIjkvideoviview.stopBackgroundPlay();
        }
    }

    public void replayIjkPlayer() {
        if (viewPlayVideoIjkvideoviview != null) {
            // Releases the current player, then resume() and start() bring playback back on the
            // same view; unlike releaseIjkPlayer, it leaves background playback alone.
            viewPlayVideoIjkvideoviview.release(true);
            viewPlayVideoIjkvideoviview.resume();
            viewPlayVideoIjkvideoviview.start();
        }
    }
}
