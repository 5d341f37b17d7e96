/*
 * Shared base for screens that sets up the window, locks portrait orientation and registers each
 * instance with ActivityCollector until onDestroy. It listens for the order_ok broadcast and shows
 * a system dialog with its message, and it hides the keyboard when a tap lands outside the focused
 * EditText. For users with a stored token, CountdownHandler polls every 40 seconds; each poll
 * checks one of three daily box slots and asks the server whether a box can be opened. When the
 * server allows it, a dialog appears and counts down 30 seconds before closing itself. The
 * isStarted flag, set in onStart and cleared in onStop, lets the broadcast dialog and the box
 * prompt appear only on the visible screen.
 */
package com.prinovia.huala.activities.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinovia.huala.R;
import com.prinovia.huala.activities.SplashActivity;
import com.prinovia.huala.activities.logreg.LoginActivity;
import com.prinovia.huala.activities.logreg.MsgLogActivity;
import com.prinovia.huala.callback.DefaultJsonCallback;
import com.prinovia.huala.utils.ActivityCollector;
import com.prinovia.huala.utils.ActivityHelper;
import com.prinovia.huala.utils.ApiConstants;
import com.prinovia.huala.utils.DialogUtils;
import com.prinovia.huala.utils.DialogUtils2;
import com.prinovia.huala.utils.SpUtils;
import com.prinovia.huala.utils.network.CommonParams;
import com.prinovia.huala.utils.network.HttpRequester;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives for exactly one activity
     * instance.
     */
    private OrderReceiver orderReceiver;
    /**
     * Carries two message types on the main thread: what 0 is the repeating poll and what 1 is the
     * once-per-second dialog countdown. It is nulled in onDestroy, which is why later callbacks
     * check it for null.
     */
    private CountdownHandler handler = new CountdownHandler(this);
    private AlertDialog openBoxDialog;
    /**
     * Reset to 30 each time the box dialog opens; CountdownHandler decrements it once per tick.
     */
    private int countdownSeconds = 30;

    /**
     * True between onStart and onStop; the broadcast dialog and the box prompt both check it.
     */
    protected boolean isStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A placeholder layout; subclasses such as SplashActivity call setContentView again after
        // super.onCreate.
        setContentView(R.layout.activity_base);
        ActivityHelper.init(this);
        ActivityCollector.addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        orderReceiver = new OrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.order_ok");
        // Priority 100 orders this receiver among others when order_ok is sent as an ordered
        // broadcast.
        filter.setPriority(100);
        // 只接收本应用发出的广播
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(orderReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the receiver is exported, so delivery is limited instead to senders
            // that hold this permission.
            registerReceiver(orderReceiver, filter, "com.prinovia.huala.permission.ORDER_OK", null);
        }

        // An empty token means no logged-in user, and then no box polling starts for this
        // activity.
        String token = getSharedPreferences(SpUtils.userInfoPrefName, MODE_PRIVATE).getString("token", "");
        if (token != null && !"".equals(token)) {
            // 启动开宝箱的定时任务
            Message message = handler.obtainMessage(0);
            // The first poll runs 40000 ms (40 s) after creation; after that, each poll schedules
            // the next one.
            handler.sendMessageDelayed(message, 40000);
        }

    }


    public void showToast(String msg) {
        // A toast is skipped once the activity is finishing.
        if (!isFinishing()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void navigateTo(Class cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the empty catch absorbs it.
            unregisterReceiver(orderReceiver);

        } catch (Exception e) {

        }
        if (handler != null) {
            // Passing null removes every pending message, both polls and countdown ticks, so
            // nothing runs against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (openBoxDialog != null) {
            // Dismissed here so the dialog's window does not outlive the activity.
            openBoxDialog.dismiss();
            openBoxDialog = null;
        }

        ActivityCollector.removeActivity(this);
    }

    /**
     * 重写activity事件分发方法，在点击EditText之外的区域时，隐藏输入法
     *
     * @param ev 触摸事件
     * @return 事件分发结果
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so drags and lifts never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                // v cannot be null here, because isTouchOutsideEditText returns false for null.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在当前获得焦点的EditText之外
     *
     * @param v     点击处的view，应是当前获得焦点的view
     * @param event 事件对象
     * @return 获得焦点的是EditText且点击在其之外时为true
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Example: an EditText at left 100, top 200, width 300 and height 80 counts as touched
            // only when 100 < x < 400 and 200 < y < 280. Because the comparisons are strict, a
            // touch exactly on an edge counts as outside.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 根据WindowToken隐藏键盘
     *
     * @param token windowToken令牌
     */
    private void hideKeyboard(IBinder token) {
        // A null token, meaning the view is not attached to a window, skips the call entirely.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // From here on, broadcasts and box checks for this activity show nothing until onStart
        // runs again.
        isStarted = false;
        try {
            // The loading dialog is closed whenever the screen stops; any exception from it is
            // ignored.
            DialogUtils2.dismissLoading(this);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
    }


    /**
     * 广播接收者
     */
    public class OrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("广播接收", action);
            if ("android.intent.action.order_ok".equals(action)) {
                // A broadcast arriving while the screen is stopped is dropped and not shown later.
                if (isStarted) {
                    String msg = intent.getStringExtra("msg");
                    msg = msg.trim();

                    new DialogUtils2().showSystemDialog(BaseActivity.this, msg);
                }
            }
        }
    }


    @Override
    public Resources getResources() {
        // Each call builds a default Configuration (font scale 1) and applies it, so the user's
        // system font scaling does not affect text inflated from these resources.
        Resources res = super.getResources();
        //还原Configuration为默认大小
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * Holds the activity only through a WeakReference, so pending messages do not keep a finished
     * activity alive.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<Context> contextRef;

        public CountdownHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Time slots 1 to 3 map to the keys bx_record1 to bx_record3; any other slot skips the
            // check but still schedules the next poll.
            if (msg.what == 0) {
                int timeSlot = DialogUtils.getTimeSlot((BaseActivity) contextRef.get());
                if (timeSlot == 1) {
                    ((BaseActivity) contextRef.get()).checkBoxRecord("bx_record1");
                } else if (timeSlot == 2) {
                    ((BaseActivity) contextRef.get()).checkBoxRecord("bx_record2");
                } else if (timeSlot == 3) {
                    ((BaseActivity) contextRef.get()).checkBoxRecord("bx_record3");
                }


                // Re-posts itself every 40000 ms, so polling continues until onDestroy removes all
                // messages.
                Message message = ((BaseActivity) contextRef.get()).handler.obtainMessage(0);
                ((BaseActivity) contextRef.get()).handler.sendMessageDelayed(message, 40000);
            } else if (msg.what == 1) {
                ((BaseActivity) contextRef.get()).countdownSeconds--;

                // Clamped so that ticks arriving after the count has ended never leave a negative
                // value.
                if (((BaseActivity) contextRef.get()).countdownSeconds < 0) {
                    ((BaseActivity) contextRef.get()).countdownSeconds = 0;
                }

                // Starting from 30, one tick per second takes the count to 0 after 30 ticks;
                // ticking then stops and the dialog is dismissed.
                if (((BaseActivity) contextRef.get()).countdownSeconds > 0) {
                    Message message = ((BaseActivity) contextRef.get()).handler.obtainMessage(1);
                    ((BaseActivity) contextRef.get()).handler.sendMessageDelayed(message, 1000);
                } else {
                    ((BaseActivity) contextRef.get()).handler.removeMessages(1);
                    ((BaseActivity) contextRef.get()).openBoxDialog.dismiss();
                }
            }
        }
    }


    /**
     * 宝箱提示记录，key分别有bx_record1\bx_record2\bx_record3 ，到时间后，value值应该是非0时间
     *
     * @param recordKey 标识
     */
    private void checkBoxRecord(String recordKey) {
        // The stored value is the time of the last prompt in milliseconds as a string; "0" means
        // there is no record.
        String record = getSharedPreferences(SpUtils.userInfoPrefName, MODE_PRIVATE).getString(recordKey, "0");
        boolean isToday = true;
        // A value that cannot be parsed counts as today, so a malformed record suppresses the
        // prompt unless it is exactly "0".
        try {
            Date date = new Date(Long.parseLong(record));
            isToday = DialogUtils.isToday(date);
        } catch (Exception e) {
            isToday = true;
        }


        if (record.equals("0") || !isToday) {
            // 没有记录或记录不是今天时再进行提示
            if (!this.isFinishing() && this.isStarted) {//只有当前的activity显示的时候再进行提示
                if (!getClass().equals(SplashActivity.class) && !this.getClass().equals(LoginActivity.class)
                        && !this.getClass().equals(MsgLogActivity.class)) {//这几个activity不进行宝箱开启查询
                    requestBoxRecord(recordKey);
                }

            }
        }

    }

    /**
     * 展示提示可以开宝箱的dialog
     */
    private void showOpenBoxDialog() {
        if (!this.isFinishing()) {
            // The counter is reset before the first tick, so each dialog gets a full 30 seconds.
            countdownSeconds = 30;
            Message message = handler.obtainMessage(1);
            // The first countdown tick runs one second after the dialog appears.
            handler.sendMessageDelayed(message, 1000);

            openBoxDialog = new AlertDialog.Builder(this).create();

            // Shown before setContentView so the custom layout replaces the one AlertDialog
            // installs when shown.
            openBoxDialog.show();
            openBoxDialog.setCancelable(false);
            Window window = openBoxDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.PopubOutInAnimation);
            window.setContentView(R.layout.openbx_dialog);

            final TextView titleText = (TextView) window.findViewById(R.id.tv);
            final TextView coinText = (TextView) window.findViewById(R.id.tv_getCoin);
            coinText.setVisibility(View.GONE);
            titleText.setText("开宝箱得金币！");

            ImageView close = (ImageView) window.findViewById(R.id.iv_delete);
            final ImageView openBox = (ImageView) window.findViewById(R.id.iv_openBx);
            openBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = CommonParams.getCommonParams(BaseActivity.this);
                    params.put("task_type", "open_box");
                    // On "0000" the dialog shows the gold amount and the open-box image, removes
                    // this listener so the box cannot be claimed twice from this dialog, and stops
                    // the countdown so the dialog stays until the user closes it.
                    new HttpRequester().postForm(BaseActivity.this, ApiConstants.ADD_SHARE_LOG_URL, params, new DefaultJsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObj) {
                            super.onSuccess(jsonObj);
                            try {
                                String code = jsonObj.getString("code");
                                switch (code) {
                                    case "0000":
                                        String goldAmount = jsonObj.optString("gold_amount");

                                        coinText.setVisibility(View.VISIBLE);
                                        coinText.setText(goldAmount + "金币");
                                        titleText.setText("恭喜您开宝箱获得");
                                        openBox.setImageDrawable(getResources().getDrawable(R.drawable.bx_open));
                                        openBox.setOnClickListener(null);
                                        if (handler != null) {
                                            handler.removeMessages(1);
                                        }
                                        break;
                                    default:
                                        // On any other code the dialog stays as it was, and the
                                        // server's info text is shown.
                                        showToast(jsonObj.optString("info"));
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBoxDialog.dismiss();
                }
            });

            openBoxDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            // Stops the countdown however the dialog closes: by the close button, by timeout, or
            // in onDestroy.
            openBoxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (handler != null) {
                        handler.removeMessages(1);
                    }
                }
            });
        }
    }


    /**
     * 请求是否可以开宝箱
     */
    private void requestBoxRecord(final String recordKey) {
        Map<String, String> params = CommonParams.getCommonParams(this);

        new HttpRequester().postForm(this, ApiConstants.CAN_OPEN_BOX_URL, params, new DefaultJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObj) {
                super.onSuccess(jsonObj);
                try {
                    String code = jsonObj.getString("code");
                    // Only "0000" opens the dialog; any other code shows nothing.
                    switch (code) {
                        case "0000":
                            showOpenBoxDialog();
                            break;
                        default:
                            break;
                    }
                    //记录今日已提示过可以开宝箱操作
                    SharedPreferences.Editor edit = getSharedPreferences(SpUtils.userInfoPrefName, MODE_PRIVATE).edit();
                    // Stored whatever code the server returned, so each slot is queried at most
                    // once per day whether or not a box was available; commit writes
                    // synchronously.
                    edit.putString(recordKey, System.currentTimeMillis() + "");
                    edit.commit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
