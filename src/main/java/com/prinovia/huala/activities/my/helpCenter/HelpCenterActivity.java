/*
 * Shows a list of help articles fetched from the server and opens the chosen one in
 * WvArticleActivity. onCreate binds the views and starts the request. The adapter and click
 * handler are installed only after a successful reply has filled the articles list, so the list
 * shows nothing until then. A non-success code shows the server's info text in a dialog.
 */
package com.prinovia.huala.activities.my.helpCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.webview.WvArticleActivity;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ShareInfo;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterActivity extends BaseActivity {


    @BindView(R.id.lv_help)
    ListView lvHelp;
    /**
     * Filled only by loadArticles. Rows and click positions index into it, so it must stay in step
     * with what the adapter shows.
     */
    private List<ShareInfo> articles;
    @BindView(R.id.ll)
    LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Created before the request, so the callback always has a list to append to.
        articles = new ArrayList<>();
        loadArticles();
    }

    private void initAdapter() {
        lvHelp.setAdapter(new ItemListAdapter<ShareInfo>(this, articles, R.layout.my_lvitem) {
            @Override
            public void bindHolder(ViewHolder holder, ShareInfo info, int position) {
                TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
                // The row text comes from getUrl(), the same value that is later sent as the title
                // extra.
                tvTitle.setText(info.getUrl());
            }
        });

        lvHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ShareInfo is built as (a_id, title) in loadArticles, and here getTitle() is sent
                // as a_id and getUrl() as title. The two getters must keep matching those
                // constructor positions.
                String articleId = articles.get(position).getTitle();
                String title = articles.get(position).getUrl();
                Intent intent = new Intent(HelpCenterActivity.this, WvArticleActivity.class);
                intent.putExtra("a_id", articleId);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    private void loadArticles() {
        // Only the common parameters are sent, with no paging, so the whole list comes back in one
        // reply.
        LinkedHashMap<String, String> params = CommonParams.getCommonParams(this);
        new HttpRequester().postForm(this, ApiConstants.PROTO_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // A missing code, data or content key throws JSONException. That exception is
                    // only logged and leaves the list empty.
                    switch (response.getString("code")) {
                        case "0000":
                            JSONArray arr = response.getJSONObject("data").getJSONArray("content");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject jo = arr.getJSONObject(i);
                                // optString gives empty strings for absent fields, so an entry
                                // without them is still added.
                                String a_id = jo.optString("a_id");
                                String title = jo.optString("title");
                                articles.add(new ShareInfo(a_id, title));
                            }

                            // The adapter is created after the loop, so it sees the full list.
                            initAdapter();

                            break;

                        default:
                            // getString here throws if info is absent, and that exception is
                            // caught below as well.
                            DialogUtils2.showOkDialog(HelpCenterActivity.this, response.getString("info"), null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
