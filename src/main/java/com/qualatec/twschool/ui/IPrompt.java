package com.qualatec.twschool.ui;

/**
 * 提示接口
 */
public interface IPrompt {

	/**
	 * 显示正在加载提醒
	 */
	public void showWaitPrompt(int resId);

	/**
	 * 显示正在加载提醒
	 */
	public void showWaitPrompt(String message);

	/**
	 * 隐藏正在加载提醒
	 */
	public void hideWaitPrompt();

	/**
	 * 显示正确信息提醒
	 */
	public void showSuccessInfoPrompt(int resId);

	/**
	 * 显示正确信息提醒
	 */
	public void showSuccessInfoPrompt(String message);

	/**
	 * 显示错误信息提醒
	 */
	public void showErrorInfoPrompt(int resId);

	/**
	 * 显示错误信息提醒
	 */
	public void showErrorInfoPrompt(String message);
}
