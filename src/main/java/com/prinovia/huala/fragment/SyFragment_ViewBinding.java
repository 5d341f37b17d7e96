/*
 * Wires SyFragment's layout to its fields and click handler, and unbind() undoes that wiring. The
 * constructor looks up each required id in the source view, casts it and assigns it straight into
 * the fragment's fields, so those fields must be visible from this package. Six views also get a
 * debouncing listener that forwards to onViewClicked(View). Those six views are kept in private
 * fields because unbind() needs them to remove the listeners. The constructor runs once the view
 * is inflated and unbind() once it goes away; after unbind() every bound field on the fragment is
 * null.
 */
package com.prinovia.huala.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.MyGridView;
import com.prinovia.huala.views.ObservableScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * ButterKnife binding for SyFragment: fourteen fields, six of them also sending clicks to
 * onViewClicked(View).
 */
public class SyFragment_ViewBinding<T extends SyFragment> implements Unbinder {
    /**
     * Cleared by unbind(); a null value marks the binding as already undone.
     */
    protected T target;

    /**
     * The six clickable views, kept only so unbind() can detach their listeners.
     */
    private View viewQd;
    private View viewScan;
    private View viewMsg;
    private View viewVipCard;
    private View viewSearch;
    private View viewGoHead;

    /**
     * Must run on the main thread, since it touches views and sets listeners.
     */
    @UiThread
    public SyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks iv_qd; the description string names the field and the method
        // in that error.
        view = Utils.findRequiredView(source, R.id.iv_qd, "field 'ivQd' and method 'onViewClicked'");
        // castView throws if the view found is not an ImageView, so a change of view type in the
        // layout fails here rather than later.
        target.ivQd = Utils.castView(view, R.id.iv_qd, "field 'ivQd'", ImageView.class);
        viewQd = view;
        // DebouncingOnClickListener ignores further clicks until a posted reset runs on the main
        // thread, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, so onViewClicked tells the six apart by id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onViewClicked'");
        target.ivScan = Utils.castView(view, R.id.iv_scan, "field 'ivScan'", ImageView.class);
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'onViewClicked'");
        target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
        viewMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_vipCard, "field 'ivVipCard' and method 'onViewClicked'");
        target.ivVipCard = Utils.castView(view, R.id.iv_vipCard, "field 'ivVipCard'", ImageView.class);
        viewVipCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handlers are found and cast in one call; each still throws if its id
        // is absent.
        target.observableScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'observableScrollView'", ObservableScrollView.class);
        target.syGv1 = Utils.findRequiredViewAsType(source, R.id.sy_gv1, "field 'syGv1'", GridView.class);
        // syGv2 and gvTj are typed as MyGridView, so the layout must declare that class and not a
        // plain GridView.
        target.syGv2 = Utils.findRequiredViewAsType(source, R.id.sy_gv2, "field 'syGv2'", MyGridView.class);
        target.recyView = Utils.findRequiredViewAsType(source, R.id.recyView, "field 'recyView'", RecyclerView.class);
        target.gvTj = Utils.findRequiredViewAsType(source, R.id.gv_tj, "field 'gvTj'", MyGridView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_search, "field 'rlSearch' and method 'onViewClicked'");
        target.rlSearch = Utils.castView(view, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_goHead, "field 'tvGoHead' and method 'onViewClicked'");
        target.tvGoHead = Utils.castView(view, R.id.tv_goHead, "field 'tvGoHead'", TextView.class);
        viewGoHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled before the listeners, and the fragment must not use them once unbind()
        // returns.
        target.ivQd = null;
        target.ivScan = null;
        target.ivMsg = null;
        target.ivVipCard = null;
        target.observableScrollView = null;
        target.syGv1 = null;
        target.syGv2 = null;
        target.recyView = null;
        target.gvTj = null;
        target.mViewPager = null;
        target.smartRefresh = null;
        target.rlSearch = null;
        target.rlTitle = null;
        target.tvGoHead = null;

        // Clearing the listeners stops the views from holding on to the fragment.
        viewQd.setOnClickListener(null);
        viewQd = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewMsg.setOnClickListener(null);
        viewMsg = null;
        viewVipCard.setOnClickListener(null);
        viewVipCard = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewGoHead.setOnClickListener(null);
        viewGoHead = null;

        // Dropping the target means this binding object no longer references the fragment.
        this.target = null;
    }
}
