/*
 * Connects OnLinePayOrderActivity's nine annotated view fields to its layout. bind finds each
 * required view by id in the source, fails if it is absent, and casts it to the field's type. The
 * fields cover the empty-state layout, the price, number and countdown texts, the two payment rows
 * with their check icons, and the pay button. unbind sets the same nine fields back to null.
 */
package com.qualatec.twschool.ui.mode_order;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class OnLinePayOrderActivity$$ViewBinder<T extends OnLinePayOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.<EmptyLayout>castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
    target.tvOrderPrice = finder.<TextView>castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.<TextView>castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.iv_alipay_checked, "field 'ivAlipayChecked'");
    target.ivAlipayChecked = finder.<ImageView>castView(view, R.id.iv_alipay_checked, "field 'ivAlipayChecked'");
    view = finder.findRequiredView(source, R.id.iv_weixin_checked, "field 'ivWeixinChecked'");
    target.ivWeixinChecked = finder.<ImageView>castView(view, R.id.iv_weixin_checked, "field 'ivWeixinChecked'");
    view = finder.findRequiredView(source, R.id.pay, "field 'pay'");
    target.pay = finder.<TextView>castView(view, R.id.pay, "field 'pay'");
    // The rl_alipay and rl_weixin_pay rows bind to fields named alipay and weixinPay, which the
    // activity uses as the click targets for choosing a payment method.
    view = finder.findRequiredView(source, R.id.rl_alipay, "field 'alipay'");
    target.alipay = finder.<RelativeLayout>castView(view, R.id.rl_alipay, "field 'alipay'");
    view = finder.findRequiredView(source, R.id.rl_weixin_pay, "field 'weixinPay'");
    target.weixinPay = finder.<RelativeLayout>castView(view, R.id.rl_weixin_pay, "field 'weixinPay'");
    view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown'");
    target.tvCountDown = finder.<TextView>castView(view, R.id.tv_count_down, "field 'tvCountDown'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field releases the views, so the activity must not touch them after unbind.
    target.emptyLayout = null;
    target.tvOrderPrice = null;
    target.tvNum = null;
    target.ivAlipayChecked = null;
    target.ivWeixinChecked = null;
    target.pay = null;
    target.alipay = null;
    target.weixinPay = null;
    target.tvCountDown = null;
  }
}
