/*
 * Asks for the current login password and checks it with the server before a new one may be set. A
 * tap on btn_next trims the input, rejects empty text with a toast, and posts the encoded password
 * along with the common parameters. A "0000" code opens SetLogPwdActivity and closes this screen.
 * Any other code shows the server's info text in a dialog. A tap on tv_fgtPwd opens YzmActivity
 * instead and also closes this screen.
 */
package com.prinovia.huala.activities.my.setting.loginPwd;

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
import com.prinovia.huala.activities.logreg.YzmActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.utils.network.PasswordEncoder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class ModifyLogPwdActivity extends BaseActivity {

    @BindView(R.id.et_oldPwd)
    EditText etOldPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_log_pwd);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_fgtPwd, R.id.btn_next})
    public void onViewClicked(View view) {
        // Both ids share this handler, since the binding routes both clicks here, so the view id
        // picks the branch.
        switch (view.getId()) {
            case R.id.tv_fgtPwd:
                navigateTo(YzmActivity.class);
                // Finishing here drops this screen from the back stack, so going back from
                // YzmActivity does not return to it.
                finish();
                break;
            case R.id.btn_next:
                // Trimmed, so input made only of spaces counts as empty and is never sent.
                String oldPwd = etOldPwd.getText().toString().trim();
                if (TextUtils.isEmpty(oldPwd)) {
                    showToast("请输入原始密码！");
                    return;
                }

                checkOldPwd(oldPwd);
                break;
        }
    }

    /**
     * 校验当前密码
     */
    private void checkOldPwd(String oldPwd) {
        // The common parameters come first, and old_pwd is added to the same map, so the request
        // carries both.
        Map<String, String> paramMap = CommonParams.getCommonParams(this);
        paramMap.put("old_pwd", PasswordEncoder.encode(oldPwd));

        new HttpRequester().postForm(this, ApiConstants.VALIDATE_PASSWORD_URL, paramMap, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);

                try {
                    switch (response.getString("code")) {
                        case "0000":
                            // No "phone" extra is set, so SetLogPwdActivity falls back to the
                            // phone stored in the user-info preferences.
                            Intent intent = new Intent(ModifyLogPwdActivity.this, SetLogPwdActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        default:
                            // A null listener is passed, so the dialog only shows the message and
                            // the user stays here to try again.
                            DialogUtils2.showOkDialog(ModifyLogPwdActivity.this, response.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
