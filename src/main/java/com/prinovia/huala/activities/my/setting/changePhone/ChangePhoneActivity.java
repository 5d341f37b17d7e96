/*
 * Shows the phone-change form and moves on to ChangePhone2Activity when tv_next is tapped. View
 * lookups and the click hookup are done by ChangePhoneActivity_ViewBinding when bind runs in
 * onCreate.
 */
package com.prinovia.huala.activities.my.setting.changePhone;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;

/**
 * 更换绑定手机号
 */
public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_newPhone)
    EditText etNewPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        // Must follow setContentView, since ButterKnife finds tv_title, et_newPhone and tv_next in
        // the layout just set, and a missing id throws here.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        // Reached through the debounced listener that ChangePhoneActivity_ViewBinding puts on
        // tv_next, so rapid repeat taps do not open several screens.
        navigateTo(ChangePhone2Activity.class);
    }
}
