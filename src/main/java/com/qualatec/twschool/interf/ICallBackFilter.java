/*
 * Callback pair that reports whether a filter step succeeded or failed, each carrying an int flag.
 */
package com.qualatec.twschool.interf;

/**
 * 类描述：过滤成功失败回调接口
 */
public interface ICallBackFilter {
    void success(int flag);
    void failed(int flag);
}
