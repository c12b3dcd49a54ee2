package com.qualatec.twschool;

import com.qualatec.standin.StandInServer;
import com.qualatec.twschool.api.retrofit.RestCreator;
import com.qualatec.twschool.bean.LoginResult;
import com.qualatec.twschool.ui.mode_login_register.http_action.UserLoginHttpAction;
import com.qualatec.twschool.api.retrofit.persistentcookiejar.ClearableCookieJar;
import com.qualatec.twschool.util.ToastUtil;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Shared by the tests: the backend stand-in, and a bounded wait for network results on the paused main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts a fresh stand-in after forgetting what earlier tests left in the app's static state. */
    public static StandInServer startServer() throws Exception {
        reset();
        StandInServer server = StandInServer.start(0);
        System.setProperty("twschool.api.url", server.url());
        return server;
    }

    /**
     * Robolectric gives each test a new Application and empty preferences, but static fields live on in the sandbox:
     * the singletons that cache the user (login flag, uid) or the first test's Context are dropped, so the next
     * getInstance() builds them from this test's state, the toast repeat filter forgets its last text, the shared
     * OkHttp client drops the session cookies of earlier stand-ins, and no location fix is configured.
     */
    public static void reset() throws Exception {
        setStatic(UserManager.class, "instance", null);
        setStatic(ReceiveMessageManger.class, "instance", null);
        setStatic(GetNewMessageNumManger.class, "instance", null);
        clearToasts();
        ((ClearableCookieJar) RestCreator.getOkHttpClient().cookieJar()).clear();
        System.clearProperty("twschool.location");
    }

    /** Forgets the toasts shown so far, and the text ToastUtil would skip as a repeat within 2 s. */
    public static void clearToasts() {
        ShadowToast.reset();
        try {
            setStatic(ToastUtil.class, "lastMessage", "");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Lets calls still under way answer within this test (not on the next test's main looper), then stops the stand-in. */
    public static void stopServer(StandInServer server) throws Exception {
        for (int i = 0; i < 100 && !callsDone(); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        if (server != null) {
            server.shutdown();
        }
    }

    /** Whether no call of the app's HTTP client is under way (their answers are then posted to the main looper). */
    public static boolean callsDone() {
        return RestCreator.getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    /** Logs in through the app's own login call and waits until the user is stored. */
    public static void logIn(String phone, String password) {
        new UserLoginHttpAction() {
            @Override
            protected void loginSuccess(LoginResult loginResult) {
            }
        }.requestHttp(phone, password);
        if (!waitFor(() -> UserManager.getInstance().isLogin())) {
            throw new AssertionError("not logged in as " + phone);
        }
    }

    /** Idles the main looper every 50 ms until the condition holds (at most 10 s); returns whether it did. */
    public static boolean waitFor(Callable<Boolean> condition) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(50);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        return false;
    }
}
