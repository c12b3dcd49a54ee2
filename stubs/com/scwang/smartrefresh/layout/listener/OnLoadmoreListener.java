// Small replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served): pull-up load-more callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    /**
     * 进入加载更多状态时调用；数据取回后调用 refreshlayout.finishLoadmore() 结束。
     */
    void onLoadmore(RefreshLayout refreshlayout);
}
