/*
 * Binds the six views of the coupon list screen into the fields of CouponCenterActivity and clears
 * them again on unbind. bind looks up each id in source with findRequiredView, which fails when
 * the view is absent. castView then converts the view to the field's type, including the custom
 * EmptyLayout and the RefreshLayout interface. The quoted field names appear only in those failure
 * messages.
 */
package com.qualatec.twschool.ui.mode_order;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class CouponCenterActivity$$ViewBinder<T extends CouponCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = (RelativeLayout) finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = (TextView) finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.btn_coupon, "field 'btnCoupon'");
    target.btnCoupon = (Button) finder.castView(view, R.id.btn_coupon, "field 'btnCoupon'");
    view = finder.findRequiredView(source, R.id.lv_coupon, "field 'lvCoupon'");
    target.lvCoupon = (ListView) finder.castView(view, R.id.lv_coupon, "field 'lvCoupon'");
    view = finder.findRequiredView(source, R.id.el_empty, "field 'emptyLayout'");
    target.emptyLayout = (EmptyLayout) finder.castView(view, R.id.el_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (RefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  /**
   * Clears the same six fields set in bind, so the activity keeps no view references once it is
   * unbound.
   */
  @Override
  public void unbind(T target) {
    target.goBack = null;
    target.tvCenter = null;
    target.btnCoupon = null;
    target.lvCoupon = null;
    target.emptyLayout = null;
    target.refreshLayout = null;
  }
}
