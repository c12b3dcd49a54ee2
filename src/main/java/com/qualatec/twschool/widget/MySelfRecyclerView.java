/*
 * RecyclerView whose touch handling can be switched off from XML: when the flag is false
 * onTouchEvent returns false, so touches do not scroll it.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qualatec.twschool.R;

/**
 * 自定义RecyclerView---可以设置手动禁止/不禁止滑动
 */
public class MySelfRecyclerView extends RecyclerView {

    /**
     * 是否可以进行触摸
     */
    private boolean mEnableTouch;


    public MySelfRecyclerView(Context context) {
        this(context,null);
    }

    public MySelfRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySelfRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MySelfRecyclerView);
        // Index 0 is the first attribute of the MySelfRecyclerView styleable; when it is absent
        // touch stays enabled. The flag is only assigned here.
        mEnableTouch = typedArray.getBoolean(0,true);
        typedArray.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mEnableTouch) {
            return false;
        }
        return super.onTouchEvent(e);
    }
}
