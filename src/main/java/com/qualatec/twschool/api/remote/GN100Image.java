/*
 * Static helpers that hand image URLs to the Universal Image Loader singleton. Each variant picks
 * a preset DisplayImageOptions from AppContext, and all of them end in the three-argument
 * updateImageView. That method drops calls with a null or empty URL or a null view.
 * clearCacheByUri evicts one URI from both the disk cache and the memory cache.
 */
package com.qualatec.twschool.api.remote;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.qualatec.twschool.AppContext;

public class GN100Image {

    public static void updateImageView(String url, ImageView image, DisplayImageOptions options) {
        if (url == null || url.length() == 0 || image == null) {
            return;
        }
        // Any exception from the loader is caught and ignored, so an image failure never
        // interrupts the caller, such as a list adapter's bind.
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(url, image, options);
        } catch (Exception e) {
        }
    }

    public static void updateImageView(String url, ImageView image) {
        // Null options lets the loader fall back to its configured default options.
        updateImageView(url, image, null);
    }

    public static void updateCycleAvatarImageView(String url, ImageView image) {
        DisplayImageOptions options = AppContext.getInstance().defCycleAvatarOptions;
        // An empty URL becomes the non-empty string "uri", so it passes the empty check in
        // updateImageView and the loader is still called with these options. The course and note
        // variants do the same.
        url = TextUtils.isEmpty(url) ? "uri" : url;
        updateImageView(url, image, options);
    }

    /**
     * 该方法不会加载默认头像
     */
    public static void updateRoundAvatarImageView(String url, ImageView image) {
        DisplayImageOptions options = AppContext.getInstance().defRoundAvatarOptions;
        updateImageView(url, image, options);
    }

    public static void updateCourseImageView(String url, ImageView image) {
        DisplayImageOptions options = AppContext.getInstance().defCourseOptions;
        url = TextUtils.isEmpty(url) ? "uri" : url;
        updateImageView(url, image, options);
    }

    public static void updateNoteImageView(String url, ImageView image) {
        DisplayImageOptions options = AppContext.getInstance().defNoteOptions;
        url = TextUtils.isEmpty(url) ? "uri" : url;
        updateImageView(url, image, options);
    }

    public static void updateOrgImageView(String url, ImageView image) {
        // There is no empty-URL substitution here, so an empty URL returns early and the view
        // keeps what it showed.
        DisplayImageOptions options = AppContext.getInstance().defOrgOptions;
        updateImageView(url, image, options);
    }

    public static void updateBannerImageView(String url, ImageView image) {
        DisplayImageOptions options = AppContext.getInstance().defBannerOptions;
        updateImageView(url, image, options);
    }

    public static void clearCacheByUri(String uri) {
        if (TextUtils.isEmpty(uri)) return;
        DiskCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getDiskCache());
        MemoryCacheUtils.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
    }
}
