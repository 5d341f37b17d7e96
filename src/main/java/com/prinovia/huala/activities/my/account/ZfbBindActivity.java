/*
 * Collects a name and an account number and posts them to the bind endpoint; the screen closes
 * once the server confirms. The click handler checks the two fields in order and sends the request
 * only when both are filled. The response callback shows either a success toast or the server's
 * error text.
 */
package com.prinovia.huala.activities.my.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZfbBindActivity extends BaseActivity {

  @BindView(R.id.et_name)
  EditText etName;
  @BindView(R.id.et_num)
  EditText etNum;
  @BindView(R.id.btn_ok)
  Button btnOk;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zfb_bind);
    ButterKnife.bind(this);
  }

  /**
   * Text is trimmed before the checks, so input made only of spaces counts as empty.
   */
  @OnClick(R.id.btn_ok)
  public void onViewClicked() {
    String name = etName.getText().toString().trim();
    String account = etNum.getText().toString().trim();
    // Only the first missing field is reported; the name is checked before the account.
    if (TextUtils.isEmpty(name)) {
      showToast("请输入姓名！");
    } else if (TextUtils.isEmpty(account)) {
      showToast("请输入账号！");
    } else {
      // The account is passed first, matching the order of bindAlipay's parameters.
      bindAlipay(account, name);
    }
  }

  /**
   * Adds account and name to the common request parameters and posts them as a form.
   */
  private void bindAlipay(String account, String name) {
    Map params = CommonParams.getCommonParams(this);
    params.put("account", account);
    params.put("name", name);
    HttpRequester httpRequester = new HttpRequester();
    httpRequester.postForm(this, ApiConstants.BIND_ALI_URL, params, new DefaultJsonCallback() {
      @Override
      public void onSuccess(JSONObject response) {
        try {
          // A code of "0000" means success; a missing "code" or "info" throws JSONException, which
          // is logged and leaves the screen open.
          String code = response.getString("code");
          switch (code) {
            case "0000":
              showToast("绑定成功！");
              // Closes this screen only after a successful reply, so on failure the user can
              // correct the input and try again.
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
}
