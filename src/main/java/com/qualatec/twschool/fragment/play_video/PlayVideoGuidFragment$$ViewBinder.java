/*
 * Binds the guide fragment's one button: bind looks up the required view by id and casts it into
 * the target's field, and unbind sets that field back to null so the fragment stops holding the
 * view.
 */
package com.qualatec.twschool.fragment.play_video;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class PlayVideoGuidFragment$$ViewBinder<T extends PlayVideoGuidFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.play_video_guid_ok_btn, "field 'play_video_guid_ok_btn'");
    target.play_video_guid_ok_btn = (ImageButton) finder.castView(view, R.id.play_video_guid_ok_btn, "field 'play_video_guid_ok_btn'");
  }

  @Override public void unbind(T target) {
    target.play_video_guid_ok_btn = null;
  }
}
