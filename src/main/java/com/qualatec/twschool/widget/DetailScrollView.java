/*
 * A ScrollView that reports up and down drag steps to an optional listener. dispatchTouchEvent
 * records the raw down Y before children or interception can consume the event. onTouchEvent then
 * compares each move against that baseline and reports up only when scrolled more than 20px, and
 * down only at scroll offset 0. MyHandler holds the view weakly and re-posts itself every 5ms
 * while the scroll offset keeps changing, keeping lastScrollY current.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;

public class DetailScrollView extends ScrollView {
	/**
	 * Written both by onTouchEvent on each move and by MyHandler while polling.
	 */
	private int lastScrollY;
	private MyHandler handler = new MyHandler(this);
	private OnScrollListener onScrollListener;
	/**
	 * Set to the touch-down point when a gesture starts and reset to 0 on release.
	 */
	long lastMoveY;
	long lastTime ;

	public DetailScrollView(Context context) {
		super(context, null);
	}

	public DetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public DetailScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener){
		this.onScrollListener = onScrollListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Recorded here rather than in onTouchEvent, so the baseline exists even when a child
		// handled the down event.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastMoveY = (long) ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()){
			case MotionEvent.ACTION_MOVE:
				if (null != onScrollListener){
					lastScrollY = getScrollY();
					// A move more than 10px from lastMoveY counts as a step in its direction
					// and sets the baseline.
					if (Math.abs(event.getRawY() - lastMoveY) > 10){
						boolean isUp = event.getRawY() < lastMoveY;
						// Example: with scrollY at 15, an upward step moves the baseline but
						// reports nothing. The down callback needs the view exactly at the top.
						if (lastScrollY > 20 && isUp) {
							onScrollListener.onScrollUp();
						} else if (lastScrollY == 0 && !isUp) {
							onScrollListener.onScrollDown();
						}
						// Event time of the last step, kept on the view.
						lastTime = event.getEventTime();
						lastMoveY = (long) event.getRawY();
					}
				}
			break;
			case MotionEvent.ACTION_UP:
				// The next gesture overwrites this in dispatchTouchEvent before any move is
				// compared.
				lastMoveY = 0;
			break;
		}
		return super.onTouchEvent(event);
	}

	public interface OnScrollListener {
		void onScrollUp();
		void onScrollDown();
	}

	/**
	 * Static, holding only a weak reference, so pending messages do not keep the view alive.
	 */
	private static final class MyHandler extends Handler {
		private WeakReference<DetailScrollView> viewWeakRef;

		MyHandler(DetailScrollView view) {
			viewWeakRef = new WeakReference<DetailScrollView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			DetailScrollView view = viewWeakRef.get();

			if(view == null) {
				return;
			}

			// Polling continues while two reads 5ms apart differ, and it stops once the offset
			// settles.
			final int scrollY = view.getScrollY();
			if (view.lastScrollY != scrollY) {
				view.lastScrollY = scrollY;
				view.handler.sendMessageDelayed(view.handler.obtainMessage(), 5);
			}

			OnScrollListener scrollListener = view.onScrollListener;
		}
	};
}
