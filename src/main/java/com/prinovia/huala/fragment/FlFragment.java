/*
 * Shows a two-pane category browser: a left list of group names and a right list of each group's
 * categories, both filled from a form POST to the category URL. loadData runs when the view is
 * created and again each time the fragment is shown. Every reply that reaches onSuccess clears
 * groupNames and categories, and a "0000" code rebuilds both adapters from the "data" array. The
 * two lists are kept in step by index: tapping a group scrolls the right list to that position,
 * and a user scroll of the right list highlights the group at its first visible row. Tapping a
 * category opens the goods list, and the search view opens the search screen.
 */
package com.prinovia.huala.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prinovia.huala.R;
import com.prinovia.huala.adapter.product.CategoryListAdapter;
import com.prinovia.huala.adapter.product.SelectableTextAdapter;
import com.prinovia.huala.activities.base.BaseFragment;
import com.prinovia.huala.activities.fl.GoodsListActivity;
import com.prinovia.huala.activities.home.SearchActivity;
import com.prinovia.huala.adapter.share.ShareItem;
import com.prinovia.huala.callback.ChildClickListener;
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

public class FlFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.lv_fl)
    ListView lvFl;
    @BindView(R.id.lv_home)
    ListView lvHome;
    Unbinder unbinder;

    private SelectableTextAdapter groupAdapter;
    /**
     * Group titles, index-aligned with categories: groupNames.get(i) names the list
     * categories.get(i).
     */
    private List<String> groupNames;
    private List<List<ShareItem>> categories;

    /**
     * Index of the group last highlighted by the right list's scroll listener; starts at the first
     * group.
     */
    private int selectedGroup = 0;
    private CategoryListAdapter itemAdapter;
    /**
     * Host activity captured in onCreate and used for requests, adapters, dialogs and intents;
     * onCreate runs before onCreateView, so it is set before loadData needs it.
     */
    private Context context;
    /**
     * Put under ApiConstants.GOODLIST_JUMP_TYPE_KEY in every intent that opens a category's goods
     * list.
     */
    public static String JUMP_TYPE="Flfragment_JumpType";


    public FlFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * Stores the two strings in the argument bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static FlFragment newInstance(String param1, String param2) {
        FlFragment fragment = new FlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fl, container, false);
        // Binding has to come before initLists, because the request callback later writes into
        // lvFl and lvHome; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initLists();
        return view;
    }

    /**
     * 初始化list
     */
    private void initLists() {
        // Fresh lists for each view creation; both stay empty until loadData's reply fills them.
        groupNames = new ArrayList<>();
        categories = new ArrayList<>();
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches each time the fragment becomes visible again, so switching back refreshes the
        // categories; hiding does nothing.
        if (!hidden){
            loadData();
        }
    }

    private void loadData() {

        // The request carries only the shared parameters from CommonParams.
        LinkedHashMap<String, String> params = CommonParams.getCommonParams(context);
        new HttpRequester().postForm(context, ApiConstants.CATEGORY_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // DefaultJsonCallback.onSuccess is empty, so this call has no effect; error
                // replies still reach its onError toast.
                super.onSuccess(result);
                // A reply that arrives after onDestroyView has no lists to show in
                if (getView() == null) return;
                // Earlier results are dropped before parsing, and any adapter already attached is
                // notified, so a reload never appends to old entries. This runs whatever the reply
                // code is, so a non-"0000" reply leaves both lists empty.
                if (groupNames.size()>0){
                    groupNames.clear();
                    if (groupAdapter!=null){
                        groupAdapter.notifyDataSetChanged();
                    }
                }
                if (categories.size()>0){
                    categories.clear();
                    if (itemAdapter!=null){
                        itemAdapter.notifyDataSetChanged();
                    }
                }

                try {
                    // Only code "0000" is parsed; any other code shows the reply's "info" text in
                    // an OK dialog.
                    switch (result.optString("code")) {
                        case "0000":

                            JSONArray jsonArray = result.optJSONArray("data");
                            // Without a "data" array the lists stay cleared and the adapters are
                            // not rebuilt.
                            if (jsonArray!=null){
                                // Example: data = [{name:"A", cates:[c1,c2]}, {name:"B"}] gives
                                // groupNames [A, B] and categories [[c1, c2], []], keeping both
                                // lists the same length.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    String name = jsonObject.optString("name");
                                    groupNames.add(name);
                                    JSONArray cates = jsonObject.optJSONArray("cates");
                                    List<ShareItem> childList = new ArrayList<>();
                                    // A group without a "cates" array keeps an empty list
                                    for (int j = 0; cates != null && j < cates.length(); j++) {
                                        JSONObject jsonObject1 = cates.optJSONObject(j);
                                        String id = jsonObject1.optString("cate_id");
                                        String cateName = jsonObject1.optString("name");
                                        String imgUrl = jsonObject1.optString("img");
                                        childList.add(new ShareItem(id, imgUrl, cateName));
                                    }
                                    categories.add(childList);
                                }
                                // New adapters are built over the filled lists on every successful
                                // reply, which also sets the click and scroll listeners again.
                                setupGroupList();
                                setupItemList();
                            }
                            break;
                        default:
                            // getString throws JSONException when "info" is absent; that is caught
                            // below and only logged, so no dialog appears.
                            DialogUtils2.showOkDialog(context,result.getString("info"),null);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 设置组栏目
     */
    private void setupGroupList() {
        // Left list: tapping a row marks it selected and jumps the right list to the same index.
        groupAdapter = new SelectableTextAdapter(groupNames,context);
        lvFl.setAdapter(groupAdapter);

        lvFl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupAdapter.setSelectedPosition(position);
                // Redraws the rows so the highlight moves to the tapped group.
                groupAdapter.notifyDataSetInvalidated();
                // The group index is used as the lvHome row position, the same mapping the scroll
                // listener applies in reverse.
                lvHome.setSelection(position);
            }
        });
    }

    /**
     * 设置子栏目
     */
    private void setupItemList() {

        // Right list adapter gets the categories and their group names; its child clicks report a
        // group and child index into categories.
        itemAdapter = new CategoryListAdapter(context, categories, groupNames);
        lvHome.setAdapter(itemAdapter);

        itemAdapter.setListener(new ChildClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                // Looks up the tapped category by the two indices and opens GoodsListActivity with
                // its values under "id" and "title" plus JUMP_TYPE.
                ShareItem shareItem = categories.get(groupPosition).get(childPosition);
                Intent intent=new Intent(context,GoodsListActivity.class);
                intent.putExtra("id",shareItem.getName());
                intent.putExtra("title",shareItem.getCover());
                intent.putExtra(ApiConstants.GOODLIST_JUMP_TYPE_KEY,JUMP_TYPE);
                startActivity(intent);
            }
        });

        lvHome.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last state reported by onScrollStateChanged; starts at 0, which is
            // SCROLL_STATE_IDLE.
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only scrolls in progress count: idle callbacks, an unchanged first row and a
                // negative index are ignored. Example: dragging until row 3 is first visible sets
                // selectedGroup to 3, highlights group 3 and scrolls the left list to it; later
                // onScroll calls while row 3 stays on top return early.
                if (scrollState == SCROLL_STATE_IDLE
                        || selectedGroup == firstVisibleItem
                        || firstVisibleItem < 0) {
                    return;
                }
                selectedGroup = firstVisibleItem;
                groupAdapter.setSelectedPosition(selectedGroup);
                lvFl.setSelection(selectedGroup);
                groupAdapter.notifyDataSetInvalidated();
            }
        });
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases lvFl, lvHome and the search click listener bound in onCreateView.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // Opens the search screen through the BaseFragment helper.
        navigateTo(SearchActivity.class);
    }
}
