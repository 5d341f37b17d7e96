/*
 * Shows the member's coin totals and a grouped task list, and lets the user redeem an invite code
 * or share for income. onCreate binds the views and calls loadTaskList, which posts the common
 * params to the gold-info endpoint. A "0000" reply passes the task array to renderTasks, fills the
 * three coin text views and stores the share_income object in shareInfo. renderTasks rebuilds the
 * adapter and hooks its actions: an invite code goes to bindInviteCode, and a share request opens
 * the share board only when shareInfo allows it. A completed share is logged by addShareLog. After
 * either a successful invite bind or a logged share, loadTaskList runs again so totals and task
 * states refresh.
 */
package com.prinovia.huala.activities.my.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.adapter.misc.TaskExpandableAdapter;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.my.account.TxActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskActivity extends BaseActivity {


    @BindView(R.id.lv_task)
    ExpandableListView lvTask;
    @BindView(R.id.tv_todayCoin)
    TextView tvTodayCoin;
    @BindView(R.id.tv_coinDesc)
    TextView tvCoinDesc;
    @BindView(R.id.tv_totalCoin)
    TextView tvTotalCoin;
    @BindView(R.id.tv_duihuan)
    TextView tvDuihuan;
    /**
     * Replaced by a new instance on every renderTasks call and null until the first successful
     * load.
     */
    private TaskExpandableAdapter adapter;
    /**
     * Group rows handed to the adapter; the same list instance is cleared and refilled on each
     * reload.
     */
    private List<com.prinovia.huala.adapter.bean.SectionData> tasks;
    /**
     * The share_income object from the last successful load. It stays null until then, and while
     * it is null the share action does nothing. It also supplies the title, description, link and
     * image of the shared card.
     */
    private JSONObject shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Creates the empty list before the first request so renderTasks can clear and fill it.
     */
    private void initData() {
        tasks = new ArrayList<com.prinovia.huala.adapter.bean.SectionData>();
        loadTaskList();
    }

    /**
     * Called on create and again after an invite bind or a share log succeeds. Any JSONException
     * in the reply, such as a missing data or task key, is only printed and stops the remaining
     * updates.
     */
    private void loadTaskList() {


        LinkedHashMap<String, String> params = CommonParams.getCommonParams(this);
        HttpRequester requester = new HttpRequester();
        requester.postForm(this, ApiConstants.MEM_GOLD_INFO_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                try {
                    String code = json.getString("code");
                    switch (code) {
                        case "0000":
                            JSONObject dataObj = json.getJSONObject("data");

                            JSONArray taskJA = dataObj.getJSONArray("task");
                            // Tasks are rendered before the coin texts. A missing task array
                            // throws here and skips the text and shareInfo updates below.
                            renderTasks(taskJA);

                            String todayGold = dataObj.optString("today_gold");
                            String memberAllGold = dataObj.optString("member_all_gold");
                            String rateExplain = dataObj.optString("gold_rate_explain");

                            tvTodayCoin.setText(todayGold);
                            tvCoinDesc.setText(rateExplain);
                            // The total is shown after a fixed label, while today's gold and the
                            // rate text are shown as they are; optString yields an empty string
                            // for absent keys.
                            tvTotalCoin.setText("总金币: " + memberAllGold);

                            JSONObject taskRemark = dataObj.getJSONObject("task_remark");
                            // optJSONObject gives null when share_income is absent or not an
                            // object, which leaves the share action inert.
                            shareInfo = taskRemark.optJSONObject("share_income");

                            break;
                        default:
                            // Any other code shows the server's info message and changes nothing
                            // on screen.
                            showToast(json.optString("info"));

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns each task object into a SectionData holding one SectionItem per sub_task entry, then
     * installs a fresh adapter. Only id, name, title, icon and remarks of a task reach its bean.
     * For a sub-task, only id, activity_type_id, name, title, param, url, remarks and is_finish
     * reach its bean. A JSONException mid-loop, for example a task without sub_task, leaves tasks
     * partly filled and skips installing the new adapter.
     */
    private void renderTasks(JSONArray taskJA) {
        try {
            // The list is reused across reloads, so it is emptied first, and the existing adapter
            // is notified of the change before it is replaced.
            if (tasks.size() > 0) {
                tasks.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            for (int i = 0; i < taskJA.length(); i++) {
                JSONObject taskItem = taskJA.getJSONObject(i);
                String id = taskItem.optString("id");
                String name = taskItem.optString("name");
                String title = taskItem.optString("title");
                String icon = taskItem.optString("icon");
                String description = taskItem.optString("remarks");
                String sort = taskItem.optString("sort");
                String status = taskItem.optString("status");
                String createdAt = taskItem.optString("created_at");
                String updatedAt = taskItem.optString("updated_at");
                String deletedAt = taskItem.optString("deleted_at");
                JSONArray subTaskJA = taskItem.getJSONArray("sub_task");
                List<com.prinovia.huala.adapter.bean.SectionItem> sectionItems = new ArrayList<>();
                for (int j = 0; j < subTaskJA.length(); j++) {
                    JSONObject subTaskItem = subTaskJA.getJSONObject(j);
                    String subId = subTaskItem.optString("id");
                    String actyTypeId = subTaskItem.optString("activity_type_id");
                    String subName = subTaskItem.optString("name");
                    String subTitle = subTaskItem.optString("title");
                    String param = subTaskItem.optString("param");
                    String startAt = subTaskItem.optString("start_time");
                    String endAt = subTaskItem.optString("end_time");
                    String url = subTaskItem.optString("url");
                    String subRemark = subTaskItem.optString("remarks");
                    String subSort = subTaskItem.optString("sort");
                    String subStatus = subTaskItem.optString("status");
                    String subCreatedAt = subTaskItem.optString("created_at");
                    String subUpdatedAt = subTaskItem.optString("updated_at");
                    String subDeletedAt = subTaskItem.optString("deleted_at");
                    String isFinish = subTaskItem.optString("is_finish");

                    sectionItems.add(new com.prinovia.huala.adapter.bean.SectionItem(subId, actyTypeId, subName, subTitle, param,
                            url, subRemark, isFinish));
                }

                tasks.add(new com.prinovia.huala.adapter.bean.SectionData(id, name, title, icon, description, sectionItems));

            }

            // A new adapter is made on every render, so the listener below is set again each time.
            adapter = new TaskExpandableAdapter(this, tasks);
            lvTask.setAdapter(adapter);
            // Right after setAdapter every group is collapsed, so the flat item count equals the
            // group count, and each group is then expanded by position. Example: 3 tasks give a
            // count of 3 and expand groups 0, 1 and 2.
            int groupsCount = lvTask.getCount();
            for (int i = 0; i < groupsCount; i++) {
                lvTask.expandGroup(i);
            }
            lvTask.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Returning true consumes the click, so only the first group can be collapsed
                    // or re-expanded by tapping; the others stay open.
                    if (groupPosition == 0) {
                        return false;
                    }
                    return true;
                }
            });
            adapter.setListener(new TaskExpandableAdapter.TaskActionListener() {
                @Override
                public void onInviteCodeSubmitted(String invCode) {
                    bindInviteCode(invCode);
                }

                @Override
                public void onShareIncome() {
                    if (shareInfo != null) {
                        // Only a can_share value of "1" opens the board; any other value,
                        // including an absent key, shows a toast. While shareInfo is still null
                        // the tap is ignored.
                        if (shareInfo.optString("can_share").equals("1")) {
                            showShareBoard();
                        } else {
                            showToast("当前暂无收益分享！");
                        }
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 记录邀请码奖励
     */
    private void bindInviteCode(String text) {
        // Adds invite_code to the common params and posts them. On "0000" the info message is
        // shown and the whole task list is reloaded so the task states and coin totals are fetched
        // again; any other code shows the message only.
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("invite_code", text);
        HttpRequester requester = new HttpRequester();
        requester.postForm(this, ApiConstants.BIND_INVITE_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                try {
                    String code = json.getString("code");
                    switch (code) {
                        case "0000":
                            showToast(json.optString("info"));
                            loadTaskList();
                            break;
                        default:
                            showToast(json.optString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Tapping the tv_duihuan text opens TxActivity; the binding class routes this click through a
     * debouncing listener.
     */
    @OnClick(R.id.tv_duihuan)
    public void onViewClicked() {
        navigateTo(TxActivity.class);
    }

    /**
     * Runs when the user picks a platform on the board opened by showShareBoard. shareInfo is
     * non-null here because that board is only opened after onShareIncome checks it. The listener
     * builds a web card from shareInfo's title, desc, link and imgUrl, shares it to the chosen
     * platform and reports the outcome to shareListener.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {

            String title = shareInfo.optString("title");
            String desc = shareInfo.optString("desc");
            String link = shareInfo.optString("link");
            String imgUrl = shareInfo.optString("imgUrl");

            UMWeb web = new UMWeb(link);
            web.setTitle(title);//标题
            web.setDescription(desc);//描述
            web.setThumb(new UMImage(TaskActivity.this, imgUrl));
            new ShareAction(TaskActivity.this)
                    .withMedia(web)
                    .setPlatform(platform)//传入平台
                    .setCallback(shareListener)//回调监听器
                    .share();

        }
    };

    /**
     * Receives the outcome of a share: success on any platform logs the share_income task, while
     * an error or a cancel only shows a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            platform.toSnsPlatform();
            if (platform == SHARE_MEDIA.QQ) {
            } else if (platform == SHARE_MEDIA.QZONE) {
            } else if (platform == SHARE_MEDIA.WEIXIN) {
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            } else if (platform == SHARE_MEDIA.SINA) {
            }
            // Logging happens for whichever platform succeeded.
            addShareLog("share_income");
        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败！");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TaskActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Opens the share board limited to five platforms. A choice goes to shareBoardListener, which
     * starts the actual share, and shareListener is attached to this action as well.
     */
    private void showShareBoard() {
        new ShareAction(this).withText(getResources().getString(R.string.app_name))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA).setShareboardclickCallback(shareBoardListener)
                .setCallback(shareListener)
                .open();
    }

    /**
     * 请求记录分享记录
     */
    private void addShareLog(String taskType) {
        // Posts the task type to the share-log endpoint. A "0000" reply shows the server message
        // and reloads the task list so coins and task states are fetched again; any other code
        // shows the message only.
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("task_type", taskType);

        HttpRequester requester = new HttpRequester();
        requester.postForm(this, ApiConstants.ADD_SHARE_LOG_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                super.onSuccess(json);
                try {
                    String code = json.getString("code");
                    switch (code) {
                        case "0000":
                            showToast(json.optString("info"));
                            loadTaskList();
                            break;
                        default:
                            showToast(json.optString("info"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards activity results to UMShareAPI so the share SDK can complete shares that come back
     * from another app's screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
