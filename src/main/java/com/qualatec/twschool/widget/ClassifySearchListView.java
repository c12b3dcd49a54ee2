/*
 * A ListView that reports one upward-swipe callback per gesture and a pull-down callback on
 * release at the top of the list. onInterceptTouchEvent records the down point and the first
 * visible index, then claims the gesture once the finger passes the system touch slop, so later
 * moves reach onTouchEvent even over child rows. onTouchEvent calls upScroll at most once until
 * the next ACTION_UP. It calls downScroll on release only if upScroll did not fire, the list sits
 * at index 0 and the finger dropped more than 20px. The normal ListView handling still runs for
 * every event.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class ClassifySearchListView extends ListView {

	int downY;// 手指按下时的Y坐标 
	int lastPosition;//上次记录的第一个可见位置的索引
	private OnScroll onScroll;
	/**
	 * Cleared when upScroll fires and set back to true on ACTION_UP, which gates both callbacks
	 * within one gesture.
	 */
	private boolean isUp = true;// 默认状态是向上滚动
	/**
	 * Float copy of the down Y, used only for the touch-slop test while intercepting.
	 */
	private float downYForIntercept;

	public ClassifySearchListView(Context context) {
		this(context, null);
	}

	public ClassifySearchListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClassifySearchListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();

			break;
		case MotionEvent.ACTION_MOVE:
			int firstVisiblePosition = getFirstVisiblePosition();//第一个可见位置的索引
			int moveY = (int) ev.getY();

			if (onScroll != null) {
				// Up means the finger rose more than 20px since the down point, or the first
				// visible item advanced since the previous move or the down point.
				if (((moveY-downY) < -20||firstVisiblePosition>lastPosition)&&isUp) {
					onScroll.upScroll();
					isUp = false;
				}
			}
			lastPosition = firstVisiblePosition;//记录第一个可见位置的索引
			break;
		case MotionEvent.ACTION_UP:
			// Example: down at y=100 and release at y=130 gives 30 > 20, so downScroll fires if
			// row 0 is the first visible item.
			int topPosition = (int) ev.getY();
			if (isUp) {
				if (getFirstVisiblePosition() == 0 && onScroll != null) {
					if ((topPosition - downY) > 20) {
						onScroll.downScroll();

					}
				}
			}
			// Reset here so the next gesture can fire upScroll again.
			isUp = true;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		switch (ev.getActionMasked()) {

		case MotionEvent.ACTION_DOWN:
			downYForIntercept = ev.getY();
			downY = (int) (ev.getY());
			// Seeding lastPosition at the down point makes the first move compare against where
			// the gesture started.
			lastPosition = getFirstVisiblePosition();
			break;
		case MotionEvent.ACTION_MOVE:

			float moveY = ev.getY();

			int touchSlop = ViewConfiguration.getTouchSlop();

			// Returning true takes the gesture away from the children, so the remaining moves
			// arrive at onTouchEvent. Smaller jitters stay with the children.
			if ((Math.abs(moveY - downYForIntercept)) > touchSlop) {
				return true;
			}

			break;

		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setOnScroll(OnScroll onScroll) {
		this.onScroll = onScroll;
	}

	public interface OnScroll {
		public boolean downScroll();

		public boolean upScroll();
	}

}
