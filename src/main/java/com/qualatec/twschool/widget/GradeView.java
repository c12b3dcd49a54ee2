/*
 * Builds and lays out a titled grid of grade choices. initView adds a title TextView as child 0,
 * then one inflated item per grade, so every child after the first is a grid cell. onMeasure and
 * onLayout rely on that order: the title spans the top and the cells follow in rows of column
 * (three) equal-width slots. A tap on a cell reports its index and grade to the
 * OnGradeItemClickListener and restyles that cell.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.GetGradeResult;

public class GradeView extends ViewGroup {
    /**
     * Number of cells per row, shared by measuring and layout.
     */
    private int column = COLUMN_COUNT;
    public static final int COLUMN_COUNT = 3;
    private OnGradeItemClickListener onGradeItemClickListener;

    public GradeView(Context context) {
        this(context, null);
    }

    public GradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call appends a title and the cells for resultBean.list. Nothing added earlier is
     * removed.
     */
    public void initView(final GetGradeResult.ResultBean resultBean) {
        TextView textView = new TextView(getContext());
        textView.setText(resultBean.name);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        textView.setTextColor(getResources().getColor(R.color.main_black));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        int left = (int) getResources().getDimension(R.dimen.x40);
        int top = (int) getResources().getDimension(R.dimen.y30);
        int bottom = (int) getResources().getDimension(R.dimen.y10);
        textView.setPadding(left, top, 0, bottom);
        addView(textView);
        for (int i = 0; i < resultBean.list.size(); i++) {
            View view = inflate(getContext(), R.layout.view_grade_item, null);
            final TextView tvGrade = (TextView) view.findViewById(R.id.tv_grade);
            tvGrade.setText(resultBean.list.get(i).name);

            // Copied to a final local so the anonymous listener reports this cell's own index.
            final int finalI = i;
            tvGrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onGradeItemClickListener != null) {
                        onGradeItemClickListener.onGradeItemClick(v, finalI, resultBean.list.get(finalI));
                    }
                    // The tapped cell turns blue with white text after the listener has run.
                    tvGrade.setBackgroundResource(R.drawable.rect_btn_blue);
                    tvGrade.setTextColor(Color.WHITE);
                }
            });
            addView(view);
        }
    }

    public void setOnGradeItemClickListener(OnGradeItemClickListener listener) {
        onGradeItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        View subView = getChildAt(1);
        View titleView = getChildAt(0);

        for (int i = 0; i < count; i++) {
            View childAt = getChildAt(i);
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
        }

        // Rounds the cell count up to whole rows. For 7 cells, 7 / 3 = 2 with remainder 1, giving
        // 3 rows; 6 cells give exactly 2.
        int rows = (count - 1) % column == 0 ? (count - 1) / column : (count - 1) / column + 1;
        // The height assumes every cell is as tall as the first cell, child 1. The width takes the
        // full size offered by the parent spec.
        int totalHeight = (titleView == null ? 0 : titleView.getMeasuredHeight())
                + (subView == null ? 0 : rows * subView.getMeasuredHeight());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount() - 1;
        View childAt = getChildAt(0);
        if (childAt == null) {
            return;
        }
        int totalHeight = childAt.getMeasuredHeight();
        childAt.layout(0, 0, childAt.getMeasuredWidth(), totalHeight);
        // Each cell gets a third of the width. For example, 900 px gives 300 px slots at left 0,
        // 300 and 600.
        int width = getMeasuredWidth() / column;
        int left = 0;
        for (int i = 0; i < count; i++) {
            childAt = getChildAt(i + 1);
            // A new row starts at cell 3, 6, 9 and so on: the row top moves down by that cell's
            // height and left returns to 0. Cells 0 to 2 sit directly under the title.
            if (i > column - 1 && i % column == 0) {
                totalHeight += childAt.getMeasuredHeight();
                left = 0;
            }
            childAt.layout(left, totalHeight, left + width, totalHeight + childAt.getMeasuredHeight());
            left += width;
        }
    }

    public interface OnGradeItemClickListener {
        void onGradeItemClick(View view, int index, GetGradeResult.GradeBean data);
    }
}
