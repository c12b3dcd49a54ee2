/*
 * Looks up four views of the fragment's layout by resource id, assigns them to the fragment's
 * fields, and clears those fields again on unbind.
 */
package com.qualatec.twschool.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class SystemMsgListFragment$$ViewBinder<T extends com.qualatec.twschool.fragment.SystemMsgListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_internet, "field 'noInternet'");
    target.noInternet = finder.castView(view, R.id.no_internet, "field 'noInternet'");
    view = finder.findRequiredView(source, R.id.message_list, "field 'messageList'");
    target.messageList = finder.castView(view, R.id.message_list, "field 'messageList'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty'");
    target.empty = finder.castView(view, R.id.empty_layout, "field 'empty'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
  }

  @Override
  public void unbind(T target) {
    target.noInternet = null;
    target.messageList = null;
    target.empty = null;
    target.refresh = null;
  }
}
