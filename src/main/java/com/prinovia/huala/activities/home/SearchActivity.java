/*
 * Search screen made of a keyword box and two flow layouts, one for past keywords and one for
 * popular keywords, both loaded from the server. onCreate binds the views and runs initData, which
 * prepares the lists and calls loadKeywords. loadKeywords refills historyItems and hotItems, then
 * rebinds both FlowLayouts with fresh adapters. The keyboard's search action, the search button
 * and a tapped keyword chip all start GoodsListActivity with the keyword and the same jump-type
 * extra. The delete button reuses loadKeywords with is_del set to "1", and onRestart fetches the
 * keywords again.
 */
package com.prinovia.huala.activities.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter2.RecommendGoodsAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.adapter3.bean.FilterItem;
import com.prinovia.huala.adapter3.bean.SearchKeyword;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.fl.GoodsListActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.DropdownPopup;
import com.prinovia.huala.views.FlowLayout;
import com.prinovia.huala.views.MyGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索发现
 */

public class SearchActivity extends BaseActivity{

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.fl_rctSerch)
    FlowLayout flRctSerch;
    @BindView(R.id.fl_hotSerch)
    FlowLayout flHotSerch;
    @BindView(R.id.ll_serhHistory)
    LinearLayout llSerhHistory;
    @BindView(R.id.gv_bh)
    MyGridView gvBh;
    @BindView(R.id.iv_zanwu)
    ImageView ivZanwu;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_zw)
    TextView tvZw;

    private DropdownPopup<String> popup;
    private List<String> defaultTabs;
    private List<FilterItem> filterItems;
    private RecommendGoodsAdapter adapter;

    /**
     * Rebuilt in place on each successful keyword load. The FlowLayout adapters and click
     * listeners read these lists by position when asked, so they always see the current contents.
     */
    private List<SearchKeyword> hotItems;
    private List<SearchKeyword> historyItems;
    private HistoryAdapter historyAdapter;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initData();

        // Handles the keyboard's search action like the search button does. It returns true only
        // for that action, so other editor actions keep their default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard, which is normally up while the user types, so it
                    // closes before another screen opens.
                    manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    String keyword = etSearch.getText().toString();
                    // TextUtils.isEmpty is true only for null or a zero-length text, so a keyword
                    // made only of spaces is still searched.
                    if (TextUtils.isEmpty(keyword)) {
                        showToast("请输入搜索内容！");
                    } else {
                        Intent intent = new Intent(SearchActivity.this, GoodsListActivity.class);
                        intent.putExtra("keyword", keyword);
                        intent.putExtra(ApiConstants.GOODLIST_JUMP_TYPE_KEY,
                                DialogUtils2.showJumpGoodlistKey);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Runs when the activity comes back after being stopped, for example after returning from
     * GoodsListActivity, so both keyword lists are fetched again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadKeywords("");
    }

    /**
     * Shows the history section and hides the scroll view. It creates the keyword lists before the
     * first request, so the callback can clear and fill them, then loads without deleting.
     */
    private void initData() {
        llSerhHistory.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        filterItems = new ArrayList<>();
        defaultTabs = new ArrayList<>();
        defaultTabs.add("全部");
        defaultTabs.add("淘宝");
        defaultTabs.add("天猫");
        historyItems = new ArrayList<>();
        hotItems = new ArrayList<>();
        loadKeywords("");

    }

    /**
     * Click handler for the back, search and delete views; the generated
     * SearchActivity_ViewBinding attaches it.
     */
    @OnClick({R.id.iv_back, R.id.tv_search, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                String keyword = etSearch.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    showToast("请输入搜索内容！");
                } else {
                    Intent intent = new Intent(this, GoodsListActivity.class);
                    intent.putExtra("keyword", keyword);
                    intent.putExtra(ApiConstants.GOODLIST_JUMP_TYPE_KEY,
                            DialogUtils2.showJumpGoodlistKey);
                    startActivity(intent);
                }
                break;
            case R.id.iv_delete:
                // Calls the same endpoint with is_del set to "1". The success path then renders
                // whatever member and hot arrays the response holds, so an empty member array
                // switches the history area to tvZw.
                loadKeywords("1");
                break;
        }
    }

    private void showFilterPopup() {
        popup = new DropdownPopup<>(this, defaultTabs, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Puts a plain string into the tv text view of a row.
     */
    private class KeywordAdapter extends ItemListAdapter<String> {
        public KeywordAdapter(Context context, List<String> list, int layout) {
            super(context, list, layout);
        }

        @Override
        public void bindHolder(ViewHolder holder, String item, int position) {
            TextView tvSelect = (TextView) holder.findView(R.id.tv);
            tvSelect.setText(item);
        }
    }

    /**
     * An empty is_del only fetches the lists; any other value is sent as the is_del parameter. On
     * code "0000", data.member becomes the history list and data.hot becomes the popular list.
     * Because getJSONObject and getJSONArray are used, a missing data, member or hot key throws a
     * JSONException that is caught and printed, and neither view is rebound.
     */
    private void loadKeywords(String is_del) {
        Map<String, String> params = CommonParams.getCommonParams(this);
        if (!TextUtils.isEmpty(is_del)) {//判断是否需要删除搜索数据
            params.put("is_del", is_del);//是否删除1删除
        }
        new HttpRequester().postForm(this, ApiConstants.WORD_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                try {
                    switch (result.getString("code")) {
                        case "0000":
                            // Clearing first keeps repeated loads from onRestart or delete from
                            // piling up duplicate keywords.
                            hotItems.clear();
                            historyItems.clear();
                            JSONObject data = result.getJSONObject("data");
                            JSONArray member = data.getJSONArray("member");
                            JSONArray hot = data.getJSONArray("hot");

                            for (int i = 0; i < member.length(); i++) {//历史搜索
                                JSONObject json = member.getJSONObject(i);
                                String id = json.optString("id");
                                String word = json.optString("keyword");
                                historyItems.add(new SearchKeyword(id, word));
                            }
                            for (int i = 0; i < hot.length(); i++) {//热门搜索
                                JSONObject json = hot.getJSONObject(i);
                                String id = json.optString("id");
                                String word = json.optString("keyword");
                                hotItems.add(new SearchKeyword(id, word));
                            }
                            //是否有历史搜索数据
                            if (historyItems.size() == 0) {
                                // Only the history area switches between tvZw and the flow layout;
                                // the popular keywords are bound whether or not that list is
                                // empty.
                                tvZw.setVisibility(View.VISIBLE);
                                flRctSerch.setVisibility(View.GONE);
                            } else {
                                tvZw.setVisibility(View.GONE);
                                flRctSerch.setVisibility(View.VISIBLE);
                            }
                            // Each load sets brand-new adapters on both layouts instead of
                            // notifying the old ones.
                            bindHistoryView();
                            bindHotView();
                            break;
                        default:
                            // Any other code shows the server's "info" text in an OK dialog. If
                            // "info" is missing, a JSONException is thrown and caught below.
                            DialogUtils2.showOkDialog(SearchActivity.this, result.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets an adapter that reads historyItems live and inflates a new textview_flow view for every
     * position without reusing the given view. A tapped chip opens GoodsListActivity with the
     * keyword at that position.
     */
    private void bindHistoryView() {
        flRctSerch.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return historyItems.size();
            }

            @Override
            public Object getItem(int i) {
                return getItemAt(i);
            }

            public SearchKeyword getItemAt(int i) {
                return historyItems.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                view =  LayoutInflater.from(SearchActivity.this).inflate(R.layout.textview_flow, viewGroup, false);
                TextView textView = (TextView) view.findViewById(R.id.tv);
                textView.setText(historyItems.get(i).getKeyword());
                return  view;
            }
        });
        flRctSerch.setItemClickListener(new FlowLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchActivity.this,GoodsListActivity.class);
                intent.putExtra("keyword", historyItems.get(position).getKeyword());
                intent.putExtra(ApiConstants.GOODLIST_JUMP_TYPE_KEY,
                        DialogUtils2.showJumpGoodlistKey);
                startActivity(intent);
            }
        });
    }
    /**
     * Same rendering and click handling as the history layout, but over hotItems. Here getItem
     * returns null and getItemId returns 0, so the keyword is always read from hotItems by
     * position.
     */
    private void bindHotView() {
        flHotSerch.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return hotItems.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                view =  LayoutInflater.from(SearchActivity.this).inflate(R.layout.textview_flow, viewGroup, false);
                TextView textView = (TextView) view.findViewById(R.id.tv);
                textView.setText(hotItems.get(i).getKeyword());
                return  view;
            }
        });
        flHotSerch.setItemClickListener(new FlowLayout.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchActivity.this,GoodsListActivity.class);
                intent.putExtra("keyword", hotItems.get(position).getKeyword());
                intent.putExtra(ApiConstants.GOODLIST_JUMP_TYPE_KEY,
                        DialogUtils2.showJumpGoodlistKey);
                startActivity(intent);
            }
        });
    }

    /**
     * Renders SearchKeyword rows the same way as the anonymous history adapter, but over the list
     * passed to the constructor, which it keeps by reference.
     */
    private class HistoryAdapter extends BaseAdapter {
        List<SearchKeyword> items;

        public HistoryAdapter(List<SearchKeyword> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        public SearchKeyword getItemAt(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view =  LayoutInflater.from(SearchActivity.this).inflate(R.layout.textview_flow, viewGroup, false);
            TextView textView = (TextView) view.findViewById(R.id.tv);
            textView.setText(items.get(i).getKeyword());
            return  view;
        }
    }
}
