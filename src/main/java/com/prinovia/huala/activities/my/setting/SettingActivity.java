/*
 * Shows the settings screen: a two-row list for the login password and the privacy policy, plus a
 * log-out button. onCreate inflates the layout, binds the views, then builds the list in initView.
 * The password row and the log-out button both read the saved "password" entry from the user-info
 * preferences. The value "0" sends the user to set a password; any other value opens the
 * change-password screen or asks to confirm log-out. A confirmed log-out posts to the quit
 * endpoint. On code "0000" it clears stored user data, opens LoginActivity and finishes all
 * collected activities.
 */
package com.prinovia.huala.activities.my.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter.bean.OptionItem;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.logreg.LoginActivity;
import com.prinovia.huala.activities.my.setting.loginPwd.ModifyLogPwdActivity;
import com.prinovia.huala.activities.my.setting.loginPwd.SetLogPwdActivity;
import com.prinovia.huala.activities.webview.WvArticleActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.callback.DialogCallback;
import com.prinovia.huala.utils.ActivityCollector;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.CommonUtils;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置 主页
 */

public class SettingActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and null until then, so nothing may touch these views
     * before the layout is bound.
     */
    @BindView(R.id.lv_set)
    ListView lvSet;
    @BindView(R.id.tv_logOut)
    TextView tvLogOut;

    /**
     * Row data for lvSet. The click handler matches rows by position, so the order here must match
     * the switch cases in onItemClick.
     */
    private List<OptionItem> menuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, because bind looks up the views in the
        // content view. Bind must run before initView, which uses lvSet.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        menuItems = new ArrayList<>();
        // Index 0 is the password row and index 1 the privacy row. The empty values leave the
        // right-hand text blank.
        menuItems.add(new OptionItem("登录密码", "", false));
        menuItems.add(new OptionItem("哗啦隐私政策", "", false));
        lvSet.setAdapter(new ItemListAdapter<OptionItem>(this, menuItems, R.layout.my_lvitem) {
            @Override
            public void bindHolder(ViewHolder holder, OptionItem optionItem, int position) {
                TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
                TextView tvValue = (TextView) holder.findView(R.id.tv2);
                View lineView = holder.findView(R.id.view);
                tvTitle.setText(optionItem.getKey());
                tvValue.setText(optionItem.getValue());
                // The cast requires the divider in my_lvitem to sit in a RelativeLayout; any other
                // parent throws ClassCastException. Its height is set on every bind to 1 converted
                // by CommonUtils.dimensionToPx.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
                params.height = CommonUtils.dimensionToPx(SettingActivity.this, 1.0F);
                lineView.setLayoutParams(params);

            }
        });

        lvSet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Reads the "password" key from the user-info preferences. "0" marks an
                        // account without a login password and leads to the set screen; any other
                        // value leads to the modify screen.
                        String psw = SpUtils.getString(SettingActivity.this,
                                SpUtils.userInfoPrefName, "password");
                        if ("0".equals(psw)) {
                            // 没有设置登录密码
                            navigateTo(SetLogPwdActivity.class);
                        } else {
                            navigateTo(ModifyLogPwdActivity.class);
                        }

                        break;
                    case 1:
                        Intent intent = new Intent(SettingActivity.this,
                                WvArticleActivity.class);
                        // Passes a fixed title and the a_id extra to WvArticleActivity.
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("a_id", "8");
                        startActivity(intent);
                        break;
                }
            }
        });

    }




    @OnClick(R.id.tv_logOut)
    public void onViewClicked() {
        // Same "0" check as the password row. Without a password the dialog offers only the route
        // to SetLogPwdActivity, and no log-out request is sent.
        String psw = SpUtils.getString(SettingActivity.this,
                SpUtils.userInfoPrefName, "password");
        if ("0".equals(psw)) {
            // 请先设置密码后退出
            DialogUtils2.showConfirmDialog(SettingActivity.this, "请先设置密码后退出！", new DialogCallback() {
                @Override
                public void onPositiveClick(View contentView, AlertDialog dialog) {
                    navigateTo(SetLogPwdActivity.class);
                }

                // Nothing extra runs on the negative button.
                @Override
                public void onNegativeClick(View contentView, AlertDialog dialog) {

                }

                @Override
                public void onDialogShown(View okView, View cancelView, AlertDialog dialog) {
                }
            });

        } else {
            DialogUtils2.showConfirmDialog(SettingActivity.this, "确定要退出该账号吗？", new DialogCallback() {
                @Override
                public void onPositiveClick(View contentView, AlertDialog dialog) {
                    // Only a confirmed dialog sends the quit request.
                    logOut();
                }

                @Override
                public void onNegativeClick(View contentView, AlertDialog dialog) {

                }

                @Override
                public void onDialogShown(View okView, View cancelView, AlertDialog dialog) {
                }
            });
        }
    }

    /**
     * 退出登录
     */
    private void logOut() {
        // Posts the shared request parameters from CommonParams to QUIT_URL. The callback runs
        // super.onSuccess first, then branches on the response "code".
        LinkedHashMap params = CommonParams.getCommonParams(this);
        HttpRequester requester =  new HttpRequester();
        requester.postForm(this, ApiConstants.QUIT_URL, params,
                new DefaultJsonCallback(){
                    @Override
                    public void onSuccess(JSONObject obj) {
                        super.onSuccess(obj);
                        try{
                            switch (obj.getString("code")) {
                                case "0000" :
                                    // Local session data is wiped only after the server answers
                                    // "0000". Any other code keeps the stored data and shows the
                                    // server's "info" text in an OK dialog.
                                    SpUtils.clearPhone(SettingActivity.this);
                                    SpUtils.clearPrefs(SettingActivity.this,
                                            SpUtils.userInfoPrefName);
                                    Intent intent_login = new Intent(SettingActivity.this,
                                            LoginActivity.class);
                                    // LoginActivity is started before ActivityCollector.finishAll
                                    // closes the tracked activities, so the login screen is what
                                    // remains.
                                    startActivity(intent_login);
                                    ActivityCollector.finishAll();
                                    break;
                                default :
                                    DialogUtils2.showOkDialog(SettingActivity.this,
                                            obj.getString("info"), null);
                                    break;
                            }
                        } catch (JSONException e) {
                            // A missing "code" or "info" field ends here with only a stack trace;
                            // no dialog is shown and nothing is cleared.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
