/*
 * Binds NoteEditActivity's three view fields to their layout ids when bind runs, and sets them
 * back to null in unbind. findRequiredView fails with the quoted field name when an id is not in
 * the layout.
 */
package com.qualatec.twschool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class NoteEditActivity$$ViewBinder<T extends com.qualatec.twschool.ui.NoteEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    // castView turns the found view into the field's declared type, so the layout must use a
    // matching view type.
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view = finder.findRequiredView(source, R.id.et_put_homework, "field 'et_put_homework'");
    target.et_put_homework = finder.castView(view, R.id.et_put_homework, "field 'et_put_homework'");
    view = finder.findRequiredView(source, R.id.rl_save, "field 'rl_save'");
    target.rl_save = finder.castView(view, R.id.rl_save, "field 'rl_save'");
  }

  @Override
  public void unbind(T target) {
    target.rl_back = null;
    target.et_put_homework = null;
    target.rl_save = null;
  }
}
