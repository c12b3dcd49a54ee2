/*
 * Lets the user drag a single child anywhere inside this view while keeping it fully within
 * bounds. A down inside the child claims the gesture, each move sets the child to its saved
 * position plus the finger's offset and lays it out immediately, and up saves the clamped position
 * as the base for the next drag. onMeasure keeps the child's size and the measure specs so
 * onSizeChanged can measure again with them.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MoveLayout extends ViewGroup {
    /**
     * Current child position, clamped by layoutView.
     */
    private int layoutTop;
    private int layoutLeft;
    /**
     * Position at the end of the last drag; each move is offset from here.
     */
    private int layoutTopTemp;
    private int layoutLeftTemp;
    private float downX;
    private float downY;
    /**
     * Kept from the latest onMeasure for the second measure in onSizeChanged.
     */
    int widthMeasureSpec;
    int heightMeasureSpec;
    private int childHeight;
    private int childWidth;
    private int groupWidth;
    private int groupHeight;

    public MoveLayout(Context context) {
        this(context, null);
    }

    public MoveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutView();
    }

    private void layoutView() {
        View child = getChildAt(0);
        // Clamps left to [0, groupWidth - childWidth] and top likewise; e.g. group 1000 wide and
        // child 200: a drag from saved 700 by +150 gives 850, laid out at 800.
        if (layoutLeft <= 0) {
            layoutLeft = 0;
        }
        if (layoutLeft >= groupWidth - childWidth) {
            layoutLeft = groupWidth - childWidth;
        }
        if (layoutTop <= 0) {
            layoutTop = 0;
        }
        if (layoutTop >= groupHeight - childHeight) {
            layoutTop = groupHeight - childHeight;
        }
        child.layout(layoutLeft, layoutTop,
                layoutLeft + childWidth, layoutTop + childHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        groupWidth = getMeasuredWidth();
        groupHeight = getMeasuredHeight();
        final View child = getChildAt(0);
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        childHeight = child.getMeasuredHeight();
        childWidth = child.getMeasuredWidth();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        final View child = getChildAt(0);
        if (child != null) {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childHeight = child.getMeasuredHeight();
            childWidth = child.getMeasuredWidth();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Strict bounds: only a down inside the child returns true, so only then do MOVE
                // and UP come back here; other downs go to super.
                if (downX > layoutLeft && downX < layoutLeft + childWidth) {
                    if (downY > layoutTop && downY < layoutTop + childHeight) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Offsets run from the down point, not the previous move, so the child tracks the
                // finger without accumulating error.
                layoutLeft = (int) (layoutLeftTemp + (x - downX));
                layoutTop = (int) (layoutTopTemp + (y - downY));
                // Places the child directly instead of requesting a layout pass.
                layoutView();
                break;
            case MotionEvent.ACTION_UP:
                // Saves the clamped values, so a drag that hit an edge resumes from that edge.
                layoutTopTemp = layoutTop;
                layoutLeftTemp = layoutLeft;
                break;
        }
        return super.onTouchEvent(event);
    }
}
