/*
 * Sets up app-wide state when the process starts. onCreate saves the application context for
 * static access and registers one clipboard listener for the life of the process. Each copy of
 * non-blank text becomes an "order_ok" broadcast limited to this package, carrying the text under
 * "msg". exitApp finishes all collected activities and then kills the process.
 */
package com.prinovia.huala.application;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prinovia.huala.utils.ActivityCollector;

/**
 * Keeps the application context, and turns copied text into the "order_ok" broadcast that
 * BaseActivity.OrderReceiver answers with the search dialog.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getAppContext() returns null if called before Application.onCreate has
     * run.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The listener is registered once per process and never removed, so it keeps firing while
        // the app is in the background.
        watchClipboard();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Finishes every collected activity, then ends the process.
     */
    public static void exitApp() {
        ActivityCollector.finishAll();
        // killProcess runs right after finishAll, so activity teardown that is still pending may
        // not complete.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void watchClipboard() {
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                ClipData clip = clipboard.getPrimaryClip();
                // A clip can be absent or empty when the clipboard is cleared; both cases return
                // early.
                if (clip == null || clip.getItemCount() == 0) {
                    return;
                }
                // Only the first item is read, and getText() is null for clips such as URIs or
                // intents, which are then ignored.
                CharSequence text = clip.getItemAt(0).getText();
                // Clearing the clipboard (an empty text) sends nothing.
                if (text == null || TextUtils.isEmpty(text.toString().trim())) {
                    return;
                }
                // The action string must match the filter of BaseActivity.OrderReceiver exactly,
                // or the broadcast reaches no one.
                Intent intent = new Intent("android.intent.action.order_ok");
                intent.putExtra("msg", text.toString());
                // Setting the package limits delivery to this app's own receivers, so the copied
                // text is not sent to other apps.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        });
    }
}
