// Small replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served): refresh and load-more callbacks in one listener.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
