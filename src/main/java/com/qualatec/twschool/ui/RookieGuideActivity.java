/*
 * Shows a fixed number of guide pages in a ViewPager with a row of dots, then leaves for the main
 * screen. initData builds one image view and one dot per page, sets the adapter and reads the
 * course and plan ids from the intent. Each page selection marks the matching dot. On the last
 * page it hides the dots and shows the redirect button, whose click opens the main activity with
 * those ids and finishes this one.
 */
package com.qualatec.twschool.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.UIHelper;

/**
 * 新手指引界面
 *
 */
public class RookieGuideActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {
    public static final String EXTRA_COURSE_ID = "EXTRA_COURSE_ID";
    public static final String EXTRA_PLAN_ID   = "EXTRA_PLAN_ID";

    @Bind(R.id.btn_redirect)
    ImageButton btnRedirect;
    @Bind(R.id.viewpager)
    ViewPager   viewpager;
    @Bind(R.id.ll_points)
    LinearLayout llPoints;

    /**
     * Sets the length of both view arrays, so the page count, dot count and adapter count all
     * follow it.
     */
    private int    pageSize = 3;
    /**
     * initData overwrites these defaults with getStringExtra, which yields null when the caller
     * sent no such extra.
     */
    private String course_id = "", plan_id = "";

    private View[]    mImageViews, mImageViewPoints;
    private MyAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rookie_guide;
    }

    @Override
    public void initView() {
        super.initView();
        viewpager.addOnPageChangeListener(this);//选定当前item触发
        btnRedirect.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Pages are built before the ids are read; the ids are needed only when redirectTo runs.
        handleRequestDataSuccess();
        course_id = getIntent().getStringExtra(EXTRA_COURSE_ID);
        plan_id = getIntent().getStringExtra(EXTRA_PLAN_ID);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_redirect:
                redirectTo();
                break;
            default:
                break;
        }
    }

    private void handleRequestDataSuccess() {
        initImage();
        initViewPager();
    }

    private void initViewPager() {
        mAdapter = new MyAdapter();
        viewpager.setAdapter(mAdapter);
    }

    private void initImage() {
        mImageViews = new ImageView[pageSize];
        mImageViewPoints = new ImageView[pageSize];

        for(int i = 0; i < pageSize; i++) {
            ImageView iv = new ImageView(this);
            mImageViews[i] = iv;
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The drawable is found by name: index 0 looks up "rookie_guide_01" and index 2
            // "rookie_guide_03".
            iv.setImageResource(getResources().getIdentifier("rookie_guide_0" + (i + 1), "drawable", getPackageName()));

            ImageView ivPoint = new ImageView(this);
            mImageViewPoints[i] = ivPoint;
            ivPoint.setBackgroundResource(R.drawable.oval_rookie_selector);
            // Each dot is 9 by 9 with a right margin of 10, all passed through TDevice.dpToPixel
            // and cast to int.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int) TDevice.dpToPixel(9), (int) TDevice.dpToPixel(9));
            ll.rightMargin = (int) TDevice.dpToPixel(10);
            llPoints.addView(ivPoint, ll);
            // Page 0 shows first without any page selection event, so its dot is selected here by
            // hand.
            if(i == 0) {
                ivPoint.setSelected(true);
            }
        }

    }

    // 控制方位按钮的显示
    private void switchBtnRedirectStatus(int position) {
        // With pageSize 3, only position 2 shows the button and hides the dots.
        if(position == pageSize - 1) {
            btnRedirect.setVisibility(View.VISIBLE);
            llPoints.setVisibility(View.GONE);
        } else {
            btnRedirect.setVisibility(View.GONE);
            llPoints.setVisibility(View.VISIBLE);
        }
    }

    // 控制圆点的状态
    private void refreshPointsStatus(int index) {
        int pointCount = mImageViewPoints.length;

        for(int i = 0; i < pointCount; i++) {
            if(i == index)
                mImageViewPoints[i].setSelected(true);
            else
                mImageViewPoints[i].setSelected(false);
        }

    }

    private void redirectTo() {
        // finish removes the guide, so going back from the main screen does not return here.
        UIHelper.goMainActivity(this, course_id, plan_id);
        finish();
    }

    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count follows the dot array, which initImage sized to pageSize.
            return mImageViewPoints.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are built once in initImage and reused, and the same view object is returned
            // as the page key, which isViewFromObject matches by identity. With a count of 3,
            // position % getCount() leaves positions 0 to 2 unchanged.
            container.addView(mImageViews[position % getCount()], 0);
            return mImageViews[position % getCount()];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the cached view so it can be added again when the page comes back.
            container.removeView(mImageViews[position % getCount()]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the button, the dot row and the selected dot in step with the current page.
        switchBtnRedirectStatus(position);
        refreshPointsStatus(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

}
