/*
 * Shows the user's saved bank cards and lets them delete one or open AddCardsActivity to add one.
 * loadCards fetches the list when the screen is created and again on each onRestart, such as after
 * adding a card. It refills cardList, switches between the list and the empty-state text, rebinds
 * the adapter, and hides the add button once the card count reaches the server's bankcard_count.
 * Each row's delete icon asks for confirmation, posts that card's id, and reloads the list after
 * the user acknowledges the success dialog.
 */
package com.prinovia.huala.activities.my.bankCard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.adapter.ItemListAdapter;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.adapter.bean.BankCard;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.callback.DialogCallback;
import com.prinovia.huala.callback.DialogClickListener;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.ListViewForScrollView;
import com.prinovia.huala.views.TitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardsActivity extends BaseActivity {

    /**
     * Created once in initData and cleared and refilled by each loadCards; every adapter built by
     * bindAdapter reads this same list.
     */
    private List<BankCard> cardList;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.lv_cards)
    ListViewForScrollView lvCards;
    @BindView(R.id.tv_zanwu)
    TextView tvZanwu;
    @BindView(R.id.iv_addCard)
    ImageView ivAddCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_cards);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user comes back from another activity, so a card added in
        // AddCardsActivity shows up without recreating this screen.
        loadCards();
    }

    private void initData() {
        cardList = new ArrayList<>();
        loadCards();
    }

    // 点击添加银行卡按钮
    @OnClick(R.id.iv_addCard)
    public void onViewClicked() {
        navigateTo(AddCardsActivity.class);
    }

    /**
     * Sets a new adapter over cardList each time loadCards finds cards. Each row shows the bank
     * name, the masked number and the logo, and its delete icon captures that row's BankCard.
     */
    private void bindAdapter() {
        lvCards.setAdapter(new ItemListAdapter<BankCard>(this, cardList, R.layout.cards_item) {
            @Override
            public void bindHolder(ViewHolder holder, final BankCard bankCard, final int position) {
                ImageView ivPic = (ImageView) holder.findView(R.id.iv);
                ImageView ivDelete = (ImageView) holder.findView(R.id.iv_delete);
                TextView tvCardName = (TextView) holder.findView(R.id.tv_cardName);
                TextView tvCardNumb = (TextView) holder.findView(R.id.tv_cardNumb);
                tvCardName.setText(bankCard.getBankName());
                String cardNumb = bankCard.getAccount();
                // Keeps only the last four characters behind a fixed three-group prefix:
                // "6222020200112233" becomes "**** **** **** 2233". Accounts of four characters or
                // fewer are shown unchanged.
                if (cardNumb.length() > 4) {
                    cardNumb = "**** **** **** " + cardNumb.substring(cardNumb.length() - 4, cardNumb.length());
                }
                tvCardNumb.setText(cardNumb);
                // Any exception from the logo load is ignored, so the row still shows its text.
                try {
                    Picasso.with(BankCardsActivity.this).load(bankCard.getBankLogo()).into(ivPic);
                } catch (Exception e) {
                }
                // 点击卡片的删除按钮
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils2.showConfirmDialog(BankCardsActivity.this, "确定删除吗？", new DialogCallback() {
                            @Override
                            public void onPositiveClick(View v, AlertDialog d) {
                                // The unbind request is sent only from the positive button; the
                                // other two callbacks do nothing.
                                unbindCard(bankCard.getId());
                            }

                            @Override
                            public void onNegativeClick(View v, AlertDialog d) {
                            }

                            @Override
                            public void onDialogShown(View okView, View cancelView, AlertDialog dialog) {
                            }
                        });
                    }
                });
            }
        });
    }

    // 点击删除按钮写的请求
    private void unbindCard(String cardId) {
        // Posts the card id to the unbind endpoint. On "0000" it shows an OK dialog and reloads
        // the list only after the user taps it; other codes show info, which optString turns into
        // an empty string when missing.
        Map<String, String> params = CommonParams.getCommonParams(BankCardsActivity.this);
        params.put("bankcard_id", cardId);
        HttpRequester requester = new HttpRequester();
        requester.postForm(this, ApiConstants.UNTYING_BANKCARD_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    switch (response.getString("code")) {
                        case "0000":
                            DialogUtils2.showOkDialog(BankCardsActivity.this, "删除成功！", new DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog d) {
                                    loadCards();
                                }
                            });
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

    // 加载卡列表
    private void loadCards() {
        // Posts only the common parameters. A non-"0000" reply shows info and leaves the list and
        // views as they were.
        LinkedHashMap<String, String> params = CommonParams.getCommonParams(this);
        HttpRequester requester = new HttpRequester();
        requester.postForm(this, ApiConstants.BANK_CARDS_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    switch (response.getString("code")) {
                        case "0000":
                            // getJSONObject and getJSONArray throw when data or bankcards is
                            // missing. The catch below only prints the error, and at that point
                            // cardList has not been cleared yet.
                            JSONObject data = response.getJSONObject("data");
                            JSONArray cards = data.getJSONArray("bankcards");
                            String bankcard_count = data.optString("bankcard_count");
                            // The list is cleared before it is refilled, so repeated loads from
                            // onRestart or after a delete do not duplicate cards.
                            if (cardList.size() > 0) {
                                cardList.clear();
                            }
                            if (cards != null && cards.length() > 0) {
                                tvZanwu.setVisibility(View.GONE);
                                lvCards.setVisibility(View.VISIBLE);
                                for (int i = 0; i < cards.length(); i++) {
                                    JSONObject cardInfo = cards.getJSONObject(i);
                                    String id = cardInfo.optString("id");
                                    String real_name = cardInfo.optString("real_name");
                                    String bank_name = cardInfo.optString("bank_name");
                                    String bank_logo = cardInfo.optString("bank_logo");
                                    String account = cardInfo.optString("account");
                                    String mobile = cardInfo.optString("mobile");
                                    String open_bank = cardInfo.optString("open_bank");
                                    String is_default = cardInfo.optString("is_default");
                                    String created_at = cardInfo.optString("created_at");
                                    String updated_at = cardInfo.optString("updated_at");
                                    cardList.add(new BankCard(id, real_name, bank_name, bank_logo, account, mobile, open_bank, is_default, created_at, updated_at));
                                }
                                bindAdapter();
                            } else {
                                tvZanwu.setVisibility(View.VISIBLE);
                                lvCards.setVisibility(View.GONE);
                            }
                            // Compares the card count with the server's limit: 3 cards with
                            // bankcard_count "3" hides the add button, while 2 cards shows it.
                            if (cardList.size() >= Integer.parseInt(bankcard_count)) {
                                ivAddCard.setVisibility(View.GONE);
                            } else {
                                ivAddCard.setVisibility(View.VISIBLE);
                            }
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
}
