/*
 * Shows the user's coupons in a paged, pull-to-refresh list and, when started with a course id,
 * lets one coupon be picked and returned. requestGN100 sends the page request through TwNetApi
 * with mHandler as the callback. mHandler stops the refresh indicator and hands the JSON to
 * processData. processData fills allCoupon, sets the empty layout, preselects the coupon the
 * caller named, and installs the refresh and item-click listeners. page, allCoupon and
 * currentPosition are shared by these steps and by the button handler that builds the result.
 */
package com.qualatec.twschool.ui.mode_order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseActivity;
import com.qualatec.twschool.base.CommonAdapter;
import com.qualatec.twschool.base.CommonViewHolder;
import com.qualatec.twschool.bean.mode_order.Coupon;
import com.qualatec.twschool.bean.mode_order.MyCouponResult;
import com.qualatec.twschool.ui.UseCouponCodeActivity;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CouponCenterActivity extends BaseActivity {
  private static final String TAG = CouponCenterActivity.class.getName();
  /**
   * Number of coupons requested per page.
   */
  private static final int LENGTH = 20;
  private static final int STATUS = 0;
  @Bind(R.id.go_back)
  RelativeLayout goBack;
  @Bind(R.id.tv_center)
  TextView tvCenter;
  @Bind(R.id.btn_coupon)
  Button btnCoupon;
  @Bind(R.id.lv_coupon)
  ListView lvCoupon;
  @Bind(R.id.el_empty)
  EmptyLayout emptyLayout;
  @Bind(R.id.refresh_layout)
  RefreshLayout refreshLayout;

  /**
   * Page number of the next request, starting at 1; reset to 1 for a fresh load.
   */
  private int page = 1;
  private boolean isUseCoupon;
  private String courseId;
  private String groupId;
  private String couponId;
  private CommonAdapter<MyCouponResult.CouponData> couponAdapter;
  private MyCouponResult.DataBean couponData;
  /**
   * Index into allCoupon of the selected coupon, or -1 when nothing is selected.
   */
  private int currentPosition = -1;
  /**
   * The single list instance the adapter is built on; it is cleared and appended to but never
   * replaced.
   */
  private List<MyCouponResult.CouponData> allCoupon = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.activity_coupon_center;
  }

  @Override
  public void initView() {
    courseId = getIntent().getStringExtra("coupon_course_id_key");
    couponId = getIntent().getStringExtra("coupon_id_key");
    groupId = getIntent().getStringExtra("key_group_id");
    // A course id switches the screen into selection mode; without one it only lists coupons.
    isUseCoupon = !TextUtils.isEmpty(courseId);

    tvCenter.setText(getString(isUseCoupon ? R.string.top_title_use_coupon : R.string.top_title_my_coupon));
    // The button confirms the choice, or (without a course) opens the exchange-code screen.
    btnCoupon.setText(isUseCoupon ? "确定" : "兑换优惠券");

    goBack.setOnClickListener(this);
    btnCoupon.setOnClickListener(this);
  }

  @Override
  public void initData() {
    requestGN100();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.go_back:
        finish();
        break;
      case R.id.btn_coupon:
        if (isUseCoupon) {
          Intent intent = new Intent();
          Coupon coupon = null;
          // With no selection the result is still RESULT_OK, but the coupon extra is null.
          if (currentPosition != -1) {
            coupon = new Coupon();
            coupon.code = allCoupon.get(currentPosition).fkDiscountCode;
            coupon.discountCodeId = allCoupon.get(currentPosition).discountCodeId;
          }
          intent.putExtra("key_coupon_code", coupon);
          setResult(Activity.RESULT_OK, intent);
          finish();
        } else {
          //跳转到兑换码界面
          Intent intent = new Intent(this, UseCouponCodeActivity.class);
          intent.putExtra("key_exchange_code", (byte) 2);
          // The exchange screen is started for a result, so a RESULT_OK from it reloads the list
          // in onActivityResult.
          startActivityForResult(intent, EXCHANGE_REQUEST_CODE);
        }
        break;
    }
  }

  private static final byte EXCHANGE_REQUEST_CODE = 10;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) return;
    switch (requestCode) {
      case EXCHANGE_REQUEST_CODE:
        requestGN100();
        break;
    }
  }

  private void requestGN100() {
    // A call made outside a pull or load-more (first load, retry, return from the exchange screen)
    // restarts from page 1 with an empty list. During a pull or load-more, page keeps the value
    // onRefresh or onLoadmore set, and the list is left for processData.
    if (!refreshLayout.isLoadingOrRefreshing()) {
      page = 1;
      allCoupon.clear();
      // loading state
      emptyLayout.setErrorType(2);
    }

    TwNetApi.getMyCoupon(courseId, groupId, page, LENGTH, STATUS, mHandler);
  }

  private TextHttpCallback mHandler = new TextHttpCallback() {
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
      // A failed pull or load-more hides the empty layout and keeps the loaded list. A failed
      // fresh load shows the error state, and clicking it retries.
      if (refreshLayout.isLoadingOrRefreshing()) {
        emptyLayout.setVisibility(View.GONE);
      } else {
        // network error state
        emptyLayout.setErrorType(1);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            requestGN100();
          }
        });
      }
      // false reports the finished refresh or load-more as failed.
      refreshLayout.finishLoadMoreOrRefresh(false);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
      refreshLayout.finishLoadMoreOrRefresh();
      processData(responseString);
    }
  };

  private void processData(String stringResult) {
    TLog.log(TAG, "responseString = " + stringResult);
    MyCouponResult myCouponResult = StringUtil.jsonToObject(stringResult, MyCouponResult.class);

    // The no-data state appears for an unparsed or failed response, or when page 1 has no items.
    // An empty later page falls to the else branch and keeps the list.
    if (myCouponResult == null || !myCouponResult.OK() || myCouponResult.data == null ||
        (page == 1 && (myCouponResult.data.items == null || myCouponResult.data.items.isEmpty()))) {
      emptyLayout.setNoDataImag(R.drawable.coupon_no_data);
      emptyLayout.setNoDataContent(getString(R.string.coupon_not_have));
      // no data state
      emptyLayout.setErrorType(3);
    } else {
      emptyLayout.setVisibility(View.GONE);
      couponData = myCouponResult.data;
      // A pull-to-refresh does not clear allCoupon in requestGN100, so the list is emptied here
      // when the server returns page 1 or lower.
      if (couponData.page <= 1) {
        allCoupon.clear();
      }
      if (myCouponResult.data.items != null) allCoupon.addAll(allCoupon.size(), myCouponResult.data.items);
      // Load-more stays on while either more pages or more items remain. For example, page 2 of 3
      // keeps it on, while page 3 of 3 with 60 of 60 items turns it off.
      refreshLayout.setEnableLoadmore(page < couponData.totalPage || allCoupon.size() < couponData.totalSize);
    }

    //从优惠券列表跳转过来，默认选中一条优惠券
    if (isUseCoupon && !TextUtils.isEmpty(couponId) && currentPosition == -1) {
      // Only the coupons loaded so far are searched. couponId is cleared on a match, so the
      // preselection happens once. Without a match it stays set, and later pages are searched as
      // well.
      for (int i = 0; i < allCoupon.size(); i++) {
        if (couponId.equals(allCoupon.get(i).discountCodeId)) {
          currentPosition = i;
          couponId = null;
          break;
        }
      }
    }
    // The size check keeps a stale selection from indexing past the end of a shorter reloaded
    // list.
    if (currentPosition != -1 && allCoupon.size() > currentPosition) {
      allCoupon.get(currentPosition).isChecked = true;
    }

    if (couponAdapter == null) {
      // The adapter is created once over allCoupon; later responses only call upDate with the same
      // list.
      couponAdapter = new CommonAdapter<MyCouponResult.CouponData>(this, allCoupon, R.layout.list_item_coupon) {
        @Override
        public void convert(CommonViewHolder holder, MyCouponResult.CouponData item, int position) {
          // discountType 1 shows the value as it is and 2 appends the 折 suffix. Other types set
          // neither the background nor the value text.
          if (item.discountType == 1) {
            holder.getView(R.id.ll_coupon).setBackgroundResource(R.drawable.coupon_satisfy_reduce);
            holder.setText(R.id.tv_coupon_content, item.discountValue);
          } else if (item.discountType == 2) {
            holder.getView(R.id.ll_coupon).setBackgroundResource(R.drawable.coupon_discount_bg);
            holder.setText(R.id.tv_coupon_content, item.discountValue + "折");
          }
          holder.setText(R.id.tv_used_condition, getString(R.string.coupon_used_condition, item.minFee));
          holder.setText(R.id.tv_coupon_range, getString(R.string.coupon_range, item.rangeName));
          holder.setText(R.id.tv_time_limit, getString(R.string.coupon_time_limit, item.timeLimit));
          // A userLimit of "0" shows unlimited use instead of the remaining count leftNum.
          holder.setText(R.id.tv_used_count, "0".equals(item.userLimit) ? "不限次数" :
                  getString(R.string.coupon_available_count, item.leftNum));

          ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select);
          ivSelect.setSelected(item.isChecked);
          // The select marker is visible only in selection mode.
          ivSelect.setVisibility(isUseCoupon ? View.VISIBLE : View.GONE);
        }
      };
      lvCoupon.setAdapter(couponAdapter);
    } else {
      couponAdapter.upDate(allCoupon);
    }

    //刷新
    refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshlayout) {
        // The next page follows the page number the server last returned. For example, a response
        // for page 2 makes the next request page 3. Before any response, page is just incremented.
        if (couponData != null) {
          page = couponData.page;
        }
        page++;
        requestGN100();
      }

      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        // Only page is reset here; allCoupon is emptied in processData once page 1 arrives.
        page = 1;
        requestGN100();
      }
    });

    lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks do nothing outside selection mode.
        if (!isUseCoupon) {
          return;
        }
        // Single-selection toggle: the old item, if any, is unchecked. A different item then
        // becomes selected, while clicking the same item leaves nothing selected. For example,
        // with 2 selected, clicking 5 selects 5, and clicking 5 again sets currentPosition to -1.
        if (currentPosition != -1) {
          allCoupon.get(currentPosition).isChecked = false;
        }

        if (position != currentPosition) {
          allCoupon.get(position).isChecked = true;
          currentPosition = position;
        } else {
          currentPosition = -1;
        }
        couponAdapter.upDate(allCoupon);
      }
    });
  }
}
