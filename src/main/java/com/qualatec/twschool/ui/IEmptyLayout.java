package com.qualatec.twschool.ui;

/**
 * 空界面接口
 */
public interface IEmptyLayout {

	/**
	 * 隐藏
	 */
	public void hideEmptyLayout();

	/**
	 * 网络出错
	 */
	public void showNetworkError();

	/**
	 * 无数据
	 */
	public void showNoData();

	/**
	 * 显示加载
	 */
	public void showNetworkLoading();

}
