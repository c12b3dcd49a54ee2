/*
 * Base for highlight shapes: shape first adjusts the target rect in place by dx and dy, then draws
 * on the bitmap using the adjusted rect. Subclasses supply both steps.
 */
package com.qualatec.twschool.widget.highlight.shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.qualatec.twschool.widget.highlight.HighLight;

/**
 * base quadrilateral
 * 
 */

public abstract class BaseLightShape implements HighLight.LightShape {

	public boolean isDrawStroke = false;
	protected float dx;
	protected float dy;

    public BaseLightShape(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * This constructor leaves dx and dy at zero, and the dx/dy constructor leaves isDrawStroke
     * false.
     */
    public BaseLightShape(boolean isDrawStroke) {
        this.isDrawStroke = isDrawStroke;
    }

    /**
     * 先调整尺寸在画
     *
     * @param rectF rect
     */
    protected abstract void resetRectF4Shape(RectF rectF, float dx, float dy);

    /**
     * 画
     */
    protected abstract void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo);

    @Override
    public void shape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
        // The rect is changed before drawShape runs and stays changed in the shared ViewPosInfo
        // afterwards.
        resetRectF4Shape(viewPosInfo.rectF, dx, dy);
        drawShape(bitmap, viewPosInfo);
    }
}
