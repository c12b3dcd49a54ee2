/*
 * Shows the user's orders as three swipeable pages, each a MyOrderFragment with its own order
 * type, under a ViewPagerIndicator of titles. initData builds the fragment list and the pager
 * adapter reads its pages from that list, while initTitles sets up the indicator. The indicator
 * follows swipes as a page change listener and moves the pager when a title is tapped, which keeps
 * the two in step. The back button closes the screen.
 */
package com.qualatec.twschool.ui.mode_order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseActivity;
import com.qualatec.twschool.fragment.MyOrderFragment;
import com.qualatec.twschool.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public class MyOrderActivity extends BaseActivity {

    @Bind(R.id.go_back)
    RelativeLayout goBack;
    @Bind(R.id.pager_indicator)
    ViewPagerIndicator pagerIndicator;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Backs the adapter: its order decides each page and its size is the page count, so it must be
     * filled before the adapter is set.
     */
    private List<MyOrderFragment> fragmentList;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.go_back:
            finish();
            break;
        }
    }

    @Override
    public void initData() {
        // The pages line up by position with the three titles in initTitles, so type 1 sits under
        // the first title, 2 under the second and -2 under the third.
        fragmentList = new ArrayList<>();
        MyOrderFragment fragment1 = new MyOrderFragment();
        fragment1.setOrderType(1);
        fragmentList.add(fragment1);
        MyOrderFragment fragment2 = new MyOrderFragment();
        fragment2.setOrderType(2);
        fragmentList.add(fragment2);
        MyOrderFragment fragment3 = new MyOrderFragment();
        fragment3.setOrderType(-2);
        fragmentList.add(fragment3);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(pagerIndicator);
    }

    @Override
    public void initView() {
        goBack.setOnClickListener(this);
        initTitles();
    }

    private void initTitles() {
        String[] titles = new String[]{getString(R.string.my_order_waiting_pay), getString(R.string.my_order_paid),
                getString(R.string.my_order_invalid)};
        pagerIndicator.setTitle(titles);
        pagerIndicator.setVisibility(View.VISIBLE);
        pagerIndicator.setRound(3);
        pagerIndicator.setTextSize(14);
        pagerIndicator.setIndicatorWidth((int) getResources().getDimension(R.dimen.x168));
        // Tapping title n selects page n; for example, the third title selects page 2, which is
        // the fragment with type -2.
        pagerIndicator.setTextOnClickListener(new ViewPagerIndicator.OnTextClickListener() {
            @Override
            public void textOnClickListener(TextView tv, int position) {
                viewPager.setCurrentItem(position);
            }
        });
        pagerIndicator.isDrawLine(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * POSITION_NONE tells the pager that every page has moved, so after notifyDataSetChanged
         * all pages are rebuilt from fragmentList.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
