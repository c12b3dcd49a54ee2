/*
 * Position callback that aligns a tip with the target rect's left edge plus offsetX. It raises the
 * bottom margin by the rect's height plus the vertical offset, e.g. left 50, height 40, offsetX 5,
 * offset 10, bottomMargin 100 gives left 55 and bottom 150.
 */
package com.qualatec.twschool.widget.highlight.position;

import android.graphics.RectF;

import com.qualatec.twschool.widget.highlight.HighLight;

public class OnCenterPosCallback extends OnBaseCallback {
	private float offsetX;

	/**
	 * The vertical offset comes first and is passed to the base class as offset.
	 */
	public OnCenterPosCallback(float offsetY, float offsetX) {
		super(offsetY);
		this.offsetX = offsetX;
	}

	@Override
	public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
		marginInfo.leftMargin = rectF.left + offsetX;
		marginInfo.bottomMargin = bottomMargin + rectF.height() + offset;
	}
}
