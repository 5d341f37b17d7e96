/*
 * Binds ModifyPayPwdActivity. The constructor stores verifyCode in the activity's field and puts
 * debounced listeners on tv_fgtPwd and tv_submit. Both listeners call onViewClicked(View), which
 * switches on the view id. The two views are held in fields so unbind can detach their listeners
 * before it nulls everything and clears target.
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

public class ModifyPayPwdActivity_ViewBinding<T extends ModifyPayPwdActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the tv_fgtPwd listener.
   */
  private View viewFgtPwd;

  /**
   * Held only so unbind can remove the tv_submit listener.
   */
  private View viewSubmit;

  @UiThread
  public ModifyPayPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The view must both exist and be a VerifyCodeView2, otherwise this throws, with the field
    // named in the message.
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", VerifyCodeView2.class);
    View viewFgtPwd;
    viewFgtPwd = Utils.findRequiredView(source, R.id.tv_fgtPwd, "method 'onViewClicked'");
    this.viewFgtPwd = viewFgtPwd;
    viewFgtPwd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is forwarded so the shared handler can tell tv_fgtPwd from tv_submit.
        target.onViewClicked(v);
      }
    });
    View viewSubmit;
    viewSubmit = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    this.viewSubmit = viewSubmit;
    viewSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.verifyCode = null;

    // Listeners are removed before the references are dropped, so later clicks no longer reach the
    // activity.
    this.viewFgtPwd.setOnClickListener(null);
    this.viewFgtPwd = null;
    this.viewSubmit.setOnClickListener(null);
    this.viewSubmit = null;

    this.target = null;
  }
}
