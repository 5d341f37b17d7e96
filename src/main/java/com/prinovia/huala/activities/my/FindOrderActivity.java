/*
 * Looks up an order by its number on one of three platforms. platformList holds the choices, each
 * with a display name as title and a platform id as url, and platformId starts at the first
 * entry's id. Tapping tv_platform opens a dropdown list that updates both platformId and the
 * label. The OK button rejects empty input, then posts the number and platformId to
 * FIND_ORDER_URL. On "0000" it shows the server's info and opens MyOrderActivity on its first tab.
 */
package com.prinovia.huala.activities.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.my.myOrder.MyOrderActivity;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ShareInfo;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindOrderActivity extends BaseActivity {
    @BindView(R.id.et_orderNum)
    EditText etOrderNum;
    @BindView(R.id.tv_platform)
    TextView tvPlatform;
    /**
     * Starts at "2", the id of the first entry added in onCreate; the popup overwrites it.
     */
    private String platformId = "2";
    private PopupWindow popupWindow;
    /**
     * Filled in onCreate; the popup reads getTitle for the label and getUrl for the id that is
     * sent.
     */
    private List<ShareInfo> platformList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_order);
        ButterKnife.bind(this);
        platformList = new ArrayList<>();
        platformList.add(new ShareInfo("淘宝", "2"));
        platformList.add(new ShareInfo("京东", "4"));
        platformList.add(new ShareInfo("拼多多", "1"));
    }

    @OnClick({R.id.btn_ok, R.id.iv_back, R.id.tv_platform})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // Trimmed so input made only of spaces is rejected as empty.
                String orderNum = etOrderNum.getText().toString().trim();
                if (TextUtils.isEmpty(orderNum)) {
                    showToast("请输入订单号！");
                    return;
                }
                // Uses the current platformId, i.e. the default unless the user picked another
                // entry from the popup.
                searchOrder(orderNum, platformId);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_platform:
                showPlatformPopup();
                break;
        }
    }

    // 查找订单
    private void searchOrder(String orderNum, String platformId) {
        Map<String, String> paramsMap = CommonParams.getCommonParams(this);
        paramsMap.put("order_sn", orderNum);
        paramsMap.put("platform_id", platformId);
        new HttpRequester().postForm(this, ApiConstants.FIND_ORDER_URL, paramsMap, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject resp) {
                super.onSuccess(resp);
                try {
                    switch (resp.getString("code")) {
                        case "0000":
                            // 跳转到我的订单界面
                            showToast(resp.optString("info"));
                            Intent iu = new Intent(FindOrderActivity.this, MyOrderActivity.class);
                            // Fixed extras: order_status "88" and tab index 0 for
                            // MyOrderActivity's selected tab.
                            iu.putExtra("order_status","88");
                            iu.putExtra(MyOrderActivity.EXTRA_SELECTED_TAB, 0);
                            startActivity(iu);
                            break;
                        default:
                            // Any non-"0000" code shows the server's info in an OK dialog and the
                            // user stays on this screen.
                            DialogUtils2.showOkDialog(FindOrderActivity.this, resp.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 平台对话框
    public void showPlatformPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.phb_user_list, null);
        // 设置Popupwindow的窗口
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView lvUser = (ListView) contentView.findViewById(R.id.lv_user);
        lvUser.setAdapter(new ItemListAdapter<ShareInfo>(this, platformList, R.layout.user_list_item) {
            @Override
            public void bindHolder(ViewHolder holder, final ShareInfo data, final int position) {
                TextView tv = (TextView) holder.findView(R.id.tv);
                LinearLayout ll = (LinearLayout) holder.findView(R.id.ll);
                tv.setText(data.getTitle());

                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time and used to read platformList, e.g.
                        // the third row sets platformId to "1".
                        FindOrderActivity.this.platformId = platformList.get(position).getUrl();
                        // 更新平台名
                        FindOrderActivity.this.tvPlatform.setText(FindOrderActivity.this.platformList.get(position).getTitle());
                        popupWindow.dismiss();
                    }
                });
            }
        });

        // A fully transparent non-null background lets the outside-touch setting below close the
        // popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // 设置popupWindow外部可触摸
        popupWindow.setOutsideTouchable(true);
        //设置popupWindow可获得焦点
        popupWindow.setFocusable(true);
        //设置popupWindow可点击
        popupWindow.setTouchable(true);
        // Shown right under the platform label with no offset.
        popupWindow.showAsDropDown(tvPlatform, 0, 0);
    }
}
