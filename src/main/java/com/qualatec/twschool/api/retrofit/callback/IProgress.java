/*
 * Receives integer progress values, which SaveFileTask computes as percentages of the content
 * length.
 */
package com.qualatec.twschool.api.retrofit.callback;

public interface IProgress {
    void onProgress(int progress);
}
