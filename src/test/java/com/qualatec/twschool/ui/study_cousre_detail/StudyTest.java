/*
 * Covers the "my classes" screen, the lesson lists it opens and the study reports, all reached
 * from MainActivity's third tab. Before each test a StandInServer is started, the seed account is
 * logged in, and MainActivity is built with that tab clicked, so mFragmentMaps.get(2) holds the
 * tab's fragment. Each step clicks or taps, reads the next recorded intent from the application's
 * shadow, checks its target and builds that activity from it. RecyclerViews are measured and laid
 * out by hand before their rows are read or touched, and list sizes loaded from the server are
 * polled for through TestSupport.waitFor.
 */
package com.qualatec.twschool.ui.study_cousre_detail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.ui.BrowserActivity;
import com.qualatec.twschool.ui.MainActivity;
import com.qualatec.twschool.ui.SignClassActivity;
import com.qualatec.twschool.ui.StudyReportActivity;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.EmptyLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My classes, the lesson lists and the study reports of the seed user, from MainActivity's MINE tab. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    private StandInServer server;
    /**
     * Built in logIn with the third tab already selected; tests reach that tab's fragment through
     * mFragmentMaps.
     */
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = TestSupport.startServer();
        TestSupport.logIn("13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_tab_3).performClick();
    }

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().cleanLoginInfo();
        TestSupport.stopServer(server);
    }

    /** Starts the activity that the last action opened, as the system would. */
    private Activity next(Class<? extends Activity> expected) {
        // Only the application's shadow is read, so this expects starts recorded there; the intent
        // is removed as it is read.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Checking the class name first makes a wrong target fail as a clear mismatch rather than
        // at build time.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Width is exactly 1080 px and height at most 1920 px; the measured height is then used
        // for layout, so the list is only as tall as its rows, up to 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // RecyclerView creates its row views during layout, so getChildAt returns rows only after
        // this call.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static int count(RecyclerView list) {
        // Zero while no adapter is set, so polling before the data arrives does not throw.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger tap on row i of a list. */
    private static void tap(RecyclerView list, int i) {
        View row = laidOut(list).getChildAt(i);
        // Aims 10 px in from the row's left edge at its vertical middle; the up event follows 50
        // ms after the down at the same point, which reads as a tap.
        float x = row.getLeft() + 10;
        float y = (row.getTop() + row.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drag up the list, held still before lifting (no fling): the list settles where the finger left it. */
    private static void dragUp(RecyclerView list) {
        // For a list 1920 px tall, the finger goes down at y=1910 and moves to y=10, a drag of
        // 1900 px.
        int h = laidOut(list).getHeight();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, h - 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10, 0));
        // A second move to the same point 950 ms later drops the tracked velocity to about zero,
        // so lifting starts no fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** Opens a filter tab of "my classes" and taps entry i of its dropdown. */
    private static void filter(Activity classes, int tab, int i) {
        classes.findViewById(tab).performClick();
        // The dropdown is a PopupWindow, tracked on the application's shadow rather than as a
        // dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap((RecyclerView) popup.getContentView().findViewById(R.id.recycler_view), i);
        // Picking an entry must close the dropdown.
        assertTrue(!popup.isShowing());
    }

    @Test
    public void myClassesOpenTheOnlineLessonsAndALessonPlays() {
        main.mFragmentMaps.get(2).getView().findViewById(R.id.rl_go_sign_class).performClick();
        Activity classes = next(SignClassActivity.class);
        RecyclerView list = (RecyclerView) classes.findViewById(R.id.recyclerView);
        // The unfiltered list holds one online class.
        assertTrue(TestSupport.waitFor(() -> count(list) == 1));
        assertEquals("在线班课", text(classes, R.id.tv_tab1_title));
        assertEquals("在线班课 五年级数学思维直播课", text(laidOut(list).getChildAt(0), R.id.tv_title));
        tap(list, 0);

        Activity lessons = next(StudyCourseOnlineActivity.class);
        RecyclerView plans = (RecyclerView) lessons.findViewById(R.id.rcy_online_two_course);
        assertTrue(TestSupport.waitFor(() -> count(plans) == 3));
        assertEquals("五年级数学思维直播课", text(lessons, R.id.tv_tile));
        assertEquals("正在上课：分数的意义", text(lessons, R.id.tv_tipe));
        assertEquals(View.VISIBLE, lessons.findViewById(R.id.tv_class).getVisibility());
        // Clicks the second lesson row; its plan id "502" must reach the video player as a string
        // extra.
        laidOut(plans).getChildAt(1).findViewById(R.id.ll_course_item).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayVideoFrameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("502", play.getStringExtra("EXTRA_KEY_PLAN_ID"));
    }

    @Test
    public void typeAndStateFiltersNarrowMyClasses() {
        main.mFragmentMaps.get(2).getView().findViewById(R.id.rl_go_sign_class).performClick();
        Activity classes = next(SignClassActivity.class);
        RecyclerView list = (RecyclerView) classes.findViewById(R.id.recyclerView);
        assertTrue(TestSupport.waitFor(() -> count(list) == 1));

        filter(classes, R.id.ll_tab1, 0);
        assertEquals("面授班课", text(classes, R.id.tv_tab1_title));
        // The title is checked along with the count, because the list already held one row before
        // the filter and a count of one alone would pass before the reload arrives.
        assertTrue(TestSupport.waitFor(() -> count(list) == 1
                && text(laidOut(list).getChildAt(0), R.id.tv_title).equals("面授班课 五年级语文阅读面授班")));
        assertEquals("麓山校区", text(list.getChildAt(0), R.id.tv_school));

        filter(classes, R.id.ll_tab2, 2);
        assertEquals("进行中", text(classes, R.id.tv_tab2_title));
        EmptyLayout empty = (EmptyLayout) classes.findViewById(R.id.emptyLayout);
        // The third state entry leaves no classes, so the empty layout must report NODATA and the
        // adapter hold nothing.
        assertTrue(TestSupport.waitFor(() -> empty.getErrorState() == EmptyLayout.NODATA));
        assertEquals(0, count(list));

        filter(classes, R.id.ll_tab2, 1);
        assertTrue(TestSupport.waitFor(() -> count(list) == 1));
        // Going back to a state with results hides the empty layout again.
        assertEquals(View.GONE, empty.getVisibility());
        tap(list, 0);
        Activity lessons = next(StudyCourseFaceActivity.class);
        RecyclerView plans = (RecyclerView) lessons.findViewById(R.id.rcy_face_one_course);
        assertTrue(TestSupport.waitFor(() -> count(plans) == 2));
        assertEquals("麓山校区", text(lessons, R.id.tv_addess));
        assertEquals("最近上课：第1次课", text(lessons, R.id.tv_content));
    }

    @Test
    public void myClassesOpenTheOneToOneLessons() {
        main.mFragmentMaps.get(2).getView().findViewById(R.id.rl_go_sign_class).performClick();
        Activity classes = next(SignClassActivity.class);
        RecyclerView list = (RecyclerView) classes.findViewById(R.id.recyclerView);
        // one callback serves every load: the first list must be in before filtering, or it may land after the filter's
        assertTrue(TestSupport.waitFor(() -> count(list) == 1));
        filter(classes, R.id.ll_tab1, 2);
        assertEquals("一对一", text(classes, R.id.tv_tab1_title));
        assertTrue(TestSupport.waitFor(() -> count(list) == 1
                && text(laidOut(list).getChildAt(0), R.id.tv_title).equals("一对一 五年级数学一对一辅导")));
        assertEquals("开福校区", text(list.getChildAt(0), R.id.tv_school));
        tap(list, 0);

        Activity lessons = next(StudyCourseOneByOneActivity.class);
        RecyclerView plans = (RecyclerView) lessons.findViewById(R.id.rcy_face_one_course);
        // 20 rows is the first page of lessons.
        assertTrue(TestSupport.waitFor(() -> count(plans) == 20));
        assertEquals("一对一", text(lessons, R.id.tv_type));
        assertEquals("五年级数学一对一辅导", text(lessons, R.id.tv_tile));
        assertEquals("购买日前：2026-01-05 10:00:00 剩余1 课时", text(lessons, R.id.tv_time));
        assertEquals("开福校区", text(lessons, R.id.tv_addess));
        assertEquals("正在学习：第25次课", text(lessons, R.id.tv_content));
        assertEquals("李老师", text(laidOut((RecyclerView) lessons.findViewById(R.id.rcy_teacher)).getChildAt(0), R.id.tv_name));
        assertEquals("第1次课", text(laidOut(plans).getChildAt(0), R.id.tv_number));
    }

    @Test
    public void draggingToTheEndOfALongLessonListLoadsTheNextPage() {
        // Opens the one-to-one lesson screen directly through UIHelper, without going through the
        // class list.
        UIHelper.showStudyCourseOneByOne(main, 306, 406);
        Activity lessons = next(StudyCourseOneByOneActivity.class);
        RecyclerView plans = (RecyclerView) lessons.findViewById(R.id.rcy_face_one_course);
        assertTrue(TestSupport.waitFor(() -> count(plans) == 20));
        dragUp(plans);
        // Dragging to the end loads the second page: 20 rows plus 5 more makes 25.
        assertTrue(TestSupport.waitFor(() -> count(plans) == 25));
        // The last request for the lesson list asked for page 2 with a page length of 20.
        assertEquals(2, server.lastParams("interface/twuser/coursedetail").get("page").getAsInt());
        assertEquals(20, server.lastParams("interface/twuser/coursedetail").get("length").getAsInt());
    }

    @Test
    public void reportOpensInTheBrowserWithMySession() {
        main.mFragmentMaps.get(2).getView().findViewById(R.id.rl_go_my_report).performClick();
        Activity reports = next(StudyReportActivity.class);
        RecyclerView list = (RecyclerView) reports.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitFor(() -> count(list) == 1));
        View row = laidOut(list).getChildAt(0);
        // The row shows the report's course name, rank and answer accuracy as loaded from the
        // server.
        assertEquals("五年级数学思维直播课 第1讲 数的整除", text(row, R.id.tv_course_name));
        assertEquals("第3名", text(row, R.id.tv_course_ranking));
        assertEquals("答案正确率80%", text(row, R.id.tv_course_right_rate));
        row.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        // The browser url carries the user id and the current login token.
        assertEquals("https://www.school-api.example/report/501?userid=10001&token="
                + UserManager.getInstance().getLoginUser().token, web.getStringExtra("browser_url"));
        // Building the browser activity is what sets the session cookie for the report url.
        Robolectric.buildActivity(BrowserActivity.class, web).setup();
        // The cookie for that url must hold the server's session cookie name.
        assertTrue(CookieManager.getInstance().getCookie(web.getStringExtra("browser_url")).contains(StandInServer.COOKIE + "="));
    }
}
