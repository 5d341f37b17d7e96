/*
 * Inflates a fixed layout when created and adds no state or logic of its own beyond what
 * BaseActivity provides.
 */
package com.prinovia.huala.activities.my.task;

import android.os.Bundle;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;

public class CoinTxActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_tx);
    }
}
