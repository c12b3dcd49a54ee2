/*
 * Tests the login entry points: password login from the "me" tab, SMS login that creates an
 * account for an unknown phone, a third-party login that fails to authorize, and binding a
 * third-party identity to a new phone. A new StandInServer is started before each test and stopped
 * after. Codes and stored user records are read back from it. Success is judged by UserManager's
 * login state, by the server's records and by a scan of the application's broadcasts.
 */
package com.qualatec.twschool.ui.mode_login_register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.R;
import com.qualatec.twschool.TestSupport;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.ui.BindRealNameActivity;
import com.qualatec.twschool.ui.CheckBindActivity;
import com.qualatec.twschool.ui.MainActivity;
import com.qualatec.twschool.ui.SettingNicknameActivity;
import com.qualatec.twschool.widget.dialog.SelectAllGradeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.qualatec.twschool.ui.mode_login_register.Screens.startNext;
import static com.qualatec.twschool.ui.mode_login_register.Screens.toast;
import static com.qualatec.twschool.ui.mode_login_register.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password login, SMS login, WeChat/QQ login and binding a third-party login to a phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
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
     * Scans every intent the application has broadcast so far and returns true on the first one
     * whose action matches; it returns false when there is none, and calling equals on the given
     * action keeps intents without an action from throwing.
     */
    private boolean broadcast(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) return true;
        }
        return false;
    }

    @Test
    public void passwordLoginFromMeTab() {
        // Starting from the main screen lets the test check that the "me" tab is still selected
        // after login returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_tab_3).performClick();
        LoginActivity login = startNext(LoginActivity.class);
        View page = login.userLoginFragment.getView();
        // A student number is accepted as the username; the server's account for "S10001" has uid
        // 10001, as asserted below.
        type(page, R.id.et_username, "S10001");
        type(page, R.id.et_sms_code_or_password, "123456");
        page.findViewById(R.id.btn_login).performClick();

        assertTrue(TestSupport.waitFor(login::isFinishing));
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(10001, UserManager.getInstance().getLoginUser().uid);
        assertEquals("张小明", UserManager.getInstance().getLoginUser().realName);
        // A successful login announces the user change with this broadcast action.
        assertTrue(broadcast("com.gn100.action.USER_CHANGE"));
        assertTrue(main.findViewById(R.id.rl_tab_3).isSelected());
    }

    @Test
    public void smsLoginMakesAccountForNewPhoneAndAsksName() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_sms_login).performClick();
        View page = login.smsLoginFragment.getView();
        type(page, R.id.et_username, "13700001234");
        page.findViewById(R.id.tv_obtain_sms_code).performClick();
        assertTrue(TestSupport.waitFor(() -> server.sentSmsCode("13700001234") != null));
        type(page, R.id.et_sms_code_or_password, server.sentSmsCode("13700001234"));
        page.findViewById(R.id.btn_login).performClick();

        // a new account has no grade yet: the grade prompt comes first
        assertTrue(TestSupport.waitFor(() -> gradeDialog(login) != null));
        // Confirms without choosing a grade, so the dialog's default selection is sent; the server
        // then stores grade "28".
        gradeDialog(login).getDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(TestSupport.waitFor(login::isFinishing));
        assertEquals("28", server.storedUser("13700001234").get("gradeId").getAsString());

        SettingNicknameActivity name = startNext(SettingNicknameActivity.class);
        // The default password is the last six digits of the phone: 13700001234 gives 001234.
        assertEquals("您的登录密码为手机号码后6位:001234",
                ((TextView) name.findViewById(R.id.tv_setting_name)).getText().toString());
        type(name.getWindow().getDecorView(), R.id.et_nickname, "王小二");
        name.findViewById(R.id.btn_ok).performClick();
        assertTrue(TestSupport.waitFor(name::isFinishing));
        assertEquals("设置成功", toast());
        assertEquals("王小二", server.storedUser("13700001234").get("realName").getAsString());
        assertEquals("王小二", UserManager.getInstance().getLoginUser().realName);
    }

    /**
     * Returns the grade dialog only once its Dialog exists, and null until then, so it can serve
     * directly as a waitFor condition.
     */
    private static SelectAllGradeDialog gradeDialog(LoginActivity login) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectAllGradeDialog && ((SelectAllGradeDialog) f).getDialog() != null) return (SelectAllGradeDialog) f;
        }
        return null;
    }

    @Test
    public void weChatAndQqStopWhereTheirStandInsStop() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = login.userLoginFragment.getView();
        // no WeChat app here: its entry is hidden
        assertEquals(View.GONE, page.findViewById(R.id.ll_wx_content).getVisibility());
        // The third-party authorization fails here, so the login screen stays open with an
        // authorization-failure toast and no user is logged in.
        page.findViewById(R.id.iv_qq_longin).performClick();
        assertTrue(TestSupport.waitFor(() -> toast().startsWith("授权失败")));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void bindingANewPhoneAsksRealNameThenLogsIn() {
        // These extras carry the third-party identity the binding screen needs: the openid, the
        // login type, the nickname it shows and an empty avatar URL.
        Bundle b = new Bundle();
        b.putString("openid", "wx-union-new");
        b.putString("type", "2");
        b.putString("screen_name", "微信昵称");
        b.putString("profile_image_url", "");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CheckBindActivity.class).putExtras(b)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CheckBindActivity bind = Robolectric.buildActivity(CheckBindActivity.class, start).setup().get();
        assertEquals("微信昵称", ((TextView) bind.findViewById(R.id.tv_qq_nickName)).getText().toString());
        View root = bind.getWindow().getDecorView();
        type(root, R.id.et_phone_number, "13600005678");
        bind.findViewById(R.id.tv_get_code).performClick();
        assertTrue(TestSupport.waitFor(() -> server.sentSmsCode("13600005678") != null));
        type(root, R.id.et_code, server.sentSmsCode("13600005678"));
        bind.findViewById(R.id.bt_bind).performClick();

        // A phone with no account leads to the real-name screen rather than straight to a login.
        assertTrue(TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        BindRealNameActivity realName = startNext(BindRealNameActivity.class);
        type(realName.getWindow().getDecorView(), R.id.et_real_name, "赵六");
        realName.findViewById(R.id.bt_bind).performClick();
        assertTrue(TestSupport.waitFor(realName::isFinishing));
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("赵六", server.storedUser("13600005678").get("realName").getAsString());
        // The third-party openid is recorded as the first partner entry on the new phone's
        // account.
        assertEquals("wx-union-new", server.storedUser("13600005678").getAsJsonArray("partners").get(0)
                .getAsJsonObject().get("openId").getAsString());
        assertTrue(broadcast("com.gn100.action.USER_CHANGE"));
    }
}
