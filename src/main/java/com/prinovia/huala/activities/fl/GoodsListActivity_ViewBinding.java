/*
 * Connects GoodsListActivity's annotated fields and click handlers to views found under a source
 * view, and undoes this in unbind. The constructor looks up each id and fails with the quoted
 * field description if a required view is missing or has the wrong type. It then attaches
 * debouncing click listeners that forward to onViewClicked for the sales, price and coupon
 * columns, or to onViewClicked2 for the account area and search button. Views with listeners are
 * kept in private fields so unbind can detach them.
 */
package com.prinovia.huala.activities.fl;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GoodsListActivity_ViewBinding<T extends GoodsListActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value tells unbind the bindings are
   * already gone.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener; the same holds for the other view fields
   * below.
   */
  private View rlZhView;

  private View rlSaleCountView;

  private View rlPriceView;

  private View rlCouponView;

  private View tvSearchView;

  @UiThread
  public GoodsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvZh = Utils.findRequiredViewAsType(source, R.id.tv_zh, "field 'tvZh'", TextView.class);
    target.gvBh = Utils.findRequiredViewAsType(source, R.id.gv_bh, "field 'gvBh'", GridView.class);
    target.ivZanwu = Utils.findRequiredViewAsType(source, R.id.iv_zanwu, "field 'ivZanwu'", ImageView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    View view;
    // One lookup serves both the rlZh field and the click binding; castView then checks the type
    // before assignment.
    view = Utils.findRequiredView(source, R.id.rl_zh, "field 'rlZh' and method 'onViewClicked2'");
    target.rlZh = Utils.castView(view, R.id.rl_zh, "field 'rlZh'", RelativeLayout.class);
    rlZhView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap does not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    target.tvSaleCount = Utils.findRequiredViewAsType(source, R.id.tv_saleCount, "field 'tvSaleCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_saleCount, "field 'rlSaleCount' and method 'onViewClicked'");
    target.rlSaleCount = Utils.castView(view, R.id.rl_saleCount, "field 'rlSaleCount'", RelativeLayout.class);
    rlSaleCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_price, "field 'rlPrice' and method 'onViewClicked'");
    target.rlPrice = Utils.castView(view, R.id.rl_price, "field 'rlPrice'", RelativeLayout.class);
    rlPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    // rl_coupon has a click handler but no field in the activity, so the view is looked up and
    // wired without being assigned to target.
    view = Utils.findRequiredView(source, R.id.rl_coupon, "method 'onViewClicked'");
    rlCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same as rl_coupon: the search button is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked2'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvZh = null;
    target.gvBh = null;
    target.ivZanwu = null;
    target.smartRefresh = null;
    target.titleBar = null;
    target.rlZh = null;
    target.tvSaleCount = null;
    target.rlSaleCount = null;
    target.tvPrice = null;
    target.rlPrice = null;
    target.tvCoupon = null;
    target.etSearch = null;
    target.rlSearch = null;
    target.llMenu = null;

    // Removing the listeners drops the references they hold to target, so the views no longer keep
    // the activity reachable.
    rlZhView.setOnClickListener(null);
    rlZhView = null;
    rlSaleCountView.setOnClickListener(null);
    rlSaleCountView = null;
    rlPriceView.setOnClickListener(null);
    rlPriceView = null;
    rlCouponView.setOnClickListener(null);
    rlCouponView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;

    // Cleared last; this marks the bindings as released for the check at the top.
    this.target = null;
  }
}
