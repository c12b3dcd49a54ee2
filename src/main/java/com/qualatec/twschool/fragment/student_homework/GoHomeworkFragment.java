/*
 * Shows one homework question in a WebView and, when the question has an attached image, a panel
 * with that image. The fragment loads a fixed local HTML template, and MyWebViewClient waits for
 * that page to finish before it rewrites the question's HTML and passes it to the page's init
 * function as an escaped JavaScript string. The question first comes from the serialized bean in
 * the arguments. refreshUI later swaps in another entry from the host activity's status list and
 * records that entry as the activity's current position. The host must be a GoHomeworkActivity,
 * because onCreateView casts to it and the action button forwards to its selectPic.
 */
package com.qualatec.twschool.fragment.student_homework;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.student_homework.HomeworkStatusBean;
import com.qualatec.twschool.ui.student_homework.GoHomeworkActivity;

import java.util.Locale;

public class GoHomeworkFragment extends Fragment implements View.OnClickListener {

    public static final String BUNDLE_CONTENT = "content";

    private WebView webView;
    private ImageView imageView;
    private RelativeLayout rlFix;
    /**
     * Starts as an empty bean so it is non-null when no arguments are set; an argument bundle
     * without the key replaces it with null.
     */
    private HomeworkStatusBean bean = new HomeworkStatusBean();
    private GoHomeworkActivity activity;

    /**
     * Created once and then reused; its content is updated before each template load so that
     * onPageFinished injects the current question.
     */
    private MyWebViewClient mMyWebViewClient;
    private ScrollView scrollView;

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_homework_go, null);
        webView = (WebView) view.findViewById(R.id.webView);
        TextView tvAction = (TextView) view.findViewById(R.id.tvAction);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        rlFix = (RelativeLayout) view.findViewById(R.id.rl_fix);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        tvAction.setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //显示放大缩小 controler
        webSettings.setUseWideViewPort(true); //支持viewport
        webSettings.setDomStorageEnabled(true);//开启本地DOM存储
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //作用于5.0以上
            webSettings.setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
        activity = (GoHomeworkActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            bean = (HomeworkStatusBean) arguments.getSerializable(BUNDLE_CONTENT);
        }

        // With a null bean this block is skipped and no question content is handed to a client
        // here.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.img)) {
                rlFix.setVisibility(View.VISIBLE);
            } else {
                rlFix.setVisibility(View.GONE);
            }

            if (mMyWebViewClient == null) {
                mMyWebViewClient = new MyWebViewClient(bean.content);
                webView.setWebViewClient(mMyWebViewClient);
            } else {
                mMyWebViewClient.setData(bean.content);
            }
        }
        // Loading the template triggers onPageFinished, which is where the question content
        // actually reaches the page.
        webView.loadUrl("file:///android_asset/question_template/view2.html");
        return view;
    }

    /**
     * Stores the bean in the arguments so that onCreateView reads it back under BUNDLE_CONTENT.
     */
    public static GoHomeworkFragment newInstance(HomeworkStatusBean data) {
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_CONTENT, data);
        GoHomeworkFragment mFragment = new GoHomeworkFragment();
        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * Switches to the entry at position in the activity's listStatus and stores position as the
     * activity's currentPosition. It then reloads the template so onPageFinished injects the new
     * content. Any exception thrown here is caught and only printed.
     */
    public void refreshUI(int position) {
        try {
            if (activity != null) {
                activity.currentPosition = position;
                bean = activity.listStatus.get(position);

                if (!TextUtils.isEmpty(bean.img)) {
                    rlFix.setVisibility(View.VISIBLE);
                } else {
                    rlFix.setVisibility(View.GONE);
                }

                if (mMyWebViewClient == null) {
                    mMyWebViewClient = new MyWebViewClient(bean.content);
                    webView.setWebViewClient(mMyWebViewClient);
                } else {
                    mMyWebViewClient.setData(bean.content);
                    webView.setWebViewClient(mMyWebViewClient);
                }
                webView.loadUrl("file:///android_asset/question_template/view2.html");
                final String uri = "file://" + bean.img;
                ImageLoader.getInstance().displayImage(uri, imageView);
            } else {
                Toast.makeText(getActivity(), "错误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String toJsStringContent(String s) {
        StringBuilder sb = new StringBuilder(s.length() * 2);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAction:
                activity.selectPic();
                break;
        }
    }

    /**
     * Holds the question HTML and pushes it into the template once loading ends; setData only
     * changes what the next finished load injects.
     */
    private class MyWebViewClient extends WebViewClient {

        private String content;

        public void setData(String content) {
            this.content = content;
        }

        MyWebViewClient(String content) {
            this.content = content;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Rewrites protocol-relative image sources to http, turns apostrophes into an HTML
            // entity and makes each img fit the view width. replaceAll treats its first argument
            // as a regular expression, and none of these patterns contains a special character, so
            // each matches literally.
            String html = content.replaceAll("src=\"//", "src=\"http://");
            html = html.replaceAll("'", "&#39;");
            html = html.replaceAll("<img", "<img style=\"max-width:100%;height:auto\" ");
            // Calls the page's JavaScript init function with the escaped HTML as its single string
            // argument.
            webView.loadUrl("javascript:init('" + toJsStringContent(html) + "')");
        }
    }
}
