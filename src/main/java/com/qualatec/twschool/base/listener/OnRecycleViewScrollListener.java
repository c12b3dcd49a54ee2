/*
 * Scroll listener that triggers loading at the end of the list; the subclass only supplies
 * onLoadMore.
 */
package com.qualatec.twschool.base.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 滑动停止时，若最后一个可见项是最后一项（通常是加载更多的底部栏），调用 onLoadMore。
 */
public abstract class OnRecycleViewScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Each stop with the last item visible calls onLoadMore again, so subclasses must guard
        // against duplicate loads.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (!(layoutManager instanceof LinearLayoutManager) || adapter == null) {
                return;
            }
            int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // Example: with 21 items lastVisible must be 20; an empty adapter never triggers.
            if (adapter.getItemCount() > 0 && lastVisible == adapter.getItemCount() - 1) {
                onLoadMore();
            }
        } catch (Exception e) {
            // Any exception, including one from onLoadMore, is printed and swallowed here.
            e.printStackTrace();
        }
    }

    public abstract void onLoadMore();
}
