/*
 * Connects MyOrderActivity's views and click handlers to the inflated layout. Each bound view is
 * looked up in the given root and cast to its field type, failing at bind time if it is missing or
 * of another type. The four tab views and the tip's close button also get debouncing click
 * listeners: the tabs call onViewClicked(View) so the activity can switch on the view id, and the
 * close button calls the no-argument overload. Views carrying listeners are kept in fields so
 * unbind can detach them again.
 */
package com.prinovia.huala.activities.my.myOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyOrderActivity_ViewBinding<T extends MyOrderActivity> implements Unbinder {
  protected T target;

  private View tvAllView;

  private View tvWaitPayView;

  private View tvWaitShView;

  private View tvReturnGoodsView;

  private View ivDeleteTipView;

  /**
   * target is final so the anonymous click listeners below can call into it.
   */
  @UiThread
  public MyOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    tvAllView = view;
    // DebouncingOnClickListener lets one click through and drops further ones until its posted
    // re-enable runs, so a quick double tap on a tab does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_waitPay, "field 'tvWaitPay' and method 'onViewClicked'");
    target.tvWaitPay = Utils.castView(view, R.id.tv_waitPay, "field 'tvWaitPay'", TextView.class);
    tvWaitPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_waitSh, "field 'tvWaitSh' and method 'onViewClicked'");
    target.tvWaitSh = Utils.castView(view, R.id.tv_waitSh, "field 'tvWaitSh'", TextView.class);
    tvWaitShView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The wait-comment view is bound as a field only and gets no click listener.
    target.tvWaitComment = Utils.findRequiredViewAsType(source, R.id.tv_waitComment, "field 'tvWaitComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_returnGoods, "field 'tvReturnGoods' and method 'onViewClicked'");
    target.tvReturnGoods = Utils.castView(view, R.id.tv_returnGoods, "field 'tvReturnGoods'", TextView.class);
    tvReturnGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lvOrder = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'lvOrder'", ListView.class);
    target.ivZanwu = Utils.findRequiredViewAsType(source, R.id.iv_zanwu, "field 'ivZanwu'", ImageView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_deleteTip, "field 'ivDeleteTip' and method 'onViewClicked'");
    target.ivDeleteTip = Utils.castView(view, R.id.iv_deleteTip, "field 'ivDeleteTip'", ImageView.class);
    ivDeleteTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The close button maps to the no-argument overload, which hides the tip.
        target.onViewClicked();
      }
    });
    target.rlTip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rlTip'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw; the activity's fields are nulled
    // afterwards.
    this.target = null;

    target.tvAll = null;
    target.tvWaitPay = null;
    target.tvWaitSh = null;
    target.tvWaitComment = null;
    target.tvReturnGoods = null;
    target.lvOrder = null;
    target.ivZanwu = null;
    target.smartRefresh = null;
    target.tvTip = null;
    target.ivDeleteTip = null;
    target.rlTip = null;

    // Listeners are detached from the stored views so those views no longer hold listeners that
    // reference the activity.
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvWaitPayView.setOnClickListener(null);
    tvWaitPayView = null;
    tvWaitShView.setOnClickListener(null);
    tvWaitShView = null;
    tvReturnGoodsView.setOnClickListener(null);
    tvReturnGoodsView = null;
    ivDeleteTipView.setOnClickListener(null);
    ivDeleteTipView = null;
  }
}
