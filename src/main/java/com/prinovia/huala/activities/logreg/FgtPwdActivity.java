/*
 * First step of password recovery: the next button reads the trimmed phone, shows a toast and
 * stays when it is empty, and otherwise opens YzmActivity with the phone in the "phone" extra.
 */
package com.prinovia.huala.activities.logreg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;

public class FgtPwdActivity extends BaseActivity {


    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fgt_pwd);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        String phone = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
        } else {
            Intent intent = new Intent(this, YzmActivity.class);

            intent.putExtra("phone", phone);
            startActivity(intent);
            // Closing this screen means that going back from YzmActivity does not return here.
            finish();
        }
    }
}
