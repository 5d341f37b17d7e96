/*
 * Connects BindPhoneActivity to its layout. The constructor looks up the two input fields and the
 * send view by id in source and stores them in the activity's fields. It then installs
 * ButterKnife's DebouncingOnClickListener on the send view and the login button; both forward to
 * onViewClicked(View), which tells them apart by id. The two clicked views are kept here so unbind
 * can detach their listeners. unbind nulls the activity's fields and this binding's references,
 * and a second call throws IllegalStateException because target is already null.
 */
package com.prinovia.huala.activities.logreg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  private View viewSendyzm;

  private View viewLogin;

  @UiThread
  public BindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sendyzm, "field 'tvSendyzm' and method 'onViewClicked'");
    target.tvSendyzm = Utils.castView(view, R.id.tv_sendyzm, "field 'tvSendyzm'", TextView.class);
    viewSendyzm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etYzm = null;
    target.tvSendyzm = null;

    viewSendyzm.setOnClickListener(null);
    viewSendyzm = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;

    this.target = null;
  }
}
