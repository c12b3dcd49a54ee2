/*
 * Declares what a play-video frame view must expose: its owning PlayVideoFrameActivity and the
 * FrameLayout containers it holds for portrait and landscape float layers, statuses, answer card
 * and player.
 */
package com.qualatec.twschool.ui.mode_play_video;

import android.widget.FrameLayout;

public interface IPlayVideoFrameView {
    PlayVideoFrameActivity getContext();
    FrameLayout getNoSocketContainer();
    FrameLayout getFloatLayerPortraitContainer();
    FrameLayout getFloatStatusPortraitContainer();
    FrameLayout getFloatLayerLandscapeContainer();
    FrameLayout getFloatStatusLandscapeContainer();
    FrameLayout getFloatAnsCardContainer();
    FrameLayout getFloatPlayVideoPlayer();
}
