/*
 * Shows a paged grid of goods fetched from one of three server endpoints: navigation, category or
 * keyword search, chosen by the list type in the launching intent. onCreate binds views and calls
 * initList, which reads the intent, sets up pull-to-refresh and load-more, and requests page 1.
 * loadGoods posts the request, and its callback parses rows into goodsList (clearing it first on
 * page 1) before bindGoodsAdapter rebuilds or refreshes the grid. The fields page, keyword,
 * listType, sortField, sortOrder and platformId hold shared state that every reload reads.
 * Searches, sort-column clicks and account picks change some of them and restart at page 1, and in
 * search mode each response also refetches accountList for the account popup.
 */
package com.prinovia.huala.activities.fl;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter2.RecommendGoodsAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.bean.home.GoodsItem;
import com.prinovia.huala.adapter.share.ShareLink;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.fragment.FlFragment;
import com.prinovia.huala.fragment.SyFragment;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.CommonUtils;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListActivity extends BaseActivity {

    @BindView(R.id.tv_zh)
    TextView tvZh;
    @BindView(R.id.gv_bh)
    GridView gvBh;
    @BindView(R.id.iv_zanwu)
    ImageView ivZanwu;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rl_zh)
    RelativeLayout rlZh;
    @BindView(R.id.tv_saleCount)
    TextView tvSaleCount;
    @BindView(R.id.rl_saleCount)
    RelativeLayout rlSaleCount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rl_price)
    RelativeLayout rlPrice;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;

    /**
     * The adapter is built on this same list instance, so loadGoods changes it in place and the
     * adapter only needs a notify.
     */
    private List<GoodsItem> goodsList;
    private RecommendGoodsAdapter goodsAdapter;
    /**
     * 1-based page number sent as "page"; refresh, search, sort and account changes reset it to 1,
     * and load-more increments it.
     */
    private int page = 1;
    private String categoryId;
    private String keyword;
    /**
     * Decides which endpoint and parameters loadGoods uses; starts from the intent and switches to
     * search mode once a keyword is submitted.
     */
    private String listType;
    /**
     * Filled by loadAccounts and shown by showAccountPopup; it stays empty until a search-mode
     * response has been handled.
     */
    private List<ShareLink> accountList;
    private PopupWindow accountPopup;
    /**
     * Sent as platform_id in search mode until the user picks a row in the account popup.
     */
    private String platformId = "0";
    /**
     * The price column toggles this between "_des" and "_asc"; sales and coupon set "_des".
     * The starting "_des" with total_sales matches tvSaleCount being selected at startup.
     */
    private String sortOrder = "_des";
    /**
     * Together with sortOrder this is sent only in search mode; the navigation and category
     * requests ignore it.
     */
    private String sortField = "total_sales";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);

        //软键盘搜索键监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (returns true); any other action returns
                // false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // An empty query only shows a toast and leaves keyword, listType and page
                    // untouched, the same rule as the tv_search click in onViewClicked2.
                    String key = etSearch.getText().toString();
                    if (TextUtils.isEmpty(key)) {
                        showToast("请输入搜索内容！");
                    } else {
                        keyword = key;
                        listType = DialogUtils2.showJumpGoodlistKey;
                        page = 1;
                        loadGoods(page, categoryId, keyword, sortField, sortOrder, platformId);
                    }
                    return true;
                }
                return false;
            }
        });
        initList();

    }

    /**
     * Must run before the first loadGoods, because loadGoods branches on the listType read here;
     * the title extra is used only in category mode.
     */
    private void initList() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("id");
        keyword = intent.getStringExtra("keyword");
        listType = intent.getStringExtra(ApiConstants.GOODLIST_JUMP_TYPE_KEY);
        //筛选器显示赋值
        if (listType.equals(FlFragment.JUMP_TYPE)) {
            titleBar.setMiddleText(intent.getStringExtra("title"));
        }

        // Visibility of the search bar and sort menu is decided once here from the launch type and
        // is not updated when a later search switches listType.
        if (listType.equals(DialogUtils2.showJumpGoodlistKey)) {
            rlSearch.setVisibility(View.VISIBLE);
            llMenu.setVisibility(View.VISIBLE);
        } else {
            rlSearch.setVisibility(View.GONE);
            llMenu.setVisibility(View.GONE);
        }

        //初始化默认选择
        tvSaleCount.setSelected(true);
        goodsList = new ArrayList<>();
        accountList = new ArrayList<>();
        // finishRefresh(1000) ends the indicator after a fixed delay, independent of the request;
        // page 1 makes the callback clear old rows before adding new ones.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(1000);
                page = 1;
                loadGoods(page, categoryId, keyword, sortField, sortOrder, platformId);
            }
        });

        smartRefresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(1000);
                // The page is advanced before the request (for example 1 to 2), and because
                // pageNumber is then not 1, the response is appended instead of replacing the
                // list.
                page++;
                loadGoods(page, categoryId, keyword, sortField, sortOrder, platformId);
            }
        });

        loadGoods(page, categoryId, keyword, sortField, sortOrder, platformId);

    }

    /**
     * Builds the common params plus "page", then adds the mode's own keys: nav_id for home
     * navigation, cate_id for a category, or keyword, platform_id, field and sort for search. The
     * callback captures pageNumber to decide between clearing and appending.
     */
    private void loadGoods(int pageNumber, String id, String key, String field, String order, String account) {
        String url = "";
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("page", "" + pageNumber);
        if (listType.equals(SyFragment.SY_FRAGMENT_FLAG)) {
            params.put("nav_id", id);
            url = ApiConstants.NAV_URL;
        } else if (listType.equals(FlFragment.JUMP_TYPE)) {
            params.put("cate_id", id);
            url = ApiConstants.CATS_URL;
        } else if (listType.equals(DialogUtils2.showJumpGoodlistKey)) {
            params.put("keyword", key);
            params.put("platform_id", account);
            params.put("field", field);
            params.put("sort", order);
            url = ApiConstants.SEARCH_URL;
        }
        new HttpRequester().postForm(this, url, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject reqObject) {
                super.onSuccess(reqObject);
                try {
                    // Only code "0000" counts as success; any other code shows the server's "info"
                    // text in an OK dialog and leaves the list as it was.
                    String code = reqObject.getString("code");
                    switch (code) {
                        case "0000":
                            JSONArray array = reqObject.optJSONArray("data");
                            // A missing "data" array is handled like an empty page.
                            if (array == null) {
                                array = new JSONArray();
                            }
                            // A page-1 response replaces the old rows, and the adapter is notified
                            // at once so an empty first page also empties the grid.
                            if (pageNumber == 1 && goodsList.size() > 0) {
                                goodsList.clear();
                                if (goodsAdapter != null) {
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            }
                            // An empty first page shows the ivZanwu placeholder; an empty later
                            // page shows a toast only when the placeholder is not already visible.
                            if (array.length() == 0) {
                                if (pageNumber == 1) {
                                    ivZanwu.setVisibility(View.VISIBLE);
                                } else {
                                    if (ivZanwu.getVisibility() != View.VISIBLE) {
                                        showToast("没有更多数据了！");
                                    }
                                }
                            } else {
                                ivZanwu.setVisibility(View.GONE);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject goodObject = array.getJSONObject(i);
                                    String goodId = goodObject.optString("goods_id");
                                    // This local shadows the platformId field, so the per-item
                                    // value goes only into GoodsItem and does not change the
                                    // search filter.
                                    String platformId = goodObject.optString("platform_id");
                                    String platformImg = goodObject.optString("platform_img");
                                    String pGoodsId = goodObject.optString("p_goods_id");
                                    String goodsName = goodObject.optString("goods_name");
                                    String thumbUrl = goodObject.optString("goods_thumbnail_url");
                                    String imgUrls = goodObject.optString("goods_gallery_urls");
                                    String soldQuantity = goodObject.optString("sold_quantity");
                                    String minNormalPrice = goodObject.optString("min_normal_price");
                                    String storeName = goodObject.optString("store_name");
                                    String icon = goodObject.optString("member_level_icon");
                                    String rate = goodObject.optString("member_rate");
                                    String finalPrice = goodObject.optString("min_price");

                                    goodsList.add(new GoodsItem(goodId, platformId, platformImg, pGoodsId,
                                            goodsName, thumbUrl, imgUrls, soldQuantity, minNormalPrice,
                                            storeName, icon, rate, finalPrice));
                                }
                                // Called only when rows were added; an empty page leaves the
                                // adapter as it was.
                                bindGoodsAdapter();
                            }
                            break;

                        default:
                            DialogUtils2.showOkDialog(GoodsListActivity.this,
                                    reqObject.getString("info"), null);
                            break;
                    }
                    //筛选器查询账号列表
                    if (listType.equals(DialogUtils2.showJumpGoodlistKey)) {
                        // Sits after the switch inside the try, so it runs for success and error
                        // codes alike, and on every search-mode page including load-more; it is
                        // skipped only if reading "code" throws.
                        loadAccounts();
                    }
                } catch (JSONException e) {

                }
            }
        });

    }

    /**
     * Reads the page field, not the callback's pageNumber. When no adapter exists or page is 1, a
     * new adapter is created and the click and scroll listeners are attached again. For later
     * pages the existing adapter is only notified, since it already wraps goodsList. Example: a
     * refresh (page 1) builds a new adapter, and a load-more to page 2 only notifies.
     */
    private void bindGoodsAdapter() {
        if (goodsAdapter != null && page != 1) {
            goodsAdapter.notifyDataSetChanged();
        } else {
            goodsAdapter = new RecommendGoodsAdapter(goodsList, this);
            gvBh.setAdapter(goodsAdapter);
            gvBh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes goodsList directly because the adapter is backed by the
                    // same list; only goods_id is passed to the detail screen.
                    GoodsItem item = goodsList.get(position);
                    Intent intent = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", item.getGoodsId());
                    startActivity(intent);
                }
            });

            gvBh.setOnScrollListener(new AbsListView.OnScrollListener() {

                // One Picasso handle per listener; pausing and resuming affect only image requests
                // tagged "PhotoTag".
                Picasso imageLoader = Picasso.with(GoodsListActivity.this);

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Loads run while the grid is idle or dragged by touch; the default branch,
                    // which includes fling, pauses them until scrolling slows.
                    switch(scrollState){
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            imageLoader.resumeTag("PhotoTag");
                            break;
                        default:
                            imageLoader.pauseTag("PhotoTag");
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
    }

    /**
     * Each sort column sets the field and its highlight, then reloads page 1 with the current
     * keyword and platform. Sales and coupon always sort with "_des"; only price alternates.
     */
    @OnClick({R.id.rl_saleCount, R.id.rl_price, R.id.rl_coupon})
    public void onViewClicked(View view) {
        // The price column uses two flags. "activated" marks it as the current column, and
        // "selected" holds its direction, flipping each click: the first click gives "_des", the
        // next "_asc", then "_des" again. Sales and coupon clear only "activated". So after price
        // "_des", then sales, a further price click finds selected still true and sorts "_asc".
        switch (view.getId()) {
            case R.id.rl_saleCount:
                sortField = "total_sales";
                sortOrder = "_des";

                tvSaleCount.setSelected(true);
                tvCoupon.setSelected(false);
                tvPrice.setActivated(false);
                break;
            case R.id.rl_price:
                sortField = "price";
                tvSaleCount.setSelected(false);
                tvCoupon.setSelected(false);
                tvPrice.setActivated(true);
                if (tvPrice.isSelected()) {
                    tvPrice.setSelected(false);
                    sortOrder = "_asc";
                } else {
                    tvPrice.setSelected(true);
                    sortOrder = "_des";
                }
                break;
            case R.id.rl_coupon:
                sortField = "coupon";
                sortOrder = "_des";
                tvSaleCount.setSelected(false);
                tvCoupon.setSelected(true);
                tvPrice.setActivated(false);
                break;
        }
        // Restarts at page 1 so the callback replaces the list; outside search mode the sort
        // values are not sent, so this only reloads the first page.
        page = 1;
        loadGoods(page, categoryId, keyword, sortField, sortOrder, platformId);
    }

    @OnClick({R.id.tv_search, R.id.rl_zh})
    public void onViewClicked2(View view) {
        switch (view.getId()) {
            // Same path as the keyboard search action, except that the soft keyboard is not hidden
            // here.
            case R.id.tv_search:
                String key = etSearch.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    showToast("请输入搜索内容！");
                } else {
                    keyword = key;
                    listType = DialogUtils2.showJumpGoodlistKey;
                    page = 1;
                    loadGoods(page, categoryId, keyword, sortField, sortOrder, platformId);
                }
                break;
            case R.id.rl_zh:
                showAccountPopup();
                break;
        }
    }

    /**
     * Builds a new PopupWindow over the current accountList each time it opens. Each row shows
     * getUrl() and, when tapped, takes platformId from getTitle(), shows the name in tvZh, reloads
     * page 1 and dismisses the popup.
     */
    private void showAccountPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.phb_user_list, null);
        accountPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView lv = (ListView) popView.findViewById(R.id.lv_user);
        lv.setAdapter(new ItemListAdapter<ShareLink>(this, accountList, R.layout.user_list_item) {
            @Override
            public void bindHolder(ViewHolder holder, final ShareLink item, final int position) {
                TextView tvName = (TextView) holder.findView(R.id.tv);
                LinearLayout ll = (LinearLayout) holder.findView(R.id.ll);

                tvName.setText(item.getUrl());
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time and looked up in accountList when the
                        // row is tapped.
                        platformId = accountList.get(position).getTitle();
                        tvZh.setText(accountList.get(position).getUrl());
                        page = 1;
                        loadGoods(page, categoryId, keyword, sortField, sortOrder, platformId);
                        accountPopup.dismiss();
                    }
                });
            }
        });
        // A background drawable combined with setOutsideTouchable lets a tap outside the popup
        // dismiss it; the colour is fully transparent, so nothing extra is drawn.
        accountPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        accountPopup.setOutsideTouchable(true);
        accountPopup.setFocusable(true);
        accountPopup.setTouchable(true);
        // Shifts the popup left and up from tvZh by 5 and 10 units, converted to pixels by
        // CommonUtils.dimensionToPx.
        accountPopup.showAsDropDown(tvZh, -CommonUtils.dimensionToPx(this, 5f),
                -CommonUtils.dimensionToPx(this, 10f));

    }

    /**
     * Sends only the common params. On "0000" it replaces accountList with the (id, name) pairs
     * from "data" in server order; any other code shows the server's info text as a toast.
     */
    private void loadAccounts() {
        LinkedHashMap<String, String> params = CommonParams.getCommonParams(this);
        new HttpRequester().postForm(this, ApiConstants.PLATFORMS_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject reqObject) {
                super.onSuccess(reqObject);
                try {
                    String code = reqObject.getString("code");
                    String info = reqObject.optString("info");
                    switch (code) {
                        case "0000":
                            // Clearing first matters because this runs after every search-mode
                            // page, so the list would otherwise gain duplicates.
                            if (accountList.size() > 0) {
                                accountList.clear();
                            }
                            JSONArray array = reqObject.optJSONArray("data");
                            if (array == null) {
                                array = new JSONArray();
                            }

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                String id = object.optString("id");
                                String name = object.optString("name");
                                accountList.add(new ShareLink(id, name));
                            }

                            break;
                        default:
                            showToast(info);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
