/*
 * Shows the user's withdrawal records as a paged list, filtered by four status tabs and refreshed
 * by pulling down or loading more. Every request to load is sent through loadRecords, which posts
 * the tab's filter and the page number. Its callback clears the list when page 1 comes back,
 * appends the returned rows to the shared records list, and then creates or notifies the adapter.
 * The tab handler, the refresh listener and the load-more listener all update the shared page and
 * recordType fields first, and then call loadRecords. Replies for a tab that is no longer selected
 * are dropped.
 */
package com.prinovia.huala.activities.my.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter.bean.TxRecord;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TxRecordActivity extends BaseActivity {

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_waitPay)
    TextView tvWaitPay;
    @BindView(R.id.tv_hadPay)
    TextView tvHadPay;
    @BindView(R.id.tv_noValue)
    TextView tvNoValue;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.iv_zanwu)
    ImageView ivZanwu;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    /**
     * Indexed in the order filled in initView: 0 all, 1 awaiting payment, 2 paid, 3 no longer
     * valid; selectTab relies on this order.
     */
    private TextView[] tabs = new TextView[4];
    /**
     * One list for all pages; the adapter is built on this same instance, so changes made here
     * appear after a notify.
     */
    private List<TxRecord> records;
    private int page = 1;//查询的页数
    private String recordType = "all";//查询条件
    /**
     * Null until the first non-empty reply; refreshList creates it once and only notifies it
     * afterwards.
     */
    private TxRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tx_record);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        records = new ArrayList<>();
        tabs[0] = tvAll;
        tabs[1] = tvWaitPay;
        tabs[2] = tvHadPay;
        tabs[3] = tvNoValue;
        // Runs after the tabs array is filled, because selectTab dereferences every element.
        selectTab(0);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always starts again from page 1, so the reply replaces the list
                // rather than adding to it.
                page = 1;
                loadRecords(recordType, page);
                // The refresh animation is closed after 500 ms whether or not the request has
                // answered yet.
                smartRefresh.finishRefresh(500);
            }
        });
        smartRefresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page; for example, after pages 1 and 2 have loaded,
                // this requests page 3.
                page = page + 1;
                loadRecords(recordType, page);
                smartRefresh.finishLoadmore(500);
            }
        });
        // First load uses the defaults, page 1 and "all".
        loadRecords(recordType, page);
    }

    /**
     * The first call attaches a new adapter to lvRecord, and later calls only notify it; both use
     * the same records list.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new TxRecordAdapter(this, records, R.layout.tx_record_item);
            lvRecord.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.tv_all, R.id.tv_waitPay, R.id.tv_hadPay, R.id.tv_noValue})
    public void onViewClicked(View view) {
        // Each tab sets its server filter: 0 "all", 1 "in_audit", 2 "pass_audit", 3
        // "refuse_audit"; for example, tapping tv_hadPay selects tab 2 and requests "pass_audit"
        // page 1.
        switch (view.getId()) {
            case R.id.tv_all:
                selectTab(0);
                recordType = "all";
                break;
            case R.id.tv_waitPay:
                selectTab(1);
                recordType = "in_audit";
                break;
            case R.id.tv_hadPay:
                selectTab(2);
                recordType = "pass_audit";
                break;
            case R.id.tv_noValue:
                selectTab(3);
                recordType = "refuse_audit";
                break;
        }
        // Switching tabs always restarts at page 1, so the next reply clears the earlier tab's
        // rows.
        page = 1;
        loadRecords(recordType, page);
    }

    //加载提现记录数据
    private void loadRecords(String recordType, final int page) {
        // The recordType and page parameters shadow the fields, so the callback sees the values
        // for this request; the field is only read through TxRecordActivity.this.
        Map params = CommonParams.getCommonParams(this);
        params.put("type", recordType);
        params.put("page", String.valueOf(page));
        HttpRequester httpRequester = new HttpRequester();
        httpRequester.postForm(this, ApiConstants.WITH_REC_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The superclass handler runs first, before the body is parsed.
                super.onSuccess(response);
                try {
                    // getString throws JSONException if "code" is missing, while optString gives
                    // an empty string for a missing "info".
                    String code = response.getString("code");
                    String info = response.optString("info");
                    switch (code) {
                        case "0000":
                            // A reply for a tab no longer selected is dropped.
                            if (!recordType.equals(TxRecordActivity.this.recordType)) {
                                break;
                            }
                            // When records is not empty, adapter is already set, because rows are
                            // only added below, and every non-empty reply then goes on to call
                            // refreshList.
                            if (page == 1 && records.size() > 0) {
                                records.clear();
                                adapter.notifyDataSetChanged();
                            }
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject record = data.getJSONObject(i);
                                String order_no = record.optString("order_no");
                                String money = record.optString("money");
                                String remarks = record.optString("remarks");
                                String created_at = record.optString("created_at");
                                String updated_at = record.optString("updated_at");
                                String status = record.optString("status");
                                String type = record.optString("type");
                                TxRecord txRecord = new TxRecord(order_no, money, remarks, created_at, updated_at, status, type);
                                records.add(txRecord);
                            }
                            // An empty first page shows the placeholder image; an empty later page
                            // only shows a toast and leaves the rows already loaded.
                            if (data == null || data.length() == 0) {
                                if (page == 1) {
                                    ivZanwu.setVisibility(View.VISIBLE);
                                } else {
                                    showToast("没有更多数据了！");
                                }
                            } else {
                                // Hides the placeholder, which may still be showing from an
                                // earlier empty first page, before showing the new rows.
                                ivZanwu.setVisibility(View.GONE);
                                refreshList();
                            }
                            break;
                        default:
                            // Any code other than "0000" shows the server's info text and leaves
                            // the list unchanged.
                            showToast(info);
                            break;
                    }
                } catch (JSONException e) {
                    // A missing field or one of the wrong type ends the parse here; rows added
                    // before the failure stay in records but the adapter is not notified.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Leaves exactly one tab selected. position must be 0 to 3, or the array access throws.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(false);
        }
        tabs[position].setSelected(true);
    }

    //适配器
    private class TxRecordAdapter extends ItemListAdapter<TxRecord> {

        /**
         * Hands the raw list to ItemListAdapter, which holds the rows that bindHolder receives.
         */
        public TxRecordAdapter(Context context, List lists, int resourceId) {
            super(context, lists, resourceId);
        }

        @Override
        public void bindHolder(ViewHolder viewHolder, TxRecord item, int position) {
            TextView tvState = (TextView) viewHolder.findView(R.id.tv_state);
            TextView tvDate = (TextView) viewHolder.findView(R.id.tv_date);
            TextView tvMny = (TextView) viewHolder.findView(R.id.tv_mny);
            // "commi" and "gold" each add a label in parentheses after the status; any other type
            // adds an empty string.
            String str = item.getType();
            String strType = "";
            if (str.equals("commi")) {
                strType = "(佣金提现)";
            } else if (str.equals("gold")) {
                strType = "(金币提现)";
            }
            // Status "0", "1" and "2" set both the status text and the colour of the amount; any
            // other value leaves both as they were.
            switch (item.getStatus()) {
                case "0":
                    tvState.setText("已失效 " + strType);
                    tvMny.setTextColor(getResources().getColor(R.color.gray_C5C5C5));
                    break;
                case "1":
                    tvState.setText("已打款 " + strType);
                    tvMny.setTextColor(getResources().getColor(R.color.black1));
                    break;
                case "2":
                    tvState.setText("待打款 " + strType);
                    tvMny.setTextColor(getResources().getColor(R.color.red1));
                    break;
            }
            tvDate.setText(item.getCreatedAt());
            // The amount is shown as the server's string with a currency suffix, without any
            // number formatting.
            tvMny.setText(item.getMoney() + "元");
        }
    }
}
