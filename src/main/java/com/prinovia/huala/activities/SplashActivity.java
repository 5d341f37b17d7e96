/*
 * Gates entry to the app on the storage-write permission, then asks the server whether this
 * version needs an update before fading in the splash image and moving on to FirstActivity. Each
 * onStart runs checkPermissions, which either requests the permission or calls checkUpdate
 * directly. The permission callback leads to checkUpdate or to a dialog that opens the app
 * settings. checkUpdate's response picks a path from is_force: no dialog, an update dialog
 * offering "later", or an update dialog offering only exit. startSplashAnimation is the step that
 * navigates onward and finishes this screen when the fade ends.
 */
package com.prinovia.huala.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.base.BaseActivity;
import com.prinovia.huala.adapter.StringListAdapter;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.callback.DialogCallback;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.CommonUtils;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    private ImageView splashImage;
    private AlertDialog updateDialog;

    //权限相关
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt on every checkPermissions call; only its size is read, to decide whether a request
     * is needed at all.
     */
    private List<String> deniedPermissions = new ArrayList<>();
    /**
     * Compared with the code passed to onRequestPermissionsResult, so only answers to this request
     * are examined for denials.
     */
    private final int requestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashImage = (ImageView) findViewById(R.id.iv);

        // A second instance that is not the root of its task finishes at once, so only the task's
        // root splash goes on to run the startup flow.
        if (!isTaskRoot()) {
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running the check in onStart rather than onCreate means that returning from the settings
        // screen opened by the denied-permission dialog checks again and continues if the user
        // granted access there.
        checkPermissions();
    }

    private void checkPermissions() {
        // Cleared first because onStart can run many times; stale entries would keep the size
        // above zero and trigger repeated requests.
        deniedPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }

        if (deniedPermissions.size() > 0) {
            // The whole permissions array is passed, not just the denied entries; the user's
            // answer arrives later in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        } else {
            checkUpdate();
        }
    }


    public void startSplashAnimation() {
        // Alpha goes from 0 (fully transparent) to 1 (opaque) over 1000 ms.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The next screen opens only when the fade finishes, and this activity finishes so
                // that back does not return to the splash.
                navigateTo(FirstActivity.class);
                finish();
            }
        });
        // The drawable is set in the same step as the animation, so the image becomes visible only
        // as part of the fade.
        splashImage.setImageResource(R.drawable.splash);
        splashImage.setAnimation(animation);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A single denied entry among the results is enough to set this flag.
        boolean isDeniedWrite = false;// 写权限被禁

        // Results carrying any other request code leave the flag false, so they fall through to
        // checkUpdate.
        if (this.requestCode == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isDeniedWrite = true;
                    break;
                }
            }
        }


        if (isDeniedWrite) { // 被禁用权限
            showPermissionDeniedDialog();
        } else {
            checkUpdate();
        }
    }

    private void showPermissionDeniedDialog() {
        DialogUtils2.showConfirmDialog(this, "已禁用权限，请手动授予", new DialogCallback() {
            @Override
            public void onDialogShown(View okView, View cancelView, AlertDialog dialog) {

            }

            @Override
            public void onPositiveClick(View view, AlertDialog dialog) {
                // Builds a "package:" URI from the packname string resource and opens the system
                // app-details page; when the user comes back, onStart runs the permission check
                // again.
                Uri packageURI = Uri.parse("package:" + getResources().getString(R.string.packname));
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);

            }

            @Override
            public void onNegativeClick(View view, AlertDialog dialog) {
                // Declining leaves the splash without going further into the app.
                finish();
            }
        });
    }

    private void checkUpdate() {
        String versionCode = CommonUtils.getAppVersionCode(this);

        Map<String, String> params = CommonParams.getCommonParams(this);
        // The common request parameters are extended with the platform and the installed version
        // code, which the server uses to decide is_force.
        params.put("source", "ANDROID");
        params.put("version", versionCode);

        new HttpRequester().postForm(this, ApiConstants.APP_UPDATE_URL, params, new DefaultJsonCallback() {

            @Override
            public void onSuccess(JSONObject jsonObj) {
                super.onSuccess(jsonObj);
                try {
                    // getString throws JSONException when "code" is absent; the catch at the end
                    // only logs it, so no dialog or animation follows.
                    String code = jsonObj.getString("code");
                    String info = jsonObj.optString("info");
                    final JSONObject jb;
                    // Only "0000" reads the update data; any other code shows the server's info
                    // text and goes straight to the splash animation.
                    switch (code) {
                        case "0000":
                            jb = jsonObj.optJSONObject("data");

                            final String isForce = jb.optString("is_force");
                            String updateInfo = jb.optString("update_info");
                            final String url = jb.optString("url");

                            // 更新信息列表
                            final List<String> infoList = new ArrayList<>();

                            try {
                                // update_info holds lines separated by "@": for example "Fix A@Fix
                                // B" becomes two list rows, and an empty string yields a single
                                // empty row.
                                String[] infoLines = updateInfo.split("@");
                                for (int i = 0; i < infoLines.length; i++) {
                                    infoList.add(infoLines[i]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // "0" means no dialog, "1" an optional update and "2" a forced update;
                            // any other value matches no case, so nothing further happens.
                            switch (isForce) {
                                case "1":
                                case "2":
                                    // createUpdateDialog dismisses any dialog still open, so only
                                    // one update dialog exists at a time.
                                    updateDialog = createUpdateDialog();
                                    // The dialog is shown before its window content is replaced,
                                    // because AlertDialog installs its own layout when shown and
                                    // would otherwise overwrite R.layout.dialog_update.
                                    updateDialog.show();
                                    updateDialog.setCancelable(false);
                                    Window window = updateDialog.getWindow();
                                    // A background color of 0 is fully transparent, so only the
                                    // custom layout's own shape is drawn.
                                    window.setBackgroundDrawable(new ColorDrawable(0));
                                    window.setContentView(R.layout.dialog_update);
                                    ListView lv = (ListView) window.findViewById(R.id.lv_content);
                                    lv.setAdapter(new StringListAdapter(infoList, SplashActivity.this));
                                    TextView update = (TextView) window.findViewById(R.id.tv_update);
                                    TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);

                                    // Only the label differs here; the outcome of the cancel
                                    // button is decided by isForce in its click handler.
                                    if (isForce.equals("1")) {
                                        cancel.setText("稍后再说");
                                    } else {
                                        cancel.setText("退出");
                                    }

                                    // 更新
                                    update.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the url in whatever app handles a VIEW intent;
                                            // this activity stays open behind it.
                                            updateDialog.dismiss();
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(url);
                                            intent.setData(content_url);
                                            startActivity(intent);
                                        }
                                    });

                                    // 退出或稍后再说
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            updateDialog.dismiss();
                                            // For a forced update ("2") cancelling ends the
                                            // screen; for an optional one ("1") the normal splash
                                            // flow continues.
                                            if (isForce.equals("2")) {
                                                finish();
                                            } else {
                                                startSplashAnimation();
                                            }
                                        }
                                    });

                                    break;
                                case "0":
                                    startSplashAnimation();
                                    break;
                            }

                            break;
                        default:
                            // The server's message is shown, but startup still proceeds as if no
                            // update were available.
                            showToast(info);
                            startSplashAnimation();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dismisses and drops any existing dialog before building a new one, assigning the field here
     * as well as returning it.
     */
    public synchronized AlertDialog createUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        updateDialog = builder.create();
        return updateDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish directly and returns without passing the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击了返回键
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }



}
