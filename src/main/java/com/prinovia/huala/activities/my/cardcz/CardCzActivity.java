/*
 * Lets the signed-in user redeem a recharge card. The screen shows the stored phone as the account
 * to credit, checks that a card number and a password were both entered, and posts them with the
 * common request parameters. A success code opens MyAcntActivity with the jumpKey flag set and
 * closes this screen. Any other code shows the server's info text in a toast.
 */
package com.prinovia.huala.activities.my.cardcz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.activities.my.account.MyAcntActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardCzActivity extends BaseActivity {


    /**
     * Name of the extra that is put with value true on the intent to MyAcntActivity after a
     * successful redemption. It is public and static, so the receiving screen can read it by the
     * same name.
     */
    public static String jumpKey = "CardCzActivity_jump";
    @BindView(R.id.tv_czphone)
    TextView tvCzphone;
    @BindView(R.id.et_cardNumb)
    EditText etCardNumb;
    @BindView(R.id.et_cardPwd)
    EditText etCardPwd;
    @BindView(R.id.btn_ok)
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_cz);
        ButterKnife.bind(this);
        // The phone is read from the user info preferences and shown as the account the card will
        // credit.
        String phone = SpUtils.getString(this, SpUtils.userInfoPrefName, "phone");
        tvCzphone.setText("充值账号: " + phone);
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // Both inputs are trimmed, so a value of only spaces counts as empty and is rejected. The
        // number is checked before the password, so each tap shows at most one toast.
        String cardNumb = etCardNumb.getText().toString().trim();
        String cardPwd = etCardPwd.getText().toString().trim();
        if (TextUtils.isEmpty(cardNumb)) {
            showToast("请输入卡号！");
        } else if (TextUtils.isEmpty(cardPwd)) {
            showToast("请输入密码！");
        } else {
            submitRecharge(cardNumb, cardPwd);
        }
    }

    /**
     * Adds card_no and code to the shared parameter map and posts it as a form. The result arrives
     * in the callback after the base DefaultJsonCallback handling has run.
     */
    private void submitRecharge(String cardNumb, String cardPwd) {
        Map<String, String> params = CommonParams.getCommonParams(this);
        params.put("card_no", cardNumb);
        params.put("code", cardPwd);
        new HttpRequester().postForm(this, ApiConstants.ACTIVE_UNDER_CARD_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // getString throws JSONException when code is absent. That exception is caught
                    // below and only logged, so the user sees nothing in that case.
                    switch (response.getString("code")) {
                        case "0000":
                            Intent intent = new Intent(CardCzActivity.this, MyAcntActivity.class);
                            intent.putExtra(jumpKey, true);
                            startActivity(intent);
                            // finish removes this screen, so going back from the account screen
                            // does not return to the filled-in form.
                            finish();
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
