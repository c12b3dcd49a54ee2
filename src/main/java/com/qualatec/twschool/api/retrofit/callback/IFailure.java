/*
 * Receives the Throwable that DownloadHandler and SaveFileTask report when a download fails.
 */
package com.qualatec.twschool.api.retrofit.callback;

public interface IFailure {
    void onFailure(Throwable throwable);
}
