/*
 * Lets the user request a withdrawal either of coins (txType 0, amount picked from a grid of yuan
 * options) or of a money balance (txType 1, amount typed in), paid to a bank card, the ali account
 * or the wx account. On create and on every restart, loadAccountInfo posts to MEMBER_ALIWX_URL,
 * stores the accounts, balances and limits in fields, then chains to loadMnyOptions, so the amount
 * grid is rebuilt only after an account response has been parsed. Tab, account, card and amount
 * clicks only update shared fields (txType, selectedAccountId/Type, selectedBankIndex,
 * selectedMnyIndex). The commit button reads those fields and calls submitWithdraw, which posts to
 * WITHDRAW_URL and closes the screen on code "0000".
 */
package com.prinovia.huala.activities.my.account;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.prinovia.huala.model.bean.bank.BankCard;
import com.prinovia.huala.model.bean.withdraw.MoneyOption;
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.my.bankCard.AddCardsActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.callback.DialogClickListener;
import com.prinovia.huala.fragment.MyFragment;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.MyGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TxActivity extends BaseActivity {
    @BindView(R.id.et_txMny)
    EditText etTxMny;
    @BindView(R.id.gv_mnySelect)
    MyGridView gvMnySelect;
    @BindView(R.id.btn_commit)
    Button btnCommit;


    @BindView(R.id.tv_wxpay)
    TextView tvWxpay;
    @BindView(R.id.tv_zfbpay)
    TextView tvZfbpay;
    /**
     * Created anew on each showBankPopup call; BankCardAdapter dismisses through this field, so it
     * always refers to the most recently shown popup.
     */
    private PopupWindow bankPopup;
    /**
     * Label put into tvBankCard when the server returns an empty card array.
     */
    private String addBankText = "添加银行卡";
    @BindView(R.id.ll_coinTx)
    LinearLayout llCoinTx;
    @BindView(R.id.ll_yjTx)
    LinearLayout llYjTx;

    /**
     * Null until an account response carries an "ali" object; while null, a tap on tv_zfbpay opens
     * ZfbBindActivity instead of selecting it.
     */
    private JSONObject aliAccount;

    @BindView(R.id.tv_coinTx)
    TextView tvCoinTx;
    @BindView(R.id.tv_yjTx)
    TextView tvYjTx;
    /**
     * Filled by showBankCards and handed as the same list instance to BankCardAdapter, so clearing
     * or refilling it changes what the popup lists.
     */
    private List<BankCard> bankCards;
    /**
     * Index into bankCards of the card shown in tvBankCard and check-marked in the popup;
     * showBankCards resets it to 0 when it falls outside the list.
     */
    private int selectedBankIndex = 0;
    @BindView(R.id.tv_bankCard)
    TextView tvBankCard;
    @BindView(R.id.iv_yhkChoose)
    ImageView ivYhkChoose;
    /**
     * Index into mnyOptions of the chosen coin amount; setupMnyGrid resets it on every grid
     * rebuild, and the commit button reads it.
     */
    private int selectedMnyIndex = 0;
    private MnySelectAdapter mnyAdapter;
    private List<MoneyOption> mnyOptions;
    @BindView(R.id.rl_choose)
    RelativeLayout rlChoose;
    @BindView(R.id.tv_select)
    TextView tvSelect;

    // 0: coin withdrawal, 1: commission withdrawal
    private int txType = 0;
    @BindView(R.id.tv_ktYj)
    TextView tvKtYj;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.rl_bankCard)
    RelativeLayout rlBankCard;
    /**
     * Maximum number of cards, parsed in showBankPopup to hide the add link once the list reaches
     * it.
     */
    private String bankCardCount;
    /**
     * Coin balance as text; the commit button parses it with Integer.parseInt to check the
     * requested coins.
     */
    private String canGold;
    /**
     * Coins per yuan, used both in the grid header and as the multiplier for the selected amount.
     */
    private String minWithGold;
    private String goldRate;
    /**
     * Money balance as text; btn_txAll copies it into the amount field.
     */
    private String canMoney;


    /**
     * Empty means no withdrawal account chosen yet; both commit branches refuse with a toast while
     * it is empty.
     */
    private String selectedAccountId = "";
    /**
     * One of "bankcard", "wx" or "ali", sent as account_type; showBankCards only refreshes the id
     * when this is "bankcard".
     */
    private String selectedAccountType = "";

    /**
     * Views are bound before initView because initView immediately reads the bound tab views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tx);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        bankCards = new ArrayList<>();
        mnyOptions = new ArrayList<>();
        // Defaults to true when the extra is absent, so the coin tab opens unless the caller asks
        // otherwise.
        boolean coinJump = getIntent().getBooleanExtra(MyFragment.EXTRA_IS_COIN_JUMP, true);
        if (coinJump) {
            tvCoinTx.setSelected(true);
            tvYjTx.setSelected(false);
            llCoinTx.setVisibility(View.VISIBLE);
            llYjTx.setVisibility(View.GONE);
            txType = 0;
        } else {
            tvCoinTx.setSelected(false);
            tvYjTx.setSelected(true);
            llCoinTx.setVisibility(View.GONE);
            llYjTx.setVisibility(View.VISIBLE);
            txType = 1;
        }

        loadAccountInfo();
    }

    /**
     * Reloads accounts and amounts on return, so a card added in AddCardsActivity or an account
     * bound in ZfbBindActivity shows up; txType only takes 0 or 1 in this code, so the reload runs
     * on every restart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (txType == 1 || txType == 0)
            loadAccountInfo();
    }

    /**
     * Tab switches and the commit button; the account selection is kept across tab switches.
     */
    @OnClick(value = {R.id.iv_back, R.id.tv_coinTx, R.id.tv_yjTx, R.id.btn_commit})
    public void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_coinTx:
                // Acts only when the other tab is active, so repeated taps on the current tab do
                // nothing.
                if (txType == 1) {
                    tvCoinTx.setSelected(true);
                    tvYjTx.setSelected(false);
                    llCoinTx.setVisibility(View.VISIBLE);
                    llYjTx.setVisibility(View.GONE);

                    txType = 0;
                }
                break;
            case R.id.tv_yjTx:
                if (txType == 0) {
                    tvYjTx.setSelected(true);
                    tvCoinTx.setSelected(false);
                    llYjTx.setVisibility(View.VISIBLE);
                    llCoinTx.setVisibility(View.GONE);

                    txType = 1;
                }
                break;
            case R.id.btn_commit:
                // Coin branch: any exception in it, such as an empty option list or a non-numeric
                // canGold, is caught and the tap silently does nothing.
                if (txType == 0) {
                    try {

                        // optString yields "" for a missing field and the text "null" for a JSON
                        // null, so both stop the submission before parsing.
                        if (TextUtils.isEmpty(minWithGold)||minWithGold.equals("null")){
                            return;
                        }

                        // coins needed = selected yuan amount (text ends with "元") * coins per yuan
                        int i = Integer.parseInt(minWithGold);
                        // Option text is the server amount plus one trailing character, which is
                        // cut off; e.g. minWithGold "100" and option "10元" give j = 10 and
                        // realCoin = 1000 coins.
                        String s = mnyOptions.get(selectedMnyIndex).getText();
                        s = s.substring(0, s.length() - 1);
                        int j = Integer.parseInt(s);
                        int realCoin = j * i;
                        String realCoinStr = realCoin + "";
                        if (!TextUtils.isEmpty(realCoinStr)) {
                            if (TextUtils.isEmpty(selectedAccountId)) {
                                showToast("请选择提现方式！");
                            } else {
                                // The request is compared against the coin balance in coins, so
                                // with canGold "800" the 1000-coin example above gets the
                                // insufficient-balance toast.
                                if (realCoin <= Integer.parseInt(canGold)) {
                                    // money_type "2" marks a coin withdrawal, and the amount sent
                                    // is the coin count, not the yuan value.
                                    submitWithdraw(realCoinStr, selectedAccountId, "2", selectedAccountType);
                                } else {
                                    showToast("余额不足！");
                                }
                            }
                        } else {
                            showToast("请输入正确的提现数量！");
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // Money branch: the typed text is sent unchanged with money_type "1"; only
                    // emptiness is checked here.
                    String money = etTxMny.getText().toString().trim();
                    if (!TextUtils.isEmpty(money)) {
                        if (TextUtils.isEmpty(selectedAccountId)) {
                            showToast("请选择提现方式！");
                        } else {
                            submitWithdraw(money, selectedAccountId, "1", selectedAccountType);
                        }
                    } else {
                        showToast("请输入提现金额！");
                    }
                }
                break;
        }
    }

    /**
     * Amount and account selection; BankCardAdapter also calls this directly with rlChoose after a
     * card is tapped.
     */
    @OnClick(value = {R.id.rl_choose, R.id.tv_zfbpay, R.id.tv_wxpay, R.id.tv_bankCard, R.id.btn_txAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_txAll:
                if (canMoney != null && !TextUtils.isEmpty(canMoney)) {
                    // Parsing and re-printing normalizes the text, e.g. "12.50" becomes "12.5" and
                    // "12" becomes "12.0".
                    String text = String.valueOf(Float.parseFloat(canMoney));
                    etTxMny.setText(text);
                    // Puts the cursor after the inserted text.
                    etTxMny.setSelection(text.length());
                }
                break;
            case R.id.tv_bankCard:
                // With no cards the user is sent to add one; the reload in onRestart then fills
                // the list.
                if (bankCards.size() == 0) {
                    navigateTo(AddCardsActivity.class);
                } else {
                    showBankPopup();
                }
                break;
            case R.id.rl_choose:
                if (bankCards.size() == 0) {
                    navigateTo(AddCardsActivity.class);
                } else {
                    ivYhkChoose.setSelected(true);
                    tvWxpay.setSelected(false);
                    tvZfbpay.setSelected(false);
                    // Picking a card in the popup also comes through here. The account id and
                    // type are taken from selectedBankIndex, which is 0 until a card has been
                    // picked.
                    BankCard bankCard = bankCards.get(selectedBankIndex);
                    selectedAccountId = bankCard.getId();
                    selectedAccountType = "bankcard";
                }
                break;
            case R.id.tv_wxpay:
                // Unlike the ali option, a missing wx account leaves the tap without effect.
                if (wxAccount != null) {
                    ivYhkChoose.setSelected(false);
                    tvWxpay.setSelected(true);
                    tvZfbpay.setSelected(false);
                    selectedAccountId = wxAccount.optString("id");
                    selectedAccountType = "wx";
                }
                break;
            case R.id.tv_zfbpay:
                if (aliAccount == null) {
                    navigateTo(ZfbBindActivity.class);
                } else {
                    ivYhkChoose.setSelected(false);
                    tvWxpay.setSelected(false);
                    tvZfbpay.setSelected(true);
                    selectedAccountId = aliAccount.optString("id");
                    selectedAccountType = "ali";
                }
                break;
        }
    }

    /**
     * Sends the common params plus amount, account id, money type ("1" money, "2" coins) and
     * account type. Code "0000" shows a dialog whose button finishes the activity; any other code
     * toasts the server's info text, and a response without "code" is only logged.
     */
    private void submitWithdraw(String money, String accountId, String moneyType, String accountType) {
        Map<String, String> params = CommonParams.getCommonParams(TxActivity.this);
        params.put("money", money);
        params.put("account_id", accountId);
        params.put("money_type", moneyType);
        params.put("account_type", accountType);
        HttpRequester requester = new HttpRequester();
        requester.postForm(TxActivity.this, ApiConstants.WITHDRAW_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String code = response.getString("code");
                    String info = response.optString("info");
                    switch (code) {
                        case "0000":
                            DialogUtils2.showOkDialog(TxActivity.this, "提交成功！", new DialogClickListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    finish();
                                }
                            });
                            break;
                        default:
                            showToast(info);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the bound accounts, balances and limits. It then always chains to loadMnyOptions
     * once the code has been read, whether or not it was "0000"; a JSONException before that point
     * skips the grid reload.
     */
    private void loadAccountInfo() {
        LinkedHashMap<String, String> params = CommonParams.getCommonParams(TxActivity.this);
        HttpRequester requester = new HttpRequester();
        requester.postForm(TxActivity.this, ApiConstants.MEMBER_ALIWX_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String code = response.getString("code");
                    String info = response.optString("info");
                    switch (code) {
                        case "0000":
                            JSONObject data = response.getJSONObject("data");
                            aliAccount = data.optJSONObject("ali");
                            wxAccount = data.optJSONObject("wx");
                            JSONArray bankcard = data.optJSONArray("bankcard");
                            // A missing bankcard array leaves the previous list and label as they
                            // were; only an empty array clears them and shows the add-card label.
                            if (bankcard != null) {
                                if (bankcard.length() > 0) {
                                    showBankCards(bankcard);
                                } else {
                                    bankCards.clear();
                                    tvBankCard.setText(addBankText);
                                }
                            }

                            bankCardCount = data.optString("bankcard_count");
                            canGold = data.optString("can_gold");
                            minWithGold = data.optString("min_with_gold");
                            goldRate = data.optString("gold_rate");
                            canMoney = data.optString("can_money");
                            // Both balances are shown as received, so a missing field shows as
                            // empty text.
                            tvKtYj.setText("¥" + canMoney);
                            tvCoin.setText(canGold);

                            String info2 = "请选择提现额度  (" + minWithGold + "金币=1元)";

                            SpannableString str = new SpannableString(info2);
                            ForegroundColorSpan oSpan = new ForegroundColorSpan(Color.RED);
                            // The red span starts at character 9, which is the opening parenthesis
                            // after the seven-character prompt and two spaces; changing the prompt
                            // text shifts what gets coloured.
                            str.setSpan(oSpan, 9, info2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvSelect.setText(str);

                            String aliStatus = data.optString("ali_status");
                            String bankcardStatus = data.optString("bankcard_status");
                            // Only the exact value "1" shows the option; any other value,
                            // including a missing field, hides it.
                            if (aliStatus.equals("1")) {
                                tvZfbpay.setVisibility(View.VISIBLE);
                            }else {
                                tvZfbpay.setVisibility(View.GONE);
                            }

                            if (bankcardStatus.equals("1")) {
                                rlBankCard.setVisibility(View.VISIBLE);
                            }else {
                                rlBankCard.setVisibility(View.GONE);
                            }

                            break;
                        default:
                            showToast(info);
                            break;
                    }
                    // Runs on both success and error codes, so the amount grid is refreshed on
                    // every account response that parses.
                    loadMnyOptions();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null until an account response carries a "wx" object; the wx option ignores taps while it is
     * null.
     */
    private JSONObject wxAccount;

    /**
     * Fetches the selectable yuan amounts and rebuilds the grid from them; each entry becomes a
     * MoneyOption with the amount plus a trailing unit character as its text.
     */
    private void loadMnyOptions() {
        LinkedHashMap<String, String> params = CommonParams.getCommonParams(TxActivity.this);
        HttpRequester requester = new HttpRequester();
        requester.postForm(TxActivity.this, ApiConstants.GOLD_MONEY_LIST_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    String code = response.getString("code");
                    String info = response.optString("info");
                    switch (code) {
                        case "0000":
                            JSONArray data = response.optJSONArray("data");
                            // The old adapter shares this list, so it is notified right after
                            // clearing to keep the shown grid consistent while the list is
                            // rebuilt.
                            if (mnyOptions.size() > 0) {
                                mnyOptions.clear();
                                if (mnyAdapter != null)
                                    mnyAdapter.notifyDataSetChanged();
                            }
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject o = data.optJSONObject(i);
                                String status = o.optString("status");
                                String money = o.optString("money");
                                boolean canSelect = false;
                                // Status "0" means the amount can be chosen; any other status
                                // shows it greyed out and ignores taps.
                                if (status.equals("0")) {
                                    canSelect = true;
                                }

                                // Only the amount "1" is flagged as highlighted, which makes
                                // MnySelectAdapter show the iv_quick marker on it.
                                if (money.equals("1")) {
                                    mnyOptions.add(new MoneyOption(money + "元", true, canSelect));
                                } else {
                                    mnyOptions.add(new MoneyOption(money + "元", false, canSelect));
                                }
                            }

                            // Always builds a fresh adapter, which also resets selectedMnyIndex.
                            setupMnyGrid();
                            break;
                        default:
                            showToast(info);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Rebuilds bankCards from the server array, reading every field with optString so missing
     * fields become empty text. An entry that is not an object is logged and skipped, so the list
     * can be shorter than the array and the indexes can shift.
     */
    private void showBankCards(JSONArray array) {
        if (bankCards.size() > 0) {
            bankCards.clear();
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject o = array.getJSONObject(i);
                String id = o.optString("id");
                String real_name = o.optString("real_name");
                String bank_id = o.optString("bank_id");
                String account = o.optString("account");
                String mobile = o.optString("mobile");
                String open_bank = o.optString("open_bank");
                String is_default = o.optString("is_default");
                String status = o.optString("status");
                String created_at = o.optString("created_at");
                String updated_at = o.optString("updated_at");
                String deleted_at = o.optString("deleted_at");
                String bank_name = o.optString("bank_name");
                String bank_logo = o.optString("bank_logo");
                BankCard card = new BankCard(id, real_name, bank_id, account, mobile, open_bank, is_default, status, created_at, updated_at, deleted_at, bank_name, bank_logo);
                bankCards.add(card);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // The label and a chosen card account follow selectedBankIndex, so a reload keeps the card
        // picked before; a picked card no longer listed falls back to the first.
        if (bankCards.size() > 0) {
            if (selectedBankIndex >= bankCards.size()) {
                selectedBankIndex = 0;
            }
            BankCard card = bankCards.get(selectedBankIndex);
            tvBankCard.setText(card.getBankName());
            // The id is refreshed only while a card is the chosen account type, so a chosen ali or
            // wx account is not overwritten by a reload.
            if ("bankcard".equals(selectedAccountType)) {
                selectedAccountId = card.getId();
            }
        }
    }

    /**
     * Inflates a new bottom popup listing bankCards on every call, dims the window while it is
     * shown and restores it on dismiss.
     */
    private void showBankPopup() {
        View contentView = LayoutInflater.from(TxActivity.this)
                .inflate(R.layout.bank_list, null);
        final ImageView ivDelete = (ImageView) contentView.findViewById(R.id.iv_delete);
        ListView lvBanks = (ListView) contentView.findViewById(R.id.lv_banks);
        final TextView tvAddBank = (TextView) contentView.findViewById(R.id.tv_addBank);

        lvBanks.setAdapter(new BankCardAdapter(TxActivity.this, bankCards, R.layout.choose_banks_item));

        try {
            // Hides the add link once the card limit is reached; a missing or non-numeric limit
            // throws, is caught, and leaves the layout's default visibility.
            if (bankCards.size() >= Integer.parseInt(bankCardCount)) {
                tvAddBank.setVisibility(View.GONE);
            } else {
                tvAddBank.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
        tvAddBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(AddCardsActivity.class);
            }
        });
        bankPopup = new PopupWindow(
                contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        bankPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        bankPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bankPopup.setFocusable(true);
        // A background drawable is set so that, with outside touch enabled, a tap outside the
        // popup dismisses it.
        bankPopup.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity to half opacity; the dismiss listener below is the only place that
        // restores full opacity.
        DialogUtils2.setWindowAlpha(0.5f,getWindow());
        bankPopup.setOutsideTouchable(true);
        bankPopup.setTouchable(true);
        bankPopup.setAnimationStyle(R.style.BottomOutInAnimation);
        bankPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        bankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtils2.setWindowAlpha(1f,getWindow());
            }
        });

        // Close icon; dismissing also triggers the opacity restore.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankPopup.dismiss();
            }
        });
    }

    /**
     * Lists the cards in the popup. A tap records the index, shows the card in the label, makes it
     * the withdrawal account, redraws the check marks and closes the popup.
     */
    private class BankCardAdapter extends ItemListAdapter<BankCard> {

        /**
         * Passes the shared bankCards list through, so the adapter reflects later changes to it.
         */
        public BankCardAdapter(Context context, List<BankCard> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void bindHolder(ViewHolder holder, BankCard item, final int position) {
            ImageView ivBankLogo = (ImageView) holder.findView(R.id.iv_bankIcon);
            TextView tvBankName = (TextView) holder.findView(R.id.tv_bankName);
            RelativeLayout rl = (RelativeLayout) holder.findView(R.id.rl);
            tvBankName.setText(item.getBankName());
            if (selectedBankIndex == position) {
                Drawable drawable = getResources().getDrawable(R.drawable.xz);
                tvBankName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                tvBankName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index must be set before onViewClicked(rlChoose), because that branch
                    // reads selectedBankIndex to pick the account id.
                    selectedBankIndex = position;
                    tvBankCard.setText(bankCards.get(position).getBankName());
                    onViewClicked(rlChoose);
                    // Redraws the rows so the check mark moves to the tapped card.
                    notifyDataSetChanged();
                    bankPopup.dismiss();
                }
            });

            // A logo that fails to load falls back to R.drawable.yhk.
            Picasso.with(TxActivity.this).load(item.getBankLogo()).error(R.drawable.yhk).into(ivBankLogo);
        }


    }

    private void setupMnyGrid() {
        // Preselects the first enabled option, or index 0 when none is enabled or the list is
        // empty.
        selectedMnyIndex = 0;
        for (int i = 0; i < mnyOptions.size(); i++) {
            if (mnyOptions.get(i).isEnabled()) {
                selectedMnyIndex = i;
                break;
            }
        }

        // The adapter holds mnyOptions itself, so loadMnyOptions can clear and refill the same
        // list later.
        mnyAdapter = new MnySelectAdapter(TxActivity.this,
                mnyOptions, R.layout.tx_mny_select_item);
        gvMnySelect.setAdapter(mnyAdapter);
    }

    /**
     * Draws each coin amount option; enabled options become selectedMnyIndex when tapped, and the
     * grid is redrawn to move the selected state.
     */
    private class MnySelectAdapter extends ItemListAdapter<MoneyOption> {

        public MnySelectAdapter(Context context, List<MoneyOption> items, int layoutResId) {
            super(context, items, layoutResId);
        }

        @Override
        public void bindHolder(ViewHolder holder, MoneyOption item, final int position) {
            final ImageView ivQuick = (ImageView) holder.findView(R.id.iv_quick);
            final TextView tvMnyVal = (TextView) holder.findView(R.id.tv_mny);
            RelativeLayout rl = (RelativeLayout) holder.findView(R.id.rl);

            tvMnyVal.setText(item.getText());
            final boolean enabled = item.isEnabled();
            // Disabled options get grey text and a light grey background; the enabled state is
            // captured for the click handler below.
            if (!enabled) {
                tvMnyVal.setTextColor(getResources().getColor(R.color.gray));
                tvMnyVal.setBackgroundColor(getResources().getColor(R.color.graylight));
            }

            // The iv_quick marker shows only on options flagged as highlighted in loadMnyOptions.
            if (item.isHighlighted()) {
                ivQuick.setVisibility(View.VISIBLE);
            } else {
                ivQuick.setVisibility(View.GONE);
            }

            // Selection is driven only by selectedMnyIndex, so it is reapplied to every row on
            // each redraw.
            if (selectedMnyIndex == position) {
                tvMnyVal.setSelected(true);
            } else {
                tvMnyVal.setSelected(false);
            }

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on disabled options are ignored; otherwise the index is stored and the
                    // whole grid is redrawn.
                    if (enabled) {
                        selectedMnyIndex = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
