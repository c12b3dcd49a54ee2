/*
 * Runs three account flows end to end under Robolectric: registration with an SMS code, resetting
 * a forgotten password, and logging out from settings. Before each test a new StandInServer is
 * started, and it is stopped after. Each flow clicks real views and types into them. It follows
 * the activity each step starts through startNext, and it polls with TestSupport.waitFor until the
 * asynchronous server replies arrive. The tests check the server's stored user record, the
 * UserManager singleton and the toasts. The helpers started and logIn read the application's
 * shadow state, so their answers depend on which start intents earlier steps have already taken
 * off the queue.
 */
package com.qualatec.twschool.ui.mode_login_register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.ui.AgreementActivity;
import com.qualatec.twschool.ui.ChoiceGradeActivity;
import com.qualatec.twschool.ui.MainActivity;
import com.qualatec.twschool.ui.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.qualatec.twschool.ui.mode_login_register.Screens.clickInDialog;
import static com.qualatec.twschool.ui.mode_login_register.Screens.startNext;
import static com.qualatec.twschool.ui.mode_login_register.Screens.toast;
import static com.qualatec.twschool.ui.mode_login_register.Screens.type;
import static com.qualatec.twschool.ui.mode_login_register.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, reset a forgotten password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Created per test by setUp; the tests read SMS codes and stored user records from it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    /**
     * Peeks without removing, so a later startNext can still take the same intent; used as a
     * waitFor condition because the next screen is started only once the server has replied.
     */
    private static boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    @Test
    public void registerMakesAccountLogsInAndOpensMain() {
        // Registration begins from a login screen, and that screen is kept so the test can later
        // check that it finishes once the new account is logged in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = startNext(RegisterActivity.class);
        register.findViewById(R.id.tv_agreement).performClick();
        AgreementActivity agreement = startNext(AgreementActivity.class);
        assertEquals("file:///android_asset/app_service_agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());

        View root = register.getWindow().getDecorView();
        type(root, R.id.et_username, "13500001111");
        register.findViewById(R.id.tv_obtain_sms_code).performClick();
        // The code is taken from the server instead of being hard-coded, so the test does not
        // depend on how codes are generated; the wait covers the asynchronous request.
        assertTrue(TestSupport.waitFor(() -> server.sentSmsCode("13500001111") != null));
        type(root, R.id.et_sms_code_or_password, server.sentSmsCode("13500001111"));
        register.findViewById(R.id.btn_next).performClick();
        assertTrue(TestSupport.waitFor(AccountJobsTest::started));

        SettingPassWordActivity details = startNext(SettingPassWordActivity.class);
        type(details.getWindow().getDecorView(), R.id.et_name, "钱七");
        type(details.getWindow().getDecorView(), R.id.et_password, "qian777");
        details.findViewById(R.id.tv_grade).performClick();
        // The grade picker is started for a result: its intent comes from the activity's shadow,
        // and the next line removes the same start from the application's queue, so the later
        // started() wait sees the main screen's start and not this one.
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from the very intent the details screen sent, so the picker gets the same extras.
        ChoiceGradeActivity grades = Robolectric.buildActivity(ChoiceGradeActivity.class, pick).setup().get();
        // The grade list fills in asynchronously, so the entry is waited for before it is clicked.
        assertTrue(TestSupport.waitFor(() -> withText(grades.getWindow().getDecorView(), "初一") != null));
        withText(grades.getWindow().getDecorView(), "初一").performClick();
        assertTrue(grades.isFinishing());
        // Robolectric does not return results between activities by itself, so the picker's result
        // code and data are delivered to the details screen here.
        shadowOf(details).receiveResult(pick, shadowOf(grades).getResultCode(), shadowOf(grades).getResultIntent());
        details.findViewById(R.id.btn_complete).performClick();

        assertTrue(TestSupport.waitFor(AccountJobsTest::started));
        startNext(MainActivity.class);
        // Opening the main screen also finishes the login screen that started registration.
        assertTrue(TestSupport.waitFor(login::isFinishing));
        assertEquals("钱七", server.storedUser("13500001111").get("realName").getAsString());
        assertEquals("35", server.storedUser("13500001111").get("gradeId").getAsString());
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("13500001111", UserManager.getInstance().getLoginUser().username);
    }

    /**
     * Clears old toasts first, so a leftover message can neither end the wait early nor be read as
     * the answer. Builds a fresh login screen and tries a password login. Returns true only if
     * that screen finished, and false if a toast appeared first or the wait ran out.
     */
    private static boolean logIn(String name, String password) {
        TestSupport.clearToasts();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = login.userLoginFragment.getView();
        type(page, R.id.et_username, name);
        type(page, R.id.et_sms_code_or_password, password);
        page.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> login.isFinishing() || toast().length() > 0);
        return login.isFinishing();
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = login.userLoginFragment.getView();
        type(page, R.id.et_username, "13800000001");
        page.findViewById(R.id.tv_retrieve_pass_word).performClick();
        RetrievePwdActivity reset = startNext(RetrievePwdActivity.class);
        // The reset screen has two step pages; the first takes the phone and the SMS code, and its
        // phone field is prefilled from the login screen.
        View one = reset.mFragments[0].getView();
        assertEquals("13800000001", Screens.text(one, R.id.et_username));
        one.findViewById(R.id.tv_request_verify).performClick();
        assertTrue(TestSupport.waitFor(() -> server.sentSmsCode("13800000001") != null));
        type(one, R.id.et_verify, server.sentSmsCode("13800000001"));
        one.findViewById(R.id.btn_retrieve).performClick();
        // The second page, with the new password field, shows only after the server accepts the
        // code.
        assertTrue(TestSupport.waitFor(() -> reset.findViewById(R.id.et_new_password).isShown()));
        View two = reset.mFragments[1].getView();
        type(two, R.id.et_new_password, "newpass8");
        two.findViewById(R.id.btn_retrieve).performClick();
        assertTrue(TestSupport.waitFor(reset::isFinishing));
        assertEquals("设置成功", toast());
        // the login screen that is still open gets the phone back
        assertEquals("13800000001", Screens.text(login.smsLoginFragment.getView(), R.id.et_username));

        // After the reset the old password is refused with a wrong-password toast, and the new one
        // logs in; each call uses its own login screen.
        assertFalse(logIn("13800000001", "123456"));
        assertEquals("密码错误", toast());
        assertTrue(logIn("13800000001", "newpass8"));
    }

    @Test
    public void logoutFromSettingsClearsUserAndShowsLoggedOutTabs() {
        assertTrue(logIn("13800000001", "123456"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "me" tab is selected first so the test can later see the main screen switch back to
        // the first tab after logout.
        main.findViewById(R.id.rl_tab_3).performClick();
        assertTrue(main.findViewById(R.id.rl_tab_3).isSelected());
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_login_out).performClick();
        clickInDialog(settings.getString(R.string.logout));
        TestSupport.waitFor(() -> true);

        assertFalse(UserManager.getInstance().isLogin());
        // After logout the user object is still returned but carries no token.
        assertNull(UserManager.getInstance().getLoginUser().token);
        assertEquals(settings.getString(R.string.tip_logout_success), toast());
        assertTrue(settings.isFinishing());
        // Logout opens the login screen; startNext takes that start so it does not linger in the
        // queue.
        startNext(LoginActivity.class);
        assertTrue(main.findViewById(R.id.rl_tab_1).isSelected());
        assertFalse(main.findViewById(R.id.rl_tab_3).isSelected());
    }
}
