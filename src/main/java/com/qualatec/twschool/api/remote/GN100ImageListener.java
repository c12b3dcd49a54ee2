/*
 * Makes onLoadingComplete abstract over the image loader's empty listener, so each subclass must
 * handle the loaded bitmap while the other callbacks stay no-ops.
 */
package com.qualatec.twschool.api.remote;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 图片加载完成的回调，交给 ImageLoader.loadImage 使用；其余回调为空实现。
 */
public abstract class GN100ImageListener extends SimpleImageLoadingListener {

    @Override
    public abstract void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
}
