/*
 * Binds the seven FrameLayout containers of PlayVideoFrameActivity to its fields by resource id,
 * and clears them again. bind looks up each id through the ButterKnife Finder and casts the view
 * to the field's type. unbind nulls the same seven fields, so the target holds no view references
 * after teardown.
 */
package com.qualatec.twschool.ui.mode_play_video;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class PlayVideoFrameActivity$$ViewBinder<T extends PlayVideoFrameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because only the field assignment that follows each
    // pair matters.
    View view;
    view = finder.findRequiredView(source, R.id.float_play_video_player, "field 'float_play_video_player'");
    target.float_play_video_player = finder.castView(view, R.id.float_play_video_player, "field 'float_play_video_player'");
    view = finder.findRequiredView(source, R.id.float_play_video_no_websocket, "field 'float_play_video_no_websocket'");
    target.float_play_video_no_websocket = finder.castView(view, R.id.float_play_video_no_websocket, "field 'float_play_video_no_websocket'");
    view = finder.findRequiredView(source, R.id.float_play_video_status_portrait, "field 'float_play_video_status_portrait'");
    target.float_play_video_status_portrait = finder.castView(view, R.id.float_play_video_status_portrait, "field 'float_play_video_status_portrait'");
    view = finder.findRequiredView(source, R.id.float_play_video_status_landscape, "field 'float_play_video_status_landscape'");
    target.float_play_video_status_landscape = finder.castView(view, R.id.float_play_video_status_landscape, "field 'float_play_video_status_landscape'");
    view = finder.findRequiredView(source, R.id.float_layer_portrait_container, "field 'float_layer_portrait_container'");
    target.float_layer_portrait_container = finder.castView(view, R.id.float_layer_portrait_container, "field 'float_layer_portrait_container'");
    view = finder.findRequiredView(source, R.id.float_layer_landscape_container, "field 'float_layer_landscape_container'");
    target.float_layer_landscape_container = finder.castView(view, R.id.float_layer_landscape_container, "field 'float_layer_landscape_container'");
    view = finder.findRequiredView(source, R.id.float_layer_answer_card_container, "field 'float_layer_answer_card_container'");
    target.float_layer_answer_card_container = finder.castView(view, R.id.float_layer_answer_card_container, "field 'float_layer_answer_card_container'");
  }

  @Override
  public void unbind(T target) {
    target.float_play_video_player = null;
    target.float_play_video_no_websocket = null;
    target.float_play_video_status_portrait = null;
    target.float_play_video_status_landscape = null;
    target.float_layer_portrait_container = null;
    target.float_layer_landscape_container = null;
    target.float_layer_answer_card_container = null;
  }
}
