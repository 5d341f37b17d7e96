/*
 * Walks the normal start with a stored login: the splash with storage granted, the advert screen,
 * and then the main screen. Robolectric does not launch started activities, so each intent is
 * taken from the application's queue with started(), which checks its class, and is built by hand.
 * The main screen's shown texts are gathered, printed and checked for the home tab and a seeded
 * product.
 */
package com.prinovia.huala;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinovia.huala.activities.FirstActivity;
import com.prinovia.huala.activities.MainActivity;
import com.prinovia.huala.activities.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import backend.StubServer;

import static com.prinovia.huala.TestSupport.started;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher, advert, main screen. Also the README's start command, which prints what the main screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Reading this field loads TestSupport, which starts the backend and sets the base URL before
     * any app class loads.
     */
    private static final StubServer server = TestSupport.server;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void launcherLeadsThroughAdvertToMain() {
        TestSupport.login("13800000001", "123456");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted so the splash goes straight to the update check with no permission dialog.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idles in 200 ms steps until the splash has queued its next screen.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return app.peekNextStartedActivity() != null;
        });
        Robolectric.buildActivity(FirstActivity.class, started(FirstActivity.class)).setup();
        TestSupport.settle();
        // Six seconds run the advert countdown of at most 5 to its end, which with a stored login
        // starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Activity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        TestSupport.settle();
        StringBuilder shown = new StringBuilder();
        collectTexts(main.getWindow().getDecorView(), shown);
        System.out.println("Main screen shows:" + shown);
        assertTrue(shown.toString().contains("[首页]"));
        assertTrue(shown.toString().contains("[纯棉短袖T恤女宽松百搭]"));
    }

    /**
     * Unlike TestSupport.texts, this uses isShown, which also requires every ancestor to be
     * visible, and wraps each non-empty text in brackets so that assertions can match a whole text
     * such as the home tab label.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
