/*
 * Shows a paged list of fans with pull-to-refresh and load-more. The page counter starts at 1; a
 * refresh resets it to 1, and load-more increments it before fetching. Each successful reply's
 * "data" array becomes LoginResult entries appended to fans, and page 1 clears the list first. A
 * single adapter over fans is created on the first result and only notified afterwards. An empty
 * first page shows a placeholder and hides the top menu, while an empty later page shows a toast.
 */
package com.prinovia.huala.activities.my.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.adapter.bean.LoginResult;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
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

/**
 * 粉丝
 */
public class FansActivity extends BaseActivity {
    /**
     * This is the one-based page number of the next request, shared by both refresh listeners and
     * the first load.
     */
    private int page = 1;


    @BindView(R.id.lv_fans)
    ListView lvFans;
    @BindView(R.id.iv_zanwu)
    ImageView ivZanwu;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.ll_topmenu)
    LinearLayout llTopmenu;
    private List<LoginResult> fans;
    private ItemListAdapter<LoginResult> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        ButterKnife.bind(this);
        // The list is created before the first load because the response callback adds to it
        // directly.
        fans = new ArrayList<>();

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the response clear the old entries, so the refresh replaces
                // the list.
                page = 1;
                loadFans(page);
                // The refresh indicator closes after 500 ms, whether or not the reply has arrived.
                smartRefresh.finishRefresh(500);
            }
        });
        // load the next page
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadFans(page);
                smartRefresh.finishLoadmore(500);
            }
        });

        loadFans(page);
    }

    private void loadFans(final int pageNum) {
        Map<String, String> params = CommonParams.getCommonParams(FansActivity.this);
        // The page number is sent as the "page" form field.
        params.put("page",String.valueOf(pageNum));
        (new HttpRequester()).postForm(FansActivity.this, ApiConstants.FANS_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    switch (response.getString("code")) {
                        case "0000":
                            // The list is cleared only for page 1, so later pages append below the
                            // entries already loaded.
                            if (pageNum == 1){
                                if (fans.size() > 0){
                                    fans.clear();
                                }
                            }
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject dataJSONObject = data.getJSONObject(i);
                                // optString yields "" for a missing field, so an incomplete entry
                                // is still added.
                                String id = dataJSONObject.optString("id");
                                String name = dataJSONObject.optString("name");
                                String phone = dataJSONObject.optString("phone");
                                String avatar = dataJSONObject.optString("avatar");

                                LoginResult loginResult = new LoginResult(id, name, phone , avatar);

                                fans.add(loginResult);
                            }
                            // An empty first page still calls setupAdapter, so a list emptied from
                            // an earlier load is redrawn as empty under the placeholder.
                            if (data == null || data.length() == 0){
                                if(pageNum == 1){
                                    setupAdapter();
                                    ivZanwu.setVisibility(View.VISIBLE);
                                    llTopmenu.setVisibility(View.GONE);
                                }else {
                                    // An empty later page leaves the list as it is and only shows
                                    // this toast.
                                    showToast("没有更多数据了！");
                                }

                            }else {
                                ivZanwu.setVisibility(View.GONE);
                                llTopmenu.setVisibility(View.VISIBLE);
                                // The adapter is created once over the whole fans list and then
                                // only notified, so appended pages show below earlier ones.
                                setupAdapter();
                            }
                            break;
                        default:
                            showToast(response.getString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * The first call creates an anonymous adapter bound to the fans list; later calls just notify
     * it of changes.
     */
    private void setupAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            return;
        }
        lvFans.setAdapter(adapter = new ItemListAdapter<LoginResult>(FansActivity.this, fans, R.layout.fans_item) {
            @Override
            public void bindHolder(ViewHolder holder, final LoginResult item, int position) {

                LinearLayout ll = (LinearLayout) holder.findView(R.id.ll);
                TextView tvJoinTime = (TextView) holder.findView(R.id.tv_joinTime);
                TextView tvName = (TextView) holder.findView(R.id.tv_name);

                // Rows alternate backgrounds: even positions such as 0, 2 and 4 get graylight, and
                // odd ones get white.
                if (position % 2 == 0) {
                    ll.setBackgroundColor(FansActivity.this.getResources().getColor(R.color.graylight));
                } else {
                    ll.setBackgroundColor(FansActivity.this.getResources().getColor(R.color.white));
                }
                tvName.setText(item.getMessage());


            }
        });
    }


}
