/*
 * Hosts a three-tab home screen: a non-swipeable pager of three fragments, switched by bottom tab
 * views, where the second and third tabs open the login screen for users who are not logged in.
 * onCreate sets the layout, binds the views, sizes the bottom spacer and builds the fragments and
 * adapter, then starts the update check, the broadcast receiver, deep-link handling and the
 * permission request. The fragment map, the selected position and the pending-tab flag are shared
 * by click handling, the adapter and the receiver. The receiver finishes a tab switch that was put
 * off for login when a user-change broadcast arrives.
 */
package com.qualatec.twschool.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.AppManager;
import com.qualatec.twschool.GetNewMessageNumManger;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UpdateManager;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.fragment.HomepageCourseListFragment;
import com.qualatec.twschool.fragment.MineFragment;
import com.qualatec.twschool.fragment.StudentClassScheduleFragment;
import com.qualatec.twschool.interf.BaseViewInterface;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.SayHi;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.util.UMengEventUtil;
import com.qualatec.twschool.widget.NoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends AppCompatActivity implements BaseViewInterface,
		View.OnClickListener, EasyPermissions.PermissionCallbacks {

	/**
	 * Bottom tab views in tab order; initView puts them into mBottomTabs, so index i matches page
	 * i.
	 */
	@Bind(R.id.rl_tab_1)
	RelativeLayout rlTab1;
	@Bind(R.id.rl_tab_2)
	RelativeLayout rlTab2;
	@Bind(R.id.rl_tab_3)
	RelativeLayout rlTab3;
	@Bind(R.id.no_scroll_view_pager)
	NoScrollViewPager viewPager;
	@Bind(R.id.bottom)
	View mBottom;

	public static final String EXTRA_COURSE_ID = "EXTRA_COURSE_ID";
	public static final String EXTRA_PLAN_ID = "EXTRA_PLAN_ID";
	/**
	 * Tab indices, used both as pager positions and as keys in the fragment map.
	 */
	public static final int BOTTOM_TAB_1 = 0;
	public static final int BOTTOM_TAB_2 = 1;
	public static final int BOTTOM_TAB_3 = 2;

	private PagerAdapter pagerAdapter;

	private static final String TAG = MainActivity.class.getCanonicalName();

	private DoubleClickExitHelper mDoubleClickExit;

	private View[] mBottomTabs;

	/**
	 * Starts at -1 so the first setSelected(0) is not skipped by its equality check.
	 */
	private int mCurrentSelectedPosition = -1;

	/**
	 * Page classes in pager order; each is created by reflection through its no-arg constructor.
	 */
	private Class[] mFragments = new Class[] {
			HomepageCourseListFragment.class,
			StudentClassScheduleFragment.class,
			MineFragment.class
	};

	/**
	 * Fragment instances keyed by page index 0 to 2; the receiver and goStudentClassFragment read
	 * key 1 as the schedule fragment.
	 */
	public Map<Integer, Fragment> mFragmentMaps = new HashMap<Integer, Fragment>();

	private MyReceiver mReceiver;

	/**
	 * Tab waiting on login: -1 for none, otherwise 1 or 2. It is set when a guarded tab is tapped
	 * while logged out, and the USER_CHANGE broadcast consumes it.
	 */
	private int flag = -1;

	/**
	 * Class time passed to the schedule fragment when a deferred switch to tab 1 completes; it is
	 * reset to empty afterwards.
	 */
	public String classTime = "";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: ButterKnife.bind needs the content view, getStatusBarHeight and initView
		// need the bound views, and initData needs the tabs and the fragment map that initView
		// builds.
		super.onCreate(savedInstanceState);
		TLog.analytics(TAG, "onCreate");
		// From API 21 on, content is laid out behind a transparent status bar.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
		}
		AppManager.getAppManager().addActivity(this);
		TDevice.hideBottomUIMenu(this);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		getStatusBarHeight();
		initView();
		initData();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are forwarded, and only to the fragment of the tab that is
		// currently selected.
		if(resultCode == RESULT_OK) {
			mFragmentMaps.get(mCurrentSelectedPosition).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void initView() {
		mDoubleClickExit = new DoubleClickExitHelper(this);
		mBottomTabs = new View[] {
				rlTab1,rlTab2, rlTab3
		};
		// Instances are created up front so the receiver can reach the schedule fragment before
		// its page is ever shown. A failed instantiation leaves that key unset, and getItem tries
		// again.
		for(int i = 0; i < mFragments.length; i++) {
			Fragment fragment = null;
			try {
				fragment = (Fragment) mFragments[i].newInstance();
				mFragmentMaps.put(i, fragment);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}

		for(int i = 0, length = mBottomTabs.length; i < length; i++) {
			mBottomTabs[i].setOnClickListener(this);
		}

		pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		// A limit of 3 keeps all three pages alive, so each fragment keeps its state across tab
		// switches.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		// Tab 0 is selected after the adapter is set, so setCurrentItem has pages to show.
		setSelected(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent delivered to the running activity gets the same deep-link handling as the
		// launch intent.
		processAutoDirect(intent);
	}

	@Override
	public void initData() {
		titleSetOnDoubleListener();
		checkUpdate();
		SayHi.initInstance();
		registRceiver();
		processAutoDirect(getIntent());
		requireSomePermission();
	}

	/**
	 * EasyPermissions calls this method again once every permission requested under code 1000 has
	 * been granted. If both permissions are already held, location is requested at once.
	 */
	@AfterPermissionGranted(REQUIR_EPERMISSION_NUM)
	private void requireSomePermission() {
		String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(this, perms)) {
			CommonUtil.requestLocation();
		} else {
			EasyPermissions.requestPermissions(this,
					getString(R.string.permission_requir), REQUIR_EPERMISSION_NUM, perms);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result to EasyPermissions, which reports back through onPermissionsGranted or
		// onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {

	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		CommonUtil.requestLocation();
	}

	public static final int REQUIR_EPERMISSION_NUM = 1000;

	/**
	 * A non-empty course ID opens the video player 500 ms later, passing the plan ID extra, which
	 * may be null. A null or empty course ID does nothing, and any exception is only printed.
	 */
	private void processAutoDirect(Intent intent){
		try {
			final String courseID = intent.getStringExtra(EXTRA_COURSE_ID);
			final String plan_id = intent.getStringExtra(EXTRA_PLAN_ID);
			if(courseID != null && !courseID.isEmpty()){
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						UIHelper.showPlayVideoActivity(MainActivity.this, plan_id,"");
					}
				},500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TLog.analytics(TAG, "onResume");
		MobclickAgent.onResume(this);
		 // When a token timestamp is stored, the user is logged out once the network time is more
		 // than 1641600000 past it, with both values compared as longs. A missing or empty
		 // property skips the check.
		 String lastLoginTime = AppContext.getInstance().getProperty("user.token.time");
        if (!TextUtils.isEmpty(lastLoginTime)) {
            long lastLoginTimeL = Long.parseLong(lastLoginTime);
            long now = DateTimeUtil.getNetworkTime();
            if (now - lastLoginTimeL > 1641600000L) {
            	UserManager.getInstance().logout();
            }
       }
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that initData registered, so registration matches the
		// activity's lifetime.
		super.onDestroy();
		TLog.analytics(TAG, "onDestroy");
		SayHi.destoryInstance();
		// 注销广播
		unregisterReceiver(mReceiver);
	}

	private void registRceiver() {
		mReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gn100.action.USER_CHANGE");
		filter.addAction("com.gn100.action.LOGOUT");
		filter.addAction("com.gn100.action.TIME_CLASS");
		registerReceiver(mReceiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses go to the double-press exit helper unless the stored KEY_DOUBLE_CLICK_EXIT
		// setting is false (it defaults to true). Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.get("KEY_DOUBLE_CLICK_EXIT",true)){
			return mDoubleClickExit.onKeyDown(keyCode, event);
		} else
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Selecting the tab that is already current returns early. Otherwise, moving from 0 to 1 for
	 * example marks only mBottomTabs[1] as selected, so its selected-state look applies, and then
	 * the pager shows page 1. Position must lie in 0 to 2, the bounds of mBottomTabs.
	 */
	public void setSelected(int position) {
		TLog.analytics(TAG, " position = " + position
				+ " , mCurrentSelectedPosition = " + mCurrentSelectedPosition);
		if(mCurrentSelectedPosition == position) return;
		// 设置文字颜色变化和图片
		for(int i = 0, length = mBottomTabs.length; i < length; i++) {
			if(i == position) {
				mBottomTabs[i].setSelected(true);
			} else {
				mBottomTabs[i].setSelected(false);
			}

		}

		mCurrentSelectedPosition = position;
		viewPager.setCurrentItem(position);



	}

	@Override
	public void onClick(View v) {
		// The first tab is always open. The second and third need a logged-in user; otherwise the
		// wanted tab is recorded in flag and login is opened, so the USER_CHANGE broadcast can
		// finish the switch.
		switch(v.getId()){
			case R.id.rl_tab_1: {
				setSelected(0);
			} break;
			case R.id.rl_tab_2:
				if(UserManager.getInstance().isLogin()) {
					// The analytics event is logged only when the switch to the second tab
					// succeeds.
					UMengEventUtil.event(this, "allClassify_entrance");
					setSelected(1);
				} else {
					flag = 1;
					UIHelper.showLoginActivity(getApplicationContext());
				}
				break;
			case R.id.rl_tab_3:
				if(UserManager.getInstance().isLogin()) {
					setSelected(2);
				} else {
					flag = 2;
					UIHelper.showLoginActivity(getApplicationContext());
				}
				break;
		}
	}

	/**
	 * Serves the prebuilt fragments from mFragmentMaps. getItem creates and caches a fragment by
	 * reflection only when the map lacks that index, and returns null if creation fails.
	 */
	public class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = mFragmentMaps.get(i);
			if (fragment == null) {

				try {
					fragment = (Fragment) mFragments[i].newInstance();
					mFragmentMaps.put(i, fragment);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count is the length of mFragments.
			return mFragments.length;
		}
	}

	/**
	 * 检测更新
	 */
	private void checkUpdate() {
		UpdateManager updateManager = new UpdateManager(this);
		updateManager.checkUpdate(false);
	}

    /**
     * When logged in, passes the class time to the schedule fragment at key 1 and switches to tab
     * 1. When logged out, keeps the time and marks tab 1 as pending, so the USER_CHANGE broadcast
     * after login calls goTime with it.
     */
    public void goStudentClassFragment(String classTime) {
        this.classTime = classTime;
        if(UserManager.getInstance().isLogin()) {
            StudentClassScheduleFragment studentClassScheduleFragment = (StudentClassScheduleFragment) mFragmentMaps.get(1);
            studentClassScheduleFragment.goTime(classTime);
            setSelected(1);
        } else {
            flag = 1;
            UIHelper.showLoginActivity(getApplicationContext());
        }
    }

	/**
	 * 首页标签的点击/双击手势，回到首页
	 * */
	private void titleSetOnDoubleListener() {
		// Because onDown returns true, the detector consumes touches on tab 1. That tab is
		// therefore selected through onSingleTapUp or onDoubleTap rather than through onClick.
		final GestureDetector mGestureDetector = new GestureDetector(this, new SimpleGestureListener());
		rlTab1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * 手势监听
	 */
	private class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			try {
				setSelected(0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			setSelected(0);
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
	}

	/**
	 * 自定义广播接受类
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// After a login or user change, refreshes the message count. It then either completes
			// the deferred tab switch stored in flag, using the saved classTime and resetting
			// both, or asks the schedule fragment to reload.
			if (intent.getAction().equals("com.gn100.action.USER_CHANGE")) {
				// 获取消息
				GetNewMessageNumManger.getInstance(MainActivity.this).getConnMessage();

				//更新学生班级
				StudentClassScheduleFragment studentClassScheduleFragment = (StudentClassScheduleFragment) mFragmentMaps.get(1);
				if(flag != -1){
					studentClassScheduleFragment.goTime(classTime);
					setSelected(flag);
					classTime = "";
					flag = -1;
				}else {
					studentClassScheduleFragment.upDate();
				}
			}

			if (intent.getAction().equals("com.gn100.action.LOGOUT")) {

				// On logout the view returns to the open first tab, the schedule fragment's data
				// is cleared and any pending tab is dropped.
				setSelected(0);

				StudentClassScheduleFragment studentClassScheduleFragment = (StudentClassScheduleFragment) mFragmentMaps.get(1);
				if(studentClassScheduleFragment != null)
				studentClassScheduleFragment.clearData();

				flag = -1;
			}
		}

	}

	/**
	 * When a navigation bar takes screen space, sets the mBottom spacer's height to the system
	 * navigation_bar_height dimension; otherwise the spacer keeps its layout size. The
	 * LinearLayout params follow the inline note that they belong to the parent container.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void getStatusBarHeight() {
		if (!hasNavigationBarShow(getWindowManager())) {

		} else {
			Resources resources = this.getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			//获取NavigationBar的高度
			int height = resources.getDimensionPixelSize(resourceId);
			TLog.log("dbw", "Status height:" + height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);// 这里的params为父容器的LayoutParams
			params.height = height;
			mBottom.setLayoutParams(params);
		}
	}

	/**
	 * Compares the full display size with the size available to the app. For example, a real
	 * height of 1920 and a usable height of 1800 leave 120 pixels, so a bar is reported; equal
	 * sizes on both axes mean no bar.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	private static boolean hasNavigationBarShow(WindowManager wm) {
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getRealMetrics(outMetrics);
		int realHeight = outMetrics.heightPixels;
		int realWidth = outMetrics.widthPixels;
		DisplayMetrics outMetrics2 = new DisplayMetrics();
		display.getMetrics(outMetrics2);
		int showHeight = outMetrics2.heightPixels;
		int showWidth = outMetrics2.widthPixels;
		if ((realWidth - showWidth) > 0 || (realHeight - showHeight) > 0) {
			return true;
		} else {
			return false;
		}
	}

}
