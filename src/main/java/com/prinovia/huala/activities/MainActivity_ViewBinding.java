/*
 * Binds MainActivity's container and its five tab views from the given source view. A click on any
 * tab goes through a DebouncingOnClickListener to onViewClicked. Each tab view is also kept in its
 * own field so that unbind can detach the listeners and clear the references, leaving the target's
 * view fields null.
 */
package com.prinovia.huala.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View tvShouyeView;

  private View tvFlView;

  private View tvXyView;

  private View tvHfView;

  private View tvMyView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is absent or the
    // view has the wrong type, so binding stops here for an unsuitable layout.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_shouye, "field 'tvShouye' and method 'onViewClicked'");
    target.tvShouye = Utils.castView(view, R.id.tv_shouye, "field 'tvShouye'", TextView.class);
    // The view is kept so unbind can later remove the listener set on it next.
    tvShouyeView = view;
    // The debouncing listener ignores clicks that follow one another too closely and forwards the
    // rest to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fl, "field 'tvFl' and method 'onViewClicked'");
    target.tvFl = Utils.castView(view, R.id.tv_fl, "field 'tvFl'", TextView.class);
    tvFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xy, "field 'tvXy' and method 'onViewClicked'");
    target.tvXy = Utils.castView(view, R.id.tv_xy, "field 'tvXy'", TextView.class);
    tvXyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hf, "field 'tvHf' and method 'onViewClicked'");
    target.tvHf = Utils.castView(view, R.id.tv_hf, "field 'tvHf'", TextView.class);
    tvHfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my, "field 'tvMy' and method 'onViewClicked'");
    target.tvMy = Utils.castView(view, R.id.tv_my, "field 'tvMy'", TextView.class);
    tvMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContainer = null;
    target.tvShouye = null;
    target.tvFl = null;
    target.tvXy = null;
    target.tvHf = null;
    target.tvMy = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    tvShouyeView.setOnClickListener(null);
    tvShouyeView = null;
    tvFlView.setOnClickListener(null);
    tvFlView = null;
    tvXyView.setOnClickListener(null);
    tvXyView = null;
    tvHfView.setOnClickListener(null);
    tvHfView = null;
    tvMyView.setOnClickListener(null);
    tvMyView = null;

    this.target = null;
  }
}
