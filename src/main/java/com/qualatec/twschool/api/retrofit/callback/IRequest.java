/*
 * DownloadHandler calls start when a request begins, and end is called once the download path
 * finishes.
 */
package com.qualatec.twschool.api.retrofit.callback;

public interface IRequest {

    void onRequestStart();

    void onRequestEnd();


}
