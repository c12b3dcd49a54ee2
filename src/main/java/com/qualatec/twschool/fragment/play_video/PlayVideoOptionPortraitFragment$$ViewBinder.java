/*
 * Binds the portrait fragment's view fields: the base class fields first, then the virtual spacer
 * view and the landscape-switch icon, looked up in the given source; unbind clears the same
 * fields.
 */
package com.qualatec.twschool.fragment.play_video;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class PlayVideoOptionPortraitFragment$$ViewBinder<T extends com.qualatec.twschool.fragment.play_video.PlayVideoOptionPortraitFragment> extends com.qualatec.twschool.fragment.play_video.PlayVideoOptionBaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the shared fields first, so the portrait fields are added on top of
    // them.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws, naming the field in its message, if the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.play_video_virtual_view, "field 'play_video_virtual_view'");
    target.play_video_virtual_view = view;
    view = finder.findRequiredView(source, R.id.iv_landscape_switch, "field 'iv_landscape_switch'");
    // castView checks the view type against ImageView, using the same field description for its
    // error.
    target.iv_landscape_switch = finder.<ImageView>castView(view, R.id.iv_landscape_switch, "field 'iv_landscape_switch'");
  }

  @Override public void unbind(T target) {
    // Clears the base fields, then the portrait ones, so the fragment holds no views after
    // unbinding.
    super.unbind(target);

    target.play_video_virtual_view = null;
    target.iv_landscape_switch = null;
  }
}
