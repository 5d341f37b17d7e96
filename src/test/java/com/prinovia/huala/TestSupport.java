package com.prinovia.huala;

import android.content.Context;
import android.os.Looper;

import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.PasswordEncoder;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests: one stand-in backend for the whole run, the base-URL setting that points the app at it,
 * and waiting for replies on the main looper.
 */
public final class TestSupport {
    public static final StubServer server;

    static {
        server = StubServer.start(0);
        System.setProperty("huala.base_url", server.baseUrl());
    }

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (a reply has arrived and been shown), or fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets the pending requests finish and their replies run on the main thread. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a member in at the backend and stores the token and phone as the login screen does; returns the token. */
    public static String login(String phone, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", PasswordEncoder.encode(password));
        String token = server.call("member/login", params).optJSONObject("data").optString("token");
        Context ctx = RuntimeEnvironment.getApplication();
        SpUtils.saveString(ctx, SpUtils.userInfoPrefName, "token", token);
        SpUtils.saveString(ctx, SpUtils.userInfoPrefName, "phone", phone);
        SpUtils.savePhone(ctx, phone);
        return token;
    }
}
