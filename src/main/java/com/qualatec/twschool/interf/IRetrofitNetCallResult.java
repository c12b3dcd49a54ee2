/*
 * Callback for network request outcomes: OnSuccess gets the response text with an int success
 * type, and OnFailure gets the thrown error.
 */
package com.qualatec.twschool.interf;

/**
 * decription：网络回调接口，主要用于返回网络请求的结果
 */

public interface IRetrofitNetCallResult {
	public void OnSuccess(String result, int successType);
	public void OnFailure(Throwable t);
}
