/*
 * Setup contract for activities: initView builds the views and initData loads content, and neither
 * takes arguments.
 */
package com.qualatec.twschool.interf;

/**
 * Activity初始化接口
 */

public interface BaseViewInterface {
    public void initView();
    public void initData();

}
