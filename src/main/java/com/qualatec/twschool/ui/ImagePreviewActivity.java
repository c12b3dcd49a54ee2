/*
 * Shows one remote image full screen. initView hides the page counter and makes the image
 * clickable. initData reads EXTRA_IMG_URL and closes with a toast if it is missing or empty;
 * otherwise it hands the URL and the view to GN100Image.updateImageView. Tapping the image closes
 * the screen.
 */
package com.qualatec.twschool.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.util.ToastUtil;

import uk.co.senab.photoview.PhotoView;

/**
 * 网络图片预览: 全屏显示EXTRA_IMG_URL指向的图片, 点击图片关闭.
 */
public class ImagePreviewActivity extends BaseFragmentActivity {

    public static final String EXTRA_IMG_URL = "EXTRA_IMG_URL";

    private PhotoView mPhotoView;
    private TextView mTvIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.show_picture;
    }

    @Override
    public void initView() {
        super.initView();
        mPhotoView = (PhotoView) findViewById(R.id.pv);
        mTvIndex = (TextView) findViewById(R.id.tv);
        // 只有一张图片, 不显示"1/1"页码
        mTvIndex.setVisibility(View.GONE);
        // The activity itself is the listener; onClick filters by view id.
        mPhotoView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        String url = getIntent().getStringExtra(EXTRA_IMG_URL);
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("图片地址错误");
            finish();
            // The return stops the load from being attempted after finish() when there is no URL.
            return;
        }
        GN100Image.updateImageView(url, mPhotoView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pv) {
            finish();
        }
    }
}
