/*
 * Checks homework rules under Robolectric: the action label and target screen that the list
 * adapter gives each status and correct pair on each tab, and the answer card and correction sheet
 * refusing to hand in while questions remain open. Each test starts its own local server and logs
 * in beforehand, then clears the login and stops the server afterwards. The adapter test builds
 * its rows in memory and inflates them with getView. The activity test goes through UIHelper
 * intents and reads the server's stored records to show that nothing was submitted.
 */
package com.qualatec.twschool.ui.student_homework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.adapter.student_homework.HomeworkListAdapter;
import com.qualatec.twschool.bean.student_homework.HomeworkListBean;
import com.qualatec.twschool.ui.study_homework_display.correct.HomeworkCorrectActivity;
import com.qualatec.twschool.ui.study_homework_display.modification.ModificationActivity;
import com.qualatec.twschool.util.UIHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that homework rests on: which button each homework state shows, and when an answer card lets you hand in. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkRulesTest {
    /**
     * Per instance rather than static: every test starts its own server in logIn and stops it in
     * tearDown.
     */
    private StandInServer server;

    @Before
    public void logIn() throws Exception {
        server = TestSupport.startServer();
        TestSupport.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() throws Exception {
        // The login is cleared before the server stops, so no test runs on the previous test's
        // session.
        UserManager.getInstance().cleanLoginInfo();
        TestSupport.stopServer(server);
    }

    /**
     * Every row uses homework 601 and student record 611; only status and correct vary, so the
     * label table below depends on those two fields alone.
     */
    private static HomeworkListBean.ResultEntity.MyHomework row(String status, String correct) {
        HomeworkListBean.ResultEntity.MyHomework h = new HomeworkListBean.ResultEntity.MyHomework();
        h.title = "作业";
        h.course_name = "五年级数学思维直播课";
        h.fk_homework = "601";
        h.pk_homework_student = "611";
        h.status = status;
        h.correct = correct;
        return h;
    }

    /**
     * Inflates the row with no view to recycle, so each call builds a new row and its listener
     * from the adapter's current tab.
     */
    private static TextView button(HomeworkListAdapter adapter, int position, Activity act) {
        return (TextView) adapter.getView(position, null, new FrameLayout(act)).findViewById(R.id.tv_action);
    }

    @Test
    public void rowButtonFollowsStatusAndCorrectAndTheTab() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HomeworkListBean.ResultEntity.MyHomework> rows = new ArrayList<>();
        rows.add(row("0", "0"));
        rows.add(row("1", "2"));
        rows.add(row("1", "0"));
        rows.add(row("0", "2"));
        rows.add(row("", ""));
        HomeworkListAdapter adapter = new HomeworkListAdapter(act, 0, rows);
        // Labels in row order: status "0" with correct "0" gives the write label, "1" with "2"
        // gives the correction label, and the other three pairs, including two empty strings, give
        // the view label.
        String[] want = {"写作业", "去订正", "查看", "查看", "查看"};
        for (int i = 0; i < want.length; i++) {
            assertEquals("row " + i, want[i], button(adapter, i, act).getText().toString());
        }
        // "查看" on the first tab leads nowhere
        button(adapter, 2, act).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        // on the second tab every row opens the awaiting-marks view; on the third, the marked view
        adapter.upData(1, rows);
        button(adapter, 0, act).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ModificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(601, next.getIntExtra(ModificationActivity.HOME_WORK_ID, -1));
        adapter.upData(2, rows);
        button(adapter, 0, act).performClick();
        next = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeworkCorrectActivity.class.getName(), next.getComponent().getClassName());
        // On the third tab the marked view gets type 2 and the student record 611 as an int.
        assertEquals(2, next.getIntExtra(HomeworkCorrectActivity.HOME_WORK_TYPE, -1));
        assertEquals(611, next.getIntExtra(HomeworkCorrectActivity.FK_HOMEWORK_STUDENT, -1));
    }

    @Test
    public void answerCardHandsInOnlyWhenEveryQuestionIsAnswered() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showGoHomework(host, "601", "611");
        GoHomeworkActivity act = (GoHomeworkActivity) Robolectric.buildActivity(GoHomeworkActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView button = (TextView) act.findViewById(R.id.btn_action);
        // Polls until the question has loaded and the action button reads the upload label.
        assertTrue(TestSupport.waitFor(() -> "上传答案".contentEquals(button.getText())));
        button.performClick();
        // The dialog opened by the upload button is answered through its view with id 2 before
        // shutterFor gives the activity the file only.jpg.
        ShadowDialog.getLatestDialog().findViewById(2).performClick();
        StudentHomeworkTest.shutterFor(act, "only.jpg");
        assertTrue(TestSupport.waitFor(() -> "下一题".contentEquals(button.getText())));

        act.findViewById(R.id.rl).performClick(); // 答题卡
        // One of the two questions has an answer, so the hand-in action is not selected, clicking
        // it leaves the activity open, and the stored status for 611 stays "0".
        assertEquals("共2题，已回答1题", ((TextView) act.findViewById(R.id.tv_count)).getText().toString());
        assertFalse(act.findViewById(R.id.tv_action).isSelected());
        act.findViewById(R.id.tv_action).performClick();
        assertFalse(act.isFinishing());
        assertEquals("0", server.stored("homework", "pk_homework_student", "611").get("status").getAsString());

        // the correction sheet: a wrong answer not yet replaced keeps the sheet at "继续订正", which only closes it
        UIHelper.goHomeWorkCorrect(host, 602, 0, 612);
        HomeworkCorrectActivity correct = (HomeworkCorrectActivity) Robolectric.buildActivity(HomeworkCorrectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The fragment's view exists only after the correction data has loaded, so the test waits
        // for both before clicking.
        assertTrue(TestSupport.waitFor(() -> correct.fragments.get(0) != null && correct.fragments.get(0).getView() != null));
        correct.fragments.get(0).getView().findViewById(R.id.tv_answer_sheet).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With the one wrong answer not yet replaced, the sheet offers only to continue: the click
        // closes it, and the stored correct value for 612 remains "2".
        assertEquals("需要订正1题，已订正0题", ((TextView) sheet.findViewById(R.id.tv_number_title)).getText().toString());
        assertEquals("继续订正", ((TextView) sheet.findViewById(R.id.btn_change)).getText().toString());
        sheet.findViewById(R.id.btn_change).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2", server.stored("homework", "pk_homework_student", "612").get("correct").getAsString());
    }
}
