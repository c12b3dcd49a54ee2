/*
 * Shows an unpaid order, counts down its remaining payment time and starts payment. initData reads
 * the order and course ids from the intent and requests the order info. processData then fills in
 * the price, order number and order list, and starts mRunnable, which ticks once a second and
 * decrements the shared expireTime. Tapping pay re-fetches the order to confirm its status is 1,
 * requests a payment signature and hands its payData to AliPayUtils; a successful payment opens
 * WXPayEntryActivity. expireTime also gates the pay button and the back confirmation, and when it
 * reaches zero the order-invalid dialog appears.
 */
package com.qualatec.twschool.ui.mode_order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseOrderActivity;
import com.qualatec.twschool.bean.PayOrderSignResult;
import com.qualatec.twschool.bean.mode_order.PayOrderInfoResult;
import com.qualatec.twschool.util.AliPayUtils;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PayOrderActivity extends BaseOrderActivity {
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @Bind(R.id.tv_order_price)
    TextView tvOrderPrice;

    @Bind(R.id.tv_num)
    TextView tvNum;

    @Bind(R.id.pay)
    TextView pay;

    @Bind(R.id.tv_count_down)
    TextView tvCountDown;

    @Bind(R.id.rv_order_info)
    RecyclerView rvOrderInfo;

    /**
     * Inflated once in initFooterView and added to the adapter in processData; the footer widget
     * fields below are looked up from it.
     */
    private View footerView;

    private ImageView ivWeixinChecked;
    private ImageView ivAlipayChecked;
    private TextView tvExpand;
    private TextView tvSeeSeat;
    private RelativeLayout rlExpand;

    private OrderInfoAdapter orderInfoAdapter;

    /** 剩余时间 */
    private long expireTime;
    /**
     * courseId stays a string from the intent and is parsed to int only for the seat screen;
     * orderId keys every network request.
     */
    private String courseId;
    private String orderId;
    private static final String WEIXIN_PAY = "wxpay";
    public static final String ALIPAY = "alipay";
    public static final String NO_CHOICE = "no_select";
    /**
     * Selected payment channel. It starts as ALIPAY, so pay works without the user choosing;
     * NO_CHOICE makes the pay button ask for a choice instead.
     */
    private String payType = ALIPAY;

    /**
     * twoOrder is what the list shows while collapsed. With more than two orders it is a new list
     * of the first two; otherwise it is the same list object as allOrder.
     */
    private List<PayOrderInfoResult.DataBean> twoOrder;
    private List<PayOrderInfoResult.DataBean> allOrder;

    /**
     * Bound to the looper of the thread that constructs the activity, which is where mRunnable's
     * ticks run.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Splits the remaining seconds into minutes and seconds and pads each to two digits:
            // 125 gives "2" and "5", shown as 02:05. Minutes are not capped, so 3700 shows as
            // 61:40.
            String minute = expireTime / 60 + "";
            String time = expireTime % 60 + "";

            if (minute.length() == 1) {
                minute = "0" + minute;
            }

            if (time.length() == 1) {
                time = "0" + time;
            }

            // The current value is shown before it is decremented, and the next tick is scheduled
            // 1000 ms later. Starting from 3, the ticks show 00:03, 00:02 and 00:01; the fourth
            // run, at zero, takes the else branch, which does not repost and so ends the
            // countdown.
            if (expireTime > 0) {
                String countDown = "<font color ='#fd8100'>" + minute + ":" + time + "</font>" + getString(R.string.pay_order_count_down);
                tvCountDown.setText(Html.fromHtml(countDown));
                mHandler.postDelayed(this, 1000);
                expireTime--;
            } else {
                showOrderInvalidDialog();
                tvCountDown.setTextColor(Color.RED);
                tvCountDown.setText("订单已失效");
            }
        }
    };

    /** 获取订单信息 */
    private TextHttpCallback mOrderInfoHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // On network failure the empty layout switches to error type 1, and tapping it repeats
            // the same request.
            emptyLayout.setErrorType(1);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestOrderInfo();
                }
            });
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            processData(responseString);
        }
    };

    /** 检查订单是否已经过期 */
    private TextHttpCallback mCheckOrderHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showToast(getString(R.string.net_lost));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            processCheckOrder(responseString);
        }
    };

    /** 获取支付_订单签名接口 */
    private TextHttpCallback mOrderSignHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showToast(getString(R.string.net_lost));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            PayOrderSignResult data = StringUtil.jsonToObject(responseString, PayOrderSignResult.class);

            // A missing or non-OK response gets a generic tip; an OK response without a result
            // shows the server's errMsg instead.
            if (data == null || !data.OK()) {
                ToastUtil.showErrorInfoTip("获取订单信息失败");
            } else {
                if (data.result == null) {
                    ToastUtil.showErrorInfoTip(data.errMsg);
                } else {
                    toPay(data.result);
                }
            }
        }
    };

    /**
     * Handles the second order-info fetch, made when pay is tapped. Status 1 moves on to
     * requesting the payment signature; any other status shows the invalid-order dialog instead of
     * paying.
     */
    private void processCheckOrder(String responseString) {
        PayOrderInfoResult data = StringUtil.jsonToObject(responseString, PayOrderInfoResult.class);
        if (data == null || !data.OK() || data.result == null) {
            ToastUtil.showToast("获取订单信息失败");
        } else {
            if (data.result.status == 1) {
                getOrderSign();
            } else {
                showOrderInvalidDialog();
            }
        }
    }

    private void toPay(PayOrderSignResult.ResultBean data) {

        if (ALIPAY.equals(payType)) {
            alipay(data.payData);
        }
    }

    /**
     * The button text and action depend on how many orders were loaded. With more than one, the
     * button only closes the screen. With one or none, it first opens that course's detail page
     * (face-to-face with courseId for courseType 1, otherwise one-to-one) and then closes. Relies
     * on allOrder having been set by processData.
     */
    private void showOrderInvalidDialog() {
        DialogUtil.showAlertDialog(PayOrderActivity.this,
                "订单已失效！",
                allOrder.size() > 1 ? "返回" : "重新购买",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (allOrder.size() <= 1) {
                            if (courseType == 1) {
                                UIHelper.showCourseDetailFace2Face(PayOrderActivity.this, courseId);
                            } else {
                                UIHelper.showCourseDetailOne2One(PayOrderActivity.this);
                            }
                        }
                        finish();
                    }
                });
    }

    /**
     * If any layer of the response is missing, the empty layout shows a no-data message (type 3)
     * and all setup below is skipped, so the countdown never starts.
     */
    private void processData(String info) {
        PayOrderInfoResult data = StringUtil.jsonToObject(info, PayOrderInfoResult.class);
        if (data == null || !data.OK() || data.result == null || data.result.data == null) {
            emptyLayout.setNoDataContent("获取数据失败");
            emptyLayout.setErrorType(3);
            return;
        }

        emptyLayout.setVisibility(View.GONE);

        // post only queues mRunnable, so when this runs on the handler's thread, the first tick
        // reads the expireTime assigned on the next line.
        mHandler.post(mRunnable);
        expireTime = data.result.remainSecond;

        setSurePrice(data.result.realAmount);
        orderNumber = data.result.orderId;
        tvNum.setText(getString(R.string.pay_order_num, orderNumber));

        allOrder = data.result.data;

        // With more than two orders, show the first two and reveal the expand row; two or fewer
        // need no expanding.
        if (allOrder.size() > 2) {
            twoOrder = new ArrayList<>();
            twoOrder.add(allOrder.get(0));
            twoOrder.add(allOrder.get(1));

            rlExpand.setVisibility(View.VISIBLE);
        } else {
            rlExpand.setVisibility(View.GONE);
            twoOrder = allOrder;
        }

        // The seat link appears only when a single order of courseType 1 is being bought.
        if (allOrder.size() <= 1 && courseType == 1) {
            tvSeeSeat.setVisibility(View.VISIBLE);
        } else {
            tvSeeSeat.setVisibility(View.GONE);
        }

        // The adapter is built only here because its constructor reads twoOrder, which must be set
        // first; the footer becomes the list's last item.
        orderInfoAdapter = new OrderInfoAdapter();
        orderInfoAdapter.addFooterView(footerView);
        rvOrderInfo.setAdapter(orderInfoAdapter);
    }

    /**
     * Styles the formatted price string by fixed character positions: indices 0–3 dark grey, index
     * 5 orange at size 12, and index 7 to the end orange at size 17. For a result of length 12,
     * the last spans cover 7–11. These offsets fit only while the order_should_price text keeps
     * that layout.
     */
    private void setSurePrice(String price) {
        String result = getString(R.string.order_should_price, price);
        SpannableStringBuilder spannBuilder = new SpannableStringBuilder(result);
        AbsoluteSizeSpan sizeSpan12 = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12));
        AbsoluteSizeSpan sizeSpan17 = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_17));
        spannBuilder.setSpan(new ForegroundColorSpan(0xff333333), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannBuilder.setSpan(new ForegroundColorSpan(0xfffd8100), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannBuilder.setSpan(sizeSpan12, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannBuilder.setSpan(new ForegroundColorSpan(0xfffd8100), 7, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannBuilder.setSpan(sizeSpan17, 7, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvOrderPrice.setText(spannBuilder);
    }

    /**
     * Starts payment with the signed payData, then registers the result listener. On success it
     * opens WXPayEntryActivity with ALIPAY and courseType as extras; on failure it only shows a
     * toast and leaves this screen open.
     */
    private void alipay(String payData) {

        AliPayUtils aliPayUtil = new AliPayUtils(this);
        aliPayUtil.pay(payData);
        aliPayUtil.setPayResult(new AliPayUtils.PayResultListener() {
            @Override
            public void paySuccess() {
                Intent successIntent = new Intent(PayOrderActivity.this, WXPayEntryActivity.class);
                successIntent.putExtra("order_pay_type_key", ALIPAY);
                successIntent.putExtra("key_course_type", courseType);
                startActivity(successIntent);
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
    public void initView() {
        super.initView();
        setTitleText(R.string.order_tip_pay_detail);

        rvOrderInfo.setLayoutManager(new LinearLayoutManager(this));
        rvOrderInfo.setItemAnimator(new DefaultItemAnimator());
        initFooterView();

    }

    /**
     * Looks up the footer's widgets and makes this activity the click handler for the Alipay and
     * expand rows; onClick switches on their ids.
     */
    private void initFooterView() {
        footerView = View.inflate(this, R.layout.view_pay_order_info_footer, null);

        RelativeLayout rlAlipay = (RelativeLayout) footerView.findViewById(R.id.rl_alipay);
        ivWeixinChecked = (ImageView) footerView.findViewById(R.id.iv_weixin_checked);
        ivAlipayChecked = (ImageView) footerView.findViewById(R.id.iv_alipay_checked);
        tvSeeSeat = (TextView) footerView.findViewById(R.id.tv_see_seat);
        rlExpand = (RelativeLayout) footerView.findViewById(R.id.rl_expand);
        tvExpand = (TextView) footerView.findViewById(R.id.tv_expand);

        rlAlipay.setOnClickListener(this);
        rlExpand.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        courseId = getIntent().getStringExtra("order_course_id_key");
        orderId = getIntent().getStringExtra("order_id_key");

        pay.setOnClickListener(this);

        requestOrderInfo();
        // tvSeeSeat comes from the footer built in initView, so initView must have run before
        // this.
        tvSeeSeat.setOnClickListener(this);
    }

    @Override
    public void setLeftClick(View view) {
        backTip();
    }

    @Override
    public void onBackPressed() {
        backTip();
    }

    /**
     * While expireTime is above zero the user must confirm leaving; once it has run out, the
     * screen closes at once.
     */
    private void backTip() {
        if (expireTime > 0) {
            DialogUtil.showConfirmDialog(PayOrderActivity.this, "", "支付未完成，确认返回？", "确定", new DialogInterface.OnClickListener() {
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
        // Removes the pending countdown tick so it cannot update views or show the dialog after
        // the activity is destroyed.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                // Checks run in order: an expired countdown shows the invalid dialog, no chosen
                // channel asks for one, and otherwise the order is re-checked on the server before
                // any signature request.
                if (expireTime <= 0) {
                    showOrderInvalidDialog();
                } else if (NO_CHOICE.equals(payType)) {
                    ToastUtil.showToast("请选择购买方式");
                } else {
                    requestCheckOrder();
                }
                break;
            case R.id.rl_weixin_pay:
                payType = WEIXIN_PAY;
                ivAlipayChecked.setImageResource(R.drawable.unchecked_pay_mode);
                ivWeixinChecked.setImageResource(R.drawable.selected_pay_mode);
                break;
            case R.id.rl_alipay:
                payType = ALIPAY;
                ivWeixinChecked.setImageResource(R.drawable.unchecked_pay_mode);
                ivAlipayChecked.setImageResource(R.drawable.selected_pay_mode);
                break;
            // The arrow and label describe the next action: while the list is expanded they switch
            // to the expand icon and text, otherwise to retract, and then the adapter flips its
            // state. Nothing happens before the adapter exists.
            case R.id.rl_expand:
                if (orderInfoAdapter != null) {
                    int colorId;
                    if (orderInfoAdapter.isExpand) {
                        colorId = R.drawable.my_order_expansion;
                        tvExpand.setText(R.string.my_order_expand);
                    } else {
                        colorId = R.drawable.my_order_retract;
                        tvExpand.setText(R.string.my_order_retract);
                    }

                    Drawable drawable = null;
                    try {
                        drawable = getResources().getDrawable(colorId);
                        //这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If loading the drawable failed it is still null here, so the label shows no
                    // right-hand icon.
                    tvExpand.setCompoundDrawables(null, null, drawable, null);
                    orderInfoAdapter.setExpand(!orderInfoAdapter.isExpand);
                }
                break;
            case R.id.tv_see_seat:
                try {
                    // This local courseId shadows the field. A non-numeric id is caught, and the
                    // seat screen is not opened.
                    int courseId = Integer.parseInt(PayOrderActivity.this.courseId);
                    UIHelper.showSchoolSeat(this, false, courseId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sets the empty layout to type 2 while the initial order info is fetched; the response goes
     * to mOrderInfoHandler.
     */
    private void requestOrderInfo() {
        emptyLayout.setErrorType(2);
        TwNetApi.getPayOrderInfo(orderId, userId + "", mOrderInfoHandler);
    }

    /**
     * Sends the same order-info request as requestOrderInfo, but routes the reply to
     * mCheckOrderHandler while a wait dialog is shown.
     */
    private void requestCheckOrder() {
        DialogUtil.showWaitDialog(this, "正在提交请稍候...", false);
        TwNetApi.getPayOrderInfo(orderId, userId + "", mCheckOrderHandler);
    }

    private void getOrderSign() {
        DialogUtil.showWaitDialog(this, "正在获取订单信息...", false);
        // The signature request carries the selected payType and the device IP address from
        // TDevice; the reply goes to mOrderSignHandler.
        TwNetApi.getPayOrderSign(orderId, userId + "", TDevice.getIpAddress(), null, payType, mOrderSignHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_order;
    }

    /**
     * List adapter for the order items. It starts with twoOrder, and setExpand swaps between the
     * short and full lists.
     */
    private class OrderInfoAdapter extends BaseQuickAdapter<PayOrderInfoResult.DataBean, BaseViewHolder> {
        private boolean isExpand;

        public OrderInfoAdapter() {
            super(R.layout.view_order_info, twoOrder);
        }

        public void setExpand(boolean isExpand) {
            // Swaps the backing list and announces only the difference: with five orders and two
            // shown, expanding inserts three rows at position 2, and collapsing removes the same
            // three.
            mData = isExpand ? allOrder : twoOrder;

            this.isExpand = isExpand;
            if (isExpand) {
                notifyItemRangeInserted(twoOrder.size(), allOrder.size() - twoOrder.size());
            } else {
                notifyItemRangeRemoved(twoOrder.size(), allOrder.size() - twoOrder.size());
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, PayOrderInfoResult.DataBean item) {
            // The divider is hidden on the first row only.
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.view_line, false);
            } else {
                helper.setVisible(R.id.view_line, true);
            }

            TextView tvOrderName = helper.getView(R.id.tv_order_name);
            tvOrderName.setText(item.className);
            Drawable drawable = null;
            try {
                // The icon is picked from RESOURCE_ID by courseType. Any failure, including an
                // index out of range, is caught and leaves the row without an icon.
                drawable = getResources().getDrawable(
                        RESOURCE_ID[courseType]);
                //这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvOrderName.setCompoundDrawables(drawable, null, null, null);
            tvOrderName.setText(item.className);

            // Each optional field below is hidden when its value is empty and shown with its text
            // otherwise. Both branches set visibility because a recycled row keeps whatever
            // visibility its previous item left.
            if (TextUtils.isEmpty(item.teacherName)) {
                helper.setVisible(R.id.tv_teacher_name, false);
            } else {
                helper.setVisible(R.id.tv_teacher_name, true);
                helper.setText(R.id.tv_teacher_name, "授课老师：" + item.teacherName);
            }

            if (!TextUtils.isEmpty(item.schoolName)) {
                helper.setVisible(R.id.tv_address, true);
                helper.setText(R.id.tv_address, item.schoolName);
            } else {
                helper.setVisible(R.id.tv_address, false);
            }

            if (!TextUtils.isEmpty(item.getClassHours())) {
                String classInfo = String.valueOf("课时：" + item.getClassHours());
                helper.setVisible(R.id.tv_course_time, true);
                helper.setText(R.id.tv_course_time, classInfo);
            } else {
                helper.setVisible(R.id.tv_course_time, false);
            }

            if (!TextUtils.isEmpty(item.getStartTime())) {
                helper.setText(R.id.tv_start_time, item.getStartTime());
                helper.setVisible(R.id.tv_start_time, true);
            } else {
                helper.setVisible(R.id.tv_start_time, false);
            }

            if (TextUtils.isEmpty(item.groupName)) {
                helper.setVisible(R.id.tv_group_name, false);
            } else {
                helper.setVisible(R.id.tv_group_name, true);
                helper.setText(R.id.tv_group_name, item.groupName);
            }

            if (TextUtils.isEmpty(item.counselorName)) {
                helper.setVisible(R.id.tv_counselor_name, false);
            } else {
                helper.setVisible(R.id.tv_counselor_name, true);
                helper.setText(R.id.tv_counselor_name, String.valueOf("辅导老师：" + item.counselorName));
            }

        }
    }
}
