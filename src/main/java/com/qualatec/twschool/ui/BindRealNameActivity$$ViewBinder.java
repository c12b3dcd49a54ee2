/*
 * Connects BindRealNameActivity's five widget fields to views in its inflated layout and clears
 * them again. bind looks each view up by resource ID as a required view and casts it to the
 * field's declared type. unbind nulls the same fields, so the target's widgets must not be used
 * after it runs.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class BindRealNameActivity$$ViewBinder<T extends BindRealNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs an ID with a description string that ButterKnife puts in its error if the
    // view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.go_back, "field 'go_back'");
    target.go_back = finder.castView(view, R.id.go_back, "field 'go_back'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.et_real_name, "field 'etRealName'");
    target.etRealName = finder.castView(view, R.id.et_real_name, "field 'etRealName'");
    view = finder.findRequiredView(source, R.id.iv_clear_real_name, "field 'ivClearRealName'");
    target.ivClearRealName = finder.castView(view, R.id.iv_clear_real_name, "field 'ivClearRealName'");
    view = finder.findRequiredView(source, R.id.bt_bind, "field 'btBind'");
    target.btBind = finder.castView(view, R.id.bt_bind, "field 'btBind'");
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the views be garbage collected along with the layout.
    target.go_back = null;
    target.tvRight = null;
    target.etRealName = null;
    target.ivClearRealName = null;
    target.btBind = null;
  }
}
