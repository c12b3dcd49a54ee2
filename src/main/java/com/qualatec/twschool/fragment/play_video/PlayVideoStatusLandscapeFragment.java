/*
 * Uses the landscape status layout and inherits all binding, broadcast handling and clicks from
 * the base fragment.
 */
package com.qualatec.twschool.fragment.play_video;

import com.qualatec.twschool.R;

public class PlayVideoStatusLandscapeFragment extends PlayVideoStatusBaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video_status_landscape;
    }
}
