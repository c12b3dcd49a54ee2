/*
 * Receives a response string and a status; SaveFileTask passes the saved file's name and 200.
 */
package com.qualatec.twschool.api.retrofit.callback;

public interface ISuccess {
    void onSuccess(String response, int status);
}
