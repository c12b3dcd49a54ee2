/*
 * Draws a vertical text wheel whose rows come from a WheelAdapter and turns touch drags into
 * changes of the current item. onTouchEvent adds drag distance to scrollingOffset, and
 * applyScrollingOffset turns each full row height of it into a scrollBy step. That step goes
 * through setCurrentItem, so changing listeners fire the same way for drags and for direct calls.
 * onDraw draws the rows around currentItem shifted by the leftover offset, so the wheel follows
 * the finger between steps. Measuring, drawing and touch handling all use one row height from
 * itemHeight.
 */
package com.qualatec.twschool.widget.wheelwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel of text items taken from a WheelAdapter. The current item sits in the middle
 * between two lines, with visibleItems rows shown in all. Dragging turns the wheel one item per
 * row height; lifting the finger settles on the nearest item.
 * <p>
 * OnWheelChangedListener hears every change of the current item (from setCurrentItem or from a
 * drag); OnWheelScrollListener hears when a drag starts and ends.
 */
public class WheelView extends View {

    /**
     * Used until setVisibleItems is called; with 5 rows the wheel shows two items above and two
     * below the current one.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    /**
     * Index into the adapter; setAdapter and setCurrentItem keep it inside 0 to count-1, and it is
     * 0 when there are no items.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean cyclic = false;

    /**
     * Listeners are called in the order they were added; a listener added twice is called twice,
     * and remove drops only its first occurrence.
     */
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<>();

    /**
     * itemPaint draws the rows off the middle, currentPaint the middle row and also sets the row
     * height, and linePaint draws the two divider lines.
     */
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Y of the previous touch event, so each move adds only the distance since the last one.
     */
    private float lastTouchY;
    /**
     * Drag distance not yet turned into whole items, in pixels.
     */
    private float scrollingOffset;
    /**
     * True from the first move of a gesture until up or cancel, so start and end are each reported
     * once per drag; a tap with no move reports neither.
     */
    private boolean isScrollingPerformed;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sizes of 16 and 18 are scaled like sp, so they follow the user's font size setting.
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        itemPaint.setColor(Color.parseColor("#999999"));
        itemPaint.setTextSize(16 * scaled);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.parseColor("#333333"));
        currentPaint.setTextSize(18 * scaled);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        // Half a density unit but at least one pixel: 1.5 px at density 3, 1 px at density 1.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density / 2f));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter adapter pulls the selection back: with 10 items and currentItem 12 it becomes
        // 9. No changing listener hears this.
        int count = itemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // Counts below 1 become 1; layout is requested because the measured height is rows times
        // itemHeight.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * A cyclic wheel goes on from the last item to the first and back.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no items nothing can be selected, so the call is ignored.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps out-of-range indexes on a cyclic wheel; adding count again keeps negatives
            // positive, e.g. index -1 with 7 items gives ((-1 % 7) + 7) % 7 = 6.
            index = ((index % count) + count) % count;
        }
        // Only a real change notifies; setting the same index again is silent.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /**
     * Reached only from setCurrentItem, which drags also use through scrollBy.
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * A missing adapter counts as zero items, which stops item drawing and touch handling.
     */
    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Twice the current font's height (descent minus ascent); changing currentPaint's text size
     * changes measuring, drawing and the drag step together.
     */
    private float itemHeight() {
        Paint.FontMetrics fm = currentPaint.getFontMetrics();
        return (fm.descent - fm.ascent) * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows plus padding; resolveSize then applies an exact or at-most
        // limit from the parent.
        int wantedHeight = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        int wantedWidth = getSuggestedMinimumWidth();
        if (adapter != null) {
            int maxLength = adapter.getMaximumLength();
            // A maximum length of zero or less keeps the suggested minimum width.
            if (maxLength > 0) {
                // Width of maxLength wide characters, plus padding.
                wantedWidth = Math.max(wantedWidth, (int) (currentPaint.measureText("0") * maxLength * 1.5f)
                        + getPaddingLeft() + getPaddingRight());
            }
        }
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        // The dividers sit half a row above and below the center, framing the middle row; they are
        // drawn even when there are no items.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // One extra row beyond the visible half is drawn on each side so a row sliding in during a
        // drag is already there; with 5 visible items i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // A non-cyclic wheel leaves the rows past its ends blank.
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                // A null item text leaves its row empty.
                continue;
            }
            // The leftover drag offset shifts every row, so the wheel moves with the finger before
            // a whole step is taken.
            float rowCenter = centerY + i * itemHeight + scrollingOffset;
            // Only the middle slot gets the larger paint; during a drag it stays on the current
            // item even when that row is off center.
            Paint paint = (i == 0) ? currentPaint : itemPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The baseline is moved by half of ascent plus descent so the text is centered on
            // rowCenter.
            canvas.drawText(text, centerX, rowCenter - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            // Disabled or empty wheels don't take the touch, so it can reach other views.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed) {
                    isScrollingPerformed = true;
                    notifyScrollingListenersAboutStart();
                }
                // A positive offset means the finger moved down, toward earlier items.
                scrollingOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                applyScrollingOffset();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settle on the nearest item.
                float itemHeight = itemHeight();
                // A drag past half a row moves to the neighbor: a downward leftover of 0.6 rows
                // selects the previous item, 0.4 rows snaps back.
                if (scrollingOffset > itemHeight / 2f) {
                    scrollBy(-1);
                } else if (scrollingOffset < -itemHeight / 2f) {
                    scrollBy(1);
                }
                // Reset in every case so the settled item is drawn centered.
                scrollingOffset = 0;
                invalidate();
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    notifyScrollingListenersAboutEnd();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Dragging down by one row height shows the previous item, dragging up the next one. At the
     * ends of a non-cyclic wheel the offset is held back.
     */
    private void applyScrollingOffset() {
        float itemHeight = itemHeight();
        // Each full row of downward drag steps to the previous item and takes one row off the
        // offset; 2.3 rows with room steps back twice and leaves 0.3 rows.
        while (scrollingOffset >= itemHeight) {
            // At the first item of a non-cyclic wheel the step fails and the offset is capped at
            // half a row, so the wheel can be pulled a little past its end and then snaps back.
            if (!scrollBy(-1)) {
                scrollingOffset = Math.min(scrollingOffset, itemHeight / 2f);
                return;
            }
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset <= -itemHeight) {
            // Same for upward drags at the last item.
            if (!scrollBy(1)) {
                scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2f);
                return;
            }
            scrollingOffset += itemHeight;
        }
        // Also caps partial drags at the ends, so a non-cyclic wheel never shows more than half a
        // row past its first or last item.
        if (!cyclic) {
            if (currentItem == 0 && scrollingOffset > 0) {
                scrollingOffset = Math.min(scrollingOffset, itemHeight / 2f);
            } else if (currentItem == itemsCount() - 1 && scrollingOffset < 0) {
                scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2f);
            }
        }
    }

    private boolean scrollBy(int items) {
        int count = itemsCount();
        int target = currentItem + items;
        // Returns false and changes nothing when a non-cyclic wheel would leave its range;
        // applyScrollingOffset uses this to cap the offset. Cyclic targets are wrapped in
        // setCurrentItem.
        if (!cyclic && (target < 0 || target >= count)) {
            return false;
        }
        setCurrentItem(target);
        return true;
    }
}
