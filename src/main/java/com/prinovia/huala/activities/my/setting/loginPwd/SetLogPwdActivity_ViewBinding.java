/*
 * Binds SetLogPwdActivity. etNewPwd is looked up into the activity's field, and btn_next gets a
 * debounced listener that calls the no-argument onViewClicked. unbind takes that listener off,
 * nulls the references, and throws if it is called a second time.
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

public class SetLogPwdActivity_ViewBinding<T extends SetLogPwdActivity> implements Unbinder {
  protected T target;

  private View viewNext;

  @UiThread
  public SetLogPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A layout without et_newPwd fails here.
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_newPwd, "field 'etNewPwd'", EditText.class);
    View viewNext;
    // btn_next is required too, and the description string names the handler in the exception
    // thrown when the id is missing.
    viewNext = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    this.viewNext = viewNext;
    viewNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The no-argument form is used because SetLogPwdActivity has a single clickable view and
        // needs no id check.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so its being null means bindings were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etNewPwd = null;

    // The listener is detached before the view reference is dropped, because after that nothing
    // would be left to detach it from.
    this.viewNext.setOnClickListener(null);
    this.viewNext = null;

    this.target = null;
  }
}
