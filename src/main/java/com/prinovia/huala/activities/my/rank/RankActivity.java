/*
 * Shows a paged leaderboard of members fetched from the sort endpoint, with the current user's own
 * rank, avatar and commission in a header. The fields sortField, sortOrder, levelId and page hold
 * the current query. Tab clicks, the level popup, pull-to-refresh and load-more each change that
 * query and call loadRank, which posts it as form parameters. A successful reply passes the
 * ranking array to bindRankList and the user's own record to bindMyRank, which also rebuilds the
 * level choices the popup offers. Changing the sort or level, or refreshing, resets page to 1, so
 * the next reply replaces the list instead of extending it.
 */
package com.prinovia.huala.activities.my.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.adapter3.ShareInfo;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.bean.my.rank.RankItem;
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

public class RankActivity extends BaseActivity {
    @BindView(R.id.lv_rank)
    ListView lvRank;
    @BindView(R.id.tv_pm)
    TextView tvPm;
    @BindView(R.id.rl_pm)
    RelativeLayout rlPm;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.rl_fans)
    RelativeLayout rlFans;
    @BindView(R.id.tv_yj)
    TextView tvYj;
    @BindView(R.id.rl_yj)
    RelativeLayout rlYj;
    @BindView(R.id.tv_totalYj)
    TextView tvTotalYj;
    @BindView(R.id.rl_totalYj)
    RelativeLayout rlTotalYj;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.iv_myRank)
    ImageView ivMyRank;
    @BindView(R.id.iv_myHead)
    ImageView ivMyHead;
    @BindView(R.id.tv_myRank)
    TextView tvMyRank;
    @BindView(R.id.tv_myMny)
    TextView tvMyMny;
    /**
     * The adapter is built over this same list object, and later changes only call
     * notifyDataSetChanged, so rows are always updated in place rather than by assigning a new
     * list.
     */
    private List<RankItem> rankList;
    private RankItemAdapter rankAdapter;
    /**
     * Choices for the level popup; each ShareInfo keeps the level id in its title and the label to
     * show in its url, which is how showLevelPopup reads them.
     */
    private List<ShareInfo> levelList;
    /**
     * Index 0 sorts by fans, 1 by commi_month and 2 by commision, matching the cases in
     * onViewClicked; selectSortTab reads every slot.
     */
    private TextView[] sortTabs = new TextView[3];
    private String sortField = "commision";//排序 fans用户粉丝 commi_month当月佣金 commision总佣金
    /**
     * selectSortTab(2) in initView overwrites this before the first load, so this starting value
     * is never sent.
     */
    private String sortOrder = "SORT_ASC";
    /**
     * "0" is the all-members entry that bindMyRank always puts first in levelList.
     */
    private String levelId = "0";
    private String pageSize = "20";
    /**
     * Counts from 1; a reply for page 1 makes bindRankList replace the list instead of appending to
     * it.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        rankList = new ArrayList<>();
        levelList = new ArrayList<>();

        // The slots must be filled before selectSortTab runs, because it dereferences all three.
        sortTabs[0] = tvFans;
        sortTabs[1] = tvYj;
        sortTabs[2] = tvTotalYj;
        // Example: on a fresh screen the total tab is not yet selected, so it becomes selected and
        // sortOrder becomes SORT_DESC, while the fans and monthly tabs are left selected but
        // inactive.
        selectSortTab(2);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The indicator closes after 500 ms no matter how the request ends; the reply
                // itself is handled in loadRank.
                refreshLayout.finishRefresh(500);
                // Reset before sending, so the reply clears the old rows and any load-more reply
                // still pending for a higher page gets dropped.
                page = 1;
                loadRank(sortField, sortOrder, levelId, page, pageSize);
            }
        });
        smartRefresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(500);
                // The field is raised before sending, so this reply's page equals the field and
                // passes the staleness check in loadRank.
                page++;
                loadRank(sortField, sortOrder, levelId, page, pageSize);
            }
        });
        loadRank(sortField, sortOrder, levelId, page, pageSize);
    }

    /**
     * Creates the adapter on the first data and attaches it to the list view; every later call
     * only tells it the data changed.
     */
    private void refreshAdapter() {
        if (rankAdapter == null) {
            rankAdapter = new RankItemAdapter(this, rankList, R.layout.phb_item);
            lvRank.setAdapter(rankAdapter);
        } else {
            rankAdapter.notifyDataSetChanged();
        }
    }

    private void bindRankList(JSONArray array, int page) {
        // rankAdapter is non-null here because rankList only gains rows in the loop below, which
        // is always followed by refreshAdapter. An empty page-1 reply leaves the list cleared.
        if (page == 1 && rankList.size() > 0) {
            rankList.clear();
            rankAdapter.notifyDataSetChanged();
        }
        // A null or empty array for a later page changes nothing, so loading past the last page
        // keeps the rows already shown.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                // A malformed entry is skipped and the remaining entries are still added.
                try {
                    JSONObject object = array.getJSONObject(i);
                    String name = object.optString("name");
                    String commision = object.optString("commision");
                    String level_id = object.optString("level_id");
                    String fans = object.optString("fans");
                    String commi_month = object.optString("commi_month");
                    String ranking = object.optString("ranking");
                    rankList.add(new RankItem(name, commision, level_id, fans, commi_month, ranking));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            refreshAdapter();
        }
    }

    /**
     * Fills the header from the user's own record and rebuilds levelList as the all-members entry
     * plus the user's own level only, so the popup offers at most two choices. It runs after every
     * successful reply.
     */
    private void bindMyRank(JSONObject object) {
        String name = object.optString("name");
        String commision = object.optString("commision");
        String commi_month = object.optString("commi_month");
        String fans = object.optString("fans");
        String ranking = object.optString("ranking");
        String levelId = object.optString("level_id");
        String avatar = object.optString("avatar");
        tvMyRank.setText(ranking);
        tvMyMny.setText(ApiConstants.CURRENCY_SYMBOL + commision);
        try {
            Picasso.with(this).load(avatar).error(R.drawable.head).into(ivMyHead);
        } catch (Exception e) {
            // avatar load failures are ignored
        }
        if (levelList.size() > 0) {
            levelList.clear();
        }
        levelList.add(new ShareInfo("0", "全部会员"));
        // Levels 2 to 5 also set the header badge; level 1 only adds its label, and any other
        // value adds no second entry.
        switch (levelId) {
            case "1":
                levelList.add(new ShareInfo("1", "普通会员"));
                break;
            case "2":
                ivMyRank.setImageDrawable(getResources().getDrawable(R.drawable.gr_zg));
                levelList.add(new ShareInfo("2", "自购会员"));
                break;
            case "3":
                ivMyRank.setImageDrawable(getResources().getDrawable(R.drawable.gr_hj));
                levelList.add(new ShareInfo("3", "黄金会员"));
                break;
            case "4":
                ivMyRank.setImageDrawable(getResources().getDrawable(R.drawable.gr_bj));
                levelList.add(new ShareInfo("4", "白金会员"));
                break;
            case "5":
                ivMyRank.setImageDrawable(getResources().getDrawable(R.drawable.gr_zs));
                levelList.add(new ShareInfo("5", "钻石会员"));
                break;
            default:
                break;
        }
    }

    /**
     * The page parameter decides whether bindRankList replaces or appends the rows. A reply for a
     * page past the page field (a load-more sent before a refresh, sort or level change) is dropped.
     */
    private void loadRank(String field, String order, String levelId, int page, String pageSize) {
        // Starts from the shared parameters that CommonParams supplies and adds the query; page is
        // sent as a decimal string.
        Map params = CommonParams.getCommonParams(this);
        params.put("field", field);
        params.put("order", order);
        params.put("level_id", levelId);
        params.put("page", "" + page);
        params.put("num", pageSize);
        new HttpRequester().postForm(this, ApiConstants.SORT_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // "0000" marks success; any other code shows the server's info text as a toast
                    // and binds nothing.
                    switch (response.getString("code")) {
                        case "0000":
                            // Example: load-more sends page 3, then a tab click sets the field
                            // back to 1; the late page-3 reply has 3 > 1 and is dropped, so it is
                            // not appended to the new ordering.
                            if (page > RankActivity.this.page) {
                                break;
                            }
                            JSONObject data = response.optJSONObject("data");
                            JSONArray total = data.optJSONArray("total");
                            JSONObject mine = data.optJSONObject("mine");
                            // The list is bound before the header, and both come from the data
                            // object of the same reply.
                            bindRankList(total, page);
                            bindMyRank(mine);
                            break;
                        default:
                            showToast(response.optString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each sort tab sets its field name, takes the order from selectSortTab, and reloads from page
     * 1.
     */
    @OnClick({R.id.rl_fans, R.id.rl_yj, R.id.rl_totalYj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_fans:
                // Example: with total active, a first click on fans finds that tab still selected
                // from the previous call, so it is deselected and sends SORT_ASC; a second click
                // on fans selects it again and sends SORT_DESC.
                selectSortTab(0);
                sortField = "fans";
                break;
            case R.id.rl_yj:
                selectSortTab(1);
                sortField = "commi_month";
                break;
            case R.id.rl_totalYj:
                selectSortTab(2);
                sortField = "commision";
                break;
        }
        page = 1;
        loadRank(sortField, sortOrder, levelId, page, pageSize);
    }

    private PopupWindow userPopup;

    @OnClick({R.id.rl_user})
    public void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.rl_user:
                showLevelPopup();
                break;
        }
    }

    /**
     * Builds a new popup on each call, listing levelList as it stands; picking an entry stores its
     * id as levelId, shows its label on tvUser, closes the popup and reloads from page 1.
     */
    public void showLevelPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.phb_user_list, null);
        userPopup = new PopupWindow(contentView,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        ListView mListView = (ListView) contentView
                .findViewById(R.id.lv_user);
        mListView.setAdapter(new ItemListAdapter<ShareInfo>(this, levelList, R.layout.user_list_item) {
            @Override
            public void bindHolder(final ViewHolder holder, ShareInfo data, final int position) {
                final TextView tv = (TextView) holder.findView(R.id.tv);
                final LinearLayout ll = (LinearLayout) holder.findView(R.id.ll);
                tv.setText(data.getUrl());
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the row index captured when the row was bound, so it indexes
                        // the same levelList the adapter shows.
                        levelId = levelList.get(position).getTitle();
                        tvUser.setText(levelList.get(position).getUrl());
                        userPopup.dismiss();
                        page = 1;
                        loadRank(sortField, sortOrder, levelId, page, pageSize);
                    }
                });
            }
        });
        // Setting a background drawable together with outside-touchable lets a tap outside the
        // popup dismiss it.
        userPopup
                .setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        userPopup.setOutsideTouchable(true);
        userPopup.setFocusable(true);
        userPopup.setTouchable(true);
        userPopup.showAsDropDown(tvUser, 0, 0);
    }

    /**
     * Every other tab is made inactive and left selected, so the next click on one of them
     * deselects it and gives ascending order. The chosen tab becomes active and flips its selected
     * state, and that state picks the order: unselected gives SORT_ASC, selected gives SORT_DESC.
     */
    private void selectSortTab(int i) {
        for (int j = 0; j < sortTabs.length; j++) {
            if (j != i) {
                sortTabs[j].setActivated(false);
                sortTabs[j].setSelected(true);
            }
        }
        sortTabs[i].setActivated(true);
        if (sortTabs[i].isSelected()) {
            sortTabs[i].setSelected(false);
            sortOrder = "SORT_ASC";
        } else {
            sortTabs[i].setSelected(true);
            sortOrder = "SORT_DESC";
        }
    }

    /**
     * Binds one leaderboard row from a RankItem, with a background that alternates by rank and a
     * badge chosen by level id.
     */
    private class RankItemAdapter extends ItemListAdapter<RankItem> {

        public RankItemAdapter(Context context, List<RankItem> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void bindHolder(ViewHolder holder, RankItem item, int position) {
            TextView tv_pm = (TextView) holder.findView(R.id.tv_pm);
            ImageView iv_userRank = (ImageView) holder.findView(R.id.iv_userRank);
            TextView tv_user = (TextView) holder.findView(R.id.tv_user);
            TextView tv_fans = (TextView) holder.findView(R.id.tv_fans);
            TextView tv_yj = (TextView) holder.findView(R.id.tv_yj);
            TextView tv_totalYj = (TextView) holder.findView(R.id.tv_totalYj);
            LinearLayout ll = (LinearLayout) holder.findView(R.id.ll);
            tv_pm.setText(item.getRanking());
            tv_user.setText(item.getName());
            tv_fans.setText(item.getFans());
            tv_yj.setText("¥" + item.getCommiMonth());
            tv_totalYj.setText("¥" + item.getCommision());
            // ranking must parse as an integer; even ranks get white and odd ranks gray, so
            // ranking "4" is white and "5" is gray.
            if (Integer.parseInt(item.getRanking()) % 2 == 0) {
                ll.setBackgroundResource(R.color.white);
            } else {
                ll.setBackgroundResource(R.color.gray_f6f5f5);
            }
            // Ids 1 to 5 pick a badge; any other id sets no badge in this call.
            switch (item.getLevelId()) {
                case "1":
                    iv_userRank.setImageDrawable(getResources().getDrawable(R.drawable.hy_pt));
                    break;
                case "2":
                    iv_userRank.setImageDrawable(getResources().getDrawable(R.drawable.hy_zg));
                    break;
                case "3":
                    iv_userRank.setImageDrawable(getResources().getDrawable(R.drawable.hy_hj));
                    break;
                case "4":
                    iv_userRank.setImageDrawable(getResources().getDrawable(R.drawable.hy_bj));
                    break;
                case "5":
                    iv_userRank.setImageDrawable(getResources().getDrawable(R.drawable.hy_zs));
                    break;
                default:
                    break;
            }
        }

    }
}
