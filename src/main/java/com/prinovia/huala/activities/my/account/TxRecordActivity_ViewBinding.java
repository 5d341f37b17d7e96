/*
 * Connects TxRecordActivity's four status tabs, list, placeholder image and refresh layout to the
 * activity's fields, and later disconnects them. The constructor looks up each view by id in the
 * given root view and stores it in the activity. Each of the four tabs also gets a debounced
 * listener that calls onViewClicked. unbind clears the fields and listeners, and can run only
 * once.
 */
package com.prinovia.huala.activities.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * T may be TxRecordActivity or any subclass; the listeners call onViewClicked on the instance
 * passed in.
 */
public class TxRecordActivity_ViewBinding<T extends TxRecordActivity> implements Unbinder {
  protected T target;

  /**
   * The four tab views are kept here only so unbind can remove their listeners.
   */
  private View allView;

  private View waitPayView;

  private View hadPayView;

  private View noValueView;

  @UiThread
  public TxRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is missing, and castView throws the
    // same if the view is not a TextView; the quoted text names the field in the message.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    allView = view;
    // Clicks on all four tabs go to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_waitPay, "field 'tvWaitPay' and method 'onViewClicked'");
    target.tvWaitPay = Utils.castView(view, R.id.tv_waitPay, "field 'tvWaitPay'", TextView.class);
    waitPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hadPay, "field 'tvHadPay' and method 'onViewClicked'");
    target.tvHadPay = Utils.castView(view, R.id.tv_hadPay, "field 'tvHadPay'", TextView.class);
    hadPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_noValue, "field 'tvNoValue' and method 'onViewClicked'");
    target.tvNoValue = Utils.castView(view, R.id.tv_noValue, "field 'tvNoValue'", TextView.class);
    noValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three are only assigned and get no listener, so nothing is kept here for them.
    target.lvRecord = Utils.findRequiredViewAsType(source, R.id.lv_record, "field 'lvRecord'", ListView.class);
    target.ivZanwu = Utils.findRequiredViewAsType(source, R.id.iv_zanwu, "field 'ivZanwu'", ImageView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAll = null;
    target.tvWaitPay = null;
    target.tvHadPay = null;
    target.tvNoValue = null;
    target.lvRecord = null;
    target.ivZanwu = null;
    target.smartRefresh = null;

    // Removing each listener drops its captured reference to the activity before the view field is
    // cleared.
    allView.setOnClickListener(null);
    allView = null;
    waitPayView.setOnClickListener(null);
    waitPayView = null;
    hadPayView.setOnClickListener(null);
    hadPayView = null;
    noValueView.setOnClickListener(null);
    noValueView = null;

    // Cleared last, which is what makes a repeat call fail at the check above.
    this.target = null;
  }
}
