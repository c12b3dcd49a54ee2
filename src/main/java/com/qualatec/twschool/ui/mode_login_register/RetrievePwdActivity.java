/*
 * Runs the two-step password retrieval screen as a ViewPager with one fragment per step. initView
 * blocks manual swiping, tracks the selected page and installs MyAdapter, whose getItem serves
 * fragments from mFragments. nextStep and upSetp move mCurrentPosition by one and select that
 * page. onAttachFragment keeps mFragments pointing at the fragments the fragment manager holds, so
 * a forwarded activity result reaches the live step-one instance.
 */
package com.qualatec.twschool.ui.mode_login_register;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.fragment.RetrievePwdStepOneFragment_v2;
import com.qualatec.twschool.fragment.RetrievePwdStepTwoFragment_v2;

/**
 * 忘记密码界面
 */
public class RetrievePwdActivity extends BaseFragmentActivity {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:

                break;
        }
    }

    public static final String EXTRA_KEY_PHONE_NUMBER = "EXTRA_KEY_PHONE_NUMBER";
    public static final int STEP_ONE = 0;
    public static final int STEP_TWO = 1;
    /**
     * These two instances are created with the activity and replaced by the restored fragments
     * when the activity is recreated. Index 0 is STEP_ONE and index 1 is STEP_TWO, and getItem()
     * returns them by that index.
     */
    public Fragment[] mFragments = new Fragment[]{new RetrievePwdStepOneFragment_v2(),
            new RetrievePwdStepTwoFragment_v2()};
    @Bind(R.id.viewpager) ViewPager viewpager;

    /**
     * Index of the step on screen. onPageSelected keeps it current, and it starts at STEP_ONE, so
     * the first nextStep goes to page 1.
     */
    private int mCurrentPosition = STEP_ONE;

    public MyAdapter mAdapter;

    @Override
    public void initView() {
        super.initView();

        // 禁止手动滑动切换页面
        viewpager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes each touch, so the page changes only through
                // setCurrentItem calls.
                return true;
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mCurrentPosition equal to the visible page after every selection,
                // including selections made by nextStep and upSetp.
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mAdapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(mAdapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1 is passed on, and only to the step-one fragment;
        // other results go no further than the base handling.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Fragment fragment = mFragments[STEP_ONE];
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments that the fragment manager restores after recreation attach here and replace
        // the fresh instances, so mFragments and the pager refer to the same objects.
        if (fragment instanceof RetrievePwdStepOneFragment_v2) {
            mFragments[STEP_ONE] = fragment;
        } else if (fragment instanceof RetrievePwdStepTwoFragment_v2) {
            mFragments[STEP_TWO] = fragment;
        }
    }

    public void nextStep() {
        // Increments before selecting: from STEP_ONE (0) this sets 1 and shows STEP_TWO.
        viewpager.setCurrentItem(++mCurrentPosition);
    }

    public void upSetp() {
        // Decrements before selecting: from STEP_TWO (1) this sets 0 and returns to STEP_ONE.
        viewpager.setCurrentItem(--mCurrentPosition);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_pwd;
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            // FragmentPagerAdapter asks for this only when its fragment manager has no fragment
            // for the position yet; after recreation the restored fragment is reused instead.
            return mFragments[i];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            switch (position) {
                case STEP_ONE:
                    // The cast checks that the fragment returned for position 0 is a step-one
                    // fragment; any other type throws ClassCastException here.
                    RetrievePwdStepOneFragment_v2 stepOne = (RetrievePwdStepOneFragment_v2) super.instantiateItem(container, position);
                    return stepOne;
                case STEP_TWO:

                    RetrievePwdStepTwoFragment_v2 stepTwo = (RetrievePwdStepTwoFragment_v2) super.instantiateItem(container, position);
                    return stepTwo;
                default:
                    break;
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            // Two pages, one for each entry in mFragments.
            return mFragments.length;
        }
    }
}
