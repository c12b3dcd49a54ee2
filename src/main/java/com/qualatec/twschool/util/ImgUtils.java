/*
 * Loads images into ImageViews with Glide, one helper per use: a plain URL, an uncached resource,
 * a circular avatar, and banner, quick-select and introduction images that each fall back to their
 * own drawable when loading fails. Every call starts a request bound to the lifecycle of the given
 * context.
 */
package com.qualatec.twschool.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.qualatec.twschool.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImgUtils {
    //加载url中的普通图片
    public static void load(Context context, String urlV, ImageView imageView){
        // No error drawable is set, so a failed load leaves the view without a fallback image.
        Glide.with(context)
                .load(urlV)
                .into(imageView);
    }


    //加载资源图片，不使用缓存
    public static void load(Context context, int id, ImageView imageView){
        // Both memory and disk caches are skipped, so the resource is decoded on every call, and
        // the image is center-cropped to fill the view.
        Glide.with(context)
                .load(id)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(imageView);
    }

    /**
     * 加载图片为圆形
     * @param context
     * @param urlV
     * @param iv
     */
    public static void loadRound(Context context, String urlV, ImageView iv){
        // The default round avatar is shown when loading fails; CropCircleTransformation crops the
        // bitmap to a circle before it is displayed.
        Glide.with(context)
                .load(urlV)
                .error(R.drawable.default_cycle_avatar_icon)
                .bitmapTransform(new CropCircleTransformation(context))//圆形头像处理
                .into(iv);

    }

    /**
     * 加载图片为圆形
     * @param context
     * @param resId
     * @param iv
     */
    public static void loadRound(Context context, int resId, ImageView iv){
        // The resource form has no error drawable, unlike the URL form above.
        Glide.with(context)
                .load(resId)
                .bitmapTransform(new CropCircleTransformation(context))//圆形头像处理
                .into(iv);

    }

    /**
     * 主页轮播图广告
     * @param context
     * @param url
     * @param iv
     */
    public static void loadBanner(Context context,String url,ImageView iv){
        // Shows def_banner_icon when the URL cannot be loaded.
        Glide.with(context)
                .load(url)
                .error(R.drawable.def_banner_icon)//未找到图片显示
                .into(iv);
    }

    /**
     * 主页快速选课
     * @param context
     * @param url
     * @param iv
     */
    public static void loadQuick(Context context,String url,ImageView iv){
        Glide.with(context)
                .load(url)
                .error(R.drawable.def_quick_icon)//未找到图片显示
                .into(iv);
    }

    /**
     * 介绍界面
     * @param context
     * @param url
     * @param iv
     */
    public static void loadIntroduce(Context context,String url,ImageView iv){
        Glide.with(context)
                .load(url)
                .error(R.drawable.default_introduce_img)
                .into(iv);
    }

}
