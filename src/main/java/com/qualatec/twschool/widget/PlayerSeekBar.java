package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Player seek bar that also marks where the user's notes are. Each note's position is in the
 * same units as the progress (the presenter sets it as thousandths of the video when the bar's
 * max is 1000), and a dot is drawn at that point of the track.
 */
public class PlayerSeekBar extends SeekBar {

    private final List<Float> mPoints = new ArrayList<>();
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPointRadius;

    public PlayerSeekBar(Context context) {
        super(context);
        init();
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPointRadius = 2.5f * getResources().getDisplayMetrics().density;
        mPointPaint.setColor(Color.parseColor("#fd8100"));
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Replaces the note dots. A null list clears them.
     */
    public void setPoint(List<PlayerNoteListResult.ResultEntity.ItemsEntity> notes) {
        mPoints.clear();
        if (notes != null) {
            for (PlayerNoteListResult.ResultEntity.ItemsEntity note : notes) {
                if (note != null) {
                    mPoints.add(note.position);
                }
            }
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        if (max <= 0 || mPoints.isEmpty()) {
            return;
        }
        float left = getPaddingLeft();
        float trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (Float point : mPoints) {
            float fraction = Math.max(0f, Math.min(1f, point / max));
            canvas.drawCircle(left + trackWidth * fraction, cy, mPointRadius, mPointPaint);
        }
    }
}
