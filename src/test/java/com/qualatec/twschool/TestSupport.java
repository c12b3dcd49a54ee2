package com.qualatec.twschool;

import com.qualatec.standin.StandInServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** Shared by the tests: the backend stand-in, and a bounded wait for network results on the paused main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("twschool.api.url", server.url());
        return server;
    }

    public static void stopServer(StandInServer server) throws Exception {
        if (server != null) {
            server.shutdown();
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
