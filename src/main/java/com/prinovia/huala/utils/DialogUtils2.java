/*
 * Builds the app's AlertDialog-based popups, a shared loading dialog, window-alpha helpers,
 * Picasso width-scaling transformations and a positioned toast. Each popup follows one order:
 * create the AlertDialog, call show(), then set a transparent background, the popup animation and
 * a custom layout on its window, and look up the views in that window. Two static fields hold
 * shared state. The dialog field is reused by createDialog, so showSystemDialog and showCopyDialog
 * replace any earlier one. The loadingDialog field is reused by showLoading and cleared by
 * dismissLoading. Several methods cast the Context to Activity, so they need an Activity context.
 */
package com.prinovia.huala.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Transformation;
import com.prinovia.huala.R;
import com.prinovia.huala.activities.FirstActivity;
import com.prinovia.huala.activities.SplashActivity;
import com.prinovia.huala.activities.fl.GoodsListActivity;
import com.prinovia.huala.activities.logreg.LoginActivity;
import com.prinovia.huala.callback.DialogCallback;
import com.prinovia.huala.callback.DialogClickListener;
import com.prinovia.huala.utils.loading.LoadingDialog;

import java.util.List;

/**
 * description:常用Dialog工具包
 */
public class DialogUtils2 {

    /**
     * One loading dialog shared across screens; showLoading reuses it while its owner Activity is
     * alive, and dismissLoading clears it only for that same owner.
     */
    private static LoadingDialog loadingDialog;

    /**
     * 只有确定按钮的对话框
     * @param context
     * @param msg
     * @param dialogClickListener
     */
    public static void showOkDialog(final Context context, String msg, final DialogClickListener dialogClickListener){
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);//获取分辨率
        int width = dm.widthPixels;//宽
        int height = dm.heightPixels;//高
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(params);
        // Not cancelable, so back presses and outside touches do not close it; only the OK button
        // does.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.PopubOutInAnimation);
        window.setContentView(R.layout.okdialog_zidyi);

        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
        tv_content.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener receives an
                // already closed dialog.
                dialog.dismiss();
                // With a null listener the OK button only closes the dialog.
                if(dialogClickListener!=null){
                    dialogClickListener.onClick(v,dialog);
                }
            }
        });
    }

    /**
     * 自定义标题的Dialog
     * @param context
     * @param title
     * @param msg
     * @param dialogClickListener
     */
    public static void showTitleDialog(final Context context, String title, String msg, final DialogClickListener dialogClickListener){
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.PopubOutInAnimation);
        window.setContentView(R.layout.okdialog_zidyi);

        // Same layout and flow as showOkDialog, but the title view is also filled, and no Activity
        // cast is made.
        TextView tv_title=(TextView)window.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
        tv_title.setText(title);
        tv_content.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(dialogClickListener!=null){
                    dialogClickListener.onClick(v,dialog);
                }
            }
        });
    }

    /**
     * Two-button confirm dialog; with a null callback both buttons only dismiss it.
     */
    public static void showConfirmDialog(Context context, String msg, final DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.PopubOutInAnimation);
        window.setContentView(R.layout.dialog_zidyi);

        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        final View view = window.findViewById(R.id.view);
        tv_content.setText(msg);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onPositiveClick(v, dialog);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onNegativeClick(v, dialog);
                }
            }
        });

        // Runs after both click listeners are set and receives the two buttons directly, so the
        // caller can relabel or hide them before the user acts.
        if (callback != null) {
            callback.onDialogShown(tv_ok, tv_cancel, dialog);
        }

        // This check comes after onDialogShown, so if the callback set tv_cancel to GONE the
        // divider view is hidden too; INVISIBLE leaves the divider shown.
        if (tv_cancel.getVisibility() == View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Last dialog made by createDialog; the method is synchronized so two callers cannot both
     * dismiss and replace it at the same time.
     */
    private static AlertDialog dialog;
    public static synchronized AlertDialog createDialog(Context context){
        // Any earlier dialog is dismissed first, so only one is tracked; e.g. calling
        // showCopyDialog while a system dialog is open closes the system dialog.
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
        dialog = new AlertDialog.Builder(context).create();
        return dialog;
    }

    /**
     * Value put under ApiConstants.GOODLIST_JUMP_TYPE_KEY when showSystemDialog opens
     * GoodsListActivity.
     */
    public static String showJumpGoodlistKey="show_jump_goodlist";

    public void showSystemDialog(final Context context, final String msg) {
        // The class comparison is exact, so subclasses of these three activities still get the
        // dialog.
        if(context.getClass()==SplashActivity.class||context.getClass()== FirstActivity.class||context.getClass()==LoginActivity.class)
            return;
        // Goes through createDialog, so any popup made there before is closed first.
        final AlertDialog dialog = createDialog(context);
        // Skips showing when the Activity is already finishing, where adding a dialog window can
        // fail.
        if (context != null && !((Activity) context).isFinishing()) {
            dialog.show();
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.PopubOutInAnimation);
            window.setContentView(R.layout.system_dialog);
            TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
            TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
            ImageView iv_delete = (ImageView) window.findViewById(R.id.iv_delete);
            tv_content.setText(msg);

            final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Both close paths replace the primary clip, the OK path doing so before
                    // navigating.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
                    Intent intent=new Intent(context, GoodsListActivity.class);
                    // msg is passed on as the search keyword.
                    intent.putExtra("keyword",msg);
                    intent.putExtra(ApiConstants.GOODLIST_JUMP_TYPE_KEY,showJumpGoodlistKey);
                    context.startActivity(intent);
                }
            });

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
                }
            });

        }
    }

    public void showCopyDialog(Context context){
        if(context.getClass()==SplashActivity.class||context.getClass()==FirstActivity.class||context.getClass()==LoginActivity.class)
            return;

        // Same guards and clipboard handling as showSystemDialog, with a layout that has only one
        // image button.
        final AlertDialog dialog = createDialog(context);
        if (context != null && !((Activity) context).isFinishing()) {
            dialog.show();
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.PopubOutInAnimation);
            window.setContentView(R.layout.system_dialog2);
            ImageView imageView=(ImageView)window.findViewById(R.id.iv_ok);

            final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
                }
            });
        }
    }


    public static void setWindowAlpha(float alpha, Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // alpha runs from 0 (fully transparent) to 1 (opaque); setAttributes must be called again
        // for the new value to apply.
        lp.alpha = alpha; // 0.0-1.0
        window.setAttributes(lp);
    }

    /**
     * The context argument is unused; this behaves exactly like setWindowAlpha.
     */
    public static void setContextWindowAlpha(Context context,float alpha, Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha; // 0.0-1.0
        window.setAttributes(lp);
    }

    /**
     * Picasso transformation that scales a bitmap down to the ImageView's current width while
     * keeping its aspect ratio.
     */
    public Transformation createDesiredWidthTransformation(final ImageView imageView) {
        return new Transformation() {
            @Override
            public String key() {
                return "transformation desiredWidth";
            }

            @Override
            public Bitmap transform(Bitmap source) {
                // getWidth is 0 before layout; then height comes out 0 and the source is returned
                // unscaled.
                int targetWidth = imageView.getWidth();

                // Images narrower than the view are never enlarged, and a zero-width source
                // returns before the ratio would divide by zero.
                if (source.getWidth() == 0 || source.getWidth() < targetWidth) return source;

                // E.g. an 800×600 source into a 400-pixel view gives ratio 0.75 and height
                // (int)(400 × 0.75) = 300, so the result is 400×300.
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int height = (int) (targetWidth * aspectRatio);
                if (height != 0 && targetWidth != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, height, false);
                    // Picasso's Transformation contract requires recycling the input whenever a
                    // different bitmap is returned.
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                    return result;
                } else {
                    return source;
                }
            }
        };
    }

    /**
     * Same logic and cache key as createDesiredWidthTransformation.
     */
    public Transformation createDesiredWidthTransformationAlt(final ImageView imageView) {
        return new Transformation() {
            @Override
            public String key() {
                return "transformation desiredWidth";
            }

            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = imageView.getWidth();
                if (source.getWidth() == 0 || source.getWidth() < targetWidth){
                    return source;
                }
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int height = (int) (targetWidth * aspectRatio);
                if (height != 0 && targetWidth != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, height, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                    return result;
                } else {
                    return source;
                }
            }
        };
    }

    public static void showLoading(Context mContext) {

        // Shows only when the context is a live Activity that isTopActivity reports as on top,
        // matched by class name.
        if (mContext != null && !((Activity) mContext).isFinishing() && isTopActivity(mContext, mContext.getClass().getName())) {
            // Reuses the existing dialog while its owner is alive; otherwise a new one is built
            // and owned by this context.
            if (loadingDialog != null && !loadingDialog.getOwnerActivity().isFinishing()) {
                loadingDialog.show();
            } else {
                loadingDialog = new LoadingDialog(mContext);
                // The owner is recorded so dismissLoading can match the caller against it.
                loadingDialog.setOwnerActivity((Activity) mContext);
                loadingDialog.setMessage("");
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            }
        }
    }

    public static void dismissLoading(Context mContext) {
        if (mContext != null) {
            // Identity comparison: a call from any other Activity leaves the dialog showing and
            // the field set.
            if (loadingDialog != null && loadingDialog.getOwnerActivity() == mContext) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * On OK the stored login is cleared, LoginActivity is started, and then ActivityCollector is
     * told to finish everything it tracks, with an empty exception list.
     */
    public static void showReLoginDialog(final Context context, String content){
        DialogUtils2.showOkDialog(context, content, new DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                CommonUtils.clearLoginInfo(context);
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                ActivityCollector.finishAllExcept(new Class[]{});
            }
        });
    }

    /**
     * Compares clasName with the top activity of the most recent task from getRunningTasks(1); a
     * null context, empty name or empty task list gives false. Since API 21 getRunningTasks
     * reports only the caller's own tasks.
     */
    public static boolean isTopActivity(Context context, String clasName) {
        boolean isTop = false;
        if (null != context && !TextUtils.isEmpty(clasName)) {
            ActivityManager cm = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = cm.getRunningTasks(1);
            if (null != tasks && tasks.size() > 0) {
                if (clasName.equals(tasks.get(0).topActivity.getClassName())) {
                    isTop = true;
                }
            } else {
                isTop = false;
            }
        } else {
            isTop = false;
        }
        return isTop;
    }

    public static void showToast(Activity act,String msg,int divide) {
        int winHeight=act.getWindowManager().getDefaultDisplay().getHeight();
        Toast toast = Toast.makeText(act, msg,Toast.LENGTH_SHORT);
        // The toast sits at the top, offset down by winHeight / divide pixels; e.g. a 1920-pixel
        // window and divide 4 give 480. A divide of 0 throws ArithmeticException.
        toast.setGravity(Gravity.TOP, 0, winHeight/divide);
        toast.show();
    }
}
