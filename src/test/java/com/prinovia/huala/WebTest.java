/*
 * Runs the in-app web pages and two main-screen tabs under Robolectric against the shared
 * StubServer. Each test opens an activity with an Intent, finds its WebView by R.id.webView, and
 * plays the page's part itself: it calls the WebViewClient callbacks and the "Android" JavaScript
 * interface directly. Results are read back from shadows (last loaded URL, toasts, the latest
 * dialog, started activities), from SpUtils preferences and from the server's member data.
 * TestSupport.reset runs before every test, and TestSupport.settle or waitFor lets queued and
 * background work finish before each assertion.
 */
package com.prinovia.huala;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.provider.MediaStore;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prinovia.huala.activities.MainActivity;
import com.prinovia.huala.activities.logreg.LoginActivity;
import com.prinovia.huala.activities.webview.WvArticleActivity;
import com.prinovia.huala.activities.webview.WvForShareImgActivity;
import com.prinovia.huala.activities.webview.WvForUrlActivity;
import com.prinovia.huala.fragment.HfFragment;
import com.prinovia.huala.fragment.XyFragment;
import com.prinovia.huala.utils.DeviceInfo;
import com.prinovia.huala.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;

import backend.StubServer;

import static com.prinovia.huala.TestSupport.data;
import static com.prinovia.huala.TestSupport.newPhone;
import static com.prinovia.huala.TestSupport.register;
import static com.prinovia.huala.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages (WvForUrl, WvForShareImg, WvArticle) and the Xy / Hf tabs. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * One server shared by every test through TestSupport. Page URLs are built on base, so they
     * are the pages that receive the token; the other.example URLs in the tests show a page that
     * does not.
     */
    private static final StubServer server = TestSupport.server;
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the same application as ctx. It records started activities, which the download
     * test reads through peekNextStartedActivity and getNextStartedActivity.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final String base = server.baseUrl();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    // ---- WvForUrlActivity ----

    @Test
    public void urlPageGetsTokenAndAnswersPageMessages() throws Exception {
        // The token returned by login is the one the page must receive through getToken after it
        // loads.
        String token = TestSupport.login("13800000001", "123456");
        WvForUrlActivity act = open(WvForUrlActivity.class, base + "h5/sign", "签到");
        WebView wv = webView(act);
        assertEquals(base + "h5/sign", shadowOf(wv).getLastLoadedUrl());
        assertEquals("签到", titleOf(act));
        // Only once the client hears that the page finished does the activity run getToken, so the
        // last loaded URL changes from the page URL to this javascript: call.
        pageLoaded(wv, base + "h5/sign");
        assertEquals("javascript:getToken('" + token + "','" + DeviceInfo.getDeviceId(act) + "','Android')",
                shadowOf(wv).getLastLoadedUrl());

        // The alert message shows the app's own dialog; okDialogText reads its tv_content text.
        js(wv, "{\"type\":\"alert\",\"info\":\"活动已结束\"}");
        assertEquals("活动已结束", okDialogText());

        js(wv, "{\"type\":\"login\"}");
        started(LoginActivity.class);

        js(wv, "{\"type\":\"updateToken\",\"token\":\"newtoken\"}");
        // An updateToken message with an empty token must not overwrite the stored one, so
        // "newtoken" from the previous line is still expected.
        js(wv, "{\"type\":\"updateToken\",\"token\":\"\"}");
        assertEquals("newtoken", SpUtils.getString(act, SpUtils.userInfoPrefName, "token"));

        // A page of another site gets no token, and its messages are ignored.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://other.example/page");
        // Once loading has moved to a page of another site, finishing that page injects nothing:
        // the last loaded URL stays that page, and its updateToken is ignored.
        pageLoaded(wv, "https://other.example/page");
        assertEquals("https://other.example/page", shadowOf(wv).getLastLoadedUrl());
        js(wv, "{\"type\":\"updateToken\",\"token\":\"othertoken\"}");
        assertEquals("newtoken", SpUtils.getString(act, SpUtils.userInfoPrefName, "token"));
    }

    @Test
    public void pagesBlockMixedContentAndCancelCertificateErrors() {
        // Both page activities must keep the same rules, so one loop checks them with no title
        // extra.
        for (Class<? extends Activity> cls : new Class[]{WvForUrlActivity.class, WvForShareImgActivity.class}) {
            WebView wv = webView(open(cls, base + "h5/sign", null));
            // SslErrorHandler has no public constructor, so Robolectric creates one; a null
            // SslError is enough, because only the cancel call is checked.
            SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
            shadowOf(wv).getWebViewClient().onReceivedSslError(wv, handler, null);
            assertTrue(shadowOf(handler).wasCancelCalled());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, wv.getSettings().getMixedContentMode());
        }
    }

    @Test
    public void urlPageSharesLinkForRewardAndImageWithout() throws Exception {
        // A newly registered phone, so the share reward below is the first one for this account.
        register(newPhone("136"));
        WvForUrlActivity act = open(WvForUrlActivity.class, base + "h5/share", "分享");
        WebView wv = webView(act);
        js(wv, "{\"type\":\"share\",\"info\":{\"title\":\"好物\",\"img\":\"" + base
                + "img/a.png\",\"des\":\"省钱\",\"url\":\"" + base + "h5/share\"}}");
        // The share board is an AlertDialog list. Choosing WeChat reports the share to the server,
        // and the reward toast arrives asynchronously, hence waitFor.
        pickShareTarget("微信");
        TestSupport.waitFor(() -> "任务完成，获得20金币".equals(ShadowToast.getTextOfLatestToast()));

        // Clears toasts so that the null check below sees only what sharing an image produces: no
        // reward toast.
        ShadowToast.reset();
        js(wv, "{\"type\":\"shareImg\",\"info\":\"" + base + "img/poster.png\"}");
        pickShareTarget("QQ");
        TestSupport.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void urlPageAlipayUnpaidFailsPaidSucceedsAndRefusals() throws Exception {
        register(newPhone("136"));
        WvForUrlActivity act = open(WvForUrlActivity.class, base + "h5/vip", null);
        WebView wv = webView(act);
        // Level 2 paid by Alipay ends in the failure dialog. Its OK button closes the whole page,
        // so the next checks open a new one.
        js(wv, "{\"type\":\"pay\",\"pay_type\":\"ali\",\"level_id\":\"2\"}");
        TestSupport.waitFor(() -> "支付失败".equals(okDialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(act.isFinishing());

        act = open(WvForUrlActivity.class, base + "h5/vip", null);
        wv = webView(act);
        js(wv, "{\"type\":\"pay\",\"pay_type\":\"wx\",\"level_id\":\"1\"}");
        TestSupport.waitFor(() -> "无需升级到该会员等级".equals(okDialogText()));
        // okDialogText returns null for a dialog that is not showing, so dismissing the refusal
        // makes the next waitFor wait for a fresh dialog.
        ShadowDialog.getLatestDialog().dismiss();
        js(wv, "{\"type\":\"pay\",\"pay_type\":\"ali\",\"level_id\":\"1\"}");
        TestSupport.waitFor(() -> "无需升级到该会员等级".equals(okDialogText()));
        ShadowDialog.getLatestDialog().dismiss();

        // The next PayTask reports this status, and the page shows its success dialog. The finally
        // block restores the default so later tests still see the unpaid path.
        PayTask.setResultStatus("9000");
        try {
            js(wv, "{\"type\":\"pay\",\"pay_type\":\"ali\",\"level_id\":\"3\"}");
            TestSupport.waitFor(() -> "支付成功".equals(okDialogText()));
        } finally {
            PayTask.setResultStatus(null);
        }
    }

    @Test
    public void urlPageWechatPayHandsOrderToWechat() throws Exception {
        register(newPhone("136"));
        WvForUrlActivity act = open(WvForUrlActivity.class, base + "h5/vip", null);
        js(webView(act), "{\"type\":\"pay\",\"pay_type\":\"wx\",\"level_id\":\"2\"}");
        // The order goes to the WeChat client, which this host lacks: its SDK turns the PayReq away, nothing shows.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed")));
        assertNull(okDialogText());
        assertFalse(act.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void urlPageScreenshotAndDownload() throws Exception {
        WvForUrlActivity act = open(WvForUrlActivity.class, base + "h5/poster", null);
        WebView wv = webView(act);
        js(wv, "{\"type\":\"screenshot\"}");
        // Exactly one file starting with Screen_img must appear in external storage, and the first
        // toast names its absolute path.
        File[] shots = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("Screen_img"));
        assertTrue(shots.length == 1 && shots[0].length() > 0);
        assertTrue(ShadowToast.showedToast("截图已保存到：" + shots[0].getAbsolutePath()));
        // showedToast checks every toast shown, while getTextOfLatestToast gives only the last;
        // the Alipay message therefore came after the screenshot toast.
        assertEquals("您的手机未安装支付宝！请先安装", ShadowToast.getTextOfLatestToast());

        // The gallery streams must be registered before the download starts, or the image bytes
        // written to MediaStore would not be captured.
        ByteArrayOutputStream gallery = gallery(act);
        shadowOf(wv).getDownloadListener().onDownloadStart(base + "img/poster.png", "ua",
                "attachment; filename=\"poster.png\"", "image/png", 68);
        // The download finishes off the main thread. The chooser is the last step, so its start
        // signals that the file and the gallery copy are both written.
        TestSupport.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).startsWith("content://media/"));
        // The file name comes from the Content-Disposition header given to onDownloadStart.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "poster.png");
        assertTrue(saved.length() > 0 && gallery.size() > 0);
    }

    // ---- WvForShareImgActivity ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareImgPageGetsIdsAndAnswersItsOwnPagesOnly() throws Exception {
        String token = register(newPhone("136"));
        // The goods detail for id 101 provides the page URL, the extend_url, that this activity
        // loads.
        String url = data("getGoodsDetail", "goods_id", "101", "token", token).optString("extend_url");
        Intent intent = new Intent(ctx, WvForShareImgActivity.class).putExtra("url", url).putExtra("good_id", "101");
        WvForShareImgActivity act = Robolectric.buildActivity(WvForShareImgActivity.class, intent).setup().get();
        WebView wv = webView(act);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        pageLoaded(wv, url);
        // transmitId carries the same three values as getToken plus the good_id extra as a fourth.
        assertEquals("javascript:transmitId('" + token + "','" + DeviceInfo.getDeviceId(act) + "','Android','101')",
                shadowOf(wv).getLastLoadedUrl());

        js(wv, "{\"type\":\"updateToken\",\"token\":\"tok2\"}");
        assertEquals("tok2", SpUtils.getString(act, SpUtils.userInfoPrefName, "token"));
        // Puts the registered token back, so that later server calls such as the share reward are
        // credited to this account.
        SpUtils.saveString(act, SpUtils.userInfoPrefName, "token", token);

        js(wv, "{\"type\":\"copyText\",\"info\":\"HL1001 好物\"}");
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HL1001 好物", String.valueOf(clip.getText()));

        ByteArrayOutputStream gallery = gallery(act);
        js(wv, "{\"type\":\"downLoadImg\",\"info\":\"" + base + "img/goods.png\"}");
        TestSupport.waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(gallery.size() > 0);
        // A relative image URL cannot be downloaded, so the page gets "保存失败！" instead of "保存成功！".
        js(wv, "{\"type\":\"downLoadImg\",\"info\":\"img/goods.png\"}");
        TestSupport.waitFor(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));

        js(wv, "{\"type\":\"shareImg\",\"info\":\"" + base + "img/goods.png\"}");
        pickShareTarget("微信朋友圈");
        TestSupport.waitFor(() -> "任务完成，获得10金币".equals(ShadowToast.getTextOfLatestToast()));

        // A page of another site gets no ids, and its messages are ignored.
        ShadowToast.reset();
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://other.example/page");
        pageLoaded(wv, "https://other.example/page");
        assertEquals("https://other.example/page", shadowOf(wv).getLastLoadedUrl());
        js(wv, "{\"type\":\"copyText\",\"info\":\"x\"}");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromAdvertGoesToMainOrLogin() {
        String url = base + "h5/advert";
        // Runs once with a logged-in phone and once after clearPhone: the back button of an advert
        // page leads to MainActivity in the first case and LoginActivity in the second.
        for (boolean phoneStored : new boolean[]{true, false}) {
            if (phoneStored) {
                TestSupport.login("13800000001", "123456");
            } else {
                SpUtils.clearPhone(ctx);
            }
            Intent intent = new Intent(ctx, WvForShareImgActivity.class)
                    .putExtra("type", "ads").putExtra("title", "详情").putExtra("url", url);
            WvForShareImgActivity act = Robolectric.buildActivity(WvForShareImgActivity.class, intent).setup().get();
            assertEquals("详情", titleOf(act));
            ((ViewGroup) act.findViewById(R.id.titleBar)).getChildAt(0).performClick();
            started(phoneStored ? MainActivity.class : LoginActivity.class);
            assertTrue(act.isFinishing());
        }
    }

    // ---- WvArticleActivity ----

    @Test
    public void articleShowsContentAndRewardsReadingHelpOnce() {
        String token = register(newPhone("136"));
        int gold = gold(token);
        WvArticleActivity act = article("1", "关于新手问题");
        WebView wv = webView(act);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("新手必读"));
        assertEquals("关于新手问题", titleOf(act));
        // Advances the main looper's clock by 8 seconds without real waiting, so the delayed
        // reading report fires and the reward follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        TestSupport.waitFor(() -> "任务完成，获得10金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(gold + 10, gold(token));
        // Scrolling to the end reports again; the server refuses the second time, silently.
        ShadowToast.reset();
        // Scrolling reports reading again. The server refuses the repeat for today, and no toast
        // and no extra gold follow.
        wv.scrollTo(0, 50);
        TestSupport.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(gold + 10, gold(token));
    }

    @Test
    public void scrollingToEndRewardsTooOtherArticlesNothingMissingOneSaysSo() {
        String token = register(newPhone("136"));
        int gold = gold(token);
        WvArticleActivity act = article("8", "隐私政策");
        // Article 8 gives nothing, either after 9 seconds or at the end of the scroll, so gold is
        // unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        webView(act).scrollTo(0, 50);
        TestSupport.settle();
        assertEquals(gold, gold(token));

        // Article 1 rewards at the end of the scroll too, without the timed wait.
        webView(article("1", "关于新手问题")).scrollTo(0, 50);
        TestSupport.waitFor(() -> "任务完成，获得10金币".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(gold + 10, gold(token));

        // An unknown a_id with no title ends in the "文章不存在" toast once the server replies.
        Robolectric.buildActivity(WvArticleActivity.class, new Intent(ctx, WvArticleActivity.class).putExtra("a_id", "99"))
                .setup();
        TestSupport.waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- Xy and Hf tabs ----

    @Test
    public void xyTabShowsStoredPageAndHfTabItsOwnView() {
        TestSupport.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity stores xysh_url from a server reply. Clicking the Xy tab before then would
        // leave its WebView without a URL.
        TestSupport.waitFor(() -> !SpUtils.getString(main, SpUtils.userInfoPrefName, "xysh_url").isEmpty());
        main.findViewById(R.id.tv_xy).performClick();
        TestSupport.settle();
        XyFragment xy = fragment(main, XyFragment.class);
        assertTrue(xy.isVisible());
        assertEquals(base + "h5/xysh", shadowOf((WebView) xy.getView().findViewById(R.id.webView)).getLastLoadedUrl());

        main.findViewById(R.id.tv_hf).performClick();
        TestSupport.settle();
        // Switching tabs hides the Xy fragment rather than removing it, so the same instance
        // reports isHidden.
        assertTrue(fragment(main, HfFragment.class).isVisible() && xy.isHidden());
        assertTrue(main.findViewById(R.id.tv_hf).isSelected() && !main.findViewById(R.id.tv_xy).isSelected());
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> cls, String url, String title) {
        Intent intent = new Intent(ctx, cls).putExtra("url", url);
        // The title extra is left out entirely for null, so the activity sees no extra rather than
        // a null value.
        if (title != null) {
            intent.putExtra("title", title);
        }
        T act = Robolectric.buildActivity(cls, intent).setup().get();
        // setup() runs the activity through create, start and resume; settle then lets its first
        // requests finish.
        TestSupport.settle();
        return act;
    }

    private static WebView webView(Activity act) {
        return (WebView) act.findViewById(R.id.webView);
    }

    private static String titleOf(Activity act) {
        // String.valueOf turns the CharSequence into a String so it can be compared by equals.
        return String.valueOf(((TextView) ((ViewGroup) act.findViewById(R.id.titleBar)).getChildAt(1))
                .getText());
    }

    /** Opens an article as the help centre does (a_id and title), once its content has been loaded into the page. */
    private WvArticleActivity article(String id, String title) {
        Intent intent = new Intent(ctx, WvArticleActivity.class).putExtra("a_id", id).putExtra("title", title);
        WvArticleActivity act = Robolectric.buildActivity(WvArticleActivity.class, intent).setup().get();
        // The article content comes from the server asynchronously. Returning before
        // loadDataWithBaseURL has run would leave nothing to check.
        TestSupport.waitFor(() -> shadowOf(webView(act)).getLastLoadDataWithBaseURL() != null);
        return act;
    }

    /** What the WebView does when a page has loaded: the client hears of its start and finish. */
    private static void pageLoaded(WebView wv, String url) {
        // Start before finish, in the order a WebView reports them, so code that acts on either
        // callback sees a normal page load.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
        TestSupport.settle();
    }

    /** Sends a message as the page does: Android.getInfoFromJs('[' + JSON.stringify(obj) + ']'). */
    private static void js(WebView wv, String json) throws Exception {
        // The object the activity added with addJavascriptInterface under the name "Android".
        Object bridge = shadowOf(wv).getJavascriptInterface("Android");
        Method m = bridge.getClass().getMethod("getInfoFromJs", String.class);
        // getMethod finds only public methods, but the bridge's class itself may not be public;
        // setAccessible lets invoke call it all the same.
        m.setAccessible(true);
        // The page wraps its message in brackets, so each JSON object is sent as a one-element
        // array.
        m.invoke(bridge, "[" + json + "]");
        TestSupport.settle();
    }

    private static String okDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or the latest one is dismissed; a dialog without
        // tv_content also gives null.
        TextView tv = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.tv_content);
        return tv == null ? null : tv.getText().toString();
    }

    private static void pickShareTarget(String name) {
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = board.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared by String.valueOf, so the list items' text must equal the name
            // shown on the board.
            if (name.equals(String.valueOf(list.getItemAtPosition(i)))) {
                shadowOf(board).clickOnItem(i);
                TestSupport.settle();
                return;
            }
        }
        // Fails the test when the board does not offer the target, instead of clicking nothing and
        // timing out later.
        throw new AssertionError("no share target " + name);
    }

    /** The phone's gallery (MediaStore), which this host lacks: what the next images inserted into it hold. */
    private static ByteArrayOutputStream gallery(Activity act) {
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // All three possible content URIs, ids 1 to 3, write into the same buffer. A non-empty
        // buffer therefore shows that at least one image was inserted, whichever id it got.
        for (int id = 1; id <= 3; id++) {
            shadowOf(act.getContentResolver()).registerOutputStream(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id), gallery);
        }
        return gallery;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Activity act, Class<T> cls) {
        // The first fragment of the requested class is returned; a missing one fails the test.
        for (Fragment f : act.getFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static int gold(String token) {
        // optInt also parses a numeric string and gives 0 when the field is absent.
        return data("member/getMemberInfo", "token", token).optInt("gold");
    }
}
