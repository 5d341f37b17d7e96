/*
 * Binds FgtPwdActivity's phone field and next button from source by id, and attaches a debouncing
 * click listener to the button that calls the activity's no-argument onViewClicked. The button
 * view is held in viewNext so unbind can remove that listener. unbind also nulls both activity
 * fields, and it throws IllegalStateException if called after target has been cleared.
 */
package com.prinovia.huala.activities.logreg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class FgtPwdActivity_ViewBinding<T extends FgtPwdActivity> implements Unbinder {
  protected T target;

  private View viewNext;

  @UiThread
  public FgtPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's handler takes no View, so v is not passed on.
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.btnNext = null;

    viewNext.setOnClickListener(null);
    viewNext = null;

    this.target = null;
  }
}
