/*
 * Drives the live-class player activity end to end under Robolectric, against a local test server
 * that answers the app's HTTP calls and pushes teacher signals to it. Each test logs in during
 * setUp, opens a plan through UIHelper, and waits until the shadow media player reports playing.
 * It then posts JSON signals with signal() and polls the view tree through texts(), shows() and
 * dialogTexts() until the expected text appears. One static server is started on first use and
 * stopped after the class, while the list of requested stream addresses is cleared before every
 * test. In the rule tests, marker() follows a signal that should change nothing, so the negative
 * assertion runs only after that earlier signal has been handled.
 */
package com.qualatec.twschool.ui.mode_play_video;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.ui.GroupChatExpressActivity;
import com.qualatec.twschool.bean.LoginResult;
import com.qualatec.twschool.ui.mode_login_register.http_action.UserLoginHttpAction;
import com.qualatec.twschool.util.UIHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live class player against the stand-in and its WebSocket. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    /**
     * Static so that all tests in the class share one server: setUp starts it only while it is
     * null, and stop() shuts it down once after the last test.
     */
    private static StandInServer server;
    /**
     * Filled by the media info provider whenever the player sets a data source, and read by the
     * tests' polling lambdas; a copy-on-write list lets those reads go on while the player
     * appends.
     */
    private static final java.util.List<String> sources = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Lazy start: only the first test of a run pays for the server, and later setUp calls
        // reuse it.
        if (server == null) server = TestSupport.startServer();
        // on WiFi; every stream "plays" for the 90 minutes of a lesson and renders its first frame at once; the addresses asked for are kept
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is reported as a connected WiFi network, so any check the player
        // makes on the connection sees WiFi.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // Cleared per test so that sources.get(sources.size() - 1) is always the address this
        // test's player asked for last, never one left over from an earlier test.
        sources.clear();
        // The provider runs for each data source set on a shadow media player; it reads the
        // private dataSource field by reflection, because the recorded address is what the
        // switching assertions compare.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sources.add(org.robolectric.util.ReflectionHelpers.<String>getField(ds, "dataSource"));
            org.robolectric.shadows.ShadowMediaPlayer.MediaInfo info = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5400000, 0);
            // The rendering-start info fires 1 ms into playback, so the player reaches its
            // first-frame state almost at once instead of waiting on real decoding.
            info.scheduleInfoAtOffset(1, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        // Every test starts logged in as this account; the trial test logs in a second account
        // afterwards, and that later session replaces this one.
        logIn("13800000001", "123456");
    }

    /** Logs in through the app's own login call (the stand-in sets the session cookie that the play info reads). */
    private static void logIn(String phone, String password) {
        // A one-element array gives the anonymous subclass a mutable flag it can set, since a
        // captured local must be effectively final.
        final boolean[] done = {false};
        new UserLoginHttpAction() {
            @Override
            protected void loginSuccess(LoginResult r) {
                done[0] = true;
            }
        }.requestHttp(phone, password);
        // Only loginSuccess sets the flag, so a login the app treats as failed leaves it false and
        // the assertion fails instead of letting the test run logged out.
        assertTrue(TestSupport.waitFor(() -> done[0]));
    }

    @AfterClass
    public static void stop() throws Exception {
        TestSupport.stopServer(server);
        // Reset so that a later run of this class in the same JVM starts a fresh server in setUp
        // instead of reusing the stopped one.
        server = null;
    }

    /**
     * Joins the text of every visible TextView under v, depth first, each followed by '|'; two
     * labels "A" and "B" give "A|B|", so contains() checks can match one label or a run of labels.
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A view that is not VISIBLE is skipped together with all its children, so text inside a
        // hidden container never makes shows() true.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /**
     * The intent is produced by the app's own UIHelper and then taken from the application's queue
     * of started activities, so the activity gets exactly the extras the app would send.
     */
    private PlayVideoFrameActivity open(String planId) {
        UIHelper.showPlayVideoActivity(RuntimeEnvironment.getApplication(), planId, "课");
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PlayVideoFrameActivity.class, i).setup().get();
    }

    /** Pushes a teacher's signal through the stand-in. */
    private static void signal(String json) throws Exception {
        // Posts the JSON synchronously to the server's signal path; it returns once the server
        // answers, which does not mean the app has handled the signal, so callers still poll.
        okhttp3.Request rq = new okhttp3.Request.Builder().url(server.url() + "standin/signal")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(rq).execute();
        // Closing the response releases its connection; the body is never read.
        r.close();
    }

    private static boolean shows(android.app.Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    private static com.qualatec.twschool.widget.media.IjkVideoView player(PlayVideoFrameActivity a) {
        return (com.qualatec.twschool.widget.media.IjkVideoView) a.findViewById(R.id.view_play_video_ijkvideoviview);
    }

    /**
     * Every live test uses plan 502 and starts only once the stream is playing and the no-socket
     * container is GONE, so later signals have an open socket to arrive on.
     */
    private PlayVideoFrameActivity live() {
        PlayVideoFrameActivity a = open("502");
        assertTrue(TestSupport.waitFor(() -> player(a).isPlaying()
                && a.getNoSocketContainer().getVisibility() == View.GONE));
        return a;
    }

    @Test
    public void playsSwitchesRotatesAndIsKickedOutBySecondLogin() throws Exception {
        PlayVideoFrameActivity a = live();
        assertTrue(shows(a, "第2讲 分数应用"));
        // The first address for plan 502 must carry a token query parameter after the stream name.
        assertTrue(sources.get(sources.size() - 1).contains("rtmp://127.0.0.1/live/plan502?token="));
        a.findViewById(R.id.ib_more).performClick();
        assertTrue(TestSupport.waitFor(() -> shows(a, "标清") && shows(a, "线路二")));
        ((android.widget.RadioButton) a.findViewById(R.id.rb_play_video_more_resolution_flow)).setChecked(true);
        assertTrue(TestSupport.waitFor(() -> sources.get(sources.size() - 1).contains("/live/plan502_sd?")));
        a.findViewById(R.id.ib_more).performClick();
        assertTrue(TestSupport.waitFor(() -> shows(a, "线路二")));
        // Choosing the second line must restart playback on an address under /live2/.
        assertTrue(click(a.getWindow().getDecorView(), "线路二"));
        assertTrue(TestSupport.waitFor(() -> sources.get(sources.size() - 1).startsWith("rtmp://127.0.0.1/live2/")));
        a.findViewById(R.id.iv_landscape_switch).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // Signal 1024 addressed to user 10001, the logged-in account, must raise the level-up
        // dialog even in landscape.
        signal("{\"planId\":\"502\",\"ct\":1024,\"c\":{\"data\":{\"fk_user\":10001,\"add_score\":\"0\",\"up_type\":1}}}");
        assertTrue(TestSupport.waitFor(() -> dialogTexts().contains("恭喜你升级了")));
        assertTrue(click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Signal 1600 naming this account's uid ends the session: the notice appears and playback
        // stops.
        signal("{\"planId\":\"502\",\"ct\":1600,\"ut\":10001}");
        assertTrue(TestSupport.waitFor(() -> shows(a, "您的账号已在其他设备登录")));
        assertFalse(player(a).isPlaying());
        a.findViewById(R.id.tv_play_video_quit_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void chatLineComesBackAndMuteBlocksTyping() throws Exception {
        PlayVideoFrameActivity a = live();
        GroupChatExpressActivity chat = Robolectric.buildActivity(GroupChatExpressActivity.class,
                new Intent(a, GroupChatExpressActivity.class)).setup().get();
        ((TextView) chat.findViewById(R.id.et_group_chat_express_input)).setText("老师好");
        chat.findViewById(R.id.ll_group_chat_express_send_message).performClick();
        assertTrue(TestSupport.waitFor(() -> shows(a, "老师好")));
        signal("{\"planId\":\"502\",\"ct\":1010,\"c\":\"notalk\"}");
        assertTrue(TestSupport.waitFor(() -> !chat.findViewById(R.id.et_group_chat_express_input).isEnabled()));
        signal("{\"planId\":\"502\",\"ct\":1010,\"c\":\"normal\"}");
        assertTrue(TestSupport.waitFor(() -> chat.findViewById(R.id.et_group_chat_express_input).isEnabled()));
    }

    @Test
    public void teacherAgreesToRaisedHand() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        PlayVideoFrameActivity a = live();
        a.findViewById(R.id.rl_speak).performClick();
        signal("{\"planId\":\"502\",\"ct\":1004,\"c\":\"agree\",\"ut\":10001}");
        assertTrue(TestSupport.waitFor(PlayVideoTest::speaking));
        // the student ends his own speech: the room hears his 1002 "cancel"
        final boolean[] cancelled = {false};
        // The observer ORs in each event it sees, so the flag stays true once one 1002 event with
        // c "cancel" has passed, whatever events follow it.
        com.qualatec.twschool.observable.OnStudentRaiseHandObservable.getInstance().addObserver((o, e) -> cancelled[0] |=
                ((com.qualatec.twschool.bean.mode_play_video.WebSocketEnty.ResultEntity) e).getCt() == 1002 && "cancel".equals(((com.qualatec.twschool.bean.mode_play_video.WebSocketEnty.ResultEntity) e).getC()));
        // The close icon gets a real down/up touch sequence through the dialog's window rather
        // than a performClick call.
        touch(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.iv_speak_close));
        assertTrue(click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Both must hold together: the speaking dialog is gone and the cancel event went out.
        assertTrue(TestSupport.waitFor(() -> !speaking() && cancelled[0]));
    }

    /** A finger's tap at the middle of the view, delivered to its window. */
    private static void touch(View v) {
        // Idling first lets pending layout run, so the position and size read next are current;
        // idling again afterwards runs whatever the touch posted.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre of the view in window coordinates: at (100, 200) with width 40 and height 20, the
        // tap lands at (120, 210).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // DOWN and UP share the down time t at the same point, with UP 50 ms later, forming a
        // single short tap.
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private static String dialogTexts() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog yields "", so a contains() check on it fails instead of
        // throwing.
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    private static String lastToast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return "";
        // A toast with a custom view is read through texts() with the '|' separators removed, so a
        // single label compares equal to its plain text; otherwise the shadow's recorded text is
        // used.
        return t.getView() != null ? texts(t.getView()).replace("|", "") : String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp") // a phone's screen, where the card's option list has room for its rows
    public void answerCardOpensRecordsAnswerAndCloses() throws Exception {
        PlayVideoFrameActivity a = live();
        // Signal 1016 opens the answer card; qType 12 must render as the judgement-question
        // heading shown in the next assertion.
        signal("{\"planId\":\"502\",\"ct\":1016,\"correctAnswer\":\"A\",\"c\":{\"id\":\"q77\",\"qType\":12,\"answer\":[\"A 正确\",\"B 错误\"]}}");
        assertTrue(TestSupport.waitFor(() -> a.getFloatAnsCardContainer().getVisibility() == View.VISIBLE
                && shows(a, "【判断题】")));
        a.findViewById(R.id.ib_judge_right).performClick();
        a.findViewById(R.id.bt_commit).performClick();
        assertTrue(TestSupport.waitFor(() -> shows(a, "已提交")));
        // A short pause so the committed answer reaches the server before the 1017 signal asks it
        // to rank the answers it holds.
        Thread.sleep(300); // the answer's way to the stand-in
        signal("{\"planId\":\"502\",\"ct\":1017,\"c\":\"A\"}"); // the stand-in ranks the answers it recorded
        assertTrue(TestSupport.waitFor(() -> shows(a, "恭喜您，答对了") && shows(a, "【正确答案：正确】")));
        signal("{\"planId\":\"502\",\"ct\":1019,\"c\":\"\"}");
        assertTrue(TestSupport.waitFor(() -> a.getFloatAnsCardContainer().getVisibility() != View.VISIBLE));
        // a bank question left unanswered shows its answer in the question page, not on the answer line
        signal("{\"planId\":\"502\",\"ct\":1016,\"c\":{\"id\":\"q79\",\"qType\":3,\"text\":\"1+1=?\",\"answer\":[\"A 1\",\"B 2\"]}}");
        // A bank question sent with text and qType 3 opens as a single-choice card.
        assertTrue(TestSupport.waitFor(() -> a.getFloatAnsCardContainer().getVisibility() == View.VISIBLE && shows(a, "【单选题】")));
        signal("{\"planId\":\"502\",\"ct\":1017,\"c\":\"B\"}");
        assertTrue(TestSupport.waitFor(() -> shows(a, "很遗憾，时间到了")));
        // Left unanswered, the result shows the timeout line and no answer line for B.
        assertFalse(shows(a, "【正确答案：B】"));
        signal("{\"planId\":\"502\",\"ct\":1019,\"c\":\"\"}");
        assertTrue(TestSupport.waitFor(() -> a.getFloatAnsCardContainer().getVisibility() != View.VISIBLE));
        // a choice question, closed by the teacher, reopens from its icon with all its options
        signal("{\"planId\":\"502\",\"ct\":1016,\"c\":{\"id\":\"q78\",\"qType\":10,\"answer\":[\"A 3\",\"B 5\"]}}");
        assertTrue(TestSupport.waitFor(() -> a.getFloatAnsCardContainer().getVisibility() == View.VISIBLE));
        // Signal 1019 closes the card, but the question stays reachable from the answer-card icon
        // clicked below.
        signal("{\"planId\":\"502\",\"ct\":1019,\"c\":\"\"}");
        assertTrue(TestSupport.waitFor(() -> a.getFloatAnsCardContainer().getVisibility() != View.VISIBLE));
        a.findViewById(R.id.iv_answer_card).performClick();
        assertTrue(TestSupport.waitFor(() -> a.getFloatAnsCardContainer().getVisibility() == View.VISIBLE
                && shows(a, "A 3") && shows(a, "B 5")));
    }

    @Test
    public void flowerClaimedSentAndPointsLimitExchange() throws Exception {
        PlayVideoFrameActivity a = live();
        a.findViewById(R.id.rl_flower).performClick();
        // Tapping the flower area gives a toast that mentions flowers before the gift dialog is
        // used.
        assertTrue(TestSupport.waitFor(() -> lastToast().contains("鲜花")));
        a.findViewById(R.id.iv_chat_gift).performClick();
        assertTrue(TestSupport.waitFor(() -> dialogTexts().contains("500")));
        android.app.Dialog gifts = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        gifts.findViewById(R.id.fl_flower).performClick();
        // the flower tip stays up two seconds while the main thread goes on
        assertTrue(TestSupport.waitFor(() -> a.findViewById(R.id.rl_tip).getVisibility() == View.VISIBLE));
        // The main looper is advanced 2500 ms, more than the two-second tip, so its delayed work
        // has run before the teacher's flower count is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Sending one flower must show 1 on the teacher's counter.
        assertTrue(TestSupport.waitFor(() -> "1".equals(((TextView) a.findViewById(R.id.tv_teacher_flower)).getText().toString())));
        gifts.findViewById(R.id.tv_exc_qp).performClick();
        android.app.Dialog ex = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        touch(ex.findViewById(R.id.iv_add));
        // One tap on the plus button must leave 2 in the count field.
        assertEquals("2", ((TextView) ex.findViewById(R.id.et_num)).getText().toString());
        ((TextView) ex.findViewById(R.id.et_num)).setText("6");
        assertEquals("积分不够了，需要赚取更多积分", lastToast());
        assertEquals("5", ((TextView) ex.findViewById(R.id.et_num)).getText().toString());
        ((TextView) ex.findViewById(R.id.et_num)).setText(""); // 增加 on a cleared count gives 1
        // With the field cleared, one tap on plus must give 1.
        touch(ex.findViewById(R.id.iv_add));
        assertEquals("1", ((TextView) ex.findViewById(R.id.et_num)).getText().toString());
        ex.findViewById(R.id.tv_ok).performClick();
        assertTrue(TestSupport.waitFor(() -> lastToast().contains("兑换成功")));
    }

    @Test
    public void redPacketGrabbedOnce() throws Exception {
        PlayVideoFrameActivity a = live();
        // The counter starts at 1 from the packet seeded in the server's list.
        assertTrue(TestSupport.waitFor(() -> "1".equals(redPackets(a)))); // the seeded one, from the packet list
        String packet = "{\"planId\":\"502\",\"ct\":1500,\"c\":{\"redPacketId\":\"777\"},\"points\":30,\"count\":5}";
        signal(packet);
        // A 1500 signal adds packet 777 and the counter rises to 2.
        assertTrue(TestSupport.waitFor(() -> "2".equals(redPackets(a))));
        a.findViewById(R.id.rl_red_packet).performClick();
        assertTrue(TestSupport.waitFor(() -> dialogTexts().contains("恭喜你获得红包") && dialogTexts().contains("积分")));
        dialogClose();
        // Grabbing and closing the dialog takes the packet off the counter, back to 1.
        assertTrue(TestSupport.waitFor(() -> "1".equals(redPackets(a))));
        // The same packet id is sent again: the counter rises, but grabbing it now must open the
        // dialog for a packet already taken.
        signal(packet);
        assertTrue(TestSupport.waitFor(() -> "2".equals(redPackets(a))));
        a.findViewById(R.id.rl_red_packet).performClick();
        assertTrue(TestSupport.waitFor(() -> dialogTexts().contains("已经领取过该红包")));
    }

    private static String redPackets(PlayVideoFrameActivity a) {
        return ((TextView) a.findViewById(R.id.tv_red_packet_num)).getText().toString();
    }

    private static void dialogClose() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
    }

    @Test
    public void noticeShows() throws Exception {
        PlayVideoFrameActivity a = live();
        signal("{\"planId\":\"502\",\"ct\":1030,\"c\":\"明天交作业\"}");
        assertTrue(TestSupport.waitFor(() -> dialogTexts().contains("明天交作业")));
    }

    @Test
    public void notesAddEditDeleteAndTeacherPoints() throws Exception {
        // Plan 501 is opened directly rather than through live(), so only playback is awaited, not
        // the socket check.
        PlayVideoFrameActivity a = open("501");
        assertTrue(TestSupport.waitFor(() -> player(a).isPlaying()));
        a.findViewById(R.id.iv_write_note).performClick();
        com.qualatec.twschool.ui.mode_note.PlayerNoteActivity notes = Robolectric.buildActivity(
                com.qualatec.twschool.ui.mode_note.PlayerNoteActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.waitFor(() -> shows(notes, "整除的三个判定方法")));
        // The teacher's note must not be visible before its tab is chosen.
        assertFalse(shows(notes, "能被3整除的数各位数字之和能被3整除")); // the teacher's page waits for its tab
        notes.findViewById(R.id.ll_add_note).performClick();
        edit(notes, "分数要约分");
        assertTrue(TestSupport.waitFor(() -> shows(notes, "分数要约分")));
        // The edit and delete buttons are looked up inside the list row that shows the note, not
        // anywhere on screen.
        row(notes, "分数要约分").findViewById(R.id.tv_player_note_edit).performClick();
        edit(notes, "分数要先约分");
        assertTrue(TestSupport.waitFor(() -> shows(notes, "分数要先约分")));
        row(notes, "分数要先约分").findViewById(R.id.tv_player_note_delete).performClick();
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertTrue(TestSupport.waitFor(() -> !shows(notes, "分数要先约分")));
        notes.findViewById(R.id.tv_tab_teacher_note).performClick();
        assertTrue(TestSupport.waitFor(() -> shows(notes, "能被3整除的数各位数字之和能被3整除")));
    }

    /** Clicks the view that shows exactly this text. */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The row of a shown list that shows the text. */
    private static View row(View v, String text) {
        // A row is a shown direct child of a RecyclerView whose visible text contains text; the
        // first one found depth first is returned, or null when none matches.
        if (v.getParent() instanceof android.support.v7.widget.RecyclerView && v.isShown() && texts(v).contains(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = row(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View row(android.app.Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    /**
     * Adding or editing a note starts the edit screen for a result; the test builds that screen
     * from the queued intent, saves, waits for it to finish, then passes its result code and
     * intent back to the notes activity with receiveResult, which lets the list refresh.
     */
    private static void edit(android.app.Activity notes, String text) {
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(notes).getNextStartedActivityForResult();
        com.qualatec.twschool.ui.mode_note.PlayerNoteEditActivity e = Robolectric.buildActivity(
                com.qualatec.twschool.ui.mode_note.PlayerNoteEditActivity.class, next.intent).setup().get();
        ((TextView) e.findViewById(R.id.edit_player_note)).setText(text);
        e.findViewById(R.id.iv_player_note_save).performClick();
        assertTrue(TestSupport.waitFor(e::isFinishing));
        shadowOf(notes).receiveResult(next.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    /**
     * Speaking means some shown dialog contains the speaking microphone view; a dismissed dialog
     * still in the shadow's list does not count.
     */
    private static boolean speaking() {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.iv_speak_mic) != null) return true;
        }
        return false;
    }

    /** Pushes a notice and waits until it shows: every signal sent before it has been handled. */
    private static void marker(String text) throws Exception {
        signal("{\"planId\":\"502\",\"ct\":1030,\"c\":\"" + text + "\"}");
        assertTrue(TestSupport.waitFor(() -> dialogTexts().contains(text)));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void speakSignalsAreTargetedByUidAndTokenPrefix() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        PlayVideoFrameActivity a = live();
        a.findViewById(R.id.rl_speak).performClick();
        // Agreement addressed to uid 10002 is not this user's, so no speaking dialog may open.
        signal("{\"planId\":\"502\",\"ct\":1004,\"c\":\"agree\",\"ut\":10002}");
        // Without the marker, the next assertFalse could pass only because the signal had not
        // arrived yet.
        marker("一");
        assertFalse(speaking());
        signal("{\"planId\":\"502\",\"ct\":1004,\"c\":\"agree\",\"ut\":10001}");
        assertTrue(TestSupport.waitFor(PlayVideoTest::speaking));
        // my uid with another device's token prefix: not my own stop
        signal("{\"planId\":\"502\",\"ct\":1004,\"c\":\"stop\",\"ut\":10001,\"uft\":\"zzzzz\"}");
        marker("二");
        assertTrue(speaking());
        // A stop with this uid and no token prefix ends this user's speech.
        signal("{\"planId\":\"502\",\"ct\":1004,\"c\":\"stop\",\"ut\":10001}");
        assertTrue(TestSupport.waitFor(() -> !speaking()));
        // another student is asked to speak: the bar shows who
        signal("{\"planId\":\"502\",\"ct\":1004,\"c\":\"asking\",\"ut\":10002}");
        assertTrue(TestSupport.waitFor(() -> shows(a, "小红")));
        assertFalse(speaking());
    }

    @Test
    public void muteIsTargetedByUid() throws Exception {
        PlayVideoFrameActivity a = live();
        GroupChatExpressActivity chat = Robolectric.buildActivity(GroupChatExpressActivity.class,
                new Intent(a, GroupChatExpressActivity.class)).setup().get();
        View input = chat.findViewById(R.id.et_group_chat_express_input);
        // Signal 1014 with c "forbid" names a uid; the input must stay enabled while the uid is
        // another user's.
        signal("{\"planId\":\"502\",\"ct\":1014,\"c\":\"forbid\",\"ut\":10002}");
        marker("一");
        assertTrue(input.isEnabled());
        signal("{\"planId\":\"502\",\"ct\":1014,\"c\":\"forbid\",\"ut\":10001}");
        assertTrue(TestSupport.waitFor(() -> !input.isEnabled()));
        signal("{\"planId\":\"502\",\"ct\":1014,\"c\":\"free\",\"ut\":10001}");
        assertTrue(TestSupport.waitFor(input::isEnabled));
    }

    @Test
    public void noteLengthIsCountedInGbkBytes() {
        com.qualatec.twschool.bean.mode_note.PlayerNoteListResult.ResultEntity.ItemsEntity note =
                new com.qualatec.twschool.bean.mode_note.PlayerNoteListResult.ResultEntity.ItemsEntity();
        note.planId = "502";
        note.videoStatus = "2";
        // The edit screen is started through UIHelper on a throwaway activity and then taken from
        // the application's queue of started activities.
        UIHelper.showPlayerNoteEditActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get(), 12, note);
        com.qualatec.twschool.ui.mode_note.PlayerNoteEditActivity e = Robolectric.buildActivity(
                com.qualatec.twschool.ui.mode_note.PlayerNoteEditActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView text = (TextView) e.findViewById(R.id.edit_player_note);
        // Builds fifty copies of one Chinese character.
        String fifty = new String(new char[50]).replace('\0', '笔');
        text.setText(fifty);
        // Each of these characters counts 2 bytes in GBK, so 50 characters make 100 of the
        // 100-byte limit.
        assertEquals("100/100", ((TextView) e.findViewById(R.id.tv_player_note_size)).getText().toString());
        // One more ASCII byte would make 101, so the appended "a" is dropped and the text is
        // unchanged.
        text.append("a");
        assertEquals(fifty, text.getText().toString());
        // 100 ASCII characters are 100 GBK bytes, exactly the limit, so all of them are kept.
        text.setText(new String(new char[100]).replace('\0', 'a'));
        assertEquals(100, text.getText().length());
    }

    @Test
    public void trialEndsWithTheDialogAtTheTrialTime() throws Exception {
        // The second account replaces the session opened in setUp, and plan 501 then plays as a
        // trial.
        logIn("13800000002", "654321"); // not enrolled: plan 501 may be watched for 300 s
        PlayVideoFrameActivity a = open("501");
        assertTrue(TestSupport.waitFor(() -> player(a).isPlaying()));
        android.widget.SeekBar bar = (android.widget.SeekBar) a.findViewById(R.id.sb_play_video);
        android.widget.SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        // 40 on the bar is 216 s, so the bar runs to 1000 over the 5400 s stream.
        l.onProgressChanged(bar, 40, true); // 216 s of 5400: inside the 300 s trial
        l.onStopTrackingTouch(bar);
        // Two seconds are run on the main looper after a seek inside the trial, and the
        // trial-ended dialog must not appear.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialogTexts().contains("试看已结束"));
        l.onStartTrackingTouch(bar);
        // At 60/1000 of 5400 s the position is 324 s, past the 300 s trial, so the dialog must
        // appear and playback stop.
        l.onProgressChanged(bar, 60, true); // 324 s
        l.onStopTrackingTouch(bar);
        assertTrue(TestSupport.waitFor(() -> dialogTexts().contains("试看已结束")));
        assertFalse(player(a).isPlaying());
    }
}
