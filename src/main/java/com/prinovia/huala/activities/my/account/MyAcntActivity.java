/*
 * Shows the user's account summary and a four-entry shortcut grid, all filled from one request to
 * ApiConstants.WITHDRAW_INFO_URL. initView attaches an empty grid, sends the request and, when the
 * CardCzActivity.jumpKey extra is true, opens the card dialog. A successful response fills the
 * text views, stores inviteUrl and rebuilds the grid items. Grid clicks go by position, so the
 * order in which loadUserInfo adds items decides where each entry leads. Opening the withdraw
 * screen sets pendingRefresh, and onRestart reloads the data once on return.
 */
package com.prinovia.huala.activities.my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.my.cardcz.CardCzActivity;
import com.prinovia.huala.activities.webview.WvForUrlActivity;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.adapter.bean.LabelCount;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.DialogUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.image.CircleTransform;
import com.prinovia.huala.views.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAcntActivity extends BaseActivity {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.gv_fx)
    MyGridView gvFx;
    @BindView(R.id.tv_yqm)
    TextView   tvYqm;
    @BindView(R.id.tv_name)
    TextView   tvName;
    @BindView(R.id.tv_vip)
    TextView   tvVip;
    @BindView(R.id.tv_zhyue)
    TextView   tvZhyue;
    @BindView(R.id.tv_coinyue)
    TextView   tvCoinyue;
    @BindView(R.id.tv_totalSy)
    TextView   tvTotalSy;
    @BindView(R.id.tv_soonMny)
    TextView   tvSoonMny;
    @BindView(R.id.tv_cardMny)
    TextView   tvCardMny;

    /**
     * Grid entries; empty until the first successful response, so the grid shows nothing before
     * then.
     */
    private List<LabelCount> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fx_center);
        ButterKnife.bind(this);
        initView();

    }

    // Set to 1 when the withdraw screen was opened, so the data reloads on return
    private int pendingRefresh = 0;

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when coming back from a stopped state, so returning from the withdraw
        // screen reloads the balances once and then clears the flag.
        if (pendingRefresh == 1) {
            loadUserInfo();
            pendingRefresh = 0;
        }
    }

    private void initView() {

        items = new ArrayList<>();

        // The grid is attached with the empty list first; loadUserInfo calls setupGrid again after
        // filling it.
        setupGrid();


        loadUserInfo();

        boolean jump = getIntent().getBooleanExtra(CardCzActivity.jumpKey, false);

        if(jump){
            new DialogUtils().showCardDialog(MyAcntActivity.this);
        }
    }

    private void setupGrid() {
        // Each call builds a new adapter over the same items list and replaces the item click
        // listener.
        gvFx.setAdapter(new ItemListAdapter<LabelCount>(this, items, R.layout.fx_item) {

            @Override
            public void bindHolder(ViewHolder holder, LabelCount data, int position) {
                ImageView iv    = (ImageView) holder.findView(R.id.iv_icon);
                TextView  title = (TextView) holder.findView(R.id.tv_title);
                TextView  descr = (TextView) holder.findView(R.id.tv_descr);

                // getIconRes holds a drawable resource id, as set in loadUserInfo.
                iv.setImageResource(data.getIconRes());
                title.setText(data.getLabel());
                descr.setText(data.getDescription());
            }
        });
        gvFx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the add order in loadUserInfo: 0 opens FxOrderActivity with the
                // "佣金明细" extra (type "2" there), 1 the records screen, 2 the web view and 3 the
                // withdraw screen.
                switch (position) {
                    case 0:
                        Intent intent = new Intent(MyAcntActivity.this, FxOrderActivity.class);
                        intent.putExtra("type", "佣金明细");
                        startActivity(intent);
                        break;
                    case 1:
                        navigateTo(TxRecordActivity.class);
                        break;
                    case 2:

                        Intent urlIntent = new Intent(MyAcntActivity.this, WvForUrlActivity.class);
                        // inviteUrl is null until a response has succeeded, so a tap before then
                        // passes a null url extra.
                        urlIntent.putExtra("url", inviteUrl);
                        startActivity(urlIntent);
                        break;
                    case 3:
                        pendingRefresh = 1;
                        Intent txIntent = new Intent(MyAcntActivity.this, TxActivity.class);
                        startActivity(txIntent);
                        break;
                }
            }
        });
    }

    /**
     * Set from invite_page_url on each successful response and read by grid position 2.
     */
    private String inviteUrl;
    private void loadUserInfo() {
        // Only the common parameters are sent; the response carries every value this screen shows.
        LinkedHashMap<String, String> params = CommonParams.getCommonParams(this);

        HttpRequester requester = new HttpRequester();
        requester.postForm(this, ApiConstants.WITHDRAW_INFO_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String code = response.getString("code");
                    String info = response.optString("info");
                    switch (code) {
                        case "0000":
                            JSONObject data            = response.getJSONObject("data");
                            String     avatar          = data.optString("avatar");
                            String     nickname        = data.optString("nickname");
                            String     invite_code     = data.optString("invite_code");
                            String     level           = data.optString("level");
                            String     can_money       = data.optString("can_money");
                            String     gold_amount     = data.optString("gold_amount");
                            String     all_income      = data.optString("all_income");
                            String     will_income     = data.optString("will_income");
                            String     card_money      = data.optString("card_money");
                             inviteUrl       = data.optString("invite_page_url");
                            // Any exception while setting up the avatar load is swallowed, so the
                            // text fields below are still filled.
                            try{
                                Picasso.with(MyAcntActivity.this).load(avatar).transform(new CircleTransform(MyAcntActivity.this)).error(R.drawable.head)
                                        .into(ivIcon);
                            }catch(Exception ignored){
                            }
                            tvName.setText("昵称: " + nickname);
                            tvYqm.setText("推荐码: " + invite_code);
                            tvVip.setText("会员: " + level);
                            tvZhyue.setText("账户余额: ¥" + can_money);
                            tvCoinyue.setText("金币余额: ¥" + gold_amount);
                            tvTotalSy.setText("¥" + all_income);
                            tvSoonMny.setText("¥" + will_income);
                            tvCardMny.setText("¥" + card_money);


                            String commission_log_count = data.optString("commission_log_count");
                            String withdraw_log_count   = data.optString("withdraw_log_count");

                            // Clearing first keeps the grid at four entries when the data is
                            // reloaded from onRestart.
                            if (items.size() > 0) {
                                items.clear();
                            }
                            items.add(new LabelCount(R.drawable.mx, "佣金明细",
                                    commission_log_count + "笔"));
                            items.add(new LabelCount(R.drawable.txmx, "提现明细",
                                    withdraw_log_count + "笔"));
                            items.add(new LabelCount(R.drawable.tg, "我要推广",
                                    "点击推广"));
                            items.add(new LabelCount(R.drawable.tx_me, "我要提现",
                                    "可提"));
                            // Re-creating the adapter makes the grid show the new items.
                            setupGrid();
                            break;
                        default:
                            // Non-"0000" codes show the server's info text and leave the views as
                            // they were.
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
