/*
 * Runs SMS-code sign-in for the phone number passed in the launching intent. On creation it shows
 * the number, sends a "register" SMS request and waits for the VerifyCodeView to report a full
 * code, which it posts to the login endpoint. A "0000" reply stores the token and phone, then
 * uploads the JPush registration ID, and only when that upload succeeds does it open MainActivity
 * and close the collected activities. The resend label and the 60-second countdownTimer share
 * state: while counting down the label shows seconds, and clicks are honoured only when it reads
 * sendCodeText again.
 */
package com.prinovia.huala.activities.logreg;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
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
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.TitleBar;
import com.prinovia.huala.views.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YzmForRegActivity extends BaseActivity {
    /**
     * Idle label of the resend button; onViewClicked compares the button's current text with it,
     * so this string doubles as the "not counting down" marker that onFinish and onStop restore.
     */
    private static String sendCodeText = "发送短信验证码";
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.verifyCode)
    VerifyCodeView verifyCode;
    @BindView(R.id.tv_sendMsg)
    TextView tvSendMsg;
    /**
     * Sent with the SMS request and the code check, and saved on login; it is read once from the
     * intent in initView.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yzm);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        phone = getIntent().getStringExtra(MsgLogActivity.phoneKey);
        String tip = String.format(getResources().getString(R.string.msg_tip), phone);
        tvTitle.setText(tip);
        // 发送短信验证码
        sendCode();
        // Only onInputComplete acts: the code is posted as soon as the view reports it full, with
        // no submit button; the incomplete callback does nothing.
        verifyCode.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                checkCode(verifyCode.getEditContent());
            }

            @Override
            public void onInputIncomplete() {

            }
        });
    }

    @OnClick(R.id.tv_sendMsg)
    public void onViewClicked() {
        // While counting down the label reads like "42秒重新发送", so the comparison fails and clicks
        // are ignored, which keeps a second timer and request from starting.
        if (sendCodeText.equals(tvSendMsg.getText().toString())) {
            sendCode();
        }
    }

    // 发送验证码
    private void sendCode() {
        // Shared request fields from CommonParams plus the phone and type "register".
        Map<String, String> paramsMap = CommonParams.getCommonParams(this);
        paramsMap.put("phone", phone);
        paramsMap.put("type", "register");
        new HttpRequester().postForm(this, ApiConstants.SEND_SMS_URL, paramsMap, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject resp) {
                try {
                    String code = resp.getString("code");
                    // Only "0000" starts the 60 s countdown; any other code just shows the
                    // server's info and leaves the label idle so the user can tap again. A reply
                    // lacking code or info ends in the printed JSONException with no message to
                    // the user.
                    switch (code) {
                        case "0000":
                            restart(tvSendMsg);
                            showToast(resp.getString("info"));
                            break;
                        default:
                            showToast(resp.getString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 核对短信验证码
    private void checkCode(String vCode) {
        Map<String, String> paramsMap = CommonParams.getCommonParams(this);
        paramsMap.put("phone", phone);
        paramsMap.put("code", vCode);
        // Posts the typed code with the phone to LOGIN_URL; a non-"0000" reply shows the server's
        // info in an OK dialog and the user stays here.
        new HttpRequester().postForm(this, ApiConstants.LOGIN_URL, paramsMap, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject resp) {
                try {
                    String code = resp.getString("code");
                    switch (code) {
                        // Credentials are saved before the registration-ID upload starts, so they
                        // stay stored even if that upload fails; navigation happens only in the
                        // upload's callback.
                        case "0000":
                            // 账户信息保存
                            saveLogin(resp.getJSONObject("data"));
                            // 上传极光推送registration id
                            uploadRegistrationId();
                            break;
                        default:
                            DialogUtils2.showOkDialog(YzmForRegActivity.this, resp.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 上传极光推送registration id
    private void uploadRegistrationId() {
        String rId = JPushInterface.getRegistrationID(getApplicationContext());
        // 获取提交用数据
        Map<String, String> bodyParamsMap = CommonParams.getCommonParams(YzmForRegActivity.this);
        bodyParamsMap.put("registration_id", rId);
        new HttpRequester().postForm(YzmForRegActivity.this, ApiConstants.REGISTRATION_ID_URL, bodyParamsMap, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject resp) {
                super.onSuccess(resp);
                try {
                    String code = resp.getString("code");
                    switch (code) {
                        case "0000":
                            // On success MainActivity is started first, then
                            // ActivityCollector.finishAll closes the activities it tracks, so Back
                            // does not lead into the sign-in screens.
                            Intent intent = new Intent(YzmForRegActivity.this, MainActivity.class);
                            startActivity(intent);
                            // 结束所有activity
                            ActivityCollector.finishAll();
                            break;
                        default:
                            // On failure the user stays on this screen although the login data has
                            // already been saved.
                            showToast(resp.getString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 保存account信息到SP
    private void saveLogin(JSONObject data) {
        // optString yields an empty string when "token" is missing, so that empty value is what
        // gets saved.
        String token = data.optString("token");
        Map<String, String> loginInfoMap = new HashMap<>();
        loginInfoMap.put("token", token);
        loginInfoMap.put("phone", phone);
        // The token and phone go under userInfoPrefName, and savePhone stores the phone once more
        // on its own.
        SpUtils.saveMap(this, SpUtils.userInfoPrefName, loginInfoMap);
        SpUtils.savePhone(this, phone);
    }

    /**
     * cancel does not fire onFinish, so the label keeps its last "N秒重新发送" text and resend clicks
     * stay ignored until something resets it.
     */
    public void oncancel(View v) {
        countDownTimer.cancel();
    }

    /**
     * The View argument is unused; calling start simply begins the 60 s countdown from the top.
     */
    public void restart(View v) {
        countDownTimer.start();
    }

    // 定义一个CountDownTimer
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59987 ms left gives "59秒重新发送".
            tvSendMsg.setText(millisUntilFinished / 1000 + "秒重新发送");
        }

        @Override
        public void onFinish() {
            tvSendMsg.setText(sendCodeText);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // 取消定时任务
        if (countDownTimer != null) {
            countDownTimer.cancel();
            tvSendMsg.setText(sendCodeText);
        }
    }
}
