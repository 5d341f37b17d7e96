/*
 * Backs the tests with helpers built around one backend started in a static block, with its base
 * URL published as a system property. call() turns key, value pairs into a parameter map for the
 * backend; login and register go through the backend and then store(), which writes the token and
 * phone into the app's preferences. The waiting helpers combine main-looper idling with real
 * sleeps, giving work that runs off the main thread time to reply, and they fail against real-time
 * deadlines rather than looper time. The view helpers read texts, visibility and adapter rows, and
 * more/refresh drive SmartRefreshLayout paging.
 */
package com.prinovia.huala;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.PasswordEncoder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.StubServer;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests: one stand-in backend for each Robolectric sandbox, the base-URL setting that points the
 * app at it, members made at the backend, waiting for replies on the main looper, and the small screen helpers several
 * test files use. Every test class reads {@link #server} in its first static field, so that the setting is made before
 * the app's ApiConstants first loads, and calls {@link #reset()} before each test.
 */
public final class TestSupport {
    /**
     * Set exactly once in the static block, so every test class in the same class loader shares
     * this server and its state.
     */
    public static final StubServer server;
    /**
     * Counter behind newPhone; it is never reset, so numbers stay unique for the life of the
     * backend in this loader.
     */
    private static int phones;

    static {
        server = StubServer.start(0);
        System.setProperty("huala.base_url", server.baseUrl());
    }

    private TestSupport() {
    }

    /** Calls the backend with the parameters given as key, value, key, value... */
    public static JSONObject call(String path, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Arguments are read in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key, and a repeated key keeps its later value.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return server.call(path, params);
    }

    /** The "data" object of the backend's reply. */
    public static JSONObject data(String path, String... keyValues) {
        // Returns null when the reply has no data object.
        return call(path, keyValues).optJSONObject("data");
    }

    /** The backend's seed data; a test that changes it puts it back. */
    public static JSONObject seed() throws ReflectiveOperationException {
        // Reaches private fields by reflection and returns the live object, so any change to it
        // applies to the backend at once.
        Field field = StubServer.class.getDeclaredField("state");
        field.setAccessible(true);
        Object state = field.get(server);
        field = state.getClass().getDeclaredField("seed");
        field.setAccessible(true);
        return (JSONObject) field.get(state);
    }

    /** A phone number not used before in this backend, under the calling test file's own prefix (e.g. "137"). */
    public static String newPhone(String prefix) {
        // The count is padded to eight digits; for example, prefix "134" on the first call gives
        // "13400000001".
        return prefix + String.format("%08d", ++phones);
    }

    /** Logs a member in at the backend and stores the token and phone as the login screen does; returns the token. */
    public static String login(String phone, String password) {
        // The password is encoded with the app's PasswordEncoder before it is sent.
        return store(phone, call("member/login", "phone", phone, "password", PasswordEncoder.encode(password)));
    }

    /** Signs a new phone up by SMS code at the backend and stores it as the login screens do; returns the token. */
    public static String register(String phone) {
        call("api/sendSms", "phone", phone, "type", "register");
        // The code is the one the backend last issued for this phone and the register type.
        return store(phone, call("member/login", "phone", phone, "code", server.lastSmsCode(phone, "register")));
    }

    private static String store(String phone, JSONObject reply) {
        // A reply without a data object throws NullPointerException here.
        String token = reply.optJSONObject("data").optString("token");
        Context ctx = RuntimeEnvironment.getApplication();
        SpUtils.saveString(ctx, SpUtils.userInfoPrefName, "token", token);
        SpUtils.saveString(ctx, SpUtils.userInfoPrefName, "phone", phone);
        // savePhone on its own is enough for the advert screen to lead to MainActivity, as the
        // video advert test shows.
        SpUtils.savePhone(ctx, phone);
        return token;
    }

    /** Allows clicks again: ButterKnife's debounce flag is static; a test ending right after a click leaves it off. */
    public static void reset() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so null stands for the instance.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (a reply has arrived and been shown), or fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is wall-clock time, not looper time, because replies arrive in real time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // idle runs only the tasks that are due now and never moves the looper's clock.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // The short real sleep gives replies from other threads time to be posted.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Runs the main thread's tasks singly for two seconds, the condition holding after each. */
    public static void keeps(Callable<Boolean> condition) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        try {
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
                // A zero next-task time means nothing is scheduled, so the loop waits in real time
                // instead of running a task.
                if (main.getNextScheduledTaskTime().isZero()) {
                    Thread.sleep(5);
                } else {
                    // Runs one task at a time so the condition is checked between every two tasks,
                    // not only after a batch.
                    main.runOneTask();
                }
                assertTrue(condition.call());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the pending requests finish and their replies run on the main thread. */
    public static void settle() {
        // Fifteen rounds of 20 ms give about 300 ms of real time, and the final idle runs whatever
        // came in during the last sleep.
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

    /** Runs the main looper's tasks due within the next ms milliseconds (timers, animations). */
    public static void idle(long ms) {
        // Unlike idle(), this moves the looper's clock forward, so delayed posts fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next started screen's Intent, checked to be for cls. */
    public static Intent started(Class<?> cls) {
        // Removes the intent from the queue, so two calls in a row check two different starts.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen is covered by another and comes back to the front. */
    public static void comeBack(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
    }

    /** A tap, then the main looper runs what it posted. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the visible TextViews under v, in layout order. */
    public static String texts(View v) {
        // A view that is invisible or gone hides its whole subtree; the texts are joined with no
        // separator.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Checks that the visible texts under root hold each of the parts. */
    public static void assertShows(View root, String... parts) {
        String shown = texts(root);
        for (String part : parts) {
            assertTrue(part, shown.contains(part));
        }
    }

    public static int vis(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The view the list's adapter makes for the row at position. */
    public static View item(AdapterView<?> list, int position) {
        // Passing a null convertView makes the adapter build a fresh row view.
        return list.getAdapter().getView(position, null, list);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static SmartRefreshLayout pull(Activity activity) {
        return (SmartRefreshLayout) activity.findViewById(R.id.smartRefresh);
    }

    /** Loads the next page until the list holds count rows ("没有更多数据了！" when it gains none). */
    public static void more(Activity activity, AdapterView<?> list, int count) {
        int before = list.getCount();
        ShadowToast.reset();
        // The assertion requires the layout to accept the load request.
        assertTrue(pull(activity).autoLoadmore());
        // Done when the count is reached and either rows were added or a toast was shown, which is
        // the only signal when no rows come back.
        waitFor(() -> list.getCount() == count && (count > before || ShadowToast.shownToastCount() > 0));
        // 600 ms lets the layout's finishing animation run before the caller goes on.
        idle(600);
        if (count == before) {
            assertEquals("没有更多数据了！", toast());
        }
    }

    public static void refresh(Activity activity, AdapterView<?> list, int count) {
        assertTrue(pull(activity).autoRefresh());
        // Waits only for the count; a refresh that returns the same number of rows ends the wait
        // at once.
        waitFor(() -> list.getCount() == count);
        idle(600);
    }
}
