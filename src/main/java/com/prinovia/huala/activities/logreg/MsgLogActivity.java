/*
 * Collects the phone number for a code login and passes it on. onCreate inflates the layout and
 * binds etPhone, and the next button's click checks the trimmed number. If the number is present
 * it starts YzmForRegActivity with the number under phoneKey; if it is empty it only shows a
 * toast.
 */
package com.prinovia.huala.activities.logreg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;

/**
 * 短信登录: phone entry. The number goes to YzmForRegActivity under phoneKey; that screen sends
 * the code and logs in with it. BaseActivity leaves this screen out of the box prompt.
 */
public class MsgLogActivity extends BaseActivity {

    /**
     * Extra key of the phone number handed to YzmForRegActivity.
     */
    public static final String phoneKey = "phone";

    @BindView(R.id.et_phone)
    EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_log);
        // Binding must follow setContentView, because the generated binding looks up et_phone and
        // btn_next in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // The number is trimmed, so input made only of spaces counts as empty and is refused. No
        // format or length check happens here.
        String phone = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
        } else {
            Intent intent = new Intent(this, YzmForRegActivity.class);
            intent.putExtra(phoneKey, phone);
            // This screen stays open, so back from the code screen returns here to fix the number.
            startActivity(intent);
        }
    }
}
