/*
 * Connects a FlFragment to its inflated view: the constructor looks up the two list views and the
 * search view and routes search clicks to onViewClicked, and unbind undoes all of it.
 */
package com.prinovia.huala.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class FlFragment_ViewBinding<T extends FlFragment> implements Unbinder {
  protected T target;

  private View searchView;

  @UiThread
  public FlFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.lvFl = Utils.findRequiredViewAsType(source, R.id.lv_fl, "field 'lvFl'", ListView.class);
    target.lvHome = Utils.findRequiredViewAsType(source, R.id.lv_home, "field 'lvHome'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    searchView = view;
    // Debounced, so a quick burst of taps calls onViewClicked once.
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
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvFl = null;
    target.lvHome = null;

    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
