/*
 * Binds the tick image and the two text views of one school-list row; SchoolSelectActivity's
 * adapter runs this through ButterKnife.bind(this, view) in the holder's constructor. Each id must
 * be present in the row layout, since findRequiredView throws otherwise, and castView converts
 * each view to its field's type. Unbind nulls all three fields.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class SchoolSelectActivity$MySchoolListAdapter$ViewHolder$$ViewBinder<T extends SchoolSelectActivity.MySchoolListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'");
    target.ivSelect = finder.castView(view, R.id.iv_select, "field 'ivSelect'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tvSchoolName'");
    target.tvSchoolName = finder.castView(view, R.id.tv_school_name, "field 'tvSchoolName'");
    view = finder.findRequiredView(source, R.id.tv_school_address, "field 'tvSchoolAddress'");
    target.tvSchoolAddress = finder.castView(view, R.id.tv_school_address, "field 'tvSchoolAddress'");
  }

  @Override public void unbind(T target) {
    target.ivSelect = null;
    target.tvSchoolName = null;
    target.tvSchoolAddress = null;
  }
}
