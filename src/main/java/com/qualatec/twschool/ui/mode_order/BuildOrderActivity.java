/*
 * Builds and submits a course order. It reads the course and group parameters from the launching
 * Intent, asks the server for an order preview that matches courseType, and shows the fee
 * breakdown and the amount payable. For online course types (2 and 4) it also fetches usable
 * discounts, and the user can toggle either a coupon or a coupon code; updateCoupon recomputes the
 * payable amount from the shared coupon, couponCode and currentSelectedCoupon fields. The order
 * button is wired only after the preview parses. A successful submit then goes either to a payment
 * screen or straight to sign-in, depending on the price the server returns.
 */
package com.qualatec.twschool.ui.mode_order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.AppManager;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseOrderActivity;
import com.qualatec.twschool.bean.ClassGroupListResult;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.mode_order.AddOrderResult;
import com.qualatec.twschool.bean.mode_order.Coupon;
import com.qualatec.twschool.bean.mode_order.Face2FaceOrderInfoResult;
import com.qualatec.twschool.bean.mode_order.OnLineOrderInfoResult;
import com.qualatec.twschool.bean.mode_order.OneToOneOrderInfoResult;
import com.qualatec.twschool.bean.mode_order.UsableDiscountResult;
import com.qualatec.twschool.observable.PaySuccessObservable;
import com.qualatec.twschool.ui.UseCouponCodeActivity;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.NumberUtil;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.EmptyLayout;

import org.apache.http.Header;

/**
 * description:订单处理页面
 */
public class BuildOrderActivity extends BaseOrderActivity {

    private static final String TAG = BuildOrderActivity.class.getCanonicalName();

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They must
     * stay distinct from each other.
     */
    private static final int REQUEST_SEAT = 10;
    private static final int COUPON_REQUEST_CODE = 110;
    private static final int COUPON_CODE_REQUEST_CODE = 111;

    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @Bind(R.id.tv_sure_price)
    TextView tvSurePrice;
    @Bind(R.id.tv_to_order)
    TextView tvToOrder;
    @Bind(R.id.tv_course_time_price)
    TextView tvCourseTimePrice;
    @Bind(R.id.tv_material_price)
    TextView tvMaterialPrice;
    @Bind(R.id.tv_manage_price)
    TextView tvManagePrice;
    @Bind(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @Bind(R.id.rl_seat)
    RelativeLayout rlSeat;
    @Bind(R.id.tv_select_seat)
    TextView tvSelectSeat;
    @Bind(R.id.tv_course_price)
    TextView tvCoursePrice;
    @Bind(R.id.tv_coupon)
    TextView tvCoupon;
    @Bind(R.id.tv_coupon_code)
    TextView tvCouponCode;
    @Bind(R.id.iv_loading)
    ImageView ivCouponLoading;
    @Bind(R.id.tv_coupon_count)
    TextView tvCouponCount;
    @Bind(R.id.tv_coupon_info)
    TextView tvCouponInfo;
    @Bind(R.id.tv_coupon_code_info)
    TextView tvCouponCodeInfo;

    @Bind(R.id.rl_coupon)
    RelativeLayout rlCoupon;
    @Bind(R.id.rl_coupon_code)
    RelativeLayout rlCouponCode;
    @Bind(R.id.ll_coupon_info)
    LinearLayout llCouponInfo;

    /**
     * Set only by processOnLine. updateCoupon does nothing while this is null, so coupon UI is
     * only drawn for online courses after their preview has loaded.
     */
    private OnLineOrderInfoResult.ResultBean onLineOrderInfo;

    private int classId;
    private int courseId;

    private String seatSelect;// 选座

    /**
     * Both prices are copied from the online preview and sent back unchanged by requestAddOrder
     * for types 2 and 4.
     */
    private String price;//现价
    private String priceOld;

    /**
     * Never null after initData, which replaces a missing extra with an empty bean. The pkGroup
     * and name reads in this class rely on that.
     */
    private ClassGroupListResult.ClassGroupBean groupInfo;

    /**
     * Holds the last successful discount response. Its count drives the usable-coupon badge, and
     * its items are used to swap a returned coupon for the matching full entry.
     */
    private UsableDiscountResult.ResultBean discountResult;

    // 一对一流程所需数据
    private String title;
    private String gradId;
    private String schoolId;
    private String classHour;

    private String gradeName;
    private String teacherId;

    private Coupon coupon;//coupon 是用户选择的优惠券，不一定是当前使用的

    private Coupon couponCode;//couponCode 是用户选择的优惠码，不一定是当前使用的

    private Coupon currentSelectedCoupon;//currentSelectedCoupon 是代表用户当前选择的优惠（可能是优惠券，可能是优惠码，可能为空）



    /**
     * Handles the order preview request that requestGN100 sends for every course type.
     */
    private TextHttpCallback orderInfoHandler = new TextHttpCallback(null) {

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            // On failure the empty layout switches to its error state, and a tap on it repeats the
            // same preview request.
            emptyLayout.setErrorType(1);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestGN100();
                }
            });
        }

        @Override
        public void onSuccess(int i, Header[] headers, String response) {
            // Hides the empty layout before parsing, so a parse failure in processData has to
            // bring it back by setting a new error type.
            emptyLayout.setVisibility(View.GONE);
            processData(response);
        }
    };

    /**
     * Handles order creation. Both branches hide the wait dialog that requestAddOrder shows.
     */
    private TextHttpCallback addOrderHandler = new TextHttpCallback(null) {
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showToast(getResources().getString(R.string.net_lost));
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            DialogUtil.hideWaitDialog();
            AddOrderResult result = StringUtil.jsonToObject(s, AddOrderResult.class);
            if (result != null && result.result != null && result.OK()) {
                AddOrderResult.Result orderResult = result.result;
                //关闭我的订单页
                MyOrderActivity myOrderActivity = (MyOrderActivity) AppManager.getActivity(MyOrderActivity.class);
                // Finishes the order list screen if it is still open, so that returning from
                // payment or sign-in does not land on it.
                if(myOrderActivity != null){
                    myOrderActivity.finish();
                }
                //支付 或 跳转签到
                double realPrice = NumberUtil.stringToDouble(orderResult.price, 1.0);
                // The price comes from the created order, not from the preview. For example, a
                // 30.00 course with a 30.00 coupon returns 0 and skips payment entirely.
                if(realPrice <= 0){//实际支付为0元，直接跳转签到
                    PaySuccessObservable.getInstance().notifyObservers();
                    UIHelper.goSignClassActivity(BuildOrderActivity.this, courseType);
                } else {//实际支付不为0，去支付
                    // Picks the payment screen that matches the course type: 1 gets the
                    // face-to-face flow with the course id, 2 and 4 the online flow, and 3 the
                    // one-to-one flow with only the order id. Any other type opens no screen.
                    switch (courseType) {
                        case 1:
                            UIHelper.goToFace2FacePayOrderActivity(BuildOrderActivity.this, orderResult.orderId, "" + courseId);
                            break;
                        case 2:
                        case 4:
                            UIHelper.goToPayOrderActivity(BuildOrderActivity.this, String.valueOf(courseId), orderResult.orderId, courseType);
                            break;
                        case 3:
                            UIHelper.goToOne2OnePayOrderActivity(BuildOrderActivity.this, orderResult.orderId);
                            break;
                        default:
                            break;
                    }
                }
                // The activity closes after any successful creation, whether it moved on to
                // payment or to sign-in.
                BuildOrderActivity.this.finish();
            } else {
                ToastUtil.showToast("创建订单失败");
                TLog.log(TAG, "result = " + s);
            }
        }
    };

    /**
     * Loads the discounts usable for this course and group. Online course types call it from
     * initData, and the failure icon's retry calls it again.
     */
    private TextHttpCallback availableDiscountHandler = new TextHttpCallback() {

        @Override
        public void onSuccess(int statusCode, String responseString) {
            TLog.log(TAG, responseString);
            UsableDiscountResult usableDiscountResult = StringUtil.jsonToObject(responseString, UsableDiscountResult.class);
            ivCouponLoading.setVisibility(View.GONE);
            if (usableDiscountResult != null && usableDiscountResult.data != null) {
                discountResult = usableDiscountResult.data;
                // If there is exactly one usable coupon, it is preselected. With two or more, the
                // user must pick one through rl_coupon.
                if(discountResult.items != null && discountResult.items.size() == 1){//默认选中优惠券
                    coupon = discountResult.items.get(0);
                    tvCoupon.setSelected(true);
                }
            }
            // Runs even when the response did not parse, so that the badge and the labels are
            // refreshed. It only takes effect once the online preview has arrived.
            updateCoupon();
        }

        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            // Replaces the spinner with a failure image and makes it a retry button.
            // requestAvailableDiscount removes this listener again before it retries.
            ivCouponLoading.setImageResource(R.drawable.build_order_coupon_fail);
            ivCouponLoading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestAvailableDiscount();
                }
            });
        }
    };

    /**
     * Recomputes all coupon UI from discountResult, coupon, couponCode and the two toggle states.
     * It is called from both network callbacks, so whichever of the preview and the discount list
     * arrives last renders the final state. It returns early until onLineOrderInfo exists.
     */
    private void updateCoupon(){
        //订单信息尚未加载时不更新
        if(onLineOrderInfo == null){
            return;
        }

        //优惠券个数
        if(discountResult != null && discountResult.count > 0){//有优惠券
            tvCouponCount.setVisibility(View.VISIBLE);
            tvCouponCount.setText(getString(R.string.order_coupon_usable_count, String.valueOf(discountResult.count)));
        } else {
            tvCouponCount.setVisibility(View.GONE);
        }

        //更新UI
        if(tvCoupon.isSelected()){//显示优惠券使用情况
            // The coupon toggle is checked first. If both toggles are ever selected, the coupon
            // wins over the coupon code.
            currentSelectedCoupon = coupon;
        } else if(tvCouponCode.isSelected()){
            currentSelectedCoupon = couponCode;//显示 优惠码 信息
        } else {
            currentSelectedCoupon = null;
        }
        // Both rows always show the user's latest pick, even when that pick is not the one being
        // applied.
        if(coupon != null){
            tvCouponInfo.setText(String.valueOf("- " + coupon.disPrice));
        } else {
            tvCouponInfo.setText(getString(R.string.order_no_use_coupon));
        }

        if(couponCode != null){
            tvCouponCodeInfo.setText((String.valueOf("-" + couponCode.disPrice)));
        } else {
            tvCouponCodeInfo.setText(getString(R.string.order_no_use_coupon));
        }

        if(currentSelectedCoupon != null){
            // Subtracts the discount from the preview price. For example, 100 minus 30 shows 70,
            // while 100 minus 120 would go negative, so the payable amount shows "0" instead.
            double sellPrice = NumberUtil.subtract(onLineOrderInfo.price, currentSelectedCoupon.disPrice);
            setSurePrice(sellPrice < 0 ? "0" : NumberUtil.formatPrice(sellPrice));
            String couponPriceText = "¥ " + currentSelectedCoupon.disPrice;
            tvCouponPrice.setText((CharSequence) couponPriceText);
        } else {
            String couponPriceText = "—";
            tvCouponPrice.setText((CharSequence) couponPriceText);
            // With no discount applied, the preview price is shown unchanged.
            setSurePrice(onLineOrderInfo.price);
        }
    }

    /*获取订单详情*/
    private void processData(String response) {
        // The response is parsed twice: first as a generic Result to check the status, then again
        // as the type-specific class.
        Result result = StringUtil.jsonToObject(response, Result.class);
        if (result != null && result.OK()) {//获取订单信息成功
            boolean success = false;
            switch (courseType) {//根据课程类型解析显示不同数据
                case 1:
                    success = processFace2Face(response);
                    break;
                case 2:
                case 4:
                    success = processOnLine(response);
                    break;
                case 3:
                    success = processOneToOne(response);
                    break;
                default:
                    break;
            }
            // tv_to_order gets its listener only here, so the order cannot be submitted until a
            // preview has parsed.
            if (success) {//订单数据解析成功，准备创建订单
                tvToOrder.setOnClickListener(this);
            } else {//解析失败 跳数据异常界面
                emptyLayout.setNoDataContent("数据解析异常");
                emptyLayout.setErrorType(3);
            }
        } else {//跳无数据页面
            emptyLayout.setNoDataContent("获取订单信息失败");
            emptyLayout.setErrorType(3);
            TLog.log(TAG, response);
        }
    }

    /*一对一订单解析*/
    private boolean processOneToOne(String response) {
        // One-to-one previews carry every fee, including the discount, as server-computed amounts.
        // Nothing here is recalculated.
        OneToOneOrderInfoResult orderInfo = StringUtil.jsonToObject(response, OneToOneOrderInfoResult.class);
        if (orderInfo != null && orderInfo.result != null) {
            OneToOneOrderInfoResult.Result result = orderInfo.result;
            setOrderInfoUI(result.title, null, result.schoolName, result.classHour, null);

            setSurePrice(result.payAmount);
            tvManagePrice.setText(result.getOtherPrice(result.compreAmount));//管理费
            tvMaterialPrice.setText(result.getOtherPrice(result.teachAmount));//教材杂费
            tvCouponPrice.setText(result.getOtherPrice(result.discountPrice));//优惠
            tvCourseTimePrice.setText(result.getOtherPrice(result.classHourAmount));//课程费用
            return true;
        } else {
            return false;
        }
    }

    /*面面通订单解析*/
    private boolean processFace2Face(String response) {
        // Face-to-face previews have no management fee or coupon, so those rows show a dash.
        Face2FaceOrderInfoResult orderInfo = StringUtil.jsonToObject(response, Face2FaceOrderInfoResult.class);
        if (orderInfo != null) {
            if (orderInfo.result != null) {
                Face2FaceOrderInfoResult.Result result = orderInfo.result;
                setOrderInfoUI(result.className, result.teacherName, result.schoolName, null, result.getStartTime());
                setSurePrice(result.payamount);
                tvManagePrice.setText("—");//管理费
                tvMaterialPrice.setText(result.getOtherPrice(result.bookFee));//教材杂费
                tvCouponPrice.setText("—");//优惠劵
                tvCourseTimePrice.setText(result.getOtherPrice(result.currentClassprice));//课程费用
                // Only face-to-face orders reveal the seat row and make it clickable.
                rlSeat.setVisibility(View.VISIBLE);
                rlSeat.setOnClickListener(this);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /*线上课程（点播，直播）解析*/
    private boolean processOnLine(String response) {
        OnLineOrderInfoResult orderInfo = StringUtil.jsonToObject(response, OnLineOrderInfoResult.class);
        if (orderInfo != null) {
            onLineOrderInfo = orderInfo.result;
            if (onLineOrderInfo != null) {
                // Uses the seven-argument overload, which adds the group name and the group
                // teacher taken from groupInfo, read from the Intent.
                setOrderInfoUI(onLineOrderInfo.courseName, onLineOrderInfo.getTeacherName(), null, null, onLineOrderInfo.getStartTime(), groupInfo.groupName, groupInfo.teacherName);

                price = onLineOrderInfo.price;
                priceOld = onLineOrderInfo.marketPrice;
                setSurePrice(onLineOrderInfo.price);
                tvManagePrice.setText("—");//管理费
                tvMaterialPrice.setText("—");//教材杂费
                tvCouponPrice.setText("—");//优惠劵
                tvCourseTimePrice.setText(String.format("¥ %s", price));//课程费用
                tvCoursePrice.setText(getString(R.string.order_course_price));
                // Draws coupon state now, in case the discount list arrived before this preview.
                updateCoupon();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /*设置应付款*/
    private void setSurePrice(String price){
        // The span offsets below are fixed positions in the formatted string: 0 to 4 for the
        // label, 5 for the currency sign, and 7 to the end for the amount. They hold only while
        // order_should_price keeps that layout, and an amount shorter than expected could push the
        // last range out of bounds.
        String sure = getString(R.string.order_should_price, price);
        //修改显示的颜色
        SpannableStringBuilder builder = new SpannableStringBuilder(sure);
        AbsoluteSizeSpan txt12Sp = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12));
        AbsoluteSizeSpan txt17Sp = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_17));
        builder.setSpan(new ForegroundColorSpan(0xFF333333), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//自定义应付，颜色
        builder.setSpan(new ForegroundColorSpan(0xFFFD8100), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//￥颜色
        builder.setSpan(txt12Sp, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//￥12
        builder.setSpan(new ForegroundColorSpan(0xFFFD8100), 7, sure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
        builder.setSpan(txt17Sp, 7, sure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//17字体大小
        tvSurePrice.setText(builder);
    }

    /*请求订单信息*/
    private void requestGN100() {
        // Puts the empty layout into its loading state before the request, for the first load and
        // for retries alike.
        emptyLayout.setErrorType(2);
        switch (courseType) {
            case 1:
                TwNetApi.getFace2FaceOrderInfo(userId, courseId, orderInfoHandler);
                break;
            case 2:
            case 4:
                int pk;
                try {
                    // A pkGroup that is not a number, or is null, raises NumberFormatException,
                    // and the request is then sent with group 0.
                    pk = Integer.parseInt(groupInfo.pkGroup);
                } catch (NumberFormatException e) {
                    pk = 0;
                    e.printStackTrace();
                }
                TwNetApi.getOnLineOrderInfo(userId, classId, courseId, pk, orderInfoHandler);
                break;
            case 3:
                TwNetApi.getOne2OneOrderInfo(title, gradId, schoolId, classHour, gradeName, userId, orderInfoHandler);
                break;
        }
    }

    /*请求下单*/
    private void requestAddOrder() {
        // The dialog is not cancelable, and both addOrderHandler callbacks hide it.
        DialogUtil.showWaitDialog(this, getString(R.string.order_tip_building_order), false);
        switch (courseType) {
            case 1:
                // The face-to-face order is sent with an empty string rather than null when no
                // seat was chosen.
                if (seatSelect == null) {
                    seatSelect = "";
                }
                TwNetApi.addFace2FaceOrder(courseId, userId, seatSelect, addOrderHandler);
                break;
            case 2:
            case 4:
                // Only the discount currently applied is sent. A coupon that was picked but then
                // toggled off sends no code.
                String code = currentSelectedCoupon == null ? null : currentSelectedCoupon.code;
                TwNetApi.addOnLineOrder(classId, courseId, userId, price, priceOld, groupInfo.pkGroup, code, addOrderHandler);
                break;
            case 3:
                TwNetApi.addOne2OneOrder(title, gradId, classHour, userId, teacherId, schoolId, gradeName, addOrderHandler);
                break;
        }
    }

    /* 优惠劵 */
    private void requestAvailableDiscount(){
        // Removes any retry listener left by an earlier failure, so repeated taps cannot start
        // parallel requests while one is loading.
        ivCouponLoading.setOnClickListener(null);
        ivCouponLoading.setVisibility(View.VISIBLE);
        ivCouponLoading.setImageResource(R.drawable.loading_animation);
        // The cast requires loading_animation to be an animation-list drawable. It has to be
        // started explicitly to play.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivCouponLoading.getDrawable();
        animationDrawable.start();
        TwNetApi.getAvailableDiscount("" + courseId, "" + userId, groupInfo.pkGroup, availableDiscountHandler);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_seat://选座
                // The seat picker's result comes back to onActivityResult under REQUEST_SEAT.
                UIHelper.showSchoolSeat(this, true,courseId, REQUEST_SEAT);
                break;
            case R.id.tv_to_order://创建订单

                // Face-to-face orders with no seat chosen first show a confirmation dialog, whose
                // "continue" button submits anyway.
                if (courseType == 1 && TextUtils.isEmpty(seatSelect)) {
                    showUnSelectSeatDialog();
                    return;
                }

                requestAddOrder();
                break;
            case R.id.rl_coupon:
                //选择优惠券
                String curCouponCodeId = null;
                // Sends the current coupon's id so the picker can mark it as selected.
                if(coupon != null){
                    curCouponCodeId = coupon.discountCodeId;
                }
                UIHelper.goToUseCouponActivity(this, courseId+"", curCouponCodeId, groupInfo.pkGroup, COUPON_REQUEST_CODE);
                break;
            case R.id.rl_coupon_code:
                //选择优惠码
                Intent intent = new Intent(this, UseCouponCodeActivity.class);
                // The course id is passed as an int extra here, while the coupon picker above
                // receives it as a string.
                intent.putExtra("key_course_id", courseId);
                intent.putExtra("key_group_id", groupInfo.pkGroup);
                startActivityForResult(intent, COUPON_CODE_REQUEST_CODE);
                break;
            case R.id.tv_coupon:
                // Tapping a toggle flips it and clears the other one. Tapping an already selected
                // toggle therefore applies no discount at all.
                tvCoupon.setSelected(!tvCoupon.isSelected());
                tvCouponCode.setSelected(false);
                updateCoupon();
                break;
            case R.id.tv_coupon_code:
                tvCouponCode.setSelected(!tvCouponCode.isSelected());
                tvCoupon.setSelected(false);
                updateCoupon();
                break;
            default:
                break;
        }
    }

    /*没有选座时，弹出确认框*/
    private void showUnSelectSeatDialog() {
        // The order is submitted only when the positive button is pressed. Dismissing the dialog
        // leaves the order unsent.
        DialogUtil.showConfirmDialog(this, "", "您还没有选择座位哦~系统自动为您选了当前靠前的位置。", "继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestAddOrder();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled pickers change nothing, so the previous choices stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SEAT://座位
                    // A non-empty seat changes the row label to the seat prompt followed by a
                    // suffix. An empty result resets the label to the prompt alone.
                    seatSelect = data.getStringExtra("selected_seat");
                    if (!TextUtils.isEmpty(seatSelect)) {
                        tvSelectSeat.setText(String.format("%s%s", getString(R.string.order_choose_seat), "已选"));
                    } else {
                        tvSelectSeat.setText(getString(R.string.order_choose_seat));
                    }
                    break;
                case COUPON_CODE_REQUEST_CODE://优惠码
                    // A returned code selects the code toggle and deselects the coupon. A null
                    // result keeps both toggles as they were but still clears couponCode.
                    couponCode = (Coupon)data.getSerializableExtra("result_data_key");
                    if(couponCode != null){
                        tvCouponCode.setSelected(true);
                        tvCoupon.setSelected(false);
                    }
                    updateCoupon();
                    break;
                case COUPON_REQUEST_CODE://优惠券
                    coupon =(Coupon) data.getSerializableExtra("key_coupon_code");
                    if(coupon != null){
                        tvCouponCode.setSelected(false);
                        tvCoupon.setSelected(true);

                        // Replaces the returned coupon with the entry from discountResult that has
                        // the same discountCodeId, so that later reads use that list's object. If
                        // there is no match, the returned object is kept.
                        if(discountResult != null && discountResult.items != null){
                            for (Coupon temp : discountResult.items){
                                if(temp.discountCodeId.equals(coupon.discountCodeId)){
                                    coupon = temp;
                                    break;
                                }
                            }
                        }
                    }
                    updateCoupon();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_build_order;
    }

    @Override
    public void initData() {
        super.initData();
        // Both ids default to 0 when the extra is absent.
        classId = getIntent().getIntExtra("key_class_id", 0);
        courseId = getIntent().getIntExtra("key_course_id", 0);

        title = getIntent().getStringExtra("key_course_name");
        gradId = getIntent().getStringExtra("key_grade_id");
        schoolId = getIntent().getStringExtra("key_school_id");
        classHour = getIntent().getStringExtra("key_class_hour");
        teacherId = getIntent().getStringExtra("key_teacher_id");
        gradeName = getIntent().getStringExtra("key_grade_name");
        // Without a group extra an empty bean is used, so later reads of groupInfo fields do not
        // dereference null.
        groupInfo = (ClassGroupListResult.ClassGroupBean) getIntent().getSerializableExtra("key_group_info");
        if (groupInfo == null) {
            groupInfo = new ClassGroupListResult.ClassGroupBean();
        }
        // The preview request and the discount request below run concurrently, and updateCoupon
        // reconciles them in whatever order they finish.
        requestGN100();

        // The coupon block is shown only for types 2 and 4, which are also the only types that
        // request discounts.
        if(courseType == 2 || courseType == 4){//只有线上课程显示优惠劵
            requestAvailableDiscount();//请求优惠券数据
            llCouponInfo.setVisibility(View.VISIBLE);
        } else {
            llCouponInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText(R.string.top_title_commit_order);
        // These listeners are set unconditionally, but the views they belong to sit inside
        // llCouponInfo, which initData hides for non-online types.
        tvCoupon.setOnClickListener(this);
        tvCouponCode.setOnClickListener(this);

        rlCoupon.setOnClickListener(this);
        rlCouponCode.setOnClickListener(this);
    }
}
