/*
 * A five-rose rating bar that inflates a layout with five ImageViews and adds it as this
 * LinearLayout's only child. Touch down and move events on the inner row are mapped to one of five
 * equal-width bands by x position. setStarLevel then redraws the roses and stores the level, and
 * the optional listener receives the same number. getValue returns the last level stored, or 5
 * before any touch or call to setStarLevel.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualatec.twschool.R;

public class CommentFiveRose extends LinearLayout implements View.OnTouchListener {
	private final Context context;
	private StarChangeListener listener;
	private LinearLayout ll_five;
	private ImageView img1, img2, img3, img4, img5;

	/**
	 * Holds 5 until setStarLevel runs. The drawables shown before then come from the layout
	 * itself.
	 */
	private int value = 5;

	public CommentFiveRose(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CommentFiveRose(Context context,  AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CommentFiveRose(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public int getValue() {
		return value;
	}

	private void init() {
		View view = View.inflate(context, R.layout.view_comment_five_roses, null);
		ll_five = (LinearLayout) view.findViewById(R.id.fave_stars_ll);
		img1 = (ImageView) view.findViewById(R.id.ib_imag1);
		img2 = (ImageView) view.findViewById(R.id.ib_imag2);
		img3 = (ImageView) view.findViewById(R.id.ib_imag3);
		img4 = (ImageView) view.findViewById(R.id.ib_imag4);
		img5 = (ImageView) view.findViewById(R.id.ib_imag5);

		// The listener sits on the inner row, not on this view, which is why onTouch checks for
		// that row's id.
		ll_five.setOnTouchListener(this);

		addView(view);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true for every event keeps the row receiving the rest of the gesture, so
		// dragging across the bar updates the level live.
		int id = view.getId();
		if (id == R.id.fave_stars_ll) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN) {
				float x = event.getX();
				int i = 5;
				// getWidth() / 5 is integer division, done before the float conversion. For a
				// 503px row the band is 100, so x below 100 gives 1 and x of 250 gives 3. Any x
				// from 400 up, including the 3 leftover pixels, gives 5.
				float width = view.getWidth() / 5;
				if (x < width) {
					i = 1;
				} else if (x < 2 * width) {
					i = 2;
				} else if (x < 3 * width) {
					i = 3;
				} else if (x < 4 * width) {
					i = 4;
				}
				setStarLevel(i);
				if (listener != null) {
					// The listener receives the band number 1..5, the same value just stored by
					// setStarLevel.
					listener.onStarChangekListener(i);
				}
			}
		}
		return true;
	}

	/**
	 * Public, so callers can preset a level. The value stored is in 1..5, and negative ranks or
	 * ranks above 4 fall to the default branch and show all five roses.
	 */
	public void setStarLevel(int rank) {

		switch (rank) {
			// Rank 0 shows every rose unselected, yet getValue afterwards returns 1.
			case 0:
				img1.setImageResource(R.drawable.rose_normal);
				img2.setImageResource(R.drawable.rose_normal);
				img3.setImageResource(R.drawable.rose_normal);
				img4.setImageResource(R.drawable.rose_normal);
				img5.setImageResource(R.drawable.rose_normal);
				value = 1;
				break;

			case 1:
				img1.setImageResource(R.drawable.rose_select);
				img2.setImageResource(R.drawable.rose_normal);
				img3.setImageResource(R.drawable.rose_normal);
				img4.setImageResource(R.drawable.rose_normal);
				img5.setImageResource(R.drawable.rose_normal);
				value = 1;
				break;
			case 2:
				img1.setImageResource(R.drawable.rose_select);
				img2.setImageResource(R.drawable.rose_select);
				img3.setImageResource(R.drawable.rose_normal);
				img4.setImageResource(R.drawable.rose_normal);
				img5.setImageResource(R.drawable.rose_normal);
				value = 2;
				break;
			case 3:
				img1.setImageResource(R.drawable.rose_select);
				img2.setImageResource(R.drawable.rose_select);
				img3.setImageResource(R.drawable.rose_select);
				img4.setImageResource(R.drawable.rose_normal);
				img5.setImageResource(R.drawable.rose_normal);
				value = 3;
				break;
			case 4:
				img1.setImageResource(R.drawable.rose_select);
				img2.setImageResource(R.drawable.rose_select);
				img3.setImageResource(R.drawable.rose_select);
				img4.setImageResource(R.drawable.rose_select);
				img5.setImageResource(R.drawable.rose_normal);
				value = 4;
				break;
			default:
				img1.setImageResource(R.drawable.rose_select);
				img2.setImageResource(R.drawable.rose_select);
				img3.setImageResource(R.drawable.rose_select);
				img4.setImageResource(R.drawable.rose_select);
				img5.setImageResource(R.drawable.rose_select);
				value = 5;
				break;

		}

	}

	/**
	 * Called on every touch down or move that lands on the row, even when the band has not
	 * changed.
	 */
	public interface StarChangeListener{
		public void onStarChangekListener(int rank);
	}

	public void setOnStarChangeListener(StarChangeListener onListener){
		listener = onListener;
	}
}
