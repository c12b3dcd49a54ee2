/*
 * A BrowserActivity started with its own title and URL extras. initData copies the URL into the
 * extra the parent reads, lets the parent load the page, then sets a fixed title if one was given.
 * onWebTitle passes page titles on only when no fixed title exists.
 */
package com.qualatec.twschool.ui;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * 通用网页界面(如课程详情里的练习页): 标题和地址由启动方传入.
 * 浏览、前进后退、刷新等功能沿用BrowserActivity; 传了标题时标题栏固定显示该标题,
 * 否则显示网页自己的标题.
 */
public class CommonWebViewActivity extends BrowserActivity {

    public static final String EXTRA_TITLE = "course_detail_exercise_title";
    public static final String EXTRA_URL = "course_detail_exercise_url";

    private String mTitle;

    @Override
    public void initData() {
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // BrowserActivity从EXTRA_BROWSER_URL读取地址
        getIntent().putExtra(EXTRA_BROWSER_URL, getIntent().getStringExtra(EXTRA_URL));
        // The copy must happen before this call, and the title is set after it so that whatever
        // the parent writes to tvCenter is replaced.
        super.initData();
        if (!TextUtils.isEmpty(mTitle)) {
            tvCenter.setText(mTitle);
        }
    }

    @Override
    public void onWebTitle(WebView webview, String title) {
        // With a fixed title, titles reported by the page are ignored.
        if (TextUtils.isEmpty(mTitle)) {
            super.onWebTitle(webview, title);
        }
    }
}
