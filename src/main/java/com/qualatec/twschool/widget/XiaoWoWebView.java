/*
 * WebView preset for the app's pages that also routes link clicks and reports load state. Links
 * accepted by StringUtil.isUrl either open the video player, are ignored, or load in this view;
 * the WebView never navigates on its own. A page start clears an error flag, a received error sets
 * it, and when progress reaches 100 the listener gets onLoadOk, then onError if the flag is set.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.UIHelper;

/**
 * 自定义WebView
 */

public class XiaoWoWebView extends WebView {

    /**
     * Assigned in initWebView, which the constructor runs before the clients are attached, so
     * onPageFinished finds it set.
     */
    private WebSettings webSettings;
    private OnXiaoWoWebViewListener listener;
    /**
     * Set by onReceivedError and cleared by onPageStarted; read only when progress reaches 100.
     */
    private boolean isError = false;

    public XiaoWoWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
        initWebViewListener();
    }

    public XiaoWoWebView(Context context) {
        this(context,null);
    }

    public XiaoWoWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initWebViewListener() {
        this.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//点击连接重新控制返回的条件  是否应用中断url访问
                // Because this method returns true for every URL, it decides all navigation;
                // strings failing isUrl are dropped.
                if(StringUtil.isUrl(url)){
                    if(url.contains("course.plan.play")){//处理跟进url进行跳转播放界面需要获取唯一标识符
                        // The last path segment is the id, e.g. a URL ending in
                        // /course.plan.play/abc123 passes abc123 and an empty second argument.
                        String uuid = url.substring(url.lastIndexOf("/")+1);//截取uuid唯一标识符
                        UIHelper.showPlayVideoActivity(getContext(),uuid,"");
                    }else if(url.contains("course.info.show")){

                    }else if(url.contains("index.teacherblog.entry")){//跳转进入webView
                        String item = url.substring(url.lastIndexOf("/")+1);
                        loadUrl(url);
                    }else{
                        loadUrl(url);
                    }
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isError = false;
                if(listener != null){
                    listener.onStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with initWebView: below API 19 images are held back while the page loads
                // and enabled once it finishes.
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isError = true;
            }
        });
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {//设置加载百分比
                if(listener != null){
                    listener.onLoadProgress(newProgress);
                    // At 100 the listener gets onLoadOk, and onError too if an error arrived since
                    // the page started.
                    if(newProgress == 100){
                        listener.onLoadOk();
                        if(isError == true){
                            //加载出错时反馈
                            listener.onError();
                        }

                    }
                }
            }
        });
    }

    /**
     * 初始化WebView设置
     */
    private void initWebView() {
        webSettings = this.getSettings();//支持页面的javaScript脚本正常执行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//启用HTML5 DOM Storage
        webSettings.setPluginState(WebSettings.PluginState.ON);//启用插件
        webSettings.setLoadWithOverviewMode(true); // 页面缩放至适合屏幕大小
        //解决页面过小问题
        webSettings.setUseWideViewPort(true);  // 缩放比
        this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);  // 滚动条覆盖在内容内部
        //数据库存储启用
        webSettings.setDatabaseEnabled(true);
        // App-private directory named database, used as the geolocation database path.
        String dir = this.getContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //启用定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);
        //API 19以下不自动加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, compatibility mode lets a secure page load some insecure resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public void setOnXiaoWoWebViewListener(OnXiaoWoWebViewListener listener){
        this.listener = listener;
    }

    /**
     * 加载状态监听器
     */
    public interface OnXiaoWoWebViewListener{
        void onStart();
        void onLoadOk();
        void onError();
        void onLoadProgress(int newProgress);
    }
}
