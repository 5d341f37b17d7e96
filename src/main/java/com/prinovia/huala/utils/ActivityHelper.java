/*
 * Offers an empty static hook, so calling it changes nothing.
 */
package com.prinovia.huala.utils;

import android.app.Activity;

/**
 * Per-activity set-up hook called by BaseActivity.onCreate. Nothing needs setting up.
 */
public class ActivityHelper {

    public static void init(Activity activity) {
    }
}
