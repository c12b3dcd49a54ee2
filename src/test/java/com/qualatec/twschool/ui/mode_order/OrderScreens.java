/*
 * Holds the helpers the order tests build on: logging in, opening a screen from a plain host
 * activity the way the app's callers do, catching the next started intent, placing orders, and
 * reading texts, toasts and dialogs from view trees. open and placeOrder chain through started and
 * start, so a test receives the built screen rather than its intent. Reading works by walking
 * views: texts joins the visible texts, find and click look for an exact text, and toast,
 * dialogShows and clickDialog apply these to the latest toast or dialog.
 */
package com.qualatec.twschool.ui.mode_order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.util.UIHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the order tests share: logging in through the app, opening screens as their callers do, reading what shows. */
final class OrderScreens {
    private OrderScreens() {
    }

    /** Logs in through the app's own login call, after forgetting earlier toasts (ToastUtil skips a text shown within 2 s). */
    static void login(String phone, String password) {
        TestSupport.clearToasts();
        // Any account logged in before, as in faceToFaceAndOneToOneOrdersOpenTheirPayScreen, is
        // dropped before the new login.
        UserManager.getInstance().cleanLoginInfo();
        TestSupport.logIn(phone, password);
    }

    /** Lets a caller (UIHelper …) start a screen from a plain activity, then builds the screen from that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Consumer<Activity> caller) {
        // A FragmentActivity built through setup gives the caller a real activity to start from;
        // the intent it started is then built into the target screen.
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        caller.accept(host);
        // The cast to T is unchecked: a caller expecting another screen type fails at its own
        // assignment.
        return (T) start(started(host));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            // The screen class is taken from the intent's component, so the intent must name an
            // explicit activity class; a class that cannot be loaded becomes an AssertionError.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that a screen (or the app) started. */
    static Intent started(Activity a) {
        // The list carries the found intent out of the lambda, which cannot assign a local
        // variable.
        List<Intent> got = new ArrayList<>();
        TestSupport.waitFor(() -> {
            // The screen's own queue is checked first, then the application's; each read removes
            // the intent from its queue, so a second call returns the next start, not the same
            // one.
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null) got.add(i);
            return !got.isEmpty();
        });
        // If waitFor gives up with nothing started, the test fails here.
        assertTrue("nothing started", !got.isEmpty());
        return got.get(0);
    }

    static boolean startedNothing(Activity a) {
        // Both reads also remove any queued intent, so a start consumed here is no longer seen by
        // a later started call.
        return shadowOf(a).getNextStartedActivity() == null
                && shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null;
    }

    /** Places an order on BuildOrderActivity (opened by the caller) and returns the intent of the screen that follows. */
    static Intent placeOrder(Consumer<Activity> caller) {
        BuildOrderActivity build = open(caller);
        View submit = build.findViewById(R.id.tv_to_order);
        // A click before the submit has a listener would do nothing, so this waits until the
        // screen has wired it.
        assertTrue(TestSupport.waitFor(submit::hasOnClickListeners));
        submit.performClick();
        // Seat-choosing orders show a seat notice first, and its continue button must be clicked
        // before the next screen starts.
        if (dialogShows("系统自动为您选了当前靠前的位置")) click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续");
        return started(build);
    }

    static Intent placeOnlineOrder(int classId, int courseId) {
        return placeOrder(a -> UIHelper.goToOnLineOrderInfoActivity(a, classId, courseId, 2));
    }

    static Intent placeOne2OneOrder() {
        return placeOrder(a -> UIHelper.goToOne2OneOrderInfoActivity(a, "", "1", "一对一辅导", "33", "30", "五年级"));
    }

    static boolean shows(Activity a, String text) {
        return texts(a.getWindow().getDecorView()).contains(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast with a view is read from that view with the separators of texts removed;
        // otherwise Robolectric's recorded text of the latest toast is used.
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast() : texts(t.getView()).replace("|", "");
    }

    static boolean dialogShows(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and only while it is showing, so a dismissed dialog
        // no longer matches.
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(message);
    }

    static void clickDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The visible texts under a view, joined by "|". */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, because the walk returns before its
        // children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add nothing; every other text is followed by '|', so texts A and B give
        // "A|B|", and a contains check can match one text or run across several.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Clicks the view that shows the text (or its nearest clickable parent). */
    static void click(View root, String text) {
        View hit = find(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), hit);
        while (!hit.isClickable() && hit.getParent() instanceof View) hit = (View) hit.getParent();
        hit.performClick();
    }

    private static View find(View v, String text) {
        // Unlike texts, this also matches hidden views and needs the whole text to be equal; the
        // first match in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
