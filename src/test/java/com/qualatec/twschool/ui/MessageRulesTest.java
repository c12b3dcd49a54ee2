/*
 * Logs in before each test, then after each fetch through ReceiveMessageManger reads the stored
 * rows for user 10001 from ContactProvider. New messages are queued on the server with
 * UnstartedScreensTest.teacherSends. The stored highest id and the per-conversation unread count
 * are read from AppContext.
 */
package com.qualatec.twschool.ui;

import android.database.Cursor;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.ReceiveMessageManger;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.provider.ContactProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message rules: messages are fetched above the highest id seen and merged by max id; unread counts per conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {
    private StandInServer server;

    @Before
    public void logIn() throws Exception {
        server = TestSupport.startServer();
        TestSupport.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() throws Exception {
        UserManager.getInstance().cleanLoginInfo();
        TestSupport.stopServer(server);
    }

    /** "status/num" of each stored row of the user, oldest first. */
    private static List<String> rows() {
        List<String> out = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(ContactProvider.CONTACT_URI, null,
                "userFromId=?", new String[]{"10001"}, null)) {
            while (c.moveToNext()) {
                // Each row is added at the front of the list, which reverses the cursor's order.
                out.add(0, c.getInt(c.getColumnIndex("status")) + "/" + c.getInt(c.getColumnIndex("num")));
            }
        }
        return out;
    }

    /**
     * Requests new messages, then waits until the user's row count matches and a stored highest id
     * above 0 exists. If waitFor gives up after about 10 s, the assertion fails.
     */
    private static void fetch(int expectRows) {
        ReceiveMessageManger.getInstance(RuntimeEnvironment.getApplication()).getConnMessage(null);
        assertTrue(TestSupport.waitFor(() -> rows().size() == expectRows && AppContext.get("10001$$", 0) > 0));
    }

    @Test
    public void firstLoadIsReadAndLaterMessagesCountAsUnreadPerConversation() throws Exception {
        fetch(1);
        // The first load stores its message as already read: status 1, count 0.
        assertEquals("[1/0]", rows().toString());
        UnstartedScreensTest.teacherSends(server, "第2讲作业已布置");
        UnstartedScreensTest.teacherSends(server, "明晚七点上课");
        fetch(3);
        // Each of the two later messages is stored with status 0 and the conversation's unread
        // total of 2.
        assertEquals("[1/0, 0/2, 0/2]", rows().toString());
        assertEquals(2, AppContext.get("20001new_message_count10001", 0));
    }

    @Test
    public void fetchAsksAboveTheHighestIdAndMergesByMaxId() throws Exception {
        fetch(1);
        int max = AppContext.get("10001$$", 0);
        UnstartedScreensTest.teacherSends(server, "第2讲作业已布置");
        fetch(2);
        assertTrue(AppContext.get("10001$$", 0) > max);
        // with the stored id set back, everything comes again: the rows are updated, not doubled
        AppContext.set("10001$$", 0);
        ReceiveMessageManger.getInstance(RuntimeEnvironment.getApplication()).getConnMessage(null);
        // Expects an unread count of 3 and two rows updated in place, not four rows.
        assertTrue(TestSupport.waitFor(() -> AppContext.get("20001new_message_count10001", 0) == 3
                && rows().toString().equals("[0/3, 0/3]")));
    }
}
