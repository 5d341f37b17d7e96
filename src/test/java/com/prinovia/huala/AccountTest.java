/*
 * Drives the account screens under Robolectric against a StubServer. Each test starts an Activity,
 * types and clicks through the TestSupport helpers, and checks toasts, dialogs, stored preferences
 * and the next Activity started. Screens are followed by taking the started Intent from
 * ShadowApplication and, when needed, building that Activity from it. Many checks also call the
 * backend directly, with the stored token or an encoded password, to confirm what the screens did.
 */
package com.prinovia.huala;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.prinovia.huala.activities.MainActivity;
import com.prinovia.huala.activities.logreg.BindPhoneActivity;
import com.prinovia.huala.activities.logreg.FgtPwdActivity;
import com.prinovia.huala.activities.logreg.LoginActivity;
import com.prinovia.huala.activities.logreg.MsgLogActivity;
import com.prinovia.huala.activities.logreg.RegActivity;
import com.prinovia.huala.activities.logreg.YzmActivity;
import com.prinovia.huala.activities.logreg.YzmForRegActivity;
import com.prinovia.huala.activities.my.setting.SettingActivity;
import com.prinovia.huala.activities.my.setting.addressManager.AddAddressActivity;
import com.prinovia.huala.activities.my.setting.addressManager.AddressActivity;
import com.prinovia.huala.activities.my.setting.changePhone.ChangePhone2Activity;
import com.prinovia.huala.activities.my.setting.changePhone.ChangePhoneActivity;
import com.prinovia.huala.activities.my.setting.loginPwd.ModifyLogPwdActivity;
import com.prinovia.huala.activities.my.setting.loginPwd.SetLogPwdActivity;
import com.prinovia.huala.activities.my.setting.payPwd.ModifyPayPwdActivity;
import com.prinovia.huala.activities.my.setting.payPwd.SetPayPwdActivity;
import com.prinovia.huala.activities.webview.WvArticleActivity;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.PasswordEncoder;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.StubServer;

import static com.prinovia.huala.TestSupport.call;
import static com.prinovia.huala.TestSupport.click;
import static com.prinovia.huala.TestSupport.data;
import static com.prinovia.huala.TestSupport.register;
import static com.prinovia.huala.TestSupport.text;
import static com.prinovia.huala.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in (password, SMS, WeChat), registering, resetting the password, settings, stub screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A single server, taken from TestSupport and shared by every test in the class.
     */
    private static final StubServer server = TestSupport.server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        TestSupport.reset();
        shadowApp = shadowOf(app);
        // Granted up front, so code that checks this permission finds it held.
        shadowApp.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void passwordLoginOpensMain() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Each click with a required field still empty is refused with a toast; the phone is
        // checked before the password.
        click(login, R.id.btn_login);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000003");
        click(login, R.id.btn_login);
        assertEquals("请输入登录密码！", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        // With false, follow only checks that MainActivity was started and does not build it.
        follow(MainActivity.class, false);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000003", pref("phone"));
        // The stored token is checked against the backend itself, and the test expects code 0000
        // for it.
        assertEquals("0000", call("member/getMemberInfo", "token", pref("token")).optString("code"));
        assertEquals("13800000003", SpUtils.getPhone(app));
    }

    @Test
    public void passwordLoginRefusals() {
        loginWith("13800000001", "wrong1");
        // A refused login stores no token; pref returns an empty string for a missing key.
        waitDialog("密码错误");
        assertEquals("", pref("token"));

        loginWith("13800000002", "123456");
        // This member has no login password, so the screen offers SMS login instead, and the
        // dialog's OK button leads to MsgLogActivity.
        waitDialog("该账号还未设置登录密码，是否使用短信验证码登录？");
        TextView ok = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok);
        assertEquals("短信登录", ok.getText().toString());
        ok.performClick();
        follow(MsgLogActivity.class, false);
    }

    @Test
    public void smsLoginThroughCodeScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_msgLogin);
        MsgLogActivity msg = follow(MsgLogActivity.class, true);
        click(msg, R.id.btn_next);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(msg, R.id.et_phone, "13800000003");
        click(msg, R.id.btn_next);
        YzmForRegActivity yzm = follow(YzmForRegActivity.class, true);
        assertEquals("验证码已发送至 13800000003", text(yzm, R.id.tv_title));
        waitToast("验证码已发送");
        TextView send = yzm.findViewById(R.id.tv_sendMsg);
        assertTrue(send.getText().toString().endsWith("秒重新发送"));
        // The code as the stub server recorded it for this phone under "register".
        String code = server.lastSmsCode("13800000003", "register");

        // A tap during the countdown sends nothing; after it, a tap sends a new code.
        int toasts = ShadowToast.shownToastCount();
        click(yzm, R.id.tv_sendMsg);
        TestSupport.settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Idling the main looper for 61 seconds runs every pending countdown tick, after which the
        // label is back to its idle text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送短信验证码", send.getText().toString());
        click(yzm, R.id.tv_sendMsg);
        // toasts is effectively final, as the lambda requires. One more toast means the second
        // send went through.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        String newCode = server.lastSmsCode("13800000003", "register");

        // The replaced code and a wrong one are refused; the new one logs in.
        enterCode(yzm, code.equals(newCode) ? wrong(code) : code);
        waitDialog("验证码错误或已失效");
        enterCode(yzm, newCode);
        follow(MainActivity.class, false);
        assertEquals("13800000003", pref("phone"));
        assertEquals("0000", call("member/getMemberInfo", "token", pref("token")).optString("code"));
    }

    @Test
    public void registerNewPhone() {
        String phone = "13900000011";
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.btn_reg);
        RegActivity reg = follow(RegActivity.class, true);
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.btn_next);
        YzmForRegActivity yzm = follow(YzmForRegActivity.class, true);
        waitToast("验证码已发送");
        enterCode(yzm, server.lastSmsCode(phone, "register"));
        follow(MainActivity.class, false);
        JSONObject info = data("member/getMemberInfo", "token", pref("token"));
        assertEquals(phone, info.optString("phone"));
        // A member made by SMS sign-up has no password, which getMemberInfo reports as "0".
        assertEquals("0", info.optString("password"));
    }

    @Test
    public void wechatLoginBindsPhoneThenLogsInDirectly() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.rl_wx);
        // Without the WeChat package installed, the button only shows a toast.
        assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        // Installs the package in the shadow package manager, so the second tap gets past the
        // installed check.
        shadowOf(app.getPackageManager()).installPackage(wx);
        Map<String, String> user = new HashMap<>();
        user.put("openid", "open-acc-12");
        user.put("unionid", "union-acc-12");
        user.put("name", "微信用户");
        user.put("iconurl", "http://127.0.0.1/a.png");
        // The platform user returned for the WeChat login. The finally block clears it, so later
        // tests start without one.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, user);
        try {
            click(login, R.id.rl_wx);
            BindPhoneActivity bind = follow(BindPhoneActivity.class, true);
            assertEquals("union-acc-12", bind.getIntent().getStringExtra("unionid"));
            click(bind, R.id.tv_sendyzm);
            assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
            type(bind, R.id.et_phone, "13900000012");
            click(bind, R.id.tv_sendyzm);
            waitToast("验证码已发送");
            assertTrue(text(bind, R.id.tv_sendyzm).endsWith("s后重试"));
            click(bind, R.id.btn_login);
            assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
            String code = server.lastSmsCode("13900000012", "bindPhone");
            // wrong(code) differs from the sent code in its last digit only.
            type(bind, R.id.et_yzm, wrong(code));
            click(bind, R.id.btn_login);
            waitToast("验证码错误或已失效");
            type(bind, R.id.et_yzm, code);
            click(bind, R.id.btn_login);
            follow(MainActivity.class, false);
            JSONObject info = data("member/getMemberInfo", "token", pref("token"));
            assertEquals("13900000012", info.optString("phone"));
            assertEquals("微信用户", info.optString("name"));

            // The bound account now logs in at once.
            SpUtils.clearPrefs(app, SpUtils.userInfoPrefName);
            login = Robolectric.setupActivity(LoginActivity.class);
            click(login, R.id.rl_wx);
            follow(MainActivity.class, false);
            assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
            assertEquals("13900000012", pref("phone"));
        } finally {
            UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, null);
        }
    }

    @Test
    public void forgotPasswordThenLoginWithNewOne() {
        String phone = "13900000013";
        newMember(phone, "111111");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.tv_fgtPwd);
        FgtPwdActivity fgt = follow(FgtPwdActivity.class, true);
        click(fgt, R.id.btn_next);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        // An unregistered number still moves on: FgtPwdActivity finishes and YzmActivity starts,
        // and only then is the send refused with a toast.
        type(fgt, R.id.et_phone, "13900000019");
        click(fgt, R.id.btn_next);
        assertTrue(fgt.isFinishing());
        follow(YzmActivity.class, true);
        waitToast("该手机号还未注册");

        // A fresh FgtPwdActivity is needed, since the first one finished.
        fgt = Robolectric.setupActivity(FgtPwdActivity.class);
        type(fgt, R.id.et_phone, phone);
        click(fgt, R.id.btn_next);
        YzmActivity yzm = follow(YzmActivity.class, true);
        waitToast("验证码已发送");
        String code = server.lastSmsCode(phone, "forgot");
        enterCode(yzm, wrong(code));
        waitDialog("验证码错误或已失效");
        enterCode(yzm, code);
        SetLogPwdActivity set = follow(SetLogPwdActivity.class, true);
        assertEquals(phone, set.getIntent().getStringExtra("phone"));
        click(set, R.id.btn_next);
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_newPwd, "abc123");
        click(set, R.id.btn_next);
        waitDialog("设置成功,请重新登录！");
        // Confirming the success dialog leads back to LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        follow(LoginActivity.class, false);

        // The old password is refused and the new one accepted, both through the login screen.
        loginWith(phone, "111111");
        waitDialog("密码错误");
        loginWith(phone, "abc123");
        follow(MainActivity.class, false);
    }

    // Change the password (old one checked first)
    @Test
    public void settingsChangeLoginPassword() {
        String phone = "13900000014";
        settings(phone, "111111");
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        ListView list = setting.findViewById(R.id.lv_set);
        // Row 0 of the settings list is the login-password entry. With a password set, it opens
        // ModifyLogPwdActivity.
        assertEquals("登录密码", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        ModifyLogPwdActivity modify = follow(ModifyLogPwdActivity.class, true);
        click(modify, R.id.btn_next);
        assertEquals("请输入原始密码！", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_oldPwd, "222222");
        click(modify, R.id.btn_next);
        waitDialog("原密码错误");
        type(modify, R.id.et_oldPwd, "111111");
        click(modify, R.id.btn_next);
        SetLogPwdActivity set = follow(SetLogPwdActivity.class, true);
        // The modify screen finishes once the new-password screen starts.
        assertTrue(modify.isFinishing());
        type(set, R.id.et_newPwd, "333333");
        click(set, R.id.btn_next);
        waitDialog("设置成功,请重新登录！");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        follow(LoginActivity.class, false);
        assertEquals("", pref("token"));
        // The login call sends the encoded password, the same value the screens send, so a success
        // code shows the new password took effect at the backend.
        assertEquals("0000", call("member/login", "phone", phone, "password", PasswordEncoder.encode("333333"))
                .optString("code"));
    }

    // No password yet: logout refused, one is set instead
    @Test
    public void settingsWithoutPasswordSetsOneBeforeLogout() {
        String phone = "13900000015";
        settings(phone, null);
        // With no password set, the stored flag is "0", and with that flag row 0 opens
        // SetLogPwdActivity instead of the modify screen.
        assertEquals("0", pref("password"));
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        ListView list = setting.findViewById(R.id.lv_set);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // follow consumes this Intent, so the next follow sees only the one started from the
        // dialog.
        follow(SetLogPwdActivity.class, false);
        click(setting, R.id.tv_logOut);
        assertEquals("请先设置密码后退出！", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        SetLogPwdActivity set = follow(SetLogPwdActivity.class, true);
        type(set, R.id.et_newPwd, "444444");
        click(set, R.id.btn_next);
        waitDialog("设置成功,请重新登录！");
        String token = pref("token");
        // The backend flag turns to "1" once the password is set.
        assertEquals("1", data("member/getMemberInfo", "token", token).optString("password"));
    }

    // Privacy article, log out
    @Test
    public void settingsPrivacyAndLogout() {
        settings("13900000016", "555555");
        String token = pref("token");
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        ListView list = setting.findViewById(R.id.lv_set);
        // Row 1 opens the privacy article, identified by a_id "8".
        list.performItemClick(list.getChildAt(1), 1, 1);
        WvArticleActivity article = follow(WvArticleActivity.class, true);
        assertEquals("8", article.getIntent().getStringExtra("a_id"));
        assertEquals("隐私政策", article.getIntent().getStringExtra("title"));
        WebView web = article.findViewById(R.id.webView);
        // The article body is loaded with loadDataWithBaseURL after the request returns; the test
        // waits until the shadow WebView has recorded that call.
        TestSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("隐私政策"));

        click(setting, R.id.tv_logOut);
        assertEquals("确定要退出该账号吗？", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_cancel).performClick();
        TestSupport.settle();
        // Cancel starts no screen.
        assertNull(shadowApp.peekNextStartedActivity());
        click(setting, R.id.tv_logOut);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_ok).performClick();
        follow(LoginActivity.class, false);
        assertEquals("", pref("token"));
        assertEquals("", SpUtils.getPhone(app));
        // After logout the old token is refused with code 1001, and the stored token and phone are
        // both empty.
        assertEquals("1001", call("member/getMemberInfo", "token", token).optString("code"));
    }

    @Test
    public void stubScreens() {
        ModifyPayPwdActivity modifyPay = Robolectric.setupActivity(ModifyPayPwdActivity.class);
        click(modifyPay, R.id.tv_fgtPwd);
        follow(YzmActivity.class, false);
        click(modifyPay, R.id.tv_submit);
        SetPayPwdActivity setPay = follow(SetPayPwdActivity.class, true);
        click(setPay, R.id.tv_submit);
        // Submitting SetPayPwdActivity neither starts a screen nor finishes the current one.
        assertNull(shadowApp.peekNextStartedActivity());
        assertFalse(setPay.isFinishing());

        ChangePhoneActivity change = Robolectric.setupActivity(ChangePhoneActivity.class);
        click(change, R.id.tv_next);
        follow(ChangePhone2Activity.class, true);

        AddressActivity address = Robolectric.setupActivity(AddressActivity.class);
        ViewGroup rows = address.findViewById(R.id.lv_address);
        assertEquals(4, rows.getChildCount());
        assertTrue(text(rows.getChildAt(0), R.id.tv_userInfo).startsWith("用户名：哈哈哈"));
        rows.getChildAt(0).findViewById(R.id.tv_isDefault).performClick();
        // Tapping the default marker toasts the row index and the new state, and selects the view.
        assertEquals("0--true", ShadowToast.getTextOfLatestToast());
        assertTrue(rows.getChildAt(0).findViewById(R.id.tv_isDefault).isSelected());
        rows.getChildAt(2).findViewById(R.id.tv_delete).performClick();
        assertEquals("2", ShadowToast.getTextOfLatestToast());
        rows.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        AddAddressActivity add = follow(AddAddressActivity.class, true);

        // The picker opens on 浙江省 杭州市 萧山区; municipalities leave the city out.
        click(add, R.id.tv_address);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The dialog's OK button is found by its label. Confirming without moving a wheel keeps
        // the initial selection.
        pickerButton(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("浙江省 杭州市 萧山区", text(add, R.id.tv_address));
        click(add, R.id.tv_address);
        View root = picker.getWindow().getDecorView();
        NumberPicker first = pickerWheel(root);
        // Setting the first wheel to index 0 picks the first province in its list, and the
        // resulting address has only two parts.
        first.setValue(0);
        pickerButton(root, "确定").performClick();
        assertEquals("北京市 石景山区", text(add, R.id.tv_address));
    }

    // ---- helpers ----

    private void loginWith(String phone, String password) {
        // A fresh LoginActivity every time, so earlier typing never carries over.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.btn_login);
    }

    /** A member made at the backend (SMS sign-up, then the password if any) and stored as logged in; its token. */
    private static String newMember(String phone, String password) {
        // register returns the token from the SMS sign-up. The password is sent already encoded,
        // as the screens send it, and null leaves the member without a password.
        String token = register(phone);
        if (password != null) {
            call("member/setPassword", "phone", phone, "password", PasswordEncoder.encode(password));
        }
        return token;
    }

    /** A new member, logged in as the login screens store it, with the password flag the "my" tab stores. */
    private void settings(String phone, String password) {
        String token = newMember(phone, password);
        // The flag as the backend reports it, "0" or "1", stored under the user-info preferences
        // key "password".
        String flag = data("member/getMemberInfo", "token", token).optString("password");
        SpUtils.saveString(app, SpUtils.userInfoPrefName, "password", flag);
    }

    /** Waits for the next started screen, checks it, and opens it (with its Intent) when asked. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Class<T> cls, boolean open) {
        // peek waits without consuming; getNextStartedActivity then takes the Intent off the
        // queue, so each started screen is followed once and in order.
        TestSupport.waitFor(() -> shadowApp.peekNextStartedActivity() != null);
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the captured Intent gives the new Activity its extras. With open false
        // nothing is built and null is returned.
        return open ? Robolectric.buildActivity(cls, intent).setup().get() : null;
    }

    private static void enterCode(Activity activity, String code) {
        // Child 1 of VerifyCodeView is its hidden EditText. setText runs the same TextWatcher as
        // typing, so a six-digit code fires onInputComplete.
        ViewGroup box = activity.findViewById(R.id.verifyCode);
        ((EditText) box.getChildAt(1)).setText(code);
    }

    private static String wrong(String code) {
        // Flips only the sixth character: "123456" becomes "123450" and "123450" becomes "123451".
        // A code shorter than six characters throws.
        return code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
    }

    private String pref(String key) {
        // Missing keys read as an empty string, so "" means the value was never stored or has been
        // cleared.
        return app.getSharedPreferences(SpUtils.userInfoPrefName, Context.MODE_PRIVATE).getString(key, "");
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog was shown or the latest one has been dismissed, and
        // otherwise the text of its tv_content view.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    /** Waits until a dialog showing this text is up (a reply's). */
    private static void waitDialog(String text) {
        // The expected text is the receiver of equals, so a null from dialogText simply keeps the
        // wait going.
        TestSupport.waitFor(() -> text.equals(dialogText()));
    }

    private static void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View pickerButton(View root, String label) {
        // Searches depth-first and returns the first TextView whose text equals the label, or null
        // if there is none.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = pickerButton(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static NumberPicker pickerWheel(View root) {
        // Returns the first NumberPicker met depth-first, which the test treats as the first
        // wheel.
        if (root instanceof NumberPicker) {
            return (NumberPicker) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                NumberPicker found = pickerWheel(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
