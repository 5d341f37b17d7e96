/*
 * Collects a user's bank card details and submits them to the server as a new card. On creation it
 * fetches the bank list into bankList and shows the first bank's name, and a bottom popup lets the
 * user pick another bank, which is stored in selectedBank. The code button requests an SMS code
 * for the entered phone and, on success, starts a 60-second countdown that relabels the button;
 * while the label differs from getCodeLabel, further taps do nothing. Submit checks the required
 * fields and posts them with the chosen bank's id, closing the screen when the server answers
 * "0000".
 */
package com.prinovia.huala.activities.my.bankCard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.prinovia.huala.adapter3.ViewHolder;
import com.prinovia.huala.model.bean.bank.BankInfo;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.CommonUtils;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;
import com.prinovia.huala.views.TitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCardsActivity extends BaseActivity {

    /**
     * Banks in server order, shared by the submit check, the popup adapter and the row click
     * handler, so selectedBank is always read as an index into this list.
     */
    private List<BankInfo> bankList;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_identyNumb)
    EditText etIdentyNumb;
    @BindView(R.id.et_cardNumb)
    EditText etCardNumb;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.et_khh)
    EditText etKhh;
    /**
     * Idle text of the code button. onViewClicked compares the button text with it to tell whether
     * a countdown is running, and onFinish and onStop put it back.
     */
    private String getCodeLabel = "获取验证码";
    @BindView(R.id.tv_getYzm)
    TextView tvGetYzm;
    @BindView(R.id.tv_bankType)
    TextView tvBankType;
    /**
     * Index into bankList of the chosen bank. It starts at 0 so that it matches the first bank,
     * which loadBanks puts on the label.
     */
    private int selectedBank = 0;
    /**
     * Kept in a field so the adapter's row click can dismiss it; each showBankPicker call replaces
     * it with a new window.
     */
    private PopupWindow bankPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cards);
        ButterKnife.bind(this);
        // The list must exist before loadBanks, because its callback appends to it.
        bankList = new ArrayList<>();
        loadBanks();
    }

    @OnClick({R.id.tv_bankType, R.id.rl_identyXj, R.id.iv_cardXj, R.id.iv_submit, R.id.tv_getYzm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bankType:
                showBankPicker();
                break;
            case R.id.rl_identyXj:
                break;
            case R.id.iv_cardXj:
                break;
            case R.id.iv_submit:
                String name = etName.getText().toString().trim();
                String identyNumb = etIdentyNumb.getText().toString().trim();
                String cardNumb = etCardNumb.getText().toString().trim();
                String khh = etKhh.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String yzm = etYzm.getText().toString().trim();
                // etKhh is not part of this check, so the khh field may be sent empty. A bank list
                // that failed or has not answered yet leaves no bank to send.
                if (allNotEmpty(name, identyNumb, cardNumb, phone, yzm) && selectedBank < bankList.size()) {
                    // The literal "1" goes out as is_default, so every card added here is sent as
                    // the default card; the bank id comes from the BankInfo at selectedBank.
                    addCard("1", bankList.get(selectedBank).getId(), cardNumb, name, phone, yzm, khh, identyNumb);
                } else {
                    showToast("请先输入相关信息！");
                }
                break;
            case R.id.tv_getYzm:
                // During the countdown the button shows the seconds text instead of getCodeLabel,
                // so taps are ignored until onFinish or onStop restores the label.
                if (getCodeLabel.equals(tvGetYzm.getText().toString())) {
                    String phoneNumb = etPhone.getText().toString().trim();
                    if (!TextUtils.isEmpty(phoneNumb)) {
                        sendSmsCode(phoneNumb);
                    } else {
                        showToast("请输入手机号码！");
                    }
                }
                break;
        }
    }

    /**
     * Returns false at the first null or empty argument and true otherwise; with no arguments the
     * loop never runs and the result is true. Callers trim first, so input made only of spaces
     * counts as empty.
     */
    private boolean allNotEmpty(String... strings) {
        for (int i = 0; i < strings.length; i++) {
            if (TextUtils.isEmpty(strings[i])) {
                return false;
            }
        }
        return true;
    }

    // 添加卡，对应界面上的确定按钮
    private void addCard(String isDefault, String bankType, String cardNumb, String name, String phone, String yzm, String khh, String identityNumb) {
        // Starts from the shared common parameters and adds the card fields under the server's
        // form names. On "0000" the activity finishes; any other code shows the server's info
        // text. A JSONException from a missing code or info is only printed, and the screen stays
        // open.
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("is_default", isDefault);
        params.put("bank_id", bankType);
        params.put("account", cardNumb);
        params.put("real_name", name);
        params.put("mobile", phone);
        params.put("code", yzm);
        params.put("open_bank", khh);
        params.put("idcard", identityNumb);
        HttpRequester requester = new HttpRequester();
        requester.postForm(this, ApiConstants.ADD_BANKCARD_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    switch (response.getString("code")) {
                        case "0000":
                            // When this screen was opened from BankCardsActivity, returning there
                            // runs its onRestart, which reloads the card list so the new card
                            // appears.
                            finish();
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

    // 从服务器请求银行列表
    private void loadBanks() {
        // Nothing changes unless the reply is "0000" with a non-empty data array. Entries are
        // appended in order: the server's "name" goes into the second BankInfo slot and "title"
        // into the third.
        LinkedHashMap<String, String> params = CommonParams.getCommonParams(this);
        HttpRequester requester = new HttpRequester();
        requester.postForm(this, ApiConstants.BANKS_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    switch (response.getString("code")) {
                        case "0000":
                            JSONArray jsonArray = response.optJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    String id = object.optString("id");
                                    String code = object.optString("name");
                                    String name = object.optString("title");
                                    String pic = object.optString("logo");
                                    bankList.add(new BankInfo(id, code, name, pic));
                                }
                                tvBankType.setText(bankList.get(0).getName());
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

    // 点击获取验证码
    private void sendSmsCode(String phoneNumber) {
        // Posts the phone with the fixed type "addCard". Only a "0000" reply starts the countdown;
        // both branches show the server's info text.
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("phone", phoneNumber);
        params.put("type", "addCard");
        HttpRequester requester = new HttpRequester();
        requester.postForm(this, ApiConstants.SEND_SMS_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    switch (response.getString("code")) {
                        case "0000":
                            // restart ignores its argument and starts countDownTimer, which counts
                            // again from 60 seconds.
                            restart(tvGetYzm);
                            showToast(response.getString("info"));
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

    /**
     * Builds a new popup over bankList on every call and hides the add-bank entry. The window is
     * dimmed to 0.5 while the popup shows, and the dismiss listener restores it to 1.0 however the
     * popup closes: delete icon, row pick or outside touch.
     */
    private void showBankPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.bank_list, null);
        ImageView delete = (ImageView) view.findViewById(R.id.iv_delete);
        ListView lvBanks = (ListView) view.findViewById(R.id.lv_banks);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        TextView tvAddBank = (TextView) view.findViewById(R.id.tv_addBank);
        tvAddBank.setVisibility(View.GONE);
        final BankListAdapter adapter = new BankListAdapter(this, bankList, R.layout.choose_banks_item);
        lvBanks.setAdapter(adapter);
        bankPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bankPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        bankPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The height is fixed at 380, passed through CommonUtils.dimensionToPx, whatever the
        // number of banks.
        bankPopup.setHeight(CommonUtils.dimensionToPx(this, 380.0f));
        bankPopup.setFocusable(true);
        // A background drawable is set, together with focusable and outside-touchable, so a touch
        // outside the popup can dismiss it.
        bankPopup.setBackgroundDrawable(new BitmapDrawable());
        DialogUtils2.setWindowAlpha(0.5f, getWindow());
        bankPopup.setOutsideTouchable(true);
        bankPopup.setTouchable(true);
        bankPopup.setAnimationStyle(R.style.BottomOutInAnimation);
        bankPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        bankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DialogUtils2.setWindowAlpha(1.0f, getWindow());
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankPopup.dismiss();
            }
        });
    }

    /**
     * Marks the row at selectedBank with the xz drawable to the right of its name. A row tap
     * updates selectedBank and the label, redraws the rows so the mark moves, and then closes the
     * popup.
     */
    private class BankListAdapter extends ItemListAdapter<BankInfo> {
        public BankListAdapter(Context context, List<BankInfo> list, int itemLayoutId) {
            super(context, list, itemLayoutId);
        }

        @Override
        public void bindHolder(ViewHolder holder, final BankInfo bankInfo, final int position) {
            ImageView bankIcon = (ImageView) holder.findView(R.id.iv_bankIcon);
            TextView bankName = (TextView) holder.findView(R.id.tv_bankName);
            RelativeLayout bankLine = (RelativeLayout) holder.findView(R.id.rl);
            bankName.setText(bankInfo.getName());
            // The else branch clears the drawable, so a row that is no longer selected loses its
            // mark when it is redrawn.
            if (selectedBank == position) {
                Drawable xzDrawable = getResources().getDrawable(R.drawable.xz);
                bankName.setCompoundDrawablesWithIntrinsicBounds(null, null, xzDrawable, null);
            } else {
                bankName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            bankLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedBank = position;
                    tvBankType.setText(bankList.get(selectedBank).getName());
                    notifyDataSetChanged();
                    bankPopup.dismiss();
                }
            });
            // Picasso shows the yhk drawable when the logo fails to load.
            Picasso.with(AddCardsActivity.this).load(bankInfo.getLogo()).error(R.drawable.yhk).into(bankIcon);
        }
    }

    /**
     * Runs 60000 ms and ticks every 1000 ms. Each tick shows the whole seconds left, with integer
     * division dropping the remainder: 45800 ms left shows 45.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetYzm.setText(millisUntilFinished / 1000L + "秒重新发送");
        }

        @Override
        public void onFinish() {
            tvGetYzm.setText(getCodeLabel);
        }
    };

    /**
     * Stops the countdown without calling onFinish, so the label keeps its last seconds text.
     */
    public void oncancel(View view) {
        countDownTimer.cancel();
    }

    /**
     * The argument is not used; start begins a fresh 60-second count.
     */
    public void restart(View view) {
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cancel does not call onFinish, so the button label is reset here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            tvGetYzm.setText(getCodeLabel);
        }
    }
}
