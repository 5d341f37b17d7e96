/*
 * Shows the activity_set_pay_pwd layout, opened from ModifyPayPwdActivity's tv_submit, and binds
 * its VerifyCodeView2 and tv_submit click through SetPayPwdActivity_ViewBinding.
 */
package com.prinovia.huala.activities.my.setting.payPwd;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.views.VerifyCodeView2;

/**
 * 设置支付密码。
 */
public class SetPayPwdActivity extends BaseActivity {

    @BindView(R.id.verifyCode)
    VerifyCodeView2 verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);
        // Must come after setContentView, so verifyCode and tv_submit are found in this layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
    }
}
