package com.qualatec.twschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Chat input box of the group chat screen. It is a plain EditText: the emotion images are put in
 * and taken out by MyEmotionUtil as spans of its text, and the length limit is set by the screen.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
