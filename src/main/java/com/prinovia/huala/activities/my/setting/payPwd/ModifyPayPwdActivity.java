/*
 * Shows a VerifyCodeView2 with two links, where tv_fgtPwd opens YzmActivity and tv_submit opens
 * SetPayPwdActivity. Views and both clicks are wired by ModifyPayPwdActivity_ViewBinding during
 * bind in onCreate. Unlike ModifyLogPwdActivity, neither branch calls finish here.
 */
package com.prinovia.huala.activities.my.setting.payPwd;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.logreg.YzmActivity;
import com.prinovia.huala.views.VerifyCodeView2;

/**
 * 修改支付密码。
 */
public class ModifyPayPwdActivity extends BaseActivity {

    @BindView(R.id.verifyCode)
    VerifyCodeView2 verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_pwd);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_fgtPwd, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Both links reach this single handler through the binding, so the view id picks the
        // target screen.
        switch (view.getId()) {
            case R.id.tv_fgtPwd:
                navigateTo(YzmActivity.class);
                break;
            case R.id.tv_submit:
                navigateTo(SetPayPwdActivity.class);
                break;
        }
    }
}
