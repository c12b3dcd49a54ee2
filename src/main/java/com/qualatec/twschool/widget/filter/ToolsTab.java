/*
 * Lays out its child views, each cast to Button, left to right and wraps to a new row when the
 * next one would pass the available width. onMeasure measures each visible child at its own size,
 * counts rows and sets the height from the row count. onLayout repeats the same running-width walk
 * over the measured sizes to place each child. Children set to GONE are skipped in both passes.
 */
package com.qualatec.twschool.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Lays out its buttons in rows, wrapping to a new row when a row is full.
 *
 */
public class ToolsTab extends ViewGroup {
    private static final int SIDE_MARGIN = 10;
    private static final int TEXT_MARGIN = 10;

    public ToolsTab(Context context) {
        super(context);
    }

    public ToolsTab(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public ToolsTab(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * 本方法适用于onMeasure已经执行之后， getMeasuredWidth()在layout时就可以拿到该控件的宽度和高度
     * 此后可以通过getMeasuredWidth和getMeasuredHeight获得控件的宽度和高度；
     *
     * @param changed 当控件的尺寸、位置发生变化时，changed为true，否则为false
     * @param l 该view相对于父view的左边缘距离
     * @param t 该view相对于父view的上边缘距离
     * @param r 该view相对于父view的右边缘距离
     * @param b 该view相对于父view的下边缘距离
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        int width = r - l;
        int row = 1;
        int startX = SIDE_MARGIN;

        for (int i = 0; i < childCount; i++) {
            Button button = (Button) this.getChildAt(i);
            // 8 is View.GONE; such children take no space in the layout.
            if (button.getVisibility() == 8)
                continue;
            int buttonWidth = button.getMeasuredWidth();
            int buttonHeight = button.getMeasuredHeight();
            // startX becomes this button's right edge. For example, with a width of 300 and
            // buttons 100 wide, the first lands at 10 to 110, the second at 120 to 220, and the
            // third would end at 330, so it wraps to row 2 at 10 to 110.
            startX += buttonWidth + SIDE_MARGIN;

            if (startX > width) {
                row++;
                startX = buttonWidth + SIDE_MARGIN;
            }
            // startY is the bottom edge of the row, so row 1 starts TEXT_MARGIN below the top.
            int startY = (TEXT_MARGIN + buttonHeight) * row;
            // The first child is shifted left by SIDE_MARGIN so it starts at the side margin, and
            // startX is pulled back to match its right edge.
            if (i == 0) {
                button.layout(startX - buttonWidth - SIDE_MARGIN, startY - buttonHeight, startX
                        - SIDE_MARGIN, startY);
                startX -= SIDE_MARGIN;
            } else {
                button.layout(startX - buttonWidth, startY - buttonHeight, startX, startY);
            }
        }
    }

    /**
     * @param widthMeasureSpec 水平方向上的信息
     * @param heightMeasureSpec 垂直方向上的信息
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured width is the spec size minus both side margins.
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - SIDE_MARGIN - SIDE_MARGIN;
        int childCount = this.getChildCount();
        int row = 1;
        int screenMargin = 0;
        int ll = 0;
        for (int i = 0; i < childCount; i++) {
            Button button = (Button) this.getChildAt(i);
            if (button.getVisibility() == 8)
                continue;
            // measure(0, 0) passes UNSPECIFIED specs, so each button takes its natural size
            // whatever the parent allows.
            button.measure(0, 0);
            int buttonWidth = button.getMeasuredWidth();
            int buttonHeigth = button.getMeasuredHeight();
            ll += buttonWidth + TEXT_MARGIN;
            if (ll > width) {
                row++;
                ll = buttonWidth + TEXT_MARGIN;
            }
            // Height is taken from the most recent visible child's height times the row count, so
            // it assumes buttons of equal height.
            screenMargin = (buttonHeigth + TEXT_MARGIN) * row;
        }

        // An extra TEXT_MARGIN leaves space below the last row.
        screenMargin += TEXT_MARGIN;
        setMeasuredDimension(width, screenMargin);
    }
}
