/*
 * Listens for DownloadManager broadcasts and, when a download finishes, starts the system package
 * installer for the downloaded file. onReceive looks up the finished download by id, resolves its
 * local path in a way that depends on the API level, and skips paths containing "thumbs". It then
 * hands the path to installApk, which builds a view intent with the APK MIME type. A notification
 * click and any other action only show a toast.
 */
package com.qualatec.twschool.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

/**
 * 下载相关广播的接收者，下载完成后安装apk
 */
public class CompleteReceiver extends BroadcastReceiver {
    private DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Defaults to -1 when the extra is absent; the query then matches no row and
            // moveToFirst fails.
            long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downLoadId);
            Cursor cur = downloadManager.query(query);
            String path = null;
            if (cur.moveToFirst()) {
                String columnString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // Above API 23 the path comes from the local URI column, which may be null. On
                // older levels the legacy local_filename column is read directly.
                if (Build.VERSION.SDK_INT > 23) {
                    if (columnString != null) {
                        Uri uri = Uri.parse(columnString);
                        path = uri.getPath();
                    }
                } else {
                    path = cur.getString(cur.getColumnIndex("local_filename"));
                }
                // Downloads whose path contains "thumbs" are finished silently, without a toast or
                // install.
                if (path != null && !path.contains("thumbs")) {
                    Toast.makeText(context, "下载完成", Toast.LENGTH_LONG).show();
                    installApk(path, context);
                }
            }
            cur.close();
        } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Toast.makeText(context, "下载还没完成哦", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "下载失败了", Toast.LENGTH_LONG).show();
        }

    }

    private void installApk(String apkPath, Context context) {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a receiver's context rather
        // than an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT > 23) {
            // Above API 23 a content URI from FileProvider is used with a read grant. The
            // authority string must match the provider declared in the manifest.
            Uri apkUri = FileProvider.getUriForFile(context, "com.qualatec.twschool.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
