/*
 * Group-chat fragment for landscape playback; it only gives the shared base class the landscape
 * layout.
 */
package com.qualatec.twschool.fragment.play_video;

import com.qualatec.twschool.R;

public class PlayVideoGroupChatLandscapeFragment extends PlayVideoGroupChatBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video_group_chat_landscape;
    }

}
