/*
 * Makes the back key exit the app only when it is pressed twice within two seconds. The first
 * press sets a flag, shows a hint toast and schedules a reset on the main looper. A second press
 * while the flag is set cancels the reset and exits through AppManager. onKeyDown returns true for
 * back so the caller skips its own handling.
 */
package com.qualatec.twschool.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.qualatec.twschool.AppManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.util.ToastUtil;

/**
 * Exits the app when back is pressed twice within two seconds.
 */
public class DoubleClickExitHelper {

	private Activity mActivity;

	private boolean isOnKeyBacking;
	private Handler mHandler;

	public DoubleClickExitHelper(Activity activity) {
		mActivity = activity;

		// Uses the main looper so the reset runs on the UI thread whichever thread creates the
		// helper.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isOnKeyBacking) {
				mHandler.removeCallbacks(onBackTimeRunnable);
				AppManager.getAppManager().AppExit(mActivity);
			} else {
				isOnKeyBacking = true;
				ToastUtil.showToast(R.string.tip_double_click_exit);
				mHandler.postDelayed(onBackTimeRunnable, 2000);
			}
			return true;
		}
		return false;
	}

	/**
	 * Clears the flag after the two-second window, so the next press counts as a first press
	 * again.
	 */
	private Runnable onBackTimeRunnable = new Runnable() {

		@Override
		public void run() {
			isOnKeyBacking = false;
		}
	};
}
