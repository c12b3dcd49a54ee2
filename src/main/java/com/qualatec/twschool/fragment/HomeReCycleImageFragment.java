/*
 * Shows a looping banner carousel. The banner list is supplied through setAdsData or updateData;
 * initData then builds one image view per banner, one indicator dot per banner, and a pager
 * adapter whose count lets paging run on almost without end. A handler moves forward one page
 * every 3 seconds. Touches pause that timer and disable an optional SwipeRefreshLayout while the
 * finger moves. Scroll-state changes tell a user drag apart from an automatic advance and report
 * this to an OnPageDraggingScrolled listener.
 */
package com.qualatec.twschool.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.HomepageBean;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.UMengEventUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HomeReCycleImageFragment extends CommonFragment implements
		ViewPager.OnPageChangeListener {
	private static final String TAG = HomeReCycleImageFragment.class
			.getCanonicalName();
	/** 更新图片栏位的消息 */
	private static final int UPDATE_IMAGE_POSITION = 0;
	/** 更新图片栏位的延迟 */
	private static final long UPDATE_IMAGE_POSITION_DELAY_MILLIS = 3000L;

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	/**
	 * Number of banners; onPageSelected uses it as the modulus that maps a pager position to a dot
	 * index.
	 */
	public int mPageSize;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	@Bind(R.id.viewpager)
	ViewPager viewpager;
	@Bind(R.id.ll_points)
	LinearLayout llPoints;
	private List<View> mImageViewPoints;
	private List<View> mImageViews;
	private MyHandler mHandler;
	private List<HomepageBean.ResultBean.BannerBean> mAd;
	private MyAdapter mAdapter;
	/**
	 * Stays true until the user starts a drag; while it is false, the send and remove helpers do
	 * nothing. It becomes true again when the pager goes idle.
	 */
	private boolean isAutoScroll = true;
	private OnPageDraggingScrolled onPageDraggingScrolled;

	public void setAdsData(List<HomepageBean.ResultBean.BannerBean> ad) {
		mAd = ad;
	}

	public void setSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
		this.mSwipeRefreshLayout = mSwipeRefreshLayout;
	}

	@Override
	public void initView(View view) {
		viewpager.addOnPageChangeListener(this);

		viewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN drops the pending advance so the page does not jump under the
				// finger, and UP or CANCEL restart the 3-second countdown. Returning false lets
				// the ViewPager still handle the touch itself.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					removeUpdateImagePositionMsg();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (null != mSwipeRefreshLayout) {
						mSwipeRefreshLayout.setEnabled(true);
					}
					sendUpdateImagePositionMsg();
					break;
				case MotionEvent.ACTION_MOVE:
					// Disabling pull-to-refresh during a move keeps a horizontal swipe from also
					// starting a refresh.
					if (null != mSwipeRefreshLayout) {
						mSwipeRefreshLayout.setEnabled(false);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void initData() {
		// Without a banner list nothing is built and the timer never starts. Images must exist
		// before the adapter reads them, and the timer starts last.
		if (mAd != null) {
			mPageSize = mAd.size();
			initImage();
			initViewPager();
			initHandler();
		}
	}

	public void setOnPageDraggingScrolled(
			OnPageDraggingScrolled onPageDraggingScrolled) {
		this.onPageDraggingScrolled = onPageDraggingScrolled;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Example: with 3 banners, pager position 7 selects dot 1. With 2 banners the four views
		// alternate 0,1,0,1, so position % 2 still matches the dot.
		refreshPointsStatus(position % mPageSize);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case SCROLL_STATE_IDLE:
			if (!isAutoScroll && null != onPageDraggingScrolled) {
				onPageDraggingScrolled.pageDraggingScrolled(false);
			}
			isAutoScroll = true;
			break;
		case SCROLL_STATE_DRAGGING:
			if (isAutoScroll && null != onPageDraggingScrolled) {
				onPageDraggingScrolled.pageDraggingScrolled(true);
			}
			// The timer is restarted while the flag is still true, so the next automatic advance
			// comes 3 seconds after the drag began. Once the flag is cleared, later send and
			// remove calls do nothing until the pager is idle again.
			sendUpdateImagePositionMsg();
			isAutoScroll = false;
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新轮播图对应的点
	 *
	 * @param selectedIndex
	 *            选中的下标
	 */
	private void refreshPointsStatus(int selectedIndex) {
		int size = mImageViewPoints.size();
		for (int i = 0; i < size; ++i) {
			if (i == selectedIndex) {
				mImageViewPoints.get(i).setSelected(true);
			} else {
				mImageViewPoints.get(i).setSelected(false);
			}
		}
	}

	private void initHandler() {
		if (null == mHandler) {
			// The handler is created once and reused when updateData runs again; each call
			// restarts the countdown.
			mHandler = new MyHandler(this);
		}
		sendUpdateImagePositionMsg();
	}

	/**
	 * 移除更新图片栏位的消息
	 */
	private void removeUpdateImagePositionMsg() {
		if (isAutoScroll && null != mHandler) {
			mHandler.removeMessages(UPDATE_IMAGE_POSITION);
		}
	}

	/**
	 * 发生更新图片栏位的消息
	 */
	private void sendUpdateImagePositionMsg() {
		if (isAutoScroll && null != mHandler) {
			// Removing first keeps at most one pending advance queued.
			mHandler.removeMessages(UPDATE_IMAGE_POSITION);
			mHandler.sendEmptyMessageDelayed(UPDATE_IMAGE_POSITION,
					UPDATE_IMAGE_POSITION_DELAY_MILLIS);
		}
	}

	private void initViewPager() {
		if (mAdapter == null) {
			mAdapter = new MyAdapter();
			viewpager.setAdapter(mAdapter);
		} else {
			// Later updates rely on getItemPosition returning POSITION_NONE, which makes every
			// page instantiate again from the rebuilt mImageViews.
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initImage() {
		if (mImageViews == null || mImageViewPoints == null) {
			mImageViews = new ArrayList<>();
			mImageViewPoints = new ArrayList<>();
		} else {
			mImageViews.clear();
			mImageViewPoints.clear();
			llPoints.removeAllViews();
		}
		if (mPageSize == 1) {
			mImageViews.add(getImageView(mAd.get(0).getImg(), 0));
			mImageViews.add(getImageView(mAd.get(0).getImg(), 0));
			mImageViews.add(getImageView(mAd.get(0).getImg(), 0));
			LinearLayout.LayoutParams newWorkPointParams = new LinearLayout.LayoutParams((int) TDevice.dpToPixel(5), (int) TDevice.dpToPixel(5));
			newWorkPointParams.rightMargin = (int) TDevice.dpToPixel(5);
			llPoints.addView(getPointImageView(), newWorkPointParams);
			// For a single banner the drag listener is dropped and stays null until
			// setOnPageDraggingScrolled is called again.
			onPageDraggingScrolled = null;
		} else if (mPageSize == 2) {
			// A View can have only one parent, and the pager keeps neighbouring pages attached
			// together. Four alternating copies therefore make adjacent positions, for example 1,
			// 2 and 3, use distinct view objects.
			mImageViews.add(getImageView(mAd.get(0).getImg(), 0));
			mImageViews.add(getImageView(mAd.get(1).getImg(), 1));
			mImageViews.add(getImageView(mAd.get(0).getImg(), 0));
			mImageViews.add(getImageView(mAd.get(1).getImg(), 1));
			LinearLayout.LayoutParams newWorkPointParams = new LinearLayout.LayoutParams((int) TDevice.dpToPixel(5), (int) TDevice.dpToPixel(5));
			newWorkPointParams.rightMargin = (int) TDevice.dpToPixel(5);
			llPoints.addView(getPointImageView(), newWorkPointParams);
			llPoints.addView(getPointImageView(), newWorkPointParams);
		} else {
			for (int i = 0; i < mPageSize; ++i) {
				mImageViews.add(getImageView(mAd.get(i).getImg(), i));

				LinearLayout.LayoutParams newWorkPointParams = new LinearLayout.LayoutParams((int) TDevice.dpToPixel(5), (int) TDevice.dpToPixel(5));
				newWorkPointParams.rightMargin = (int) TDevice.dpToPixel(5);
				llPoints.addView(getPointImageView(), newWorkPointParams);
			}
		}
		if (!mImageViewPoints.isEmpty()) {
			// Marks the first dot to match the pager's starting page.
			mImageViewPoints.get(0).setSelected(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		TLog.analytics(TAG, "onDestroyView");
		if (null != mHandler) {
			mHandler.removeMessages(UPDATE_IMAGE_POSITION);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_recycle_image;
	}

	/**
	 * 创建图片
	 *
	 * @return 图片
	 */
	private View getImageView(String imageUrl, final int position) {
		ImageView iamge = new ImageView(getActivity());
		iamge.setScaleType(ImageView.ScaleType.FIT_XY);
		GN100Image.updateBannerImageView(imageUrl, iamge);
		iamge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.urlSkip(getActivity(), mAd.get(position).getUrl());
				UMengEventUtil.homeBannerEvent(getActivity(), position + "");
			}
		});
		return iamge;
	}

	/**
	 * 创建图片指示View
	 *
	 * @return 指示点View
	 */
	private View getPointImageView() {
		ImageView image = new ImageView(getActivity());
		// Each dot registers itself in mImageViewPoints, which refreshPointsStatus walks to set
		// the selection.
		mImageViewPoints.add(image);
		image.setBackgroundResource(R.drawable.select_oval_banner_point);
		return image;
	}
  /**
   * Replaces the banner list and rebuilds the images, dots and adapter through initData.
   */
  public void updateData(List<HomepageBean.ResultBean.BannerBean> mAd){
	  this.mAd = mAd;
	  initData();
  }
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// GN 大于1时，尝试无限左右滑动
			return mPageSize > 1 ? Integer.MAX_VALUE : mPageSize;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Only views no longer in mImageViews are removed here. The others stay and are reused by
		 * instantiateItem.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (!mImageViews.contains(object)) {
				container.removeView((View) object);
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every existing page as stale on notifyDataSetChanged.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (mPageSize > 0) {
				// Wraps the virtual position onto the real views; for example, with 3 views,
				// position 7 uses view 1.
				position = position % mImageViews.size();
				View GN1View = mImageViews.get(position);
				// GN 先移除父View
				if (container.equals(GN1View.getParent())) {
					// A view that is already attached must be removed before addView, which fails
					// for a child that already has a parent.
					container.removeView(GN1View);
				}
				container.addView(GN1View);
				return GN1View;
			}

			return null;
		}
	}

	/**
	 * 更新自己的Handler
	 */
	private static class MyHandler extends Handler {
		/**
		 * The fragment is held weakly so queued delayed messages do not keep it reachable.
		 */
		private WeakReference<HomeReCycleImageFragment> mFragment;

		public MyHandler(HomeReCycleImageFragment homePageActivity) {
			this.mFragment = new WeakReference<>(homePageActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			HomeReCycleImageFragment fragmentView = mFragment.get();
			// Once the fragment is gone the message is ignored and nothing is re-sent, which ends
			// the loop.
			if (null == fragmentView) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {

			case UPDATE_IMAGE_POSITION:
				// Moves forward one page and queues the next advance, keeping the 3-second cycle
				// going.
				fragmentView.viewpager.setCurrentItem(fragmentView.viewpager
						.getCurrentItem() + 1);
				fragmentView.sendUpdateImagePositionMsg();
				break;
			default:
				break;
			}
		}
	}


	/**
	 * 页面拖动监听
	 */
	public interface OnPageDraggingScrolled {
		/**
		 * 页面拖动
		 *
		 * @param isDragging
		 *            true 拖动，false 自动滚动
		 */
		void pageDraggingScrolled(boolean isDragging);
	}
}
