/*
 * Binds the views of a GoHomeworkActivity layout to its fields through ButterKnife, and clears
 * them again. bind looks up each view by resource id in the source and casts it to the type of the
 * matching field; the quoted text names that field in any error. unbind sets the same fields back
 * to null so the target no longer references the views. bind must run before the activity touches
 * any of these fields.
 */
package com.qualatec.twschool.ui.student_homework;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class GoHomeworkActivity$$ViewBinder<T extends com.qualatec.twschool.ui.student_homework.GoHomeworkActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'");
    target.rlBack = (RelativeLayout) finder.castView(view, R.id.rl_back, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = (RelativeLayout) finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.btn_action, "field 'btnAction'");
    target.btnAction = (TextView) finder.castView(view, R.id.btn_action, "field 'btnAction'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = (GridView) finder.castView(view, R.id.gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.rl_ancer, "field 'rlAncer'");
    target.rlAncer = (RelativeLayout) finder.castView(view, R.id.rl_ancer, "field 'rlAncer'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_action, "field 'tvAction'");
    target.tvAction = (TextView) finder.castView(view, R.id.tv_action, "field 'tvAction'");
  }

  @Override
  public void unbind(T target) {
    target.rlBack = null;
    target.rl = null;
    target.btnAction = null;
    target.tvNum = null;
    target.viewPager = null;
    target.emptyLayout = null;
    target.gridView = null;
    target.rlAncer = null;
    target.tvCount = null;
    target.tvAction = null;
  }
}
