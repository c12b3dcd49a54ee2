/*
 * Shows a guide layout whose single button sends a broadcast with the action "PlayVideoGuidClose"
 * through the host activity when tapped. Whatever receiver listens for that action decides what
 * happens next.
 */
package com.qualatec.twschool.fragment.play_video;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.CommonFragment;

public class PlayVideoGuidFragment extends CommonFragment{
	@Override
	public void initView(View view) {
		play_video_guid_ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// This string must match the action the receiver registers for, or taps go
				// unheard.
				intent.setAction("PlayVideoGuidClose");
				getActivity().sendBroadcast(intent);
			}
		});
	}
	
	@Bind(R.id.play_video_guid_ok_btn) ImageButton play_video_guid_ok_btn;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_play_video_guid;
	}
}
