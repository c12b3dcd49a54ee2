package com.qualatec.twschool.widget.numberpicker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.NumberPicker;

/**
 * Number picker of the date and single-choice dialogs, on top of the platform NumberPicker.
 * <ul>
 * <li>The value is only picked by scrolling the wheel: the text field cannot be typed into.</li>
 * <li>The listener gets this picker's own type.</li>
 * <li>isDrawLine switches the two lines around the selected row on or off (on by default, as in
 * the platform picker; the platform lets this be changed from Android 10 on, earlier versions
 * always draw them).</li>
 * <li>setVisibleItem: the platform wheel always shows 3 rows (the selected one and one on each
 * side), which is what the dialogs ask for; other counts are not supported by it.</li>
 * </ul>
 */
public class YunKeNumberPicker extends NumberPicker {

    private static final String TAG = "YunKeNumberPicker";
    /**
     * Rows the platform wheel shows.
     */
    private static final int PLATFORM_VISIBLE_ITEMS = 3;

    public interface OnValueChangeListener {
        void onValueChange(YunKeNumberPicker picker, int oldVal, int newVal);
    }

    private int mDefaultDividerHeight = -1;

    public YunKeNumberPicker(Context context) {
        super(context);
        init();
    }

    public YunKeNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YunKeNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mDefaultDividerHeight = getSelectionDividerHeight();
        }
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(YunKeNumberPicker.this, oldVal, newVal);
            }
        });
    }

    public void isDrawLine(boolean drawLine) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int height = mDefaultDividerHeight > 0 ? mDefaultDividerHeight
                    : (int) (2 * getResources().getDisplayMetrics().density);
            setSelectionDividerHeight(drawLine ? height : 0);
        }
    }

    public void setVisibleItem(int count) {
        if (count != PLATFORM_VISIBLE_ITEMS) {
            Log.w(TAG, "the wheel shows " + PLATFORM_VISIBLE_ITEMS + " rows, " + count + " asked");
        }
    }
}
