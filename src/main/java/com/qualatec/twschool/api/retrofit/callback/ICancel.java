/*
 * Single-method callback type; CancelUtils stores one instance of it statically.
 */
package com.qualatec.twschool.api.retrofit.callback;

public interface ICancel {
    void setOnCancel();
}
