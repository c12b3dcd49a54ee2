package com.qualatec.twschool.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类（列表 Fragment 的父类）。子类在 onCreateView 中按 getLayoutId() 创建视图、绑定后调用
 * initView(View) 和 initData()。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 布局资源 id，0 表示不从布局创建视图
     */
    protected int getLayoutId() {
        return 0;
    }

    public void initView(View view) {
    }

    public void initData() {
    }
}
