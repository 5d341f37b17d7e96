/*
 * Lists the user's orders by status: four tabs each pair with a status string that is posted, with
 * a 1-based page number, to the order list endpoint. Tab taps, pull-to-refresh and load-more all
 * go through loadOrders, which fills the shared orderList read by a lazily created adapter; page 1
 * replaces the list, later pages append. Each row can copy its order number or, after
 * confirmation, delete the order on the server and then locally. After the first successful load a
 * tip banner slides in and is hidden by its close button or a delayed handler message.
 */
package com.prinovia.huala.activities.my.myOrder;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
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
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.callback.DialogCallback;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.adapter.bean.UserProfile;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity {
    /**
     * Intent extra holding the tab index, 0 to 3, to select at start; the status itself comes from
     * the separate "order_status" extra and the two are not cross-checked.
     */
    public static String EXTRA_SELECTED_TAB = "MyOrderActivity2";

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_waitPay)
    TextView tvWaitPay;
    @BindView(R.id.tv_waitSh)
    TextView tvWaitSh;
    @BindView(R.id.tv_waitComment)
    TextView tvWaitComment;
    @BindView(R.id.tv_returnGoods)
    TextView tvReturnGoods;
    @BindView(R.id.lv_order)
    ListView lvOrder;
    @BindView(R.id.iv_zanwu)
    ImageView ivZanwu;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.iv_deleteTip)
    ImageView ivDeleteTip;
    @BindView(R.id.rl_tip)
    RelativeLayout rlTip;
    /**
     * Created on the first non-empty page and reused after that; null until then, so callers check
     * for null.
     */
    private ItemListAdapter<UserProfile> orderAdapter;
    /**
     * The one list backing the adapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing updates.
     */
    private ArrayList<UserProfile> orderList;
    /**
     * Message 1 hides the tip; showTip posts it with a 5 s delay. The checks skip hiding when the
     * activity is finishing or the tip was already closed by its button.
     */
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!isFinishing() && rlTip.getVisibility() == View.VISIBLE) {
                        hideTip();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Indexes 0 to 3 match selectTab and the tab cases in onViewClicked; the wait-comment view is
     * not among them.
     */
    private TextView[] tabViews = new TextView[4];
    /**
     * Status sent as order_status; it must equal the status of the selected tab, because replies
     * for any other status are dropped in loadOrders.
     */
    private String orderStatus = "88";
    /**
     * Page for the next request; reset to 1 on refresh or tab change and raised by one for each
     * load-more.
     */
    private int pageNum = 1;
    /**
     * Makes the tip appear only once per activity instance, on the first accepted reply.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        orderList = new ArrayList<>();
        tabViews[0] = tvAll;
        tabViews[1] = tvWaitPay;
        tabViews[2] = tvWaitSh;
        tabViews[3] = tvReturnGoods;

        // getStringExtra gives null when the extra is absent, which replaces the "88" default; the
        // value is then sent as it is.
        orderStatus = getIntent().getStringExtra("order_status");
        selectTab(getIntent().getIntExtra(EXTRA_SELECTED_TAB, 0));

        // The first request uses page 1 and goes out before the refresh listeners are attached.
        loadOrders(orderStatus, pageNum);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(500) closes the header after 500 ms whether or not the reload
                // below has answered.
                refreshLayout.finishRefresh(500);
                pageNum = 1;
                loadOrders(orderStatus, pageNum);
            }
        });

        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // Same for the footer; pageNum is raised before the request, so after an empty
                // reply the next load-more asks for the page after that.
                refreshLayout.finishLoadmore(500);
                pageNum++;
                loadOrders(orderStatus, pageNum);
            }
        });
    }


    @OnClick({R.id.tv_all, R.id.tv_waitPay, R.id.tv_waitSh, R.id.tv_returnGoods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                // Each case pairs a status string with the tab index passed to selectTab.
                orderStatus = "88";
                selectTab(0);
                break;
            case R.id.tv_waitPay:
                orderStatus = "22";
                selectTab(1);
                break;
            case R.id.tv_waitSh:
                orderStatus = "64";
                selectTab(2);
                break;
            case R.id.tv_returnGoods:
                orderStatus = "44";
                selectTab(3);
                break;
        }

        // The list is emptied and the adapter told before loading, so the old tab's rows vanish at
        // once instead of staying until the reply.
        if (orderList.size() > 0) {
            orderList.clear();
        }
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        // Reset so the new tab starts from its first page.
        pageNum = 1;
        loadOrders(orderStatus, pageNum);
    }

    /**
     * page is captured per request, so each response is judged by the page it asked for, not by
     * pageNum when it arrives. A response for a status other than the current tab's is dropped.
     */
    private void loadOrders(String orderStatus, final int page) {
        // Common parameters from CommonParams plus status and page as strings, e.g. page 3 is sent
        // as "3".
        Map<String, String> map = CommonParams.getCommonParams(this);
        map.put("order_status", orderStatus);
        map.put("page", "" + page);

        new HttpRequester().postForm(this, ApiConstants.ORDER_LIST_URL, map, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                try {
                    switch (object.getString("code")) {
                        case "0000":
                            // Compares with the field, since the parameter shadows it: if the user
                            // switched from "22" to "64" before a "22" reply landed, that reply is
                            // discarded here. TextUtils.equals treats two nulls as equal.
                            if (!TextUtils.equals(orderStatus, MyOrderActivity.this.orderStatus)) {
                                break;
                            }
                            JSONArray jsonArray = object.getJSONArray("data");

                            // Page 1 replaces the list only when its reply arrives, so after a
                            // pull-to-refresh the previous rows stay visible until then.
                            if (page == 1 && orderList.size() > 0) {//若是第一页数据,删除原来的数据
                                orderList.clear();
                                if (orderAdapter != null) {
                                    orderAdapter.notifyDataSetChanged();
                                }
                            }

                            // An empty first page shows the empty-state image; an empty later page
                            // only toasts, and not while the empty-state image is already shown.
                            if (jsonArray.length() == 0) {
                                if (page == 1) {
                                    ivZanwu.setVisibility(View.VISIBLE);
                                } else {
                                    if (ivZanwu.getVisibility() != View.VISIBLE) {
                                        showToast("没有更多数据了！");
                                    }
                                }
                            } else {
                                // Any non-empty page hides the empty-state image before its rows
                                // are appended.
                                ivZanwu.setVisibility(View.GONE);
                                JSONObject jsonObject;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);

                                    // optString yields "" for a missing key, so a row with missing
                                    // fields is still added.
                                    String orderId = jsonObject.optString("order_id");
                                    String orderSn = jsonObject.optString("order_sn");
                                    String platformId = jsonObject.optString("platform_id");
                                    String goodNum = jsonObject.optString("goods_quantity");
                                    String goodName = jsonObject.optString("goods_name");
                                    String goodPic = jsonObject.optString("goods_thumbnail_url");
                                    String orderPrice = jsonObject.optString("order_amount");
                                    String orderSt = jsonObject.optString("order_status");
                                    String orderCreatime = jsonObject.optString("order_create_time");
                                    String orderPaytime = jsonObject.optString("order_pay_time");
                                    String orderFanli = jsonObject.optString("buyer_will_income");

                                    //订单id address:时间 gender:商品标题 phone:券后价 token:返利
                                    //email:订单状态 nickname:平台id  birthday:图片
                                    orderList.add(new UserProfile(orderId, orderSn, platformId, goodNum, goodName,
                                            goodPic, orderPrice, orderSt, orderCreatime, orderPaytime, orderFanli));
                                }
                                // The adapter is set over the shared orderList on the first
                                // non-empty page and only notified after that.
                                initAdapter();
                            }

                            // Runs on every accepted "0000" reply, empty or not, so the tip also
                            // appears when the first page has no orders.
                            if (isFirstLoad) {
                                //第一次进入时 显示操作提示
                                showTip("");
                                isFirstLoad = false;
                            }
                            break;
                        default:
                            // Any other code shows the server's info text in a dialog and leaves
                            // the list as it was.
                            DialogUtils2.showOkDialog(MyOrderActivity.this, object.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed reply, e.g. one without a "data" array, is logged and ignored; a
                    // failure mid-loop leaves the rows added so far in the list.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * position is the row index captured when that row was bound; on a "0000" reply the item at
     * that index in orderList is removed and the list redrawn.
     */
    private void deleteOrder(String orderId, final int position) {
        Map<String, String> map = CommonParams.getCommonParams(this);
        map.put("order_id", orderId);

        new HttpRequester().postForm(this, ApiConstants.DELETE_ORDER_URL, map, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                super.onSuccess(object);
                try {
                    switch (object.getString("code")) {
                        case "0000":
                            orderList.remove(position);
                            orderAdapter.notifyDataSetChanged();

                            // Deleting the last remaining order brings back the empty-state image.
                            if (orderList.size() == 0) {
                                ivZanwu.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            DialogUtils2.showOkDialog(MyOrderActivity.this, object.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The first call creates the adapter over orderList and sets it on the ListView; later calls
     * only notify it.
     */
    private void initAdapter() {
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
            return;
        }
        lvOrder.setAdapter(orderAdapter = new ItemListAdapter<UserProfile>(this, orderList, R.layout.order_item) {
            @Override
            public void bindHolder(ViewHolder viewHolder, final UserProfile item, final int position) {
                ImageView ivGoodPic = (ImageView) viewHolder.findView(R.id.iv_goodsPic);
                TextView tvPlatform = (TextView) viewHolder.findView(R.id.tv_plat);
                TextView tvOrderNum = (TextView) viewHolder.findView(R.id.tv_oderNum);
                TextView tvCopy = (TextView) viewHolder.findView(R.id.tv_copy);
                TextView tvOrderTime = (TextView) viewHolder.findView(R.id.tv_date);
                TextView tvOrderState = (TextView) viewHolder.findView(R.id.tv_state);
                TextView tvTitle = (TextView) viewHolder.findView(R.id.tv_title);
                TextView tvPrice = (TextView) viewHolder.findView(R.id.tv_price);
                TextView tvRemove = (TextView) viewHolder.findView(R.id.tv_delete);

                try {
                    // Exceptions thrown while starting the load are swallowed, so a bad thumbnail
                    // URL leaves the row's image as it was rather than crashing the list; failed
                    // downloads show zw_goods.
                    Picasso.with(MyOrderActivity.this).load(item.getBirthday()).error(R.drawable.zw_goods).into(ivGoodPic);
                } catch (Exception e) {
                    // 图片加载异常时忽略
                }
                // The getters follow the UserProfile mapping noted in loadOrders; getName holds
                // the order number, which the copy button also uses.
                tvOrderNum.setText("订单号: " + item.getName());
                tvOrderTime.setText(item.getAddress());
                tvTitle.setText(item.getGender());
                tvPrice.setText("券后:¥" + item.getPhone() + "  返佣:¥" + item.getToken());
                tvOrderState.setText(item.getEmail());

                //平台id
                switch (item.getNickname()) {
                    case "1":
                        tvPlatform.setText("拼多多");
                        break;
                    case "2":
                        tvPlatform.setText("淘宝");
                        break;
                    case "3":
                        tvPlatform.setText("天猫");
                        break;
                    case "4":
                        tvPlatform.setText("京东");
                        break;
                    case "5":
                        tvPlatform.setText("唯品会");
                        break;
                }

                //复制
                tvCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the order number, the same value shown in tvOrderNum without its
                        // prefix.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(item.getName());
                        showToast("复制成功");
                    }
                });

                //移除
                tvRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive button deletes; it passes the order id and this row's
                        // bound position.
                        DialogUtils2.showConfirmDialog(MyOrderActivity.this, "确定删除该订单吗？", new DialogCallback() {
                            @Override
                            public void onDialogShown(View okView, View cancelView, AlertDialog dialog) {
                            }

                            @Override
                            public void onPositiveClick(View diaView, AlertDialog dialog) {
                                deleteOrder(item.getId(), position);
                            }

                            @Override
                            public void onNegativeClick(View diaView, AlertDialog dialog) {
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * 操作提示
     */
    private void showTip(String tip) {
        // An empty or null tip falls back to the order_tip string resource; loadOrders passes "",
        // so there the default is used.
        String defaultTip = getResources().getString(R.string.order_tip);
        String oprteTip = TextUtils.isEmpty(tip) ? defaultTip : tip;

        tvTip.setText(oprteTip);
        // Slides the banner down from one of its own heights above its place (Y from -1 to 0) over
        // 500 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        rlTip.startAnimation(animation);
        rlTip.setVisibility(View.VISIBLE);
        // Schedules message 1 for tipHandler; if onStop runs before it fires, the message is
        // removed and the tip stays until closed by hand.
        tipHandler.sendEmptyMessageDelayed(1, 5000);// 5秒后隐藏

    }

    /**
     * 点击关闭按钮
     */
    @OnClick(R.id.iv_deleteTip)
    public void onViewClicked() {
        // Close button handler; it calls hideTip even if the timer already hid the banner.
        hideTip();
    }

    /**
     * 隐藏提示
     */
    private void hideTip() {
        // Reverse slide, Y from 0 to -1 of its height; visibility is set to GONE right away, which
        // also makes the handler's later VISIBLE check skip a second hide.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(500);
        rlTip.startAnimation(animation);
        rlTip.setVisibility(View.GONE);
    }

    /**
     * Clears every tab before selecting one, so exactly one stays selected. position must be 0 to
     * 3.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(false);
        }
        tabViews[position].setSelected(true);
    }

    //停止时 移除未处理的消息
    @Override
    protected void onStop() {
        super.onStop();
        // Dropping pending messages means a tip visible at stop is no longer hidden automatically
        // when the screen comes back.
        if (tipHandler != null) {
            tipHandler.removeCallbacksAndMessages(null);
        }
    }
}
