package com.qualatec.twschool.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.qualatec.twschool.AppManager;

import butterknife.ButterKnife;

/**
 * Activity 基类（订单、播放等页面使用）。
 * <p>
 * onCreate 中：加入 AppManager 的栈，设置内容为 getLayoutId() 的布局（上方带标题栏，调用 setTitleText 后显示），
 * ButterKnife 绑定，然后依次调用 initView()、initData()。标题栏左侧的返回交给 setLeftClick，默认结束当前页。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;

    protected BaseFragmentActivity.TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);

        mTitleBar = new BaseFragmentActivity.TitleBar(this);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLeftClick(v);
            }
        });
        setContentView(BaseFragmentActivity.TitleBar.wrap(this, mTitleBar, getLayoutId()));

        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 内容布局的资源 id
     */
    protected abstract int getLayoutId();

    /**
     * 设置标题（并显示标题栏）
     */
    protected void setTitleText(int resId) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(getString(resId));
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏左侧返回的点击，默认结束当前页
     */
    protected void setLeftClick(View view) {
        finish();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
