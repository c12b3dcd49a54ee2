/*
 * Writes a downloaded response body to a file on a background thread and reports percentage
 * progress. On the main thread it then reports success or failure and, for successful downloads,
 * opens the package installer when the file is an apk. doInBackground fills in a default directory
 * and extension, and writeToDisk picks a timestamped or named file and streams the body into it.
 * writeToDisk records an I/O error in downlaodStatus, which onPostExecute reads afterwards to
 * choose between the success and failure paths. onRequestEnd is signalled in both cases.
 */
package com.qualatec.twschool.api.retrofit.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.qualatec.twschool.api.retrofit.callback.IFailure;
import com.qualatec.twschool.api.retrofit.callback.IProgress;
import com.qualatec.twschool.api.retrofit.callback.IRequest;
import com.qualatec.twschool.api.retrofit.callback.ISuccess;
import com.qualatec.twschool.util.FileUtil;
import com.qualatec.twschool.util.TDevice;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class SaveFileTask extends AsyncTask<Object, Integer, File> {

    @SuppressLint("StaticFieldLeak")
    private final Context CONTEXT;
    private final ISuccess SUCCESS;
    private final IFailure FAILURE;
    private final IProgress PROGRESS;
    private final IRequest REQUEST;

    SaveFileTask(Context context, IRequest request, ISuccess success,
                 IFailure failure, IProgress progress) {
        CONTEXT = context;
        REQUEST = request;
        SUCCESS = success;
        FAILURE = failure;
        PROGRESS = progress;
    }

    /**
     * 0 means the write finished and 1 means an IOException interrupted it. It is set on the
     * background thread and read in onPostExecute after the write completes.
     */
    private int downlaodStatus = 0;

    @Override
    protected File doInBackground(Object... params) {
        String downloadDir = (String) params[0];
        String extension = (String) params[1];
        final ResponseBody body = (ResponseBody) params[2];
        // The content length is -1 when the server sends no length, which later turns off progress
        // updates.
        final Long contentLength = body.contentLength();
        String name = (String) params[3];
        final InputStream is = body.byteStream();
        if (downloadDir == null || "".equals(downloadDir)) {
            downloadDir = "down_loads";
        }
        if (extension == null || "".equals(extension)) {
            extension = ".temp";
        }
        // An empty name tells writeToDisk to generate a time-based file name instead.
        if (TextUtils.isEmpty(name)) {
            return writeToDisk(is, downloadDir, "", extension, contentLength);
        } else {
            return writeToDisk(is, downloadDir, name, extension, contentLength);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Runs on the main thread with the latest percentage published by writeToDisk.
        if (PROGRESS != null) {
            PROGRESS.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        // A failed write still returns the file, so the status, not a null file, decides which
        // callback runs.
        if (SUCCESS != null && downlaodStatus == 0) {
            SUCCESS.onSuccess(file.getName(), 200);
        }
        if (REQUEST != null) {
            REQUEST.onRequestEnd();
        }
        if (FAILURE != null && downlaodStatus == 1) {
            FAILURE.onFailure(new Throwable("下载失败"));
            // Runs after the failure callback and passes the written file's path to
            // FileUtil.deleteFile.
            FileUtil.deleteFile(file.getPath());
        }

        //自动安装下载下来的apk
        if (downlaodStatus == 0) {
            autoInstallApk(file);
        }
    }

    private File writeToDisk(InputStream is, String downloadDir, String name, String extension, Long contentLength) {
        File file;
        if ("".equals(name)) {
            file = FileUtil.createFileByTime(downloadDir, "TempFile", extension);
        } else {
            file = FileUtil.createFile(downloadDir, name, extension);
        }

        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // Copies in 4 KB chunks and publishes progress after each read.
            byte[] data = new byte[4 * 1024];
            long total = 0;
            int count;
            bis = new BufferedInputStream(is);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            while ((count = bis.read(data)) != -1) {
                total += count;
                if (contentLength > 0) {
                    // This is the percentage of bytes read so far; for example, 8192 of 32768
                    // bytes gives 0.25 * 100 = 25. Float math avoids integer division, which would
                    // give 0 until the last chunk.
                    publishProgress((int) ((total * 1.0f / (float) contentLength) * 100));
                }
                bos.write(data, 0, count);
            }
            bos.flush();
            fos.flush();
        } catch (IOException e) {
            downlaodStatus = 1;
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered stream first flushes it into fos; the source streams are
                // closed last.
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    private void autoInstallApk(File file) {
        try {
            // Returns without installing unless TDevice.checkSDPermission passes. Exceptions in
            // this method are caught and printed, after the success and end callbacks have already
            // run.
            if (!TDevice.checkSDPermission((Activity) CONTEXT, 100)) {
                return;
            }
            String extension = FileUtil.getExtension(file.getPath());
            if ("apk".equals(extension)) {
                Intent install = new Intent();
                /** 在service中启动activity时一定要设置Intent.FLAG_ACTIVITY_NEW_TASK标记 */
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setAction(Intent.ACTION_VIEW);
                // The file URI is sent with the package-archive MIME type so the system package
                // installer handles the view intent.
                install.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                CONTEXT.startActivity(install);
                Log.i("lalalalakkkll", "在安装");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
