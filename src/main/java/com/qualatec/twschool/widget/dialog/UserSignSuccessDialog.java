/*
 * Shows the result of a daily sign-in or of a level-up, filled from the logged-in user's data.
 * Both layouts live in one inflated view; initData picks one by mDialogType, shows it and hides
 * the other. onCreate, and with it initView and initData, runs only on the first show. So
 * setDialogType and the user's data must be in place before that first show, and later shows reuse
 * the filled views.
 */
package com.qualatec.twschool.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.User;

public class UserSignSuccessDialog extends Dialog implements View.OnClickListener {


    /**
     * 签到成功对话框,即升级成功对话框
     */
    public static final int DIALOG_TYPE_SIGN_SUCCESS = 0;
    public static final int DIALOG_TYPE_UPGRADE_SUCCESS = 1;
    /**
     * This defaults to the sign-in layout when setDialogType is never called. A value other than
     * the two constants leaves both layouts as the layout file defines them and sets no text.
     */
    private int mDialogType = DIALOG_TYPE_SIGN_SUCCESS;

    /**
     * These day counts serve as the length of the five-icon streak row and as the case labels in
     * initData.
     */
    public static final int SIGN_ONE_DAY = 1;
    public static final int SIGN_TWO_DAY = 2;
    public static final int SIGN_THREE_DAY = 3;
    public static final int SIGN_FOUR_DAY = 4;
    public static final int SIGN_FIVE_DAY = 5;


    //用户等级标题
    private ImageView mIvUserLevelTitle;

    //----------------------------签到显示布局---------------------------------------
    //签到成功布局
    private RelativeLayout mRlSignSuccess;
    //添加用户经验值
    private TextView mTvAddExperience;
    //签到天数
    private TextView mTvSignDayNumber;
    //额外奖励经验值
    private TextView mTvRewardExperienceNumber;
    //签到天数列表
    private ImageView mIvSignOneDay, mIvSignTwoDay, mIvSignThreeDay, mIvSignFourDay, mIvSignFiveDay;


    //----------------------------升级布局---------------------------------------
    //升级成功布局
    private RelativeLayout mRlUpgradeSuccess;
    //升级到等级
    private TextView mTvUpgradeLevel;
    //离下次升级还需xx个经验值，加油！
    private TextView mTvNextUpgradeTip;
    private TextView mTvConform;


    private View mContentView;

    public UserSignSuccessDialog(Context context) {
        this(context, R.style.confirm_dialog);
    }

    private UserSignSuccessDialog(Context context, int theme) {
        super(context, theme);
        mContentView = getLayoutInflater().inflate(R.layout.dialog_user_sign_success, null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mContentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // 设置窗口大小，满屏
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Widens the window to the full display width, while its height stays as the theme and the
        // layout give it.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);

        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_conform:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mIvUserLevelTitle = (ImageView) mContentView.findViewById(R.id.iv_user_level_title);

        //升级布局
        mRlUpgradeSuccess = (RelativeLayout) mContentView.findViewById(R.id.rl_upgrade_success);
        mTvUpgradeLevel = (TextView) mContentView.findViewById(R.id.tv_upgrade_level);
        mTvNextUpgradeTip = (TextView) mContentView.findViewById(R.id.tv_next_upgrade_tip);
        mTvConform = (TextView) mContentView.findViewById(R.id.tv_conform);

        //签到布局
        mRlSignSuccess = (RelativeLayout) mContentView.findViewById(R.id.rl_sign_success);
        mTvAddExperience = (TextView) mContentView.findViewById(R.id.tv_add_experience);
        mTvSignDayNumber = (TextView) mContentView.findViewById(R.id.tv_sign_day_number);
        mTvRewardExperienceNumber = (TextView) mContentView.findViewById(R.id.tv_reward_experience_number);
        mIvSignOneDay = (ImageView) mContentView.findViewById(R.id.iv_sign_one_day);
        mIvSignTwoDay = (ImageView) mContentView.findViewById(R.id.iv_sign_two_day);
        mIvSignThreeDay = (ImageView) mContentView.findViewById(R.id.iv_sign_three_day);
        mIvSignFourDay = (ImageView) mContentView.findViewById(R.id.iv_sign_four_day);
        mIvSignFiveDay = (ImageView) mContentView.findViewById(R.id.iv_sign_five_day);

        // Only the confirm text gets a click handler, so onClick acts on that id alone.
        mTvConform.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A logged-in user is required here, since its fields are read below without a null check.
        User user = UserManager.getInstance().getLoginUser();

        switch (mDialogType) {
            case DIALOG_TYPE_SIGN_SUCCESS:
                mIvUserLevelTitle.setImageResource(R.drawable.user_level_sign_success);
                mRlSignSuccess.setVisibility(View.VISIBLE);
                mRlUpgradeSuccess.setVisibility(View.GONE);

                mTvAddExperience.setText("经验值 +" + user.grow);
                // The day count shown is always the constant five, not the user's own streak.
                mTvSignDayNumber.setText(String.valueOf(SIGN_FIVE_DAY));
                mTvRewardExperienceNumber.setText(String.valueOf(user.extraEx));

                // Lights the first n icons, where n is five minus continueDay. For example,
                // continueDay 3 gives 2, so icons one and two are selected and three to five are
                // cleared. continueDay 0 selects all five. A continueDay of 5, or any value that
                // gives a result outside 1 to 5, matches no case and leaves the icons as they
                // were.
                switch (SIGN_FIVE_DAY - user.continueDay) {
                    case SIGN_ONE_DAY:
                        mIvSignOneDay.setSelected(true);
                        mIvSignTwoDay.setSelected(false);
                        mIvSignThreeDay.setSelected(false);
                        mIvSignFourDay.setSelected(false);
                        mIvSignFiveDay.setSelected(false);
                        break;

                    case SIGN_TWO_DAY:
                        mIvSignOneDay.setSelected(true);
                        mIvSignTwoDay.setSelected(true);
                        mIvSignThreeDay.setSelected(false);
                        mIvSignFourDay.setSelected(false);
                        mIvSignFiveDay.setSelected(false);
                        break;

                    case SIGN_THREE_DAY:
                        mIvSignOneDay.setSelected(true);
                        mIvSignTwoDay.setSelected(true);
                        mIvSignThreeDay.setSelected(true);
                        mIvSignFourDay.setSelected(false);
                        mIvSignFiveDay.setSelected(false);
                        break;

                    case SIGN_FOUR_DAY:
                        mIvSignOneDay.setSelected(true);
                        mIvSignTwoDay.setSelected(true);
                        mIvSignThreeDay.setSelected(true);
                        mIvSignFourDay.setSelected(true);
                        mIvSignFiveDay.setSelected(false);
                        break;

                    case SIGN_FIVE_DAY:
                        mIvSignOneDay.setSelected(true);
                        mIvSignTwoDay.setSelected(true);
                        mIvSignThreeDay.setSelected(true);
                        mIvSignFourDay.setSelected(true);
                        mIvSignFiveDay.setSelected(true);
                        break;
                    default:
                        break;
                }
                break;
            case DIALOG_TYPE_UPGRADE_SUCCESS:
                mIvUserLevelTitle.setImageResource(R.drawable.user_level_upgrade_success);
                mRlSignSuccess.setVisibility(View.GONE);
                mRlUpgradeSuccess.setVisibility(View.VISIBLE);

                mTvUpgradeLevel.setText("升级到" + user.levelName);
                // nextEx is shown as stored, as the experience still needed to reach the next
                // level.
                mTvNextUpgradeTip.setText("距离下次升级还需 " + user.nextEx + " 个经验值，加油！");
                break;

            default:
                break;
        }
    }

    /**
     * This takes effect only if called before the first show, since initData runs once from
     * onCreate.
     */
    public void setDialogType(int type) {
        mDialogType = type;
    }
}
