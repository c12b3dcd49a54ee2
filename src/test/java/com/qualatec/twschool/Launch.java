/*
 * Runs the app from its launcher activity in Robolectric against a local StandInServer. It follows
 * each started activity, clicking through the first-install guide when present, for up to five
 * hops until no new start is recorded. It then waits for the home list's data, idles the looper so
 * pending loads can finish, prints every visible text and draws the window's decor view into a
 * PNG. The server is stopped in a finally block even if the launch throws.
 */
package com.qualatec.twschool;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend stand-in and points the app at it, launches the
 * manifest's launcher activity under Robolectric, follows the activities that it starts until the main screen
 * stands, waits for the home page's data, prints the texts that the screen shows and saves a PNG of it
 * (target/screen.png, or -Dlaunch.png=FILE).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Launch {

    @Test
    public void launch() throws Exception {
        StandInServer server = TestSupport.startServer();
        System.out.println("backend stand-in at " + server.url());
        // The server must be up and its url property set before the first activity starts;
        // startServer also resets the app's static state.
        try {
            launchApp();
        } finally {
            TestSupport.stopServer(server);
        }
    }

    private void launchApp() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first resolved launcher activity; if the manifest declares none, get(0)
        // throws.
        Intent intent = new Intent(main).setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        Activity activity = start(intent);
        // Allows at most five activity hops; the loop ends early once neither the activity nor the
        // application has recorded a new start.
        for (int i = 0; i < 5; i++) {
            if (activity.findViewById(R.id.btn_redirect) != null) {
                // the first-install guide: swipe to its last page and press its button
                ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
                // The last page index (count - 1) is set before the button is clicked, so the
                // guide is on its final page when its button is pressed.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                activity.findViewById(R.id.btn_redirect).performClick();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // Starts issued through the application context are recorded on the application's
                // shadow rather than the activity's, so both shadows are checked.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("-> " + next.getComponent().getClassName());
            activity = start(next);
        }
        final View root = activity.getWindow().getDecorView();
        // the home page's list holds its header once the stand-in's data has arrived
        TestSupport.waitFor(() -> {
            RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_course_type);
            // A null list means the current screen has no home list, so there is nothing to wait
            // for. Otherwise more than one item means data rows have arrived beside the header.
            return list == null || (list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        });
        for (int i = 0; i < 20; i++) {
            // lets the image loads end (the stand-in's pictures have no host, so their placeholders show)
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + activity.getClass().getName() + " ==");
        System.out.println(texts);
        // Measures the decor view at its current size with EXACTLY specs, so the draw below uses
        // that layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        // Math.max keeps Bitmap.createBitmap from being asked for a zero width or height, which it
        // rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("launch.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png);
    }

    /**
     * Builds the activity of the class named in the intent and runs its lifecycle through setup().
     * It then advances the main looper for up to 40 rounds of 100 ms, stopping as soon as the
     * activity records a next start, so delayed starts get a chance to fire.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 40 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    /**
     * Walks the tree depth-first and skips any view that is not VISIBLE, together with its whole
     * subtree. Each non-empty TextView text, buttons included since they extend TextView, is
     * appended on its own line.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
