/*
 * Connects seven views of the more-options layout to fields on the fragment: four share rows, two
 * resolution radio buttons and the line grid. bind runs the same two steps for each id: a required
 * lookup that fails when the id is absent from the view, then a cast to the field's declared type.
 * unbind sets all seven fields back to null.
 */
package com.qualatec.twschool.fragment.play_video;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.NoScrollGridView;

public class PlayVideoMoreBaseFragment$$ViewBinder<T extends PlayVideoMoreBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Any view this binder runs against must contain all seven ids, because every lookup here is
    // required rather than optional.
    view = (View) finder.findRequiredView(source, R.id.rl_wx_friends_share, "field 'rl_wx_friends_share'");
    target.rl_wx_friends_share = (LinearLayout) finder.castView(view, R.id.rl_wx_friends_share, "field 'rl_wx_friends_share'");
    view = (View) finder.findRequiredView(source, R.id.rl_wx_circle_of_friends, "field 'rl_wx_circle_of_friends'");
    target.rl_wx_circle_of_friends = (LinearLayout) finder.castView(view, R.id.rl_wx_circle_of_friends, "field 'rl_wx_circle_of_friends'");
    view = (View) finder.findRequiredView(source, R.id.rl_qq_friends_share, "field 'rl_qq_friends_share'");
    target.rl_qq_friends_share = (LinearLayout) finder.castView(view, R.id.rl_qq_friends_share, "field 'rl_qq_friends_share'");
    view = (View) finder.findRequiredView(source, R.id.rl_qq_Space_share, "field 'rl_qq_Space_share'");
    target.rl_qq_Space_share = (LinearLayout) finder.castView(view, R.id.rl_qq_Space_share, "field 'rl_qq_Space_share'");
    // The two resolution buttons are only bound here; setResolutionUI later shows, hides and
    // labels them from the stream list.
    view = (View) finder.findRequiredView(source, R.id.rb_play_video_more_resolution_source, "field 'rb_play_video_more_resolution_source'");
    target.rb_play_video_more_resolution_source = (RadioButton) finder.castView(view, R.id.rb_play_video_more_resolution_source, "field 'rb_play_video_more_resolution_source'");
    view = (View) finder.findRequiredView(source, R.id.rb_play_video_more_resolution_flow, "field 'rb_play_video_more_resolution_flow'");
    target.rb_play_video_more_resolution_flow = (RadioButton) finder.castView(view, R.id.rb_play_video_more_resolution_flow, "field 'rb_play_video_more_resolution_flow'");
    // The view with this id must be a NoScrollGridView or a subclass, or the cast step fails.
    view = (View) finder.findRequiredView(source, R.id.gv_play_video_more_line, "field 'gv_play_video_more_line'");
    target.gv_play_video_more_line = (NoScrollGridView) finder.castView(view, R.id.gv_play_video_more_line, "field 'gv_play_video_more_line'");
  }

  /**
   * Clearing all seven references lets the fragment object outlive its views without keeping them
   * reachable.
   */
  @Override public void unbind(T target) {
    target.rl_wx_friends_share = null;
    target.rl_wx_circle_of_friends = null;
    target.rl_qq_friends_share = null;
    target.rl_qq_Space_share = null;
    target.rb_play_video_more_resolution_source = null;
    target.rb_play_video_more_resolution_flow = null;
    target.gv_play_video_more_line = null;
  }
}
