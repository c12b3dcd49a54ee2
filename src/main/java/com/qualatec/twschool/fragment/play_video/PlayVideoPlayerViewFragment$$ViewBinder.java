/*
 * Binds the player fragment's container layout and video view from the given source, each required
 * and checked for its type; unbind sets both fields back to null.
 */
package com.qualatec.twschool.fragment.play_video;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.media.IjkVideoView;

public class PlayVideoPlayerViewFragment$$ViewBinder<T extends com.qualatec.twschool.fragment.play_video.PlayVideoPlayerViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView throws with the field description if the id is absent, so a layout without
    // the player view fails at bind time.
    view = finder.findRequiredView(source, R.id.play_video_player_view, "field 'play_video_player_view'");
    target.play_video_player_view = finder.<RelativeLayout>castView(view, R.id.play_video_player_view, "field 'play_video_player_view'");
    view = finder.findRequiredView(source, R.id.view_play_video_ijkvideoviview, "field 'viewPlayVideoIjkvideoviview'");
    // castView checks that the view is an IjkVideoView before it is stored in the field.
    target.viewPlayVideoIjkvideoviview = finder.<IjkVideoView>castView(view, R.id.view_play_video_ijkvideoviview, "field 'viewPlayVideoIjkvideoviview'");
  }

  @Override public void unbind(T target) {

    target.play_video_player_view = null;
    target.viewPlayVideoIjkvideoviview = null;
  }
}
