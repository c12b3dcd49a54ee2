/*
 * Shows the logged-in uid's orders of one status as a paged list with pull-to-refresh, and for
 * statuses other than pending payment it adds a course-type filter. initData and the filter tabs
 * call requestGN100, which sends the request with mGetOrderHandler. A successful response feeds
 * processData, which fills allOrder, attaches OrderAdapter and installs the refresh and load-more
 * listeners, and those listeners call requestGN100 again. For pending-payment orders, a one-second
 * Runnable on mHandler counts down each order's expireTime and forces a refresh when an order
 * expires. Each order row nests an OrderInfoAdapter that shows at most two items until the row is
 * expanded.
 */
package com.qualatec.twschool.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.CommonAdapter;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.base.CommonViewHolder;
import com.qualatec.twschool.bean.mode_order.MyOrderResult;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyOrderFragment extends CommonFragment {

    /**
     * These are status codes sent as orderStatus. REQUEST_ON_LINE shares the value 2 with
     * REQUEST_PAID_ORDER, but REQUEST_ON_LINE is compared against course types, not statuses.
     */
    public static final int REQUEST_INVALID_ORDER = -2;
    public static final int REQUEST_WAITING_PAY_ORDER = 1;
    public static final int REQUEST_PAID_ORDER = 2;
    public static final int REQUEST_ON_LINE = 2;
    /**
     * 类型: 1 面授课  2 线上选课 3 一对一
     **/
    public static final int REQUEST_FACE_COURSE = 1;
    /**
     * These course type codes are compared with OrderItem.type and orderType. In goTOCourse and
     * toPay, DOUBLE_TEACHER (4) takes the same branch as REQUEST_ON_LINE.
     */
    public static final int REQUEST_ONE_TO_ONE = 3;
    public static final int DOUBLE_TEACHER = 4;

    /**
     * The array is indexed directly by OrderItem.type. Index 0 repeats the face-to-face icon, so
     * the valid types run from 0 to 5, and any other type throws inside convert's try block, which
     * leaves the row with no icon.
     */
    private final static int[] TYPE_RESOURCE_ID = new int[]{
            R.drawable.course_detail_course_type_face_to_face,
            R.drawable.course_detail_course_type_face_to_face,
            R.drawable.course_detail_course_type_online,
            R.drawable.course_detail_course_type_one_2_one,
            R.drawable.course_type_double_teacher,
            R.drawable.course_detail_course_type_one_2_more,
    };
    @Bind(R.id.lv_order)
    ListView lvOrder;
    @Bind(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @Bind(R.id.tv_face_course)
    TextView tvFaceCourse;
    @Bind(R.id.tv_one_to_one)
    TextView tvOneToOne;
    @Bind(R.id.tv_on_line)
    TextView tvOnLine;
    @Bind(R.id.ll_filter)
    LinearLayout llFilter;

    /**
     * initView, requestGN100, the callbacks and every row read this value. It has to be set
     * through setOrderType before initView runs, or the filter row is not hidden for
     * pending-payment orders.
     */
    private int orderStatus = REQUEST_WAITING_PAY_ORDER;
    private int orderType = REQUEST_FACE_COURSE;
    /**
     * The page size sent with every request.
     */
    private static final int LENGTH = 20;
    /**
     * The page number is 1-based. A fresh load resets it to 1, and load-more sets it to the
     * server's page plus one.
     */
    private int page = 1;
    private int uid;
    /**
     * This holds the last parsed result. Load-more reads its page, and a null here ends load-more
     * at once.
     */
    private MyOrderResult.ResultBean orderResult;

    private BaseAdapter orderAdapter;
    /**
     * This list is shared by OrderAdapter and the countdown Runnable. processData replaces it on
     * page 1 and appends to it on later pages.
     */
    private List<MyOrderResult.DataBean> allOrder = new ArrayList<>();
    private Handler mHandler = new Handler();

    /**
     * The Runnable re-posts itself before doing its work, so it keeps ticking every second until
     * removeCallbacks is called in processData or onDestroy.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mRunnable, 1000);
            for (MyOrderResult.DataBean order : allOrder) {
                // An order already at or below zero triggers autoRefresh on every tick until a new
                // response replaces it. An order at 1 drops to 0 on this tick and triggers
                // autoRefresh immediately.
                if (order.expireTime <= 0) {
                    refreshLayout.autoRefresh();
                } else {
                    --order.expireTime;
                    if (order.expireTime <= 0) {
                        refreshLayout.autoRefresh();
                    }
                }
            }
            // Redraws every row, so the remaining-time text from getExpireTime updates once per
            // second.
            orderAdapter.notifyDataSetChanged();
        }
    };

    /**
     * This returns true while a pull-to-refresh or load-more is running. It is also null-safe
     * after the views are unbound.
     */
    private boolean isRefreshing() {
        return refreshLayout != null && (refreshLayout.isRefreshing() || refreshLayout.isLoading());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    /**
     * Despite the parameter name, this sets orderStatus and leaves orderType unchanged.
     */
    public void setOrderType(int orderType) {
        this.orderStatus = orderType;
    }

    @Override
    public void initData() {
        // The uid is read once, and every later request sends it as a string.
        uid = UserManager.getInstance().getLoginUid();
        requestGN100();
    }

    /**
     * Loads the current page for orderStatus and orderType, and any exception is printed rather
     * than thrown.
     */
    private void requestGN100() {
        try {
            // A running refresh or load-more keeps page and the list, so a load-more request asks
            // for the next page. Any other call starts over from page 1 with an emptied list and
            // sets the empty layout to state 2.
            if (isRefreshing()) {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
            } else {
                page = 1;
                allOrder.clear();
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
                if (emptyLayout != null) {
                    emptyLayout.setErrorType(2);
                }
            }
            // Pending-payment requests always send type 0, so the tab choice is overridden. For
            // example, tapping the one-to-one tab still sends type 0 while orderStatus is 1.
            if (orderStatus == REQUEST_WAITING_PAY_ORDER) {
                orderType = 0;
            }
            TwNetApi.getMyOrders(page, LENGTH, uid + "", orderStatus, orderType, mGetOrderHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView(View view) {
        tvFaceCourse.setOnClickListener(this);
        tvOneToOne.setOnClickListener(this);
        tvOnLine.setOnClickListener(this);
        if (orderStatus == REQUEST_WAITING_PAY_ORDER) {
            llFilter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab is ignored while a load is running. Otherwise it stores its type, highlights
        // itself, dims the other two tabs and reloads from page 1. The filter row stays hidden
        // until onSuccess shows it again.
        switch (view.getId()) {
            case R.id.tv_face_course:
                if (isRefreshing()) {
                    return;
                }
                orderType = REQUEST_FACE_COURSE;
                tvFaceCourse.setTextColor(getResources().getColor(R.color.bg_12b7f5));
                tvOnLine.setTextColor(getResources().getColor(R.color.text_66));
                tvOneToOne.setTextColor(getResources().getColor(R.color.text_66));
                llFilter.setVisibility(View.GONE);
                requestGN100();
                break;
            case R.id.tv_one_to_one:
                if (isRefreshing()) {
                    return;
                }
                orderType = REQUEST_ONE_TO_ONE;
                tvFaceCourse.setTextColor(getResources().getColor(R.color.text_66));
                tvOnLine.setTextColor(getResources().getColor(R.color.text_66));
                tvOneToOne.setTextColor(getResources().getColor(R.color.bg_12b7f5));
                llFilter.setVisibility(View.GONE);
                requestGN100();
                break;
            case R.id.tv_on_line:
                if (isRefreshing()) {
                    return;
                }
                orderType = REQUEST_ON_LINE;
                tvFaceCourse.setTextColor(getResources().getColor(R.color.text_66));
                tvOnLine.setTextColor(getResources().getColor(R.color.bg_12b7f5));
                tvOneToOne.setTextColor(getResources().getColor(R.color.text_66));
                llFilter.setVisibility(View.GONE);
                requestGN100();
                break;
        }
    }

    private final TextHttpCallback mGetOrderHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.log("throwable message = " + throwable.getMessage());
            // A request ended with the message "Canceled" leaves the UI untouched.
            if ("Canceled".equals(throwable.getMessage())) {
                return;
            }
            try {
                // While a refresh is running, the list stays visible and the empty layout is
                // hidden. Otherwise error state 1 is shown, and tapping it retries the request.
                if (isRefreshing()) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setErrorType(1);
                    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestGN100();
                        }
                    });
                }
                // Ends the running animation as failed. If the views are already unbound, the
                // catch below absorbs the NullPointerException.
                refreshLayout.finishLoadMoreOrRefresh(false);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The empty layout is hidden and the animation finished before any parsing happens, so the
        // no-data state in the catch block can still take over afterwards.
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.finishLoadMoreOrRefresh();
                // Pending-payment orders never show the type filter.
                if (orderStatus != REQUEST_WAITING_PAY_ORDER) {
                    llFilter.setVisibility(View.VISIBLE);
                }
                processData(responseString);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // This runs only when processData throws, for example when result.list is null
                    // and addAll fails. The no-data image and text appear only if nothing had been
                    // loaded before.
                    if (allOrder.size() == 0) {
                        emptyLayout.setNoDataImag(R.drawable.order_no_data);
                        emptyLayout.setNoDataContent(getString(R.string.my_order_no_data));
                        emptyLayout.setErrorType(3);
                    }
                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                }
            }
        }
    };

    /**
     * Parses the JSON and merges the page into allOrder. It then attaches or refreshes the
     * adapter, restarts the countdown for pending orders and re-installs both listeners on every
     * response.
     */
    private void processData(String responseString) {
        MyOrderResult myOrderResult = StringUtil.jsonToObject(responseString, MyOrderResult.class);
        orderResult = myOrderResult.result;
        // Page 1 replaces the list, so a pull-to-refresh that kept the old rows swaps them out
        // only once the response arrives.
        if (page <= 1) {
            allOrder.clear();
        }
        allOrder.addAll(allOrder.size(), orderResult.list);
        // Load-more stays enabled while either the page count or the item count says more remains.
        // For example, with page 1 of 3, 20 rows loaded and a totalSize of 45, it stays on; on
        // page 3 with 45 rows loaded, it turns off.
        refreshLayout.setEnableLoadmore(page < orderResult.totalPage || allOrder.size() < orderResult.totalSize);

        // The adapter is created on the first response only. A recreated list view is given it
        // again, and otherwise later responses just notify it.
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter();
        }
        if (lvOrder.getAdapter() != orderAdapter) {
            lvOrder.setAdapter(orderAdapter);
        } else {
            orderAdapter.notifyDataSetChanged();
        }
        // The old callback is removed before posting, so repeated responses do not stack several
        // one-second loops.
        if (orderStatus == REQUEST_WAITING_PAY_ORDER) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        }

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // page is reset here before requestGN100 runs, and isRefreshing() is already true at
            // that point, so the visible rows stay until the response arrives.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestGN100();
            }
        });
        //加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (orderResult == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // This uses the page reported by the server rather than the local counter. For
                // example, if the server answered page 2, the next request asks for page 3.
                page = orderResult.page;
                page++;
                requestGN100();
            }
        });
    }

    /**
     * 设置应付金额的文字
     *
     * @param tvTotalPrice 设置到TextView上
     * @param strTotalPrice 转Spannable  到TextView上
     */
    private void setSurePrice(TextView tvTotalPrice, String strTotalPrice) {
        // The input needs at least 7 characters, or setSpan throws. Characters 0 to 3 take the
        // first color, and the second color runs from 5 to the end. Character 5 takes size 11, and
        // characters 7 to the end take size 12. For example, with a 12-character string, character
        // 4 is unstyled and character 6 is colored but keeps its default size.
        SpannableStringBuilder totalPrice = new SpannableStringBuilder(strTotalPrice);
        AbsoluteSizeSpan txtSize1 = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_11));
        AbsoluteSizeSpan txtSize2 = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12));
        totalPrice.setSpan(new ForegroundColorSpan(0xFF333333), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPrice.setSpan(new ForegroundColorSpan(0xFFFD8100), 5, strTotalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPrice.setSpan(txtSize1, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPrice.setSpan(txtSize2, 7, strTotalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTotalPrice.setText(totalPrice);
    }

    /**
     * Returns without doing anything when the fragment is detached. Otherwise it opens the course
     * screen for the item's type and then finishes the host activity.
     */
    private void goTOCourse(int type, String objectId) {
        Activity activity = getActivity();
        if (activity == null) {//Fragment 未附加到 Activity 时 getActivity 为空
            return;
        }
        if (type == MyOrderFragment.REQUEST_ON_LINE || type == DOUBLE_TEACHER) {
            int courseId = 0;
            try {
                // The online and double-teacher screens take a numeric id. A non-numeric objectId
                // falls back to course id 0.
                courseId = Integer.parseInt(objectId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            UIHelper.goToOnlieDoubleCourseDetail(activity, courseId, type);
        } else if (type == MyOrderFragment.REQUEST_FACE_COURSE) {
            UIHelper.showCourseDetailFace2Face(activity, objectId);
        } else {
            // This branch covers every type other than 1, 2 and 4, and it opens the one-to-one
            // screen without an id.
            UIHelper.showCourseDetailOne2One(activity);
        }
        activity.finish();
    }

    private void toPay(MyOrderResult.DataBean order) {
        // Only the first item decides which payment screen opens. details must be non-empty, or
        // get(0) throws.
        MyOrderResult.OrderItem orderItem = order.details.get(0);
        if (orderItem.type == MyOrderFragment.REQUEST_ON_LINE || orderItem.type == DOUBLE_TEACHER) {
            //线上课程、双师课程
            UIHelper.goToPayOrderActivity(getActivity(), orderItem.objectId, order.orderId, orderItem.type);
        } else if (orderItem.type == MyOrderFragment.REQUEST_FACE_COURSE) {
            //面授课
            UIHelper.goToFace2FacePayOrderActivity(getActivity(), order.orderSn, orderItem.objectId);
        } else {
            //一对一订单
            UIHelper.goToOne2OnePayOrderActivity(getActivity(), order.orderSn);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart reloads through autoRefresh only while the empty layout is hidden, so an error
        // or no-data state stays on screen until the user taps it. emptyLayout must already be
        // bound here.
        if (emptyLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown, so the Runnable no longer touches views or allOrder after the
        // fragment is destroyed.
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * OrderAdapter has one row per order in allOrder, and the row position doubles as the item id.
     */
    private class OrderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allOrder.size();
        }

        @Override
        public Object getItem(int position) {
            return allOrder.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row builds its inner adapter from this position's items. A recycled row keeps
            // that adapter and swaps in the new order's items and expand flag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.list_item_my_order, null);
                viewHolder.tvOrderId = (TextView) convertView.findViewById(R.id.tv_order_id);
                viewHolder.tvExpirationTime = (TextView) convertView.findViewById(R.id.tv_expiration_time);
                viewHolder.tvPayOrReBuy = (TextView) convertView.findViewById(R.id.tv_pay_or_rebuy);
                viewHolder.tvTeacherNumber = (TextView) convertView.findViewById(R.id.tv_teacher_number);
                viewHolder.tvTotalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
                viewHolder.lvOrderInfo = (ListView) convertView.findViewById(R.id.lv_order_info);
                viewHolder.tvExpand = (TextView) convertView.findViewById(R.id.tv_expand);
                viewHolder.rlPay = (RelativeLayout) convertView.findViewById(R.id.rl_pay);
                viewHolder.orderInfoAdapter = new OrderInfoAdapter(
                        getActivity(), allOrder.get(position).details, R.layout.list_item_order_info, allOrder.get(position).isExpand);
                viewHolder.lvOrderInfo.setAdapter(viewHolder.orderInfoAdapter);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.orderInfoAdapter.upDate(allOrder.get(position).details, allOrder.get(position).isExpand);
            }
            viewHolder.tvExpand.setVisibility(View.GONE);
            final MyOrderResult.DataBean dataBean = (MyOrderResult.DataBean) getItem(position);
            // The expand toggle appears only when an order has more than two items, which matches
            // the cap in OrderInfoAdapter.getCount. Its label and arrow icon show the current
            // state.
            if (dataBean.details != null && dataBean.details.size() > 2) {
                viewHolder.tvExpand.setVisibility(View.VISIBLE);
                int resId;
                if (dataBean.isExpand) {
                    viewHolder.tvExpand.setText(getString(R.string.my_order_retract));
                    resId = R.drawable.my_order_retract;
                } else {
                    viewHolder.tvExpand.setText(getString(R.string.my_order_expand));
                    resId = R.drawable.my_order_expansion;
                }
                Drawable top = getResources().getDrawable(resId);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                viewHolder.tvExpand.setCompoundDrawables(null, null, top, null);
            }
            viewHolder.tvExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lives on the order bean itself, so it survives scrolling and view
                    // recycling until the list is reloaded.
                    dataBean.isExpand = !dataBean.isExpand;
                    orderAdapter.notifyDataSetChanged();
                }
            });
            viewHolder.tvOrderId.setText(getString(R.string.my_order_id, dataBean.orderSn));
            TextView tvPayOrReBuy = viewHolder.tvPayOrReBuy;
            tvPayOrReBuy.setVisibility(View.VISIBLE);
            viewHolder.rlPay.setVisibility(View.VISIBLE);
            //状态显示
            tvPayOrReBuy.setEnabled(true);
            if (orderStatus == REQUEST_WAITING_PAY_ORDER) {
                tvPayOrReBuy.setText(getString(R.string.my_order_btn_pay_text));
                tvPayOrReBuy.setBackgroundResource(R.drawable.btn_pay_selector);
            } else if (orderStatus == REQUEST_PAID_ORDER) {//已支付订单不显示按钮
                viewHolder.rlPay.setVisibility(View.GONE);
            } else if (orderStatus == REQUEST_INVALID_ORDER) {//无效订单可不可以购买
                //非一对一订单含多个课程或班级未发布时不可重新购买
                if (dataBean.details != null && dataBean.details.size() > 0) {
                    MyOrderResult.OrderItem orderItem = dataBean.details.get(0);
                    // A repurchase is disabled for any order that is not one-to-one and has
                    // several items or an unpublished class. For example, a face-to-face order
                    // with 2 items is disabled, while a one-to-one order with 3 items stays
                    // enabled.
                    if (orderItem.type != REQUEST_ONE_TO_ONE && (dataBean.details.size() > 1 || !dataBean.isClassPublished())) {
                        tvPayOrReBuy.setEnabled(false);
                    }
                }
                tvPayOrReBuy.setText(getString(R.string.my_order_btn_repay_text));
                tvPayOrReBuy.setBackgroundResource(R.drawable.btn_repay_selector);
            }
            //跳转到支付、购买
            tvPayOrReBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For statuses other than pending payment, the button opens the course of the
                    // first item, so that order's details must be non-empty.
                    if (orderStatus == REQUEST_WAITING_PAY_ORDER) {
                        toPay(dataBean);
                    } else {
                        //从第一条进去
                        MyOrderResult.OrderItem detail = dataBean.details.get(0);
                        goTOCourse(detail.type, detail.objectId);
                    }
                }
            });
            MyOrderResult.DataBean data = (MyOrderResult.DataBean) getItem(position);
            // The order total appears only for orders with more than one item. Single-item orders
            // show just their item price.
            if (data.details != null && data.details.size() > 1) {
                viewHolder.tvTotalPrice.setVisibility(View.VISIBLE);
                String haveToPay = getString(R.string.my_order_total_price, data.price);
                setSurePrice(viewHolder.tvTotalPrice, haveToPay);
            } else {
                viewHolder.tvTotalPrice.setVisibility(View.GONE);
            }
            viewHolder.tvTeacherNumber.setText(data.getCounselorCode(getString(R.string.my_order_teacher_number)));
            // The countdown text is shown only for pending orders that still have time left, and
            // it is redrawn every second by the Runnable.
            if (data.expireTime > 0 && orderStatus == REQUEST_WAITING_PAY_ORDER) {
                viewHolder.tvExpirationTime.setVisibility(View.VISIBLE);
                viewHolder.tvExpirationTime.setText(data.getExpireTime());
            } else {
                viewHolder.tvExpirationTime.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * 订单列表项的视图缓存
     */
    private static class ViewHolder {
        TextView tvOrderId;
        TextView tvExpand;
        TextView tvExpirationTime;
        ListView lvOrderInfo;//订单中订单项
        //for 无效订单 或者 未支付订单
        TextView tvPayOrReBuy;
        RelativeLayout rlPay;
        TextView tvTeacherNumber;//辅导老师编号
        TextView tvTotalPrice;//应付金额
        //每个滑动Item中含有的订单
        OrderInfoAdapter orderInfoAdapter;
    }

    /**
     * OrderInfoAdapter lists one order's items. It keeps its own reference to the list and the
     * expand flag, so that getCount can cap the rows.
     */
    private class OrderInfoAdapter extends CommonAdapter<MyOrderResult.OrderItem> {
        private List<MyOrderResult.OrderItem> datas;
        /**
         * 是否是展开 true：全部显示；false：部份显示
         */
        private boolean isExpand;

        public OrderInfoAdapter(Context context, List<MyOrderResult.OrderItem> datas, int layoutId, boolean isExpand) {
            super(context, datas, layoutId);
            this.isExpand = isExpand;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            if (datas == null) {
                return 0;
            } else {
                int size = datas.size();
                // Collapsed orders show only the first two items. For example, 5 items show 2 rows
                // when collapsed and 5 when expanded, and a null list shows 0.
                if (size <= 2 || isExpand) {
                    size = datas.size();
                } else {
                    size = 2;
                }
                return size;
            }
        }

        //填充子项
        @Override
        public void convert(CommonViewHolder holder, MyOrderResult.OrderItem orderItem, int position) {
            holder.setText(R.id.tv_order_price, getString(R.string.price_symbol) + orderItem.factAmount);
            holder.setText(R.id.tv_other_price, orderItem.getOtherPrice());
            holder.setText(R.id.tv_address, orderItem.schoolName);
            if (TextUtils.isEmpty(orderItem.teacherName)) {
                holder.getView(R.id.tv_teacher).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_teacher).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_teacher, orderItem.getTeacherName());
            }
            holder.setText(R.id.tv_order_name, orderItem.courseName);
            holder.setText(R.id.tv_counselor, orderItem.getCounselorName());

            if (TextUtils.isEmpty(orderItem.groupName)) {
                holder.getView(R.id.tv_group_name).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_group_name).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_group_name, orderItem.groupName);
            }

            // The original-price view is drawn struck through, so it reads as the price before a
            // discount.
            TextView tvTotalPrice = (TextView) holder.getView(R.id.tv_total_price);
            tvTotalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvTotalPrice.getPaint().setAntiAlias(true);
            TextView tvOrderName = (TextView) holder.getView(R.id.tv_order_name);
            Drawable top = null;
            try {
                // The icon is looked up by the item type. An unknown type leaves top null, so the
                // course name gets no icon.
                top = getResources().getDrawable(TYPE_RESOURCE_ID[orderItem.type]);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The original price is hidden when it is empty or equal to the paid amount, which is
            // compared as a string.
            if (TextUtils.isEmpty(orderItem.totalAmount) || orderItem.totalAmount.equals(orderItem.factAmount)) {
                tvTotalPrice.setVisibility(View.GONE);
            } else {
                tvTotalPrice.setVisibility(View.VISIBLE);
                tvTotalPrice.setText(getString(R.string.price_symbol) + orderItem.totalAmount);
            }
            tvOrderName.setCompoundDrawables(top, null, null, null);

            if (TextUtils.isEmpty(orderItem.schoolName)) {
                holder.getView(R.id.tv_address).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_address).setVisibility(View.VISIBLE);
            }
            // The whole address-and-teacher row is hidden only when the school, teacher and group
            // are all empty.
            if (TextUtils.isEmpty(orderItem.schoolName) && TextUtils.isEmpty(orderItem.teacherName) && TextUtils.isEmpty(orderItem.groupName)) {
                holder.getView(R.id.ll_address_and_teacher).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.ll_address_and_teacher).setVisibility(View.VISIBLE);
            }
        }

        //更新数据源
        public void upDate(List<MyOrderResult.OrderItem> datas, boolean isExpand) {
            // The fields are updated before the list is handed to the base adapter's upDate, so
            // getCount already sees the new list and flag on the next layout pass.
            this.datas = datas;
            this.isExpand = isExpand;
            upDate(datas);
        }
    }
}
