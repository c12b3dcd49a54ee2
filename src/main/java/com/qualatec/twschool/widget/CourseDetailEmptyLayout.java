package com.qualatec.twschool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * EmptyLayout used inside the course detail pages, below the course header in a nested scroll
 * view. Same states and API as EmptyLayout (dismiss, setErrorType); only the container differs:
 * no white page background, and vertical padding so the no-data hint sits under the header
 * instead of filling a whole page.
 */
public class CourseDetailEmptyLayout extends EmptyLayout {

    public CourseDetailEmptyLayout(Context context) {
        super(context);
    }

    public CourseDetailEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getLayoutId() {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        container.setPadding(0, padding, 0, padding);
        return container;
    }
}
