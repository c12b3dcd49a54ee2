/*
 * A ListView that turns vertical drags into step callbacks. Each time the finger moves more than
 * 10px in raw screen Y from the last recorded point, it reports up, or down only while the first
 * item is visible, then moves the reference point. The default ListView handling always runs
 * afterwards.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DetailListView extends ListView {
	private OnDetailScrollListener onDetailScrollListener;
	/**
	 * Raw screen Y, truncated to a whole number, set at the down point and after each step.
	 */
	long lastMoveY;

	public DetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDetailScrollListener(OnDetailScrollListener onDetailScrollListener){
		this.onDetailScrollListener = onDetailScrollListener;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				lastMoveY = (long) event.getRawY();
			break;
			case MotionEvent.ACTION_MOVE:
				// Example: down at 500 and a move to 488 gives 12 > 10 and 488 < 500, so
				// onScrollUp fires and the baseline becomes 488.
				if (null != onDetailScrollListener && Math.abs(event.getRawY() - lastMoveY) > 10){
						boolean isUp = event.getRawY() < lastMoveY;
						if (isUp) {
							onDetailScrollListener.onScrollUp();
						} else if (!isUp && getFirstVisiblePosition() == 0) {
							onDetailScrollListener.onScrollDown();
						}
					// The baseline moves even when a downward step is not reported because the
					// list is scrolled away from the top.
					lastMoveY = (long) event.getRawY();
				}
			break;
		}
		return super.onTouchEvent(event);
	}

	public interface OnDetailScrollListener{
		void onScrollUp();
		void onScrollDown();
	}
}
