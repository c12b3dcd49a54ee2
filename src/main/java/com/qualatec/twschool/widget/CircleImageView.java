/*
 * Draws the drawable's bitmap as a center-cropped disc through a BitmapShader, then strokes a
 * white ring on top. onDraw gets the bitmap from getBitmap and falls back to plain ImageView
 * drawing when there is none. On each draw it rebuilds the shader, with a matrix that scales the
 * bitmap and centers it on the padded content area.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar. The picture is scaled to cover the view (center crop) and drawn inside the
 * largest circle that fits, with a thin white ring around it.
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private float mBorderWidth;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The ring is 1 dp wide, in pixels.
        mBorderWidth = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no content area nothing is drawn at all, not even the default image.
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        float radius = Math.min(contentWidth, contentHeight) / 2f;

        // CLAMP repeats edge pixels, but with this scale and centering the scaled bitmap covers
        // the whole circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Center crop: the smaller side of the bitmap fills the circle's diameter.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        // Example: radius 50 and a 200x100 bitmap give scale max(0.5, 1.0) = 1. Translating by cx
        // - 100 puts the bitmap's middle on the circle center, and its sides fall outside the
        // circle.
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);

        canvas.drawCircle(cx, cy, radius, mBitmapPaint);
        // The ring radius is reduced by half the stroke, so the stroke lies inside the disc edge
        // instead of being cut off by the view bounds.
        canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
    }

    /**
     * Bitmap drawables are used as they are; any other drawable is rendered once to a bitmap of
     * its intrinsic size (or the view size when it has none).
     */
    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no size, such as plain colors, take the view size; a zero size gives null
        // and so the default drawing. A new bitmap is made on every call.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
