/*
 * Displays the bundled service-agreement HTML in a WebView with a back button that closes the
 * screen. initView calls the base initView first, then registers the click handler and loads the
 * page from the app's assets.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.widget.EmptyLayout;

public class AgreementActivity extends BaseFragmentActivity {

    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.content)
    FrameLayout content;
    private EmptyLayout emptyLayout;

    private boolean isLoading = false;
    private boolean isError = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.go_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        goBack.setOnClickListener(this);

        webView.loadUrl("file:///android_asset/app_service_agreement.html");
    }

}
