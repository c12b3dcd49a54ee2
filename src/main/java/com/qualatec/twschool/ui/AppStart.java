/*
 * Shows a splash screen, then opens the rookie guide or the main screen and closes itself.
 * onCreate reads optional courseID and planID values from the launch URI and picks the background.
 * That background is either an image downloaded on an earlier launch, which acts as a tappable ad,
 * or the bundled drawable. onCreate also starts requests that refresh the stored splash image, the
 * server time offset and the native school cache. onStart either runs a countdown, with Timer
 * ticks posted to MyHandler on the main thread, or redirects after a fixed delay. The isTimeOver
 * and isAdsShow flags are shared by the skip button, the countdown and the browser's return, so
 * the redirect happens only after time is up and no ad browser is open.
 */
package com.qualatec.twschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.ServerTimeResult;
import com.qualatec.twschool.bean.UpdateSplashResult;
import com.qualatec.twschool.cache.DataCleanManager;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.FileUtil;
import com.qualatec.twschool.util.ImageUtils;
import com.qualatec.twschool.util.SharePreference;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.UIHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

/**
 * 应用程序启动类：显示欢迎界面并跳转到主界面
 */

public class AppStart extends Activity {
	private Bitmap bmStartBG = null;
	private Bitmap bmStartCopyright = null;
	/**
	 * Starts empty, but the URI query may replace it with null when the parameter is absent, so
	 * redirectTo checks for both null and empty.
	 */
	private String course_id="";		// 打开学生的某一门课程ID
	private String plan_id="";			// 打开学生的某一个教案ID
	
	private ImageView ivStartBg;
	private LinearLayout llStartSkip;
	private TextView tvStartEclips;
	private MyHandler mHandlerTimerMsg;
	private static final int MSG_COUNT_TIMER = 100;
	private static final String TAG = AppStart.class.getCanonicalName();

	/**
	 * Preference keys: the flag marks a finished download, the imgUrl value is compared against
	 * the server's value to detect a new image, and the link is what a tap on the image opens.
	 */
	private final String IS_STARTIMAGE_DOWNLOAD 	= "IS_STARTIMAGE_DOWNLOAD";
	private final String STARTIMAGE_DOWNLOAD_IMGURL = "STARTIMAGE_DOWNLOAD_IMGURL";
	private final String STARTIMAGE_DOWNLOAD_LINK 	= "STARTIMAGE_DOWNLOAD_LINK";
	/**
	 * Request code for the ad browser, matched in onActivityResult to detect its return.
	 */
	private final int ADS_RESULT_CODE = 1001;

	/**
	 * isTimeOver is set by the skip button or when the countdown ends; isAdsShow is true while the
	 * ad browser is open. Whichever of these events comes last calls redirectTo.
	 */
	private boolean isTimeOver 	= false;
	private boolean isAdsShow 	= false;
	/**
	 * Each tick shows the count and then decrements it. Ticks show 3, 2, 1 and then 0, and the
	 * tick showing 0 (about three seconds after the first) redirects.
	 */
	private int mTimeCount 	= 3;
	private Timer mTimer 	= null;
	private TimerTask mTimeTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏状态栏
		TDevice.setFullScreen(AppStart.this);
		// 获取Uri
		try {
			// A URI that is not hierarchical makes getQueryParameter throw, which the catch
			// absorbs; the ids then stay empty.
			Uri uri = getIntent().getData();
			if(uri!=null){
				course_id = uri.getQueryParameter("courseID");
				plan_id = uri.getQueryParameter("planID");
			}
		} catch (Exception e) { e.printStackTrace(); }
		View view = View.inflate(this, R.layout.activity_app_start, null);
		setContentView(view);

		ivStartBg 			= (ImageView)findViewById(R.id.iv_start_bg);
		llStartSkip 		= (LinearLayout)findViewById(R.id.ll_start_skip);
		tvStartEclips 		= (TextView)findViewById(R.id.tv_start_eclips);

		llStartSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Marks time as over even when the ad browser is open, so its return in
				// onActivityResult will redirect.
				isTimeOver = true;
				// not show ads
				if (!isAdsShow) {
					redirectTo();
				}
			}
		});

		mHandlerTimerMsg 	= new MyHandler(AppStart.this);

		// get splash
		initSplash();
		// update splash
		TwNetApi.getUpdateSplash(mUpdateSplashHandler);
		// Get server time and save in AppContext.timeDifference
		TwNetApi.getServerTime(serverTimeHandler);

		// Save Native school information to cache
		if(CommonUtil.getNativeSchoolInfo().all.size() == 0){
			try{
				InputStream input = getResources().openRawResource(R.raw.native_school);
				BufferedReader br = new BufferedReader(new InputStreamReader(input));
				try {
					CommonUtil.saveCacheNativeSchool(br.readLine());
				} finally {
					br.close();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// Runs on every launch; a successful response overwrites the cache seeded above.
		TwNetApi.getTwMapList(new TextHttpCallback(){
			@Override
			public void onSuccess(int statusCode, String responseString) {
				super.onSuccess(statusCode, responseString);
				CommonUtil.saveCacheNativeSchool(responseString);
			}

			@Override
			public void onFailure(int statusCode, String responseString, Throwable throwable) {
				super.onFailure(statusCode, responseString, throwable);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		if(isNeedShowAds()){
			// A cancelled Timer and a scheduled TimerTask can't be scheduled again, so new ones
			// are made each time. mTimeCount is not reset, so a restarted countdown resumes from
			// its current value.
			if(null != mTimer){
				mTimer.cancel();
			}
			mTimer 				= new Timer();
			mTimeTask 			= new TimerTask() {
				@Override
				public void run() {
					mHandlerTimerMsg.sendEmptyMessage(MSG_COUNT_TIMER);
				}
			};

			// Ticks run on the Timer thread, so they only post messages; MyHandler updates views
			// on the main thread.
			Handler mHandlerUpdate	= new Handler();
			mHandlerUpdate.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						ivStartBg.setVisibility(View.VISIBLE);
						llStartSkip.setVisibility(View.VISIBLE);
						mTimer.schedule(mTimeTask, 0, 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 200);
		}else{
			// Without an ad the skip control is hidden and the redirect happens after a fixed 1500
			// ms.
			llStartSkip.setVisibility(View.GONE);
			Handler mHandlerUpdate	= new Handler();
			mHandlerUpdate.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						redirectTo();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1500);
		}
	}

	private void initSplash(){
		if(isNeedShowAds()){
			// show downloaded start ads
			final String url = SharePreference.getString(STARTIMAGE_DOWNLOAD_LINK,"");
			final Bitmap bitampStartBg = ImageUtils.getBitmapByPath(FileUtil.getStartImagePath());
			ivStartBg.setImageDrawable(new BitmapDrawable(bitampStartBg));
			// A tap opens the browser only when a link is stored, and sets isAdsShow so the
			// countdown's end won't redirect while the browser is open.
			ivStartBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!url.isEmpty()){
						isAdsShow = true;
						UIHelper.showBrowserActivity(AppStart.this, url, ADS_RESULT_CODE);
					}
				}
			});
		}else{
			// not show advertisement
			ivStartBg.setImageResource(R.drawable.iv_start_bg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == ADS_RESULT_CODE){
			// If the countdown ended or skip was pressed while browsing, redirect now; otherwise
			// the countdown carries on and redirects when it ends.
			isAdsShow = false;
			if(isTimeOver){
				redirectTo();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// clear memory
		if(null != mTimeTask) {
			mTimeTask.cancel();
			mTimeTask = null;
		}

		if(null != mTimer){
			mTimer.cancel();
			mTimer = null;
		}

		safeRelBitmap(bmStartBG);
		safeRelBitmap(bmStartCopyright);

		System.gc();
	}

	protected void onResume() {
		super.onResume();

		// is first install,clean cache
		if (AppContext.isFirstInstall()) {
			try {
				// 删除图片缓存
				cleanUniversalImageCache();
				// 删除内部缓存
				DataCleanManager.cleanInternalCache(AppContext.getInstance());
			} catch (Exception e) { e.printStackTrace(); }
		}
	}
	
	/**
	 * 跳转到新手引导页或主界面
	 */
	private void redirectTo() {
		// The guide gets the ids as extras only when they are non-empty. The first-install flag is
		// cleared after the guide is started, so later launches go to the main screen. finish
		// removes the splash from the back stack.
		if (AppContext.isFirstInstall()) {
			Intent intent_userguide = new Intent(AppStart.this, RookieGuideActivity.class);
			if(course_id!=null && !course_id.isEmpty())
				intent_userguide.putExtra("EXTRA_COURSE_ID", course_id);
			if(plan_id!=null && !plan_id.isEmpty())
				intent_userguide.putExtra("EXTRA_PLAN_ID", plan_id);
			startActivity(intent_userguide);
			AppContext.cancleFirstInstall();
		} else {
			// 跳转到主界面
			UIHelper.goMainActivity(this, course_id, plan_id);
		}
		finish();
	}

	private void cleanUniversalImageCache() {
		// 删除ImageLoader的缓存文件,异步删除
		final File cacheDirectory = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "imageloader/Cache");
		// Deletion runs on a single background thread, and only direct entries of the directory
		// are deleted.
		ExecutorService taskExecutorInternal = Executors
				.newSingleThreadExecutor();
		taskExecutorInternal.execute(new Runnable() {
			@Override
			public void run() {
				File[] files = cacheDirectory.listFiles();
				// 遍历删除该目录中的文件
				for (File file : files) {
					file.delete();
				}
			}
		});
	}

	/**
	 * 安全释放Bitmap
	 * @param bitmap
	 */
	private void safeRelBitmap(Bitmap bitmap){
		if(null != bitmap){
			bitmap.recycle();
		}
	}

	/* 下载图片文件 */
	@SuppressWarnings("resource")
	public String saveStartImageFile(String urlAddr) throws Exception {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			// Reads the same key as IS_STARTIMAGE_DOWNLOAD. A complete download is reused; a file
			// without the flag is treated as partial and is deleted before downloading again.
			boolean finishDownLoad = SharePreference.getBoolean("IS_STARTIMAGE_DOWNLOAD", false);
			String fileName = FileUtil.getStartImagePath();

			File file = new File(FileUtil.getStartImagePath());
			if(finishDownLoad && file.isFile() && file.exists()){
				return fileName;
			}else if(file.isFile() && file.exists()){ // old file exists, delete it and download again
				file.delete();
			}

			// Streams the URL into the start image path in 2048-byte chunks. Any Throwable is
			// rethrown wrapped in an Exception, and both streams are closed in finally with close
			// errors ignored.
			outputStream = new FileOutputStream(fileName);

			URL url = new URL(urlAddr);
			url.openConnection();
			inputStream = url.openStream();

			byte[] buf = new byte[2048];
			int len = 0;
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.flush();

			return fileName;
		} catch (Throwable e) {
			throw new Exception(e);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// do nothing
	}

	/** 异步线程下载启动页面 */
	class DownloadImageThread extends Thread {
		String imageUrl;
		public DownloadImageThread(String imageUrl){
			this.imageUrl=imageUrl;
		}
		@Override
		public void run() {
			super.run();
			try {
				saveStartImageFile(imageUrl);
				SharePreference.put(IS_STARTIMAGE_DOWNLOAD, true); // 设置"已下载图片"
			} catch (Exception e) { e.printStackTrace(); }
		}
	}

	/**
	 * check if need show start ads.
	 * @return
	 */
	private boolean isNeedShowAds(){
		// Both the flag and an existing file are required.
		boolean finishDownLoad = SharePreference.getBoolean(IS_STARTIMAGE_DOWNLOAD, false);
		File file = new File(FileUtil.getStartImagePath());
		return (finishDownLoad && file.isFile() && file.exists());
	}

	/**
	 * WeakReference.
	 */
	private static final class MyHandler extends Handler {
		private WeakReference<AppStart> activityWeakReference;
		MyHandler(AppStart activity) {
			activityWeakReference = new WeakReference<>(activity);
		}

		@RequiresApi(api = Build.VERSION_CODES.KITKAT) @Override
		public void dispatchMessage(Message msg) {
			AppStart activity = activityWeakReference.get();
			// Ignores ticks after the activity is collected or finishing, which prevents a second
			// redirectTo after finish.
			if (activity == null || activity.isFinishing()) {return;}

			if (msg.what == MSG_COUNT_TIMER) {
				activity.tvStartEclips.setText("" + activity.mTimeCount);
				if(activity.mTimeCount > 0){
					activity.mTimeCount --;
				}else{
					activity.isTimeOver = true;
					if (!activity.isAdsShow) {
						activity.redirectTo();
					}
					// Stops the ticks once the count has reached zero.
					if(null != activity.mTimer){
						activity.mTimer.cancel();
					}
				}
			}
		}
	}

	/**
	 * Start image update listener.
	 * */
	private final TextHttpCallback mUpdateSplashHandler = new TextHttpCallback() {
		@Override
		public void onSuccess(int code, Header[] headers, String response) {
			try {
				// A non-OK result changes nothing. An empty imgUrl clears the flag, URL and link.
				// A new URL or a missing file resets the flag, deletes the old image, stores the
				// new URL and link and starts a download. The same URL with its file present is
				// left as is.
				UpdateSplashResult bean = new Gson().fromJson(response, UpdateSplashResult.class);
				if (bean.OK()) {
					if(null == bean.result || null == bean.result.imgUrl || bean.result.imgUrl.isEmpty()){
						SharePreference.put(IS_STARTIMAGE_DOWNLOAD, false); // 设置为"未下载图片"
						SharePreference.put(STARTIMAGE_DOWNLOAD_IMGURL, ""); //清空url
						SharePreference.put(STARTIMAGE_DOWNLOAD_LINK, ""); //清空link
					}else if(!SharePreference.getString(STARTIMAGE_DOWNLOAD_IMGURL, "").equalsIgnoreCase(bean.result.imgUrl) || !FileUtil.isExistStartImage()){
						SharePreference.put(IS_STARTIMAGE_DOWNLOAD, false); // 设置为"未下载图片"
						FileUtil.deleteStartImage();
						SharePreference.put(STARTIMAGE_DOWNLOAD_IMGURL,bean.result.imgUrl);
						SharePreference.put(STARTIMAGE_DOWNLOAD_LINK, bean.result.link);
						// 开启下载线程
						new DownloadImageThread(bean.result.imgUrl).start();
					}
				}
			} catch (Exception e) { e.printStackTrace(); }
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Log.i("AppStart", "Update splash failed!");
		}
	};

	/* NetServer time handler */
	private TextHttpCallback serverTimeHandler = new TextHttpCallback() {
        @Override
        public void onSuccess(int i, Header[] headers, String s) {
			TLog.analytics(TAG, "responseString = " + s);
			ServerTimeResult serverTimeResult =
					StringUtil.jsonToObject(s, ServerTimeResult.class);
			if(null != serverTimeResult && null != serverTimeResult.result){
				long serverTime = serverTimeResult.result.microtime;
				if(serverTime > 0){
					// Server time minus local clock: for example, a server value of 1000500 with a
					// local value of 1000000 stores 500. Values of zero or below are ignored.
					long timeDifference = serverTime - System.currentTimeMillis();
					AppContext.timeDifference = timeDifference;
					AppContext.getInstance().setProperty("network_time_difference", timeDifference + "");
				}
			}
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) { }
    };
}
