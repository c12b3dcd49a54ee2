/*
 * Robolectric tests drive the app's launch flow: AppStart with and without a downloaded start
 * image, the first-install guide, and MainActivity's tabs and back key. Each test begins logged
 * out from the state that loggedOut resets. launch builds AppStart, advances the main looper's
 * clock so AppStart's delayed hand-off can fire, and returns the intent AppStart started. Tests
 * that must not meet the guide call AppContext.cancleFirstInstall first, because after the reset
 * the first launch goes to RookieGuideActivity, as guideShowsOnFirstInstallOnly shows.
 */
package com.qualatec.twschool.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.ui.mode_login_register.LoginActivity;
import com.qualatec.twschool.util.FileUtil;
import com.qualatec.twschool.util.SharePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher and its ad, the first-install guide and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs before every test: shared test state is reset through TestSupport and the login is
     * cleared, so the tab test below is sent to LoginActivity rather than into the tabs.
     */
    @Before
    public void loggedOut() throws Exception {
        TestSupport.reset();
        UserManager.getInstance().cleanLoginInfo();
    }

    /**
     * Builds and sets up AppStart with the given intent, then lets 1600 ms of main-looper time
     * pass so work AppStart posted for that span runs; the result is the next activity AppStart
     * started, or null if it started none in that time.
     */
    private Intent launch(Intent intent) {
        Activity start = Robolectric.buildActivity(AppStart.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void launcherGoesToMainAndHandsOnDeepLink() {
        // With the first-install flag cleared, AppStart hands on to MainActivity; without this
        // call the first launch would go to the guide.
        AppContext.cancleFirstInstall();
        Intent next = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The view intent's courseID and planID query values are expected in MainActivity's extras
        // as the strings "12" and "34".
        next = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("twschool://open?courseID=12&planID=34")));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra(MainActivity.EXTRA_COURSE_ID));
        assertEquals("34", next.getStringExtra(MainActivity.EXTRA_PLAN_ID));
        // the launcher resolves to AppStart, and the link's scheme to it as well
        assertEquals(AppStart.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twschool://open?planID=1")), 0).activityInfo.name);
    }

    @Test
    public void downloadedAdCountsDownAndATapOnTheCountSkipsIt() throws Exception {
        AppContext.cancleFirstInstall();
        // An 8x8 PNG at the start image path plus the download flag give AppStart an image to
        // show, so it counts down instead of handing on at once.
        try (FileOutputStream out = new FileOutputStream(FileUtil.getStartImagePath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SharePreference.put("IS_STARTIMAGE_DOWNLOAD", true);
        Activity start = Robolectric.buildActivity(AppStart.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Only 200 ms pass here, far less than launch's 1600, so the countdown is still at its
        // start and no activity has been started yet.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        TextView count = (TextView) start.findViewById(R.id.tv_start_eclips);
        assertTrue(TestSupport.waitFor(() -> count.getText().toString().equals("3")));
        assertNull(shadowOf(start).getNextStartedActivity());
        // a tap on the count, as a finger would land on the screen
        int[] at = new int[2];
        // The count's centre is computed from its window location so the down/up pair reaches it
        // through the decor view's normal touch dispatch, as a real tap would, rather than through
        // performClick.
        count.getLocationInWindow(at);
        float x = at[0] + count.getWidth() / 2f, y = at[1] + count.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        start.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        start.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted; the skip starts MainActivity without waiting out the
        // countdown.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideShowsOnFirstInstallOnly() {
        // No cancleFirstInstall here: after the reset this launch counts as a first install, goes
        // to the guide and clears the flag.
        Intent next = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(RookieGuideActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppContext.isFirstInstall());
        Activity guide = Robolectric.buildActivity(RookieGuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Three pages; the redirect button stays hidden until the last one, index 2, is current.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, guide.findViewById(R.id.btn_redirect).getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_redirect).getVisibility());
        guide.findViewById(R.id.btn_redirect).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // With the flag now cleared, a second launch goes straight to MainActivity.
        next = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tabsNeedLoginAndBackTwiceExits() {
        // Built with nobody logged in, so tabs 2 and 3 each start LoginActivity instead of
        // switching, and tab 1 stays selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_tab_2).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        main.findViewById(R.id.rl_tab_3).performClick();
        login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.findViewById(R.id.rl_tab_1).isSelected());
        assertFalse(main.findViewById(R.id.rl_tab_2).isSelected());

        // The first back press only shows a toast and keeps the activity; a second press finishes
        // it, here sent right after with no looper time in between.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
