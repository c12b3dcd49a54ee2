/*
 * Connects the seek-bar fragment's four annotated view fields to views in its inflated layout, and
 * clears them again. bind looks up each id in source through the finder, casts the view, and
 * stores it on the target. unbind sets the same four fields to null, so the fragment holds no
 * views once its view is gone. Both methods must cover the same fields.
 */
package com.qualatec.twschool.fragment.play_video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.PlayerSeekBar;

public class PlayVideoSeekbarBaseFragment$$ViewBinder<T extends PlayVideoSeekbarBaseFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup passes a description string that ButterKnife puts in its error when the id is
     * missing or the view has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_play_video_play, "field 'iv_play_video_play'");
        target.iv_play_video_play = (ImageView) finder.castView(view, R.id.iv_play_video_play, "field 'iv_play_video_play'");
        view = finder.findRequiredView(source, R.id.sb_play_video, "field 'sb_play_video'");
        target.sb_play_video = (PlayerSeekBar) finder.castView(view, R.id.sb_play_video, "field 'sb_play_video'");
        view = finder.findRequiredView(source, R.id.tv_play_video_current_time, "field 'tv_play_video_current_time'");
        target.tv_play_video_current_time = (TextView) finder.castView(view, R.id.tv_play_video_current_time, "field 'tv_play_video_current_time'");
        view = finder.findRequiredView(source, R.id.tv_play_video_duration, "field 'tv_play_video_duration'");
        target.tv_play_video_duration = (TextView) finder.castView(view, R.id.tv_play_video_duration, "field 'tv_play_video_duration'");
    }

    @Override public void unbind(T target) {
        target.iv_play_video_play = null;
        target.sb_play_video = null;
        target.tv_play_video_current_time = null;
        target.tv_play_video_duration = null;
    }
}
