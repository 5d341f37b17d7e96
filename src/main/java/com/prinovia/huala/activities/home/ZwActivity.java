/*
 * Screen that only inflates activity_zw on creation; it has no data loading or listeners of its
 * own.
 */
package com.prinovia.huala.activities.home;

import android.os.Bundle;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;

public class ZwActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zw);
    }
}
