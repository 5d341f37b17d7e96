/*
 * Pairs static time and text helpers with instance methods that each show an AlertDialog, with its
 * own layout, over a given Context. Each dialog method shows the dialog first and then replaces
 * the window's content, background and animation. It then finds its views and attaches click
 * handlers that close the dialog, start a web view activity, or pass the input to a callback. The
 * card dialog keeps its progress in an instance field, so the step sequence belongs to the
 * DialogUtils object rather than to one dialog.
 */
package com.prinovia.huala.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.webview.WvArticleActivity;
import com.prinovia.huala.activities.webview.WvForUrlActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogUtils {
    /**
     * Current step of the card dialog: 0 and 1 move to the next tip, and 2 opens the article. It
     * is never reset, so a second card dialog from the same instance starts where the last one
     * stopped.
     */
    private int cardStep = 0;

    /**
     * 获取当前时间所在的时段
     *
     * @return 1:07:00-07:30，2:11:30-12:00，3:18:30-19:00（均不含端点），0:其它时间
     */
    public static int getTimeSlot(Context context) {
        // The time is formatted as four digits and read as an integer. For example, 07:15 gives
        // "0715" and then 715, which is slot 1. The bounds are exclusive, so 07:00 (700) and 07:30
        // (730) both return 0.
        SimpleDateFormat dfs = new SimpleDateFormat("HHmm");
        Date now = new Date();
        String hhmm = dfs.format(now);
        int time = Integer.parseInt(hhmm);
        if (time > 700 && time < 730) {
            return 1;
        } else if (time > 1130 && time < 1200) {
            return 2;
        } else if (time > 1830 && time < 1900) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * 判断日期是否在今天之内
     *
     * @param date 要判断的日期
     */
    public static boolean isToday(Date date) {
        boolean b = false;
        long time = System.currentTimeMillis();
        Date d = new Date(time);
        // Today's date is taken from the formatted current time: its first 10 characters are
        // "yyyy-MM-dd". Parsing these strings back gives the first and last whole second of today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sdf.format(d);
        String tmp = s.substring(0, 10);
        String begin = tmp + " 00:00:00";
        String end = tmp + " 23:59:59";
        Date dateBegin = null;
        Date dateEnd = null;
        try {
            dateBegin = sdf.parse(begin);
            dateEnd = sdf.parse(end);
        } catch (ParseException e1) {
        }
        // Both checks are strict: a date at exactly 00:00:00.000 returns false. So does one after
        // 23:59:59.000, such as 23:59:59.500.
        if (date.after(dateBegin) && date.before(dateEnd)) {
            b = true;
        }
        return b;
    }

    /**
     * 输入邀请码弹窗
     *
     * @param context
     * @param gold    金币
     */
    public void showInviteDialog(final Context context, String gold, final OnInviteConfirmListener listener) {
        // 设置自定义的对话框样式
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is changed, because the custom layout set next
        // replaces the content the dialog installs when it is shown.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.PopubOutInAnimation);
        window.setContentView(R.layout.invite_dialog);
        final EditText inviteCodeInput = (EditText) window.findViewById(R.id.et_inviteCode);
        TextView tipText = (TextView) window.findViewById(R.id.tv_tip);
        String str = "填入邀请码可获得" + gold + "金币\n金币可兑换现金";
        tipText.setText(str);
        ImageView confirm = (ImageView) window.findViewById(R.id.iv_ok);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 确认邀请
                String inviteCode = inviteCodeInput.getText().toString().trim();
                // Input is trimmed first, so blank or all-space input only shows a toast and
                // leaves the dialog open.
                if (TextUtils.isEmpty(inviteCode)) {
                    Toast.makeText(context, "请先输入邀请码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This method never dismisses the dialog after a valid code; the listener receives
                // the dialog and decides whether to close it. With a null listener, a valid code
                // does nothing.
                if (listener != null) {
                    listener.onConfirm(inviteCode, dialog);
                }
            }
        });
        // 清除FLAG_ALT_FOCUSABLE_IM，使输入框可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 广告弹窗
     */
    public void showAdsDialog(final Context context, String image, final String url) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.show();
        // Not cancelable, so back or an outside touch does not close it; only the close icon
        // dismisses it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.PopubOutInAnimation);
        window.setContentView(R.layout.ads_dialog);
        final ImageView ads = (ImageView) window
                .findViewById(R.id.iv_ads);
        ImageView close = (ImageView) window
                .findViewById(R.id.iv_delete);
        try {
            // Shows the placeholder while the image loads and the same drawable if loading fails;
            // any exception thrown by the loading call is ignored, so the dialog still appears.
            Picasso.with(context)
                    .load(image)
                    .error(R.drawable.zw_goods)
                    .placeholder(R.drawable.zw_goods).into(ads);
        } catch (Exception e) {
        }
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ads.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the ad's url in a web view; the ad dialog stays open behind it.
                Intent i = new Intent(context, WvForUrlActivity.class);
                i.putExtra("url", url);
                context.startActivity(i);
            }
        });
        // 清除FLAG_ALT_FOCUSABLE_IM
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 卡片说明弹窗，点击下一步依次切换提示，最后跳转到文章
     */
    public void showCardDialog(final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.PopubOutInAnimation);
        window.setContentView(R.layout.card_dialog);
        final ImageView cardImage = (ImageView) window
                .findViewById(R.id.iv_bg);
        ImageView close = (ImageView) window
                .findViewById(R.id.iv_delete);
        final LinearLayout bottomLayout = (LinearLayout) window.findViewById(R.id.ll_btm);
        final TextView desc = (TextView) window.findViewById(R.id.tv_desrc);
        final TextView desc1 = (TextView) window.findViewById(R.id.tv_desrc1);
        ImageView next = (ImageView) window.findViewById(R.id.iv_next);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap on next moves one step. Step 0 shows the second tip, step 1 shows the
                // third, and step 2 opens the article and closes the dialog. cardStep stays at 2,
                // so a later tap would open the article again.
                switch (cardStep) {
                    case 0:
                        cardImage.setImageResource(R.drawable.tcf);
                        bottomLayout.setVisibility(View.VISIBLE);
                        desc.setText(context.getString(R.string.card_tip2));
                        desc1.setText(context.getString(R.string.card_tip21));
                        cardStep++;
                        break;
                    case 1:
                        cardImage.setImageResource(R.drawable.tct);
                        bottomLayout.setVisibility(View.VISIBLE);
                        desc.setText(context.getString(R.string.card_tip3));
                        desc1.setText(context.getString(R.string.card_tip31));
                        cardStep++;
                        break;
                    case 2:
                        // 跳转到指定文章
                        Intent intent = new Intent((Activity) context, WvArticleActivity.class);
                        intent.putExtra("a_id", "6");
                        context.startActivity(intent);
                        dialog.dismiss();
                        break;
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 判断字符串中的非数字字符数是否大于3
     */
    public static boolean hasEnoughNonDigits(String str) {
        // Counts every character outside '0' to '9', letters and spaces included. For example,
        // "ab12cd" has 4 such characters and gives true, while "abc123" has 3 and gives false.
        // Null or empty input gives false.
        boolean flag = false;
        if (!TextUtils.isEmpty(str)) {
            char[] charArr = str.toCharArray();
            int count = 0;
            for (int i = 0; i < charArr.length; i++) {
                if (!(charArr[i] >= '0' && charArr[i] <= '9')) {
                    count++;
                }
            }
            if (count > 3) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Callback for the invite dialog; it gets the trimmed, non-empty code and the open dialog.
     */
    public interface OnInviteConfirmListener {
        void onConfirm(String code, AlertDialog dialog);
    }
}
