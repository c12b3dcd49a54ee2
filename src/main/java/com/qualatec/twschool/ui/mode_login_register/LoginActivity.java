/*
 * Hosts the login screen: a two-page ViewPager with an account-and-password login fragment at
 * index 0 and an SMS login fragment at index 1, plus tab labels, a register link and a back
 * button. initView wires up the adapter and the click listeners. Tapping a tab label switches
 * pages, and each page change copies the phone number from the page being left into the page being
 * shown and swaps the card background. The adapter keeps the fragments array and the two typed
 * fields pointing at the fragment instances the FragmentManager actually attaches, so that this
 * copying reaches the live fragments.
 */
package com.qualatec.twschool.ui.mode_login_register;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.fragment.SmsLoginFragment;
import com.qualatec.twschool.fragment.UserLoginFragment;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.UIHelper;

public class LoginActivity extends BaseFragmentActivity {
    SmsLoginFragment smsLoginFragment = new SmsLoginFragment();
    UserLoginFragment userLoginFragment = new UserLoginFragment();
    @Bind(R.id.login_bg_view)
    LinearLayout login_bg_view;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.tv_register)
    TextView tv_register;
    @Bind(R.id.tv_user_login)
    TextView tv_user_login;
    @Bind(R.id.tv_sms_login)
    TextView tv_sms_login;
    @Bind(R.id.long_top_bg)
    RelativeLayout long_top_bg;
    @Bind(R.id.go_back)
    ImageView go_back;

    /**
     * The order here fixes the indexes used everywhere else: 0 is the user login fragment and 1 is
     * the SMS login fragment.
     */
    private Fragment[] fragments = new Fragment[]{userLoginFragment, smsLoginFragment};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                UIHelper.showRegisterActivity(getApplicationContext());
                break;
            case R.id.tv_user_login:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_sms_login:
                viewPager.setCurrentItem(1);
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();

        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // With two pages, a limit of 2 keeps both pages alive instead of letting the off-screen
        // one be destroyed.
        viewPager.setOffscreenPageLimit(2);

        tv_register.setOnClickListener(this);
        go_back.setOnClickListener(this);
        tv_user_login.setOnClickListener(this);
        tv_sms_login.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Moving to page 0 pulls the phone number from the SMS fragment into the user
                // login fragment, and moving to page 1 does the reverse, so a number typed on one
                // tab carries over to the other.
                if (position == 0) {
                    if (login_bg_view != null && smsLoginFragment != null) {
                        String phone = smsLoginFragment.getPhone();
                        userLoginFragment.setPhone(phone);
                        login_bg_view.setBackgroundResource(R.drawable.login_card_view_left);
                    }
                } else {
                    if (login_bg_view != null && userLoginFragment != null) {
                        String phone = userLoginFragment.getPhone();
                        smsLoginFragment.setPhone(phone);
                        login_bg_view.setBackgroundResource(R.drawable.login_card_view_right);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Dismisses a wait dialog that is still open when the user comes back to this activity
        // from another one.
        DialogUtil.hideWaitDialog();
    }

    public void changeTopBg(int i) {
        if (long_top_bg != null) {
            // Looks up a drawable by a built name, so i = 3 gives login_top_bg3. getIdentifier
            // returns 0 when no such drawable exists, and setBackgroundResource(0) then clears the
            // background.
            int id = getResources().getIdentifier("login_top_bg" + i, "drawable", getPackageName());
            long_top_bg.setBackgroundResource(id);
        }
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may hand back an existing fragment restored under this position
            // rather than the one from getItem. The array and the typed fields are repointed to
            // that instance; otherwise the page change code would read from and write to detached
            // fragments.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            if (position == 0) {
                userLoginFragment = (UserLoginFragment) fragment;
            } else {
                smsLoginFragment = (SmsLoginFragment) fragment;
            }
            return fragment;
        }


        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "账号密码登录";
            } else {
                return "手机号快捷登录";
            }

        }
    }
}
