// Small replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): row child-view click listener added with RecyclerView.addOnItemTouchListener.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 点中行内用 BaseViewHolder.addOnClickListener 登记过的子控件时回调
 * SimpleOnItemChildClick(adapter, 该子控件, 数据位置)。
 */
public abstract class OnItemChildClickListener extends SimpleClickListener {

    public abstract void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onItemTap(BaseQuickAdapter adapter, View itemView, View childView, int position) {
        if (childView != null) {
            SimpleOnItemChildClick(adapter, childView, position);
        }
    }
}
