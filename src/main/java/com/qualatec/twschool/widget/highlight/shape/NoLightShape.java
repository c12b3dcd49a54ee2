/*
 * Highlight shape that draws nothing and only insets the target rect by dx and dy.
 */
package com.qualatec.twschool.widget.highlight.shape;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.qualatec.twschool.widget.highlight.HighLight;

public class NoLightShape extends BaseLightShape {
    public NoLightShape() {
        super(false);
    }

    @Override
    protected void resetRectF4Shape(RectF rectF, float dx, float dy) {
        // Built through the no-argument constructor, dx and dy are zero, so the inset leaves the
        // rect as it is.
        rectF.inset(dx, dy);
    }

    @Override
    protected void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {

    }

}
