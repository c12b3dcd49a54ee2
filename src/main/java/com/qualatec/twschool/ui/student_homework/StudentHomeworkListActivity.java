/*
 * Hosts three homework-list fragments in a ViewPager with a tab indicator. Page scrolls move the
 * indicator, and tapping a tab title selects that page. Selecting a page calls refreshUI on its
 * fragment with the page index. The activity is registered with EventBus from initData until
 * onDestroy, so a posted ContentBean with status 1, or an OK result from a started activity,
 * refreshes the first tab.
 */
package com.qualatec.twschool.ui.student_homework;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.student_homework.ContentBean;
import com.qualatec.twschool.fragment.student_homework.HomeWorkListFragment;
import com.qualatec.twschool.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 学生自己的作业列表。
 */
public class StudentHomeworkListActivity extends BaseFragmentActivity {


    @Bind(R.id.rl_back)
    RelativeLayout rlBack;
    @Bind(R.id.vp_indicator)
    ViewPagerIndicator vpIndicator;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    /**
     * Holds the fragments in page order, and MyAdapter both reads and overwrites its entries.
     * Pages 0 to 2 are cast to HomeWorkListFragment, so every entry must be one.
     */
    private List<Fragment> list = new ArrayList<>();

    /**
     * The indicator labels the pages by their position in this array: to finish, to be corrected,
     * finished.
     */
    private String[] title = {"待完成", "待批改","已完成"};
    public static final int REFRESH = 10;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_homework;
    }

    @Override
    public void initView() {
        super.initView();
        rlBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        HomeWorkListFragment fragment0 = new HomeWorkListFragment();
        HomeWorkListFragment fragment1 = new HomeWorkListFragment();
        HomeWorkListFragment fragment2 = new HomeWorkListFragment();
        list.add(fragment0);
        list.add(fragment1);
        list.add(fragment2);

        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPagerListener());
        // With three pages and a limit of 2, both neighbours of any selected page are kept, so all
        // three fragments stay attached.
        viewPager.setOffscreenPageLimit(2); // 当前页两侧各保留2页

        vpIndicator.setTitle(title);
        vpIndicator.setTextSize(14);
        vpIndicator.setVisibility(View.VISIBLE);
        vpIndicator.setRound(3);
        vpIndicator.isDrawLine(true);
        vpIndicator.setIndicatorWidth((int) (getResources().getDimension(R.dimen.x96)));
        vpIndicator.setTextOnClickListener(new ViewPagerIndicator.OnTextClickListener() {
            @Override
            public void textOnClickListener(TextView v, int p) {
                viewPager.setCurrentItem(p);
            }
        });

        EventBus.getDefault().register(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code with RESULT_OK is handled the same way. A ContentBean with status 1
        // is built here and passed straight to refresh, without posting it through EventBus.
        if (resultCode == RESULT_OK) {
            ContentBean bean = new ContentBean();
            bean.status = 1;
            refresh(bean);


        }
    }

    @Subscribe
    public void refresh(ContentBean bean) {
        // Only status 1 has an effect, and it always refreshes page 0, whichever page is showing.
        if (bean.status == 1) {
            HomeWorkListFragment fragment = (HomeWorkListFragment) list.get(0);
            fragment.refreshUI(0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int p, float arg1, int arg2) {
            // Passes the page index and the fractional offset so the indicator follows the drag.
            // For example, p 0 with offset 0.5 sits halfway between the first and second tabs.
            vpIndicator.scroll(p, arg1);

        }

        @Override
        public void onPageSelected(int p) {
            // Each case passes the selected page's own index to its fragment. An index outside 0
            // to 2 does nothing.
            switch (p) {
                //待完成
                case 0:
                    HomeWorkListFragment fragment0 = (HomeWorkListFragment) list.get(p);
                    fragment0.refreshUI(p);
                    break;
                //待批改
                case 1:
                    HomeWorkListFragment fragment1 = (HomeWorkListFragment) list.get(p);
                    fragment1.refreshUI(p);
                    break;
                //已完成
                case 2:
                    HomeWorkListFragment fragment2 = (HomeWorkListFragment) list.get(p);
                    fragment2.refreshUI(p);
                    break;
            }

        }

    }

    public class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Stores the fragment the base class returns, which after state restore can be one
            // recreated by the FragmentManager rather than the one from getItem. This way refresh
            // and onPageSelected reach the instance that is actually displayed.
            list.set(position, fragment);
            return fragment;
        }

    }
}
