/*
 * Builds an income summary screen from a single network request and shows it in three grids and a
 * balance label. onCreate creates three empty lists and posts the common parameters to the income
 * endpoint. On code "0000", the callback fills the month, today and yesterday lists from the
 * response's "param" values and "text" entries. It then gives each grid its own IncomeAdapter over
 * the matching list. The adapter's mode picks how the amount is styled, tapping a cell title opens
 * a dialog, and the draw-cash view opens TxActivity.
 */
package com.prinovia.huala.activities.my;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.my.account.TxActivity;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.adapter.bean.BannerItem;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeFormActivity extends BaseActivity {


    /**
     * Backing lists for the month, today and yesterday grids; they are filled only in the network
     * callback and handed to the adapters afterwards.
     */
    private List<BannerItem> items;
    private List<BannerItem> todayItems;
    private List<BannerItem> yesterdayItems;
    private IncomeAdapter adapter;
    private IncomeAdapter todayAdapter;
    private IncomeAdapter yesterdayAdapter;
    /**
     * These views are null until ButterKnife.bind in onCreate assigns them from the inflated
     * layout.
     */
    @BindView(R.id.gv)
    MyGridView gv;
    @BindView(R.id.gv_today)
    MyGridView gvToday;
    @BindView(R.id.gv_yesterday)
    MyGridView gvYesterday;
    @BindView(R.id.tv_acntBalance)
    TextView tvAcntBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_form);
        // Binding must follow setContentView, because the bound ids are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        // The lists must exist before the request starts, since the response callback adds to them
        // directly.
        items = new ArrayList<>();
        todayItems = new ArrayList<>();
        yesterdayItems = new ArrayList<>();

        // No grid has an adapter until this request succeeds, so on failure or a non-"0000" code
        // the grids stay empty.
        loadIncomeData();
    }

    private void setupMonthGrid() {
        // Mode 0 makes bindHolder style the amount in two sizes split at its decimal point.
        adapter = new IncomeAdapter(IncomeFormActivity.this, items, R.layout.income_form_item,0);
        gv.setAdapter(adapter);
    }

    private void setupTodayGrid() {
        // Modes 1 and 2 are handled alike in bindHolder, which shows the amount as plain text.
        todayAdapter = new IncomeAdapter(IncomeFormActivity.this, todayItems, R.layout.income_form_item,1);
        gvToday.setAdapter(todayAdapter);
    }

    private void setupYesterdayGrid() {
        yesterdayAdapter = new IncomeAdapter(IncomeFormActivity.this, yesterdayItems, R.layout.income_form_item,2);
        gvYesterday.setAdapter(yesterdayAdapter);
    }

    /**
     * The view binding wires this to tv_drawCash through a debouncing click listener.
     */
    @OnClick(R.id.tv_drawCash)
    public void onViewClicked() {
        navigateTo(TxActivity.class);
    }

    /**
     * Fills one income_form_item cell from a BannerItem: the title, the right and bottom divider
     * images, and the amount from getCoverUrl. The mode is fixed per grid.
     */
    private class IncomeAdapter extends ItemListAdapter<BannerItem>{
        private int mode;
        public IncomeAdapter(Context context, List<BannerItem> items, int layoutId, int mode) {
            super(context, items, layoutId);
            this.mode = mode;
        }

        @Override
        public void bindHolder(ViewHolder holder, final BannerItem item, int position) {
            TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
            TextView tvMny = (TextView) holder.findView(R.id.tv_mny);
            ImageView ivR = (ImageView) holder.findView(R.id.iv_r);
            ImageView ivB = (ImageView) holder.findView(R.id.iv_b);

            tvTitle.setText(item.getTitle());

            // Each divider image is shown or removed by its own flag, so a cell may show both, one
            // or neither.
            if (item.hasRightDivider()){
                ivR.setVisibility(View.VISIBLE);
            }else {
                ivR.setVisibility(View.GONE);
            }
            if (item.hasBottomDivider()){
                ivB.setVisibility(View.VISIBLE);
            }else {
                ivB.setVisibility(View.GONE);
            }
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = item.getTitle();

                    // The dialog title drops a trailing "(元)" (three characters), so "预估佣金(元)"
                    // becomes "预估佣金"; the dialog text comes from getSubtitle.
                    if(name.endsWith("(元)")){
                        name = name.substring(0, name.length() - 3);
                    }
                    DialogUtils2.showTitleDialog(IncomeFormActivity.this, name, item.getSubtitle(), null);
                }
            });
            if(mode == 0){
                // Example: with "1234.56", indexOf is 4, so "1234" is drawn at 1.2x and "56" (from
                // index 5 to 7) at 0.9x, while the "." keeps its normal size.
                String money = item.getCoverUrl();

                Spannable spannable = new SpannableString(money);
                // An amount without "." (e.g. "12" or "") is enlarged whole.
                int indexOf = money.contains(".") ? money.indexOf(".") : money.length();
                spannable.setSpan(new RelativeSizeSpan(1.2f), 0, indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new RelativeSizeSpan(0.9f), Math.min(indexOf + 1, money.length()), money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvMny.setText(spannable);
            }else {
                tvMny.setText(item.getCoverUrl());
            }
        }
    }

    /**
     * Sends the common parameters as a form post to INCOME_URL and builds every grid only from the
     * reply.
     */
    private void loadIncomeData() {
        LinkedHashMap<String, String> params = CommonParams.getCommonParams(this);
        (new HttpRequester()).postForm(IncomeFormActivity.this, ApiConstants.INCOME_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // Any code other than "0000" shows the server's "info" as a toast; if "code"
                    // or "info" is missing, getString throws and the stack trace is printed.
                    switch (response.getString("code")) {
                        case "0000":
                            JSONObject data = response.optJSONObject("data");
                            JSONObject param = data.optJSONObject("param");
                            JSONObject text = data.optJSONObject("text");

                            try{
                                // optString returns "" for a missing key, so an absent value shows
                                // as an empty cell rather than failing.
                                String income_month = param.optString("income_month");//本月结算
                                String income_last_month = param.optString("income_last_month");//上月结算
                                String outcome_month = param.optString("outcome_month");//本月付款
                                String outcome_last_month = param.optString("outcome_last_month");//上月付款

                                String amount_day = param.optString("amount_day");//今日数量
                                String commi_day = param.optString("commi_day");//今日佣金
                                String amount_last_day = param.optString("amount_last_day");//昨日数量
                                String commi_last_day = param.optString("commi_last_day");//昨日佣金


                                String money = param.optString("money");

                                String income_monthX = text.optString("income_month");
                                String income_last_monthX = text.optString("income_last_month");
                                String outcome_monthX = text.optString("outcome_month");
                                String outcome_last_monthX = text.optString("outcome_last_month");


                                String amount_dayX = text.optString("amount_day");
                                String commi_dayX = text.optString("commi_day");
                                String amount_last_dayX = text.optString("amount_last_day");
                                String commi_last_dayX = text.optString("commi_last_day");

                                // The month grid gets four cells, each pairing a fixed title with
                                // the text entry and param value stored under the same key.
                                items.add(new BannerItem("本月结算预估",
                                        income_monthX,
                                        income_month,
                                        true,
                                        true));
                                items.add(new BannerItem("上月结算预估",
                                        income_last_monthX,
                                        income_last_month,
                                        false,
                                        true));
                                items.add(new BannerItem("本月付款预估", outcome_monthX, outcome_month, true, false));
                                items.add(new BannerItem("上月付款预估", outcome_last_monthX, outcome_last_month, false, false));


                                // The today and yesterday grids each get two cells, a count and a
                                // commission. The commission's "(元)" title is trimmed when its
                                // dialog opens.
                                todayItems.add(new BannerItem("付款笔数", amount_dayX, amount_day, true, false));
                                todayItems.add(new BannerItem("预估佣金(元)", commi_dayX, commi_day, false, false));

                                yesterdayItems.add(new BannerItem("付款笔数", amount_last_dayX, amount_last_day, true, false));
                                yesterdayItems.add(new BannerItem("预估佣金(元)", commi_last_dayX, commi_last_day, false, false));


                                // The adapters are created after the lists are complete, so the
                                // first bind already shows every cell without a notify call.
                                setupMonthGrid();
                                setupTodayGrid();
                                setupYesterdayGrid();

                                // The balance gets "元" appended, so a money value of "35.20" is
                                // shown as "35.20元".
                                tvAcntBalance.setText(money+"元");

                            }catch (Exception e){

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


}
