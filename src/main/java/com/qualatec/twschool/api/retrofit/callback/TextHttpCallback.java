/*
 * Base HTTP response callback. Its header-taking overloads drop the headers and forward to simpler
 * code-and-body methods, which by default only log the outcome under one tag. Subclasses override
 * onSuccess, onFailure, onStart and onFinish; the last two are empty hooks.
 */
package com.qualatec.twschool.api.retrofit.callback;

import android.util.Log;

import org.apache.http.Header;

public class TextHttpCallback {

    public TextHttpCallback() {
    }

    public TextHttpCallback(String encoding) {
    }

    /**
     * Headers are discarded, so overriding the two-argument version catches calls made through
     * either overload.
     */
    public void onSuccess(
            int statusCode,
            Header[] headers,
            String responseString) {
        onSuccess(statusCode, responseString);
    }

    /**
     * @param code     status code
     * @param response response string
     */
    public void onSuccess(int code, String response) {
        Log.i("tw-app Response-->", "success code = "
                + code + " response = " + response);
    }

    public void onFailure(
            int statusCode,
            Header[] headers,
            String responseString,
            Throwable throwable) {
        onFailure(statusCode, responseString, throwable);
    }

    public void onFailure(
            int code,
            String response,
            Throwable throwable) {
        Log.i("tw-app Response-->",
                "failure code = "
                        + code
                        + " response = "
                        + response
                        + " >>>> throwable = " + throwable
        );

    }

    /**
     * Empty by default, so subclasses override only the hooks they need.
     */
    public void onFinish() {
    }

    public void onStart() {
    }

}
