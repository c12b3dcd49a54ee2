/*
 * Checks the rules beneath login and account handling. These are the local field checks made
 * before any request, the server error messages shown as toasts, and the dialog offered when a
 * phone is already registered. The tests also cover how binding branches for an existing account
 * and the real-name rule. The last two tests work directly on the UserManager singleton and
 * AppContext properties. They show what a saved user keeps, what a profile update preserves, what
 * logout clears and when the main screen ends a login because of token age. A new StandInServer is
 * started before each test and stopped after.
 */
package com.qualatec.twschool.ui.mode_login_register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.User;
import com.qualatec.twschool.ui.BindRealNameActivity;
import com.qualatec.twschool.ui.CheckBindActivity;
import com.qualatec.twschool.ui.MainActivity;
import com.qualatec.twschool.util.DateTimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.qualatec.twschool.ui.mode_login_register.Screens.clickInDialog;
import static com.qualatec.twschool.ui.mode_login_register.Screens.text;
import static com.qualatec.twschool.ui.mode_login_register.Screens.toast;
import static com.qualatec.twschool.ui.mode_login_register.Screens.type;
import static com.qualatec.twschool.ui.mode_login_register.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that login and the account rest on: the field checks, the stored user and its token time, the codes each caller branches on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    @Test
    public void passwordLoginRefusesEmptyShortAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = login.userLoginFragment.getView();
        // With an empty username the button is disabled, but performClick still runs its listener,
        // so the test checks both the disabled state and the listener's own toast.
        type(page, R.id.et_username, "");
        type(page, R.id.et_sms_code_or_password, "123456");
        assertFalse(page.findViewById(R.id.btn_login).isEnabled());
        page.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号/学号", toast());

        type(page, R.id.et_username, "13800000001");
        // A five-character password is refused locally with the resource message; the
        // seven-character one below reaches the server and is refused there.
        type(page, R.id.et_sms_code_or_password, "12345");
        page.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.tip_error_for_password), toast());

        type(page, R.id.et_sms_code_or_password, "1234567");
        page.findViewById(R.id.btn_login).performClick();
        assertTrue(TestSupport.waitFor(() -> "密码错误".equals(toast())));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsLoginNeedsASentCodeAndRefusesAWrongOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = login.smsLoginFragment.getView();
        type(page, R.id.et_username, "13800000002");
        // Before any code has been requested, the login is refused locally whatever code is typed.
        type(page, R.id.et_sms_code_or_password, "000000");
        page.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.tip_error_for_please_sms_code), toast());

        page.findViewById(R.id.tv_obtain_sms_code).performClick();
        assertTrue(TestSupport.waitFor(() -> server.sentSmsCode("13800000002") != null));
        // Picks a code that cannot match the sent one: if the server sent 000000 the test types
        // 111111, otherwise 000000.
        String wrong = server.sentSmsCode("13800000002").equals("000000") ? "111111" : "000000";
        type(page, R.id.et_sms_code_or_password, wrong);
        page.findViewById(R.id.btn_login).performClick();
        assertTrue(TestSupport.waitFor(() -> "验证码错误".equals(toast())));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registeredPhoneIsOfferedLoginInstead() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen is built first so that it is still open to receive the phone number
        // when registration hands over to login.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register.getWindow().getDecorView(), R.id.et_username, "13800000001");
        register.findViewById(R.id.tv_obtain_sms_code).performClick();
        // For a registered phone the register screen shows a dialog instead of requesting a code,
        // and no SMS code is ever stored for it.
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        clickInDialog(register.getString(R.string.login_immediately));
        TestSupport.waitFor(() -> true);

        assertTrue(register.isFinishing());
        assertNull(server.sentSmsCode("13800000001"));
        assertEquals("13800000001", text(login.userLoginFragment.getView(), R.id.et_username));
    }

    @Test
    public void bindCodeZeroLogsInAndNamesMustBeChineseOrEnglish() {
        Bundle b = new Bundle();
        b.putString("openid", "qq-open-1");
        b.putString("type", "1");
        CheckBindActivity bind = Robolectric.buildActivity(CheckBindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckBindActivity.class).putExtras(b)).setup().get();
        View root = bind.getWindow().getDecorView();
        type(root, R.id.et_phone_number, "13800000002");
        bind.findViewById(R.id.tv_get_code).performClick();
        assertTrue(TestSupport.waitFor(() -> server.sentSmsCode("13800000002") != null));
        type(root, R.id.et_code, server.sentSmsCode("13800000002"));
        // Binding to a phone that already has an account logs straight in as that account (uid
        // 10002), records the openid and finishes without starting another screen.
        bind.findViewById(R.id.bt_bind).performClick();
        assertTrue(TestSupport.waitFor(bind::isFinishing));
        assertEquals(10002, UserManager.getInstance().getLoginUid());
        assertEquals("qq-open-1", server.storedUser("13800000002").getAsJsonArray("partners").get(0)
                .getAsJsonObject().get("openId").getAsString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Built directly with its extras to test the name check alone: "A1" contains a digit, so
        // an error dialog appears and no account is created for the phone.
        BindRealNameActivity realName = Robolectric.buildActivity(BindRealNameActivity.class,
                new Intent().putExtra("mobile", "13600000009").putExtra("openid", "x").putExtra("type", "1")).setup().get();
        type(realName.getWindow().getDecorView(), R.id.et_real_name, "A1");
        realName.findViewById(R.id.bt_bind).performClick();
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "姓名只能为中文或英文"));
        assertNull(server.storedUser("13600000009"));
    }

    @Test
    public void storedUserKeepsPasswordAndTokenTimeUntilLogout() {
        User u = new User();
        u.uid = 42;
        u.token = "tok12345";
        u.realName = "测试";
        u.username = "13800000001";
        u.password = "secret1";
        long before = DateTimeUtil.getNetworkTime();
        // Saving the user also stamps the token time, which is read back as a property below.
        UserManager.getInstance().saveUserInfo(u);

        assertTrue(UserManager.getInstance().isLogin());
        // The stored property differs from the plain password, yet getLoginUser returns the plain
        // one.
        assertNotEquals("secret1", AppContext.getInstance().getProperty("user.password"));
        assertEquals("secret1", UserManager.getInstance().getLoginUser().password);
        long time = Long.parseLong(AppContext.getInstance().getProperty("user.token.time"));
        assertTrue(time >= before && time <= DateTimeUtil.getNetworkTime());
        // a profile change (a new name, an avatar) keeps the stored password
        User again = UserManager.getInstance().getLoginUser();
        // The test sets name and expects realName to change, while the saved password survives the
        // update.
        again.name = "新名字";
        UserManager.getInstance().updateUserInfo(again);
        assertEquals("新名字", UserManager.getInstance().getLoginUser().realName);
        assertEquals("secret1", UserManager.getInstance().getLoginUser().password);

        // Logout resets uid to 0, clears the token and sets the password to an empty string.
        UserManager.getInstance().logout();
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(0, UserManager.getInstance().getLoginUser().uid);
        assertNull(UserManager.getInstance().getLoginUser().token);
        assertEquals("", UserManager.getInstance().getLoginUser().password);
        // the name stays, to prefill the login field
        assertEquals("13800000001", UserManager.getInstance().getLoginUser().username);
    }

    @Test
    public void mainScreenLogsOutATokenOlderThanTheLimitOnly() {
        User u = new User();
        u.uid = 42;
        u.token = "tok12345";
        u.realName = "测试";
        UserManager.getInstance().saveUserInfo(u);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        long limit = 1641600000L;
        // The token time is set 60000 ms inside the limit, and the pause/resume cycle runs the
        // main screen's check, which keeps the login.
        AppContext.getInstance().setProperty("user.token.time", "" + (DateTimeUtil.getNetworkTime() - limit + 60000));
        main.pause().resume();
        assertTrue(UserManager.getInstance().isLogin());

        // One millisecond past the limit, the same resume logs the user out and sends the LOGOUT
        // broadcast.
        AppContext.getInstance().setProperty("user.token.time", "" + (DateTimeUtil.getNetworkTime() - limit - 1));
        main.pause().resume();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.gn100.action.LOGOUT".equals(i.getAction())));
    }
}
