/*
 * Shows the user's collected goods as a paged list. loadPage posts the page number to
 * GET_COLLECT_URL, parses each record into goodsList and hands the list to a lazily created
 * ItemListAdapter on lvSc. Pull-to-refresh resets page to 1, which clears the list before
 * refilling it, while load-more increments page and appends. An empty reply shows the ivZanwu
 * image on page 1 or a toast on later pages. The two tab labels only toggle their selected state,
 * and tapping a row opens GoodsDetailActivity.
 */
package com.prinovia.huala.activities.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.fl.GoodsDetailActivity;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.adapter.bean.AccountRecord;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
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

public class CollectActivity extends BaseActivity {

    @BindView(R.id.tv_shouc)
    TextView tvShouc;
    @BindView(R.id.tv_zuji)
    TextView tvZuji;
    @BindView(R.id.lv_sc)
    ListView lvSc;
    @BindView(R.id.iv_zanwu)
    ImageView ivZanwu;
    /**
     * Null until the first non-empty page arrives; setupAdapter creates it once and later calls
     * only notify it.
     */
    private ItemListAdapter<AccountRecord> adapter;
    /**
     * Backing list passed to the adapter; loadPage clears and appends to this same object rather
     * than replacing it.
     */
    private List<AccountRecord> goodsList;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    /**
     * Next page to request, starting at 1; the refresh and load-more listeners change it before
     * calling loadPage.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvShouc.setSelected(true);
        tvZuji.setSelected(false);
        goodsList = new ArrayList<>();
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset to 1 so the reply replaces the list instead of appending to it.
                page = 1;
                loadPage(page);
                // finishRefresh(500) is called right after the request is sent, so the spinner
                // closes after the delay whether or not the reply has arrived.
                refreshLayout.finishRefresh(500);
            }
        });
        smartRefresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // The field is advanced first, so this request asks for the following page, e.g. 1
                // becomes 2.
                page++;
                loadPage(page);
                refreshLayout.finishLoadmore(500);
            }
        });
        // First load on creation, for page 1.
        loadPage(page);
    }

    @OnClick({R.id.tv_shouc, R.id.tv_zuji})
    public void onViewClicked(View view) {
        // Only the selected state of the two labels changes; the shown code reloads nothing and
        // keeps calling the same collection URL.
        switch (view.getId()) {
            case R.id.tv_shouc:
                tvShouc.setSelected(true);
                tvZuji.setSelected(false);
                break;
            case R.id.tv_zuji:
                tvShouc.setSelected(false);
                tvZuji.setSelected(true);
                break;
        }
    }

    /**
     * The parameter shadows the field, so the page == 1 test in the callback uses the value passed
     * in at call time.
     */
    private void loadPage(int page) {
            Map<String, String> paramsMap = CommonParams.getCommonParams(this);
            paramsMap.put("page", "" + page);
            HttpRequester httpRequester = new HttpRequester();
            httpRequester.postForm(this, ApiConstants.GET_COLLECT_URL, paramsMap, new DefaultJsonCallback() {
                @Override
                public void onSuccess(JSONObject resp) {
                    super.onSuccess(resp);
                    try {
                        String code = resp.getString("code");
                        switch (code) {
                            case "0000":
                                JSONArray recordArray = resp.getJSONArray("data");
                                // Page 1 clears first so a refresh does not duplicate rows;
                                // notifying at once drops the stale rows even when the reply turns
                                // out empty.
                                if (page == 1) {
                                    goodsList.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                for (int i = 0; i < recordArray.length(); i++) {
                                    JSONObject jsonObject = recordArray.getJSONObject(i);
                                    // optString returns "" for missing keys, so a partial record
                                    // is still added.
                                    String id = jsonObject.optString("id");
                                    String goodsId = jsonObject.optString("goods_id");
                                    String platformId = jsonObject.optString("platform_id");
                                    String pGoodsId = jsonObject.optString("p_goods_id");
                                    String goodsName = jsonObject.optString("goods_name");
                                    String thumbnailUrl = jsonObject.optString("goods_thumbnail_url");
                                    String soldQuantity = jsonObject.optString("sold_quantity");
                                    String minNormalPrice = jsonObject.optString("min_normal_price");
                                    String minGroupPrice = jsonObject.optString("min_group_price");

                                    goodsList.add(new AccountRecord(id, goodsId, platformId, pGoodsId, goodsName, thumbnailUrl, soldQuantity, minNormalPrice, minGroupPrice));
                                }
                                // For page 1 the cleared list stays empty behind the placeholder
                                // image; for later pages only the toast appears and the existing
                                // rows stay.
                                if (recordArray.length() == 0) {
                                    if (page == 1) {
                                        ivZanwu.setVisibility(View.VISIBLE);
                                    } else {
                                        showToast("没有更多数据了！");
                                    }
                                } else {
                                    // Any non-empty page hides the placeholder and either creates
                                    // the adapter or refreshes it.
                                    ivZanwu.setVisibility(View.GONE);
                                    setupAdapter();
                                }
                                break;
                            default:
                                // Any non-"0000" code shows the server's info in an OK dialog and
                                // leaves the list as it was.
                                DialogUtils2.showOkDialog(CollectActivity.this, resp.getString("info"), null);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * The first call creates the adapter and the row click listener; every later call only
     * notifies the existing adapter.
     */
    private void setupAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            lvSc.setAdapter(adapter = new ItemListAdapter<AccountRecord>(CollectActivity.this, goodsList, R.layout.collect_item) {
                @Override
                public void bindHolder(ViewHolder holder, AccountRecord data, int position) {
                    ImageView iv = (ImageView) holder.findView(R.id.iv);
                    TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
                    TextView tvCurPrice = (TextView) holder.findView(R.id.tv_curPrice);
                    TextView tvOrigPrice = (TextView) holder.findView(R.id.tv_origPrice);
                    TextView tvJuan = (TextView) holder.findView(R.id.tv_juan);

                    // zw_goods stands in both while loading and when the image fails.
                    Picasso.with(CollectActivity.this).load(data.getImageUrl()).error(R.drawable.zw_goods).placeholder(R.drawable.zw_goods).into(iv);
                    tvTitle.setText(data.getTitle());
                    tvCurPrice.setText("￥" + data.getCurPrice());
                    tvOrigPrice.setText(" ￥" + data.getOrigPrice());
                    // The coupon field always shows a fixed "---".
                    tvJuan.setText("---");
                }
            });
            lvSc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Intent iu = new Intent(CollectActivity.this, GoodsDetailActivity.class);
                    // position indexes goodsList directly; the record's getNickname value is what
                    // is sent as the "goods_id" extra.
                    iu.putExtra("goods_id", goodsList.get(position).getNickname());
                    startActivity(iu);
                }
            });
        }
    }
}
