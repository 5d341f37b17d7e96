/*
 * Dialog callbacks: one gets the ok and cancel views with the AlertDialog, two get a clicked view
 * for the positive or negative case.
 */
package com.prinovia.huala.callback;

import android.app.AlertDialog;
import android.view.View;

public interface DialogCallback {
    void onDialogShown(View okView, View cancelView, AlertDialog dialog);

    void onPositiveClick(View view, AlertDialog dialog);

    void onNegativeClick(View view, AlertDialog dialog);
}
