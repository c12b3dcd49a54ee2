/*
 * Robolectric tests for the course catalogue and course screens, each run against a StandInServer
 * with nobody logged in at start. Screens are reached either by tapping through MainActivity's
 * home list or through open, which runs a start call from a plain FragmentActivity, and follow,
 * which builds whatever activity was started last; waitStarted polls for starts that happen only
 * after a server reply. The first group follows whole user journeys, the second checks single
 * rules such as filter resets, unpaid-order handling and the hour minimum. The location fix comes
 * from the twschool.location system property, which tests set and tearDown clears, and the cached
 * campus list from startApp.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.ui.BrowserActivity;
import com.qualatec.twschool.ui.FilterActivity;
import com.qualatec.twschool.ui.MainActivity;
import com.qualatec.twschool.ui.mode_login_register.LoginActivity;
import com.qualatec.twschool.ui.mode_order.BuildOrderActivity;
import com.qualatec.twschool.ui.mode_order.OnLinePayOrderActivity;
import com.qualatec.twschool.ui.study_cousre_detail.StudyCourseOnlineActivity;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.UIHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Catalogue filter, course details, campus map, seats, sharing and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    /**
     * Server for the current test; setUp starts it and tearDown stops it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Logged out by default; tests that need a user call login themselves.
        UserManager.getInstance().cleanLoginInfo();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
        // Clearing the property keeps one test's location fix from reaching the next.
        System.clearProperty("twschool.location");
    }

    // ------------------------------------------------------------------ one test a job

    @Test
    public void filterNarrowsTheCatalogue() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // home waits until the home list holds more than one row.
        RecyclerView cards = home(main);
        tapRow(cards, "在线课"); // the home page's quick entry
        Activity filter = follow(main);
        RecyclerView list = filter.findViewById(R.id.rv_course_type);
        // Three courses before any choice; picking the subject in the popup leaves one.
        assertTrue(TestSupport.waitFor(() -> count(list) == 3));
        filter.findViewById(R.id.fl_choice_subject).performClick();
        // Gives the popup time to show before the latest popup window is read.
        settle();
        View subjects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(subjects, "数学");
        assertTrue(TestSupport.waitFor(() -> count(list) == 1));
        assertTrue(texts(list).contains("五年级数学思维直播课"));
        assertEquals("数学", ((TextView) filter.findViewById(R.id.tv_choice_subject)).getText().toString());
    }

    @Test
    public void showAllPagesThroughTheCatalogue() {
        // A grade record stored under key_grade makes the catalogue list that grade's courses: 20
        // at first, and one pull-up adds 3 for 23.
        AppContext.set("key_grade", "{\"id\":\"34\",\"name\":\"六年级\",\"schoolStageName\":\"小学阶段\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = home(main);
        tapRow(cards, "查看全部课程");
        Activity filter = follow(main);
        RecyclerView list = filter.findViewById(R.id.rv_course_type);
        assertTrue(TestSupport.waitFor(() -> count(list) == 20));
        // Lays out the last loaded row, index 19, before the upward drag.
        show(list, 19);
        pullUp(filter.findViewById(R.id.srl));
        assertTrue(TestSupport.waitFor(() -> count(list) == 23));
        show(list, 22);
        // The 23rd course's name is only found once row 22 has been laid out.
        assertTrue(texts(list).contains("六年级数学练习课23"));
    }

    @Test
    public void freeOnlineCourseJoins() {
        login("13800000002", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = home(main);
        tapRow(cards, "小学语文公开课（免费）");
        Activity detail = follow(main);
        TextView join = detail.findViewById(R.id.tv_join);
        // Waiting for the title makes sure the join button shows the state of the loaded detail.
        assertTrue(TestSupport.waitFor(() -> "小学语文公开课（免费）".equals(text(detail, R.id.tv_tile))));
        assertEquals("立即报名", join.getText().toString());
        join.performClick();
        // A free course joins at once: a toast, then the button's text changes and its next tap
        // opens StudyCourseOnlineActivity.
        assertTrue(TestSupport.waitFor(() -> "报名成功".equals(toast())));
        assertTrue(TestSupport.waitFor(() -> "我的课程".equals(join.getText().toString())));
        join.performClick();
        // next() ends up reading the application's shadow, where this start is recorded.
        assertEquals(StudyCourseOnlineActivity.class.getName(), next().getComponent().getClassName());

        // a double-teacher class is bought in one of its groups
        tapRow(cards, "五年级英语双师课");
        Activity dual = follow(main);
        assertTrue(TestSupport.waitFor(() -> "800".equals(text(dual, R.id.tv_price))));
        dual.findViewById(R.id.tv_join).performClick();
        // Buying a double-teacher class shows a dialog listing its groups; after 确定 the order
        // screen gets class id 403 and the group info as a serializable extra.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("岳麓A组")));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent order = waitStarted(dual);
        assertEquals(BuildOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(403, order.getIntExtra("key_class_id", 0));
        assertNotNull(order.getSerializableExtra("key_group_info"));
    }

    @Test
    public void faceToFaceDetailLeadsToMapSeatsAndOrder() {
        login("13800000002", "654321");
        // Opened with the course id as a string, here "302".
        Activity detail = open(a -> UIHelper.showCourseDetailFace2Face(a, "302"));
        assertTrue(TestSupport.waitFor(() -> text(detail, R.id.tv_course_name).trim().equals("五年级语文阅读面授班")));
        assertEquals(" ¥2400", text(detail, R.id.tv_course_price)); // the price the list shows and the order charges
        assertTrue(text(detail, R.id.tv_address).contains("麓山校区"));
        // The address opens SchoolMapActivity with the campus name, the seat row opens
        // SchoolSeatActivity with is_edit false, and confirming starts an order with course id 302
        // and course type 1.
        detail.findViewById(R.id.tv_address).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(SchoolMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("麓山校区", map.getStringExtra("school_name"));
        detail.findViewById(R.id.tv_seat).performClick();
        Intent seats = shadowOf(detail).getNextStartedActivity();
        assertEquals(SchoolSeatActivity.class.getName(), seats.getComponent().getClassName());
        assertFalse(seats.getBooleanExtra("is_edit", true));
        detail.findViewById(R.id.tv_make_sure).performClick();
        Intent order = waitStarted(detail);
        assertEquals(BuildOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(302, order.getIntExtra("key_course_id", 0));
        assertEquals(1, order.getIntExtra("key_course_type", 0));
    }

    @Test
    public void oneToOneChecksTheCounsellorCodeAndBuys() {
        login("13800000002", "654321");
        startApp(); // no location fix: the campus picker lists the addresses without distances
        Activity one = open(a -> UIHelper.showCourseDetailOne2One(a));
        assertTrue(TestSupport.waitFor(() -> text(one, R.id.tv_course_price).contains("¥5400")));
        one.findViewById(R.id.rl_select_school).performClick();
        Intent pick = shadowOf(one).getNextStartedActivity();
        Activity select = Robolectric.buildActivity(SchoolSelectActivity.class, pick).setup().get();
        RecyclerView schools = select.findViewById(R.id.recycler_view_school_list);
        // The wait's result is ignored; the next assertion fails on its own if the list stays
        // empty.
        TestSupport.waitFor(() -> count(schools) > 0);
        assertTrue(texts(schools).contains("长沙市开福区湘江路2号"));
        click(schools, "开福校区");
        select.findViewById(R.id.btn_make_sure).performClick();
        // Robolectric doesn't deliver the picker's result, so its result code and intent are
        // passed back to the detail screen here.
        shadowOf(one).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(text(one, R.id.tv_select_school).contains("开福校区"));
        one.findViewById(R.id.tv_consult).performClick();
        Activity consultors = Robolectric.buildActivity(ConsultorListActivity.class, waitStarted(one)).setup().get();
        // The counsellor screen is started once the detail screen's request returns, so
        // waitStarted is used.
        assertTrue(texts(consultors.findViewById(R.id.recycler_view)).contains("开福校区"));
        View stray = find(consultors.getWindow().getDecorView(), "我的任务"); // the reused layout's own title
        assertTrue(stray == null || !stray.isShown());
        assertTrue(find(consultors.getWindow().getDecorView(), "课程顾问").isShown());

        ((TextView) one.findViewById(R.id.et_counselor)).setText("X999");
        // An unknown counsellor code shows an error dialog and starts nothing; a valid one starts
        // the order with school 2, 30 hours and grade 33, all as string extras.
        one.findViewById(R.id.btn_buy).performClick();
        assertTrue(TestSupport.waitFor(() -> dialogShows("咨询师编号无效")));
        ((TextView) one.findViewById(R.id.et_counselor)).setText("C1001");
        one.findViewById(R.id.btn_buy).performClick();
        Intent order = waitStarted(one);
        assertEquals(BuildOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("key_school_id"));
        assertEquals("30", order.getStringExtra("key_class_hour"));
        assertEquals("33", order.getStringExtra("key_grade_id"));
    }

    @Test
    public void campusMapShowsDistanceAddressPhonesAndRoute() {
        startApp();
        // Set after startApp, so the map opens without a fix and asks for one; after 1100 ms of
        // looper time the distance prefix has been added.
        System.setProperty("twschool.location", "112.985,28.255");
        Activity map = open(a -> UIHelper.showSchoolMap(a, "麓山校区")); // no fix yet: the screen asks for one
        assertEquals("麓山校区", text(map, R.id.tv_school_name));
        assertEquals("长沙市岳麓区麓山路1号", text(map, R.id.tv_school_address));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        String address = text(map, R.id.tv_school_address);
        // The distance is matched by pattern only; its value depends on the fix.
        assertTrue(address, address.matches("[0-9.]+km \\| 长沙市岳麓区麓山路1号"));
        map.findViewById(R.id.tv_school_phone).performClick();
        settle();
        // The phone row shows an AlertDialog list; item 0 dials the first number through a tel:
        // URI.
        android.app.AlertDialog phones = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("0731-88880002", shadowOf(phones).getItems()[1].toString());
        shadowOf(phones).clickOnItem(0);
        Intent dial = waitStarted(map);
        assertEquals("tel:0731-88880001", dial.getDataString());
        map.findViewById(R.id.ll_go_to_school).performClick();
        // The route intent is recorded on the application's shadow; its data must name the campus
        // coordinates as the destination.
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(route);
        assertTrue(route.getDataString(), route.getDataString().contains("destination=28.183,112.941"));
    }

    @Test
    public void pickedSeatComesBack() {
        login("13800000002", "654321");
        // Opens seats in edit mode for course 302.
        Activity seats = open(a -> UIHelper.showSchoolSeat(a, true, 302, 10));
        RecyclerView grid = seats.findViewById(R.id.recycler_view);
        // 30 seats; the first can't be picked, the third can.
        assertTrue(TestSupport.waitFor(() -> count(grid) == 30));
        assertFalse(grid.getChildAt(0).findViewById(R.id.iv_school_seat).isEnabled());
        assertTrue(grid.getChildAt(2).findViewById(R.id.iv_school_seat).isEnabled());
        grid.getChildAt(2).performClick();
        TestSupport.waitFor(() -> grid.getChildAt(2).findViewById(R.id.iv_school_seat).isSelected());
        seats.findViewById(R.id.tv_make_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(seats).getResultCode());
        // Picking the seat at grid position 2 returns the string "1-3".
        assertEquals("1-3", shadowOf(seats).getResultIntent().getStringExtra("selected_seat"));
    }

    @Test
    public void shareWithoutTheAppsShowsTheToasts() {
        Activity detail = open(a -> UIHelper.showCourseDetailOnline(a, 301));
        TestSupport.waitFor(() -> "五年级数学思维直播课".equals(text(detail, R.id.tv_tile)));
        detail.findViewById(R.id.iv_course_detail_share).performClick();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(panel, "微信好友");
        // toast() also reads toasts with their own view; the second message is read as plain toast
        // text.
        assertEquals("你还没安装微信", toast());
        click(panel, "QQ好友");
        assertEquals("您还没安装QQ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browserOpensTheHomeBannerAndIntroLoggedOutAndOpensCourseLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home(main);
        // The banner's pager is looked up inside banner_container.
        ViewGroup banner = main.findViewById(R.id.banner_container).findViewById(R.id.viewpager);
        assertTrue(TestSupport.waitFor(() -> banner.getChildCount() > 0));
        banner.getChildAt(0).performClick();
        Activity browser = follow(main);
        android.webkit.WebView web = browser.findViewById(R.id.webview);
        assertEquals("https://www.school-api.example/activity/1", shadowOf(web).getLastLoadedUrl());
        // The intro link opens the browser too, with nobody logged in.
        main.findViewById(R.id.introduce).performClick();
        android.webkit.WebView intro = follow(main).findViewById(R.id.webview);
        assertEquals("https://www.school-api.example/introduce/1", shadowOf(intro).getLastLoadedUrl());
        // The browser's WebViewClient routes in-app links: a course link starts the online detail
        // with the id as an int and returns true; a filter link stores the grade under key_grade,
        // starts FilterActivity and finishes the browser; any other link returns false, so the
        // WebView loads it itself.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.example/online_class_introduce?courseId=301"));
        Intent online = shadowOf(browser).getNextStartedActivity();
        assertEquals(CourseDetailOnlineActivity.class.getName(), online.getComponent().getClassName());
        assertEquals(301, online.getIntExtra("course_id", 0));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.example/filtrate_page_1_1_0?gradeId=35&gradeName=初一&subjectId=2"));
        Intent filter = shadowOf(browser).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertTrue(AppContext.get("key_grade", "").contains("初一"));
        assertTrue(browser.isFinishing());
        assertFalse(client.shouldOverrideUrlLoading(web, "https://m.example/news/1"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void filterSendsGradeCampusAndTeachingFormAndResets() {
        // The fix is set before the filter opens so the campus list can be ordered by distance.
        locate("112.985,28.255");
        Activity filter = open(a -> UIHelper.showCourseFilterActivity(a, "1", "面授课"));
        RecyclerView list = filter.findViewById(R.id.rv_course_type);
        assertTrue(TestSupport.waitFor(() -> count(list) == 1));
        // will_type together with the nearer campus leaves no courses, so the empty layout shows
        // the no_courses text.
        filter.findViewById(R.id.will_type).performClick();
        RecyclerView campuses = filter.findViewById(R.id.school_recycler_view);
        assertTrue(TestSupport.waitFor(() -> count(campuses) == 3));
        // nearest first, after the "all campuses" row
        assertTrue(texts(campuses.getChildAt(1)).contains("开福区 开福校区"));
        assertTrue(texts(campuses.getChildAt(2)).contains("岳麓区 麓山校区"));
        campuses.getChildAt(1).findViewById(R.id.framelayout).performClick();
        filter.findViewById(R.id.finish).performClick();
        assertTrue(TestSupport.waitFor(() -> list.getVisibility() != View.VISIBLE || count(list) == 0));
        assertTrue(TestSupport.waitFor(() -> texts(filter.findViewById(R.id.empty_layout)).contains(filter.getString(R.string.no_courses))));

        // Reset drops the choices and shows 4 courses; ing_type alone then leaves 3.
        filter.findViewById(R.id.reset).performClick();
        assertTrue(TestSupport.waitFor(() -> count(list) == 4));
        filter.findViewById(R.id.ing_type).performClick();
        filter.findViewById(R.id.finish).performClick();
        assertTrue(TestSupport.waitFor(() -> count(list) == 3));
    }

    @Test
    public void onlineJoinFollowsLoginEnrolmentAndOrderStatus() {
        Activity detail = open(a -> UIHelper.showCourseDetailOnline(a, 301));
        TestSupport.waitFor(() -> "五年级数学思维直播课".equals(text(detail, R.id.tv_tile)));
        detail.findViewById(R.id.tv_join).performClick();
        // Logged out, joining goes to LoginActivity instead of an order.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.finish();

        login("13800000002", "654321");
        Activity paid = open(a -> UIHelper.showCourseDetailOnline(a, 301));
        // Logged in and not yet enrolled, a paid course's join starts BuildOrderActivity.
        TestSupport.waitFor(() -> "立即报名".equals(text(paid, R.id.tv_join)) && "1200".equals(text(paid, R.id.tv_price)));
        paid.findViewById(R.id.tv_join).performClick();
        Intent order = waitStarted(paid);
        assertEquals(BuildOrderActivity.class.getName(), order.getComponent().getClassName());

        // An order is placed directly through TwNetApi so the course has an unpaid order; placed
        // turns true only if the reply contains code 0.
        AtomicBoolean placed = new AtomicBoolean();
        TwNetApi.addOnLineOrder(401, 301, 10002, "1200", "1500", "0", null, new TextHttpCallback() {
            @Override
            public void onSuccess(int code, String response) {
                placed.set(response.contains("\"code\":0"));
            }
        });
        assertTrue(TestSupport.waitFor(placed::get));
        paid.findViewById(R.id.tv_join).performClick();
        // With an unpaid order, joining asks first: 继续支付 leads to OnLinePayOrderActivity, 重新生成 to
        // a new BuildOrderActivity.
        assertTrue(TestSupport.waitFor(() -> dialogShows("你有未支付的订单，是重新生成订单还是继续支付？")));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续支付");
        assertEquals(OnLinePayOrderActivity.class.getName(), waitStarted(paid).getComponent().getClassName());
        paid.findViewById(R.id.tv_join).performClick();
        assertTrue(TestSupport.waitFor(() -> dialogShows("你有未支付的订单，是重新生成订单还是继续支付？")));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新生成");
        assertEquals(BuildOrderActivity.class.getName(), waitStarted(paid).getComponent().getClassName());
        // the old order is cancelled: the next tap goes straight to a new order
        paid.findViewById(R.id.tv_join).performClick();
        assertEquals(BuildOrderActivity.class.getName(), waitStarted(paid).getComponent().getClassName());
    }

    @Test
    public void oneToOneHoursStayAtLeastThirty() {
        // Logged out, so buying ends at LoginActivity.
        Activity one = open(a -> UIHelper.showCourseDetailOne2One(a));
        TextView hours = one.findViewById(R.id.et_class_hour);
        assertTrue(TestSupport.waitFor(() -> text(one, R.id.tv_course_price).contains("¥5400")));
        // At the 30-hour minimum minus is disabled; plus goes to 31 and enables it.
        assertFalse(one.findViewById(R.id.iv_minus).isEnabled());
        one.findViewById(R.id.iv_add).performClick();
        assertEquals("31", hours.getText().toString());
        assertTrue(one.findViewById(R.id.iv_minus).isEnabled());
        // Any value under 30 is replaced by 30 with a toast, and the price goes back to ¥5400.
        hours.setText("12");
        assertEquals("最低30课时", toast());
        assertEquals("30", hours.getText().toString());
        assertTrue(text(one, R.id.tv_course_price).contains("¥5400"));
        hours.setText(""); // a cleared field is left alone
        hours.setText("60"); // the last tier starts at 60 hours
        assertTrue(text(one, R.id.tv_course_price).contains("¥9600"));
        one.findViewById(R.id.btn_buy).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(one).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void urlSkipRoutesEachKindOfLink() {
        // A bare FragmentActivity is enough as host; urlSkip's starts are read from the
        // application's shadow.
        Activity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[][] routes = {
                {"https://m.example/offline_class_introduct?courseId=302", CourseDetailFace2FaceActivity.class.getName()},
                {"https://m.example/signed_1to1_detail", CourseDetailOne2OneActivity.class.getName()},
                {"https://m.example/signed_online_class_detail?courseId=303", CourseDetailOnlineActivity.class.getName()},
                {"https://m.example/play_page?planId=501", "com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity"},
                {"https://m.example/activity/1", BrowserActivity.class.getName()}};
        // Each link must start the class paired with it; the link is the assertion message, so a
        // failure names its row.
        for (String[] r : routes) {
            CommonUtil.urlSkip(home, r[0]);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(r[0], r[1], started.getComponent().getClassName());
        }
        // The face-to-face course id is passed as a string extra, the online one as an int.
        CommonUtil.urlSkip(home, "https://m.example/offline_class_introduct?courseId=302");
        assertEquals("302", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("course_id"));
        CommonUtil.urlSkip(home, "https://m.example/online_class_introduce?courseId=303");
        assertEquals(303, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("course_id", 0));
    }

    // ------------------------------------------------------------------ helpers

    /** Runs the app's own start call from a plain activity and brings up the screen it starts. */
    private Activity open(Consumer<Activity> start) {
        // Any start call taking an activity works, as the UIHelper lambdas in the tests show.
        Activity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        start.accept(from);
        return follow(from);
    }

    /** Brings up the screen that the activity started last. */
    private Activity follow(Activity from) {
        // Activity shadow first, then the application's; reading a start removes it, so the next
        // call sees the following start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(intent);
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        // The new screen's posted work runs before it is handed back.
        settle();
        return a;
    }

    /** Lets queued main-looper work (layout, popups, dialogs) run for a moment. */
    private static void settle() {
        // Polls until 300 ms of wall time have passed; what runs meanwhile is whatever waitFor
        // lets run between its polls.
        long end = System.currentTimeMillis() + 300;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an AssertionError carrying the lookup exception.
            throw new AssertionError(e);
        }
    }

    /** The home page (main screen's first tab) once it lists the stand-in's courses. */
    private static RecyclerView home(MainActivity main) {
        // Reads the first fragment straight from mFragmentMaps, so main must already be set up and
        // that fragment's view created.
        RecyclerView cards = main.mFragmentMaps.get(0).getView().findViewById(R.id.rv_course_type);
        assertTrue(TestSupport.waitFor(() -> count(cards) > 1));
        return cards;
    }

    /** Scrolls a list to a position and lays it out on a phone-sized area, so its rows there exist. */
    private static void show(RecyclerView list, int position) {
        View root = list.getRootView();
        // After scrolling, measuring and laying out the root at a fixed 480x800 pixels makes the
        // list bind the rows around position.
        list.scrollToPosition(position);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Scrolls the list on until a row shows the text, and taps it there. */
    private static void tapRow(RecyclerView list, String text) {
        // Shows positions 0, 1, 2 and on until a row with the text exists or the list ends; click
        // then asserts it was found.
        for (int i = 0; i < count(list) && find(list, text) == null; i++) show(list, i);
        click(list, text);
    }

    /** A finger drags the refresh layout's content up past its trigger height and lets go. */
    private static void pullUp(View layout) {
        // The trigger is 60 dp in pixels; the drag starts 10 px above the bottom and rises three
        // triggers, e.g. at density 1.0 from height-10 to height-190, events 20 ms apart.
        float trigger = 60 * layout.getResources().getDisplayMetrics().density;
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10f;
        long t = SystemClock.uptimeMillis();
        float[] at = {y, y - trigger, y - 3 * trigger, y - 3 * trigger};
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < at.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action[i], x, at[i], 0);
            layout.dispatchTouchEvent(e);
            // Each event is recycled once dispatched, since obtain hands them out from a pool.
            e.recycle();
        }
    }

    /** The location stand-in reports this fix to the app's own request (as the home page makes at start). */
    private static void locate(String lngLat) {
        System.setProperty("twschool.location", lngLat);
        CommonUtil.requestLocation();
        // 1100 ms of looper time lets the requested fix arrive.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    /** Launches the app (AppStart caches the campus list, as at every start). */
    private void startApp() {
        Robolectric.buildActivity(com.qualatec.twschool.ui.AppStart.class).setup();
        // Waits until the cached campus list has 开福校区 with its address; the result is ignored.
        TestSupport.waitFor(() -> CommonUtil.getNativeSchoolInfo("开福校区") != null
                && CommonUtil.getNativeSchoolInfo("开福校区").address.startsWith("长沙"));
    }

    private void login(String phone, String password) {
        TestSupport.logIn(phone, password);
    }

    private Intent waitStarted(Activity a) {
        // Keeps the first intent found; if none arrives before waitFor gives up, the assertion
        // fails with "nothing started".
        List<Intent> got = new ArrayList<>();
        TestSupport.waitFor(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null) got.add(i);
            return !got.isEmpty();
        });
        assertFalse("nothing started", got.isEmpty());
        return got.get(0);
    }

    private Intent next() {
        // The FragmentActivity is only built, never set up, and starts nothing, so the intent
        // always comes from the application's shadow.
        return waitStarted(Robolectric.buildActivity(FragmentActivity.class).get());
    }

    private static int count(RecyclerView list) {
        // A list without an adapter counts as empty.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with a view is read as all its TextViews' texts joined; with no toast or no
        // view, the plain latest toast text is used.
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join("", texts(t.getView()));
    }

    private static boolean dialogShows(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog, and only while showing; the message must equal one TextView's
        // text exactly.
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(message);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Depth-first, each view before its children.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Clicks the view that shows the text (or its nearest clickable parent). */
    private static void click(View root, String text) {
        // find returns the first depth-first match; on failure the message lists every text under
        // root.
        View hit = find(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), hit);
        while (!hit.isClickable() && hit.getParent() instanceof View) hit = (View) hit.getParent();
        // The loop above climbs to the nearest clickable ancestor, e.g. a row around a label, and
        // stops at the topmost View if none is clickable.
        hit.performClick();
        // A single waitFor poll that passes at once, giving queued work one chance to run.
        TestSupport.waitFor(() -> true);
    }

    private static View find(View v, String text) {
        // Exact text equality; the first match depth-first wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
