/*
 * Plays one audio URL at a time through a MediaPlayer and keeps a SignSeekBar in step with it.
 * playUrl releases any earlier player, builds a new one and prepares it asynchronously. onPrepared
 * then calls seekTo with the stored start position, which also starts playback. play starts a
 * handler loop that moves the seek bar every 500 ms and reports the time to the listener. pause
 * and stop cancel that loop, and stop also releases the player, so play, pause and seekTo need a
 * new playUrl after it.
 */
package com.qualatec.twschool.ui.study_homework_display.correct.music;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qualatec.twschool.ui.study_homework_display.correct.seekbar.SignSeekBar;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	public MediaPlayer mediaPlayer; // 媒体播放器
	private SignSeekBar seekBar; // 拖动条
	private OnMediaPlayerListener mediaPlayerListener;
	/**
	 * Start position in seek-bar progress units, not milliseconds. onPrepared consumes it and then
	 * resets it to 0.
	 */
	public int seekTo;
	public boolean isPrepared;

	private MyHandler handler = new MyHandler(this);

	private final SimpleDateFormat format;
	/**
	 * Holds the Player only weakly, so queued messages do not keep it alive. Each message with
	 * what 0 is one progress tick.
	 */
	private static final class MyHandler extends Handler{
		private WeakReference<Player> playerWeakRef;

		MyHandler(Player player) {
			playerWeakRef = new WeakReference<>(player);
		}

		@Override
		public void handleMessage(Message msg) {
			Player player = playerWeakRef.get();
			if (player==null) {
				return;
			}
			long current = player.mediaPlayer.getCurrentPosition();
			long max = player.mediaPlayer.getDuration();

			// A duration of 0 or less ends the loop, since the next tick is only scheduled here.
			// Example: seek-bar max 100, position 30000 ms and duration 120000 ms give progress
			// 25.
			if (max > 0) {
				float progress = player.seekBar.getMax() * current / max;

				player.seekBar.setProgress((int) progress);
				sendEmptyMessageDelayed(0, 500);

				if (player.mediaPlayerListener!=null)player.mediaPlayerListener.upPlayerTime(current);
			}
		}
	}

	public Player(SignSeekBar seekBar) {
		super();

		this.seekBar = seekBar;

		// 设置显示时间显示格式
		format = new SimpleDateFormat("mm:ss");
	}

	public void setSeekTo(int seekTo){
		this.seekTo = seekTo;
	}

	public void setOnMediaPlayerListener(OnMediaPlayerListener mediaPlayerListener) {
		this.mediaPlayerListener = mediaPlayerListener;
	}

	public void play() {
		// The first tick is queued before start so the seek bar updates at once. It reads
		// mediaPlayer, so playUrl must have run first.
		handler.sendEmptyMessage(0);
		if (mediaPlayerListener!=null)mediaPlayerListener.onStartPlayer();
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(this);
	}

	/**
	 * @param url
	 * 要播放的资源url
	 * @param position
	 * 要跳转的位置
	 */
	public void playUrl(String url,int position) {
		try {
			this.seekTo = position;
			isPrepared = false;
			if (mediaPlayer != null) {
				// Frees the previous native player before its reference is replaced.
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.reset();// 重置为初始状态
			// 设置播放音频数据文件的来源
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		mediaPlayer.pause();
		handler.removeMessages(0);
	}

	public void stop() {
		Log.d("wyz","播放停止了");
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
			handler.removeMessages(0);
		}
	}

	public interface OnMediaPlayerListener{
		void playerOk();
		void upPlayerTime(long currentP);
		void onStartPlayer();
	}

	@Override
	public void onPrepared(MediaPlayer mpPlayer) {
		Log.d("wyz","音频播放准备完成:"+mpPlayer.getDuration());
		isPrepared = true;

		// Moves to the stored position. seekTo starts playback when the player is not running, so
		// preparing alone begins the audio.
		seekTo(seekTo);
		seekTo = 0;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		Log.d("wyz","播放完成:"+arg0.isPlaying());

		if (mediaPlayerListener!=null)mediaPlayerListener.playerOk();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		int max = seekBar.getMax();

		// 文件的当前进度
		int i = (int) (mediaPlayer.getCurrentPosition());
		// 文件的总长度
		int j = (int) (mediaPlayer.getDuration());
	}

	/**
	 * 拖动到progress * mediaPlayer.getDuration() / seekBar.getMax()
	 * 
	 * @param progress
	 */
	public void seekTo(int progress) {
		// Converts progress to milliseconds: progress 50 with a duration of 200000 ms and a
		// seek-bar max of 100 gives 100000 ms.
		int seek = (int) (progress * mediaPlayer.getDuration() / seekBar.getMax());
		Log.d("wyz",  "到位置:" + seek);

		mediaPlayer.seekTo(seek);

		if (!mediaPlayer.isPlaying())play();
	}

}
