/*
 * Loads and converts images: whole files to Base64 text or to bitmaps, reduced thumbnails, a
 * single region of a larger image, and content or file Uris to file paths. Bitmap loaders return
 * null rather than throwing when the file is missing or decoding runs out of memory, and the
 * string helpers return "" on failure. loadImgThumbnail chains a bounds-only decode,
 * computeSampleSize and getBitmapByPath, then applies a final shrink.
 */
package com.qualatec.twschool.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：按路径解码、缩略图、Uri 转文件路径、图片转 Base64 等。
 */
public class ImageUtils {

    /**
     * 读取图片文件内容并做 Base64 编码（上传头像用）。文件不存在或读取失败时返回空串。
     */
    public static String GetImageStr(String imgPath) {
        // The whole file is buffered in memory before encoding, and the Base64 text is about four
        // thirds of the file size.
        if (TextUtils.isEmpty(imgPath)) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(imgPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按路径解码图片，文件不存在或解码失败时返回 null。
     */
    public static Bitmap getBitmapByPath(String filePath) {
        return getBitmapByPath(filePath, null);
    }

    public static Bitmap getBitmapByPath(String filePath, BitmapFactory.Options opts) {
        // A missing file is caught before decodeFile is called. OutOfMemoryError is caught here,
        // so an image too large to decode gives null instead of ending the app.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(filePath, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按给定的宽高上限生成缩略图：先按 2 的幂采样，再等比缩放到不超过 width × height。
     */
    public static Bitmap loadImgThumbnail(String filePath, int width, int height) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the width and height. When the file is not a decodable image,
        // outWidth stays at or below 0 and the method returns null.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, width, height);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = getBitmapByPath(filePath, opts);
        if (bitmap == null) {
            return null;
        }
        // The scale step only ever shrinks. For example, 800×600 into 300×300 samples by 4 to
        // 200×150, giving scale min(1.5, 2.0) = 1.5, so the bitmap is returned as decoded.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale < 1f) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            // createScaledBitmap can return the same object when the size does not change, and
            // recycling it then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
        return bitmap;
    }

    /**
     * 采样率：不小于 src/dest 的最大比值的 2 的幂，例如 4000×3000 缩到 1024×1024 得到 4。
     */
    public static int computeSampleSize(int srcWidth, int srcHeight, int destWidth, int destHeight) {
        if (destWidth <= 0 || destHeight <= 0) {
            return 1;
        }
        // For example, 800×600 into 300×300 gives ratio max(ceil 2.67, ceil 2.0) = 3, and the loop
        // doubles 1 to 2 to 4. A non-positive target returns 1, which means no sampling.
        int ratio = Math.max((int) Math.ceil((double) srcWidth / destWidth),
                (int) Math.ceil((double) srcHeight / destHeight));
        int sampleSize = 1;
        while (sampleSize < ratio) {
            sampleSize <<= 1;
        }
        return sampleSize;
    }

    /**
     * 解码大图时用的选项：RGB_565 省一半内存，按屏幕密度设置目标密度。
     */
    public static BitmapFactory.Options getBitmapOptions(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Because inScaled is false, decoding does not rescale pixels for the target density.
        options.inScaled = false;
        if (context != null) {
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        }
        return options;
    }

    /**
     * 从图片流中只解码 rect 区域（视频缩略图拼图中取一格）。
     */
    public static Bitmap getBitmapFromInputstreamAndReect(FileInputStream fs, Rect rect) throws IOException {
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(fs, false);
        try {
            // The requested rect is clipped to the image bounds, and a rect lying wholly outside
            // returns null. The decoder is recycled on every path, but the stream stays open for
            // the caller to close.
            Rect bounds = new Rect(0, 0, decoder.getWidth(), decoder.getHeight());
            Rect region = new Rect(rect);
            if (!region.intersect(bounds)) {
                return null;
            }
            return decoder.decodeRegion(region, new BitmapFactory.Options());
        } finally {
            decoder.recycle();
        }
    }

    /**
     * 通过 ContentResolver 查询 Uri 对应图片的文件路径（content:// 形式的 Uri）。查不到时返回空串。
     */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Only the DATA column is requested. A query error, a missing row or column, or a null
            // value yields "", and a cursor that was opened is closed in the finally block.
            cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    return path == null ? "" : path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * 非标准 Uri（file:// 或直接是文件路径）转文件路径；是 content:// 等需要查询的 Uri 时返回空串。
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a bare path. Otherwise only the file scheme gives a
        // path, so content Uris need getAbsoluteImagePath instead.
        if (scheme == null) {
            String path = uri.getPath();
            return path == null ? "" : path;
        }
        if ("file".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            return path == null ? "" : path;
        }
        return "";
    }
}
