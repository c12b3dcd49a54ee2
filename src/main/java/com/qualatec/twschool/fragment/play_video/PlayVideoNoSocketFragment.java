/*
 * Shows a fixed layout with no bound views and no logic; getLayoutId is its only member.
 */
package com.qualatec.twschool.fragment.play_video;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.CommonFragment;

public class PlayVideoNoSocketFragment extends CommonFragment{
	@Override
	protected int getLayoutId() {
		return R.layout.play_view_no_conn_ws;
	}
}
