/*
 * Binds ten views of the note list screen into the fields of a NoteTipCenterActivity and clears
 * them again. bind looks up each view id in the source, casts it to the field's type and stores it
 * on the target. unbind sets each of the same fields back to null. The quoted field names are the
 * descriptions passed to the finder with each lookup and cast.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

import uk.co.senab.photoview.PhotoView;

public class NoteTipCenterActivity$$ViewBinder<T extends NoteTipCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails here during
   * binding. It does not fail later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id fl_more is stored in the field tv_filter, so the id and the field name
    // differ on purpose here.
    view = finder.findRequiredView(source, R.id.fl_more, "field 'tv_filter'");
    target.tv_filter = (TextView) finder.castView(view, R.id.fl_more, "field 'tv_filter'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back'");
    target.rl_back = (RelativeLayout) finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_layout = (EmptyLayout) finder.castView(view, R.id.empty_layout, "field 'empty_layout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    // The refresh id maps to smartRefresh and ziv_image maps to photoView below. Keep these pairs
    // in step with the @Bind annotations in the activity.
    view = finder.findRequiredView(source, R.id.refresh, "field 'smartRefresh'");
    target.smartRefresh = (SmartRefreshLayout) finder.castView(view, R.id.refresh, "field 'smartRefresh'");
    view = finder.findRequiredView(source, R.id.rl_select, "field 'rl_select'");
    target.rl_select = (RelativeLayout) finder.castView(view, R.id.rl_select, "field 'rl_select'");
    view = finder.findRequiredView(source, R.id.gv_select, "field 'gv_select'");
    target.gv_select = (GridView) finder.castView(view, R.id.gv_select, "field 'gv_select'");
    view = finder.findRequiredView(source, R.id.rl_image, "field 'rl_image'");
    target.rl_image = (RelativeLayout) finder.castView(view, R.id.rl_image, "field 'rl_image'");
    view = finder.findRequiredView(source, R.id.iv_exit, "field 'iv_exit'");
    target.iv_exit = (ImageView) finder.castView(view, R.id.iv_exit, "field 'iv_exit'");
    view = finder.findRequiredView(source, R.id.ziv_image, "field 'photoView'");
    target.photoView = (PhotoView) finder.castView(view, R.id.ziv_image, "field 'photoView'");
  }

  /**
   * Nulls every field that bind assigned. After this call the activity's null checks on
   * smartRefresh and empty_layout are what keep late callbacks from touching views.
   */
  @Override public void unbind(T target) {
    target.tv_filter = null;
    target.rl_back = null;
    target.empty_layout = null;
    target.listview = null;
    target.smartRefresh = null;
    target.rl_select = null;
    target.gv_select = null;
    target.rl_image = null;
    target.iv_exit = null;
    target.photoView = null;
  }
}
