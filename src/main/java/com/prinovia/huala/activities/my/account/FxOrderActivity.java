/*
 * Shows a paged list of orders fetched from ApiConstants.FENXIAO_ORDER_URL. Pull-to-refresh
 * reloads page 1 and load-more asks for the next page. onCreate picks the request type from the
 * intent, and initView wires the refresh layout and sends the first request. Each successful
 * response fills the orders list that the single adapter reads, then setupAdapter attaches or
 * notifies it. pageNum is shared between the listeners, which advance it, and the callbacks, which
 * step it back when a later page fails. After the first successful load a tip banner slides in,
 * and a delayed handler message hides it five seconds later.
 */
package com.prinovia.huala.activities.my.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.adapter.bean.ContactInfo;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.views.TitleBar;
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

public class FxOrderActivity extends BaseActivity {

    @BindView(R.id.lv_fxorder)
    ListView       lvFxorder;
    @BindView(R.id.iv_zanwu)
    ImageView      ivZanwu;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.titleBar)
    TitleBar           titleBar;
    @BindView(R.id.tv_tip)
    TextView           tvTip;
    @BindView(R.id.iv_deleteTip)
    ImageView          ivDeleteTip;
    @BindView(R.id.rl_tip)
    RelativeLayout     rlTip;
    /**
     * Backing list shared with the adapter: loadOrders clears it for page 1 and appends each
     * page's rows, so the adapter only needs notifying, not replacing.
     */
    private List<ContactInfo> orders;
    private ItemListAdapter<ContactInfo> adapter;
    // Message 1 hides the tip banner if it is still shown
    private Handler handler   = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // isFinishing keeps the delayed message, which can arrive up to five seconds
                    // after showTip, from touching the banner while the activity is being torn
                    // down.
                    if (!isFinishing()) {
                        if (rlTip.getVisibility() == View.VISIBLE) {
                            hideTip();
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Page most recently requested, starting at 1; the refresh listener resets it, load-more
     * increments it, and failed later pages step it back by one.
     */
    private int    pageNum = 1;
    /**
     * Sent as the "type" request parameter; onCreate sets it to "2" or "1" from the intent extra.
     */
    private String type    = "1";
    /**
     * Makes the tip banner appear once, after the first successful response, not after each
     * refresh or page.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fx_order);
        ButterKnife.bind(this);

        // The extra carries the title text itself: "佣金明细", as MyAcntActivity passes it, selects
        // type "2"; any other value or no extra falls back to type "1" with the default title.
        String from = getIntent().getStringExtra("type");
        if (from != null) {
            if ("佣金明细".equals(from)) {
                titleBar.setMiddleText("佣金明细");
                type = "2";
            } else {
                titleBar.setMiddleText("分销订单");
                type = "1";
            }
        } else {
            titleBar.setMiddleText("分销订单");
            type = "1";
        }

        initView();
    }

    private void initView() {

        orders = new ArrayList<>();
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNum = 1;
                loadOrders(pageNum);
                // finishRefresh is called right after the request is sent, so the indicator closes
                // after 500 ms whether or not the response has arrived; load-more below does the
                // same.
                smartRefresh.finishRefresh(500);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // pageNum advances before the request is made, so the callbacks can roll it back
                // if this page fails.
                pageNum++;
                loadOrders(pageNum);
                smartRefresh.finishLoadmore(500);
            }
        });
        loadOrders(pageNum);

    }

    /**
     * Creates the adapter on the first call and attaches it to the list; later calls only notify
     * it, since it reads the same orders list that loadOrders mutates.
     */
    private void setupAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        lvFxorder.setAdapter(adapter = new ItemListAdapter<ContactInfo>(this, orders, R.layout.fx_order_item) {

            @Override
            public void bindHolder(ViewHolder holder, ContactInfo data, int position) {
                // Views come from R.layout.fx_order_item; the image loads through Picasso, with
                // R.drawable.zwt_s1 shown if loading fails.
                ImageView iv      = (ImageView) holder.findView(R.id.iv);
                TextView  tvName  = (TextView) holder.findView(R.id.tv_orderNum);
                TextView  tvPhone = (TextView) holder.findView(R.id.tv_orderDate);
                TextView  tv_mny  = (TextView) holder.findView(R.id.tv_mny);

                Picasso.with(FxOrderActivity.this).load(data.getPhone()).error(R.drawable.zwt_s1).into(iv);
                tvName.setText("订单号: " + data.getName());
                tvPhone.setText(data.getAddress());
                tv_mny.setText("¥" + data.getCity());

            }
        });
    }

    /**
     * Requests one page of 15 rows with the current type. page is final and captured so the
     * callback knows which page the response belongs to, even if pageNum has moved on.
     */
    private void loadOrders(final int page) {
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("page", String.valueOf(page));
        params.put("num", "15");
        params.put("type", type);

        HttpRequester requester = new HttpRequester();
        requester.postForm(this, ApiConstants.FENXIAO_ORDER_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String code = response.getString("code");
                    switch (code) {
                        case "0000":
                            // Only page 1 clears the list, so a refresh replaces the rows while
                            // later pages append; a failed refresh leaves the old rows in place.
                            if (page == 1) {
                                if (orders.size() > 0) {
                                    orders.clear();
                                }
                            }
                            // A missing or non-array data field is treated as an empty page.
                            JSONArray data = response.optJSONArray("data");
                            if (data == null) {
                                data = new JSONArray();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj  = data.getJSONObject(i);

                                String order_sn = obj.optString("order_sn");
                                String goods_thumbnail_url = obj.optString("goods_thumbnail_url");
                                String created_at = obj.optString("created_at");
                                String commission = obj.optString("commission");
                                String status = obj.optString("status");
                                // This local shadows the field, so the request type kept in the
                                // field is not changed by the response.
                                String type = obj.optString("type");

                                orders.add(new ContactInfo(order_sn,goods_thumbnail_url,created_at,commission,status,type));
                            }
                            // An empty first page still attaches the adapter and shows the ivZanwu
                            // image. An empty later page keeps the rows and shows a toast, and
                            // pageNum stays advanced: page 4 coming back empty leaves pageNum at
                            // 4, so the next load-more asks for 5.
                            if (data == null || data.length() == 0) {
                                if (page == 1) {
                                    setupAdapter();
                                    ivZanwu.setVisibility(View.VISIBLE);
                                } else {
                                    showToast("没有更多数据了！");
                                }
                            } else {
                                ivZanwu.setVisibility(View.GONE);
                                setupAdapter();
                            }

                            if (firstLoad) {
                                // An empty cont makes showTip fall back to the R.string.fx_tip
                                // text.
                                showTip("");
                                firstLoad = false;
                            }
                            break;
                        default:
                            // A later page that failed is asked for again by the next load-more.
                            if (page > 1) {
                                pageNum = page - 1;
                            }
                            showToast(response.getString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response) {
                super.onError(response);
                // Same step-back as the non-"0000" path, for requests that end in onError instead.
                if (page > 1) {
                    pageNum = page - 1;
                }
            }
        });

    }

    // Slides the tip banner in and hides it again after five seconds
    private void showTip(String cont) {
        String tip = getResources().getString(R.string.fx_tip);
        if (TextUtils.isEmpty(cont)) {
            cont = tip;
        }

        tvTip.setText(cont);
        // Slides the banner from one of its own heights above its place (y from -1 to 0, relative
        // to itself) down into position over 500 ms.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation
                .RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(500);
        rlTip.startAnimation(translate);
        rlTip.setVisibility(View.VISIBLE);
        // Posts message 1, which the handler turns into hideTip five seconds later.
        handler.sendEmptyMessageDelayed(1,5000);
    }


    private void hideTip() {
        // Reverse of showTip: slides the banner from its place up by its own height, and
        // visibility is set to GONE right after the animation starts.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation
                .RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f);
        translate.setDuration(500);
        rlTip.startAnimation(translate);
        rlTip.setVisibility(View.GONE);

    }

    @OnClick(R.id.iv_deleteTip)
    public void onViewClicked() {
        // Hides the banner at once; when the pending message arrives it finds the banner GONE and
        // does nothing.
        hideTip();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            // Drops the pending hide message, so a banner still showing when the activity stops
            // stays until the close icon is tapped.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
