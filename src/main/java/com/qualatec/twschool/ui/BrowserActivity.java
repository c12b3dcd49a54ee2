/*
 * Shows a web page given by the browser_url extra in a ProgressWebView, with a title bar that
 * mirrors the page title and a bottom toolbar for back, forward, reload and opening the page in
 * the system browser. initView wires the clicks, a double-tap gesture that slides the toolbar out
 * and back, the progress listener and MyWebViewClient; initData turns on JavaScript and zoom and
 * loads the URL. Two URL patterns are intercepted and opened as native screens. The saved app
 * cookie is set for pages whose host matches the starting URL, and the web view's lifecycle
 * follows the activity.
 */
package com.qualatec.twschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.GradeListBean;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.ProgressWebView;

import java.lang.ref.WeakReference;

public class BrowserActivity extends BaseFragmentActivity implements
		ProgressWebView.OnProgressWebViewListener {

	/**
	 * Intent extra key for the starting URL, read by initData.
	 */
	public static final String EXTRA_BROWSER_URL = "browser_url";
    private static final String TAG = BrowserActivity.class.getName();
    /**
     * Null when the extra is missing; onUrlLoading checks for that, and the system-browser action
     * falls back to it when the web view reports no URL.
     */
    private String mCurrentUrl;

    @Bind(R.id.tv_center) TextView tvCenter;
    @Bind(R.id.go_back) ViewGroup goBack;
    @Bind(R.id.container) RelativeLayout container;
    @Bind(R.id.webview) ProgressWebView webview;
    @Bind(R.id.browser_back) ImageView browserBack;
    @Bind(R.id.browser_forward) ImageView browserForward;
    @Bind(R.id.browser_refresh) ImageView browserRefresh;
    @Bind(R.id.browser_system_browser) ImageView browserSystemBrowser;
    @Bind(R.id.browser_bottom) LinearLayout browserBottom;
    //ToolBar显示隐藏动画
    private Animation animBottomIn;
    private Animation animBottomOut;
    /**
     * Counts double taps starting at 1: the first tap (odd) plays the slide-out animation, the
     * second (even) slides the toolbar back in, and so on.
     */
    private int DOUBLE_CONUT=1;
    private CookieManager cookie;


    @Override
    public void initView() {
        super.initView();
        browserBack.setOnClickListener(this);
        browserForward.setOnClickListener(this);
        browserRefresh.setOnClickListener(this);
        browserSystemBrowser.setOnClickListener(this);
        goBack.setOnClickListener(this);
        cookie=CookieManager.getInstance();

        // Declared final so the anonymous touch listener below can use it.
        final GestureDetector gestureDetector = new GestureDetector(this, new MyGestureListener());
        //动画
        animBottomIn = AnimationUtils.loadAnimation(BrowserActivity.this,R.anim.anim_in_from_bottom);
        animBottomOut = AnimationUtils.loadAnimation(BrowserActivity.this,R.anim.anim_out_to_bottom);
        // 传递手势操作
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The detector's result is returned, so touches it does not consume still reach
                // the WebView's own handling.
                return gestureDetector.onTouchEvent(event);
            }
        });

        webview.setOnProgressWebViewListener(this);
        webview.setWebViewClient(new MyWebViewClient(this));

    }

    public class MyWebViewClient extends WebViewClient {
        private final WeakReference<Activity> mContextWeakReference;

        public MyWebViewClient(final Activity activity) {
            mContextWeakReference = new WeakReference<>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView,
                                                final String url) {
            // Returning true for an empty URL cancels that load.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            TLog.analytics(TAG,url);
            // Such a URL is handled natively: gradeId and gradeName become a grade stored as JSON
            // under key_grade, the course filter opens with subjectId, and this browser finishes;
            // for example gradeId=3 and subjectId=5 store grade 3 and open the filter for subject
            // 5.
            if(url.contains("filtrate_page_1_1_0")) {
                GradeListBean.ResultBean.ListBean gradeBean = new GradeListBean.ResultBean.ListBean();
                gradeBean.setId(Uri.parse(url).getQueryParameter("gradeId"));
                gradeBean.setName(Uri.parse(url).getQueryParameter("gradeName"));
                AppContext.set("key_grade", AppContext.getGson().toJson(gradeBean));
                UIHelper.showCourseFilterActivity(BrowserActivity.this, Uri.parse(url)
                        .getQueryParameter("subjectId"));
                BrowserActivity.this.finish();
            } else if(url.contains("online_class_introduce")) {
                try {
                    // A missing or non-numeric courseId throws NumberFormatException, and
                    // returning false then lets the WebView load the URL itself.
                    final int onlieCourseId = Integer.parseInt(Uri.parse(url)
                            .getQueryParameter("courseId"));
                    UIHelper.goToOnlieDoubleCourseDetail(mContext, onlieCourseId, 2);
                } catch (NumberFormatException e) {
                    return false;
                }
            } else {
                // All other URLs load in the WebView as usual.
                return false;
            }
            // Intercepted URLs return true so the WebView does not also load them.
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
        }
    }

    @Override
    public void initData() {
        super.initData();
        final WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);
        //打开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置js
        mWebSettings.setJavaScriptEnabled(true);
        // May be null if the extra was not supplied.
        mCurrentUrl = getIntent().getStringExtra(EXTRA_BROWSER_URL);
        webview.loadUrl(mCurrentUrl);
    }

    @Override
    public void onResume() {
        TLog.analytics(TAG, "onResume");
        super.onResume();
        // Pauses and resumes the web view's processing in step with the activity.
        webview.onResume();
    }

    @Override
    public void onPause() {
        TLog.analytics(TAG, "onPause");
        super.onPause();
        webview.onPause();
    }

    @Override
    public void onDestroy() {
        TLog.analytics(TAG, "onDestroy");
        if (webview != null) {
            // The web view is hidden, detached from container and emptied before destroy, so the
            // destroyed view is no longer part of the layout.
            webview.getSettings().setBuiltInZoomControls(true);
            webview.setVisibility(View.GONE);
            container.removeView(webview);
            webview.removeAllViews();
            webview.destroy();
        }
        super.onDestroy();

    }


    @Override
    public void onBackPressed() {
        // Back first walks the page history and finishes only when there is none left.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            goBack();
        }
    }

    /**
     * 返回
     */
    protected void goBack() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                goBack();
                break;
            case R.id.browser_back:
                webview.goBack();
                break;
            case R.id.browser_forward:
                webview.goForward();
                break;
            case R.id.browser_refresh:
                // Reload requests the web view's current URL again.
                webview.loadUrl(webview.getUrl());
                break;
            case R.id.browser_system_browser:
                try {
                    // Falls back to the starting URL when the web view has none; any exception,
                    // such as no app able to handle the intent, shows an address-error toast
                    // instead.
                    Uri uri = Uri.parse(webview.getUrl() != null ? webview.getUrl() : mCurrentUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast("网页地址错误");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUrlLoading(WebView view, String url) {
        //开始加载网页时要做的工作
        String host = Uri.parse(url).getHost();
        // The cookie is set only when the host matches the starting URL's host, ignoring case, so
        // hosts "Abc" and "abc" match, while other hosts and URLs without a host get nothing.
        if (host != null && mCurrentUrl != null
                && host.equalsIgnoreCase(Uri.parse(mCurrentUrl).getHost())) {
            cookie.setCookie(url, AppContext.getInstance().getProperty("cookie"));
        }
    }

    @Override
    public void onUrlFinished(WebView view, String url) {
        //加载完成时要做的工作
    }

    @Override
    public void onWebIcon(WebView webview, Bitmap icon) {
        //WebView的图标

    }

    @Override
    public void onWebTitle(WebView webview, String title) {
        //WebView的标题
        tvCenter.setText(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Even counts slide the toolbar in, odd counts slide it out.
            if(DOUBLE_CONUT%2==0){
                browserBottom.startAnimation(animBottomIn);
            } else {
                browserBottom.startAnimation(animBottomOut);
            }
            DOUBLE_CONUT=DOUBLE_CONUT+1;
            // The parent's result is returned, so the tap is not reported as consumed.
            return super.onDoubleTap(e);
        }
    }
}
