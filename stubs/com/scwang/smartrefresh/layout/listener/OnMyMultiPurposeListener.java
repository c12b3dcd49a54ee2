// Small replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served): the multi-purpose listener slot; callers only take its refresh callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 由 RefreshLayout.setOnMultiPurposeListener 设置，与 OnRefreshListener 各占一个位置，
 * 进入刷新状态时两者都会收到 onRefresh。
 */
public interface OnMyMultiPurposeListener {

    void onRefresh(RefreshLayout refreshlayout);
}
