/*
 * Shows the pay result after an Alipay or WeChat payment. initData checks the order_pay_type_key
 * extra: "alipay" goes straight to upDateUI, while any other value lets the WeChat SDK deliver the
 * result to onResp. upDateUI takes the order number and course type from an open PayOrderActivity
 * or OnLinePayOrderActivity, closes that screen, and starts a one-second countdown that ends by
 * opening the sign class screen. A successful WeChat payment also closes MyOrderActivity or, if
 * none is open, notifies PaySuccessObservable.
 */
package com.qualatec.twschool.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.AppManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseOrderActivity;
import com.qualatec.twschool.observable.PaySuccessObservable;
import com.qualatec.twschool.ui.mode_order.MyOrderActivity;
import com.qualatec.twschool.ui.mode_order.OnLinePayOrderActivity;
import com.qualatec.twschool.ui.mode_order.PayOrderActivity;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付成功流程：销毁支付宝或者普通支付界面，倒计时后跳转到我课程
 */
public class WXPayEntryActivity extends BaseOrderActivity implements IWXAPIEventHandler {

    @Bind(R.id.tv_count_down)
    TextView     tvCountDown;
    @Bind(R.id.tv_order_id)
    TextView     tvOrderId;
    /**
     * The runnable shows the value and then counts it down: it shows 3, 2, 1 and 0 a second apart,
     * and the tick showing 0 navigates, about three seconds after the first tick.
     */
    private       int         countDown   = 3;
    private       Handler     mHandler    = new Handler();
    private       Runnable    mRunnable   = new Runnable() {
        @Override
        public void run() {
            setCountDownText();
            if (countDown <= 0) {
                //跳转到签到界面
                UIHelper.goSignClassActivity(WXPayEntryActivity.this, courseType);
                finish();
            } else {
                // The next tick is posted before the decrement; both run on the main thread, so
                // the next tick always sees the lowered value.
                mHandler.postDelayed(mRunnable, 1000);
                countDown--;
            }
        }
    };
    private       IWXAPI      api;
    public        String      orderNumber;
    /**
     * Stays 0 when no pay screen is open, and that 0 is what goSignClassActivity receives.
     */
    public        int         courseType ;

    /**
     * 设置倒计时
     */
    private void setCountDownText() {
        String text = countDown + "秒 <font color='#999999'>跳转到我课程</font>";
        tvCountDown.setText(Html.fromHtml(text));
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(R.string.order_tip_pay_detail);
    }

    @Override
    public void initData() {
        super.initData();
        if ("alipay".equals(getIntent().getStringExtra("order_pay_type_key"))) {
            //刷新界面
            upDateUI();
        } else {
            api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
            //处理微信回调
            api.handleIntent(getIntent(), this);
        }
    }

    private void upDateUI() {
        BaseOrderActivity aliPayActivity = (BaseOrderActivity) AppManager.getActivity(PayOrderActivity.class);
        if (aliPayActivity == null) {
            aliPayActivity = (BaseOrderActivity) AppManager.getActivity(OnLinePayOrderActivity.class);
        }
        // With neither pay screen open, the order number is not shown, but the countdown still
        // starts.
        if (null != aliPayActivity) {
            orderNumber = aliPayActivity.getOrderNumber();
            courseType = aliPayActivity.getCourseType();
            tvOrderId.setText(getString(R.string.pay_detail_order_id, orderNumber));
            aliPayActivity.finish();//销毁支付界面
        }
        //刷新界面
        mHandler.post(mRunnable);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 处理微信支付结果
     */
    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; errCode 0 refreshes the screen and then runs paySuccess,
        // and any other code closes the screen with a failure toast.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                upDateUI();
                paySuccess();
            } else {
                finish();
                ToastUtil.showToast("支付失败");
            }
        }
    }

    /**
     * 有订单界面时销毁它，否则发布支付成功通知
     */
    private void paySuccess() {
        // If MyOrderActivity is open it is closed; only when it is absent are the
        // PaySuccessObservable observers told.
        MyOrderActivity myOrderActivity = (MyOrderActivity) AppManager.getActivity(MyOrderActivity.class);
        if (myOrderActivity == null) {
            PaySuccessObservable.getInstance().notifyObservers();
        } else {
            myOrderActivity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown cannot navigate after this screen is
        // destroyed.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_detail;
    }

    @Override
    public void onClick(View v) {

    }
}
