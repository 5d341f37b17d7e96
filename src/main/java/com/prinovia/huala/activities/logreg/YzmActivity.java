/*
 * Runs the SMS code step of a password reset. onCreate binds the views and picks the phone number,
 * from the extra or else from stored user info. It then shows the number in the title, sends a
 * code at once and waits for the code view to report a full entry. The full entry is checked with
 * the server; success moves on to SetLogPwdActivity, and failure shows the server's message.
 * countDownTimer turns the resend label into a 60-second countdown after each accepted send, and
 * onDestroy stops it.
 */
package com.prinovia.huala.activities.logreg;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.my.setting.loginPwd.SetLogPwdActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.VerifyCodeView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Code step of a password reset. Opened by FgtPwdActivity with extra "phone", and by
 * ModifyLogPwdActivity / ModifyPayPwdActivity with none (then the stored phone is used). A
 * checked code leads to SetLogPwdActivity with extra "phone".
 */
public class YzmActivity extends BaseActivity {
    /**
     * Idle label of tv_sendMsg: a resend is only sent while the button shows exactly this text.
     */
    private static String sendCodeText = "发送短信验证码";
    /**
     * Filled by YzmActivity_ViewBinding in ButterKnife.bind, so these are null before that call
     * and after unbind.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.verifyCode)
    VerifyCodeView verifyCode;
    @BindView(R.id.tv_sendMsg)
    TextView tvSendMsg;
    /**
     * The number used by both requests and passed on to SetLogPwdActivity. It is set once in
     * initView.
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
        // The phone extra wins. Without it, the number stored under "phone" in userInfoPrefName is
        // used, as SetLogPwdActivity does.
        phone = getIntent().getStringExtra("phone");
        if (phone == null) {
            phone = SpUtils.getString(this, SpUtils.userInfoPrefName, "phone");
        }
        // msg_tip is expected to hold one format slot for the number. If the stored phone is also
        // missing, the slot shows null.
        String tip = String.format(getResources().getString(R.string.msg_tip), phone);
        tvTitle.setText(tip);
        // 发送短信验证码
        sendCode();
        // Only a complete entry triggers a check. Each completed entry sends its own request, so
        // editing and completing again sends another.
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
        // Taps during the countdown are ignored: the label then reads "N秒重新发送".
        if (sendCodeText.equals(tvSendMsg.getText().toString())) {
            sendCode();
        }
    }

    // 发送验证码
    private void sendCode() {
        // The common parameters come first, and phone and type are added on top, so these two
        // override any key of the same name.
        Map<String, String> paramsMap = CommonParams.getCommonParams(this);
        paramsMap.put("phone", phone);
        paramsMap.put("type", ApiConstants.ACTION_FORGOT);
        new HttpRequester().postForm(this, ApiConstants.SEND_SMS_URL, paramsMap, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject resp) {
                try {
                    // Only a "0000" reply starts the countdown. A refused send leaves the label
                    // idle, so the user can tap again at once.
                    if ("0000".equals(resp.getString("code"))) {
                        countDownTimer.start();
                    }
                    // The server's info text is shown for success and failure alike. A reply
                    // without code or info throws JSONException and shows nothing.
                    showToast(resp.getString("info"));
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
        // The type is the same ACTION_FORGOT value sent in sendCode, so both calls name the same
        // action.
        paramsMap.put("type", ApiConstants.ACTION_FORGOT);
        new HttpRequester().postForm(this, ApiConstants.VALIDATE_SMS_URL, paramsMap, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject resp) {
                try {
                    String code = resp.getString("code");
                    switch (code) {
                        case "0000":
                            // 设置新登录密码
                            Intent intent = new Intent(YzmActivity.this, SetLogPwdActivity.class);
                            intent.putExtra("phone", phone);
                            startActivity(intent);
                            // finish() removes this screen, so back from SetLogPwdActivity does
                            // not return to an already used code.
                            finish();
                            break;
                        default:
                            // Any non-"0000" code shows the server's info in an OK dialog; the
                            // entered code stays in the view.
                            DialogUtils2.showOkDialog(YzmActivity.this, resp.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 定义一个CountDownTimer
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Any label that differs from sendCodeText makes onViewClicked ignore taps, and this
            // countdown text always differs.
            tvSendMsg.setText(millisUntilFinished / 1000 + "秒重新发送");
        }

        @Override
        public void onFinish() {
            // Restoring the exact sendCodeText is what lets onViewClicked send again.
            tvSendMsg.setText(sendCodeText);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消定时任务
        countDownTimer.cancel();
    }
}
