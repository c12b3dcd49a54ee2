// Small replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served): pull-down refresh callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /**
     * 进入刷新状态时调用；数据取回后调用 refreshlayout.finishRefresh(...) 结束。
     */
    void onRefresh(RefreshLayout refreshlayout);
}
