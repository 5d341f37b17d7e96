/*
 * Binds SearchActivity's nine annotated views and routes clicks on the delete, back and search
 * views to onViewClicked. The constructor assigns each required view into the activity's field and
 * throws if an id is missing or a view has another type. The clickable views are kept in fields so
 * unbind can detach their listeners after nulling the activity's fields.
 */
package com.prinovia.huala.activities.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.FlowLayout;
import com.prinovia.huala.views.MyGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners it set on these views.
   */
  private View deleteView;
  private View backView;
  private View searchView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.flRctSerch = Utils.findRequiredViewAsType(source, R.id.fl_rctSerch, "field 'flRctSerch'", FlowLayout.class);
    target.flHotSerch = Utils.findRequiredViewAsType(source, R.id.fl_hotSerch, "field 'flHotSerch'", FlowLayout.class);
    target.llSerhHistory = Utils.findRequiredViewAsType(source, R.id.ll_serhHistory, "field 'llSerhHistory'", LinearLayout.class);
    target.gvBh = Utils.findRequiredViewAsType(source, R.id.gv_bh, "field 'gvBh'", MyGridView.class);
    target.ivZanwu = Utils.findRequiredViewAsType(source, R.id.iv_zanwu, "field 'ivZanwu'", ImageView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvZw = Utils.findRequiredViewAsType(source, R.id.tv_zw, "field 'tvZw'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent; the description names the handler method for
    // that message.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    deleteView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has
    // processed the current one. A fast double tap therefore calls onViewClicked once and does not
    // start two result screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.flRctSerch = null;
    target.flHotSerch = null;
    target.llSerhHistory = null;
    target.gvBh = null;
    target.ivZanwu = null;
    target.smartRefresh = null;
    target.scrollView = null;
    target.tvZw = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the unbound activity.
    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
