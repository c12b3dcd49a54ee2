/*
 * Shows one homework question inside the pager. It displays the question's number as index/size,
 * the question HTML in a WebView, the student's last answer image and a correction status label,
 * plus a voice comment played through MusicDialog when there is one. setData must run before the
 * view is created: initView calls upView, which does nothing while the question is null. The
 * WebView first loads a local template, and MyWebViewClient then passes the question content into
 * it through a JavaScript call.
 */
package com.qualatec.twschool.ui.study_homework_display.modification;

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
import com.qualatec.twschool.bean.HomeWorkModificationResult.ResultBean.QuestionArrBean;
import com.qualatec.twschool.ui.study_homework_display.correct.dialog.MusicDialog;
import com.qualatec.twschool.util.UIHelper;

public class ModificationFragment extends CommonFragment {

    TextView tvTitleNum;
    private QuestionArrBean questionArrBean;
    private int size;
    private int index;
    private MyWebViewClient mMyWebViewClient;
    private ImageView iv_img;
    private WebView webView;
    private View tv_go_history_work;
    private View btn_change;
    private View tv_answer_sheet;
    private TextView tv_time;
    private MusicDialog musicDialog;
    private View ll_player_voice;
    private TextView tv_hint;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homework_modification;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_answer_sheet:
                ((ModificationActivity)getActivity()).showCorrectDialog(questionArrBean);
                break;
            case R.id.tv_go_history_work:
                // Integer.parseInt throws NumberFormatException unless all three ids are decimal
                // integer strings.
                UIHelper.goHistoryCorrectActivity(getActivity(),Integer.parseInt(questionArrBean.getFk_homework()),Integer.parseInt(questionArrBean.getPk_question_student()),Integer.parseInt(questionArrBean.getPk_homework_student()));
                break;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        iv_img= (ImageView) view.findViewById(R.id.iv_img);
        webView= (WebView) view.findViewById(R.id.web_view);
        tvTitleNum = (TextView) view.findViewById(R.id.tv_title_num);
        tv_go_history_work = view.findViewById(R.id.tv_go_history_work);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_hint= (TextView) view.findViewById(R.id.tv_hint);
        btn_change= view.findViewById(R.id.btn_change);
        tv_answer_sheet= view.findViewById(R.id.tv_answer_sheet);
        ll_player_voice= view.findViewById(R.id.ll_player_voice);

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setDisplayZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBlockNetworkImage(false);

        // Mixed content mode exists only from API 21. ALWAYS_ALLOW lets the page load http
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        tv_answer_sheet.setOnClickListener(this);
        tv_go_history_work.setOnClickListener(this);
        btn_change.setOnClickListener(this);

        // Fills the views now, which is why setData has to be called before the view exists.
        upView();

        musicDialog=new MusicDialog(getActivity());

        ll_player_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice URL and its length are read from the current question at click time.
                musicDialog.setData(questionArrBean.getLast_correcting_voice(),questionArrBean.getLast_correct_voice_time());
                musicDialog.show();
            }
        });

        if (questionArrBean == null || TextUtils.isEmpty(questionArrBean.getCorrecting_time())){
            tv_go_history_work.setVisibility(View.GONE);
        }else{
            tv_go_history_work.setVisibility(View.GONE);
        }
    }

    public void setData(QuestionArrBean questionArrBean,int size,int index) {
        this.questionArrBean=questionArrBean;
        this.size=size;
        this.index=index;


    }

    public void upView(){
        if (questionArrBean!=null){
            try {
                tvTitleNum.setText(index+"/"+size);
                // Reuses one client and only swaps its content, so the page-finished callback
                // injects the current question.
                if (mMyWebViewClient == null) {
                    mMyWebViewClient = new MyWebViewClient(questionArrBean.getContent());
                    webView.setWebViewClient(mMyWebViewClient);
                } else {
                    mMyWebViewClient.setData(questionArrBean.getContent());
                    webView.setWebViewClient(mMyWebViewClient);
                }
                GN100Image.updateBannerImageView(questionArrBean.getLast_answer_img(), iv_img);

                // The content is not loaded directly. onPageFinished injects it once this template
                // has loaded.
                webView.loadUrl("file:///android_asset/question_template/view2.html");

                String is_correct = questionArrBean.getIs_correct();

                btn_change.setVisibility(View.GONE);

                // Only the exact string "0" means awaiting correction. Any other value, null
                // included, is shown as correct.
                if (TextUtils.equals("0",is_correct)){//待批改
                    tv_hint.setText("待批改");
                    tv_hint.setBackgroundResource(R.drawable.rect_bg_fac441);
                }else {//已批改
                    tv_hint.setText("正确");
                    tv_hint.setBackgroundResource(R.drawable.rect_bg_62c5a2);
                }


                // The voice row is shown only when a voice comment URL exists.
                if (TextUtils.isEmpty(questionArrBean.getLast_correcting_voice())){
                    ll_player_voice.setVisibility(View.GONE);
                }else{
                    ll_player_voice.setVisibility(View.VISIBLE);

                }

                tv_time.setText(questionArrBean.getLast_correct_voice_time()+"秒");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private class MyWebViewClient extends WebViewClient {
        private String content;

        public void setData(String content) {

            this.content=content;
        }

        MyWebViewClient(String content) {
            this.content=content;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Protocol-relative image sources become http, and single quotes become &#39; so they
            // cannot close the single-quoted JavaScript string below. Images are capped at the
            // page width.
            String replace = content.replaceAll("src=\"//", "src=\"http://").replaceAll("'", "&#39;").replaceAll("<img", "<img style=\"max-width:100%;height:auto\" ");
            // Backslashes are doubled first so the escapes added after them stay single. CR and LF
            // become \r and \n because a JavaScript string literal cannot span lines. % becomes
            // %25 because the javascript: URL is percent-decoded. For example, "it's 5%" reaches
            // init as "it&#39;s 5%".
            replace = replace.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace("%", "%25");
            webView.loadUrl("javascript:init('" + replace + "')");

        }
    }


}
