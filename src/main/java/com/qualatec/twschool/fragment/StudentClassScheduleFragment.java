/*
 * Shows a student's class timetable on a month/week calendar, fetching each month's classes from
 * the server and caching them per month and per day. A date tap arrives in onClickDate, which
 * records the selection and either redraws the class list from the day cache or, when the month is
 * not cached or a pull-to-refresh forces it, calls requestMothData. That request covers the 20th
 * of the previous month to the 7th of the next, and its RequestHandler parses the reply, fills
 * monthData and weekData, and redraws the calendar and list only if the reply still matches the
 * selected date. Both maps are handed to the ScheduleLayout once in initDate, and clearData
 * empties them in place so those same objects stay in use.
 */
package com.qualatec.twschool.fragment;

import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.adapter.classAdapter.StudentClassInfoAdapter2;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.class_entity.MothData;
import com.qualatec.twschool.bean.class_entity.StudentClassInfoResult;
import com.qualatec.twschool.bean.class_entity.StudentDataClassBean;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.dialog.TeacherSelectorDateDialog;
import com.qualatec.twschool.widget.yunkecalendar.OnCalendarClickListener;
import com.qualatec.twschool.widget.yunkecalendar.month.MonthView;
import com.qualatec.twschool.widget.yunkecalendar.schedule.ScheduleLayout;
import com.qualatec.twschool.widget.yunkecalendar.schedule.ScheduleRecyclerView;
import com.qualatec.twschool.widget.yunkecalendar.schedule.ScheduleState;
import com.qualatec.twschool.widget.yunkecalendar.week.WeekView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
*
* @remark 学生端 课程表
*/
public class StudentClassScheduleFragment extends CommonFragment implements OnCalendarClickListener, View.OnClickListener {
    /**
     * Header label written as year + 年 + month + 月.
     */
    private TextView tvMoth;
    /**
     * Upper and lower year bounds for the month picker dialog, set in initDate to the current year
     * +5 and -3.
     */
    private int maxYear;
    private int minYear;
    /**
     * Only written by onSelectDate.
     */
    private long mTime;
    /**
     * Written by setCurrentSelectDate in whatever month convention the caller uses: initDate
     * passes Calendar's 0-based month, upDate the 1-based month it keys the cache with.
     */
    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;
    private View selectData;
    private RelativeLayout goToday;
    private ScheduleLayout slSchedule;

    private View statusBar;

    private SwipeRefreshLayout swipe;

    /**
     * Keyed by "year-month" with a 1-based, unpadded month, e.g. "2024-3"; a key present means
     * that month was fetched, even if it had no classes.
     */
    public Map<String, MothData<StudentClassInfoResult.ResultBean>> monthData = new HashMap<>();
    /**
     * Keyed by each result's getTime() string; resetScheduleList looks entries up as unpadded
     * "year-month-day", e.g. "2024-3-5", so only results whose time has that form are found.
     */
    public Map<String, StudentClassInfoResult.ResultBean> weekData = new HashMap<>();

    public static StudentClassScheduleFragment getInstance() {
        StudentClassScheduleFragment fragment = new StudentClassScheduleFragment();
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        slSchedule = (ScheduleLayout) rootView.findViewById(R.id.slSchedule);
        slSchedule.setOnCalendarClickListener(this);
        // Collapsing the schedule to CLOSE disables pull-to-refresh; any other state re-enables it
        // and stops a spinner that may still be running.
        slSchedule.setOnStateChangeListener(new ScheduleLayout.OnStateChangeListener() {
            @Override
            public void onState(ScheduleState state) {
                Log.d("wyz", "状态发生改变:" + state);
                if (state == ScheduleState.CLOSE) {
                    swipe.setEnabled(false);
                } else {
                    swipe.setRefreshing(false);
                    swipe.setEnabled(true);
                }
            }
        });

        tvMoth = (TextView) rootView.findViewById(R.id.tv_moth);
        selectData = rootView.findViewById(R.id.ll_select_data);
        goToday = (RelativeLayout) rootView.findViewById(R.id.go_today);
        statusBar = rootView.findViewById(R.id.status_bar);
        swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);

        swipe.setColorSchemeResources(R.color.main_12b7f5);

        // A pull-to-refresh goes through upDate(), which bypasses the month cache and reloads from
        // the server.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                upDate();
            }
        });

        goToday.setOnClickListener(this);
        selectData.setOnClickListener(this);
        // Tapping the layout refetches the selected month; getCurrentSelectMonth is 0-based, so 1
        // is added to match requestMothData.
        slSchedule.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentSelectYear = slSchedule.getCurrentSelectYear();
                int currentSelectMonth = slSchedule.getCurrentSelectMonth() + 1;
                int currentSelectDay = slSchedule.getCurrentSelectDay();

                requestMothData(currentSelectYear, currentSelectMonth, currentSelectDay);
            }
        });
        slSchedule.setSwipeRefreshLayoutView(swipe);

        // Hidden at start because the initial selection is today; upDate shows it whenever another
        // date is picked.
        goToday.setVisibility(View.GONE);

        // initDate runs last because it writes to tvMoth and slSchedule, which must already be
        // found above.
        initStatusBar();
        initScheduleList();
        initDate();
    }

    /**
     * Does nothing before initView has set slSchedule; passes isRefresh true so a cached month is
     * fetched again.
     */
    public void upDate() {
        if (slSchedule != null) {
            upDate(slSchedule.getCurrentSelectYear(), slSchedule.getCurrentSelectMonth() + 1, slSchedule.getCurrentSelectDay(), true);
        }
    }

    /**
     * Fills the schedule list for one day from weekData, or shows the empty layout when that day
     * has no classes; nothing changes if the schedule has no current empty layout view.
     */
    public void resetScheduleList(int year, int month, int day) {
        StudentClassInfoResult.ResultBean resultBean = weekData.get(year + "-" + month + "-" + day);

        if (resultBean != null && resultBean.getData() != null && resultBean.getData().size() > 0) {
            EmptyLayout emptyLayout = slSchedule.getCurrentEmptyLayoutView();
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
                List<StudentDataClassBean> list = resultBean.getData();
                ScheduleRecyclerView recyclerView = slSchedule.getSchedulerRecyclerView();
                StudentClassInfoAdapter2 adapter;
                // The adapter is created on first use and reused afterwards, in both branches.
                if (recyclerView.getAdapter() == null) {
                    Log.d("wyz", "创建adapter!!");
                    adapter = new StudentClassInfoAdapter2(getActivity(), null);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter = (StudentClassInfoAdapter2) recyclerView.getAdapter();
                }
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
            }

        } else {
            EmptyLayout emptyLayout = slSchedule.getCurrentEmptyLayoutView();
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
                // Type 3 is the same one onSuccess sets for the 3002 response marked as empty
                // data.
                emptyLayout.setErrorType(3);
                StudentClassInfoAdapter2 adapter;
                ScheduleRecyclerView recyclerView = slSchedule.getSchedulerRecyclerView();
                if (recyclerView.getAdapter() == null) {
                    adapter = new StudentClassInfoAdapter2(getActivity(), null);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter = (StudentClassInfoAdapter2) recyclerView.getAdapter();
                }
                // Clearing the adapter keeps classes from the previously shown day from staying
                // under the empty layout.
                adapter.setNewData(null);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        setCurrentSelectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        tvMoth.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");

        // Example: in 2024 the dialog offers 2021 to 2029.
        minYear = calendar.get(Calendar.YEAR) - 3;
        maxYear = calendar.get(Calendar.YEAR) + 5;

        slSchedule.setMothData(monthData, weekData);

        if (UserManager.getInstance().isLogin()) {

            // The first fetch is only made for a logged-in user, and is queued on the view so it
            // runs after initView returns.
            slSchedule.post(new Runnable() {
                @Override
                public void run() {
                    //初始化就调用接口
                    requestMothData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
                }
            });
        }
    }

    /**
     * The month received here is treated as 1-based by upDate, which uses it as the cache key and
     * compares month - 1 with Calendar.MONTH.
     */
    @Override
    public void onClickDate(int year, int month, int day) {
        upDate(year, month, day, false);
        Log.d("wyz", "onClickDate:" + year + " " + month + " " + day);
    }

    /**
     * Shows cached classes for a cached month; otherwise, or when isRefresh is set, fetches the
     * month, and the list is drawn when the reply arrives.
     */
    private void upDate(int year, int month, int day, boolean isRefresh) {
        setCurrentSelectDate(year, month, day);
        //判断有数据就不调用接口
        MothData data = monthData.get(year + "-" + month);
        if (data == null || isRefresh) {
            requestMothData(year, month, day);
        } else {
            resetScheduleList(year, month, day);
        }

        // The go-today button is hidden only when the selected date equals today's date; e.g. with
        // today 2024-3-5, the call (2024, 3, 5) hides it and any other date shows it.
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.DATE) == day && calendar.get(Calendar.MONTH) == (month - 1)) {
            goToday.setVisibility(View.GONE);
        } else {
            goToday.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the empty layout to type 2 while the request is pending, converts the month to 0-based
     * for the range helpers, and gives the handler the original date so the reply is stored under
     * the month that was asked for.
     */
    private void requestMothData(int year, int month, int day) {
        EmptyLayout emptyLayout = slSchedule.getCurrentEmptyLayoutView();
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(2);
        }
        TwNetApi.getStudentMothClass(startTime(year, month - 1), endTime(year, month - 1), new RequestHandler(year, month, day));
    }

    /**
     * Takes a 0-based month and returns the 20th of the month before it; e.g. month 2 (March 2024)
     * gives "2024-2-20", and month 0 (January 2024) wraps to "2023-12-20".
     */
    private String startTime(int year, int month) {
        int firstMonth = month - 1;

        if (month == 0) {
            year = year - 1;
            firstMonth = 11;
        }

        return year + "-" + (firstMonth + 1) + "-20";
    }

    /**
     * Takes a 0-based month and returns the 7th of the month after it; e.g. month 2 of 2024 gives
     * "2024-4-7", and month 11 (December 2024) wraps to "2025-1-7".
     */
    private String endTime(int year, int month) {
        int lastMonth = month + 1;
        if (lastMonth == 12) {
            lastMonth = 0;
            year = year + 1;
        }

        return year + "-" + (lastMonth + 1) + "-7";
    }

    @Override
    public void onPageChange(int year, int month, int day) {
        Log.d("wyz", "pageChange:" + year + " " + month + " " + day);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_select_data:
            selectData();
            break;
        case R.id.go_today:
            slSchedule.getMonthCalendar().setTodayToView();
            break;
        }
    }

    /**
     * Opens the year/month picker preset to the current selection; the chosen month arrives
     * 1-based.
     */
    private void selectData() {
        TeacherSelectorDateDialog selectorDateDialog = new TeacherSelectorDateDialog(getActivity());
        selectorDateDialog.setYear(maxYear, minYear);
        selectorDateDialog.setOnSettingListener(new TeacherSelectorDateDialog.OnSettingListener() {
            @Override
            public void onSetting(int year, int month) {
                Calendar calendar = Calendar.getInstance();
                // The Date constructor takes years since 1900 and a 0-based month;
                // getActualMaximum then gives the month's length, so a selected 31st moved to
                // February 2023 becomes the 28th.
                calendar.setTime(new Date(year - 1900, month - 1, 1));
                int lastDayNum = calendar.getActualMaximum(Calendar.DATE);
                int day = slSchedule.getCurrentSelectDay();
                if (day > lastDayNum) {
                    day = lastDayNum;
                }
                // initData on the schedule takes a 0-based month, hence month - 1.
                slSchedule.initData(year, month - 1, day);
            }
        });

        selectorDateDialog.setData(slSchedule.getCurrentSelectYear(), slSchedule.getCurrentSelectMonth() + 1);
        selectorDateDialog.show();
    }

    /**
     * Stores the selection and rewrites the header using the month value unchanged.
     */
    private void setCurrentSelectDate(int year, int month, int day) {
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;
        tvMoth.setText(year + "年" + mCurrentSelectMonth + "月");
    }


    /**
     * A count of 0 removes the hint mark from the selected day; any other count adds it.
     */
    private void updateTaskHintUi(int count) {
        if (count == 0) {
            slSchedule.removeTaskHint(mCurrentSelectDay);
        } else {
            slSchedule.addTaskHint(mCurrentSelectDay);
        }
    }

    /**
     * Switches the month pager first, then clicks the date after 100 ms so the click targets the
     * month view that is current after the switch.
     */
    public void onSelectDate(final int year, final int month, final int day, long mTime, int position) {
        slSchedule.getMonthCalendar().setCurrentItem(position);
        slSchedule.postDelayed(new Runnable() {
            @Override
            public void run() {
                slSchedule.getMonthCalendar().getCurrentMonthView().clickThisMonth(year, month, day);
            }
        }, 100);

        this.mTime = mTime;
    }

    public int getCurrentCalendarPosition() {
        return slSchedule.getMonthCalendar().getCurrentItem();
    }


    /**
     * Accepts unpadded dates such as "2024-3-5"; null or empty moves to today, and an unparseable
     * string is ignored because the exception is thrown before initData is reached.
     */
    public void goTime(String time) {
        try {
            Calendar calendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(time)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
                calendar.setTime(format.parse(time));
            }
            slSchedule.initData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        } catch (ParseException e) {

        }

    }

    /**
     * Empties both maps without replacing them, so the next upDate finds no cached month and
     * fetches again.
     */
    public void clearData() {
        weekData.clear();
        monthData.clear();
    }

    /**
     * Caches the reply under the month that was requested, even when getResult() is null, so that
     * month is not fetched again until a refresh; days already in weekData are overwritten by
     * later replies with the same time.
     */
    private void initData(int year, int month, int day, StudentClassInfoResult response) throws ParseException {
        if (response != null) {
            Log.d("wyz", "得到月数据:" + month);
            MothData<StudentClassInfoResult.ResultBean> mothData = new MothData<StudentClassInfoResult.ResultBean>(year, month);
            monthData.put(year + "-" + month, mothData);
            if (response.getResult() != null) {
                for (int i = 0; i < response.getResult().size(); i++) {
                    StudentClassInfoResult.ResultBean item = response.getResult().get(i);
                    mothData.data.put(item.getTime(), item);
                    weekData.put(item.getTime(), item);
                }
            }

            // Views are repainted only if the reply matches the currently selected year, 1-based
            // month and day; a reply for another date stays cached and is shown when upDate next
            // reaches it.
            if (!(year == slSchedule.getCurrentSelectYear() && month == slSchedule.getCurrentSelectMonth() + 1 && day == slSchedule.getCurrentSelectDay())) {
                return;
            }
            refreshWeekAndMonth();

            resetScheduleList(year, month, day);
        }
    }

    /**
     * Redraws the visible week and month views so they reflect the newly cached data; either may
     * be null and is then skipped.
     */
    public void refreshWeekAndMonth() {
        WeekView weekView = slSchedule.getWeekCalendar().getCurrentWeekView();
        MonthView monthView = slSchedule.getMonthCalendar().getCurrentMonthView();
        if (monthView != null) {
            monthView.invalidate();
        }
        if (weekView != null) {
            weekView.invalidate();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initStatusBar() {
        // Below KitKat the bar is hidden, but the height below is still applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.GONE);
        }

        // Uses the system status bar height; if the dimension is not found, the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = height;
        statusBar.setLayoutParams(layoutParams);
    }

    private void initScheduleList() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule;
    }

    /**
     * 异步请求回调接口
     */
    public class RequestHandler extends TextHttpCallback {
        private final int year;
        private final int day;
        private final int month;

        public RequestHandler(int year, int month, int day) {
            super(null);
            this.year = year;
            this.day = day;
            this.month = month;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
            Log.d("wyz", "请求数据错误");
            if (!isAdded()) {
                return;
            }
            swipe.setRefreshing(false);
            switch (statusCode) {
            case 0:
                //连接异常
                ToastUtil.showErrorInfoTip(mContext.getString(R.string.tip_connect_time_exception));
                EmptyLayout emptyLayout = slSchedule.getCurrentEmptyLayoutView();
                if (emptyLayout != null) {
                    emptyLayout.setErrorType(1);
                }
                break;
            case -1:
                //请求超时
                ToastUtil.showErrorInfoTip(mContext.getString(R.string.tip_request_server_timeout));
                emptyLayout = slSchedule.getCurrentEmptyLayoutView();
                if (emptyLayout != null) {
                    emptyLayout.setErrorType(7);
                }
                break;
            default:
                ToastUtil.showErrorInfoTip(mContext.getString(R.string.loading_failed));
                emptyLayout = slSchedule.getCurrentEmptyLayoutView();
                if (emptyLayout != null) {
                    emptyLayout.setErrorType(7);
                }
                break;
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            swipe.setRefreshing(false);
            EmptyLayout emptyLayout;
            Log.d("wyz", "课表数据:" + responseString);
            //数据处理
            try {
                StudentClassInfoResult response = new Gson().fromJson(responseString, StudentClassInfoResult.class);
                if (response.OK()) {
                    if (isAdded()) {
                        initData(year, month, day, response);
                    }
                } else if (response.code == 3002) {
                    //数据为空
                    emptyLayout = slSchedule.getCurrentEmptyLayoutView();
                    if (emptyLayout != null) {
                        emptyLayout.setErrorType(3);
                    }
                } else {
                    ToastUtil.showErrorInfoTip(response.errMsg);
                    emptyLayout = slSchedule.getCurrentEmptyLayoutView();
                    if (emptyLayout != null) {
                        emptyLayout.setErrorType(7);
                    }
                }
            } catch (Exception e) {
                //数据解析异常
                ToastUtil.showErrorInfoTip(mContext.getResources().getString(R.string.parser_error));
                emptyLayout = slSchedule.getCurrentEmptyLayoutView();
                if (emptyLayout != null) {
                    emptyLayout.setErrorType(7);
                }
            }
        }

    }

}
