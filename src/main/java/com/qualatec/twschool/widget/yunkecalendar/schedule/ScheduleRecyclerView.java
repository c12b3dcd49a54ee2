/*
 * A RecyclerView for the day's courses that installs its own vertical LinearLayoutManager and
 * reports whether it is at its top, which ScheduleLayout uses for both pull-to-refresh and
 * collapse or expand.
 */
package com.qualatec.twschool.widget.yunkecalendar.schedule;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 课程表下方的当天课程列表. 自带竖直的LinearLayoutManager, 调用方只需设置adapter.
 */
public class ScheduleRecyclerView extends RecyclerView {

    public ScheduleRecyclerView(Context context) {
        this(context, null);
    }

    public ScheduleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // No overscroll glow or stretch at either end.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 列表是否已在最顶部(不能再往下拉)
     */
    public boolean isScrollTop() {
        // canScrollVertically(-1) is false when nothing is above, including when all content fits
        // on screen.
        return !canScrollVertically(-1);
    }
}
