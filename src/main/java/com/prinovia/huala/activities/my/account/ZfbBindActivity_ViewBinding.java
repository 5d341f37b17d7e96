/*
 * Connects ZfbBindActivity's two input fields and confirm button to the activity, and sends
 * confirm clicks to its onViewClicked. unbind clears these references and the listener, and throws
 * if it is called a second time.
 */
package com.prinovia.huala.activities.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class ZfbBindActivity_ViewBinding<T extends ZfbBindActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the confirm button's listener.
   */
  private View okView;

  @UiThread
  public ZfbBindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view is not an
    // EditText.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    okView = view;
    // onViewClicked takes no arguments, so the clicked view p0 is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this stops a repeat call before it touches
    // any fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.etNum = null;
    target.btnOk = null;

    okView.setOnClickListener(null);
    okView = null;

    this.target = null;
  }
}
