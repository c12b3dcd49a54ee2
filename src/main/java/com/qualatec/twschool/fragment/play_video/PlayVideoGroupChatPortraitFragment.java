/*
 * Group-chat fragment for portrait playback, giving the shared base class the portrait layout.
 */
package com.qualatec.twschool.fragment.play_video;

import com.qualatec.twschool.R;

public class PlayVideoGroupChatPortraitFragment extends PlayVideoGroupChatBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video_group_chat_portrait;
    }

}
