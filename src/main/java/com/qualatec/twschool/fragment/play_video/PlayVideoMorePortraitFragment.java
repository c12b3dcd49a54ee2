/*
 * Keeps the base panel's behavior unchanged and only supplies the portrait layout for it to
 * inflate.
 */
package com.qualatec.twschool.fragment.play_video;

import com.qualatec.twschool.R;

public class PlayVideoMorePortraitFragment extends PlayVideoMoreBaseFragment{
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_play_video_more_portrait;
	}
}
