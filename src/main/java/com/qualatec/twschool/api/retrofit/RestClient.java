/*
 * Holds the settings of one HTTP call, copied from a Builder into final fields. A call to get,
 * post or upload becomes a Retrofit request on the shared RestService. Results arrive on OkHttp's
 * callback thread and are posted through one main-looper Handler, so ISuccess or IFailure runs
 * first and onRequestEnd after it. download does not take this path and hands everything to
 * DownloadHandler.
 */
package com.qualatec.twschool.api.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.api.retrofit.callback.IFailure;
import com.qualatec.twschool.api.retrofit.callback.IProgress;
import com.qualatec.twschool.api.retrofit.callback.IRequest;
import com.qualatec.twschool.api.retrofit.callback.ISuccess;
import com.qualatec.twschool.api.retrofit.download.DownloadHandler;

import java.io.File;
import java.io.IOException;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 一次网络请求：用 {@link #builder()} 设置地址、参数和回调后 build()，再调用 get/post/upload/download 发出。
 * 回调（onRequestStart 除外）都在主线程执行。
 */
public class RestClient {

    /**
     * Media type for bodies set through raw().
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    /** 上传文件时的表单字段名 */
    private static final String UPLOAD_PART_NAME = "file";

    /**
     * Shared by every client. Posting through it moves callbacks off the network thread onto the
     * main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String URL;
    private final WeakHashMap<String, Object> PARAMS;
    private final RequestBody BODY;
    private final File FILE;
    private final IRequest REQUEST;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    private final IProgress PROGRESS;
    private final String DOWNLOAD_DIR;
    private final String EXTENSION;
    private final String NAME;

    private RestClient(Builder builder) {
        this.URL = builder.mUrl;
        this.PARAMS = builder.mParams;
        this.BODY = builder.mBody;
        this.FILE = builder.mFile;
        this.REQUEST = builder.mRequest;
        this.SUCCESS = builder.mSuccess;
        this.FAILURE = builder.mFailure;
        this.PROGRESS = builder.mProgress;
        this.DOWNLOAD_DIR = builder.mDownloadDir;
        this.EXTENSION = builder.mExtension;
        this.NAME = builder.mName;
    }

    public static Builder builder() {
        return new Builder();
    }

    private void request(HttpMethod method) {
        // Fetched on each request, so a changed base URL takes effect on the next one.
        final RestService service = RestCreator.getRestService();
        Call<String> call = null;

        if (REQUEST != null) {
            // Runs synchronously on the calling thread, before the call is built.
            REQUEST.onRequestStart();
        }

        try {
            switch (method) {
                case GET:
                    call = service.get(URL, PARAMS);
                    break;
                case POST:
                    call = service.post(URL, PARAMS);
                    break;
                case POST_RAW:
                    call = service.postRaw(URL, BODY);
                    break;
                case PUT:
                    call = service.put(URL, PARAMS);
                    break;
                case PUT_RAW:
                    call = service.putRaw(URL, BODY);
                    break;
                case DELETE:
                    call = service.delete(URL, PARAMS);
                    break;
                case UPLOAD:
                    // The file is sent as one multipart form part named "file", with the file's
                    // own name as the filename.
                    final RequestBody requestBody =
                            RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()), FILE);
                    final MultipartBody.Part body =
                            MultipartBody.Part.createFormData(UPLOAD_PART_NAME, FILE.getName(), requestBody);
                    call = service.upload(URL, body);
                    break;
                default:
                    break;
            }
        } catch (final RuntimeException e) {
            // 地址不合法等，在发出前就失败
            deliverFailure(e);
            return;
        }

        // call stays null only for a method with no case in the switch, and then nothing is sent.
        if (call != null) {
            call.enqueue(new RequestCallback());
        }
    }

    private void deliverFailure(final Throwable t) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Failure is delivered before onRequestEnd, and either callback may be absent.
                if (FAILURE != null) {
                    FAILURE.onFailure(t);
                }
                if (REQUEST != null) {
                    REQUEST.onRequestEnd();
                }
            }
        });
    }

    /**
     * 把 Retrofit 的结果转到主线程交给 ISuccess / IFailure，最后通知 onRequestEnd。
     * 非 2xx 的应答按失败处理。
     */
    private class RequestCallback implements Callback<String> {

        @Override
        public void onResponse(Call<String> call, final Response<String> response) {
            // Body and status are read on the callback thread and captured for the posted task.
            if (response.isSuccessful()) {
                final String body = response.body();
                final int code = response.code();
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (SUCCESS != null) {
                            SUCCESS.onSuccess(body, code);
                        }
                        if (REQUEST != null) {
                            REQUEST.onRequestEnd();
                        }
                    }
                });
            } else {
                // A non-2xx reply becomes an IOException: status 404 with message Not Found gives
                // "HTTP 404 Not Found". The body is not passed on.
                deliverFailure(new IOException("HTTP " + response.code() + " " + response.message()));
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            deliverFailure(t);
        }
    }

    public final void get() {
        request(HttpMethod.GET);
    }

    /**
     * 有 raw 请求体时原样发送，否则以（空的）表单发送
     */
    public final void post() {
        if (BODY == null) {
            request(HttpMethod.POST);
        } else {
            request(HttpMethod.POST_RAW);
        }
    }

    public final void upload() {
        // Without a file, the failure is reported on the main thread and no request is made.
        if (FILE == null) {
            deliverFailure(new IllegalArgumentException("no file to upload"));
            return;
        }
        request(HttpMethod.UPLOAD);
    }

    public final void download() {
        // Uses the application instance as context. The download path, callbacks and progress are
        // all left to DownloadHandler.
        new DownloadHandler(AppContext.getInstance(), URL, REQUEST, DOWNLOAD_DIR, EXTENSION, NAME,
                SUCCESS, FAILURE, PROGRESS).handleDownload();
    }

    /**
     * RestClient 的构造器
     */
    public static final class Builder {

        private String mUrl = null;
        private final WeakHashMap<String, Object> mParams = new WeakHashMap<String, Object>();
        private RequestBody mBody = null;
        private File mFile = null;
        private IRequest mRequest = null;
        private ISuccess mSuccess = null;
        private IFailure mFailure = null;
        private IProgress mProgress = null;
        private String mDownloadDir = null;
        private String mExtension = null;
        private String mName = null;

        Builder() {
        }

        public final Builder url(String url) {
            this.mUrl = url;
            return this;
        }

        /**
         * 原样作为 JSON 请求体发送
         */
        public final Builder raw(String raw) {
            // A null string becomes an empty JSON body, so post() still chooses the raw path.
            this.mBody = RequestBody.create(JSON, raw == null ? "" : raw);
            return this;
        }

        public final Builder file(File file) {
            this.mFile = file;
            return this;
        }

        public final Builder onRequest(IRequest request) {
            this.mRequest = request;
            return this;
        }

        public final Builder success(ISuccess success) {
            this.mSuccess = success;
            return this;
        }

        public final Builder failure(IFailure failure) {
            this.mFailure = failure;
            return this;
        }

        public final Builder progress(IProgress progress) {
            this.mProgress = progress;
            return this;
        }

        public final Builder dir(String dir) {
            this.mDownloadDir = dir;
            return this;
        }

        public final Builder extension(String extension) {
            this.mExtension = extension;
            return this;
        }

        public final Builder name(String name) {
            this.mName = name;
            return this;
        }

        /**
         * Values never set stay null, and the client checks each callback for null before using
         * it.
         */
        public final RestClient build() {
            return new RestClient(this);
        }
    }
}
