/*
 * Wires PayOrderActivity's six annotated view fields to views looked up by resource id, and clears
 * them again. bind finds each view in source and casts it to its field's type. unbind nulls the
 * same six fields, so the activity stops holding its views.
 */
package com.qualatec.twschool.ui.mode_order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class PayOrderActivity$$ViewBinder<T extends PayOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. The quoted field name is what the finder reports if the id is
    // absent or the cast fails, so the layout must contain all six ids.
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
    target.tvOrderPrice = finder.castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.pay, "field 'pay'");
    target.pay = finder.castView(view, R.id.pay, "field 'pay'");
    view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown'");
    target.tvCountDown = finder.castView(view, R.id.tv_count_down, "field 'tvCountDown'");
    view = finder.findRequiredView(source, R.id.rv_order_info, "field 'rvOrderInfo'");
    target.rvOrderInfo = finder.castView(view, R.id.rv_order_info, "field 'rvOrderInfo'");
  }

  @Override
  public void unbind(T target) {
    target.emptyLayout = null;
    target.tvOrderPrice = null;
    target.tvNum = null;
    target.pay = null;
    target.tvCountDown = null;
    target.rvOrderInfo = null;
  }
}
