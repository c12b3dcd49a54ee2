/*
 * Dialog that plays one voice clip from a URL with a seek bar, a play/pause icon and elapsed and
 * total times. setData stores the URL and the duration in seconds, show starts playback from zero,
 * and startPlayer resets the views and calls Player.playUrl on a new thread. The icon listener and
 * the seek-bar release handler both branch on whether Player reports itself prepared: once
 * prepared they pause, resume or seek the running player, otherwise they stop, record a seek
 * position or restart loading. Dismissing the dialog stops the player.
 */
package com.qualatec.twschool.ui.study_homework_display.correct.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.ui.study_homework_display.correct.music.Player;
import com.qualatec.twschool.ui.study_homework_display.correct.seekbar.SignSeekBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MusicDialog extends Dialog implements View.OnClickListener, SignSeekBar.OnProgressChangedListener {

    private final Activity context;
    private View contentView;
    private SignSeekBar seekBar;
    private Player mPlayer;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private String voiceTime;
    /**
     * Minutes and seconds in UTC, so a duration isn't shifted by the device's time-zone offset;
     * 75000 ms formats as 01:15.
     */
    private final SimpleDateFormat format;
    private ImageView iv_icon;
    /**
     * START means playing, with the stop icon shown; PAUSE means not playing, with the start icon
     * shown.
     */
    public final int START = 0x00;
    public final int PAUSE = 0x01;
    public int state = 0;
    private String musicPlay;

    public MusicDialog(Activity context) {
        super(context, R.style.student_class_dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_correct__music_dialog, null);
        format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        seekBar = (SignSeekBar) contentView.findViewById(R.id.seekbar);
        seekBar.setOnProgressChangedListener(this);
        iv_icon = (ImageView) contentView.findViewById(R.id.iv_icon);
        tv_end_time = (TextView) contentView.findViewById(R.id.tv_end_time);
        tv_start_time = (TextView) contentView.findViewById(R.id.tv_start_time);

        mPlayer = new Player(seekBar);
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before Player reports itself prepared, pausing stops it and resuming reloads it
                // from its stored seek position.
                if (mPlayer.isPrepared == false) {
                    if (state == START) {
                        state = PAUSE;
                        iv_icon.setBackgroundResource(R.drawable.icon_music_start);
                        mPlayer.stop();
                    } else if (state == PAUSE) {
                        startPlayer(mPlayer.seekTo); //能改/播放当前的语音
                    }
                } else {
                    // Once prepared, the icon toggles pause and play on the running player without
                    // reloading.
                    if (state == START) {
                        state = PAUSE;
                        iv_icon.setBackgroundResource(R.drawable.icon_music_start);
                        mPlayer.pause();
                    } else if (state == PAUSE) {
                        state = START;
                        iv_icon.setBackgroundResource(R.drawable.icon_music_stop);
                        mPlayer.play();
                    }
                }
            }
        });

        mPlayer.setOnMediaPlayerListener(new Player.OnMediaPlayerListener() {
            @Override
            public void onStartPlayer() {
            }

            @Override
            public void upPlayerTime(long millisecond) {
                tv_start_time.setText(getDateTimeFromMillisecond(millisecond));
            }

            // Playback end returns the dialog to the paused state, so the next tap replays the
            // clip from its stored position.
            @Override
            public void playerOk() {
                state = PAUSE;
                iv_icon.setBackgroundResource(R.drawable.icon_music_start);
            }
        });

        // Stopping on dismiss ends playback when the dialog is closed by any route.
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mPlayer.stop();
            }
        });
        setContentView(contentView);
    }

    /**
     * Formats a millisecond count as mm:ss; durations of an hour or more wrap, so 3600000 ms gives
     * 00:00.
     */
    public String getDateTimeFromMillisecond(Long milliseconds) {
        Date date = new Date(milliseconds);
        String dateTime = format.format(date);
        return dateTime;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

    }

    /**
     * Must be called before show, since show starts playback at once with these values.
     */
    public void setData(String musicPlay, String voiceTime) {
        this.voiceTime = voiceTime;
        this.musicPlay = musicPlay;
    }

    @Override
    public void show() {
        super.show();
        startPlayer(0);
    }

    /**
     * Sets the state to START and the stop icon before loading starts, then starts Player.playUrl
     * from seekTo on a new thread, off the UI thread.
     */
    private void startPlayer(final int seekTo) {
        state = 0;
        iv_icon.setBackgroundResource(R.drawable.icon_music_stop);
        long time = 0;
        try {
            // voiceTime is whole seconds, so "75" becomes 75000 ms and shows 01:15; a null or
            // non-numeric value leaves the total at 00:00.
            time = Integer.parseInt(voiceTime) * 1000;
        } catch (Exception e) {
        }
        tv_end_time.setText(getDateTimeFromMillisecond(time));
        tv_start_time.setText("00:00");
        seekBar.setProgress(seekTo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("wyz", "播放:" + musicPlay);
                mPlayer.playUrl(musicPlay, seekTo);
            }
        }).start();
    }

    @Override
    public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
    }

    /**
     * Releasing the seek bar always shows the stop icon; a prepared player seeks at once.
     */
    @Override
    public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
        iv_icon.setBackgroundResource(R.drawable.icon_music_stop);
        if (mPlayer.isPrepared) {
            state = 0;
            //播放正常
            mPlayer.seekTo(progress);
        } else {
            // While still loading in the playing state, the position is only handed to Player
            // through setSeekTo; when paused, loading restarts from the released position.
            if (state == START) {
                state = START;
                mPlayer.setSeekTo(progress);
            } else {
                startPlayer(progress);
            }
        }
    }

}
