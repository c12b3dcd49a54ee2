/*
 * Runs as a step with no screen of its own: it gets one image from the camera or a picker and
 * returns the caller's path list with the new path appended. onCreate copies the incoming list,
 * restores mPhotoPath and mStarted after recreation, and launches only when no request is pending;
 * any choice other than the camera value opens the picker. onActivityResult resolves a file path,
 * either the camera output file or a copy of the picked content. Each failure removes an empty
 * camera file, shows a toast and finishes with RESULT_CANCELED.
 */
package mvp.zbqlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 取一张照片：按 "CHOICE_PICTURE" 打开相机拍照（"take_photo"）或从相册选择（"album"），
 * 把得到的图片文件路径加到 "allSelectedPicture" 已选列表后，以 "intent_selected_picture"（ArrayList&lt;String&gt;）返回 RESULT_OK。
 * 取消或失败时返回 RESULT_CANCELED。本页面没有自己的界面。
 */
public class PhotoSelectActivity extends Activity {

    public static final String EXTRA_ALL_SELECTED_PICTURE = "allSelectedPicture";
    public static final String EXTRA_CHOICE_PICTURE = "CHOICE_PICTURE";
    public static final String EXTRA_SELECTED_PICTURE = "intent_selected_picture";

    public static final String CHOICE_TAKE_PHOTO = "take_photo";
    public static final String CHOICE_ALBUM = "album";

    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_ALBUM = 2;

    private static final String STATE_PHOTO_PATH = "state_photo_path";
    private static final String STATE_STARTED = "state_started";

    private ArrayList<String> mSelectedPictures;
    /** 拍照时照片的保存路径 */
    private String mPhotoPath;
    /** 已经打开了相机/相册，正在等结果 */
    private boolean mStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        ArrayList<String> selected = extras == null ? null : extras.getStringArrayList(EXTRA_ALL_SELECTED_PICTURE);
        // Copies the list, so appending never changes the list inside the caller's extras; a
        // missing list starts empty.
        mSelectedPictures = selected == null ? new ArrayList<String>() : new ArrayList<String>(selected);

        if (savedInstanceState != null) {
            mPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
            mStarted = savedInstanceState.getBoolean(STATE_STARTED);
        }
        // A restored true flag means the camera or picker is already open for this instance, so
        // launching again would start a second request; the result arrives in onActivityResult.
        if (mStarted) {
            return;
        }
        String choice = extras == null ? null : extras.getString(EXTRA_CHOICE_PICTURE);
        if (CHOICE_TAKE_PHOTO.equals(choice)) {
            takePhoto();
        } else {
            pickFromAlbum();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, mPhotoPath);
        outState.putBoolean(STATE_STARTED, mStarted);
    }

    private void takePhoto() {
        try {
            File file = newPictureFile();
            mPhotoPath = file.getAbsolutePath();
            // FileProvider throws when no provider matches this authority, and the catch turns
            // that into a failure.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write the photo through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (intent.resolveActivity(getPackageManager()) == null) {
                fail("无法打开相机");
                return;
            }
            // Set only once an app is known to handle the intent, just before launching.
            mStarted = true;
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            fail("无法打开相机");
        }
    }

    private void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Falls back to ACTION_GET_CONTENT, limited to openable images, when no app handles
        // ACTION_PICK.
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        if (intent.resolveActivity(getPackageManager()) == null) {
            fail("无法打开相册");
            return;
        }
        mStarted = true;
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, so a later recreation would launch a new request instead of waiting.
        mStarted = false;
        if (resultCode != RESULT_OK) {
            deletePendingPhoto();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String path = null;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // File.length() is 0 for a missing file, so the camera result counts only if a
            // non-empty file was written.
            if (!TextUtils.isEmpty(mPhotoPath) && new File(mPhotoPath).length() > 0) {
                path = mPhotoPath;
            }
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            path = copyToFile(data.getData());
        }
        if (TextUtils.isEmpty(path)) {
            fail("获取图片失败");
            return;
        }
        mSelectedPictures.add(path);
        Intent result = new Intent();
        result.putExtra(EXTRA_SELECTED_PICTURE, mSelectedPictures);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 相册返回的图片复制成本应用目录下的文件（file:// 的直接用其路径）
     */
    private String copyToFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI is returned as its path; any other scheme is copied into this app's own file.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = newPictureFile();
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes both streams on success and failure; errors while closing are ignored.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    private File newPictureFile() {
        File dir = null;
        // Prefers the app's external pictures folder when storage is mounted, otherwise a
        // "pictures" folder in internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names the file from the current time down to milliseconds.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
        return new File(dir, name);
    }

    private void deletePendingPhoto() {
        if (!TextUtils.isEmpty(mPhotoPath)) {
            File file = new File(mPhotoPath);
            // Deletes only a zero-length file, so a photo that was actually written is kept.
            if (file.exists() && file.length() == 0) {
                file.delete();
            }
        }
    }

    /**
     * Cleans up, tells the user and finishes with RESULT_CANCELED, without a result intent.
     */
    private void fail(String message) {
        deletePendingPhoto();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
