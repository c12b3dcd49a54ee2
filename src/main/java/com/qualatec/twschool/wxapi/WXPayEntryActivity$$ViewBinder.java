/*
 * Wires the pay result screen's two TextViews. bind finds each id in source through the finder,
 * which throws if it is missing, and casts it into the target's field. unbind sets both fields to
 * null so the target keeps no views.
 */
package com.qualatec.twschool.wxapi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class WXPayEntryActivity$$ViewBinder<T extends com.qualatec.twschool.wxapi.WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_count_down, "field 'tvCountDown'");
    target.tvCountDown = (TextView) finder.castView(view, R.id.tv_count_down, "field 'tvCountDown'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
    target.tvOrderId = (TextView) finder.castView(view, R.id.tv_order_id, "field 'tvOrderId'");
  }

  @Override
  public void unbind(T target) {
    target.tvCountDown = null;
    target.tvOrderId = null;
  }
}
