/*
 * Drives MainActivity's first tab against a StandInServer. The first test checks the default
 * grade's courses, switches grade through the picker dialog, then stops the server and reopens the
 * activity to find the new grade's cached copy. The second test starts with the server down,
 * expects the error view, starts a server again and retries with a tap. Views are looked up in the
 * fragment's own view, and the course list is measured and laid out by hand so its rows exist
 * before their texts are read.
 */
package com.qualatec.twschool.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.ui.MainActivity;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.dialog.SelectGradeFrgmentDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home page (first tab), its grade picker and its cached copy. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * Set by each test and set to null after a deliberate shutdown in the first test; tearDown
     * hands it to stopServer in either case.
     */
    private StandInServer server;

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static View home(MainActivity main) {
        // The home fragment is entry 0 of mFragmentMaps; its view exists only once setup() has
        // run.
        return main.mFragmentMaps.get(0).getView();
    }

    /** The texts of the page's visible views, in order. */
    private static String texts(View view) {
        // A view that is not VISIBLE contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            // Each text is followed by '|', so neighbouring texts can be matched as one sequence,
            // such as the three course-type labels in the first test.
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static boolean listed(View home, String title) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_course_type);
        // A RecyclerView only creates child rows during layout, so a fixed 480 by 4000 px pass
        // makes every row that fits exist before the texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return texts(list).contains(title);
    }

    @Test
    public void showsStandInDataForGradeReloadsOnGradeAndKeepsCacheWhenServerStops() throws Exception {
        server = TestSupport.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        assertTrue(TestSupport.waitFor(() -> listed(home, "五年级数学思维直播课")));
        String page = texts(home.findViewById(R.id.rv_course_type));
        assertTrue(page, page.contains("面授课|在线课|一对一|"));
        assertTrue(page.contains("五年级语文阅读面授班") && page.contains("五年级英语双师课"));
        assertTrue(!page.contains("初一数学培优直播课"));
        // Exactly one child view is expected in ll_points for this data.
        assertEquals(1, ((LinearLayout) home.findViewById(R.id.ll_points)).getChildCount());
        assertEquals("五年级", ((TextView) home.findViewById(R.id.tv_center)).getText().toString());

        // the grade picker: its rows come from the stand-in; a tap on 初一 closes it and reloads the page
        home.findViewById(R.id.tv_center).performClick();
        // The picker is a dialog fragment that attaches asynchronously, so the test waits until it
        // is attached and has a view.
        TestSupport.waitFor(() -> picker(main) != null && picker(main).getView() != null);
        View dialog = picker(main).getView();
        View middle = dialog.findViewById(R.id.middle_school);
        assertTrue(TestSupport.waitFor(() -> middle.getVisibility() == View.VISIBLE));
        TextView first = (TextView) middle.findViewById(R.id.grade_1);
        assertEquals("初一", first.getText().toString());
        assertEquals("四年级", ((TextView) dialog.findViewById(R.id.primary_school_2).findViewById(R.id.grade_1)).getText().toString());
        first.performClick();
        assertTrue(TestSupport.waitFor(() -> listed(home, "初一数学培优直播课")));
        assertTrue(!listed(home, "五年级数学思维直播课"));
        assertEquals("初一", ((TextView) home.findViewById(R.id.tv_center)).getText().toString());
        // The chosen grade is stored as JSON under key_grade, and for 初一 it must carry id 35.
        assertTrue(AppContext.get("key_grade", "").contains("\"id\":\"35\""));

        // with the stand-in stopped, the page opens again on the cached copy of the chosen grade
        server.shutdown();
        server = null;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View cached = home(again);
        // The latest dialog closing marks the end of the load attempt; the list is then checked
        // with no server running, so it can only come from the cache.
        assertTrue(TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(listed(cached, "初一数学培优直播课"));
        assertEquals("初一", ((TextView) cached.findViewById(R.id.tv_center)).getText().toString());
    }

    @Test
    public void withoutCacheAFailedLoadShowsErrorAndATapRetries() throws Exception {
        server = TestSupport.startServer();
        // Shuts the server down at once, so the page's first load has no server to reach.
        server.shutdown();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main);
        EmptyLayout empty = (EmptyLayout) home.findViewById(R.id.empty_layout);
        assertTrue(TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(texts(empty), texts(empty).contains("网络异常"));

        // startServer resets the static state and points the url property at the new server before
        // the tap retries the load.
        server = TestSupport.startServer();
        empty.performClick();
        assertTrue(TestSupport.waitFor(() -> listed(home, "五年级数学思维直播课")));
        assertEquals(View.GONE, empty.getVisibility());
    }

    /**
     * Returns the first attached SelectGradeFrgmentDialog, or null while none is attached yet.
     */
    private static SelectGradeFrgmentDialog picker(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectGradeFrgmentDialog) {
                return (SelectGradeFrgmentDialog) f;
            }
        }
        return null;
    }
}
