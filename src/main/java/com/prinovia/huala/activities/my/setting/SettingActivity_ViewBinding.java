/*
 * Binds SettingActivity's list and log-out text view from a source view and routes clicks on the
 * log-out view to onViewClicked; unbind reverses all of this.
 */
package com.prinovia.huala.activities.my.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View logOutView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is absent from the layout, so both views must exist.
    target.lvSet = Utils.findRequiredViewAsType(source, R.id.lv_set, "field 'lvSet'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_logOut, "field 'tvLogOut' and method 'onViewClicked'");
    target.tvLogOut = Utils.castView(view, R.id.tv_logOut, "field 'tvLogOut'", TextView.class);
    logOutView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run
    // onViewClicked twice.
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
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvSet = null;
    target.tvLogOut = null;

    logOutView.setOnClickListener(null);
    logOutView = null;

    this.target = null;
  }
}
