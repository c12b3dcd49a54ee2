/*
 * Binds the views of BuildOrderActivity's layout to its fields and releases them again, using
 * ButterKnife. bind looks up each id in the source, requires it to be present, casts it to the
 * field's type and stores it on the target. unbind nulls the same nineteen fields so that the
 * activity no longer holds on to the views.
 */
package com.qualatec.twschool.ui.mode_order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

/**
 * The T bound lets one binder serve BuildOrderActivity and any subclass of it. The fields it
 * writes must not be private, because they are assigned directly from this class.
 */
public class BuildOrderActivity$$ViewBinder<T extends BuildOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast in two steps. ButterKnife's required lookup fails with an
   * exception naming the field if the id is not in the layout, and castView fails the same way if
   * the view has another type. The field description string is only used in those error messages.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = (View) finder.findRequiredView(source, R.id.tv_sure_price, "field 'tvSurePrice'");
    target.tvSurePrice = (TextView) finder.castView(view, R.id.tv_sure_price, "field 'tvSurePrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_to_order, "field 'tvToOrder'");
    target.tvToOrder = (TextView) finder.castView(view, R.id.tv_to_order, "field 'tvToOrder'");
    view = (View) finder.findRequiredView(source, R.id.tv_course_time_price, "field 'tvCourseTimePrice'");
    target.tvCourseTimePrice = (TextView) finder.castView(view, R.id.tv_course_time_price, "field 'tvCourseTimePrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_material_price, "field 'tvMaterialPrice'");
    target.tvMaterialPrice = (TextView) finder.castView(view, R.id.tv_material_price, "field 'tvMaterialPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_manage_price, "field 'tvManagePrice'");
    target.tvManagePrice = (TextView) finder.castView(view, R.id.tv_manage_price, "field 'tvManagePrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_coupon_price, "field 'tvCouponPrice'");
    target.tvCouponPrice = (TextView) finder.castView(view, R.id.tv_coupon_price, "field 'tvCouponPrice'");
    view = (View) finder.findRequiredView(source, R.id.rl_seat, "field 'rlSeat'");
    target.rlSeat = (RelativeLayout) finder.castView(view, R.id.rl_seat, "field 'rlSeat'");
    view = (View) finder.findRequiredView(source, R.id.tv_select_seat, "field 'tvSelectSeat'");
    target.tvSelectSeat = (TextView) finder.castView(view, R.id.tv_select_seat, "field 'tvSelectSeat'");
    view = (View) finder.findRequiredView(source, R.id.tv_course_price, "field 'tvCoursePrice'");
    target.tvCoursePrice = (TextView) finder.castView(view, R.id.tv_course_price, "field 'tvCoursePrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_coupon, "field 'tvCoupon'");
    target.tvCoupon = (TextView) finder.castView(view, R.id.tv_coupon, "field 'tvCoupon'");
    view = (View) finder.findRequiredView(source, R.id.tv_coupon_code, "field 'tvCouponCode'");
    target.tvCouponCode = (TextView) finder.castView(view, R.id.tv_coupon_code, "field 'tvCouponCode'");
    // The field name and the id differ here: ivCouponLoading is bound from R.id.iv_loading. A
    // rename on either side must keep this pairing.
    view = (View) finder.findRequiredView(source, R.id.iv_loading, "field 'ivCouponLoading'");
    target.ivCouponLoading = (ImageView) finder.castView(view, R.id.iv_loading, "field 'ivCouponLoading'");
    view = (View) finder.findRequiredView(source, R.id.tv_coupon_count, "field 'tvCouponCount'");
    target.tvCouponCount = (TextView) finder.castView(view, R.id.tv_coupon_count, "field 'tvCouponCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_coupon_info, "field 'tvCouponInfo'");
    target.tvCouponInfo = (TextView) finder.castView(view, R.id.tv_coupon_info, "field 'tvCouponInfo'");
    view = (View) finder.findRequiredView(source, R.id.tv_coupon_code_info, "field 'tvCouponCodeInfo'");
    target.tvCouponCodeInfo = (TextView) finder.castView(view, R.id.tv_coupon_code_info, "field 'tvCouponCodeInfo'");
    view = (View) finder.findRequiredView(source, R.id.rl_coupon, "field 'rlCoupon'");
    target.rlCoupon = (RelativeLayout) finder.castView(view, R.id.rl_coupon, "field 'rlCoupon'");
    view = (View) finder.findRequiredView(source, R.id.rl_coupon_code, "field 'rlCouponCode'");
    target.rlCouponCode = (RelativeLayout) finder.castView(view, R.id.rl_coupon_code, "field 'rlCouponCode'");
    view = (View) finder.findRequiredView(source, R.id.ll_coupon_info, "field 'llCouponInfo'");
    target.llCouponInfo = (LinearLayout) finder.castView(view, R.id.ll_coupon_info, "field 'llCouponInfo'");
  }

  /**
   * Clears every field that bind set, so any later use of them in the activity will see null.
   */
  @Override
  public void unbind(T target) {
    target.emptyLayout = null;
    target.tvSurePrice = null;
    target.tvToOrder = null;
    target.tvCourseTimePrice = null;
    target.tvMaterialPrice = null;
    target.tvManagePrice = null;
    target.tvCouponPrice = null;
    target.rlSeat = null;
    target.tvSelectSeat = null;
    target.tvCoursePrice = null;
    target.tvCoupon = null;
    target.tvCouponCode = null;
    target.ivCouponLoading = null;
    target.tvCouponCount = null;
    target.tvCouponInfo = null;
    target.tvCouponCodeInfo = null;
    target.rlCoupon = null;
    target.rlCouponCode = null;
    target.llCouponInfo = null;
  }
}
