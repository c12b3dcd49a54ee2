/*
 * Runs checkout for one online course order. It loads the order, shows its price, number and a
 * countdown to expiry, lets the user pick Alipay or WeChat Pay, and then pays. The requests form a
 * chain: requestOrderInfo fills the order fields and starts the countdown, the pay button calls
 * requestCheckOrder with the unique trade id, a passing check calls getOrderSign, and the signed
 * reply goes to AliPayUtils or WXUtil. expireTime is shared by the countdown, the pay button and
 * the back handling, and at zero the order is treated as expired.
 */
package com.qualatec.twschool.ui.mode_order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseOrderActivity;
import com.qualatec.twschool.bean.PayOrderSignResult;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.mode_order.OnLinePayOrderInfoResult;
import com.qualatec.twschool.bean.mode_order.PayOrderWXSignResult;
import com.qualatec.twschool.util.AliPayUtils;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.util.WXUtil;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.wxapi.WXPayEntryActivity;

import org.apache.http.Header;

/**
 * 线上支付的订单页
 */
public class OnLinePayOrderActivity extends BaseOrderActivity {

    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @Bind(R.id.tv_order_price)
    TextView tvOrderPrice;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.iv_alipay_checked)
    ImageView ivAlipayChecked;
    @Bind(R.id.iv_weixin_checked)
    ImageView ivWeixinChecked;
    @Bind(R.id.pay)
    TextView pay;
    @Bind(R.id.rl_alipay)
    RelativeLayout alipay;
    @Bind(R.id.rl_weixin_pay)
    RelativeLayout weixinPay;
    @Bind(R.id.tv_count_down)
    TextView tvCountDown;
    /**
     * payType stays NO_CHOICE until a payment row is tapped, and the pay button will not proceed
     * while it does.
     */
    public static final String NO_CHOICE = "no_select";
    private String payType = NO_CHOICE;
    public static final String ALIPAY = "alipay";
    private static final String WEIXIN_PAY = "wxpay";

    /**
     * Set from the order info reply and decremented once per countdown tick.
     */
    private long expireTime; // s
    private Handler mHandler = new Handler();
    private String courseId;
    private String outTradeId;//唯一订单号，校验订单时使用
    private String orderId;
    public String orderName; //课程名称

    /**
     * One countdown tick formats expireTime as zero-padded mm:ss, so 125 gives 02:05, shows it,
     * and reposts itself one second later. Minutes are not capped, so 6000 gives 100:00. At zero
     * it stops reposting, shows the expired dialog and turns the label red.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String min = "" + expireTime / 60;
            String sec = "" + expireTime % 60;
            if (min.length() == 1) {
                min = "0" + min;
            }
            if (sec.length() == 1) {
                sec = "0" + sec;
            }
            if (expireTime > 0) {
                String content = "<font color ='#fd8100'>" + min + ":" + sec + "</font>"
                        + getString(R.string.pay_order_count_down);
                tvCountDown.setText(Html.fromHtml(content));
                mHandler.postDelayed(mRunnable, 1000);
                // The decrement comes after the display, so with 1 second left the label shows
                // 00:01 and the next tick ends the countdown.
                expireTime--;
            } else {
                showOrderInvalidDialog();
                tvCountDown.setTextColor(Color.RED);
                tvCountDown.setText("订单已失效");
            }
        }
    };

    /**
     * If loading fails, the empty layout goes to error type 1 and a tap on it retries
     * requestOrderInfo.
     */
    private TextHttpCallback mOrderInfoHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            emptyLayout.setErrorType(1);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestOrderInfo();
                }
            });
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            processOnLineData(responseString);
        }
    };

    private void processOnLineData(String data) {
        OnLinePayOrderInfoResult.ResultBean bean = null;
        OnLinePayOrderInfoResult result = StringUtil.jsonToObject(data, OnLinePayOrderInfoResult.class);
        // A failed parse, a non-OK result or a missing body shows the no-data state without
        // starting the countdown. expireTime then stays 0, so the pay button reports the order as
        // expired.
        if (result == null || !result.OK() || result.result == null) {
            emptyLayout.setNoDataContent("获取数据失败");
            emptyLayout.setErrorType(3);
            return;
        }
        bean = result.result;
        emptyLayout.setVisibility(View.GONE);
        // post only queues the first tick. When this callback runs on mHandler's thread, the tick
        // runs after the expireTime assignment below.
        mHandler.post(mRunnable);
        orderName = bean.courseName;
        setOrderInfoUI(bean.courseName, bean.getTeacherName(), null, null, bean.getStartTime(), bean.groupName, bean.teacherName);
        tvNum.setText(getString(R.string.pay_order_num, bean.orderNumber));
        expireTime = bean.expireTime;
        outTradeId = bean.uniqueOrderId;
        orderNumber = bean.orderNumber;
        setSurePrice(bean.price);
    }

    /**
     * Styles the price text by fixed character ranges: characters 0 to 3 dark grey, character 5
     * small and orange, and character 7 to the end large and orange. The offsets depend on the
     * layout of the order_should_price string, and a formatted text shorter than 7 characters
     * makes setSpan throw.
     */
    private void setSurePrice(String price) {
        String content = getString(R.string.order_should_price, price);
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        AbsoluteSizeSpan spanSizeBig = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_17));
        AbsoluteSizeSpan spanSizeSmall = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12));
        style.setSpan(new ForegroundColorSpan(0xff333333), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(0xfffd8100), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(spanSizeSmall, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(0xfffd8100), 7, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(spanSizeBig, 7, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOrderPrice.setText(style);
    }

    private TextHttpCallback mCheckOrderHandler = new TextHttpCallback(){

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Both outcomes hide the wait dialog shown by requestCheckOrder before anything else.
            DialogUtil.hideWaitDialog();
            ToastUtil.showToast(getString(R.string.net_lost));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            processOnLineCheckOrder(responseString);
        }
    };

    private void processOnLineCheckOrder(String data) {
        Result result = StringUtil.jsonToObject(data, Result.class);
        // An OK result moves on to fetching the payment sign. A parsed result with any code other
        // than 3002 shows the expired dialog. A parse failure or code 3002 only shows a toast and
        // leaves the user on this page.
        if(result != null && result.OK()){
            getOrderSign();
        }else if(result != null && result.code != 3002){
            showOrderInvalidDialog();
        }else{
            ToastUtil.showToast("获取订单信息失败");
        }
    }

    private TextHttpCallback mOrderSignHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showToast(getString(R.string.net_lost));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            // Reads the reply according to payType, so any value other than ALIPAY is handled as
            // WeChat Pay. In both branches a failed or non-OK parse shows a generic error, an OK
            // reply with no body shows errMsg, and a full body starts payment.
            if (ALIPAY.equals(payType)) {
                PayOrderSignResult result = StringUtil.jsonToObject(responseString, PayOrderSignResult.class);
                if (result == null || !result.OK()) {
                    ToastUtil.showErrorInfoTip("获取订单信息失败");
                } else if (result.result == null) {
                    ToastUtil.showErrorInfoTip(result.errMsg);
                } else {
                    alipay(result.result.orderInfo, result.result.sign);
                }
            } else {
                PayOrderWXSignResult result = StringUtil.jsonToObject(responseString, PayOrderWXSignResult.class);
                if (result == null || !result.OK()) {
                    ToastUtil.showErrorInfoTip("获取订单信息失败");
                } else if (result.result == null) {
                    ToastUtil.showErrorInfoTip(result.errMsg);
                } else {
                    WXUtil.pay(OnLinePayOrderActivity.this, result.result);
                }
            }
        }
    };

    /**
     * Starts Alipay with the server's order string and sign. On success it opens
     * WXPayEntryActivity with ALIPAY and the course type as extras; on failure it shows a toast.
     */
    private void alipay(String orderInfo, String sign) {
        AliPayUtils aliPayUtils = new AliPayUtils(this);
        aliPayUtils.pay(orderInfo, sign);
        aliPayUtils.setPayResult(new AliPayUtils.PayResultListener() {  //支付结果监听
            @Override
            public void paySuccess() {
                Intent intent = new Intent(OnLinePayOrderActivity.this, WXPayEntryActivity.class);
                intent.putExtra("order_pay_type_key", ALIPAY);
                intent.putExtra("key_course_type", courseType);
                startActivity(intent);
            }

            @Override
            public void payFailure() {
                ToastUtil.showToast("支付失败");
            }
        });
    }

    @Override
    public int getCourseType() {
        return courseType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_on_line_pay_order;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(R.string.order_tip_pay_detail);
    }

    @Override
    public void initData() {
        super.initData();
        // Both ids come from the intent before requestOrderInfo sends them. This activity is the
        // click listener for the pay button and both payment rows.
        courseId = getIntent().getStringExtra("order_course_id_key");
        orderId = getIntent().getStringExtra("order_id_key");
        pay.setOnClickListener(this);
        alipay.setOnClickListener(this);
        weixinPay.setOnClickListener(this);
        requestOrderInfo();
    }

    @Override
    public void setLeftClick(View v) {
        backTip();
    }

    @Override
    public void onBackPressed() {
        backTip();
    }

    /**
     * While time remains, leaving an unpaid order needs confirmation. Once expireTime is 0,
     * including when the order info never loaded, the screen closes at once.
     */
    private void backTip() {
        if (expireTime > 0) {
            DialogUtil.showConfirmDialog(this, "", "支付未完成，确认返回？", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting countdown, which would otherwise keep ticking and touching
        // views after the activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                // The checks run in this order: expiry, then that a method is chosen, then, for
                // WeChat Pay only, that WeChat is installed. Only after all three pass is the
                // order checked with the server.
                if (expireTime <= 0) {
                    showOrderInvalidDialog();
                } else if (NO_CHOICE.equals(payType)) {
                    ToastUtil.showToast("请选择购买方式");
                } else if (WEIXIN_PAY.equals(payType) && !WXUtil.isInstallWX(this)) {
                    ToastUtil.showToast("未安装微信");
                } else {
                    requestCheckOrder();
                }
                break;
            case R.id.rl_alipay:
                // Sets payType and swaps the two check icons, so only the tapped row shows as
                // selected.
                payType = ALIPAY;
                ivWeixinChecked.setImageResource(R.drawable.unchecked_pay_mode);
                ivAlipayChecked.setImageResource(R.drawable.selected_pay_mode);
                break;
            case R.id.rl_weixin_pay:

                payType = WEIXIN_PAY;
                ivAlipayChecked.setImageResource(R.drawable.unchecked_pay_mode);
                ivWeixinChecked.setImageResource(R.drawable.selected_pay_mode);
                break;
            case R.id.tv_see_seat: //看座位
                // A courseId that is null or not a number is caught here, and the seat screen is
                // not opened.
                try {
                    UIHelper.showSchoolSeat(this, false, Integer.parseInt(courseId));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showOrderInvalidDialog() {
        DialogUtil.showAlertDialog(this, "订单已失效！", "重新购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // An unparsable courseId falls back to id 0 when reopening the course detail.
                int id = 0;
                try {
                    id = Integer.parseInt(courseId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                UIHelper.goToOnlieDoubleCourseDetail(OnLinePayOrderActivity.this, id, courseType);
                finish();
            }
        });
    }

    private void requestOrderInfo() {
        emptyLayout.setErrorType(2);
        // Called at start and by the retry tap. userId is sent as a string by concatenation.
        TwNetApi.getOnLinePayOrderInfo(orderId, courseId, userId + "", mOrderInfoHandler);
    }

    private void requestCheckOrder() {
        DialogUtil.showWaitDialog(this, "正在提交请稍候...", false);
        TwNetApi.checkOrder(outTradeId,mCheckOrderHandler);
    }

    private void getOrderSign() {
        // mOrderSignHandler hides this dialog on either outcome.
        DialogUtil.showWaitDialog(this, "正在获取订单信息...", false);
        if(ALIPAY.equals(payType)){
            TwNetApi.checkAliPay(outTradeId, orderName, mOrderSignHandler);
        }else {
            // WeChat Pay also sends the device IP address. Both requests share mOrderSignHandler,
            // which uses payType to decide how to read the reply.
            TwNetApi.checkWXPay(outTradeId, orderName, TDevice.getIpAddress(), mOrderSignHandler);
        }
    }
}
