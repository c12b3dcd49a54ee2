/*
 * Thin wrappers that build one RestClient request per call and map its separate success, failure
 * and start/end callbacks onto a single TextHttpCallback. Each method sets the URL, and optionally
 * a raw body or a file, registers the callbacks, and fires the request with post, get or upload.
 * downloadFile instead passes the caller's own callbacks straight through. The handler's onStart
 * and onFinish follow RestClient's IRequest calls.
 */
package com.qualatec.twschool.api.retrofit;

import com.qualatec.twschool.api.retrofit.callback.IFailure;
import com.qualatec.twschool.api.retrofit.callback.IProgress;
import com.qualatec.twschool.api.retrofit.callback.IRequest;
import com.qualatec.twschool.api.retrofit.callback.ISuccess;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.util.TLog;

import java.io.File;

public class RequestUtils {

    private static final String TAG = "api ---> ";

    public static void post(final String url, final String params,
                            final TextHttpCallback handler) {
        // Logged through TLog.error on every call, including the body text.
        TLog.error(TAG, "url : " + url + " params : " + params);
        // params goes in through raw as the whole body text, unlike the other post overload, which
        // sets no body on the builder.
        RestClient.builder().url(url).raw(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response, int code) {
                        // Success forwards RestClient's code, null headers and the response text.
                        handler.onSuccess(code, null, response);
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure(Throwable t) {
                // Every failure is reported with status 0 and null headers and body, so the
                // handler can tell failures apart only by the Throwable.
                handler.onFailure(0, null, null, t);
            }
        }).onRequest(new IRequest() {

            @Override
            public void onRequestEnd() {
                handler.onFinish();
            }

            @Override
            public void onRequestStart() {
                handler.onStart();
            }

        }).build().post();
    }

    /**
     * Same wiring as the raw overload, but only a URL is set on the builder.
     */
    public static void post(final String url, final TextHttpCallback handler) {
        TLog.error(TAG, "url : " + url);
        RestClient.builder().url(url)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response, int code) {
                        handler.onSuccess(code, null, response);
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure(Throwable t) {
                handler.onFailure(0, null, null, t);
            }

        }).onRequest(new IRequest() {

            @Override
            public void onRequestStart() {
                handler.onStart();
            }

            @Override
            public void onRequestEnd() {
                handler.onFinish();
            }

        }).build().post();
    }
    /**
     * Same callback wiring as post, sent with get. No params are set, so any query must already be
     * in the URL.
     */
    public static void get(final String url, final TextHttpCallback handler) {
        TLog.error(TAG, "url : " + url);
        RestClient.builder().url(url)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response, int code) {
                        handler.onSuccess(code, null, response);
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure(Throwable t) {
                handler.onFailure(0, null, null, t);
            }

        }).onRequest(new IRequest() {

            @Override
            public void onRequestStart() {
                handler.onStart();
            }

            @Override
            public void onRequestEnd() {
                handler.onFinish();
            }

        }).build().get();
    }

    /**
     * Wraps the path in a File and delegates to the File overload; only this overload logs the
     * URL.
     */
    public static void upLoadFile(String url, String filePath,
                                  final TextHttpCallback callback) {
        TLog.error(TAG, "url : " + url);
        upLoadFile(url, new File(filePath), callback);
    }

    public static void upLoadFile(String url, File file,
                                  final TextHttpCallback handler) {
        RestClient.builder().url(url).file(file)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response, int code) {
                        // Upload success uses the two-argument onSuccess of TextHttpCallback,
                        // unlike the other requests.
                        handler.onSuccess(code, response);
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure(Throwable t) {
                handler.onFailure(0, null, null, t);
            }

        }).onRequest(new IRequest() {

            @Override
            public void onRequestStart() {
                handler.onStart();
            }

            @Override
            public void onRequestEnd() {
                handler.onFinish();
            }

        }).build().upload();
    }

    public static void downloadFile(String url, String location, String type,
                                    String fileName, IRequest request, ISuccess success, IFailure failure,
                                    IProgress progress) {
        // location, type and fileName go to the builder's dir, extension and name. The callbacks
        // are passed as given, with no TextHttpCallback mapping and no logging.
        RestClient.builder().url(url).dir(location).extension(type)
                .name(fileName).onRequest(request).success(success)
                .failure(failure).progress(progress).build().download();
    }
}
