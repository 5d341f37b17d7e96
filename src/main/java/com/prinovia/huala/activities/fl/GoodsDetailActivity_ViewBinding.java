/*
 * Generated ButterKnife binder that takes the root view of GoodsDetailActivity's layout, looks up
 * each widget by id and assigns it to a field of the activity. It then attaches click handlers to
 * four views. All four handlers pass the clicked view to the single onViewClicked(View) method,
 * which has to tell them apart by that view. unbind reverses this: it nulls every assigned field,
 * removes the four listeners and clears target, after which another unbind throws.
 */
package com.prinovia.huala.activities.fl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.CircleView;
import com.prinovia.huala.views.DragFloatView;
import com.prinovia.huala.views.ListViewForScrollView;
import com.prinovia.huala.views.MyGridView;
import com.prinovia.huala.views.ObservableScrollView;

public class GoodsDetailActivity_ViewBinding<T extends GoodsDetailActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind; a null value marks the bindings as
     * already released.
     */
    protected T target;

    /**
     * The four click-target views are kept here and not only on the activity, because iv_fx and
     * rl_tg have no field on the target and unbind still needs them to remove their listeners.
     */
    private View viewIvBack;

    private View viewIvFx;

    private View viewBtnGoBuy;

    private View viewRlTg;

    @UiThread
    public GoodsDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws if the id is missing or the view is not of the stated
        // class. The results are written straight into the activity's fields, so those fields
        // cannot be private.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.llPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
        target.tvOrigPrice = Utils.findRequiredViewAsType(source, R.id.tv_origPrice, "field 'tvOrigPrice'", TextView.class);
        target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
        target.obserSv = Utils.findRequiredViewAsType(source, R.id.obserSv, "field 'obserSv'", ObservableScrollView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        // For views that are both fields and click targets, the view is found once, castView
        // checks its type for the field, and the same view then receives the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener drops further clicks until it re-enables itself, so a quick
        // double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_goBuy, "field 'btnGoBuy' and method 'onViewClicked'");
        target.btnGoBuy = Utils.castView(view, R.id.btn_goBuy, "field 'btnGoBuy'", Button.class);
        viewBtnGoBuy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.wvTest = Utils.findRequiredViewAsType(source, R.id.wv_test, "field 'wvTest'", WebView.class);
        target.gvTj = Utils.findRequiredViewAsType(source, R.id.gv_tj, "field 'gvTj'", MyGridView.class);
        target.lvDetail = Utils.findRequiredViewAsType(source, R.id.lv_detail, "field 'lvDetail'", ListViewForScrollView.class);
        target.cvDjs = Utils.findRequiredViewAsType(source, R.id.cv_Djs, "field 'cvDjs'", CircleView.class);
        target.floatView = Utils.findRequiredViewAsType(source, R.id.floatView, "field 'floatView'", DragFloatView.class);
        target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
        target.tvFan = Utils.findRequiredViewAsType(source, R.id.tv_fan, "field 'tvFan'", TextView.class);
        target.tvDpName = Utils.findRequiredViewAsType(source, R.id.tv_dpName, "field 'tvDpName'", TextView.class);
        target.ivPlatlogo = Utils.findRequiredViewAsType(source, R.id.iv_platlogo, "field 'ivPlatlogo'", ImageView.class);
        target.tvYhq = Utils.findRequiredViewAsType(source, R.id.tv_yhq, "field 'tvYhq'", TextView.class);
        target.tvQhPrice = Utils.findRequiredViewAsType(source, R.id.tv_qhPrice, "field 'tvQhPrice'", TextView.class);
        target.ivYh = Utils.findRequiredViewAsType(source, R.id.iv_yh, "field 'ivYh'", ImageView.class);
        target.tvTgz = Utils.findRequiredViewAsType(source, R.id.tv_tgz, "field 'tvTgz'", TextView.class);
        target.tvTgzMny = Utils.findRequiredViewAsType(source, R.id.tv_tgzMny, "field 'tvTgzMny'", TextView.class);
        // Click-only view: no target field is set, so the only reference to it is viewIvFx.
        view = Utils.findRequiredView(source, R.id.iv_fx, "method 'onViewClicked'");
        viewIvFx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_tg, "method 'onViewClicked'");
        viewRlTg = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the activity drop its references to the view tree; any use of
        // them after unbind finds null.
        target.mViewPager = null;
        target.llPoint = null;
        target.tvOrigPrice = null;
        target.tvTitle2 = null;
        target.obserSv = null;
        target.rlTitle = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.btnGoBuy = null;
        target.wvTest = null;
        target.gvTj = null;
        target.lvDetail = null;
        target.cvDjs = null;
        target.floatView = null;
        target.ivRank = null;
        target.tvFan = null;
        target.tvDpName = null;
        target.ivPlatlogo = null;
        target.tvYhq = null;
        target.tvQhPrice = null;
        target.ivYh = null;
        target.tvTgz = null;
        target.tvTgzMny = null;

        // Listeners are removed before the references are cleared, because each listener object
        // holds target and would otherwise keep calling it.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewBtnGoBuy.setOnClickListener(null);
        viewBtnGoBuy = null;
        viewIvFx.setOnClickListener(null);
        viewIvFx = null;
        viewRlTg.setOnClickListener(null);
        viewRlTg = null;

        this.target = null;
    }
}
