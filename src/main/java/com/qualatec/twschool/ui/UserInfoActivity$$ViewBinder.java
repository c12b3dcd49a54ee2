/*
 * Binds the five views of the user-info screen onto UserInfoActivity's fields for ButterKnife, and
 * nulls them on unbind. Each view is found by resource id as a required view and cast to the
 * field's type. The quoted field name is passed along so that a failed lookup names the field.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class UserInfoActivity$$ViewBinder<T extends com.qualatec.twschool.ui.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_bind_phone, "field 'llBindPhone'");
    target.llBindPhone = finder.castView(view, R.id.ll_bind_phone, "field 'llBindPhone'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.ll_change_pass, "field 'llChangePass'");
    target.llChangePass = finder.castView(view, R.id.ll_change_pass, "field 'llChangePass'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
  }

  /**
   * Setting each field to null drops the activity's references to its views; reading them before
   * another bind gives null.
   */
  @Override public void unbind(T target) {
    target.llBindPhone = null;
    target.tvPhone = null;
    target.llChangePass = null;
    target.goBack = null;
    target.tvNumber = null;
  }
}
