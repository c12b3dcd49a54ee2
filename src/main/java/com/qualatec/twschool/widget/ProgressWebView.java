package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * WebView with a thin loading bar along its top edge. The bar follows the page's load progress
 * and hides at 100%.
 * <p>
 * The listener hears: onUrlLoading just before each loadUrl (so cookies can be set for that
 * address), onUrlFinished when a page reaches 100%, and the page's icon and title. These come
 * from loadUrl and from the view's own WebChromeClient, so a WebViewClient set by the screen does
 * not take them away.
 */
public class ProgressWebView extends WebView {

    public interface OnProgressWebViewListener {
        void onUrlLoading(WebView view, String url);

        void onUrlFinished(WebView view, String url);

        void onWebIcon(WebView view, Bitmap icon);

        void onWebTitle(WebView view, String title);
    }

    private ProgressBar mProgressBar;
    private OnProgressWebViewListener mListener;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        ClipDrawable progress = new ClipDrawable(new ColorDrawable(Color.parseColor("#07b971")),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new android.graphics.drawable.Drawable[]{
                new ColorDrawable(Color.TRANSPARENT), progress});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        mProgressBar.setProgressDrawable(layers);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        mProgressBar.setVisibility(View.GONE);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    mProgressBar.setVisibility(View.GONE);
                    if (mListener != null) {
                        mListener.onUrlFinished(view, view.getUrl());
                    }
                } else {
                    if (mProgressBar.getVisibility() != View.VISIBLE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                if (mListener != null) {
                    mListener.onWebIcon(view, icon);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mListener != null) {
                    mListener.onWebTitle(view, title);
                }
            }
        });
    }

    public void setOnProgressWebViewListener(OnProgressWebViewListener listener) {
        this.mListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        if (mListener != null) {
            mListener.onUrlLoading(this, url);
        }
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar is a child of the web view and would scroll away with the page; keep it at the
        // visible top edge.
        LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
