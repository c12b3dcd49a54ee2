/*
 * Plays one video source through a private MediaPlayer and reports to outside listeners as
 * IMediaPlayer. They always get mPlayerHandle, never the MediaPlayer itself. setVideoPath and
 * setVideoURI store the address and call openVideo, which drops any previous player, wires the
 * private listeners and prepares asynchronously. Two states are kept: mCurrentState follows the
 * player, and mTargetState records what the caller last asked for. mPreparedListener reconciles
 * the two, applying a pending seek and a pending start. The SurfaceHolder callback only attaches
 * or detaches the picture, and every private listener ignores callbacks from a player that is no
 * longer mMediaPlayer.
 */
package com.qualatec.twschool.widget.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放View(直播/回放).
 * <p>
 * ijkplayer的原生库在这里没有, 解码和渲染交给系统的android.media.MediaPlayer, 画面画在内部的
 * SurfaceView上; 对外仍按ijkplayer的接口回调(IMediaPlayer.On*Listener), 状态机与VideoView一致:
 * setVideoPath后立即打开并异步准备, start/pause/seekTo在准备好之前调用时记为目标状态, 准备好后执行.
 * <p>
 * 界面不可见(Surface被销毁)时播放器不释放, 只是不再输出画面(后台播放), 直到stopBackgroundPlay/release.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    private static final String TAG = "IjkVideoView";

    // 播放状态
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * 出错时没有更具体的错误码就用这个(与MediaPlayer.MEDIA_ERROR_UNKNOWN相同)
     */
    private static final int MEDIA_ERROR_UNKNOWN = MediaPlayer.MEDIA_ERROR_UNKNOWN;

    private Uri mUri;
    /**
     * mTargetState can be ahead of mCurrentState. For example, start() during PREPARING leaves
     * mCurrentState at PREPARING but sets the target to PLAYING, which mPreparedListener later
     * acts on.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    /**
     * Null whenever no player is open. Every private listener compares its mp with this field to
     * drop callbacks from a player that was already replaced or released.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * 回调给外部的播放器对象
     */
    private final IMediaPlayer mPlayerHandle = new PlayerHandle();
    private RenderSurfaceView mSurfaceView;
    /**
     * Null while no surface exists. stopBackgroundPlay relies on this to tell that the picture is
     * gone.
     */
    private SurfaceHolder mSurfaceHolder = null;

    /**
     * Both stay 0 until the video size is known, and RenderSurfaceView keeps its default sizing
     * while either is 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * A pending seek in milliseconds, where 0 means none, so a seek to 0 made before preparing is
     * simply not replayed.
     */
    private int mSeekWhenPrepared;
    private int mCurrentBufferPercentage;

    private IMediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    private AudioManager mAudioManager;
    /**
     * A handler bound to the main looper, so the error posted by openVideo runs even before the
     * view is attached.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    private void initVideoView(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mSurfaceView = new RenderSurfaceView(context);
        // The callback is registered before any surface exists; openVideo may therefore bind a
        // null holder, and surfaceCreated binds the real one later.
        mSurfaceView.getHolder().addCallback(mSHCallback);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(mSurfaceView, lp);

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    // ------------------------------------------------------------------ 数据源

    /**
     * 设置播放地址(http/hls/本地文件), 立即开始准备
     */
    public void setVideoPath(String path) {
        // Null or empty gives a null URI, and openVideo then returns early, so a player already
        // open is left as it is.
        if (TextUtils.isEmpty(path)) {
            setVideoURI(null);
        } else {
            setVideoURI(Uri.parse(path));
        }
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A seek still pending from the previous source must not carry over to the new one.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mUri == null) {
            return;
        }
        // 目标状态保留: 之前调用过start()的话, 准备好后自动播放
        release(false);
        if (mAudioManager != null) {
            // No focus listener is passed, so later focus changes are not acted on here.
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mCurrentBufferPercentage = 0;
            // MediaPlayer needs its data source set before prepareAsync. The display is bound here
            // as well, and may be null if the surface is not created yet.
            mMediaPlayer.setDataSource(getContext(), mUri);
            bindSurfaceHolder(mMediaPlayer, mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
            // The state is set only after prepareAsync returns, so a throw from any earlier step
            // leaves STATE_ERROR instead.
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            // 与播放中出错一样异步通知(调用方此时还在setVideoPath里); 用主线程Handler,
            // View.post在View未attach时不会执行
            final MediaPlayer failedPlayer = mMediaPlayer;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mErrorListener.onError(failedPlayer, MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    /**
     * A null holder detaches the output while playback goes on. Failures are logged instead of
     * thrown, since this also runs on players in any state.
     */
    private void bindSurfaceHolder(MediaPlayer mp, SurfaceHolder holder) {
        if (mp == null) {
            return;
        }
        try {
            mp.setDisplay(holder);
        } catch (IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "setDisplay failed", e);
        }
    }

    // ------------------------------------------------------------------ 控制条

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            View anchorView = this.getParent() instanceof View ? (View) this.getParent() : this;
            mMediaController.setAnchorView(anchorView);
            // The controller stays disabled while preparing; mPreparedListener enables it once
            // playback state is reached.
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    private void toggleMediaControlsVisiblity() {
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN toggles the controller, and only in a playback state with a controller
        // set. The event still goes on to super, whose result is returned.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mMediaController != null) {
            toggleMediaControlsVisiblity();
        }
        return super.onTouchEvent(ev);
    }

    // ------------------------------------------------------------------ 监听

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            // A zero width or height (nothing to show yet) is skipped. Otherwise the buffer gets
            // the video size and layout runs again, so RenderSurfaceView can apply the new aspect
            // ratio.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                mSurfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                mSurfaceView.requestLayout();
            }
        }
    };

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != mMediaPlayer) {
                return;
            }
            // The state becomes PREPARED before the outside listener runs, so start() or seekTo()
            // called from that listener act at once.
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mPlayerHandle);
            }
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                mSurfaceView.getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                mSurfaceView.requestLayout();
            }

            // The value is copied first because seekTo, now in playback state, resets
            // mSeekWhenPrepared to 0.
            int seekToPosition = mSeekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // For example, setVideoPath followed by start() only recorded PLAYING as the target;
            // playback actually begins here.
            if (mTargetState == STATE_PLAYING) {
                start();
                if (mMediaController != null) {
                    mMediaController.show();
                }
            } else if (mMediaController != null && !isPlaying() && (seekToPosition != 0 || getCurrentPosition() > 0)) {
                // 停在某个位置上时显示控制条, 不自动隐藏
                mMediaController.show(0);
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != mMediaPlayer) {
                return;
            }
            // The target also becomes COMPLETED, so a new surface does not reopen the video
            // through surfaceCreated.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            setKeepScreenOn(false);
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mPlayerHandle);
            }
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mp != mMediaPlayer) {
                return true;
            }
            // 信息码与ijkplayer相同(缓冲开始701/结束702, 首帧3), 直接转发
            if (mOnInfoListener != null) {
                // Whatever the outside listener returns is passed back to MediaPlayer; without a
                // listener the info counts as handled.
                return mOnInfoListener.onInfo(mPlayerHandle, what, extra);
            }
            return true;
        }
    };

    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp != mMediaPlayer) {
                return true;
            }
            Log.d(TAG, "Error: " + what + "," + extra);
            setKeepScreenOn(false);
            // Both states become ERROR, so isInPlaybackState is false from here on, and start()
            // only records a target until a new openVideo.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mPlayerHandle, what, extra);
            }
            // 已经处理, 不再走MediaPlayer的完成回调
            return true;
        }
    };

    private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
        }
    };

    private final SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // While a player exists, only the picture is attached again. Without one, a target of
            // PLAYING or PAUSED reopens mUri; for example, after release(false) while playing, a
            // new surface reopens the video and starts it once prepared.
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                // 后台播放中回到前台, 重新输出画面
                bindSurfaceHolder(mMediaPlayer, holder);
            } else if (mTargetState == STATE_PLAYING || mTargetState == STATE_PAUSED) {
                openVideo();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            mSurfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the holder is what lets stopBackgroundPlay see that the view is no longer
            // showing.
            mSurfaceHolder = null;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            // 不释放播放器(后台播放), 只解除画面输出
            bindSurfaceHolder(mMediaPlayer, null);
        }
    };

    // ------------------------------------------------------------------ 播放控制

    /**
     * 释放播放器
     *
     * @param cleartargetstate true时连目标状态一起清除, 之后resume()只会准备不会自动播放
     */
    public void release(boolean cleartargetstate) {
        // The field is cleared before reset and release, so any callback from this player during
        // teardown fails the mp == mMediaPlayer check.
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            try {
                player.reset();
            } catch (IllegalStateException e) {
                Log.w(TAG, "reset failed", e);
            }
            player.release();
            setKeepScreenOn(false);
            mCurrentState = STATE_IDLE;
            if (cleartargetstate) {
                mTargetState = STATE_IDLE;
            }
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(null);
            }
        } else if (cleartargetstate) {
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * 停止播放并释放播放器, 地址保留, resume()可重新打开
     */
    public void stopPlayback() {
        // With no player, nothing happens here, and the target state is left unchanged. Otherwise
        // the target becomes IDLE, so resume() afterwards only prepares.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop failed", e);
            }
            mMediaPlayer.release();
            setKeepScreenOn(false);
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(null);
            }
        }
    }

    /**
     * 结束后台播放: 界面已经不显示画面时, 释放仍在后台播放的播放器
     */
    public void stopBackgroundPlay() {
        // While the surface exists, this does nothing; it only tears down a player that is running
        // without a picture.
        if (mMediaPlayer != null && mSurfaceHolder == null) {
            release(true);
        }
    }

    /**
     * 用之前的地址重新打开播放器
     */
    public void resume() {
        // Playback resumes only if the target is still PLAYING; mSeekWhenPrepared is not reset, so
        // a pending seek still applies.
        openVideo();
    }

    @Override
    public void start() {
        // In PREPARED, PAUSED or COMPLETED the player starts now; in any other state only the
        // target is recorded.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            setKeepScreenOn(true);
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState()) {
            // The state changes only if the player was actually playing, but the screen-on flag is
            // cleared and the target set in every case.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
        setKeepScreenOn(false);
        mTargetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // Before preparing, or after an error, the duration is -1 and the position is 0.
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 跳到msec毫秒处; 还没准备好时记下来, 准备好后再跳
     */
    @Override
    public void seekTo(int msec) {
        // In playback state the seek runs now and clears any pending one; otherwise it is kept for
        // mPreparedListener.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (mMediaPlayer != null) {
            return mCurrentBufferPercentage;
        }
        return 0;
    }

    /**
     * True only in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED with a player present.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    /**
     * These report true whatever the source, so the controller always offers pause and seeking.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the controller is hidden here; the player keeps running until release or
        // stopPlayback.
        super.onDetachedFromWindow();
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    /**
     * 交给外部监听的播放器对象
     */
    private static class PlayerHandle implements IMediaPlayer {
    }

    /**
     * 按视频宽高比缩放后居中显示的画面
     */
    private class RenderSurfaceView extends SurfaceView {

        RenderSurfaceView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Until the video size is known, getDefaultSize with 0 gives the spec size under
            // AT_MOST or EXACTLY and 0 under UNSPECIFIED.
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                // AT_MOST is treated like EXACTLY: the view fills one side and shrinks the other
                // to keep the aspect ratio.
                if (widthMode != MeasureSpec.UNSPECIFIED && heightMode != MeasureSpec.UNSPECIFIED) {
                    // 保持宽高比放进可用区域
                    width = widthSpecSize;
                    height = heightSpecSize;
                    // Cross-multiplying compares the two aspect ratios without floats. Video
                    // 1280x720 in 1080x1920: 1280*1920 > 1080*720, so height = 1080*720/1280 =
                    // 607. Video 720x1280 in 1080x600: 720*600 < 1080*1280, so width =
                    // 600*720/1280 = 337.
                    if (mVideoWidth * height < width * mVideoHeight) {
                        width = height * mVideoWidth / mVideoHeight;
                    } else if (mVideoWidth * height > width * mVideoHeight) {
                        height = width * mVideoHeight / mVideoWidth;
                    }
                } else if (widthMode != MeasureSpec.UNSPECIFIED) {
                    width = widthSpecSize;
                    // Only the width is bounded, so the height follows the ratio and is not
                    // capped: a 1280x720 video at width 1080 gives height 607.
                    height = width * mVideoHeight / mVideoWidth;
                } else if (heightMode != MeasureSpec.UNSPECIFIED) {
                    height = heightSpecSize;
                    width = height * mVideoWidth / mVideoHeight;
                } else {
                    // Neither side is bounded, so the view takes the video's own size in pixels.
                    width = mVideoWidth;
                    height = mVideoHeight;
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
