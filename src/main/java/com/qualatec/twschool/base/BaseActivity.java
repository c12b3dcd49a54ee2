package com.qualatec.twschool.base;

import android.view.View;

/**
 * Activity 基类（订单、播放等页面使用）。
 * <p>
 * 与 BaseFragmentActivity 相同：加入 AppManager 的栈，设置内容为 getLayoutId() 的布局（上方带标题栏，调用 setTitleText 后显示），
 * ButterKnife 绑定，然后依次调用 initView()、initData()。标题栏左侧的返回交给 setLeftClick，默认结束当前页。
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    @Override
    protected void onTitleLeftClick(View view) {
        setLeftClick(view);
    }

    /**
     * 设置标题（并显示标题栏）
     */
    protected void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    /**
     * 标题栏左侧返回的点击，默认结束当前页
     */
    protected void setLeftClick(View view) {
        finish();
    }
}
