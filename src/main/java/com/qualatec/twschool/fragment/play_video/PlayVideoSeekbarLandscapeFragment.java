/*
 * Landscape variant of the base seek-bar fragment, inflated from the landscape seek-bar layout.
 */
package com.qualatec.twschool.fragment.play_video;

import com.qualatec.twschool.R;

public class PlayVideoSeekbarLandscapeFragment extends PlayVideoSeekbarBaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video_player_seekbar_landscape;
    }
}
