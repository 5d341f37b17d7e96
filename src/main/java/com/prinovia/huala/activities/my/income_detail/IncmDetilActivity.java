/*
 * Shows the user's income records in a paged list with four filter tabs. The selected tab's index
 * becomes incomeType, which is sent to the server with a page number. Replies fill one shared
 * records list; the adapter is created on the first non-empty page and only notified after that.
 * Pull-to-refresh restarts at page 1, load-more asks for the next page, and a tab tap clears the
 * list and restarts at page 1. An empty first page shows the ivZanwu image instead of rows.
 */
package com.prinovia.huala.activities.my.income_detail;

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

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.bean.my.income.IncomeRecord;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncmDetilActivity extends BaseActivity {

    @BindView(R.id.tv_allDetail)
    TextView tvAllDetail;
    @BindView(R.id.tv_mnyDetail)
    TextView tvMnyDetail;
    @BindView(R.id.tv_coinDetail)
    TextView tvCoinDetail;
    @BindView(R.id.tv_txDetail)
    TextView tvTxDetail;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.iv_zanwu)
    ImageView ivZanwu;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    /**
     * The tabs are indexed 0 to 3 in the order initView fills them, and the index doubles as the
     * type code sent to the server.
     */
    private TextView[] tabs = new TextView[4];
    /**
     * The next page to request. Page 1 means start over, and its reply replaces the list instead
     * of extending it.
     */
    private int pageNo = 1;
    private RecordAdapter adapter;
    private List<IncomeRecord> records;
    /**
     * The selected tab index as a string. The initial "0" matches tab 0, which initView selects.
     */
    private String incomeType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incm_detil);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        records = new ArrayList<>();

        tabs[0] = tvAllDetail;
        tabs[1] = tvMnyDetail;
        tabs[2] = tvCoinDetail;
        tabs[3] = tvTxDetail;

        // selectTab must run before the first load, because it sets the incomeType that request
        // uses.
        selectTab(0);
        loadRecords(pageNo, incomeType);


        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh animation ends after 500 ms, whether or not the request has
                // answered.
                refreshLayout.finishRefresh(500);
                pageNo = 1;
                loadRecords(pageNo, incomeType);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(500);
                // pageNo is advanced before sending, for example from 1 to 2, and the reply does
                // not change it.
                pageNo++;
                loadRecords(pageNo, incomeType);
            }
        });

    }

    @OnClick({R.id.tv_allDetail, R.id.tv_mnyDetail, R.id.tv_coinDetail, R.id.tv_txDetail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_allDetail:
                selectTab(0);
                break;
            case R.id.tv_mnyDetail:
                selectTab(1);
                break;
            case R.id.tv_coinDetail:
                selectTab(2);
                break;
            case R.id.tv_txDetail:
                selectTab(3);
                break;
        }

        // Clearing here blanks the old tab's rows at once, instead of leaving them until the new
        // reply arrives. The page-1 reply clears the list again in any case.
        if (records.size() > 0) {
            records.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        pageNo = 1;
        loadRecords(pageNo, incomeType);
    }


    /**
     * Binds one IncomeRecord to each row of incm_detail_item. It is given the records list itself,
     * so changes to records appear after notifyDataSetChanged.
     */
    private class RecordAdapter extends ItemListAdapter<IncomeRecord> {

        public RecordAdapter(Context context, List<IncomeRecord> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }

        @Override
        public void bindHolder(ViewHolder holder, IncomeRecord item, int position) {
            ImageView iv = (ImageView) holder.findView(R.id.iv);
            TextView tv_mny = (TextView) holder.findView(R.id.tv_mny);
            TextView tv_type = (TextView) holder.findView(R.id.tv_type);
            TextView tv_status = (TextView) holder.findView(R.id.tv_status);
            TextView tv_date = (TextView) holder.findView(R.id.tv_date);

            // The launcher icon is loaded first and the record's image next, into the same view.
            // If the second load cannot start, the icon stays.
            Picasso.with(IncmDetilActivity.this).load(R.mipmap.ic_launcher).into(iv);

            tv_mny.setText(item.getAmount());
            tv_type.setText(item.getRecordType());
            tv_status.setText(item.getStatus());
            tv_date.setText(item.getCreatedAt());


            // Any exception from building or starting the image load is swallowed, which leaves
            // the icon in place.
            try {
                Picasso.with(IncmDetilActivity.this).load(item.getImg()).into(iv);
            } catch (Exception e) {

            }
        }
    }


    /**
     * The first call creates the adapter and sets it on lv. Later calls only notify it, because it
     * already holds the same records list.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new RecordAdapter(this, records, R.layout.incm_detail_item);
            lv.setAdapter(adapter);
        }
    }

    /**
     * Requests 20 records for the given page and type. The reply handler uses page to decide
     * whether to replace the list, append to it, or show the empty image.
     */
    private void loadRecords(final int page, String type) {
        Map<String, String> params = CommonParams.getCommonParams(this);
        // The page is sent as text, so 3 becomes "3".
        params.put("page", "" + page);
        params.put("num", "20");
        params.put("type", type);

        new HttpRequester().postForm(this, ApiConstants.DRAWABLE_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    switch (response.getString("code")) {
                        case "0000":
                            // A reply for a tab no longer selected is dropped.
                            if (!type.equals(incomeType)) {
                                break;
                            }
                            JSONArray arr = response.getJSONArray("data");

                            //是否已经到达第一页
                            if (page == 1) {
                                if (records.size() > 0) {
                                    records.clear();
                                    if (adapter != null) adapter.notifyDataSetChanged();
                                }
                            }

                            //是否到达最后一页
                            if (arr.length() == 0) {
                                if (page == 1) {
                                    ivZanwu.setVisibility(View.VISIBLE);
                                } else {
                                    if (ivZanwu.getVisibility() != View.VISIBLE)
                                        showToast("没有更多数据了！");
                                }
                            } else {
                                // Any non-empty page hides the placeholder before its rows are
                                // added.
                                ivZanwu.setVisibility(View.GONE);


                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jo = arr.optJSONObject(i);
                                    String amount = jo.optString("amount");
                                    String status = jo.optString("status");
                                    String created_at = jo.optString("created_at");
                                    String img = jo.optString("img");
                                    // This local type holds the record's own type field and hides
                                    // the method parameter of the same name inside the loop.
                                    String type = jo.optString("type");

                                    records.add(new IncomeRecord(amount, status, created_at, img,type));
                                }

                                // refreshList runs only for non-empty pages. On an empty page 1,
                                // the earlier clear has already notified the adapter.
                                refreshList();
                            }

                            break;

                        default:
                            // optString gives an empty string when info is missing, so the dialog
                            // can appear with no text.
                            DialogUtils2.showOkDialog(IncmDetilActivity.this, response.optString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void selectTab(int index) {
        // All tabs are deselected first, so exactly one stays selected. index must be 0 to 3; any
        // other value throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(false);
        }
        tabs[index].setSelected(true);

        // For example, index 2 gives incomeType "2".
        incomeType = "" + index;
    }

}
