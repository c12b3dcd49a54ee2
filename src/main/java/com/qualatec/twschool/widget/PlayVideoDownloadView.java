/*
 * ImageView that shows a download icon for one of five status codes and remembers the last code it
 * accepted. Waiting and downloading share one image but remain distinct codes; unknown codes
 * change neither the image nor the stored status.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qualatec.twschool.R;

public class PlayVideoDownloadView extends ImageView {
	public static final int DOWNLOAD_PROGRESS_STATUS_ENABLE = 0;
	public static final int DOWNLOAD_PROGRESS_STATUS_WAITING = 1;
	public static final int DOWNLOAD_PROGRESS_STATUS_DOWNLOADING = 2;
	public static final int DOWNLOAD_PROGRESS_STATUS_PAUSE = 3;
	public static final int DOWNLOAD_PROGRESS_STATUS_COMPLETE = 4;

	private int mStatus = 0;// DOWNLOAD_PROGRESS_STATUS_ENABLE

	public PlayVideoDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts in the complete state, so the field's initial enable value is replaced before the
		// view is shown.
		setProgressStatus(DOWNLOAD_PROGRESS_STATUS_COMPLETE);
	}

	public int getProgressStatus() {
		return mStatus;
	}

	public void setProgressStatus(int status) {
		switch (status) {
			case DOWNLOAD_PROGRESS_STATUS_ENABLE:
				this.setImageResource(R.drawable.play_video_download);
				mStatus = DOWNLOAD_PROGRESS_STATUS_ENABLE;
				break;
			case DOWNLOAD_PROGRESS_STATUS_WAITING:
				this.setImageResource(R.drawable.play_video_downloading);
				mStatus = DOWNLOAD_PROGRESS_STATUS_WAITING;
				break;
			case DOWNLOAD_PROGRESS_STATUS_DOWNLOADING:
				this.setImageResource(R.drawable.play_video_downloading);
				mStatus = DOWNLOAD_PROGRESS_STATUS_DOWNLOADING;
				break;
			case DOWNLOAD_PROGRESS_STATUS_PAUSE:
				this.setImageResource(R.drawable.play_video_download_stop);
				mStatus =DOWNLOAD_PROGRESS_STATUS_PAUSE;
				break;
			case DOWNLOAD_PROGRESS_STATUS_COMPLETE:
				this.setImageResource(R.drawable.play_video_download_ok);
				mStatus = DOWNLOAD_PROGRESS_STATUS_COMPLETE;
				break;
			default:
				break;
		}

	}

}
