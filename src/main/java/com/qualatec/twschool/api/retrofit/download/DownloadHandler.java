/*
 * Starts a file download through the shared Retrofit service and sends the result either to
 * SaveFileTask, which writes the body to disk, or straight to the failure callback. Every callback
 * is optional and is null-checked before use. handleDownload first signals onRequestStart, and the
 * asynchronous response then decides who signals onRequestEnd. SaveFileTask does it after writing
 * a successful response; this class does it itself on an HTTP error, a thrown exception or a
 * transport failure. In each error branch the failure callback runs before onRequestEnd.
 */
package com.qualatec.twschool.api.retrofit.download;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.qualatec.twschool.api.retrofit.RestCreator;
import com.qualatec.twschool.api.retrofit.callback.IFailure;
import com.qualatec.twschool.api.retrofit.callback.IProgress;
import com.qualatec.twschool.api.retrofit.callback.IRequest;
import com.qualatec.twschool.api.retrofit.callback.ISuccess;

import java.util.WeakHashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadHandler {
    private final Context CONTEXT;
    private final String URL;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    private final IProgress PROGRESS;
    private final String DOWNLOADDIR;
    private final String EXTENSION;
    private final String NAME;
    private final IRequest REQUEST;
    private WeakHashMap<String, Object> params = new WeakHashMap<>();


    public DownloadHandler(Context context, String url,
                           IRequest request, String downloadDir, String extension, String name, ISuccess success,
                           IFailure failure, IProgress progress) {
        this.CONTEXT = context;
        this.URL = url;
        this.REQUEST = request;
        this.DOWNLOADDIR = downloadDir;
        this.EXTENSION = extension;
        this.NAME = name;
        this.SUCCESS = success;
        this.FAILURE = failure;
        this.PROGRESS = progress;
    }

    /**
     * Returns as soon as the call is enqueued; results arrive later through the Callback below.
     */
    public final void handleDownload() {
        if (REQUEST != null) {
            REQUEST.onRequestStart();
        }
        RestCreator.getRestService().download(URL, params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        // Only 2xx responses are saved; any other status is reported as a failure.
                        if (response.isSuccessful()) {
                            try {
                                final ResponseBody responseBody = response.body();
                                final SaveFileTask task = new SaveFileTask(CONTEXT, REQUEST, SUCCESS, FAILURE, PROGRESS);
                                // The arguments must stay in this order (directory, extension,
                                // body, name) because SaveFileTask.doInBackground reads them by
                                // index and casts each one. The thread pool executor lets the
                                // write run in parallel with other AsyncTasks instead of waiting
                                // on the serial default executor.
                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, DOWNLOADDIR, EXTENSION, responseBody, NAME);
                                if (task.isCancelled()) {
                                    if (REQUEST != null) {
                                        REQUEST.onRequestEnd();
                                    }
                                }
                            } catch (Exception e) {
                                // If creating or starting the task throws, this branch reports a
                                // generic failure and ends the request here, because SaveFileTask
                                // will not run its completion callbacks.
                                e.printStackTrace();
                                if (FAILURE != null) {
                                    FAILURE.onFailure(new Throwable("下载异常"));
                                }
                                if (REQUEST != null) {
                                    REQUEST.onRequestEnd();
                                }
                            }
                        } else {
                            if (FAILURE != null) {
                                // The message carries the HTTP code; for example, a 404 response
                                // yields the fixed text followed by 404.
                                FAILURE.onFailure(new Throwable("下载失败: " + response.code()));
                            }
                            if (REQUEST != null) {
                                REQUEST.onRequestEnd();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Transport failures pass their original Throwable through unchanged.
                        if (FAILURE != null) {
                            FAILURE.onFailure(t);
                        }
                        if (REQUEST != null) {
                            REQUEST.onRequestEnd();
                        }
                    }
                });
    }

}
