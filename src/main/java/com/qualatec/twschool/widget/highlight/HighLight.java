package com.qualatec.twschool.widget.highlight;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * 高亮引导 (guide highlight). Holds the types shared by the shapes (shape.BaseLightShape,
 * shape.NoLightShape) and the tip position callbacks (position.OnBaseCallback and its
 * subclasses): where a highlighted view is, how its tip is placed, and how its light is drawn.
 */
public class HighLight {

    /**
     * Draws the light of one highlighted view on the mask bitmap.
     */
    public interface LightShape {
        void shape(Bitmap bitmap, ViewPosInfo viewPosInfo);
    }

    /**
     * Where the tip view of a highlighted view goes, in pixels, filled in by a position callback.
     */
    public static class MarginInfo {
        public float leftMargin;
        public float bottomMargin;
    }

    /**
     * A highlighted view: its rect on the mask.
     */
    public static class ViewPosInfo {
        public RectF rectF;
    }
}
