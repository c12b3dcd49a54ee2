// Small replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served): the layout class named in XML; all behaviour is in api.RefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 下拉刷新、上拉加载的布局。布局文件里既有写 SmartRefreshLayout 的，也有直接写
 * api.RefreshLayout 的，所以实现放在 RefreshLayout 里，这里只是同一个控件的另一个名字。
 */
public class SmartRefreshLayout extends RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
