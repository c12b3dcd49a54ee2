// Replacement for Luban (not served): an image compressor that writes a downscaled JPEG into the app's cache dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Usage: Luban.get(context).load(file).putGear(...).setFilename(...).setCompressListener(...).launch().
 * onStart runs at once on the calling thread; the work runs on a background thread and onSuccess or
 * onError comes back on the main thread. The output is {cache dir}/luban_disk_cache/{filename}.jpg
 * (the file name defaults to the current time).
 */
public class Luban {

    /**
     * 轻度压缩: longer side at most 1920 px, JPEG quality 80.
     */
    public static final int FIRST_GEAR = 1;
    /**
     * 默认压缩: longer side at most 1280 px, JPEG quality 60.
     */
    public static final int THIRD_GEAR = 3;

    private static final String CACHE_DIR_NAME = "luban_disk_cache";

    private static volatile Luban sInstance;

    private final File mCacheDir;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private File mFile;
    private int mGear = THIRD_GEAR;
    private String mFilename;
    private OnCompressListener mListener;

    private Luban(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        if (sInstance == null) {
            synchronized (Luban.class) {
                if (sInstance == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    sInstance = new Luban(new File(app.getCacheDir(), CACHE_DIR_NAME));
                }
            }
        }
        return sInstance;
    }

    /**
     * Starts a new request: the gear, file name and listener of the previous one are dropped.
     */
    public Luban load(File file) {
        mFile = file;
        mGear = THIRD_GEAR;
        mFilename = null;
        mListener = null;
        return this;
    }

    public Luban putGear(int gear) {
        mGear = gear;
        return this;
    }

    /**
     * Output file name without extension.
     */
    public Luban setFilename(String filename) {
        mFilename = filename;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        final File source = mFile;
        final int gear = mGear;
        final String filename = TextUtils.isEmpty(mFilename) ? String.valueOf(System.currentTimeMillis()) : mFilename;
        final OnCompressListener listener = mListener;

        if (listener != null) listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress(source, new File(mCacheDir, filename + ".jpg"), gear);
                    if (listener != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(result);
                            }
                        });
                    }
                } catch (final Throwable e) {
                    if (listener != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(e);
                            }
                        });
                    }
                }
            }
        }, "luban-compress").start();
    }

    private static File compress(File source, File target, int gear) throws IOException {
        if (source == null || !source.isFile()) {
            throw new FileNotFoundException("image file not found: " + source);
        }
        int maxSide = gear == FIRST_GEAR ? 1920 : 1280;
        int quality = gear == FIRST_GEAR ? 80 : 60;
        String path = source.getAbsolutePath();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a decodable image: " + path);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        // 采样率取2的幂, 解码后长边仍不小于maxSide, 再精确缩放
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a decodable image: " + path);
        }

        Matrix matrix = new Matrix();
        int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (decodedLong > maxSide) {
            float scale = maxSide / (float) decodedLong;
            matrix.postScale(scale, scale);
        }
        int degree = readDegree(path);
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        if (!matrix.isIdentity()) {
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            throw new IOException("cannot create " + dir);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG encoding failed for " + path);
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    /**
     * Rotation the camera recorded in the EXIF data, so the output stands upright.
     */
    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
