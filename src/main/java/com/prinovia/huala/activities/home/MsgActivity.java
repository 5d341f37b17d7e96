/*
 * Shows a paged list of notification messages fetched by form POST, with pull-to-refresh and
 * load-more driven by a SmartRefreshLayout. onCreate binds the views and wires both gestures to
 * loadMessages through the shared page counter, then requests page 1. The request callback appends
 * parsed MessageItem objects to the messages list, and the MessageAdapter holds that same list
 * object. Because of this, showMessages only creates the adapter once and afterwards just notifies
 * it. Tapping a row opens WvForUrlActivity with that message's url.
 */
package com.prinovia.huala.activities.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinovia.huala.R;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.adapter3.bean.MessageItem;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.webview.WvForUrlActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.ListViewForScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知中心
 */

public class MsgActivity extends BaseActivity {


    @BindView(R.id.lv_msg)
    ListViewForScrollView lvMsg;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.iv_zanwu)
    ImageView ivZanwu;

    /**
     * Backing list shared by reference with MessageAdapter and the row click listener. It is
     * created in onCreate before the first request, so callbacks can append to it.
     */
    private List<MessageItem> messages;
    /**
     * Created lazily by showMessages on the first non-empty response; it stays null until some
     * rows have arrived.
     */
    private MessageAdapter adapter;
    /**
     * Page counter shared by refresh, load-more and the rollback paths. loadMessages receives a
     * copy, so its callback tests the page of its own request and writes back to this field only
     * to roll it back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        ButterKnife.bind(this);
        messages = new ArrayList<>();
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Ends the refresh animation after 500 ms whether or not the request has finished;
                // it is not tied to the callback.
                refreshLayout.finishRefresh(500);
                // Going back to page 1 makes the success path clear the old rows before adding the
                // fresh first page.
                page = 1;
                loadMessages(page);
            }
        });
        smartRefresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(500);
                // The page number goes up before the request. It is lowered again when the
                // request fails, not when the response is empty.
                page++;
                loadMessages(page);
            }
        });
        loadMessages(page);
    }

    /**
     * Shows messages in the list view. Because the adapter wraps the same list object, later calls
     * only need notifyDataSetChanged. The click listener is set again on each call and reads
     * messages at click time.
     */
    private void showMessages() {
        if (adapter == null) {
            adapter = new MessageAdapter(this, messages, R.layout.msg_item);
            lvMsg.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        lvMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MsgActivity.this, WvForUrlActivity.class);
                intent.putExtra("url", messages.get(position).getUrl());
                intent.putExtra("title", "消息通知");
                startActivity(intent);
            }
        });
    }


    /**
     * Fills the title, date and description text views of a msg_item row from one MessageItem.
     */
    private class MessageAdapter extends ItemListAdapter<MessageItem> {

        public MessageAdapter(Context context, List<MessageItem> items, int layout) {
            super(context, items, layout);
        }

        @Override
        public void bindHolder(ViewHolder holder, MessageItem item, int position) {
            TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
            TextView tvDate = (TextView) holder.findView(R.id.tv_date);
            TextView tvDescrp = (TextView) holder.findView(R.id.tv_descrp);
            tvTitle.setText(item.getTitle());
            tvDate.setText(item.getDate());
            tvDescrp.setText(item.getDesc());
        }
    }

    /**
     * Sends the common parameters plus the page as a string; for example, page 3 becomes "3". On
     * code "0000" the rows are appended, or an empty result is reported. Any other code or an
     * error rolls a later page back.
     */
    private void loadMessages(final int page) {
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("page", "" + page);

        new HttpRequester().postForm(this, ApiConstants.MESSAGE_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                try {
                    switch (result.getString("code")) {
                        case "0000":
                            // A first-page result replaces the shown rows, so a refresh does not
                            // duplicate entries. The size check skips this on the first load, when
                            // nothing has been added and the adapter has not been created yet.
                            if (page == 1 && messages.size() > 0) {
                                messages.clear();
                                adapter.notifyDataSetChanged();
                            }
                            JSONArray data = result.optJSONArray("data");
                            // optJSONArray gives null when "data" is missing or not an array. The
                            // null test in the loop condition then skips parsing, and the empty
                            // branch below handles that case.
                            for (int i = 0; data != null && i < data.length(); i++) {
                                JSONObject json = data.getJSONObject(i);
                                String title = json.optString("title");
                                String desc = json.optString("desc");
                                json.optString("content");
                                json.optString("read");
                                String date = json.optString("created_at");
                                String id = json.optString("id");
                                String url = json.optString("url");
                                messages.add(new MessageItem(id, url, title, desc, date));
                            }

                            // An empty result on page 1 shows the placeholder image. On a refresh,
                            // the list was already cleared above, so only the placeholder remains.
                            // On later pages a toast is shown instead.
                            if (data == null || data.length() == 0) {
                                if (page == 1) {
                                    ivZanwu.setVisibility(View.VISIBLE);
                                } else {
                                    showToast("没有更多数据了！");
                                }
                            } else {
                                // A non-empty page hides the placeholder and creates or refreshes
                                // the adapter.
                                ivZanwu.setVisibility(View.GONE);
                                showMessages();
                            }

                            break;
                        default:
                            // Any code other than "0000" lowers a later page again and shows the
                            // server's "info" text. If "info" is missing, a JSONException is thrown
                            // and caught below.
                            if (page > 1) {
                                MsgActivity.this.page = page - 1;
                            }
                            showToast(result.getString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject result) {
                super.onError(result);
                if (page > 1) {
                    MsgActivity.this.page = page - 1;
                }
            }
        });
    }
}
