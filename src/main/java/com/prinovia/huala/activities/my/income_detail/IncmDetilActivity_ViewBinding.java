/*
 * Binds IncmDetilActivity's seven view fields to the inflated layout and sends taps on each of the
 * four tab labels to the same onViewClicked. The tapped view is passed along, so the activity can
 * tell the tabs apart by id. Each tab view is also kept in its own field so that unbind can detach
 * its listener. unbind then nulls all fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.prinovia.huala.activities.my.income_detail;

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

public class IncmDetilActivity_ViewBinding<T extends IncmDetilActivity> implements Unbinder {
  protected T target;

  private View allDetailView;

  private View mnyDetailView;

  private View coinDetailView;

  private View txDetailView;

  @UiThread
  public IncmDetilActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each tab follows the same three steps: find the view, cast it into the activity field, and
    // attach a debounced listener that forwards the view.
    view = Utils.findRequiredView(source, R.id.tv_allDetail, "field 'tvAllDetail' and method 'onViewClicked'");
    target.tvAllDetail = Utils.castView(view, R.id.tv_allDetail, "field 'tvAllDetail'", TextView.class);
    allDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v rather than a fixed id is what lets one handler serve all four tabs.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mnyDetail, "field 'tvMnyDetail' and method 'onViewClicked'");
    target.tvMnyDetail = Utils.castView(view, R.id.tv_mnyDetail, "field 'tvMnyDetail'", TextView.class);
    mnyDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coinDetail, "field 'tvCoinDetail' and method 'onViewClicked'");
    target.tvCoinDetail = Utils.castView(view, R.id.tv_coinDetail, "field 'tvCoinDetail'", TextView.class);
    coinDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_txDetail, "field 'tvTxDetail' and method 'onViewClicked'");
    target.tvTxDetail = Utils.castView(view, R.id.tv_txDetail, "field 'tvTxDetail'", TextView.class);
    txDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers are looked up and cast in a single call. A missing id or a
    // wrong type fails here.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.ivZanwu = Utils.findRequiredViewAsType(source, R.id.iv_zanwu, "field 'ivZanwu'", ImageView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAllDetail = null;
    target.tvMnyDetail = null;
    target.tvCoinDetail = null;
    target.tvTxDetail = null;
    target.lv = null;
    target.ivZanwu = null;
    target.smartRefresh = null;

    // Listeners are removed before the references are dropped, so the tab views no longer call
    // into the activity after unbind.
    allDetailView.setOnClickListener(null);
    allDetailView = null;
    mnyDetailView.setOnClickListener(null);
    mnyDetailView = null;
    coinDetailView.setOnClickListener(null);
    coinDetailView = null;
    txDetailView.setOnClickListener(null);
    txDetailView = null;

    this.target = null;
  }
}
