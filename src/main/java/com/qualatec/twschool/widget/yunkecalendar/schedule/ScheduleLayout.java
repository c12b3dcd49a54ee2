/*
 * Builds a vertical course screen entirely in code: a weekday header, a month pager and a week
 * pager stacked in one frame with only one visible, a divider, and the course list over an
 * empty-state view filling the remaining height. One selected date (year, zero-based month, day)
 * is shared state. selectDate changes it, pushes it into every live page view and moves both
 * pagers to the pages that hold it. The page listeners compare against this date to tell those
 * programmatic moves from user swipes. Page numbers map to dates as offsets from today's month or
 * week, which sits on the middle page, and vertical drags caught in onInterceptTouchEvent switch
 * between the expanded month view and the collapsed week view.
 */
package com.qualatec.twschool.widget.yunkecalendar.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.class_entity.MothData;
import com.qualatec.twschool.bean.class_entity.StudentClassInfoResult;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.yunkecalendar.DayGridView;
import com.qualatec.twschool.widget.yunkecalendar.OnCalendarClickListener;
import com.qualatec.twschool.widget.yunkecalendar.month.MonthView;
import com.qualatec.twschool.widget.yunkecalendar.month.OnMonthClickListener;
import com.qualatec.twschool.widget.yunkecalendar.week.OnWeekClickListener;
import com.qualatec.twschool.widget.yunkecalendar.week.WeekView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 课程表布局: 星期标题 + 日历(展开时按月翻页, 收起时按周翻页) + 选中日期的课程列表.
 * <p>
 * 子View全部在代码里创建. 在日历或列表顶部上滑收起为周视图(ScheduleState.CLOSE),
 * 下滑展开为月视图(ScheduleState.OPEN). 点击日期或翻页后选中日期变化, 通过
 * OnCalendarClickListener.onClickDate(年, 月(从1开始), 日)通知外部加载数据.
 * getCurrentSelectMonth()返回从0开始的月份.
 */
public class ScheduleLayout extends LinearLayout {

    /**
     * 月份/周翻页的总页数(前后各约50年), 今天所在的月/周在正中间
     */
    private static final int MONTH_COUNT = 12 * 100;
    /**
     * Week pages use the same scheme as months, with today's week on the middle page, 2650.
     */
    private static final int WEEK_COUNT = 53 * 100;
    /**
     * Row height in dp; getRowHeight converts it, and all child heights derive from that one
     * value.
     */
    private static final int ROW_HEIGHT_DP = 46;

    /**
     * Today with its time fields cleared. It is the fixed anchor for both page mappings and is set
     * once, so page numbers stay stable while the view lives even if the clock passes midnight.
     */
    private final Calendar mBaseDate;

    /**
     * The selected date shared by every page view; the month is zero-based, and selectDate is the
     * only place that changes all three fields.
     */
    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;

    private WeekBarView mWeekBar;
    private MonthCalendar mMonthCalendar;
    private WeekCalendar mWeekCalendar;
    private ScheduleRecyclerView mScheduleRecyclerView;
    private EmptyLayout mEmptyLayout;

    private ScheduleState mState = ScheduleState.OPEN;
    private OnCalendarClickListener mOnCalendarClickListener;
    private OnStateChangeListener mOnStateChangeListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Keyed by "year-month" with a one-based month; hasClassData reads both maps on every draw of
     * a page.
     */
    private Map<String, MothData<StudentClassInfoResult.ResultBean>> mMonthData;
    private Map<String, StudentClassInfoResult.ResultBean> mWeekData;
    /**
     * 有提醒的日期, key为"年-月(从0开始)-日"
     */
    private final Set<String> mTaskHints = new HashSet<>();
    /**
     * One instance handed to every page view, so all pages read course and reminder marks from
     * this layout's current maps and set.
     */
    private final DayMarker mDayMarker = new DayMarker() {
        @Override
        public boolean hasClass(int year, int month, int day) {
            return hasClassData(year, month, day);
        }

        @Override
        public boolean hasTaskHint(int year, int month, int day) {
            return mTaskHints.contains(hintKey(year, month, day));
        }
    };

    // 上下滑动收起/展开
    private final int mTouchSlop;
    /**
     * Touch-down position in this layout's coordinates, used to measure the drag on each later
     * MOVE.
     */
    private float mDownX;
    private float mDownY;
    /**
     * True when the gesture began over the header or calendar; such drags may collapse or expand
     * even when the list is not at its top.
     */
    private boolean mDownInCalendar;
    /**
     * Set once a gesture has toggled the state and cleared only on the next ACTION_DOWN, so the
     * rest of that gesture stays intercepted and is consumed by onTouchEvent.
     */
    private boolean mIsStateChanged;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScheduleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // The system touch slop in pixels; drags shorter than this never toggle the state.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        Calendar today = Calendar.getInstance();
        mBaseDate = Calendar.getInstance();
        // clear() zeroes the time fields so mBaseDate is midnight, matching the cleared calendars
        // getWeekPosition compares it with.
        mBaseDate.clear();
        mBaseDate.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        mCurrentSelectYear = mBaseDate.get(Calendar.YEAR);
        mCurrentSelectMonth = mBaseDate.get(Calendar.MONTH);
        mCurrentSelectDay = mBaseDate.get(Calendar.DATE);

        // Runs after the selection fields are set, because pager pages copy the selection when
        // they are created.
        initChildViews(context);
    }

    /**
     * 日历一行的高度(像素)
     */
    public static int getRowHeight(Context context) {
        // Converts 46dp using the display density, e.g. density 2.0 gives 92 pixels; the cast
        // truncates.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP, context.getResources().getDisplayMetrics());
    }

    private void initChildViews(Context context) {
        int rowHeight = getRowHeight(context);

        mWeekBar = new WeekBarView(context);
        // The header is 70 percent of a row, e.g. a 92-pixel row gives (int) 64.4 = 64 pixels.
        addView(mWeekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (rowHeight * 0.7f)));

        FrameLayout calendarContainer = new FrameLayout(context);
        mMonthCalendar = new MonthCalendar(context);
        // The month pager is as tall as MonthView.ROW_COUNT rows, and the week pager below it is
        // one row tall.
        calendarContainer.addView(mMonthCalendar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * MonthView.ROW_COUNT));
        mWeekCalendar = new WeekCalendar(context);
        // Starts hidden because mState starts as OPEN; setState swaps the two pagers' visibility.
        mWeekCalendar.setVisibility(GONE);
        calendarContainer.addView(mWeekCalendar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        addView(calendarContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
        // Divider about 1dp thick, e.g. 92 / 46 = 2 pixels; max keeps at least 1 pixel when a
        // small row height divides to 0.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, rowHeight / 46)));

        FrameLayout listContainer = new FrameLayout(context);
        mScheduleRecyclerView = new ScheduleRecyclerView(context);
        listContainer.addView(mScheduleRecyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyLayout = new EmptyLayout(context);
        mEmptyLayout.setVisibility(GONE);
        listContainer.addView(mEmptyLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 makes the list take all height left after header, calendar and
        // divider.
        LayoutParams listParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        listParams.weight = 1;
        addView(listContainer, listParams);

        // Every list scroll re-checks whether the list is at its top, which decides whether
        // pull-to-refresh may start.
        mScheduleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateSwipeRefreshEnable();
            }
        });

        // Middle pages are today's month and week. The page listeners then see a month or week
        // that equals the selection and return without notifying.
        mMonthCalendar.setCurrentItem(MONTH_COUNT / 2, false);
        mWeekCalendar.setCurrentItem(WEEK_COUNT / 2, false);
    }

    // ------------------------------------------------------------------ 对外接口

    /**
     * 跳到指定日期并选中, 然后通知外部
     *
     * @param year  年
     * @param month 月, 从0开始
     * @param day   日
     */
    public void initData(int year, int month, int day) {
        // Always notifies onClickDate, even when the date did not change, but never onPageChange.
        selectDate(year, month, day);
        notifyClickDate();
    }

    public int getCurrentSelectYear() {
        return mCurrentSelectYear;
    }

    /**
     * @return 选中日期的月份, 从0开始
     */
    public int getCurrentSelectMonth() {
        return mCurrentSelectMonth;
    }

    public int getCurrentSelectDay() {
        return mCurrentSelectDay;
    }

    public MonthCalendar getMonthCalendar() {
        return mMonthCalendar;
    }

    public WeekCalendar getWeekCalendar() {
        return mWeekCalendar;
    }

    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return mScheduleRecyclerView;
    }

    /**
     * 课程列表上方的空数据/加载/出错提示
     */
    public EmptyLayout getCurrentEmptyLayoutView() {
        return mEmptyLayout;
    }

    public ScheduleState getState() {
        return mState;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mOnCalendarClickListener = listener;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    /**
     * 点击空数据/出错提示时的回调(重新加载)
     */
    public void setOnLayoutClickListener(View.OnClickListener listener) {
        // Delegates to the EmptyLayout shown over the list.
        mEmptyLayout.setOnLayoutClickListener(listener);
    }

    /**
     * 外面的下拉刷新控件: 列表没有滚到顶部、正在横向翻页时禁止下拉刷新
     */
    public void setSwipeRefreshLayoutView(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * 课程数据. 两个Map按引用保存, 之后放进去的数据重绘时即可看到.
     *
     * @param monthData key为"年-月(从1开始)"
     * @param weekData  key为课程日期(ResultBean.getTime())
     */
    public void setMothData(Map<String, MothData<StudentClassInfoResult.ResultBean>> monthData,
                            Map<String, StudentClassInfoResult.ResultBean> weekData) {
        // Both maps are kept by reference, so entries added later show up on the next redraw; null
        // maps mean no course marks.
        mMonthData = monthData;
        mWeekData = weekData;
        invalidateCalendars();
    }

    /**
     * 给当前选中月份的某天加上提醒标记
     */
    public void addTaskHint(int day) {
        // Set.add returns false for a duplicate, so a redraw happens only when the set changes.
        // The key uses the selected year and month, so the day is taken within the current month.
        if (mTaskHints.add(hintKey(mCurrentSelectYear, mCurrentSelectMonth, day))) {
            invalidateCalendars();
        }
    }

    public void removeTaskHint(int day) {
        // Removing a key that is not present leaves the set unchanged and skips the redraw.
        if (mTaskHints.remove(hintKey(mCurrentSelectYear, mCurrentSelectMonth, day))) {
            invalidateCalendars();
        }
    }

    // ------------------------------------------------------------------ 选中日期

    /**
     * 选中日期, 更新所有已创建的月/周视图, 并把两个日历翻到包含该日期的页(不回调)
     */
    private void selectDate(int year, int month, int day) {
        // Builds the first of the month on a lenient calendar, so an out-of-range month rolls
        // over, e.g. (2023, 12, 1) becomes 1 January 2024, and the stored year and month come back
        // normalized.
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, 1);
        int maxDay = date.getActualMaximum(Calendar.DATE);
        // Clamps the day to the month, e.g. day 31 in February 2023 gives maxDay 28 and selects
        // the 28th; a day below 1 becomes 1.
        day = Math.max(1, Math.min(day, maxDay));
        mCurrentSelectYear = date.get(Calendar.YEAR);
        mCurrentSelectMonth = date.get(Calendar.MONTH);
        mCurrentSelectDay = day;

        // The fields are updated before the pagers move, so the onPageSelected listeners fired by
        // setCurrentItem find the new selection and return without notifying again.
        mMonthCalendar.updateSelect();
        mWeekCalendar.updateSelect();

        int monthPosition = getMonthPosition(mCurrentSelectYear, mCurrentSelectMonth);
        // Only moves a pager that is not already on the target page; the move is not animated.
        if (mMonthCalendar.getCurrentItem() != monthPosition) {
            mMonthCalendar.setCurrentItem(monthPosition, false);
        }
        int weekPosition = getWeekPosition(mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay);
        if (mWeekCalendar.getCurrentItem() != weekPosition) {
            mWeekCalendar.setCurrentItem(weekPosition, false);
        }
    }

    private void notifyClickDate() {
        if (mOnCalendarClickListener != null) {
            // Converts to a one-based month for the listener, e.g. field 3 is reported as 4.
            mOnCalendarClickListener.onClickDate(mCurrentSelectYear, mCurrentSelectMonth + 1, mCurrentSelectDay);
        }
    }

    private void notifyPageChange() {
        if (mOnCalendarClickListener != null) {
            // Fired by selectAndNotify only when the selected month changed, before onClickDate.
            mOnCalendarClickListener.onPageChange(mCurrentSelectYear, mCurrentSelectMonth + 1, mCurrentSelectDay);
        }
    }

    private boolean isSelectedDate(int year, int month, int day) {
        return year == mCurrentSelectYear && month == mCurrentSelectMonth && day == mCurrentSelectDay;
    }

    private void invalidateCalendars() {
        mMonthCalendar.invalidateViews();
        mWeekCalendar.invalidateViews();
    }

    // ------------------------------------------------------------------ 页码换算

    private int getMonthPosition(int year, int month) {
        // Counts months from the base month, e.g. base May 2024 (month 4) and target January 2025
        // (month 0) give (24300) - (24292) = 8, so page 608; the result is clamped to 0..1199.
        int offset = (year * 12 + month) - (mBaseDate.get(Calendar.YEAR) * 12 + mBaseDate.get(Calendar.MONTH));
        return clamp(MONTH_COUNT / 2 + offset, MONTH_COUNT);
    }

    /**
     * @return {年, 月(从0开始)}
     */
    private int[] getMonthByPosition(int position) {
        // Inverse of getMonthPosition, e.g. page 608 with base May 2024 gives total 24292 + 8 =
        // 24300, so year 2025 and month 0.
        int total = mBaseDate.get(Calendar.YEAR) * 12 + mBaseDate.get(Calendar.MONTH) + (position - MONTH_COUNT / 2);
        return new int[]{total / 12, total % 12};
    }

    /**
     * 今天所在周的周日
     */
    private Calendar getBaseWeekStart() {
        Calendar start = (Calendar) mBaseDate.clone();
        // Moves back to Sunday: Calendar.SUNDAY is 1, so a Wednesday (DAY_OF_WEEK 4) adds -3 days.
        start.add(Calendar.DATE, Calendar.SUNDAY - start.get(Calendar.DAY_OF_WEEK));
        return start;
    }

    private int getWeekPosition(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(year, month, day);
        // Shifts the target to its own Sunday as well, so the day difference below is a multiple
        // of seven.
        date.add(Calendar.DATE, Calendar.SUNDAY - date.get(Calendar.DAY_OF_WEEK));
        Calendar base = getBaseWeekStart();
        // 用UTC无关的天数差, 避免夏令时影响
        long days = Math.round((date.getTimeInMillis() - base.getTimeInMillis()) / (24d * 60 * 60 * 1000));
        // Both dates are Sundays, e.g. 14 days gives page 2650 + 2 = 2652; floor makes -7 days
        // give -1 rather than 0, and the result is clamped to 0..5299.
        return clamp(WEEK_COUNT / 2 + (int) Math.floor(days / 7d), WEEK_COUNT);
    }

    private Calendar getWeekStartByPosition(int position) {
        Calendar start = getBaseWeekStart();
        // Inverse of getWeekPosition, e.g. page 2652 is two weeks after today's Sunday.
        start.add(Calendar.DATE, (position - WEEK_COUNT / 2) * 7);
        return start;
    }

    private static int clamp(int position, int count) {
        // Keeps a page number within 0 to count - 1.
        return Math.max(0, Math.min(count - 1, position));
    }

    // ------------------------------------------------------------------ 课程标记

    private static String hintKey(int year, int month, int day) {
        // Uses the zero-based month, e.g. 5 January 2024 is "2024-0-5", unlike the one-based keys
        // in the course maps.
        return year + "-" + month + "-" + day;
    }

    /**
     * 某天(月份从0开始)是否有课: 先查该月的数据, 再查按日期保存的数据; 日期key兼容"2024-4-5"和"2024-04-05"两种写法
     */
    private boolean hasClassData(int year, int month, int day) {
        // Course keys use a one-based month. For year 2024, month 3, day 5 it tries "2024-4-5" and
        // "2024-04-05" in month "2024-4", then falls through to the date map when the month map
        // has no items for that day.
        String key = year + "-" + (month + 1) + "-" + day;
        String paddedKey = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        if (mMonthData != null) {
            MothData<StudentClassInfoResult.ResultBean> mothData = mMonthData.get(year + "-" + (month + 1));
            if (mothData != null && mothData.data != null
                    && (hasClassItems(mothData.data.get(key)) || hasClassItems(mothData.data.get(paddedKey)))) {
                return true;
            }
        }
        if (mWeekData != null) {
            return hasClassItems(mWeekData.get(key)) || hasClassItems(mWeekData.get(paddedKey));
        }
        return false;
    }

    private static boolean hasClassItems(StudentClassInfoResult.ResultBean bean) {
        // A missing bean or an empty or null data list counts as no class.
        if (bean == null) {
            return false;
        }
        List<?> list = bean.getData();
        return list != null && !list.isEmpty();
    }

    // ------------------------------------------------------------------ 展开/收起

    private void setState(ScheduleState state) {
        // Repeating the current state is a no-op, so the listener fires only on a real change.
        if (mState == state) {
            return;
        }
        mState = state;
        if (state == ScheduleState.CLOSE) {
            mWeekCalendar.setVisibility(VISIBLE);
            mMonthCalendar.setVisibility(GONE);
        } else {
            mMonthCalendar.setVisibility(VISIBLE);
            mWeekCalendar.setVisibility(GONE);
        }
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onState(state);
        }
        // Re-checks pull-to-refresh; in CLOSE this does nothing and the enabled flag keeps its
        // last value.
        updateSwipeRefreshEnable();
    }

    private void updateSwipeRefreshEnable() {
        // Acts only in OPEN, enabling refresh just while the list cannot scroll further up.
        if (mSwipeRefreshLayout != null && mState == ScheduleState.OPEN) {
            mSwipeRefreshLayout.setEnabled(mScheduleRecyclerView.isScrollTop());
        }
    }

    private boolean isInCalendar(float y) {
        // The calendar container is a direct child, so its bottom is in the same coordinates as
        // the event y; the range covers the header and the calendar.
        View container = (View) mMonthCalendar.getParent();
        return y >= mWeekBar.getTop() && y < container.getBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownInCalendar = isInCalendar(mDownY);
                // Resets per gesture so a toggle in one gesture does not carry over to the next.
                mIsStateChanged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsStateChanged) {
                    // Once toggled, keeps intercepting so children get no more moves from this
                    // gesture.
                    return true;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Counts as vertical only past the slop and at more than 1.5 times the horizontal
                // distance, e.g. dx 20 and dy 35 qualifies (35 > 30) while dy 25 does not, leaving
                // sideways swipes to the pagers.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx) * 1.5f) {
                    if (dy < 0 && mState == ScheduleState.OPEN) {
                        // 上滑: 在日历上或列表已在顶部时收起为周视图
                        if (mDownInCalendar || mScheduleRecyclerView.isScrollTop()) {
                            mIsStateChanged = true;
                            setState(ScheduleState.CLOSE);
                            return true;
                        }
                    } else if (dy > 0 && mState == ScheduleState.CLOSE) {
                        // 下滑: 在日历上或列表已在顶部时展开为月视图
                        if (mDownInCalendar || mScheduleRecyclerView.isScrollTop()) {
                            mIsStateChanged = true;
                            setState(ScheduleState.OPEN);
                            return true;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Gestures that do not toggle use the default, so children keep receiving them.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 收起/展开手势被拦截后剩下的事件在这里消费掉
        return mIsStateChanged || super.onTouchEvent(event);
    }

    // ------------------------------------------------------------------ 内部类

    /**
     * 日期标记查询(月份从0开始)
     */
    public interface DayMarker {
        boolean hasClass(int year, int month, int day);

        boolean hasTaskHint(int year, int month, int day);
    }

    /**
     * 展开/收起状态变化
     */
    public interface OnStateChangeListener {
        void onState(ScheduleState state);
    }

    /**
     * 星期标题栏: 日 一 二 三 四 五 六
     */
    private static class WeekBarView extends View {
        /**
         * Sunday first, matching the Sunday-based weeks of the pagers and WeekView.
         */
        private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WeekBarView(Context context) {
            super(context);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(ContextCompat.getColor(context, R.color.main_gray));
            // 13sp text, scaled by the user's font size setting.
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Seven equal columns, each name centred horizontally in its column.
            float cellWidth = getWidth() / 7f;
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Centres text vertically: ascent is negative, e.g. ascent -30, descent 8 and height
            // 64 give 32 - (-22) / 2 = 43.
            float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
            for (int i = 0; i < WEEK_NAMES.length; i++) {
                canvas.drawText(WEEK_NAMES[i], cellWidth * i + cellWidth / 2, baseline, mPaint);
            }
        }
    }

    /**
     * 月/周翻页日历共用的部分: 按页创建日期视图, 记住已创建的视图以便更新选中和重绘
     */
    abstract class DayPager<V extends DayGridView> extends ViewPager {

        /**
         * Live pages by position, added in instantiateItem and removed in destroyItem; only these
         * are reselected or redrawn, and pages created later copy the selection when built.
         */
        final SparseArray<V> mViews = new SparseArray<>();

        DayPager(Context context, final int count) {
            super(context);
            setId(View.generateViewId());
            setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return count;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Each new page gets the shared marker and the current selection, so pages
                    // built after a selection change are already up to date.
                    V view = createView(position);
                    view.setDayMarker(mDayMarker);
                    view.setSelectDate(mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay);
                    container.addView(view);
                    mViews.put(position, view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                    mViews.remove(position);
                }
            });
        }

        /**
         * 创建第position页的视图并设置点击回调
         */
        abstract V createView(int position);

        /**
         * Pushes the current selection into every live page.
         */
        void updateSelect() {
            for (int i = 0; i < mViews.size(); i++) {
                mViews.valueAt(i).setSelectDate(mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay);
            }
        }

        void invalidateViews() {
            for (int i = 0; i < mViews.size(); i++) {
                mViews.valueAt(i).invalidate();
            }
        }
    }

    /**
     * 选中日期; 月份变了时先通知翻页, 然后通知点击
     */
    private void selectAndNotify(int year, int month, int day) {
        // Computed before selectDate overwrites the fields, otherwise every call would see the
        // same month.
        boolean otherMonth = year != mCurrentSelectYear || month != mCurrentSelectMonth;
        selectDate(year, month, day);
        if (otherMonth) {
            notifyPageChange();
        }
        notifyClickDate();
    }

    /**
     * 按月翻页的日历
     */
    public class MonthCalendar extends DayPager<MonthView> implements OnMonthClickListener {

        MonthCalendar(Context context) {
            super(context, MONTH_COUNT);
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Pages moved by selectDate already match the selection. For a swipe, e.g. 31
                    // March selected and a swipe to April, selectDate clamps the day to 30 April.
                    int[] yearMonth = getMonthByPosition(position);
                    if (yearMonth[0] == mCurrentSelectYear && yearMonth[1] == mCurrentSelectMonth) {
                        // 选中日期引起的翻页, 已处理
                        return;
                    }
                    // 手动翻到别的月份: 选中该月的同一天(超出天数时取该月最后一天)
                    selectAndNotify(yearMonth[0], yearMonth[1], mCurrentSelectDay);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Disables refresh while a page is dragged or settling; at idle,
                    // updateSwipeRefreshEnable re-applies the list-top rule.
                    if (mSwipeRefreshLayout != null) {
                        if (state == SCROLL_STATE_IDLE) {
                            updateSwipeRefreshEnable();
                        } else {
                            mSwipeRefreshLayout.setEnabled(false);
                        }
                    }
                }
            });
        }

        @Override
        MonthView createView(int position) {
            // Builds the month this page number stands for.
            int[] yearMonth = getMonthByPosition(position);
            MonthView monthView = new MonthView(getContext(), yearMonth[0], yearMonth[1]);
            monthView.setOnDateClickListener(this);
            return monthView;
        }

        /**
         * @return 当前页的月视图, 还没创建时为null
         */
        public MonthView getCurrentMonthView() {
            // Null while the current page has not been instantiated.
            return mViews.get(getCurrentItem());
        }

        /**
         * 回到今天并选中
         */
        public void setTodayToView() {
            // Uses the clock at call time, not mBaseDate, and notifies through initData.
            Calendar today = Calendar.getInstance();
            initData(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        }

        @Override
        public void onClickThisMonth(int year, int month, int clickDate) {
            // Clicks in this, the previous or the next month share one path; a date in another
            // month moves the pager there and fires onPageChange first.
            selectAndNotify(year, month, clickDate);
        }

        @Override
        public void onClickLastMonth(int year, int month, int clickDate) {
            selectAndNotify(year, month, clickDate);
        }

        @Override
        public void onClickNextMonth(int year, int month, int clickDate) {
            selectAndNotify(year, month, clickDate);
        }
    }

    /**
     * 按周翻页的日历(收起状态)
     */
    public class WeekCalendar extends DayPager<WeekView> implements OnWeekClickListener {

        WeekCalendar(Context context) {
            super(context, WEEK_COUNT);
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Pages moved by selectDate already contain the selected date, so only swipes
                    // go on.
                    if (getWeekPosition(mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay) == position) {
                        // 选中日期引起的翻页, 已处理
                        return;
                    }
                    // 手动翻到别的周: 选中该周与原来相同星期几的那天
                    Calendar selected = Calendar.getInstance();
                    selected.clear();
                    selected.set(mCurrentSelectYear, mCurrentSelectMonth, mCurrentSelectDay);
                    Calendar date = getWeekStartByPosition(position);
                    // Adds the selected weekday's offset from Sunday, e.g. Wednesday 10 April 2024
                    // (DAY_OF_WEEK 4) and a swipe to the week starting Sunday 14 April give 14 + 3
                    // = 17 April.
                    date.add(Calendar.DATE, selected.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
                    selectAndNotify(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Only disables refresh. It is enabled again by list scrolls or by a state
                    // change back to OPEN.
                    if (mSwipeRefreshLayout != null && state != SCROLL_STATE_IDLE) {
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }

        @Override
        WeekView createView(int position) {
            // The page's Sunday comes from its page number; WeekView copies the date it receives.
            WeekView weekView = new WeekView(getContext(), getWeekStartByPosition(position));
            weekView.setOnWeekClickListener(this);
            return weekView;
        }

        /**
         * @return 当前页的周视图, 还没创建时为null
         */
        public WeekView getCurrentWeekView() {
            return mViews.get(getCurrentItem());
        }

        @Override
        public void onClickDate(int year, int month, int day) {
            // Clicking the date already selected sends no callbacks.
            if (isSelectedDate(year, month, day)) {
                return;
            }
            selectAndNotify(year, month, day);
        }
    }
}
