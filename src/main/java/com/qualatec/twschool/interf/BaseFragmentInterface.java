/*
 * Two-step setup contract for fragments: initView receives the fragment's root view, and initData
 * loads its content.
 */
package com.qualatec.twschool.interf;

import android.view.View;

/**
 * Fragment初始化接口
 */

public  interface BaseFragmentInterface {
    public void initView(View view);
    public void initData();
}
