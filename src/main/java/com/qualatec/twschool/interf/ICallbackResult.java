/*
 * Single callback that hands back the outcome of asynchronous data work as an untyped Object,
 * which receivers must cast.
 */
package com.qualatec.twschool.interf;

/**
 * decription：处理数据异步回调
 */

public interface ICallbackResult {
    public void OnBackResult(Object obj);
}
