/*
 * Connects SettingActivity's annotated fields to the views of its inflated layout and releases
 * them again. bind looks up each required id in source through the finder, casts the view to the
 * field's declared type and stores it on target. unbind sets the same thirteen fields back to null
 * so the activity no longer holds its views. bind must run before any code that dereferences those
 * fields, such as SettingActivity.initView.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each pair of lines finds the view by id and
    // then casts it, and the quoted field text only labels the error ButterKnife reports when the
    // id is absent or the type does not match.
    View view;
    view = (View) finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = (ViewGroup) finder.castView(view, R.id.go_back, "field 'goBack'");
    // The rl_clear_cache row is stored in rlSuggestionFeedback, so in SettingActivity that field
    // is the clear-cache entry.
    view = (View) finder.findRequiredView(source, R.id.rl_clear_cache, "field 'rlSuggestionFeedback'");
    target.rlSuggestionFeedback = (RelativeLayout) finder.castView(view, R.id.rl_clear_cache, "field 'rlSuggestionFeedback'");
    view = (View) finder.findRequiredView(source, R.id.rl_service_tel, "field 'rlServiceTel'");
    target.rlServiceTel = (RelativeLayout) finder.castView(view, R.id.rl_service_tel, "field 'rlServiceTel'");
    view = (View) finder.findRequiredView(source, R.id.tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = (TextView) finder.castView(view, R.id.tv_telephone, "field 'tvTelephone'");
    view = (View) finder.findRequiredView(source, R.id.rl_about_us, "field 'rlAboutUs'");
    target.rlAboutUs = (RelativeLayout) finder.castView(view, R.id.rl_about_us, "field 'rlAboutUs'");
    view = (View) finder.findRequiredView(source, R.id.tv_cache_size, "field 'tvCacheSize'");
    target.tvCacheSize = (TextView) finder.castView(view, R.id.tv_cache_size, "field 'tvCacheSize'");
    // iv_update_version_internet_load_switch lands in ivMoveInternetPlaySwitch, the toggle backed
    // by the moveInternetPlay flag.
    view = (View) finder.findRequiredView(source, R.id.iv_update_version_internet_load_switch, "field 'ivMoveInternetPlaySwitch'");
    target.ivMoveInternetPlaySwitch = (ImageView) finder.castView(view, R.id.iv_update_version_internet_load_switch, "field 'ivMoveInternetPlaySwitch'");
    view = (View) finder.findRequiredView(source, R.id.rl_move_internet_play_upload, "field 'playUpload'");
    // playUpload is declared as a plain View, so it needs no cast.
    target.playUpload = view;
    view = (View) finder.findRequiredView(source, R.id.iv_move_internet_download_switch, "field 'iv_move_internet_download_switch'");
    target.iv_move_internet_download_switch = (ImageView) finder.castView(view, R.id.iv_move_internet_download_switch, "field 'iv_move_internet_download_switch'");
    view = (View) finder.findRequiredView(source, R.id.iv_move_internet_play_switch, "field 'iv_move_internet_play_switch'");
    target.iv_move_internet_play_switch = (ImageView) finder.castView(view, R.id.iv_move_internet_play_switch, "field 'iv_move_internet_play_switch'");
    view = (View) finder.findRequiredView(source, R.id.tv_video_definition_primary, "field 'tvVideoDefinitionPrimary'");
    target.tvVideoDefinitionPrimary = (TextView) finder.castView(view, R.id.tv_video_definition_primary, "field 'tvVideoDefinitionPrimary'");
    view = (View) finder.findRequiredView(source, R.id.tv_video_definition_fluency, "field 'tvVideoDefinitionFluency'");
    target.tvVideoDefinitionFluency = (TextView) finder.castView(view, R.id.tv_video_definition_fluency, "field 'tvVideoDefinitionFluency'");
    view = (View) finder.findRequiredView(source, R.id.btn_login_out, "field 'btnLoginOut'");
    target.btnLoginOut = (Button) finder.castView(view, R.id.btn_login_out, "field 'btnLoginOut'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the references to views of a layout that is being torn down; any
    // later use of these fields would throw NullPointerException.
    target.goBack = null;
    target.rlSuggestionFeedback = null;
    target.rlServiceTel = null;
    target.tvTelephone = null;
    target.rlAboutUs = null;
    target.tvCacheSize = null;
    target.ivMoveInternetPlaySwitch = null;
    target.playUpload = null;
    target.iv_move_internet_download_switch = null;
    target.iv_move_internet_play_switch = null;
    target.tvVideoDefinitionPrimary = null;
    target.tvVideoDefinitionFluency = null;
    target.btnLoginOut = null;
  }
}
