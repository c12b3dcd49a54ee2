/*
 * Binds the three views of the correction-history screen into the fields of
 * HistroyCorrectActivity. bind looks up each view by resource id in the source and casts it to the
 * field's type. unbind clears the same fields again.
 */
package com.qualatec.twschool.ui.student_homework;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class HistroyCorrectActivity$$ViewBinder<T extends HistroyCorrectActivity> implements ViewBinder<T> {

  /**
   * Each view is required. A missing id throws an error that names the field in quotes, for
   * example 'listView', instead of leaving the field null.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    target.rlBack = finder.<RelativeLayout>castView(finder.<View>findRequiredView(source, R.id.rl_back, "field 'rlBack'"), R.id.rl_back, "field 'rlBack'");
    target.listView = finder.<ListView>castView(finder.<View>findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    target.emptyLayout = finder.<EmptyLayout>castView(finder.<View>findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
  }

  /**
   * Drops the activity's references to the bound views so they are not held after unbinding.
   */
  @Override public void unbind(T target) {
    target.rlBack = null;
    target.listView = null;
    target.emptyLayout = null;
  }
}
