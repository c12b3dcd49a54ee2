/*
 * Shows one question of a homework under correction. An HTML template in a WebView renders the
 * question content, an image view shows the last correction, and a hint marks the answer as
 * needing correction or as correct. The host activity supplies the question through setData, and
 * initView then draws it through upView, so setData must come first. Clicks are passed back to the
 * host activity to pick a replacement picture or open the answer sheet, and the history button
 * opens a separate screen.
 */
package com.qualatec.twschool.ui.study_homework_display.correct;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.HomeWorkCorrectResult;
import com.qualatec.twschool.ui.study_homework_display.correct.dialog.MusicDialog;
import com.qualatec.twschool.util.UIHelper;

public class CorrectFragment extends CommonFragment {
    private ImageView iv_img;
    private WebView webView;
    TextView tvTitleNum;
    private TextView tv_time;
    private View btn_change;
    private View tv_answer_sheet;
    private TextView tv_hint;
    private View tv_go_history_work;
    private ImageView iv_correct_work_img;
    private MyWebViewClient mMyWebViewClient;
    private View ll_player_voice;
    private MusicDialog musicDialog;
    private View ll_correct_content;
    private View tv_go_correct_work;
    /**
     * The question on display; upView and every click handler read it, so it must not be null once
     * the view exists.
     */
    private HomeWorkCorrectResult.ResultBean.QuestionArrBean questionArrBean;
    private int index;
    /**
     * index and size only feed the title, drawn as "index/size", for example 3/10.
     */
    private int size;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The cast fails if the fragment is hosted by any activity other than
        // HomeworkCorrectActivity.
        HomeworkCorrectActivity activity = (HomeworkCorrectActivity) getActivity();
        switch (v.getId()) {
            case R.id.btn_change:
                activity.showPictureSelectionDialog(questionArrBean);
                break;
            case R.id.tv_answer_sheet:
                activity.showCorrectDialog(questionArrBean);
                break;
            case R.id.tv_go_history_work:
                // The three ids are held as strings, and Integer.parseInt throws
                // NumberFormatException for any non-numeric or null value.
                UIHelper.goHistoryCorrectActivity(getActivity(), Integer.parseInt(questionArrBean.getFk_homework()), Integer.parseInt(questionArrBean.getPk_question_student()), Integer.parseInt(questionArrBean.getPk_homework_student()));
                break;
            case R.id.tv_go_correct_work:
                activity.showPictureSelectionDialog(questionArrBean);
                break;
        }
    }

    protected int getLayoutId() {
        return R.layout.fragment_homework_correct;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        iv_img = (ImageView) view.findViewById(R.id.iv_img);
        ll_correct_content = view.findViewById(R.id.ll_correct_content);
        tv_go_correct_work = view.findViewById(R.id.tv_go_correct_work);
        iv_correct_work_img = (ImageView) view.findViewById(R.id.iv_correct_work_img);
        webView = (WebView) view.findViewById(R.id.web_view);
        tvTitleNum = (TextView) view.findViewById(R.id.tv_title_num);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        btn_change = view.findViewById(R.id.btn_change);
        tv_answer_sheet = view.findViewById(R.id.tv_answer_sheet);
        ll_player_voice = view.findViewById(R.id.ll_player_voice);
        tv_go_history_work = view.findViewById(R.id.tv_go_history_work);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is required because the question content is injected by calling the
        // template's init function.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        // Mixed content is allowed from API 21 on, so http images load inside the page, including
        // protocol-relative sources rewritten to http.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //设置监听器
        tv_answer_sheet.setOnClickListener(this);
        tv_go_history_work.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        tv_go_correct_work.setOnClickListener(this);
        // Draws the question at once, so setData must already have been called.
        upView();

        musicDialog = new MusicDialog(getActivity());
        ll_player_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                musicDialog.setData(questionArrBean.getLast_correcting_voice(), questionArrBean.getLast_correct_voice_time());
                musicDialog.show();

            }
        });
    }


    /**
     * Only stores the values; nothing is redrawn until upView runs.
     */
    public void setData(HomeWorkCorrectResult.ResultBean.QuestionArrBean questionArrBean, int size, int index) {
        this.questionArrBean = questionArrBean;
        this.size = size;
        this.index = index;
    }
    /**
     * Switches to the corrected state: the change button disappears and the image at the given URL
     * is shown in the correction panel.
     */
    public void upCorrectView(String netImgUrls) {
        btn_change.setVisibility(View.GONE);
        ll_correct_content.setVisibility(View.VISIBLE);
        GN100Image.updateImageView(netImgUrls, iv_correct_work_img);
    }
    public void upView() {
        tv_time.setText(questionArrBean.getLast_correct_voice_time() + "秒");
        tvTitleNum.setText(index + "/" + size);
        // One client is kept and its content replaced, so a repeated upView renders the new
        // question when the template finishes loading.
        if (mMyWebViewClient == null) {
            mMyWebViewClient = new MyWebViewClient(questionArrBean.getContent());
            webView.setWebViewClient(mMyWebViewClient);
        } else {
            mMyWebViewClient.setData(questionArrBean.getContent());
            webView.setWebViewClient(mMyWebViewClient);
        }

        GN100Image.updateBannerImageView(questionArrBean.getLast_correcting_small_img(), iv_img);

        // Loading the template triggers onPageFinished, which injects the content set just above,
        // so the client has to be in place before this call.
        webView.loadUrl("file:///android_asset/question_template/view2.html");

        String is_correct = questionArrBean.getIs_correct();
        // A HOME_WORK_TYPE extra of 2 hides the hint; a missing extra counts as 0 and shows it.
        if (getActivity().getIntent().getIntExtra("HOME_WORK_TYPE", 0) == 2){
            tv_hint.setVisibility(View.GONE);
        }else{
            tv_hint.setVisibility(View.VISIBLE);
        }
        // Only the string "0" means the answer needs correction and offers the change button; any
        // other value, including null, is shown as correct.
        if (TextUtils.equals("0", is_correct)) {
            tv_hint.setText("需订正");
            btn_change.setVisibility(View.VISIBLE);
            tv_hint.setBackgroundResource(R.drawable.rect_bg_fac441);
        } else {
            btn_change.setVisibility(View.GONE);
            tv_hint.setText("正确");
            tv_hint.setBackgroundResource(R.drawable.rect_bg_62c5a2);
        }

        // The voice button appears only when there is a last-correction voice to play.
        if (TextUtils.isEmpty(questionArrBean.getLast_correcting_voice())) {
            ll_player_voice.setVisibility(View.GONE);
        } else {
            ll_player_voice.setVisibility(View.VISIBLE);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        private String content;

        public void setData(String content) {
            this.content = content;
        }

        MyWebViewClient(String content) {
            this.content = content;

        }

        // 模板页加载完后把题目内容交给页面脚本渲染
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            StringBuilder sb = new StringBuilder();
            sb.append(content.replaceAll("src=\"//", "src=\"http://").replaceAll("'", "&#39;").replaceAll("<img", "<img style=\"max-width:100%;height:auto\" "));
            // The content goes into a single-quoted JavaScript literal, so it is escaped first; a
            // raw quote or newline would end the literal and break the call.
            webView.loadUrl("javascript:init('" + toJsStringContent(sb.toString()) + "')");
        }
    }

    /**
     * Escapes a string for use inside a single-quoted JavaScript literal carried in a javascript:
     * URL, and copies ordinary characters unchanged.
     */
    private static String toJsStringContent(String s) {
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    out.append("\\\\");
                    break;
                case '\'':
                    out.append("\\'");
                    break;
                case '"':
                    out.append("\\\"");
                    break;
                // % and # are written as hex escapes so the URL cannot read them as the start of a
                // percent escape or of a fragment; for example 50% becomes 50\x25.
                case '%':
                    out.append("\\x25");
                    break;
                case '#':
                    out.append("\\x23");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                    break;
            }
        }
        return out.toString();
    }

}
