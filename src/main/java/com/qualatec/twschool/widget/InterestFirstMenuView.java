/*
 * Presents a horizontal strip of text items, each a quarter of the screen wide, that snaps so the
 * selected item sits in the middle of the screen. setItemData inflates the items and keeps one
 * holder per item. setPosition is reached from taps, flings and drag release; it clamps an index
 * and scrolls to it. scrollByPosition records the new currentIndex, restyles all titles through
 * initTextView and notifies the OnPositionChangeListener. init clears the items and the index so
 * that setItemData can fill the strip anew.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;

import java.util.ArrayList;
import java.util.List;

public class InterestFirstMenuView extends HorizontalScrollView {
    private LinearLayout mLayoutContent;
    private GestureDetectorCompat mGestureDetector;
    private int mTextWidth;
    private int mScreenWidth;
    private int mLeft;
    /**
     * True until the first setPosition, which jumps without animation. Later moves animate.
     */
    private boolean isFirst = true;
    private int mSelectTextSize = 13;
    private int mDefaultTextSize = 13;
    private int mSelectTextColor = Color.parseColor("#333333");
    private int mDefaultTextColor = Color.parseColor("#999999");
    private List<MyViewHolder> myViewHolders;
    private int currentIndex;
    private OnPositionChangeListener listener;
    private List<String> data;
    private int mHeight;
    /**
     * Set by a fling so the following ACTION_UP does not also snap by scroll offset.
     */
    private boolean isFling;

    public InterestFirstMenuView(Context context) {
        this(context, null);
    }

    public InterestFirstMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterestFirstMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetectorCompat(context, new MyGestureDetectorCompat());
        myViewHolders = new ArrayList<>();
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mTextWidth = mScreenWidth / 4;
        mLayoutContent = new LinearLayout(context);
        // -1, -1 means MATCH_PARENT in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        // Item width and side padding make scrollX = index * mTextWidth centre that item. On a
        // 1080 px screen, items are 270 px and each side is padded by 405 px, so item 2 is centred
        // at scrollX 540.
        mLeft = (mScreenWidth - mTextWidth) / 2;
        mLayoutContent.setPadding(mLeft, 0, mLeft, 0);
        mLayoutContent.setLayoutParams(layoutParams);
        mLayoutContent.setOrientation(LinearLayout.HORIZONTAL);
        setHorizontalFadingEdgeEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        addView(mLayoutContent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setItemData(List<String> data) {
        if (data == null)
            return;
        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            // Each item is one quarter of the screen wide and fills the strip's height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mTextWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_interest_one, null);
            // The tag holds the item's index, which the click listener in MyViewHolder reads back.
            itemView.setTag(i);
            itemView.setLayoutParams(layoutParams);

            MyViewHolder holder = new MyViewHolder(itemView);
            holder.titleTextView.setGravity(Gravity.CENTER);
            holder.titleTextView.setText(data.get(i));
            // Item 0 starts styled as selected, matching the initial currentIndex of 0.
            if (i == 0) {
                holder.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,mSelectTextSize);
                holder.titleTextView.setTextColor(mSelectTextColor);
            } else {
                holder.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,mDefaultTextSize);
                holder.titleTextView.setTextColor(mDefaultTextColor);
            }
            myViewHolders.add(holder);
            mLayoutContent.addView(itemView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        // On release the event is consumed here rather than passed to the scroll view, so the
        // view's own fling does not run. A plain drag instead snaps to the nearest item.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!isFling)
                countPosition();
            isFling = false;
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void countPosition() {
        // Picks the item nearest the scroll offset. With 270 px items, scrollX 300 gives (300 -
        // 135) / 270 = 0.61, rounded up to item 1; any scrollX up to 135 maps to item 0.
        float pos = (getScrollX() - mTextWidth / 2) * 1f / mTextWidth * 1f;
        setPosition(pos < 0 ? 0 : (int) Math.ceil(pos));
    }

    private void scrollByPosition(int i, boolean isAnim) {
        try {
            if (data == null)
                return;
            isFling = false;
            // Scroll offset that centres item i, thanks to the side padding set in the
            // constructor.
            int len = mTextWidth * i;
            if (isAnim) {
                smoothScrollTo(len, 0);
            } else {
                scrollTo(len, 0);
            }
            // Without a listener currentIndex and the text styling are still updated, but nobody is
            // notified.
            if (i != currentIndex) {
                currentIndex = i;
                initTextView();
                if (listener != null)
                    listener.OnPositionChangeListener(currentIndex);
            }
        } catch (Exception e) {
        }


    }

    class MyGestureDetectorCompat implements GestureDetector.OnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A positive velocityX means the finger moved right, which steps back one item;
            // otherwise it steps forward. setPosition clamps the result at both ends.
            int position = velocityX > 0 ? currentIndex - 1 : currentIndex + 1;
            setPosition(position);
            isFling = true;
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }
    }

    /**
     * Sizes and colours set here take effect only on the next setItemData or selection change.
     */
    public void setSelectTextSize(int selectTextSize) {
        mSelectTextSize = selectTextSize;
    }

    public void setDefaultTextSize(int defaultTextSize) {
        mDefaultTextSize = defaultTextSize;
    }

    public void setSelectTextColor(int selectTextColor) {
        mSelectTextColor = selectTextColor;
    }

    public void setDefaultTextColor(int defaultTextColor) {
        mDefaultTextColor = defaultTextColor;
    }

    public void setPosition(int i) {
        // Clamps to the item range. Does nothing until setItemData has run.
        if (data == null)
            return;
        if (i < 0)
            i = 0;
        else if (i > data.size() - 1)
            i = data.size() - 1;
        if (isFirst) {
            isFirst = false;
            scrollByPosition(i, false);
        } else {
            scrollByPosition(i, true);
        }
    }

    private void initTextView() {
        for (int i = 0; i < myViewHolders.size(); i++) {
            MyViewHolder viewHolder = myViewHolders.get(i);
            if (i == currentIndex) {
                // The float overload of setTextSize uses sp, the same unit as in setItemData.
                viewHolder.titleTextView.setTextSize(mSelectTextSize);
                viewHolder.titleTextView.setTextColor(mSelectTextColor);
            } else {
                viewHolder.titleTextView.setTextSize(mDefaultTextSize);
                viewHolder.titleTextView.setTextColor(mDefaultTextColor);
            }
        }
    }

    public int getCurrentPosition() {
        return currentIndex;
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    class MyViewHolder {
        TextView titleTextView;
        ImageView roundnessIndicator;

        public MyViewHolder(View itemView) {
            titleTextView = (TextView) itemView.findViewById(R.id.title);
            roundnessIndicator = (ImageView) itemView.findViewById(R.id.roundness_indicator);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap selects the item whose index was stored as the tag.
                    setPosition((Integer) v.getTag());
                }
            });
        }


    }

    /**
     * Implementers override the single callback, which receives the new index.
     */
    public abstract static class OnPositionChangeListener {
        public abstract void OnPositionChangeListener(int position);
    }

    /**
     * i must be a valid item index. Hiding uses INVISIBLE, so the indicator keeps its space.
     */
    public void isShowRoundnessIndicator(int i, boolean isShow) {
        MyViewHolder viewHolder = myViewHolders.get(i);
        if (viewHolder != null) {
            if (isShow) {
                viewHolder.roundnessIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.roundnessIndicator.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * isFirst and data are not reset, so setPosition calls after this animate.
     */
    public void init() {
        myViewHolders.clear();
        mLayoutContent.removeAllViews();
        currentIndex = 0;
    }
}
