/*
 * Drives the student homework screens under Robolectric against a StandInServer that is started,
 * and logged into, before each test and stopped after it. Every test first opens the homework list
 * from MainActivity's Me tab. It then walks one flow: doing homework photo by photo, correcting a
 * wrong answer, browsing answers that wait to be marked, opening a question's history, or
 * recreating the correction screen. Clicks only record intents, so each next screen is built from
 * the recorded intent, and anything loaded from the server is polled for through
 * TestSupport.waitFor. Photo picks are answered with result intents that carry JPEG files written
 * to the app's files directory, and the upload tests end by reading back what the server stored.
 */
package com.qualatec.twschool.ui.student_homework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.ui.MainActivity;
import com.qualatec.twschool.ui.study_homework_display.correct.HomeworkCorrectActivity;
import com.qualatec.twschool.ui.study_homework_display.modification.ModificationActivity;

import mvp.zbqlibrary.PhotoSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homework, reached from the Me tab of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkTest {
    /**
     * One server per test: started in logIn, stopped in tearDown, and queried by tests for stored
     * records and its base url.
     */
    private StandInServer server;

    @Before
    public void logIn() throws Exception {
        // The server is started ahead of the login, so the test is logged in as the seed account
        // with its server already running.
        server = TestSupport.startServer();
        TestSupport.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() throws Exception {
        // Login info is cleared before the server stops, so no logged-in user carries over into
        // the next test.
        UserManager.getInstance().cleanLoginInfo();
        TestSupport.stopServer(server);
    }

    /** MAIN → Me tab → "我的作业". */
    private StudentHomeworkListActivity openMyHomework() {
        // setup() runs the activity through its lifecycle to resumed; the two clicks only record a
        // start intent, which start() then turns into a running activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_tab_3).performClick();
        main.findViewById(R.id.rl_go_my_work).performClick();
        // The cast holds only while the recorded intent names StudentHomeworkListActivity; any
        // other target fails here with a ClassCastException.
        return (StudentHomeworkListActivity) start(main);
    }

    /** Starts the activity that the given one started last. */
    private static Activity start(Activity from) {
        // Robolectric records each startActivity call; a start made through the application
        // context is recorded on the application's shadow, so that one is checked when the
        // activity's own list is empty.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // If neither shadow holds an intent, next is null and the test fails with a
            // NullPointerException; a component class that cannot be loaded becomes an
            // AssertionError instead.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Building with the recorded intent hands its extras, such as homework_id, to the new
            // activity.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The list of a tab, once its first row reads "title|button" (the three tabs first load tab 0's list). */
    private static ListView tab(StudentHomeworkListActivity act, int tab, String firstRow) {
        // a tab's first load answering after its own reload would show tab 0's list under it: let the loads finish first
        assertTrue(TestSupport.waitFor(TestSupport::callsDone));
        ((ViewPager) act.findViewById(R.id.view_pager)).setCurrentItem(tab);
        // A one-element array lets the polling lambda pass the list it found back out.
        ListView[] list = {null};
        assertTrue(TestSupport.waitFor(() -> {
            // The fragment and its list are looked up again on every poll, because the fragment's
            // view may not be inflated yet; this assumes the fragment manager keeps the pager's
            // tabs in tab order.
            list[0] = (ListView) act.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.listview);
            // For example, "第1讲课后作业|写作业" matches only once the first row's title and action button
            // read those texts; until then waitFor keeps polling, and if it gives up the
            // assertTrue fails.
            return list[0].getChildCount() > 0 && firstRow.equals(text(list[0].getChildAt(0), R.id.tv_title)
                    + "|" + text(list[0].getChildAt(0), R.id.tv_action));
        }));
        return list[0];
    }

    private static String text(View root, int id) {
        // Fails with a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The words of the last toast (ToastUtil shows them in a view of its own). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown, so callers comparing with assertEquals see a clear
        // mismatch.
        return t == null ? null : textIn(t.getView());
    }

    /**
     * Depth-first search for the first non-empty text, so the message is found however the custom
     * toast view nests it.
     */
    private static String textIn(View v) {
        // A TextView returns its own text even when it is empty; only texts found inside groups
        // are skipped when empty.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String s = textIn(((android.view.ViewGroup) v).getChildAt(i));
                // An empty label met first does not end the search; the next child is tried.
                if (s != null && !s.isEmpty()) return s;
            }
        }
        // Null when the view and all its descendants show no text.
        return null;
    }

    /**
     * Answers the activity's pending photo-picker request with one picture, in the same form the
     * picker itself returns.
     */
    private static void shutter(Activity act, File picture) {
        // the photo picker answers as it does: the chosen paths under "intent_selected_picture"
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        // Fails if the last activity started for a result is not the photo picker.
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // receiveResult hands the result to the activity's onActivityResult with the request code
        // of the recorded start.
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", paths));
    }

    /** Answers the photo picker that the activity just opened with a new photo. */
    static void shutterFor(Activity act, String name) throws Exception {
        shutter(act, photo(name));
    }

    /**
     * Writes a new 1600×1200 solid blue JPEG at quality 90 into the app's files directory; the
     * same name again overwrites the earlier file.
     */
    private static File photo(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // try-with-resources closes the stream, so the file is complete before its path goes to
        // the activity.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void pickFromAlbum() {
        // Takes the sheet that the previous button click opened, since ShadowDialog tracks the
        // most recently shown dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(2).performClick(); // 从相册选择
    }

    @Test
    public void myHomeworkTabsLeadWhereTheButtonsSay() {
        StudentHomeworkListActivity act = openMyHomework();
        // The to-do tab shows two rows: the first row's action writes the homework, the second
        // (line below) corrects it.
        ListView todo = tab(act, 0, "第1讲课后作业|写作业");
        assertEquals("去订正", text(todo.getChildAt(1), R.id.tv_action));
        todo.getChildAt(0).findViewById(R.id.tv_action).performClick();
        // getNextStartedActivity removes the intent it returns, so the call after the second click
        // sees only that click's intent.
        Intent go = shadowOf(act).getNextStartedActivity();
        assertEquals(GoHomeworkActivity.class.getName(), go.getComponent().getClassName());
        // The to-do tab passes the id as the string "601", while the done tab passes HOME_WORK_ID
        // as an int.
        assertEquals("601", go.getStringExtra("homework_id"));
        todo.getChildAt(1).findViewById(R.id.tv_action).performClick();
        Intent correct = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeworkCorrectActivity.class.getName(), correct.getComponent().getClassName());
        assertEquals(0, correct.getIntExtra(HomeworkCorrectActivity.HOME_WORK_TYPE, -1));

        ListView done = tab(act, 2, "口算练习|查看");
        done.getChildAt(0).findViewById(R.id.tv_action).performClick();
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeworkCorrectActivity.class.getName(), view.getComponent().getClassName());
        // The correction screen is opened with type 0 from the to-do tab and type 2 from the done
        // tab.
        assertEquals(2, view.getIntExtra(HomeworkCorrectActivity.HOME_WORK_TYPE, -1));
        assertEquals(603, view.getIntExtra(HomeworkCorrectActivity.HOME_WORK_ID, -1));
    }

    @Test
    public void aHomeworkThatFailsToLoadOffersTheRetry() throws Exception {
        StudentHomeworkListActivity list = openMyHomework();
        tab(list, 0, "第1讲课后作业|写作业").getChildAt(0).findViewById(R.id.tv_action).performClick();
        // The server goes down after the click but before the homework screen is built, so that
        // screen's first load fails.
        server.shutdown();
        View empty = start(list).findViewById(R.id.empty_layout);
        // Waiting for callsDone as well keeps the check from passing before the failed request has
        // finished and set the error text.
        assertTrue(TestSupport.waitFor(() -> TestSupport.callsDone() && empty.getVisibility() == View.VISIBLE
                && "网络异常，请稍后重试".equals(textIn(empty))));
    }

    @Test
    public void doHomeworkPhotoPerQuestionThenHandIn() throws Exception {
        StudentHomeworkListActivity list = openMyHomework();
        tab(list, 0, "第1讲课后作业|写作业").getChildAt(0).findViewById(R.id.tv_action).performClick();
        GoHomeworkActivity act = (GoHomeworkActivity) start(list);
        TextView button = (TextView) act.findViewById(R.id.btn_action);
        // The button reads "上传答案" only once the homework has loaded; "1 /2" then shows a homework
        // of two questions.
        assertTrue(TestSupport.waitFor(() -> "上传答案".contentEquals(button.getText())));
        assertEquals("1 /2", text(act.getWindow().getDecorView(), R.id.tv_num));

        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(1).performClick(); // 拍照 first asks for the camera
        // The camera option only asks for the permission; the request is not answered here, so the
        // test opens the sheet again and takes the album route.
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        button.performClick();
        pickFromAlbum();
        shutter(act, photo("q1.jpg"));
        // After a successful upload the button changes to "下一题", so this wait also covers the
        // upload.
        assertTrue(TestSupport.waitFor(() -> "下一题".contentEquals(button.getText())));
        // leaving now asks first, and cancelling stays
        act.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("离开后已上传的答案将会清空，确认离开？", text(ask.getWindow().getDecorView(), R.id.tv_message));
        // Dismissing the question counts as cancelling: the activity must not start finishing.
        ask.dismiss();
        assertFalse(act.isFinishing());

        button.performClick(); // 下一题
        assertEquals("2 /2", text(act.getWindow().getDecorView(), R.id.tv_num));
        assertEquals("上传答案", button.getText().toString());
        button.performClick();
        pickFromAlbum();
        shutter(act, photo("q2.jpg"));
        // On the last question an upload turns the button into "进入答题卡" rather than "下一题".
        assertTrue(TestSupport.waitFor(() -> "进入答题卡".contentEquals(button.getText())));
        button.performClick();
        // The answer card panel shows how many of the two questions are answered before handing
        // in.
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_ancer).getVisibility());
        assertEquals("共2题，已回答2题", text(act.getWindow().getDecorView(), R.id.tv_count));
        act.findViewById(R.id.tv_action).performClick();
        // Handing in is asynchronous: the activity finishes and shows the toast only after the
        // server replies.
        assertTrue(TestSupport.waitFor(act::isFinishing));
        assertEquals("作业上传成功", toast());

        // the homework now waits to be marked, with both pictures stored by the server
        tab(list, 1, "第1讲课后作业|查看");
        // Reads the homework record stored under key 611; status "1" is what the done flow leaves
        // behind.
        JsonObject stored = server.stored("homework", "pk_homework_student", "611");
        assertEquals("1", stored.get("status").getAsString());
        for (int i = 0; i < 2; i++) {
            String img = stored.getAsJsonArray("questions").get(i).getAsJsonObject().get("last_answer_img").getAsString();
            // Each question's image must be a url under the server's files path, so both photos
            // reached the server rather than staying local paths.
            assertTrue(img, img.startsWith(server.url() + "files/"));
        }
    }

    /** Opens the correction screen of "阅读练习一" (one wrong answer, with the teacher's voice clip). */
    private HomeworkCorrectActivity openCorrection() {
        StudentHomeworkListActivity list = openMyHomework();
        // The second row of the to-do tab opens the correction screen for that homework.
        tab(list, 0, "第1讲课后作业|写作业").getChildAt(1).findViewById(R.id.tv_action).performClick();
        HomeworkCorrectActivity act = (HomeworkCorrectActivity) start(list);
        // Waits until the first page fragment exists and its view is inflated, so callers can read
        // it at once.
        assertTrue(TestSupport.waitFor(() -> act.fragments.get(0) != null && act.fragments.get(0).getView() != null));
        return act;
    }

    @Test
    public void correctWrongAnswerWithTeachersVoiceThenSubmit() throws Exception {
        String voice = "https://files.school.example/hw/713v.mp3";
        // Registers the clip's url with ShadowMediaPlayer as 12000 ms long with no preparation
        // delay; 12000 ms gives the "12秒" and "00:12" checked below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(12000, 0));
        HomeworkCorrectActivity act = openCorrection();
        View page = act.fragments.get(0).getView();
        assertEquals("1/1", text(page, R.id.tv_title_num));
        assertEquals("需订正", text(page, R.id.tv_hint));
        assertEquals("12秒", text(page, R.id.tv_time));
        // the teacher's clip plays in the media player
        page.findViewById(R.id.ll_player_voice).performClick();
        View music = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("00:12", text(music, R.id.tv_end_time));
        // Each round sleeps 20 ms of real time and advances the main looper by 100 ms, up to 40
        // rounds (4 s of looper time), stopping as soon as the elapsed time leaves "00:00".
        for (int i = 0; i < 40 && "00:00".equals(text(music, R.id.tv_start_time)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Playback has advanced to the first whole second by the time the elapsed label first
        // changes.
        assertEquals("00:01", text(music, R.id.tv_start_time));
        ShadowDialog.getLatestDialog().dismiss();

        // replace the wrong answer with a new photo, then submit from the progress sheet
        page.findViewById(R.id.btn_change).performClick();
        pickFromAlbum();
        shutter(act, photo("fix.jpg"));
        // The correction content shows only after the new photo has been handled, so this wait
        // covers the upload.
        assertTrue(TestSupport.waitFor(() -> page.findViewById(R.id.ll_correct_content).getVisibility() == View.VISIBLE));
        page.findViewById(R.id.tv_answer_sheet).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("需要订正1题，已订正1题", text(sheet, R.id.tv_number_title));
        sheet.findViewById(R.id.btn_change).performClick(); // 提交
        assertTrue(TestSupport.waitFor(act::isFinishing));
        assertEquals("修改答案完成!", toast());
        // The result code is set to RESULT_OK as the activity finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // Reads back the record under key 612 that the correction submitted.
        JsonObject stored = server.stored("homework", "pk_homework_student", "612");
        assertEquals("0", stored.get("correct").getAsString()); // waits to be marked again
    }

    @Test
    public void awaitingMarksQuestionByQuestionWithGrid() {
        StudentHomeworkListActivity list = openMyHomework();
        // Tab 1 holds the homework that waits to be marked; its first row opens
        // ModificationActivity.
        tab(list, 1, "第2讲课后作业|查看").getChildAt(0).findViewById(R.id.tv_action).performClick();
        ModificationActivity act = (ModificationActivity) start(list);
        assertTrue(TestSupport.waitFor(() -> act.fragments.get(0) != null && act.fragments.get(0).getView() != null));
        // "1/2" and "待批改" show the first of two questions, still unmarked.
        assertEquals("1/2", text(act.fragments.get(0).getView(), R.id.tv_title_num));
        assertEquals("待批改", text(act.fragments.get(0).getView(), R.id.tv_hint));
        act.fragments.get(0).getView().findViewById(R.id.tv_answer_sheet).performClick();
        Dialog grid = ShadowDialog.getLatestDialog();
        // Idling the main looper lets the grid's lists receive their data and settle their
        // visibility before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, grid.findViewById(R.id.right_recyclerView).getVisibility()); // none under 已批改
        RecyclerView cells = (RecyclerView) grid.findViewById(R.id.correct_recyclerView); // both under 待批改
        // Both questions appear as cells in the unmarked grid.
        assertEquals(2, cells.getAdapter().getItemCount());
        // Uses real touch events through the RecyclerView; choosing a cell must close the grid and
        // move the pager to that question's page.
        tap(cells, 1);
        assertFalse(grid.isShowing());
        assertEquals(1, ((ViewPager) act.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void questionHistoryFromCorrection() {
        HomeworkCorrectActivity correct = openCorrection();
        correct.fragments.get(0).getView().findViewById(R.id.tv_go_history_work).performClick();
        // History opens from the correction screen itself, so the intent is read from that
        // activity.
        HistroyCorrectActivity act = (HistroyCorrectActivity) start(correct);
        ListView list = (ListView) act.findViewById(R.id.listView);
        // A single history entry is expected; its voice length matches the 12-second clip
        // registered in the correction test.
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 1));
        assertEquals("2026-11-21 09:00:00", text(list.getChildAt(0), R.id.tv_time));
        assertEquals("12秒", text(list.getChildAt(0), R.id.tv_voice));
    }

    @Test
    public void correctionTurnedOnItsSideShowsTheQuestionAgain() {
        StudentHomeworkListActivity list = openMyHomework();
        tab(list, 0, "第1讲课后作业|写作业").getChildAt(1).findViewById(R.id.tv_action).performClick();
        // The ActivityController is kept, not just the activity, so recreate() can be called on it
        // below.
        org.robolectric.android.controller.ActivityController<HomeworkCorrectActivity> screen =
                Robolectric.buildActivity(HomeworkCorrectActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        assertTrue(TestSupport.waitFor(() -> screen.get().fragments.get(0) != null && screen.get().fragments.get(0).getView() != null));
        // recreate() destroys the activity and builds a new one, as on a configuration change;
        // screen.get() now returns the new instance, which must rebuild its pages.
        screen.recreate();
        assertTrue(TestSupport.waitFor(() -> screen.get().fragments.get(0) != null && screen.get().fragments.get(0).getView() != null));
        // The rebuilt page still shows "1/1", so the question data survives recreation.
        assertEquals("1/1", text(screen.get().fragments.get(0).getView(), R.id.tv_title_num));
    }

    /** A finger's tap on the child at index i of a list. */
    private static void tap(RecyclerView rv, int i) {
        View child = rv.getChildAt(i);
        // Aims at the child's centre, in coordinates relative to the list.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        // Down at time 0 and up 10 ms later at the same point is short and still enough to
        // register as a tap rather than a drag or long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
