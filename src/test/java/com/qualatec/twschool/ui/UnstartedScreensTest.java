/*
 * Robolectric tests for screens reached only through UIHelper's start calls, each run with a
 * StandInServer up and a user logged in. A test calls the UIHelper method from a plain host
 * activity or from the application, has started or the application's shadow pick up the intent,
 * builds that activity, then checks what it loads from the server and what it writes back, reading
 * server rows through stored and storedUser. waitClock and teacherSends serve the message test,
 * whose list reloads through delayed main-looper work and grows when the server records a new
 * message.
 */
package com.qualatec.twschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.GetNewMessageNumManger;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.ui.individuality.IndividualityActivity;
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

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that only their UIHelper call starts, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
    /**
     * Server for the current test; a new one is started before each test and stopped after it.
     */
    private StandInServer server;

    @Before
    public void logIn() throws Exception {
        // Each test gets a fresh server and login; tearDown undoes both, logout first.
        server = TestSupport.startServer();
        TestSupport.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().cleanLoginInfo();
        TestSupport.stopServer(server);
    }

    /** Like TestSupport.waitFor, but lets the main looper's clock run on (for delayed reloads). */
    static boolean waitClock(Callable<Boolean> condition) throws Exception {
        // Polls at most 100 times: each round advances the main looper 200 ms and checks, then
        // sleeps 30 ms of real time so work on other threads can progress, for at most 20 s of
        // looper time in all.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) return true;
            Thread.sleep(30);
        }
        return false;
    }

    /** A teacher writes to the student (the stand-in's test door). */
    static void teacherSends(StandInServer server, String content) throws Exception {
        // The post is sent with OkHttp's blocking execute and its response closed unread, so the
        // message is on the server by the time this returns.
        JsonObject body = new JsonObject();
        body.addProperty("from", 20001);
        body.addProperty("to", 10001);
        body.addProperty("content", content);
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "standin/send")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().close();
    }

    /**
     * Takes the intent from's shadow recorded last, falling back to the application's shadow,
     * where starts made through the application context are kept; then builds and sets up that
     * activity class with the intent. If neither shadow holds a start, next is null and this
     * throws.
     */
    static Activity started(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /**
     * Throws if the id is missing under root or isn't a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth-first and clicks every TextView whose text equals the given one; it
     * doesn't stop at the first match, so all matching views are clicked.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void noteCentreShowsTheSectionsNotesAndSavesAnEdit() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is expected back as the centre's title in fl_more.
        UIHelper.goToCourseNoteTipActivity("501", "第1讲 数的整除", "401", 2, "301", host);
        NoteTipCenterActivity centre = (NoteTipCenterActivity) started(host);
        assertEquals("第1讲 数的整除", text(centre.getWindow().getDecorView(), R.id.fl_more));
        ListView list = (ListView) centre.findViewById(R.id.listview);
        // Waiting for a laid-out row means the server's note list has arrived before the adapter
        // is counted.
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() > 0));
        assertEquals(1, list.getAdapter().getCount()); // the other lesson's note is filtered out
        // The click starts NoteEditActivity for result from the centre, which started then builds.
        list.getChildAt(0).performClick();

        NoteEditActivity edit = (NoteEditActivity) started(centre);
        EditText box = (EditText) edit.findViewById(R.id.et_put_homework);
        assertEquals("整除的三个判定方法", box.getText().toString());
        box.setText("整除看末位和各位数字之和");
        // Saving sends the text and finishes the editor; afterwards the server's notes row with id
        // 5001 must hold the new content.
        edit.findViewById(R.id.rl_save).performClick();
        assertTrue(TestSupport.waitFor(edit::isFinishing));
        assertEquals("整除看末位和各位数字之和", server.stored("notes", "id", "5001").get("content").getAsString());

        // Robolectric doesn't return the editor's result to the centre by itself, so the
        // for-result start is answered with RESULT_OK here; the centre then reloads and its first
        // row's second child shows the edited text.
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() > 0 && ((ViewGroup) list.getChildAt(0)).getChildCount() > 1
                && "整除看末位和各位数字之和".contentEquals(((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getText())));
    }

    @Test
    public void messagesFetchedListedReadAndDeleted() throws Exception {
        // after login the main screen has the unread count fetched
        Robolectric.buildActivity(MainActivity.class).setup();
        // The user-change broadcast makes the main screen fetch the unread count, stored in
        // AppContext under KEY_NEW_MESSAGE_NUM; the default of -1 keeps the wait from passing
        // before the fetch lands.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.gn100.action.USER_CHANGE"));
        assertTrue(TestSupport.waitFor(() -> AppContext.get(GetNewMessageNumManger.KEY_NEW_MESSAGE_NUM, -1) == 1));

        // Started with the application context, so the intent is read from the application's
        // shadow.
        UIHelper.showNewMessageActivity(RuntimeEnvironment.getApplication());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageListActivity act = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        ListView list = (ListView) act.findViewById(R.id.message_list);
        // waitClock rather than waitFor, because the list fills through delayed main-looper work.
        assertTrue(waitClock(() -> list.getChildCount() == 1));
        assertEquals("记得完成第1讲的作业哦", text(list.getChildAt(0), R.id.message_body));
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_notify_show).getVisibility()); // first load: read

        // a new message arrives on pulling down: it shows as unread
        teacherSends(server, "https://www.school.example/online_class_introduce?courseId=301");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) act.findViewById(R.id.refresh)).autoRefresh();
        // autoRefresh runs the pull-down load, which also brings the message just sent; two rows
        // then, with the new one at index 0.
        assertTrue(waitClock(() -> list.getChildCount() == 2));
        View fresh = list.getChildAt(0); // newest first
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.iv_notify_show).getVisibility());

        // opening it follows its link and marks it read
        list.performItemClick(fresh, 0, 0);
        // Opening the message follows the course link in its body, and the started intent carries
        // the course id as an int extra.
        Intent link = shadowOf(act).getNextStartedActivity();
        assertEquals(301, link.getIntExtra("course_id", -1));
        // The unread dot hides once the read mark comes back.
        assertTrue(waitClock(() -> list.getChildAt(0).findViewById(R.id.iv_notify_show).getVisibility() == View.INVISIBLE));

        // a long press deletes one after confirming
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        // Presses the dialog's 确定 button; the older message at position 1 goes, leaving only the
        // new link message.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(waitClock(() -> list.getChildCount() == 1));
        assertEquals("https://www.school.example/online_class_introduce?courseId=301", text(list.getChildAt(0), R.id.message_body));
    }

    @Test
    public void tasksClaimARewardOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showMyTaskActicity(host);
        MyTaskActivity act = (MyTaskActivity) started(host);
        RecyclerView list = (RecyclerView) act.findViewById(R.id.recycler_view);
        // More than three bound rows means indexes 0, 1 and 3, which the asserts below read,
        // exist.
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() > 3));
        // 新手任务, its two tasks, 日常任务, ...
        assertEquals("新手任务", text(list.getChildAt(0), R.id.title));
        View profile = list.getChildAt(1);
        assertEquals("完善个人资料", text(profile, R.id.tv_msg));
        assertEquals("+10积分", text(profile, R.id.tv_jifen));
        assertEquals("日常任务", text(list.getChildAt(3), R.id.title));
        // Points before claiming, so the claim can be checked to add exactly 10 on the server.
        int points = server.storedUser("13800000001").get("points").getAsInt();

        // The claim turns the button's text to 已领取 and disables it.
        profile.findViewById(R.id.btn_lingqu).performClick();
        assertTrue(TestSupport.waitFor(() -> "已领取".equals(text(list.getChildAt(1), R.id.btn_lingqu))));
        assertFalse(list.getChildAt(1).findViewById(R.id.btn_lingqu).isEnabled());
        assertEquals(points + 10, server.storedUser("13800000001").get("points").getAsInt());

        // the screen opened again shows it claimed
        MyTaskActivity again = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        // A new instance loads from the server again, so its claimed state has to come from the
        // server, not from the first screen's views.
        RecyclerView list2 = (RecyclerView) again.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitFor(() -> list2.getChildCount() > 1 && "已领取".equals(text(list2.getChildAt(1), R.id.btn_lingqu))));
    }

    @Test
    public void levelRulesLoadInTheWebView() {
        UIHelper.goExpIntroduceActivity(RuntimeEnvironment.getApplication());
        ExpIntroduceActivity act = (ExpIntroduceActivity) Robolectric.buildActivity(ExpIntroduceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView web = (WebView) act.findViewById(R.id.web_view);
        // The URL is compared whole, query and fragment included.
        assertEquals("https://www.school-portal.example/index.rank.rule?uid=10001#hide", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void regionListFromTheServerAndTheChoiceComesBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.goIndividualityActivity(host, "全国", 0);
        IndividualityActivity act = (IndividualityActivity) started(host);
        RecyclerView list = (RecyclerView) act.findViewById(R.id.recycler_view);
        // Waits for the region list to come from the server before reading the first row.
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() > 0));
        assertEquals("湖南省", text(list.getChildAt(0), R.id.tv_address_title));
        View row = list.getChildAt(0);
        // Coordinates are taken relative to the list, because the events go to the list itself
        // rather than through the window.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A down and an up 10 ms later at the row's centre make a tap for the list's item
        // handling, which ends the activity with RESULT_OK and the region's name and id.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("湖南省", shadowOf(act).getResultIntent().getStringExtra("ADDRESS"));
        // The expected id is looked up in the server's regions table by name, so no fixed id is
        // assumed.
        assertEquals(server.stored("regions", "name", "湖南省").get("id").getAsInt(),
                shadowOf(act).getResultIntent().getIntExtra("ADDRESS_ID", 0));
    }
}
