/*
 * Supplies one slide page for the home banner carousel: createView makes the ImageView, and
 * UpdateUI later loads that slide's image into the same view, so createView must run first for
 * each holder.
 */
package com.qualatec.twschool.banner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.bean.HomepageBean;

/**
 * 类描述：首页广告轮播图。点击跳转由轮播控件的 OnItemClickListener 处理。
 */
public class HomepageBannerHolder implements Holder<HomepageBean.ResultBean.BannerBean> {

    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        // FIT_XY stretches the image to the slide size, ignoring its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, HomepageBean.ResultBean.BannerBean data) {
        GN100Image.updateBannerImageView(data == null ? null : data.getImg(), mImageView);
    }
}
