/*
 * Binds SetPayPwdActivity. verifyCode is looked up into the activity's field, and tv_submit gets a
 * debounced listener that calls the no-argument onViewClicked. unbind detaches that listener,
 * nulls the field and the stored view, and then clears target, so a second call throws.
 */
package com.prinovia.huala.activities.my.setting.payPwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.VerifyCodeView2;

public class SetPayPwdActivity_ViewBinding<T extends SetPayPwdActivity> implements Unbinder {
  protected T target;

  private View viewSubmit;

  @UiThread
  public SetPayPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws when verifyCode is missing or is not a VerifyCodeView2, and the message names the
    // field.
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", VerifyCodeView2.class);
    View viewSubmit;
    // Required as well, so a layout without tv_submit fails at bind time, not on the first tap.
    viewSubmit = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    this.viewSubmit = viewSubmit;
    viewSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No view is passed, because the activity has a single click handler and needs no id
        // check.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null only at the end of unbind, so this guard catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.verifyCode = null;

    this.viewSubmit.setOnClickListener(null);
    this.viewSubmit = null;

    this.target = null;
  }
}
