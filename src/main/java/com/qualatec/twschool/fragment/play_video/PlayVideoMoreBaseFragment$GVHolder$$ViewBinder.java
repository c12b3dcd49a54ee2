/*
 * Binds the single radio button of one line-grid cell into a GVHolder. GVHolder's constructor
 * triggers this through ButterKnife.bind, so each inflated cell gets its own button reference, and
 * unbind drops it.
 */
package com.qualatec.twschool.fragment.play_video;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class PlayVideoMoreBaseFragment$GVHolder$$ViewBinder<T extends PlayVideoMoreBaseFragment.GVHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list_item_line_select_cb, "field 'list_item_line_select_cb'");
    target.list_item_line_select_cb = (RadioButton) finder.castView(view, R.id.list_item_line_select_cb, "field 'list_item_line_select_cb'");
  }

  @Override public void unbind(T target) {
    target.list_item_line_select_cb = null;
  }
}
