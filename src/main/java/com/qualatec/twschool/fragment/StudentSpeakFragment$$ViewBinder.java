/*
 * Binds the view with id student_speak_list to the target fragment's recyclerView field, failing
 * if that view is missing, and clears the field on unbind.
 */
package com.qualatec.twschool.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class StudentSpeakFragment$$ViewBinder<T extends com.qualatec.twschool.fragment.StudentSpeakFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.student_speak_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.student_speak_list, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
