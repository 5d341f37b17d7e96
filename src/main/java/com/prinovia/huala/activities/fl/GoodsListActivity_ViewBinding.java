package com.prinovia.huala.activities.fl;

import android.support.annotation.ap;
import android.support.annotation.i;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.e;

import com.prinovia.huala.R;
import com.prinovia.huala.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the views of GoodsListActivity and routes clicks to its two handlers. Each clicked view is
 * kept so a() can detach its listener.
 */
public class GoodsListActivity_ViewBinding<T extends GoodsListActivity> implements Unbinder {
  protected T target;

  private View rlZhView;

  private View rlSaleCountView;

  private View rlPriceView;

  private View rlCouponView;

  private View tvSearchView;

  @ap
  public GoodsListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvZh = e.b(source, R.id.tv_zh, "field 'tvZh'", TextView.class);
    target.gvBh = e.b(source, R.id.gv_bh, "field 'gvBh'", GridView.class);
    target.ivZanwu = e.b(source, R.id.iv_zanwu, "field 'ivZanwu'", ImageView.class);
    target.smartRefresh = e.b(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.titleBar = e.b(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    View view;
    // rl_zh is both stored on the target and wired to onViewClicked2.
    view = e.a(source, R.id.rl_zh, "field 'rlZh' and method 'onViewClicked2'");
    target.rlZh = e.c(view, R.id.rl_zh, "field 'rlZh'", RelativeLayout.class);
    rlZhView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked2(p0);
      }
    });
    target.tvSaleCount = e.b(source, R.id.tv_saleCount, "field 'tvSaleCount'", TextView.class);
    view = e.a(source, R.id.rl_saleCount, "field 'rlSaleCount' and method 'onViewClicked'");
    target.rlSaleCount = e.c(view, R.id.rl_saleCount, "field 'rlSaleCount'", RelativeLayout.class);
    rlSaleCountView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPrice = e.b(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = e.a(source, R.id.rl_price, "field 'rlPrice' and method 'onViewClicked'");
    target.rlPrice = e.c(view, R.id.rl_price, "field 'rlPrice'", RelativeLayout.class);
    rlPriceView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCoupon = e.b(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.etSearch = e.b(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rlSearch = e.b(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.llMenu = e.b(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    // rl_coupon and tv_search have no field on the target. They are looked up only to attach
    // listeners and are kept here so the listeners can be cleared.
    view = e.a(source, R.id.rl_coupon, "method 'onViewClicked'");
    rlCouponView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = e.a(source, R.id.tv_search, "method 'onViewClicked2'");
    tvSearchView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.onViewClicked2(p0);
      }
    });
  }

  @Override
  @i
  public void a() {
    T target = this.target;
    // A second call throws, because target is set to null at the end of the first.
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

    // Clearing the listeners stops the views from holding anonymous listeners that reference the
    // target.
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

    // A null target marks these bindings as cleared.
    this.target = null;
  }
}
