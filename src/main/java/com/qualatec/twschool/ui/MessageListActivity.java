/*
 * Shows a message screen with a title indicator above a non-swipeable pager. The indicator is
 * given two titles, while the pager's adapter reads from fragmentList, which holds one
 * system-message fragment. initPager takes the starting page from the select_page extra, and
 * indicator title taps and pager scroll events keep the two views in step. The back control
 * finishes the activity.
 */
package com.qualatec.twschool.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.fragment.SystemMsgListFragment;
import com.qualatec.twschool.widget.NoScrollViewPager;
import com.qualatec.twschool.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseFragmentActivity {

    @Bind(R.id.id_play_list_viewpager)
    NoScrollViewPager pager;
    @Bind(R.id.go_back)
    ViewGroup goBack;
    @Bind(R.id.id_play_list_indicator)
    ViewPagerIndicator mIndicator;
    @Bind(R.id.go_constants)
    RelativeLayout rlConstats;

    private SystemMsgListFragment systemMsgListFragment;

    /**
     * Pages in pager order. MyAdapter reads its size and items straight from this list, so the
     * list must be filled before the adapter is set.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private MyAdapter adapter;

    private int selectPage;

    public static boolean notInChatActivity = true;
    public static boolean notInMessageFragment = true;
    private String[] mTitles = new String[]{
            "消息",
            "系统消息",
    };

    @Override
    public void initView() {
        initPager();
        goBack.setOnClickListener(this);
        rlConstats.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;

        }
    }

    private void initPager() {
        // Defaults to page 0 when the extra is absent.
        selectPage = getIntent().getIntExtra("select_page",0);
        mIndicator.setTitle(mTitles);
        // The indicator width comes from the x169 dimension resource, truncated from float to
        // whole pixels.
        mIndicator.setIndicatorWidth((int) getResources().getDimension(R.dimen.x169));
        // The fragment is reused if this runs again, while the list is rebuilt each time.
        if (systemMsgListFragment == null) {
            systemMsgListFragment = new SystemMsgListFragment();
        }
        fragmentList = new ArrayList<>();
        fragmentList.add(systemMsgListFragment);
        adapter = new MyAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(selectPage);
        pager.setOnPageChangeListener(new ViewPagerListener());
        pager.setOffscreenPageLimit(2);

        // Tapping the title at pos moves the pager to that page.
        mIndicator.setTextOnClickListener(new ViewPagerIndicator.OnTextClickListener() {
            @Override
            public void textOnClickListener(TextView tv, int pos) {
                pager.setCurrentItem(pos);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initData() {
    }

    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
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


    }

    class ViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Passing the fractional offset lets the indicator follow a swipe smoothly instead of
            // jumping between titles.
            mIndicator.scroll(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}
