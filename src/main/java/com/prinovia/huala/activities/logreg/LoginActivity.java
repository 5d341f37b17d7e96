/*
 * Main sign-in screen offering password login and WeChat login, with links to SMS login,
 * registration and password recovery. Password login sends the phone and an encoded password.
 * WeChat login first gets the user's profile through the Umeng SDK, then posts openid, unionid,
 * name and avatar; the server either logs the user in or asks for a phone binding, which
 * BindPhoneActivity handles. Each successful login saves the token and phone to preferences and
 * then posts the JPush registration id; MainActivity opens, and ActivityCollector.finishAll()
 * runs, only when that second request succeeds. Creating the screen clears any stored phone, and
 * Back calls MyApplication.exitApp().
 */
package com.prinovia.huala.activities.logreg;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.MainActivity;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.webview.WvForUrlActivity;
import com.prinovia.huala.application.MyApplication;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.callback.DialogCallback;
import com.prinovia.huala.utils.ActivityCollector;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.CommonUtils;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.utils.network.PasswordEncoder;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Log tag used only by the WeChat authorization callbacks in authorize.
     */
    private static final String TAG = "ContentValues";

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_agreeXy)
    TextView tvAgreeXy;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.iv_visible)
    ImageView ivVisible;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    /**
     * Starts false; only the iv_visible branch toggles it, and ivVisible's selected state mirrors
     * it.
     */
    private boolean passwordVisible = false; // 密码是否是可见状态
    /**
     * Time of the last login request that was actually sent; starting at 0 lets the first tap
     * through, since any current time minus 0 exceeds 2000.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);


        // 申请存储写入权限
        int hasPermission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Requests storage write permission with request code 1, and only when it is not already
        // granted.
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // Runs on every creation, so reaching this screen removes the phone that savePhone stored
        // at the last login.
        clearStoredPhone();

    }

    private void clearStoredPhone() {
        SpUtils.clearPhone(this);
    }

    @OnClick({R.id.btn_login, R.id.iv_visible, R.id.tv_fgtPwd, R.id.tv_msgLogin, R.id.btn_reg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both fields are read untrimmed for the checks and the request; login later
                // stores phone.trim().
                String phone = etPhone.getText().toString();
                String password = etPwd.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号！");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入登录密码！");
                    return;
                }
                long current = System.currentTimeMillis();
                // Limits login requests to one per 2000 ms. With lastClickTime 10000, a tap at
                // 11500 gives 1500 and is ignored, while a tap at 12001 gives 2001, sends the
                // request and moves lastClickTime to 12001. Ignored taps leave the timestamp
                // unchanged.
                if (current - lastClickTime > 2000) {
                    lastClickTime = current;
                    login(phone, password);
                }

                break;
            case R.id.iv_visible:
                // The two transformation methods switch between showing and masking the same text;
                // ivVisible's selected state records which one is active.
                if (!passwordVisible) {
                    passwordVisible = true;
                    ivVisible.setSelected(true);
                    // 显示
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordVisible = false;
                    ivVisible.setSelected(false);
                    // 不显示
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 把光标移到文字末尾
                etPwd.setSelection(etPwd.getText().length());
                break;
            case R.id.tv_fgtPwd: // 忘记密码
                navigateTo(FgtPwdActivity.class);
                break;
            case R.id.tv_msgLogin: // 短信登录
                navigateTo(MsgLogActivity.class);
                break;
            case R.id.btn_reg: // 注册
                navigateTo(RegActivity.class);
                break;
        }
    }

    /**
     * Second handler, for the clear-phone icon, the agreement link and the WeChat entry.
     */
    @OnClick({R.id.iv_delete, R.id.tv_agreeXy, R.id.rl_wx})
    public void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.iv_delete: // 清空手机号
                etPhone.setText("");
                break;
            case R.id.tv_agreeXy: // 同意协议
                Intent intent = new Intent(LoginActivity.this, WvForUrlActivity.class);
                // WvForUrlActivity receives the agreement page address and its title as the "url"
                // and "title" extras.
                intent.putExtra("url", "https://service.example/getServiceArticle");
                intent.putExtra("title", "示例平台服务协议");
                startActivity(intent);
                break;
            case R.id.rl_wx:
                // WeChat authorization starts only when CommonUtils reports the client as
                // installed; otherwise a toast asks the user to install it.
                boolean isWeChatInstalled = CommonUtils.isWeChatInstalled(LoginActivity.this);
                if (isWeChatInstalled == true) {
                    authorize(SHARE_MEDIA.WEIXIN);
                } else
                    Toast.makeText(LoginActivity.this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    // 登录
    private void login(final String phone, String password) {
        // Posts the common params, the phone and PasswordEncoder's encoding of the password. Code
        // "0000" saves the login and chains to uploadRegistrationId; "2100" shows a confirm dialog
        // whose positive button opens MsgLogActivity; any other code shows the server's info in an
        // OK dialog rather than a toast. A missing code, data or info key raises JSONException,
        // which is only printed.
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("phone", phone);
        params.put("password", PasswordEncoder.encode(password)); // 密码加密后传入
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postForm(this, ApiConstants.LOGIN_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                try {
                    switch (object.getString("code")) {
                        case "0000": // 请求成功
                            // The phone that was sent is saved, even if the field was edited
                            // meanwhile.
                            saveLoginInfo(object.getJSONObject("data"), phone.trim());
                            showToast("登录成功！");
                            uploadRegistrationId();
                            break;
                        // The negative button's callback is empty, so declining stays on this
                        // screen.
                        case "2100":
                            DialogUtils2.showConfirmDialog(LoginActivity.this, object.getString("info"), new DialogCallback() {
                                @Override
                                public void onPositiveClick(View v, AlertDialog dialog) {
                                    navigateTo(MsgLogActivity.class);
                                }

                                @Override
                                public void onNegativeClick(View v, AlertDialog dialog) {
                                }

                                @Override
                                public void onDialogShown(View okView, View cancelView, AlertDialog dialog) {
                                    // Relabels the confirm button to "短信登录".
                                    TextView tvOk = (TextView) okView;
                                    tvOk.setText("短信登录");
                                }
                            });
                            break;
                        default:
                            DialogUtils2.showOkDialog(LoginActivity.this, object.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the data object of the login reply; optString keeps a missing token from throwing.
     * Token and phone go into the user-info preference map, and the phone also goes through
     * savePhone.
     */
    private void saveLoginInfo(JSONObject json, String phone) {
        String token = json.optString("token");

        Map<String, String> loginInfo = new HashMap<>();
        loginInfo.put("token", token);
        loginInfo.put("phone", phone);
        SpUtils.saveMap(this, SpUtils.userInfoPrefName, loginInfo);
        SpUtils.savePhone(this, phone);
    }

    /**
     * Same storage as saveLoginInfo, but takes a token that is already extracted; used by the
     * WeChat path, where thirdPartyLogin reads token and phone from the reply.
     */
    private void saveTokenLoginInfo(String token, String phone) {
        Map<String, String> loginInfo = new HashMap<>();
        loginInfo.put("token", token);
        loginInfo.put("phone", phone);
        SpUtils.saveMap(this, SpUtils.userInfoPrefName, loginInfo);
        SpUtils.savePhone(this, phone);
    }

    /**
     * 授权。如果授权成功，则获取用户信息
     */
    private void authorize(SHARE_MEDIA platform) {
        // getPlatformInfo runs the WeChat authorization and delivers the profile map to
        // onComplete; errors and cancellations are only logged, so the user sees no message.
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                //授权开始的回调
                Log.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.d(TAG, "onComplete 授权完成");
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String accessToken = data.get("access_token");
                String refreshToken = data.get("refresh_token");
                String expiration = data.get("expires_in");
                String name = data.get("name");// 用户名称
                String gender = data.get("gender");// 用户性别
                String iconUrl = data.get("iconurl");// 头像路径

                // The unionid sent here is also the value BindPhoneActivity later posts if the
                // server asks for a phone binding.
                thirdPartyLogin(openid, unionid, name, iconUrl);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.d(TAG, "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int i) {
                Log.d(TAG, "onCancel 授权取消");
            }
        });
    }

    /**
     * Posts openid, unionid, name and avatar to the WeChat login endpoint. It reads code with
     * optString, so a reply without code falls to the default branch. On "0000", status "0" saves
     * the returned token and phone and uploads the registration id, status "1" opens
     * BindPhoneActivity with the unionid, and any other status leaves the screen as it is.
     */
    private void thirdPartyLogin(String openid, final String unionId, String name, String avatar) {
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("openid", openid);
        params.put("unionid", unionId);
        params.put("name", name);
        params.put("avatar", avatar);
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postForm(this, ApiConstants.WECHAT_LOGIN_URL, params, new DefaultJsonCallback() {

            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                try {
                    switch (object.optString("code")) {
                        case "0000": // 请求成功
                            JSONObject data = object.optJSONObject("data");
                            String status = data.optString("status"); // 登录状态(0登录成功,1需绑定手机号)
                            String token = data.optString("token");
                            String phone = data.optString("phone");
                            if (status.equals("0")) { // 登录
                                saveTokenLoginInfo(token, phone);
                                showToast("登录成功！");
                                uploadRegistrationId();
                            } else if (status.equals("1")) { // 绑定手机号
                                // This screen stays open underneath; BindPhoneActivity's own
                                // success path ends with ActivityCollector.finishAll().
                                Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                                intent.putExtra("unionid", unionId);
                                startActivity(intent);
                            }
                            break;
                        default:
                            showToast(object.getString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Second step after either kind of login: sends the JPush registration id. Only on "0000" does
     * MainActivity start and ActivityCollector.finishAll() run; on failure the token is already
     * stored, but the user stays here with a toast.
     */
    private void uploadRegistrationId() {
        String registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("registration_id", registrationId);
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postForm(this, ApiConstants.REGISTRATION_ID_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                try {
                    switch (object.getString("code")) {
                        case "0000": // 请求成功
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            ActivityCollector.finishAll();
                            break;
                        default:
                            showToast(object.getString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng SDK so the WeChat authorization it started can reach
        // the listener in authorize.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键时退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exitApp runs first, and super.onKeyDown then still handles the same Back event.
            MyApplication.exitApp();
        }
        return super.onKeyDown(keyCode, event);
    }
}
