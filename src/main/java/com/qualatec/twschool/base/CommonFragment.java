/*
 * Fragment base whose context comes from onAttach, or from getActivity when onAttach left it
 * unset, and whose getApplication still answers with the AppContext instance when no activity is
 * attached.
 */
package com.qualatec.twschool.base;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualatec.twschool.AppContext;

import butterknife.ButterKnife;

/**
 * Fragment 基类：onCreateView 中创建 getLayoutId() 的布局，ButterKnife 绑定后依次调用 initView(View)、initData()；
 * onDestroyView 时解除绑定。
 */
public abstract class CommonFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getActivity();
        }
        if (getLayoutId() == 0) {
            // 没有布局的 Fragment 不创建视图
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // Hooks run after binding so bound fields are set; onCreateView runs each time the view is
        // rebuilt, so initData does too.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so they no longer point at the destroyed view.
        ButterKnife.unbind(this);
    }

    /**
     * 布局资源 id，由具体的子类给出；0 表示没有布局
     */
    protected int getLayoutId() {
        return 0;
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 所在应用的 Application（注册全局广播、取字符串等用）
     */
    public Application getApplication() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity.getApplication();
        }
        return AppContext.getInstance();
    }
}
