/*
 * Shows a list of addresses with per-row actions. initData fills in four identical address
 * strings, then setupAdapter attaches an AddressAdapter and its action listener. The listener
 * receives row positions. Changing the default and deleting only show a toast; edit shows a toast
 * and opens AddAddressActivity without passing the row.
 */
package com.prinovia.huala.activities.my.setting.addressManager;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.adapter.misc.AddressAdapter;
import com.prinovia.huala.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity {

    @BindView(R.id.lv_address)
    ListViewForScrollView lvAddress;
    @BindView(R.id.iv_zanwu)
    ImageView ivZanwu;

    private List<String> addresses;

    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The list must be filled before setupAdapter, which hands this same list object to the
        // adapter.
        addresses = new ArrayList<>();
        // 示例数据
        for (int i = 0; i < 4; i++) {
            addresses.add("用户名：哈哈哈 \n示例市 示例区 示例园区 \n示例市 示例区 示例园区\n示例市 示例区 示例园区");
        }

        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new AddressAdapter(addresses, this);
        lvAddress.setAdapter(adapter);
        adapter.setListener(new AddressAdapter.AddressActionListener() {
            @Override
            public void onDefaultChanged(int position, boolean isDefault) {
                // Shows, for example, "2--true" when row 2 is marked as default.
                showToast(position + "--" + isDefault);
            }

            @Override
            public void onEdit(int position) {
                showToast("" + position);
                navigateTo(AddAddressActivity.class);
            }

            @Override
            public void onDelete(int position) {
                showToast("" + position);
            }
        });
    }

}
