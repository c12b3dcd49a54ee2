/*
 * Shows the user's profile header and routes taps to other screens. initView sizes the status bar
 * spacer, registers an application-wide broadcast receiver, makes this fragment the click listener
 * for nine views, then fills the header from UserManager. onResume and the receiver repeat the
 * same fill, so the header follows login, logout and avatar changes. initLoginView and noLogin are
 * the two ways the header is drawn. The receiver stays registered from initView until onDestroy.
 */
package com.qualatec.twschool.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.UIHelper;

public class MineFragment extends CommonFragment {

    /**
     * Spacer whose height initStatusBar sets to the system status bar height.
     */
    @Bind(R.id.status_bar)
    View status_bar;

    @Bind(R.id.iv_icon)
    ImageView ivIcon;

    @Bind(R.id.tv_name)
    TextView tv_name;

    @Bind(R.id.tv_number)
    TextView tv_number;

    @Bind(R.id.iv_setting)
    View iv_setting;

    @Bind(R.id.rl_go_sign_class)
    View rl_go_sign_class;                  //报名

    @Bind(R.id.rl_go_my_order)
    View rl_go_my_order;                    //我的订单

    @Bind(R.id.rl_edit_profile)
    View rl_edit_profile;                   //账户设置

    @Bind(R.id.rl_go_my_report)
    View rl_go_my_report;                   //学习报告

    @Bind(R.id.rl_go_my_work)
    View rl_go_my_work;                     //我的作业

    @Bind(R.id.rl_user_info)
    View rl_user_info;                      //用户信息

    @Bind(R.id.rl_go_discounts)
    View rl_go_discounts;                   //优惠券

    @Bind(R.id.tv_my_work_count)
    TextView tv_my_work_count;               //未做完的作业


    @Override
    protected int getLayoutId() { return R.layout.fragment_mine; }

    @Override
    public void initData() {}

    @Override
    public  void onClick(View v){
        super.onClick(v);

        // Dispatches on the clicked view's id; ids not listed fall through with no action. Both
        // iv_icon and rl_edit_profile open the same profile screen.
        switch (v.getId()) {
            case R.id.iv_icon:
                UIHelper.showMineInfoActivity(getActivity());
                break;
            case R.id.rl_user_info:      //用户信息
                UIHelper.goUserInfoActivity(getActivity());
                break;
            case R.id.rl_edit_profile: //账户设置
                UIHelper.showMineInfoActivity(getActivity());
                break;

            case R.id.rl_go_my_order:  //我的订单
                UIHelper.goToMyOrderActivity(getActivity());
                break;

            case R.id.rl_go_sign_class:  //报名
                UIHelper.goSignClassActivity(getActivity(),2);
                break;

            case R.id.iv_setting:  //设置
                UIHelper.showSettingActivity(getActivity());
                break;
            case R.id.rl_go_my_work:  //我的作业
                UIHelper.showMyHomeworkActivity(getActivity());
                break;
            case R.id.rl_go_my_report:  //学习报告
                UIHelper.showStudyReportActivity(getActivity());
                break;

            case R.id.rl_go_discounts:  //优惠券
                UIHelper.goToMyCouponActivity(getActivity());
                break;
        }
    }

    @Override
    public void initView(View view) {

        initStatusBar();
        registerReceiver();
        //绑定事件监听
        ivIcon.setOnClickListener(this);
        rl_user_info.setOnClickListener(this);
        rl_edit_profile.setOnClickListener(this);
        rl_go_my_order.setOnClickListener(this);
        rl_go_sign_class.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        rl_go_my_work.setOnClickListener(this);
        rl_go_my_report.setOnClickListener(this);
        rl_go_discounts.setOnClickListener(this);

        //初始化用户信息
        if (UserManager.getInstance().isLogin() ) {
            initLoginView();
        } else {
            noLogin();
        }
    }

    private void initLoginView() {
        //显示姓名
        String realName = UserManager.getInstance().getLoginUser().realName;
        tv_name.setText(realName);

        tv_number.setVisibility(View.VISIBLE);
        // uid is concatenated with an empty string to turn it into text, so a uid of 12345 is
        // shown as "学号:12345".
        String code2 = UserManager.getInstance().getLoginUser().uid+"";
        tv_number.setText("学号:" + code2);

        //显示用户头像
        GN100Image.updateCycleAvatarImageView(UserManager.getInstance().getLoginUser().large  + "?t=" + DateTimeUtil.getNetworkTime(), ivIcon);

        //显示未做完的作业个数
        String homeworkCountNum = UserManager.getInstance().getLoginUser().homeworkCountNum;
        // TextUtils.isEmpty treats null and "" alike, so either one hides the badge; any other
        // text, including "0", is shown as is.
        if(TextUtils.isEmpty(homeworkCountNum)){
               tv_my_work_count.setVisibility(View.GONE);
        }else {
               tv_my_work_count.setVisibility(View.VISIBLE);
               tv_my_work_count.setText(homeworkCountNum);
        }

    }


    private void noLogin() {
        //显示用户头像
        String large = UserManager.getInstance().getLoginUser().large;
        // Uses the same time suffix as initLoginView to force a fresh avatar load.
        GN100Image.updateCycleAvatarImageView( large + "?t=" + DateTimeUtil.getNetworkTime(), ivIcon);

        //未登录
        tv_name.setText("未登录");
        // Hiding these reverses what initLoginView made visible, so a logout after a login leaves
        // no old student number or homework badge on screen.
        tv_number.setVisibility(View.GONE);
        tv_my_work_count.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on each resume shows changes made on other screens even when no broadcast
        // arrived.
        if (UserManager.getInstance().isLogin()) {
            initLoginView();
        } else {
            noLogin();
        }
    }

    private void registerReceiver() {
        // Combines the app's own action strings with the platform connectivity action.
        // Registration goes through the application context, so it outlives this fragment's views
        // until onDestroy removes it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gn100.action.REGISTER_SUCCESS");
        intentFilter.addAction("com.gn100.action.USER_CHANGE");
        intentFilter.addAction("com.gn100.action.LOGOUT");
        intentFilter.addAction("com.gn100.action.EDIT_HEAD_PORTRAIT");
        intentFilter.addAction("intent_action_edit_nick_key");
        intentFilter.addAction("com.gn100.action.FINISH_DOWNLOAD");         //课程下载完成
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  //网络改变
        this.getApplication().registerReceiver(mReceiver, intentFilter);

    }

    /**
     * Kept in a final field so that the instance passed to registerReceiver is the same one later
     * given to unregisterReceiver.
     */
    private final BroadcastReceiver  mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // LOGOUT draws the logged-out header, register success and user change redraw it from
            // the current user, and a head-portrait edit reloads only the avatar. The download and
            // connectivity actions are received but change nothing.
            if ("com.gn100.action.LOGOUT".equals(action)) {         //用户退出
                noLogin();
            } else if ("com.gn100.action.REGISTER_SUCCESS".equals(action) || "com.gn100.action.USER_CHANGE".equals(action)) {         //注册成功或用户变更
                initLoginView();
            } else if ("com.gn100.action.EDIT_HEAD_PORTRAIT".equals(action)) {         //修改头像

                GN100Image.updateCycleAvatarImageView(UserManager.getInstance().getLoginUser().large + "?t=" + DateTimeUtil.getNetworkTime(), ivIcon);
            } else if ("com.gn100.action.FINISH_DOWNLOAD".equals(action)) {         //课程下载完成
            }

            //当网络发生变化的时候
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pass the same receiver to the same application context used in registerReceiver,
        // because Android throws IllegalArgumentException when unregistering a receiver it does
        // not hold.
        this.getApplication().unregisterReceiver(mReceiver);
    }


    private void initStatusBar() {

        // Below KITKAT the spacer is hidden; from KITKAT on it stays visible. In every case the
        // height is still set below.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        } else {
            status_bar.setVisibility(View.GONE);
        }

        // Looks up the platform dimension by name. getIdentifier returns 0 when it is absent, and
        // then the height stays 0. For example, 24dp on a 3x-density screen gives 72 px.
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (identifier > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(identifier);
        }
        // New LinearLayout params replace the spacer's existing ones, with width matching the
        // parent and the height in pixels computed above; this params type assumes a LinearLayout
        // parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = statusBarHeight;
        status_bar.setLayoutParams(params);
    }
}
