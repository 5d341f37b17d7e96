/*
 * Completes a WeChat login for an account that has no phone yet: the user enters a phone number
 * and an SMS code, and the screen binds them to the unionid it was started with. A tap on the send
 * view posts the phone to the SMS endpoint and, on success, runs a 60-second countdown whose text
 * also blocks resending. The login button posts phone, code and unionid. A success code stores the
 * returned token and phone, then posts the JPush registration id, and only when that call also
 * succeeds does MainActivity open and ActivityCollector.finishAll() run. Failure codes show the
 * server's info text as a toast.
 */
package com.prinovia.huala.activities.logreg;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.MainActivity;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ActivityCollector;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {


    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_sendyzm)
    TextView tvSendyzm;

    /**
     * Serves as both the idle text of tvSendyzm and the test in onViewClicked: sendCode runs only
     * while the view shows exactly this string, and onFinish puts it back.
     */
    private String sendCodeLabel = "获取验证码";
    /**
     * Read from the "unionid" extra in onCreate and sent unchanged by bindPhone; LoginActivity
     * supplies it when the WeChat login reply has status 1, and it is null if the extra is absent.
     */
    private String unionId;

    /**
     * Counts down 60000 ms in 1000 ms steps and shows whole seconds left by integer division, e.g.
     * 45600 / 1000 = 45 gives "45s后重试"; because that text differs from sendCodeLabel, send taps
     * are ignored until onFinish restores the label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvSendyzm.setText(millisUntilFinished / 1000 + "s后重试");
        }

        @Override
        public void onFinish() {
            tvSendyzm.setText(sendCodeLabel);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        unionId = getIntent().getStringExtra("unionid");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending ticks so the timer does not keep writing to tvSendyzm after the screen
        // is destroyed.
        countDownTimer.cancel();
    }


    @OnClick({R.id.tv_sendyzm, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sendyzm:
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }

                // While the timer runs, onTick has replaced the text, so this equality fails and
                // the tap does nothing; once onFinish restores the label, sending works again.
                if (sendCodeLabel.equals(tvSendyzm.getText().toString())) {
                    sendCode(phone);
                }
                break;
            case R.id.btn_login:
                // Both values are trimmed here, so input made only of spaces counts as empty and
                // is rejected.
                phone = etPhone.getText().toString().trim();
                String code = etYzm.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码!");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码！");
                    return;
                }
                // The unionId comes from the launching intent, not from anything the user typed.
                bindPhone(phone, code, unionId);

                break;
        }
    }

    /**
     * Posts the common params plus phone, type "bindPhone", code and unionid. Code "0000" saves
     * the token from data together with the trimmed phone, then chains to uploadRegistrationId,
     * which handles navigation; any other code toasts the server's info. A reply missing code or
     * info throws JSONException, which is only printed, so the user sees nothing.
     */
    private void bindPhone(final String phone, String code, String unionId) {

        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("phone", phone);
        params.put("type", "bindPhone");
        params.put("code", code);
        params.put("unionid", unionId);
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postForm(this, ApiConstants.BIND_PHONE_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    switch (object.getString("code")) {
                        case "0000": // 请求成功
                            JSONObject data = object.optJSONObject("data");

                            String token = data.optString("token");
                            saveLoginInfo(token, phone);
                            showToast("登录成功！");
                            uploadRegistrationId();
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
     * Second step of a successful bind: sends the JPush registration id with the common params.
     * Only a "0000" reply opens MainActivity and runs ActivityCollector.finishAll(); otherwise the
     * token is already saved but the user stays here with a toast.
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
                            Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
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

    /**
     * Writes token and phone together into the user-info preference map, and writes the phone
     * again through savePhone.
     */
    private void saveLoginInfo(String token, String phone) {
        Map<String, String> loginInfo = new HashMap<>();
        loginInfo.put("token", token);
        loginInfo.put("phone", phone);
        SpUtils.saveMap(this, SpUtils.userInfoPrefName, loginInfo);
        SpUtils.savePhone(this, phone);
    }

    /**
     * Requests an SMS code of type "bindPhone". On "0000" it starts the countdown before showing
     * the server's message, so the resend lock applies only after the server accepts; a failed
     * send leaves the label in place for another try.
     */
    private void sendCode(final String phone) {
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("phone", phone);
        params.put("type", "bindPhone");
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postForm(this, ApiConstants.SEND_SMS_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    switch (object.getString("code")) {
                        case "0000": // 请求成功
                            restart(tvSendyzm);
                            showToast(object.getString("info"));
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


    // 开始倒计时
    public void restart(View v) {
        countDownTimer.start();
    }
}
