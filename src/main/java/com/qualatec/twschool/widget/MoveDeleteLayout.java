/*
 * Row container that slides its front view left to reveal a second view parked just past its right
 * edge, by scrolling itself horizontally between 0 and that view's width. onInterceptTouchEvent
 * claims a gesture once horizontal travel passes the paging touch slop. onTouchEvent then follows
 * the finger, cancels the attached ListView's own touch handling and disables the attached
 * SmartRefreshLayout while dragging. On release or cancel the row animates through the Scroller to
 * fully open or fully closed, computeScroll applies each frame, and the listener is told the
 * outcome.
 */
package com.qualatec.twschool.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Scroller;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 自定义向左滑动显示删除按钮的ViewGroup
 * 横向滑动时向ListView发送取消事件，并禁用SmartRefreshLayout，
 * 未达到滑动距离时重新启用swipeRefresh.setEnabled(true);
 */
public class MoveDeleteLayout extends ViewGroup {

	private static final String TAG = "MoveDeleteLayout";
	/**
	 * Replaced in the constructor by the platform's scaled paging touch slop; used both as the
	 * intercept threshold and as the dead zone taken off the drag distance.
	 */
	private float mTouchSlop = 20;//滑动识别数值
	private Scroller mScroller;
	/**
	 * Raw screen X of the last ACTION_DOWN seen while intercepting, compared with mXMove to decide
	 * when to take over the gesture.
	 */
	private float mXDown;
	private float mXMove;
	private boolean isOpen;//是否打开删除按钮
	private OnOpenListener mOnOpenListener;
	private ListView mListView;
	/**
	 * Local X of the gesture's down point; it is also set in onInterceptTouchEvent because, when a
	 * child consumes ACTION_DOWN, this view's onTouchEvent never sees it.
	 */
	private float downX;
	/**
	 * Signed drag distance of the current gesture (negative is leftward), read on ACTION_UP to
	 * choose open or closed; set to childWidth after opening and 0 after closing.
	 */
	private float move;
	/**
	 * Width of the hidden view (child 0), cached in onSizeChanged; it is the scroll offset of the
	 * fully open row.
	 */
	private int childWidth;
	private SmartRefreshLayout swipeRefresh;

	public MoveDeleteLayout(Context context) {
		this(context, null);
	}

	public MoveDeleteLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public MoveDeleteLayout(Context context, AttributeSet attrs,
							int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
		setBackgroundColor(Color.TRANSPARENT);
	}

	public void setOnOpenListener(OnOpenListener onOpenListener) {
		this.mOnOpenListener = onOpenListener;
	}

	public void setListView(ListView listView) {
		this.mListView = listView;
	}

	public void setSwipeRefresh(SmartRefreshLayout swipeRefresh) {
		this.swipeRefresh = swipeRefresh;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				mXMove = ev.getRawX();
				// Returning true routes the rest of the gesture to onTouchEvent and the framework
				// sends the child a cancel; smaller moves leave the child in charge and keep
				// pull-to-refresh enabled.
				if (Math.abs(mXMove - mXDown) > mTouchSlop) {
					return true;
				} else {
					if (swipeRefresh != null) {
						swipeRefresh.setEnabled(true);
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				mXDown = ev.getRawX();
				downX = ev.getX();

				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Jumps to the open offset without animation and without a listener call; childWidth is 0
	 * before the first size change, so an earlier call leaves the row visually closed.
	 */
	public void open() {
		scrollTo(childWidth, 0);
		isOpen = true;
	}

	public void close() {
		scrollTo(0, 0);
		isOpen = false;
		if (mOnOpenListener != null) {
			mOnOpenListener.close();
		}
	}

	/**
	 * Animates from the current offset back to 0 over 500 ms, while the state and the listener are
	 * updated at once, before the animation ends.
	 */
	public void closeAndAnimation() {
		mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
		invalidate();
		isOpen = false;
		if (mOnOpenListener != null) {
			mOnOpenListener.close();
		}
	}

	public boolean isOpen() {
		return isOpen;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				move = event.getX() - downX;
				// Copy of this move turned into ACTION_CANCEL, keeping the pointer index in the
				// bits from 8 up, so the ListView drops its pending click or scroll once the row
				// takes the drag; it is recycled below.
				MotionEvent ev = MotionEvent.obtain(event);
				int z = event.getActionIndex();
				int t = z << 8;
				ev.setAction(t | MotionEvent.ACTION_CANCEL);
				// Drags of 10 px or less do not scroll the row and only keep refresh enabled.
				if (Math.abs(move) > 10) {
					if (mListView != null) {
						mListView.requestDisallowInterceptTouchEvent(false);
						mListView.onTouchEvent(ev);
					}

					if (swipeRefresh != null) {
						swipeRefresh.setEnabled(false);
					}

					// Shrinks the distance toward zero by the slop, e.g. slop 24 and a finger 100
					// px left gives -76, so a closed row scrolls to 76.
					if (move > 0) {
						move = move - mTouchSlop;
					}
					if (move < 0) {
						move = move + mTouchSlop;
					}
					// Open rows start from childWidth and follow the finger back; closed rows
					// start from 0. The two checks below clamp scrollX to [0, childWidth].
					if (isOpen) {
						scrollTo((int) (childWidth - move), 0);
					} else {
						scrollTo(-(int) (move), 0);
					}

					if (getScrollX() >= childWidth) {
						scrollTo(childWidth, 0);
					}
					if (getScrollX() <= 0) {
						scrollTo(0, 0);
					}

				} else {
					if (swipeRefresh != null) {
						swipeRefresh.setEnabled(true);
					}
				}
				ev.recycle();
				invalidate();
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (swipeRefresh != null) {
					swipeRefresh.setEnabled(true);
				}
				// Falls through so the row settles as on UP.
			case MotionEvent.ACTION_UP:
				if (isOpen) {
					// Integer math: with childWidth 200 the bound is 200/4*3 = 150, so an open row
					// stays open only if dragged right by less than 50 px; a tap with no move
					// events after opening still has move = childWidth, so it closes.
					if (childWidth - move > childWidth / 4 * 3) {
						mScroller.startScroll(getScrollX(), 0, childWidth - getScrollX(), 0, 500);
						isOpen = true;
						if (mOnOpenListener != null) {
							mOnOpenListener.open();
						}
						move = childWidth;
					} else {
						mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
						isOpen = false;
						if (mOnOpenListener != null) {
							mOnOpenListener.close();
						}
						move = 0;
					}
				} else {
					// A closed row opens only when dragged left by more than a quarter of
					// childWidth, e.g. more than 50 px when it is 200.
					if (move < -childWidth / 4) {
						mScroller.startScroll(getScrollX(), 0, childWidth - getScrollX(), 0, 500);
						isOpen = true;
						if (mOnOpenListener != null) {
							mOnOpenListener.open();
						}
						move = childWidth;
					} else {
						mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
						isOpen = false;
						if (mOnOpenListener != null) {
							mOnOpenListener.close();
						}
						move = 0;
					}
				}

				invalidate();
				break;

		}

		// Always consumes, so MOVE, UP and CANCEL keep arriving here once this view has the
		// gesture.
		return true;
	}

	@Override
	public void computeScroll() {
		// Applies each Scroller step and invalidates again until the animation started by
		// startScroll ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			invalidate();
		}
	}

	@SuppressLint({ "DrawAllocation", "MissingSuperCall" })
	@SuppressWarnings("MissingSuperCall")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is always the spec size; height is the spec size when EXACTLY, otherwise the
		// taller child. Both children must exist.
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
		measureChild(getChildAt(1), widthMeasureSpec, heightMeasureSpec);
		int tallestChildHeight = Math.max(getChildAt(0).getMeasuredHeight(),
				getChildAt(1).getMeasuredHeight());
		setMeasuredDimension(width,
				heightMode == MeasureSpec.EXACTLY ? height : tallestChildHeight);

	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Caches the hidden view's width once sizes are known; open, the drag clamps and the
		// release thresholds all read it.
		childWidth = getChildAt(0).getMeasuredWidth();
	}

	@SuppressWarnings("MissingSuperCall")
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Index 0 is the hidden view and index 1 the front content.
		if (getChildCount() != 2) {
			throw new IllegalStateException("子View只是两个");
		}
		layoutView();
	}

	private int topViewLeft;

	private void layoutView() {
		View child0 = getChildAt(0);
		// Child 0 sits just beyond the right edge, out of sight until scrollX moves toward
		// childWidth.
		child0.layout(getMeasuredWidth(), 0,
				getMeasuredWidth() + childWidth, getMeasuredHeight());
		View child = getChildAt(1);

		// topViewLeft is held within [-childWidth, 0]; nothing assigns it otherwise, so the front
		// view is laid at 0 across the full width.
		if (topViewLeft > 0) {
			topViewLeft = 0;
		}
		if (topViewLeft <= -childWidth) {
			topViewLeft = -childWidth;
		}
		child.layout(topViewLeft, 0, topViewLeft + getWidth(),
				getMeasuredHeight());
	}

	/**
	 * Implementers must supply open; close defaults to doing nothing.
	 */
	public static abstract class OnOpenListener {
		public abstract void open();

		public void close() {
		};
	}

}
