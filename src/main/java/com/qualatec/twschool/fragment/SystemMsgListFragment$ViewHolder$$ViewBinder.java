/*
 * Binds the five child views of one system-message list row to a ViewHolder's public fields and
 * releases them on unbind. bind runs when the ViewHolder constructor calls ButterKnife.bind with
 * the inflated row as source. Each id must exist in that row layout, because every lookup goes
 * through findRequiredView, which reports the quoted field name when a view is not found.
 */
package com.qualatec.twschool.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class SystemMsgListFragment$ViewHolder$$ViewBinder<T extends com.qualatec.twschool.fragment.SystemMsgListFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_nick, "field 'message_nick'");
    target.message_nick = finder.castView(view, R.id.message_nick, "field 'message_nick'");
    view = finder.findRequiredView(source, R.id.message_body, "field 'message_body'");
    target.message_body = finder.castView(view, R.id.message_body, "field 'message_body'");
    view = finder.findRequiredView(source, R.id.message_time, "field 'message_time'");
    target.message_time = finder.castView(view, R.id.message_time, "field 'message_time'");
    view = finder.findRequiredView(source, R.id.iv_notify_show, "field 'iv_notify_show'");
    target.iv_notify_show = finder.castView(view, R.id.iv_notify_show, "field 'iv_notify_show'");
    view = finder.findRequiredView(source, R.id.head_image, "field 'head_image'");
    target.head_image = finder.castView(view, R.id.head_image, "field 'head_image'");
  }

  @Override
  public void unbind(T target) {
    target.message_nick = null;
    target.message_body = null;
    target.message_time = null;
    target.iv_notify_show = null;
    target.head_image = null;
  }
}
