/*
 * Checks the server for a newer app version and then either prompts the user or downloads the APK.
 * checkUpdate optionally shows a wait dialog and sends the request with mCheckUpdateHandle as its
 * callback. On success the JSON becomes mResult, and onFinishCheck compares the installed version
 * code with it, stores the outcome in app_config_has_new_version and shows update UI or a "latest
 * version" toast. The app_config_version_update_internet_download flag switches to a silent mode
 * with no wait dialog, toasts or prompts, where a found update is downloaded at once with a hidden
 * DownloadManager request. mResult and ifShowLoding are overwritten by each check and read by the
 * later callbacks and dialogs.
 */
package com.qualatec.twschool;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.UpdateVersionResult;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.dialog.ConfirmDialog;

import org.apache.http.Header;

public class UpdateManager {

	public final static String TAG = "UpdateManager";
	private Activity mContext;
	private UpdateVersionResult.ResultEntity mResult;
	/**
	 * True for a check the user started; it gates the wait dialog, the failure dialog and the
	 * toasts.
	 */
	private boolean ifShowLoding;
	private static final int UPDATE_FORCE =1;
	public UpdateManager(Activity activity) {
		mContext = activity;
	}

	public void checkUpdate(boolean ifShowLoding) {
		this.ifShowLoding = ifShowLoding;
		// The wait dialog appears only outside silent mode and only when ifShowLoding is true.
		if (!AppContext.get("app_config_version_update_internet_download", false)) {
			if (this.ifShowLoding)
				DialogUtil.showWaitDialog(mContext, mContext.getString(R.string.tip_check_version), false);
		}
		TwNetApi.checkUpdate(mCheckUpdateHandle);
	}

	private TextHttpCallback mCheckUpdateHandle = new TextHttpCallback() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			TLog.log(TAG, "response=" + responseString);
			DialogUtil.hideWaitDialog();
			try {
				UpdateVersionResult result = new Gson().fromJson(responseString, UpdateVersionResult.class);
				// A null result, or one whose OK() is false, ends the check without any message.
				if(result != null && result.OK()) {

					mResult = result.result;
					// The release URL is passed on without checks here; haveNew validates it
					// before any download.
					String udpateUrl = mResult.download.release;
					udpateUrl = mResult.download.release;
					TLog.log(TAG, "udpateUrl = " + udpateUrl);
					onFinishCheck(udpateUrl);

				}
			} catch (JsonSyntaxException e) {
				// Malformed JSON produces a toast only for user-started checks outside silent
				// mode.
				e.printStackTrace();
				if (!AppContext.get("app_config_version_update_internet_download", false)) {
					if (ifShowLoding) {
						ToastUtil.showToast("获取数据异常...");
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// On a network failure, the wait dialog and the failure dialog are both tied to
			// ifShowLoding, and the failure dialog also requires non-silent mode.
			if (ifShowLoding) {
				DialogUtil.hideWaitDialog();
			}
			if (ifShowLoding) {
				if (!AppContext.get("app_config_version_update_internet_download", false)) {
					showFailedDialog();
				}
			}
		}
	};

	private void showFailedDialog() {
		DialogUtil.showAlertDialog(mContext, mContext.getString(R.string.tip_check_version_failed));
	}

	private void showLastDialog() {
		if (ifShowLoding) {
			ToastUtil.showToast(mContext.getString(R.string.tip_last_version));
		}
	}

	private void onFinishCheck(String udpateUrl) {
		if (haveNew(udpateUrl)) {
			AppContext.getInstance().setProperty("app_config_has_new_version", String.valueOf(true));
			showUpdateInfo(udpateUrl);
		} else {
			AppContext.getInstance().setProperty("app_config_has_new_version", String.valueOf(false));
			if (!AppContext.get("app_config_version_update_internet_download", false)) {
				showLastDialog();
			}
		}
		return;
	}

	private boolean haveNew(String udpateUrl) {
		int version = TDevice.getVersionCode(AppContext.getInstance().getPackageName());
		return  (version < mResult.versionCode) && !TextUtils.isEmpty(udpateUrl) && (udpateUrl.startsWith("http") || udpateUrl.startsWith("https"));
	}

	private void showUpdateInfo(String udpateUrl) {
		if (AppContext.get("app_config_version_update_internet_download", false)) {
			downloadAndInstallApk(udpateUrl);
		} else {
			// versionUpdateTime is written by the cancel button and defaults to 0, so before any
			// postponement the gap is huge and a normal prompt is shown.
			long oldVersionUpdateTime = Long.parseLong(AppContext.get("versionUpdateTime", String.valueOf(0)));
			// Hours since the user last postponed the update
			int deltaTime = (int) ((DateTimeUtil.getNetworkTime() - oldVersionUpdateTime) / 1000 / 60 / 60);
			// A forced update (force == 1) prompts on every check; otherwise the prompt waits for
			// more than 12 whole hours, and because of integer division 12h59m counts as 12 and
			// shows nothing.
			if (1 == mResult.force) {
				showUpdateDialog(true, udpateUrl);
			} else {
				TLog.analytics(TAG, "deltaTime = "+deltaTime);
				if (deltaTime > 12) {
					showUpdateDialog(false, udpateUrl);
				}
			}
		}
	}

	protected void downloadAndInstallApk(String downloadApkUrl) {
		// The method stops here when TDevice.checkSDPermission returns false.
		if(!TDevice.checkSDPermission(mContext,100)){
			return;
		}
		DownloadManager dManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
		if (TextUtils.isEmpty(downloadApkUrl) || (!downloadApkUrl.startsWith("http") && !downloadApkUrl.startsWith("https"))) {
			ToastUtil.showToast("不规范的URL");
			return;
		}
		Uri uri = Uri.parse(downloadApkUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Limited to Wi-Fi; on other networks DownloadManager keeps the request pending until
		// Wi-Fi is available.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

		// Saved as app.apk in the app's external Downloads directory, replacing any path from the
		// URL.
		request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "app.apk");
		// In silent mode the download has no notification and does not appear in the system
		// downloads list; otherwise it is titled with the app name and versionName.
		if (AppContext.get("app_config_version_update_internet_download", false)) {
			request.setShowRunningNotification(false);//自己取消notification
			request.setVisibleInDownloadsUi(false);//能否在系统自带的下载列表看到
		} else {
			request.setTitle(mContext.getString(R.string.app_name) + "：" + mResult.versionName);
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
		}
		try {
			// Any enqueue exception is caught, with a toast only outside silent mode.
			dManager.enqueue(request);
		} catch (Exception e) {
			if (!AppContext.get("app_config_version_update_internet_download", false)) {
				ToastUtil.showToast("找不到文件");
			}
			e.printStackTrace();
		}
	}

	/**
	 * A forced dialog shows only the update_right_now button and hides the rl_update_nom group; a
	 * normal one does the reverse, and setCancelable(false) keeps the back key from closing
	 * either.
	 */
	private void showUpdateDialog(boolean ifForce, final String updateUrl) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ConfirmDialog mUpdateDialog = new ConfirmDialog(mContext, R.style.confirm_dialog);

		View contentView = inflater.inflate(R.layout.dialog_update_version, null);
		mUpdateDialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mUpdateDialog.show();
		mUpdateDialog.setContentView(contentView);
		mUpdateDialog.setCancelable(false);
		mUpdateDialog.setCanceledOnTouchOutside(false);

		RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.rl_update_nom);
		Button cancel = (Button) contentView.findViewById(R.id.cancel);
		Button sure = (Button) contentView.findViewById(R.id.sure);
		Button updateVersion = (Button) contentView.findViewById(R.id.update_right_now);
		TextView title = (TextView) contentView.findViewById(R.id.title);
		TextView body = (TextView) contentView.findViewById(R.id.body);

		if (ifForce) {
			relativeLayout.setVisibility(View.GONE);
			updateVersion.setVisibility(View.VISIBLE);
		} else {
			relativeLayout.setVisibility(View.VISIBLE);
			updateVersion.setVisibility(View.GONE);
		}

		title.setText(mContext.getString(R.string.app_name) + "：" + mResult.versionName);

		 // The server description is rendered as HTML markup.
		 body.setText(Html.fromHtml(mResult.description));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Postponing stores the current network time, which showUpdateInfo uses to delay
				// the next normal prompt by more than 12 hours.
				AppContext.set("versionUpdateTime", String.valueOf(DateTimeUtil.getNetworkTime()));
				mUpdateDialog.dismiss();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the normal confirm button and the forced update button start the download
				// and then dismiss the dialog.
				downloadAndInstallApk(updateUrl);
				mUpdateDialog.dismiss();
			}
		});

		updateVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadAndInstallApk(updateUrl);
				mUpdateDialog.dismiss();
			}
		});
	}
}
