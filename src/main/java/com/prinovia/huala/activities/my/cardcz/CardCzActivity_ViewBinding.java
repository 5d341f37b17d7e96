/*
 * Connects CardCzActivity's four view fields to the inflated layout and routes taps on the OK
 * button to onViewClicked through a debounced listener. unbind reverses this: it nulls the fields,
 * detaches the click listener and forgets the target, so a second call throws.
 */
package com.prinovia.huala.activities.my.cardcz;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class CardCzActivity_ViewBinding<T extends CardCzActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the listener set on it.
   */
  private View btnOkView;

  @UiThread
  public CardCzActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvCzphone = Utils.findRequiredViewAsType(source, R.id.tv_czphone, "field 'tvCzphone'", TextView.class);
    target.etCardNumb = Utils.findRequiredViewAsType(source, R.id.et_cardNumb, "field 'etCardNumb'", EditText.class);
    target.etCardPwd = Utils.findRequiredViewAsType(source, R.id.et_cardPwd, "field 'etCardPwd'", EditText.class);
    // Looked up once as a plain View, so the same instance serves both the field cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCzphone = null;
    target.etCardNumb = null;
    target.etCardPwd = null;
    target.btnOk = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;

    this.target = null;
  }
}
