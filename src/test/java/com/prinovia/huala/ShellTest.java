/*
 * Drives the app's shell screens under Robolectric against the backend that TestSupport starts. It
 * covers the splash update check and the permission path, the start advert as image and as video,
 * tab switching with the exit prompt, the timed box prompt, and the clipboard search offer. Each
 * test builds activities through Robolectric controllers, moves the main looper on with idleFor or
 * TestSupport.waitFor, and reads results from ShadowDialog's latest dialog and the application's
 * started-activity queue. The backend seed, shared preferences and the default time zone are
 * shared across tests, so tests that change them restore them in finally blocks or in restoreZone.
 */
package com.prinovia.huala;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinovia.huala.activities.FirstActivity;
import com.prinovia.huala.activities.MainActivity;
import com.prinovia.huala.activities.SplashActivity;
import com.prinovia.huala.activities.fl.GoodsListActivity;
import com.prinovia.huala.activities.home.ZwActivity;
import com.prinovia.huala.activities.logreg.LoginActivity;
import com.prinovia.huala.activities.webview.WvForShareImgActivity;
import com.prinovia.huala.fragment.FlFragment;
import com.prinovia.huala.fragment.MyFragment;
import com.prinovia.huala.fragment.SyFragment;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.loading.LoadingDialog;
import com.prinovia.huala.views.MyJCVideoPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import backend.StubServer;

import static com.prinovia.huala.TestSupport.data;
import static com.prinovia.huala.TestSupport.newPhone;
import static com.prinovia.huala.TestSupport.register;
import static com.prinovia.huala.TestSupport.started;
import static com.prinovia.huala.TestSupport.texts;
import static com.prinovia.huala.TestSupport.vis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Update check, start advert, the five tabs and Back, the timed box prompt, the clipboard search. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Most tests never read this field, but its initializer loads TestSupport first, which starts
     * the backend and sets the base URL before any app class is touched.
     */
    private static final StubServer server = TestSupport.server;
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Captured when JUnit builds the instance, once per test, so restoreZone always has the zone
     * that was in force before that test ran.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // Runs before every test so that a click at the end of the previous test cannot make this
        // test's first tap be ignored.
        TestSupport.reset();
    }

    @After
    public void restoreZone() {
        // The box-prompt test replaces the JVM-wide default zone, and every later test in the
        // sandbox would otherwise see a shifted local clock.
        TimeZone.setDefault(savedZone);
    }

    // ---- update check ----

    @Test
    public void updateCheckOffersLaterOrForcesQuit() throws Exception {
        // Granting storage up front means no permission request comes before the update check; the
        // denied path has its own test.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The installed version code is compared with the backend's version data: at 5 the dialog
        // offers a later button, and at 2 it shows a quit button instead.
        setVersionCode(5);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog optional = latestDialog();
        TextView later = optional.findViewById(R.id.tv_cancel);
        assertEquals("稍后再说", later.getText().toString());
        // The content list has three rows for the seeded version data.
        assertEquals(3, ((ListView) optional.findViewById(R.id.lv_content)).getAdapter().getCount());
        later.performClick();
        // The later button moves on to the advert screen.
        assertEquals(FirstActivity.class.getName(), nextStarted().getComponent().getClassName());

        setVersionCode(2);
        ActivityController<SplashActivity> forced = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = latestDialog();
        // Each check builds a fresh dialog, so a different instance proves that the second splash
        // showed its own dialog.
        assertNotSame(optional, dialog);
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.tv_cancel)).getText().toString());
        dialog.findViewById(R.id.tv_update).performClick();
        // The update button hands the download URL to a browser with ACTION_VIEW and does not
        // start an app screen.
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("download/app-1.0.6.apk"));
        // Back from the browser: the check runs again; "退出" closes the app.
        forced.pause().stop().restart().resume();
        Dialog again = latestDialog();
        assertNotSame(dialog, again);
        again.findViewById(R.id.tv_cancel).performClick();
        // Two seconds of looper time let any delayed step after the quit click run before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(forced.get().isFinishing());
        // The quit path starts nothing further, unlike the later path.
        assertNull(app.getNextStartedActivity());

        // A failed check shows its info and goes on.
        JSONObject seed = TestSupport.seed();
        // Blanking app_versions makes the backend's check fail; the old value is kept and put back
        // in finally because the seed is shared by every test in the sandbox.
        Object versions = seed.get("app_versions");
        seed.put("app_versions", "");
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertEquals(FirstActivity.class.getName(), nextStarted().getComponent().getClassName());
            // The failure is reported as a toast while the app still moves on to the advert
            // screen.
            assertTrue(TestSupport.toast().startsWith("服务器错误"));
        } finally {
            seed.put("app_versions", versions);
        }
    }

    @Test
    public void deniedStoragePermissionPointsToSettings() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Without a grant, the splash requests storage with request code 100 as it starts; the
        // results below are fed in directly using that same code.
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(100, perms, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = latestDialog();
        assertEquals("已禁用权限，请手动授予", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for the package named by the packname string resource.
        assertEquals("package:" + ctx.getString(R.string.packname), settings.getDataString());
        // Granted: the update check, then the advert screen.
        app.clearNextStartedActivities();
        splash.onRequestPermissionsResult(100, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FirstActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- start advert ----

    @Test
    public void advertCountsDownSkipsToLoginAndOpensOnTap() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TextView jump = (TextView) first.findViewById(R.id.tv_jump);
        // Waits until the advert has loaded and the countdown shows: a space, one digit from 1 to
        // 5, a space, the skip word, and a space.
        TestSupport.waitFor(() -> jump.getText().toString().matches(" [1-5] 跳过 "));
        // Trim, then take the first character; for example " 4 跳过 " gives "4" and therefore 4.
        int left = Integer.parseInt(jump.getText().toString().trim().substring(0, 1));
        // One second of looper time must lower the count by exactly one, for example from 4 to 3,
        // and must not yet leave the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(" " + (left - 1) + " 跳过 ", jump.getText().toString());
        assertNull(app.getNextStartedActivity());
        jump.performClick();
        // No phone stored: the login screen.
        started(LoginActivity.class);
        assertTrue(first.isFinishing());

        FirstActivity second = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TextView secondJump = (TextView) second.findViewById(R.id.tv_jump);
        TestSupport.waitFor(() -> secondJump.getText().toString().matches(" [1-5] 跳过 "));
        // Tapping the advert image opens WvForShareImgActivity with type, title and url extras,
        // and the advert screen finishes.
        second.findViewById(R.id.iv).performClick();
        Intent ad = app.getNextStartedActivity();
        assertEquals(WvForShareImgActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("ads", ad.getStringExtra("type"));
        assertEquals("详情", ad.getStringExtra("title"));
        assertTrue(ad.getStringExtra("url").endsWith("h5/advert"));
        assertTrue(second.isFinishing());
    }

    @Test
    public void advertCountdownGoesOnAfterHomeAndBack() {
        ActivityController<FirstActivity> first = Robolectric.buildActivity(FirstActivity.class).setup();
        TextView jump = (TextView) first.get().findViewById(R.id.tv_jump);
        TestSupport.waitFor(() -> jump.getText().toString().matches(" [1-5] 跳过 "));
        TestSupport.comeBack(first);
        // Six seconds is more than the longest count of 5, so reaching login shows that the
        // countdown survived stop and restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        started(LoginActivity.class);
    }

    @Test
    public void videoAdvertPlaysCountsDownAndOpensOnTap() throws Exception {
        // Takes the same reflective path as TestSupport.seed() to reach the live start_advert
        // object inside the shared seed.
        Field field = StubServer.class.getDeclaredField("state");
        field.setAccessible(true);
        Object state = field.get(server);
        field = state.getClass().getDeclaredField("seed");
        field.setAccessible(true);
        JSONObject advert = ((JSONObject) field.get(state)).getJSONObject("start_advert");
        String url = server.baseUrl() + advert.getString("video");
        // Registers media info for the video URL with a 2000 ms duration and 0 ms preparation
        // delay, so the shadow player can play it to its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Type video makes the advert screen use the player in place of the image; finally sets it
        // back to image for later tests.
        advert.put("type", "video");
        // With a stored phone, the end of the advert leads to MainActivity rather than the login
        // screen.
        SpUtils.savePhone(ctx, "13800000001");
        try {
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
            TextView jump = (TextView) first.findViewById(R.id.tv_jump);
            // The countdown starts once the video plays; the 2 s video ends first and leads on.
            TestSupport.waitFor(() -> jump.getText().toString().matches(" [1-5] 跳过 "));
            assertEquals(View.GONE, vis(first, R.id.iv));
            assertEquals(View.VISIBLE, vis(first, R.id.videoplayer));
            // 2.5 s of looper time carries the player past the end of the 2 s video.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            TestSupport.settle();
            started(MainActivity.class);
            assertTrue(first.isFinishing());

            FirstActivity second = Robolectric.buildActivity(FirstActivity.class).setup().get();
            MyJCVideoPlayer player = (MyJCVideoPlayer) second.findViewById(R.id.videoplayer);
            TextView secondJump = (TextView) second.findViewById(R.id.tv_jump);
            TestSupport.waitFor(() -> secondJump.getText().toString().matches(" [1-5] 跳过 "));
            // The tap goes to the player's texture container, which opens the same advert page the
            // image does.
            player.textureViewContainer.performClick();
            Intent ad = app.getNextStartedActivity();
            assertEquals(WvForShareImgActivity.class.getName(), ad.getComponent().getClassName());
            assertEquals("ads", ad.getStringExtra("type"));
            assertTrue(ad.getStringExtra("url").endsWith("h5/advert"));
        } finally {
            advert.put("type", "image");
        }
    }

    // ---- tabs and Back ----

    @Test
    public void tabsSwitchByHideAndShowAndBackAsksBeforeExit() {
        TestSupport.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        // Tab fragments are looked up by class in the activity's FragmentManager, not by tag.
        Fragment home = fragment(main, SyFragment.class);
        tap(main, R.id.tv_fl);
        Fragment categories = fragment(main, FlFragment.class);
        // Switching tabs hides the old fragment and shows the new one; the old fragment stays
        // attached.
        assertTrue(home.isHidden());
        assertTrue(categories.isVisible());
        assertTrue(main.findViewById(R.id.tv_fl).isSelected());
        assertFalse(main.findViewById(R.id.tv_shouye).isSelected());
        tap(main, R.id.tv_my);
        Fragment my = fragment(main, MyFragment.class);
        // The my tab fills in the member's phone from a reply, so the test waits for it to arrive.
        TestSupport.waitFor(() -> texts(my.getView()).contains("13800000001"));
        assertTrue(categories.isHidden());
        tap(main, R.id.tv_shouye);
        assertTrue(my.isHidden());
        assertTrue(home.isVisible());
        // Going back to home returns the same SyFragment, and the manager holds exactly three
        // fragments, so each tab is added once and afterwards only hidden or shown.
        assertSame(home, fragment(main, SyFragment.class));
        assertEquals(3, main.getFragmentManager().getFragments().size());

        // Back sent as a key-down through dispatchKeyEvent opens a confirm dialog instead of
        // finishing at once.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = latestDialog();
        assertEquals("确认退出吗？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        latestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(main.isFinishing());
        // Confirming both finishes the activity and kills the process; ShadowProcess records the
        // kill rather than ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // ---- timed box prompt ----

    @Test
    public void boxPromptInTimeSlotOpensForCoins() throws Exception {
        // A zone in which it is now 07:15, inside the first box time slot (07:00-07:30).
        long now = System.currentTimeMillis();
        // Minutes since the epoch, modulo 1440, give the current minute of the UTC day.
        long minute = (now / 60000) % 1440;
        // Minutes to add so that local time reads 07:15 (435); the double modulo keeps the result
        // in 0..1439. Example: at UTC 20:00, minute 1200, 435 - 1200 = -765, and (-765 % 1440 +
        // 1440) % 1440 = 675.
        long shift = ((7 * 60 + 15 - minute) % 1440 + 1440) % 1440;
        // Shifts over 720 become negative so the offset stays within twelve hours, for example 900
        // becomes -540; minutes times 60000 gives the raw offset in milliseconds.
        TimeZone.setDefault(new SimpleTimeZone((int) ((shift > 720 ? shift - 1440 : shift) * 60000), "slot"));
        // A newly registered member has opened no box yet, so the backend allows one.
        String token = register(newPhone("134"));
        int gold = gold(token);
        // ZwActivity runs the 40 s box timer whose tick raises the prompt.
        ActivityController<ZwActivity> screen = Robolectric.buildActivity(ZwActivity.class).setup();
        Dialog prompt = boxPromptAfterTick();
        assertEquals("开宝箱得金币！", ((TextView) prompt.findViewById(R.id.tv)).getText().toString());
        // The coin line stays hidden until the box has been opened.
        assertEquals(View.GONE, prompt.findViewById(R.id.tv_getCoin).getVisibility());
        // Showing the prompt writes a non-zero, non-empty slot mark under bx_record1.
        String record = SpUtils.getString(ctx, SpUtils.userInfoPrefName, "bx_record1");
        assertFalse("0".equals(record) || record.isEmpty());
        // Left alone, it closes itself after 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(prompt.isShowing());

        // Resetting the mark to "0" lets the next tick prompt again within the same slot.
        clearBoxRecord();
        Dialog second = boxPromptAfterTick();
        assertNotSame(prompt, second);
        second.findViewById(R.id.iv_openBx).performClick();
        TextView coins = second.findViewById(R.id.tv_getCoin);
        TestSupport.waitFor(() -> coins.getVisibility() == View.VISIBLE);
        // The coin text must equal the gold gained at the backend; for example a rise from 100 to
        // 130 reads as 30 followed by the coin suffix.
        assertEquals((gold(token) - gold) + "金币", coins.getText().toString());
        assertTrue(gold(token) > gold);
        assertEquals("恭喜您开宝箱获得", ((TextView) second.findViewById(R.id.tv)).getText().toString());
        second.findViewById(R.id.iv_delete).performClick();
        assertFalse(second.isShowing());

        // Already opened today: the server refuses and no prompt shows, but the slot is marked as asked.
        clearBoxRecord();
        // The next tick asks again; the refusal still rewrites the mark, and the latest dialog
        // stays the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        TestSupport.waitFor(() -> !"0".equals(SpUtils.getString(ctx, SpUtils.userInfoPrefName, "bx_record1")));
        TestSupport.settle();
        assertSame(second, ShadowDialog.getLatestDialog());
        assertFalse(screen.get().isFinishing());

        // Another member's prompt: the screen closes while it shows, and the open reply comes after.
        String other = register(newPhone("134"));
        int otherGold = gold(other);
        clearBoxRecord();
        boxPromptAfterTick().findViewById(R.id.iv_openBx).performClick();
        // The screen is destroyed before the open reply arrives; the waits below require the
        // backend to credit the gold and the late reply to run without failing.
        screen.pause().stop().destroy();
        TestSupport.waitFor(() -> gold(other) > otherGold);
        TestSupport.settle();
    }

    // ---- clipboard search ----

    @Test
    public void copiedTextOffersGoodsSearch() {
        TestSupport.login("13800000001", "123456");
        ActivityController<ZwActivity> screen = Robolectric.buildActivity(ZwActivity.class).setup();
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // Setting the primary clip while ZwActivity is resumed raises the offer, which shows the
        // text with its surrounding spaces trimmed.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, " 连衣裙 "));
        Dialog offer = latestDialog();
        assertEquals("连衣裙", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        offer.findViewById(R.id.tv_ok).performClick();
        // Accepting the offer replaces the clip with empty text.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent search = app.getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("连衣裙", search.getStringExtra("keyword"));
        assertEquals("show_jump_goodlist", search.getStringExtra(ApiConstants.GOODLIST_JUMP_TYPE_KEY));
        // Stops the offering screen as if the listing now covered it.
        screen.pause().stop();
        // Built with the captured intent, so the keyword and jump-type extras reach
        // GoodsListActivity.
        ActivityController<GoodsListActivity> listing = Robolectric.buildActivity(GoodsListActivity.class, search).setup();
        Activity list = listing.get();
        // The listing is filtered by keyword: a matching product title appears and a non-matching
        // one does not.
        TestSupport.waitFor(() -> texts(list.getWindow().getDecorView()).contains("法式碎花连衣裙收腰显瘦"));
        assertFalse(texts(list.getWindow().getDecorView()).contains("硅胶手机壳"));
        listing.pause().stop().destroy();
        screen.restart().resume();

        // The close icon only clears the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "耳机"));
        Dialog closed = latestDialog();
        assertNotSame(offer, closed);
        closed.findViewById(R.id.iv_delete).performClick();
        assertFalse(closed.isShowing());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(app.getNextStartedActivity());

        // A stopped screen and the login screen offer nothing.
        screen.pause().stop();
        Robolectric.buildActivity(LoginActivity.class).setup();
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "手机壳"));
        TestSupport.settle();
        assertSame(closed, ShadowDialog.getLatestDialog());
    }

    // ---- helpers ----

    private void setVersionCode(int code) {
        // Changes the version code on the shadow package manager's own PackageInfo, which is what
        // the app reads back for this package.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionCode = code;
    }

    /** The next started activity, idling the looper (animations included) until there is one. */
    private Intent nextStarted() {
        // Each round moves the looper 200 ms forward so that delayed posts and animations can
        // fire; waitFor on its own runs only tasks that are already due.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return app.peekNextStartedActivity() != null;
        });
        // peek leaves the intent queued, and get removes it, so the next call sees the activity
        // started after this one.
        return app.getNextStartedActivity();
    }

    /** The latest dialog once it shows (not the request spinner). */
    private static Dialog latestDialog() {
        TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The request spinner can be the latest dialog while a reply is pending, so
            // LoadingDialog does not count.
            return d != null && d.isShowing() && !(d instanceof LoadingDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the 40 s box timer fire and returns the prompt it opens. */
    private static Dialog boxPromptAfterTick() {
        // Compared by identity, so any new dialog ends the wait; latestDialog then waits until
        // that dialog is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return latestDialog();
    }

    private void clearBoxRecord() {
        SpUtils.saveString(ctx, SpUtils.userInfoPrefName, "bx_record1", "0");
    }

    private static int gold(String token) {
        // Reads gold straight from the backend; a missing or non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(data("member/getMemberInfo", "token", token).optString("gold"));
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // settle lets the requests the tapped tab starts finish and show their replies.
        TestSupport.settle();
    }

    private static Fragment fragment(Activity a, Class<?> type) {
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Thrown as AssertionError so that a missing fragment fails the test like any other
        // assertion.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
