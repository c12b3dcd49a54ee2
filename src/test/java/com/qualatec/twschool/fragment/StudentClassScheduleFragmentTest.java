/*
 * Logs in through the app's login call, opens MainActivity's second tab and waits until the
 * mytable request has reached the server and the schedule list has an adapter. Each test then
 * reads rows of that list, either after choosing a month in the picker dialog or after tapping a
 * calendar cell at computed coordinates. Tests also check the request window the server last
 * received. tearDown clears the login and stops the server, so the next test starts logged out.
 */
package com.qualatec.twschool.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.ui.MainActivity;
import com.qualatec.twschool.ui.mode_course_detail.SchoolMapActivity;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.yunkecalendar.month.MonthView;
import com.qualatec.twschool.widget.yunkecalendar.schedule.ScheduleLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timetable tab (MAIN → TAB2) of the seed user, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StudentClassScheduleFragmentTest {
    private StandInServer server;
    private View root;
    private ScheduleLayout schedule;

    @Before
    public void openTimetable() throws Exception {
        server = TestSupport.startServer();
        TestSupport.logIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_tab_2).performClick();
        root = main.mFragmentMaps.get(1).getView();
        schedule = (ScheduleLayout) root.findViewById(R.id.slSchedule);
        // The lastParams check proves the request was sent; the adapter check proves the list is
        // ready to be read.
        assertTrue(TestSupport.waitFor(() -> server.lastParams("interface/twuser/mytable") != null && rows().getAdapter() != null));
    }

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().cleanLoginInfo();
        TestSupport.stopServer(server);
    }

    private RecyclerView rows() {
        return schedule.getSchedulerRecyclerView();
    }

    /**
     * Lays the list out 1080 px wide and at most 1920 px tall so its rows are created. It then
     * returns the i-th laid-out child, or null if fewer rows exist.
     */
    private View row(int i) {
        RecyclerView list = rows();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(i);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks year/month in the dialog that the month title opens. */
    private void pickMonth(int year, int month) {
        // The month title opens the picker, which is then taken as the latest dialog shown, so no
        // other dialog may open between the click and the lookup.
        root.findViewById(R.id.ll_select_data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker_year)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.number_picker_moth)).setValue(month);
        dialog.findViewById(R.id.btn_setting).performClick();
    }

    /** Taps a day of the shown month on the month calendar. */
    private void tapDay(Calendar day) {
        MonthView month = schedule.getMonthCalendar().getCurrentMonthView();
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DATE, 1);
        // Gives the day's cell index in a grid whose weeks start on Sunday: the weekday offset of
        // the 1st plus day - 1. Example: if the 1st is a Wednesday (DAY_OF_WEEK 4), day 15 gives 3
        // + 14 = 17, which is row 2, column 3.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DATE) - 1;
        // Takes the centre of the cell; with a 700 px wide view, column 3 gives (3 + 0.5) * 100 =
        // 350 px, and rows split the height by MonthView.ROW_COUNT.
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * month.getHeight() / MonthView.ROW_COUNT;
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point are dispatched straight to
        // the month view as a tap.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void todaysOnlineClassGoesToThePlayer() {
        Calendar now = Calendar.getInstance();
        // The title shows the month unpadded and 1-based, since 1 is added to Calendar's 0-based
        // month.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(root, R.id.tv_moth));
        assertTrue(TestSupport.waitFor(() -> rows().getAdapter().getItemCount() == 1));
        View row = row(0);
        assertEquals("在线班课 五年级数学思维直播课", text(row, R.id.tv_title));
        assertEquals("去上课", text(row, R.id.tv_btn_message));
        row.findViewById(R.id.ll_btn_go).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayVideoFrameActivity.class.getName(), play.getComponent().getClassName());
        // The player intent must carry plan id 502 from the class the server returns for today.
        assertEquals("502", play.getStringExtra("EXTRA_KEY_PLAN_ID"));
    }

    @Test
    public void pickedDayListsItsClassesAndTheMapButton() {
        Calendar faceDay = Calendar.getInstance();
        // 2880 minutes puts the day two days ahead, and the month picked is that day's month,
        // which may be the next one.
        faceDay.add(Calendar.MINUTE, 2880);
        pickMonth(faceDay.get(Calendar.YEAR), faceDay.get(Calendar.MONTH) + 1);
        // After a month switch the month view must have a width before tapDay can work out cell
        // positions from its size.
        assertTrue(TestSupport.waitFor(() -> schedule.getMonthCalendar().getCurrentMonthView() != null
                && schedule.getMonthCalendar().getCurrentMonthView().getWidth() > 0));
        tapDay(faceDay);
        assertTrue(TestSupport.waitFor(() -> rows().getAdapter().getItemCount() == 1
                && text(row(0), R.id.tv_btn_message).equals("查看上课地址")));
        assertEquals("面授班课 五年级语文阅读面授班", text(row(0), R.id.tv_title));
        row(0).findViewById(R.id.ll_btn_go).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SchoolMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("麓山校区", map.getStringExtra("school_name"));

        // the day after has no class: the list empties and says so
        faceDay.add(Calendar.DATE, 1);
        // Passes Calendar's own 0-based month straight to initData, unlike pickMonth.
        schedule.initData(faceDay.get(Calendar.YEAR), faceDay.get(Calendar.MONTH), faceDay.get(Calendar.DATE));
        assertTrue(TestSupport.waitFor(() -> rows().getAdapter().getItemCount() == 0));
        // A day with no classes shows the empty layout in its NODATA state.
        assertEquals(EmptyLayout.NODATA, schedule.getCurrentEmptyLayoutView().getErrorState());
    }

    @Test
    public void windowRunsFromThe20thBeforeToThe7thAfterAcrossYears() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // For January of next year, the request window starts on 20 December of the year before
        // and ends on 7 February at 23:59:59, so it crosses the year boundary.
        pickMonth(year + 1, 1);
        assertTrue(TestSupport.waitFor(() -> (year + 1 + "-2-7 23:59:59").equals(window().get("endTime").getAsString())));
        assertEquals(year + "-12-20 00:00:00", window().get("startTime").getAsString());
        assertEquals((year + 1) + "年1月", text(root, R.id.tv_moth));
        // The today button is visible here because the month shown is not today's.
        assertEquals(View.VISIBLE, root.findViewById(R.id.go_today).getVisibility());

        pickMonth(year + 1, 12);
        // For December, the end moves to 7 January of the following year while the start stays on
        // 20 November of the same year.
        assertTrue(TestSupport.waitFor(() -> (year + 2 + "-1-7 23:59:59").equals(window().get("endTime").getAsString())));
        assertEquals(year + 1 + "-11-20 00:00:00", window().get("startTime").getAsString());

        // "今天" comes back to today's month and hides itself
        root.findViewById(R.id.go_today).performClick();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", text(root, R.id.tv_moth));
        assertEquals(View.GONE, root.findViewById(R.id.go_today).getVisibility());
    }

    /**
     * Returns the parameters of the latest mytable request and fails the test if none was
     * recorded.
     */
    private JsonObject window() {
        JsonObject p = server.lastParams("interface/twuser/mytable");
        assertNotNull(p);
        return p;
    }
}
