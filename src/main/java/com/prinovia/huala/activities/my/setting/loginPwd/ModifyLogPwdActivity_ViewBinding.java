/*
 * Binds ModifyLogPwdActivity's views. The constructor stores etOldPwd and puts debounced listeners
 * on tv_fgtPwd and btn_next. Both listeners call the same onViewClicked(View), which tells them
 * apart by id. The two views are kept in fields so that unbind can detach their listeners, null
 * the activity field and clear target.
 */
package com.prinovia.huala.activities.my.setting.loginPwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class ModifyLogPwdActivity_ViewBinding<T extends ModifyLogPwdActivity> implements Unbinder {
  protected T target;

  private View viewFgtPwd;

  private View viewNext;

  @UiThread
  public ModifyLogPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_oldPwd, "field 'etOldPwd'", EditText.class);
    // The local shadows the field of the same name, and this.viewFgtPwd is set from it for use in
    // unbind.
    View viewFgtPwd;
    viewFgtPwd = Utils.findRequiredView(source, R.id.tv_fgtPwd, "method 'onViewClicked'");
    this.viewFgtPwd = viewFgtPwd;
    viewFgtPwd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view along, so the activity's switch on getId takes the tv_fgtPwd
        // branch.
        target.onViewClicked(v);
      }
    });
    View viewNext;
    viewNext = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    this.viewNext = viewNext;
    viewNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same handler again, where v's id selects the btn_next branch that validates the old
        // password.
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

    target.etOldPwd = null;

    this.viewFgtPwd.setOnClickListener(null);
    this.viewFgtPwd = null;
    this.viewNext.setOnClickListener(null);
    this.viewNext = null;

    this.target = null;
  }
}
