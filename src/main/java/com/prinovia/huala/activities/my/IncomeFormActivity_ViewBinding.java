/*
 * Connects IncomeFormActivity's annotated view fields and its draw-cash handler to views in the
 * inflated layout, and detaches them again on unbind. The constructor throws if a required id is
 * missing or has the wrong type. unbind clears the fields and the listener and may run only once.
 */
package com.prinovia.huala.activities.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.MyGridView;

public class IncomeFormActivity_ViewBinding<T extends IncomeFormActivity> implements Unbinder {
  protected T target;

  private View drawCashView;

  @UiThread
  public IncomeFormActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is absent or not a MyGridView; the quoted text
    // names the field in that error.
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", MyGridView.class);
    target.gvToday = Utils.findRequiredViewAsType(source, R.id.gv_today, "field 'gvToday'", MyGridView.class);
    target.gvYesterday = Utils.findRequiredViewAsType(source, R.id.gv_yesterday, "field 'gvYesterday'", MyGridView.class);
    target.tvAcntBalance = Utils.findRequiredViewAsType(source, R.id.tv_acntBalance, "field 'tvAcntBalance'", TextView.class);
    // The clicked view is kept so that unbind can later remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_drawCash, "method 'onViewClicked'");
    drawCashView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // calls onViewClicked only once.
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
    // A second unbind throws, because target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gv = null;
    target.gvToday = null;
    target.gvYesterday = null;
    target.tvAcntBalance = null;

    drawCashView.setOnClickListener(null);
    drawCashView = null;

    this.target = null;
  }
}
