// Small replacement for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): row click listener added with RecyclerView.addOnItemTouchListener.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 点中 BaseQuickAdapter 的一个数据行时回调 SimpleOnItemClick(adapter, 行视图, 数据位置)。
 * 点中用 addOnClickListener 登记的子控件时不回调（那是 OnItemChildClickListener 的事）。
 */
public abstract class OnItemClickListener extends SimpleClickListener {

    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    void onItemTap(BaseQuickAdapter adapter, View itemView, View childView, int position) {
        if (childView == null) {
            SimpleOnItemClick(adapter, itemView, position);
        }
    }
}
