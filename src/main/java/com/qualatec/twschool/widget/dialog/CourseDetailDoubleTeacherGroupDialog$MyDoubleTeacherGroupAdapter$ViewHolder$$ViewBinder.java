/*
 * Generated ButterKnife binder that fills the six view fields of the group list row holder from
 * its item view and clears them again; the holder's constructor starts the bind through
 * ButterKnife.bind.
 */
package com.qualatec.twschool.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

/**
 * The type parameter lets the same binder serve the holder class or any subclass of it.
 */
public class CourseDetailDoubleTeacherGroupDialog$MyDoubleTeacherGroupAdapter$ViewHolder$$ViewBinder<T extends CourseDetailDoubleTeacherGroupDialog.MyDoubleTeacherGroupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the row
    // layout, and castView does the same on a type mismatch, so layout ids and field types must
    // stay in step.
    view = finder.findRequiredView(source, R.id.iv_group_avatar, "field 'ivGroupAvatar'");
    target.ivGroupAvatar = finder.castView(view, R.id.iv_group_avatar, "field 'ivGroupAvatar'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName'");
    target.tvGroupName = finder.castView(view, R.id.tv_group_name, "field 'tvGroupName'");
    view = finder.findRequiredView(source, R.id.tv_group_teacher, "field 'tvGroupTeacher'");
    target.tvGroupTeacher = finder.castView(view, R.id.tv_group_teacher, "field 'tvGroupTeacher'");
    view = finder.findRequiredView(source, R.id.tv_group_status, "field 'tvGroupStatus'");
    target.tvGroupStatus = finder.castView(view, R.id.tv_group_status, "field 'tvGroupStatus'");
    view = finder.findRequiredView(source, R.id.tv_yuan, "field 'tvPriceYuan'");
    target.tvPriceYuan = finder.castView(view, R.id.tv_yuan, "field 'tvPriceYuan'");
    view = finder.findRequiredView(source, R.id.tv_group_price, "field 'tvGroupPrice'");
    target.tvGroupPrice = finder.castView(view, R.id.tv_group_price, "field 'tvGroupPrice'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the holder's references to the row's views.
    target.ivGroupAvatar = null;
    target.tvGroupName = null;
    target.tvGroupTeacher = null;
    target.tvGroupStatus = null;
    target.tvPriceYuan = null;
    target.tvGroupPrice = null;
  }
}
