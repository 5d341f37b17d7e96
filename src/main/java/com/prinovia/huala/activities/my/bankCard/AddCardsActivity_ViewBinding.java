/*
 * Connects AddCardsActivity's annotated fields to views in the given layout and sends clicks on
 * five views to onViewClicked. Each view is looked up by id, and ButterKnife throws if a required
 * view is missing, naming the field or method in its message. Clicks go through
 * DebouncingOnClickListener, which drops a second click that arrives before the first has been
 * handled. unbind nulls every field, detaches the five listeners and clears target, so a second
 * unbind throws.
 */
package com.prinovia.huala.activities.my.bankCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.TitleBar;

public class AddCardsActivity_ViewBinding<T extends AddCardsActivity> implements Unbinder {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  protected T target;

  /**
   * These five views are kept only so unbind can remove their click listeners.
   */
  private View getYzmView;

  private View bankTypeView;

  private View identyXjView;

  private View cardXjView;

  private View submitView;

  @UiThread
  public AddCardsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdentyNumb = Utils.findRequiredViewAsType(source, R.id.et_identyNumb, "field 'etIdentyNumb'", EditText.class);
    target.etCardNumb = Utils.findRequiredViewAsType(source, R.id.et_cardNumb, "field 'etCardNumb'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    // tv_getYzm is both a field and a click target, so it is found once as a View and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_getYzm, "field 'tvGetYzm' and method 'onViewClicked'");
    target.tvGetYzm = Utils.castView(view, R.id.tv_getYzm, "field 'tvGetYzm'", TextView.class);
    getYzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etKhh = Utils.findRequiredViewAsType(source, R.id.et_khh, "field 'etKhh'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bankType, "field 'tvBankType' and method 'onViewClicked'");
    target.tvBankType = Utils.castView(view, R.id.tv_bankType, "field 'tvBankType'", TextView.class);
    bankTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rl_identyXj, iv_cardXj and iv_submit get click listeners but no fields in the activity.
    view = Utils.findRequiredView(source, R.id.rl_identyXj, "method 'onViewClicked'");
    identyXjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cardXj, "method 'onViewClicked'");
    cardXjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // The null target from an earlier unbind is the guard against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.etName = null;
    target.etIdentyNumb = null;
    target.etCardNumb = null;
    target.etPhone = null;
    target.etYzm = null;
    target.tvGetYzm = null;
    target.etKhh = null;
    target.tvBankType = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // activity through the click callbacks.
    getYzmView.setOnClickListener(null);
    getYzmView = null;
    bankTypeView.setOnClickListener(null);
    bankTypeView = null;
    identyXjView.setOnClickListener(null);
    identyXjView = null;
    cardXjView.setOnClickListener(null);
    cardXjView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
