/*
 * Shows the activity_change_phone2 layout, opened from ChangePhoneActivity's tv_next; it binds no
 * views and handles no input.
 */
package com.prinovia.huala.activities.my.setting.changePhone;

import android.os.Bundle;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;

public class ChangePhone2Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone2);
    }
}
