/*
 * Takes a new login password and submits it, encoded, together with a phone number. The phone
 * comes from the launching intent's "phone" extra, or from the user-info preferences when that
 * extra is absent. ModifyLogPwdActivity starts this screen without the extra. On a "0000" reply,
 * the server's is_password value is saved and a success dialog is shown. Confirming it clears the
 * stored phone and user info, calls ActivityCollector.finishAll and opens LoginActivity. Other
 * codes show the server's info text.
 */
package com.prinovia.huala.activities.my.setting.loginPwd;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.logreg.LoginActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.callback.DialogClickListener;
import com.prinovia.huala.utils.ActivityCollector;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.utils.network.PasswordEncoder;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置新登录密码
 */
public class SetLogPwdActivity extends BaseActivity {

    @BindView(R.id.et_newPwd)
    EditText etNewPwd;

    /**
     * Set once in onCreate, then passed unchanged to submitPassword on every tap.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_log_pwd);
        ButterKnife.bind(this);

        phone = getIntent().getStringExtra("phone");
        // Only a null extra triggers the fallback, and any string that was passed is used as it
        // is.
        if (phone == null) {
            phone = SpUtils.getString(this, SpUtils.userInfoPrefName, "phone");
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        String newPwd = etNewPwd.getText().toString().trim();
        // Text made only of spaces trims to empty and is rejected with a toast before any request.
        if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入密码！");
        } else {
            submitPassword(newPwd, phone);
        }
    }


    private void submitPassword(String password, String phone) {
        // The common parameters form the base map, and password and phone are added to it.
        LinkedHashMap<String, String> paramMap = CommonParams.getCommonParams(this);
        paramMap.put("password", PasswordEncoder.encode(password));
        paramMap.put("phone", phone);

        new HttpRequester().postForm(this, ApiConstants.SET_PASSWORD_URL, paramMap, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    switch (response.getString("code")) {
                        case "0000":
                            // getJSONObject throws if data is missing, which the catch below only
                            // logs, while optString gives an empty string when is_password is
                            // absent.
                            String isPassword = response.getJSONObject("data").optString("is_password");

                            // Saved into the same userInfoPrefName file that the confirmation
                            // handler later passes to clearPrefs.
                            SpUtils.saveString(SetLogPwdActivity.this, SpUtils.userInfoPrefName, "password", isPassword);

                            DialogUtils2.showOkDialog(SetLogPwdActivity.this, "设置成功,请重新登录！", new DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dialog) {
                                    // Runs from the dialog's click listener, not straight after
                                    // the reply, so nothing is cleared until the user responds.
                                    SpUtils.clearPhone(SetLogPwdActivity.this);
                                    SpUtils.clearPrefs(SetLogPwdActivity.this, SpUtils.userInfoPrefName);
                                    // Called before LoginActivity is started, so the login screen
                                    // opens after the collected activities are told to finish, and
                                    // finish() below closes this one explicitly.
                                    ActivityCollector.finishAll();

                                    Intent intent = new Intent(SetLogPwdActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            break;
                        default:
                            // A null listener leaves the user on this screen with the entered
                            // password, ready to retry.
                            DialogUtils2.showOkDialog(SetLogPwdActivity.this, response.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
