/*
 * EmptyLayout variant whose getLayoutId returns view_round_error_layout, inflated without a parent
 * from the inherited context.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qualatec.twschool.R;

public class RoundBackgroundEmptyLayout extends EmptyLayout {
    public RoundBackgroundEmptyLayout(Context context) {
        super(context);
    }

    public RoundBackgroundEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getLayoutId() {
        return View.inflate(context, R.layout.view_round_error_layout,null);
    }
}
