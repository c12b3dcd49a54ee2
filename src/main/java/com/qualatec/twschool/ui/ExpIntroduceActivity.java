/*
 * Shows a web page for the logged-in user inside a WebView, with an EmptyLayout overlay for the
 * loading and error states. initView builds the page address with the user's uid as a query
 * parameter. It loads the page only when a network is available; otherwise it shows the error
 * overlay. The WebViewClient tracks isLoading and isError so that onPageFinished can hide the
 * overlay or switch it to the error state. Tapping the overlay retries the load when none is in
 * progress.
 */
package com.qualatec.twschool.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.widget.EmptyLayout;

public class ExpIntroduceActivity extends BaseFragmentActivity {

    @Bind(R.id.go_back)
    RelativeLayout goBack;

    @Bind(R.id.web_view)
    WebView webView;

    @Bind(R.id.content)
    FrameLayout content;

    /**
     * Created in code and added over the content frame, so it covers the WebView until a page
     * finishes cleanly.
     */
    private EmptyLayout emptyLayout;

    /**
     * isLoading is set between onPageStarted and onPageFinished and stops retry taps from starting
     * a second load. isError marks whether the current load reported an error.
     */
    private boolean isLoading = false;
    private boolean isError = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exp;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        goBack.setOnClickListener(this);


        emptyLayout = new EmptyLayout(getApplicationContext());
        final StringBuilder stringBuilder = new StringBuilder();
        // The uid query parameter ties the page to the logged-in user.
        stringBuilder.append("https://www.school-portal.example/").append("index.rank.rule").append("?");
        String uid = "uid=" + UserManager.getInstance().getLoginUid();
        stringBuilder.append(uid);
        stringBuilder.append("#").append("hide");

        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while a page is still loading.
                if (!isLoading) {
                    webView.loadUrl(stringBuilder.toString());
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                }
            }
        });
        content.addView(emptyLayout);

        // 0 means no network connection
        if (TDevice.getNetworkType() == 0) {

            // Without a connection no load is attempted; the error overlay waits for a tap.
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            webView.loadUrl(stringBuilder.toString());
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        // JavaScript and the wide viewport settings let the page render at mobile width with its
        // scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView instead of opening another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Remembered until onPageFinished, which then keeps the overlay in the error
                // state.
                isError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load clears the error flag and shows the overlay.
                emptyLayout.setVisibility(View.VISIBLE);
                isError = false;
                isLoading = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Clearing isLoading here re-enables retry taps, whether the load succeeded or
                // failed.
                isLoading = false;
                if (!isError) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        });
    }
}
