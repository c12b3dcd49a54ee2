/*
 * Binds the nine annotated view fields of AboutActivity to their layout views and clears them
 * again, following ButterKnife's generated binder pattern. bind runs once per inflated layout.
 * unbind nulls every field it set, so the activity does not keep views after teardown.
 */
package com.qualatec.twschool.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, and the quoted field name appears in that
    // error. castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    view = finder.findRequiredView(source, R.id.iv_about, "field 'ivAbout'");
    target.ivAbout = finder.castView(view, R.id.iv_about, "field 'ivAbout'");
    view = finder.findRequiredView(source, R.id.new_version, "field 'new_version'");
    target.new_version = finder.castView(view, R.id.new_version, "field 'new_version'");
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName'");
    target.tvAppName = finder.castView(view, R.id.tv_app_name, "field 'tvAppName'");
    view = finder.findRequiredView(source, R.id.tv_app_version, "field 'tvAppVersion'");
    target.tvAppVersion = finder.castView(view, R.id.tv_app_version, "field 'tvAppVersion'");
    view = finder.findRequiredView(source, R.id.tv_update_version, "field 'tv_update_version'");
    target.tv_update_version = finder.castView(view, R.id.tv_update_version, "field 'tv_update_version'");
    view = finder.findRequiredView(source, R.id.rl_update_version, "field 'rlUpdateVersion'");
    target.rlUpdateVersion = finder.castView(view, R.id.rl_update_version, "field 'rlUpdateVersion'");
    view = finder.findRequiredView(source, R.id.iv_update_version_internet_load_switch, "field 'ivupdateInternetDownloadSwitch'");
    target.ivupdateInternetDownloadSwitch = finder.castView(view, R.id.iv_update_version_internet_load_switch, "field 'ivupdateInternetDownloadSwitch'");
    view = finder.findRequiredView(source, R.id.rl_change_line, "field 'rlChnageLine'");
    target.rlChnageLine = finder.castView(view, R.id.rl_change_line, "field 'rlChnageLine'");
  }

  /**
   * Nulls the same nine fields that bind assigned, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.goBack = null;
    target.ivAbout = null;
    target.new_version = null;
    target.tvAppName = null;
    target.tvAppVersion = null;
    target.tv_update_version = null;
    target.rlUpdateVersion = null;
    target.ivupdateInternetDownloadSwitch = null;
    target.rlChnageLine = null;
  }
}
