/*
 * Connects TaskActivity's annotated fields to views in a layout and routes taps on tv_duihuan to
 * onViewClicked. The constructor looks up each required view by id and type, throwing if one is
 * missing or of the wrong type. It also wires a debouncing click listener that drops rapid repeat
 * taps. unbind nulls the fields, detaches that listener and clears the target, so a second unbind
 * throws IllegalStateException.
 */
package com.prinovia.huala.activities.my.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class TaskActivity_ViewBinding<T extends TaskActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View duihuanView;

  @UiThread
  public TaskActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lvTask = Utils.findRequiredViewAsType(source, R.id.lv_task, "field 'lvTask'", ExpandableListView.class);
    target.tvTodayCoin = Utils.findRequiredViewAsType(source, R.id.tv_todayCoin, "field 'tvTodayCoin'", TextView.class);
    target.tvCoinDesc = Utils.findRequiredViewAsType(source, R.id.tv_coinDesc, "field 'tvCoinDesc'", TextView.class);
    target.tvTotalCoin = Utils.findRequiredViewAsType(source, R.id.tv_totalCoin, "field 'tvTotalCoin'", TextView.class);
    View view;
    // Looked up once and used both for the field and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_duihuan, "field 'tvDuihuan' and method 'onViewClicked'");
    target.tvDuihuan = Utils.castView(view, R.id.tv_duihuan, "field 'tvDuihuan'", TextView.class);
    duihuanView = view;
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

    target.lvTask = null;
    target.tvTodayCoin = null;
    target.tvCoinDesc = null;
    target.tvTotalCoin = null;
    target.tvDuihuan = null;

    duihuanView.setOnClickListener(null);
    duihuanView = null;

    this.target = null;
  }
}
