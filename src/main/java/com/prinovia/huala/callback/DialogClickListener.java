/*
 * Single click callback that gets the clicked view and its AlertDialog.
 */
package com.prinovia.huala.callback;

import android.app.AlertDialog;
import android.view.View;

public interface DialogClickListener {
    void onClick(View v, AlertDialog dialog);
}
