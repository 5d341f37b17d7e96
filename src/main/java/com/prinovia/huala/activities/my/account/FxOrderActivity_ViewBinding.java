/*
 * Binds FxOrderActivity's views. The constructor looks up each required view in source by id,
 * casts it and stores it on the target's fields, and routes the close icon's click to
 * onViewClicked. unbind clears those fields and that listener, and can succeed only once.
 */
package com.prinovia.huala.activities.my.account;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FxOrderActivity_ViewBinding<T extends FxOrderActivity> implements Unbinder {
  protected T target;

  private View viewDeleteTip;

  @UiThread
  public FxOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lvFxorder = Utils.findRequiredViewAsType(source, R.id.lv_fxorder, "field 'lvFxorder'", ListView.class);
    target.ivZanwu = Utils.findRequiredViewAsType(source, R.id.iv_zanwu, "field 'ivZanwu'", ImageView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // One lookup serves both the ivDeleteTip field and the click listener; the view is also kept
    // in viewDeleteTip so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_deleteTip, "field 'ivDeleteTip' and method 'onViewClicked'");
    target.ivDeleteTip = Utils.castView(view, R.id.iv_deleteTip, "field 'ivDeleteTip'", ImageView.class);
    viewDeleteTip = view;
    // DebouncingOnClickListener forwards the click to onViewClicked, which hides the tip banner.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.rlTip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rlTip'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.lvFxorder = null;
    target.ivZanwu = null;
    target.smartRefresh = null;
    target.titleBar = null;
    target.tvTip = null;
    target.ivDeleteTip = null;
    target.rlTip = null;

    // Clearing the listener drops its reference to the target activity held through the anonymous
    // class.
    viewDeleteTip.setOnClickListener(null);
    viewDeleteTip = null;
    this.target = null;
  }
}
