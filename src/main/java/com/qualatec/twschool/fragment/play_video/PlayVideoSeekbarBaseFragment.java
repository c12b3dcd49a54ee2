/*
 * Drives the player's seek bar, play button and time labels through the host activity's presenter.
 * When the user drags, bar progress (0 to 1000) becomes a play position on the presenter, which is
 * announced along with thumbs show, time and move broadcasts sent through the activity. Releasing
 * broadcasts a hide, seeks the player fragment and restarts progress updates. A receiver
 * registered in initData and unregistered in onDestroyView turns position, duration, play-state
 * and note broadcasts back into bar progress, labels, button icons and note dots. initView must
 * run before initData, because the receiver is registered on the activity that initView stores.
 */
package com.qualatec.twschool.fragment.play_video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.presenter.mode_play_video.IPlayVideoFramePresenter;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.widget.PlayerSeekBar;

import java.util.List;

public class PlayVideoSeekbarBaseFragment extends CommonFragment {
    /**
     * Tags the analytics log entries written by the drag callbacks.
     */
    private static final String TAG = "com.qualatec.twschool.fragment.play_video.PlayVideoSeekbarBaseFragment";

    @Bind(R.id.iv_play_video_play)
    ImageView iv_play_video_play;

    @Bind(R.id.sb_play_video)
    PlayerSeekBar sb_play_video;

    @Bind(R.id.tv_play_video_current_time)
    TextView tv_play_video_current_time;

    @Bind(R.id.tv_play_video_duration)
    TextView tv_play_video_duration;

    /**
     * Host activity and its presenter are both set in initView; every callback and the receiver go
     * through them, so they are null until then.
     */
    public PlayVideoFrameActivity mPlayVideoFrameActivity = null;
    public IPlayVideoFramePresenter mPlayVideoPresenter = null;
    public MyReceiver mReceiver;
    /**
     * Full scale of the seek bar: progress 0..1000 maps linearly onto 0..duration, so one step is
     * a thousandth of the video.
     */
    public static final int MAX_PROGRESS_VALUE = 1000;
    @Override
    public void initView(View view) {
        super.initView(view);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        mPlayVideoFrameActivity = (PlayVideoFrameActivity) getActivity();
        mPlayVideoPresenter = mPlayVideoFrameActivity.mPlayVideoPresenter;
        iv_play_video_play.setOnClickListener(this);

        sb_play_video.setMax(MAX_PROGRESS_VALUE);
        sb_play_video.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    @Override
    public void initData() {
        super.initData();
        initReceiver();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceiver();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_video_play:
                // Within this fragment the button icon changes only when a status broadcast
                // reaches the receiver, not here.
                mPlayVideoPresenter.handlePauseOrStart();
                break;
            default:
                break;
        }
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            // Example: progress 250 with duration 120000 gives percent 0.25 and position 30000;
            // the int cast truncates toward zero.
            float curValue = Float.valueOf(progress);
            float maxValue = MAX_PROGRESS_VALUE;
            float percent = curValue / maxValue;
            int position = (int) (percent * mPlayVideoPresenter.getPlayDuration());
            mPlayVideoPresenter.setPlayPosition(position);
            // The fragment's own receiver also gets this broadcast, so the current-time label and
            // bar are refreshed from the stored, truncated position.
            Intent intentUpdatePlayPosition = new Intent("ACTION_PLAY_VIDEO_UPDATE_POSITION");
            intentUpdatePlayPosition.putExtra("ACTION_PLAY_VIDEO_UPDATE_POSITION_INFO", mPlayVideoPresenter.getPlayPosition());
            intentUpdatePlayPosition.putExtra("ACTION_PLAY_VIDEO_UPDATE_DURATION_INFO", mPlayVideoPresenter.getPlayDuration());
            mPlayVideoFrameActivity.sendBroadcast(intentUpdatePlayPosition);

            if(fromUser){
                Intent intentThumbs = new Intent("ACTION_PLAY_VIDEL_THUMBS_SHOW");
                mPlayVideoFrameActivity.sendBroadcast(intentThumbs);

                Intent intentThumbsSetTime = new Intent("ACTION_PLAY_VIDEO_THUMBS_SET_TIME");
                intentThumbsSetTime.putExtra("ACTION_PLAY_VIDEO_THUMBS_SET_TIME_INFO", StringUtil.stringForTime(mPlayVideoPresenter.getPlayPosition()));
                mPlayVideoFrameActivity.sendBroadcast(intentThumbsSetTime);

                // The Handler is tied to the calling thread's looper, so moveThumbsLL runs after
                // this callback returns; anything it throws is printed, not propagated.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            moveThumbsLL(seekBar, progress);
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }, 1L);

            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // On drag start the status is set to 6, pending progress-update messages are removed
            // and the drag flag is raised; onStopTrackingTouch reverses the last two.
            TLog.analytics(TAG, "onStartTrackingTouch()");
            mPlayVideoPresenter.setPlayStatus(6);
            mPlayVideoPresenter.removeUpdateProgressMsg();
            mPlayVideoPresenter.setSeekbarDragStatus(true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            TLog.analytics(TAG, "onStopTrackingTouch()");
            Intent intentThumbs = new Intent("ACTION_PLAY_VIDEL_THUMBS_HIDE");
            mPlayVideoFrameActivity.sendBroadcast(intentThumbs);

            // On release the status is set to 3 and the player fragment seeks to the position last
            // stored by onProgressChanged. A touch without movement seeks to whatever position the
            // presenter already held. Updates then resume with delay 0.
            mPlayVideoPresenter.setPlayStatus(3);
            mPlayVideoFrameActivity.mPVPlayerViewFragment.setPlaySeekTo(mPlayVideoPresenter.getPlayPosition());
            mPlayVideoPresenter.sendUpdateProgressMsg(0);
            mPlayVideoPresenter.setSeekbarDragStatus(false);

        }

    };

    /**
     * Only actions added in initReceiver reach this receiver. Each one is matched with
     * equalsIgnoreCase, and anything unmatched is ignored.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_UPDATE_POSITION")) {
                int position = intent.getIntExtra("ACTION_PLAY_VIDEO_UPDATE_POSITION_INFO", 0);
                int duration = intent.getIntExtra("ACTION_PLAY_VIDEO_UPDATE_DURATION_INFO", 0);
                // Example: position 30000, duration 120000 gives 0.25 and progress 250. With
                // duration 0 the float division gives NaN, which casts to progress 0, or Infinity
                // for a positive position, which casts to Integer.MAX_VALUE.
                float percent = Float.valueOf(position)/Float.valueOf(duration);
                int progress = (int) (percent * MAX_PROGRESS_VALUE);
                tv_play_video_current_time.setText(StringUtil.stringForTime(position));
                sb_play_video.setProgress(progress);

            } else if(intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_UPDATE_DURATION")){
                int duration = intent.getIntExtra("ACTION_PLAY_VIDEO_UPDATE_DURATION_INFO", 0);
                tv_play_video_duration.setText(StringUtil.stringForTime(duration));

            } else if(intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_UPDATE_STATUS_PLAYING")){
                // The icon set follows the device orientation at the moment the broadcast arrives;
                // playing shows the suspend image with a "pause" description.
                if (TDevice.isLandscape()){
                    iv_play_video_play.setImageResource(R.drawable.video_play_suspend);
                } else {
                    iv_play_video_play.setImageResource(R.drawable.video_play_suspend_portrait);
                }
                iv_play_video_play.setContentDescription("pause");
            } else if(intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_UPDATE_STATUS_PAUSE")){
                // Pause and stop both show the play image with a "play" description.
                if (TDevice.isLandscape()){
                    iv_play_video_play.setImageResource(R.drawable.video_play_play);
                } else {
                    iv_play_video_play.setImageResource(R.drawable.video_play_play_portrait);
                }
                iv_play_video_play.setContentDescription("play");
            } else if(intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_UPDATE_STATUS_STOP")){
                if (TDevice.isLandscape()){
                    iv_play_video_play.setImageResource(R.drawable.video_play_play);
                } else {
                    iv_play_video_play.setImageResource(R.drawable.video_play_play_portrait);
                }
                iv_play_video_play.setContentDescription("play");
            }  else if(intent.getAction().equalsIgnoreCase("ACTION_PLAY_VIDEO_SEEKBAR_NOTE_DOTS")) {
                try{
                    // Notes come from the presenter, not from the intent; a failure is printed and
                    // the bar keeps its previous dots.
                    List<PlayerNoteListResult.ResultEntity.ItemsEntity> noteList = mPlayVideoPresenter.getNoteList();
                    sb_play_video.setPoint(noteList);
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    private void initReceiver() {
        mReceiver = new MyReceiver();
        // Lists exactly the six actions that onReceive handles; a new action needs adding in both
        // places.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_PLAY_VIDEO_UPDATE_STATUS_PLAYING");
        filter.addAction("ACTION_PLAY_VIDEO_UPDATE_STATUS_PAUSE");
        filter.addAction("ACTION_PLAY_VIDEO_UPDATE_STATUS_STOP");
        filter.addAction("ACTION_PLAY_VIDEO_UPDATE_POSITION");
        filter.addAction("ACTION_PLAY_VIDEO_UPDATE_DURATION");
        filter.addAction("ACTION_PLAY_VIDEO_SEEKBAR_NOTE_DOTS");

        // Registered on the activity, so the broadcasts this fragment sends through
        // mPlayVideoFrameActivity.sendBroadcast also reach it.
        mPlayVideoFrameActivity.registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        // The null check and the reset make repeated calls harmless; unregistering the same
        // receiver twice would throw IllegalArgumentException.
        if (mReceiver != null) {
            mPlayVideoFrameActivity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void moveThumbsLL(SeekBar seekBar, int progress){
        Rect rect = new Rect();
        // The rect covers only the visible part of the bar, in root-view coordinates, so a partly
        // hidden bar reports a smaller width.
        seekBar.getGlobalVisibleRect(rect);
        Intent intent = new Intent("ACTION_PLAY_VIDEO_THUMBS_MOVE");
        intent.putExtra("ACTION_PLAY_VIDEO_THUMBS_MOVE_LEFT", rect.left);
        intent.putExtra("ACTION_PLAY_VIDEO_THUMBS_MOVE_TOP", rect.top);
        intent.putExtra("ACTION_PLAY_VIDEO_THUMBS_MOVE_WIDTH", rect.width());
        intent.putExtra("ACTION_PLAY_VIDEO_THUMBS_MOVE_PROGRESS", progress);
        mPlayVideoFrameActivity.sendBroadcast(intent);
    }
}
