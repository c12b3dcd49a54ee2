/*
 * Shows a web page inside a fragment, with a progress bar, pull-to-refresh and a placeholder
 * layout for the loading and error states. initView wires both the refresh gesture and a
 * placeholder click to reload the web view, and shows the loading placeholder. It also registers a
 * listener whose callbacks switch between the error, progress and loaded states. setUrl should be
 * called before loadUrl, which loads the page only on its first call while isFirst is true.
 */
package com.qualatec.twschool.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.XiaoWoWebView;

//自定义webview容器Fragment
public class WebFragment extends CommonFragment{
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.web_view)
    XiaoWoWebView webView;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.emptyLayout)
    EmptyLayout emptyLayout;

    private String url;
    /**
     * Cleared by loadUrl; setting it back to true lets the next loadUrl call load the page again.
     */
    public boolean isFirst=true;//标记是否第一次访问页面

    public void setUrl(String url){
        this.url=url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        // onLoadProgress passes its value straight to setProgress, so that value is read against
        // this maximum of 100.
        progressBar.setMax(100);//页面加载进度条
        swipeRefreshLayout.setColorSchemeResources(R.color.main_12b7f5);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();//刷新页面
            }
        });
        //加载无网络,或者点击加载图标进行刷新
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                webView.reload();//刷新页面
                // Puts the placeholder back into the loading state so the error view does not stay
                // up while the page reloads.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
        });
        emptyLayout.setVisibility(View.VISIBLE);//默认显示加载图标
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);//默认显示加载图标
        //设置web加载监听
        webView.setOnXiaoWoWebViewListener(new XiaoWoWebView.OnXiaoWoWebViewListener() {
            @Override
            public void onError() {
                // Load callbacks can arrive after unbind has cleared the bound fields, hence the
                // null checks in each callback.
                if(emptyLayout!=null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
            @Override
            public void onLoadOk() {
                // 视图可能已解绑，控件为null时不处理
                if(progressBar!=null&&emptyLayout!=null&&swipeRefreshLayout!=null ) {
                    // On success the placeholder is hidden, the progress bar is hidden and any
                    // pull-to-refresh spinner is stopped.
                    emptyLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.INVISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onLoadProgress(int newProgress) {
                if(progressBar!=null) progressBar.setProgress(newProgress);//设置加载进度
            }

            @Override
            public void onStart() {
                if(progressBar!=null) progressBar.setVisibility(View.VISIBLE);//显示加载条
            }

        });

     }

    /**
     * 开始加载web页面,仅加载一次.
     */
    public void loadUrl(){
        // A second call does nothing, even if setUrl changed url in between.
        if(isFirst){
            isFirst=false;
            Log.d("wyz", "访问地址:" + url);
            // url is still null here if setUrl was never called.
            webView.loadUrl(url);
        }
    }

}
