/*
 * Binds the five views of the coupon-code screen onto UseCouponCodeActivity's fields for
 * ButterKnife, and clears them again on unbind. Each bind step looks up a required view by its
 * resource id and then casts it to the field's declared type. The quoted field name is passed
 * along so that a failed lookup or cast names the field.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class UseCouponCodeActivity$$ViewBinder<T extends com.qualatec.twschool.ui.UseCouponCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.et_coupon_code, "field 'etCouponCode'");
    target.etCouponCode = finder.castView(view, R.id.et_coupon_code, "field 'etCouponCode'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.iv_clean, "field 'ivClean'");
    target.ivClean = finder.castView(view, R.id.iv_clean, "field 'ivClean'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
  }

  /**
   * Nulls every bound field so the activity stops holding the views; any access before the next
   * bind sees null.
   */
  @Override public void unbind(T target) {
    target.goBack = null;
    target.etCouponCode = null;
    target.btnOk = null;
    target.ivClean = null;
    target.tvCenter = null;
  }
}
