package com.qualatec.twschool.widget.highlight.position;

import android.graphics.RectF;

import com.qualatec.twschool.widget.highlight.HighLight;

/**
 * Places the tip view of a highlighted view. Subclasses fill the MarginInfo from the highlighted
 * rect; offset is an extra gap (in pixels) between the view and its tip.
 */
public abstract class OnBaseCallback {

    protected float offset;

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    /**
     * @param rightMargin  space from the rect's right edge to the right of the mask
     * @param bottomMargin space from the rect's bottom edge to the bottom of the mask
     * @param rectF        the highlighted view's rect
     * @param marginInfo   filled in with the tip's margins
     */
    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
