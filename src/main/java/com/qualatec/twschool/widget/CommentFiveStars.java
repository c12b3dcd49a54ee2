/*
 * A five-star rating bar that inflates a layout with five ImageViews and adds it as this
 * LinearLayout's only child. A touch on the inner row picks one of five equal-width bands from x.
 * setStarLevel swaps each image between the selected and unselected star drawables and records the
 * level, then the optional listener is told the band number. getValue reports the recorded level,
 * which is 5 until the first touch or setStarLevel call.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualatec.twschool.R;

public class CommentFiveStars extends LinearLayout implements View.OnTouchListener {
	private final Context context;
	private StarChangeListener listener;
	private LinearLayout ll_five;
	private ImageView img1, img2, img3, img4, img5;

	/**
	 * Starts at 5, independent of which drawables the inflated layout shows initially.
	 */
	private int value = 5;

	public CommentFiveStars(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CommentFiveStars(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CommentFiveStars(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public int getValue() {
		return value;
	}

	private void init() {
		// The inflated tree is attached through addView, and only its inner row gets the touch
		// listener.
		View view = View.inflate(context, R.layout.view_comment_five_stars, null);
		ll_five = (LinearLayout) view.findViewById(R.id.fave_stars_ll);
		img1 = (ImageView) view.findViewById(R.id.ib_imag1);
		img2 = (ImageView) view.findViewById(R.id.ib_imag2);
		img3 = (ImageView) view.findViewById(R.id.ib_imag3);
		img4 = (ImageView) view.findViewById(R.id.ib_imag4);
		img5 = (ImageView) view.findViewById(R.id.ib_imag5);

		ll_five.setOnTouchListener(this);

		addView(view);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int id = view.getId();
		// The id check limits handling to the row registered in init. Other actions such as
		// ACTION_UP fall through but are still consumed by the true return.
		if (id == R.id.fave_stars_ll) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN) {
				float x = event.getX();
				int i = 5;
				// The band width is truncated by integer division before the float conversion.
				// With a 252px row, bands are 50px wide: x=49 gives 1, x=120 gives 3, and anything
				// from 200 to 251 gives 5.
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
				// The level is drawn and stored first, so a listener calling getValue sees the new
				// number.
				setStarLevel(i);
				if (listener != null) {
					listener.onStarChangekListener(i);
				}
			}
		}
		return true;
	}

	/**
	 * Ranks 1 to 4 select that many leading stars. Rank 0 unselects all of them but stores 1, and
	 * any other rank selects all five and stores 5.
	 */
	public void setStarLevel(int rank) {

		switch (rank) {
			case 0:
				img1.setImageResource(R.drawable.comment_star_unselect);
				img2.setImageResource(R.drawable.comment_star_unselect);
				img3.setImageResource(R.drawable.comment_star_unselect);
				img4.setImageResource(R.drawable.comment_star_unselect);
				img5.setImageResource(R.drawable.comment_star_unselect);
				// The stored value never drops below 1, even though no star is drawn selected
				// here.
				value = 1;
				break;

			case 1:
				img1.setImageResource(R.drawable.comment_star_selected);
				img2.setImageResource(R.drawable.comment_star_unselect);
				img3.setImageResource(R.drawable.comment_star_unselect);
				img4.setImageResource(R.drawable.comment_star_unselect);
				img5.setImageResource(R.drawable.comment_star_unselect);
				value = 1;
				break;
			case 2:
				img1.setImageResource(R.drawable.comment_star_selected);
				img2.setImageResource(R.drawable.comment_star_selected);
				img3.setImageResource(R.drawable.comment_star_unselect);
				img4.setImageResource(R.drawable.comment_star_unselect);
				img5.setImageResource(R.drawable.comment_star_unselect);
				value = 2;
				break;
			case 3:
				img1.setImageResource(R.drawable.comment_star_selected);
				img2.setImageResource(R.drawable.comment_star_selected);
				img3.setImageResource(R.drawable.comment_star_selected);
				img4.setImageResource(R.drawable.comment_star_unselect);
				img5.setImageResource(R.drawable.comment_star_unselect);
				value = 3;
				break;
			case 4:
				img1.setImageResource(R.drawable.comment_star_selected);
				img2.setImageResource(R.drawable.comment_star_selected);
				img3.setImageResource(R.drawable.comment_star_selected);
				img4.setImageResource(R.drawable.comment_star_selected);
				img5.setImageResource(R.drawable.comment_star_unselect);
				value = 4;
				break;
			default:
				img1.setImageResource(R.drawable.comment_star_selected);
				img2.setImageResource(R.drawable.comment_star_selected);
				img3.setImageResource(R.drawable.comment_star_selected);
				img4.setImageResource(R.drawable.comment_star_selected);
				img5.setImageResource(R.drawable.comment_star_selected);
				value = 5;
				break;

		}

	}

	/**
	 * Receives 1..5 whenever a touch maps to a band, including repeated reports of the same band
	 * during a drag.
	 */
	public interface StarChangeListener{
		public void onStarChangekListener(int rank);
	}

	public void setOnStarChangeListener(StarChangeListener onListener){
		listener = onListener;
	}
}
