/*
 * Connects MyFragment's annotated fields and click method to views in the inflated layout. The
 * constructor looks up each required view, casts it to its field's type and assigns it. For six
 * clickable views it installs a debouncing listener that forwards to onViewClicked, and keeps
 * those views so unbind can detach the listeners. unbind nulls every field it set on the target
 * and may run only once.
 */
package com.prinovia.huala.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.DragFloatView;
import com.prinovia.huala.views.ListViewForScrollView;
import com.prinovia.huala.views.MyGridView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
    /**
     * The fragment being bound. It becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * Held only so unbind can remove the listeners set on these views.
     */
    private View viewShare;
    private View viewAccountBalance;
    private View viewCoinBalance;
    private View viewFans;
    private View viewFxOrder;
    private View viewIncomeForm;

    @UiThread
    public MyFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the layout or has another type.
        // The quoted text names the field in that error.
        target.gvMy = Utils.findRequiredViewAsType(source, R.id.gv_my, "field 'gvMy'", MyGridView.class);
        target.myLv = Utils.findRequiredViewAsType(source, R.id.my_lv, "field 'myLv'", ListViewForScrollView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
        target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
        target.floatView = Utils.findRequiredViewAsType(source, R.id.floatView, "field 'floatView'", DragFloatView.class);
        View view;
        // For a view that is both a field and a click target, it is fetched once, cast for the
        // field, and kept for listener removal.
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        viewShare = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_accoutBalance, "field 'tvAccoutBalance' and method 'onViewClicked'");
        target.tvAccoutBalance = Utils.castView(view, R.id.tv_accoutBalance, "field 'tvAccoutBalance'", TextView.class);
        viewAccountBalance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_coinBalance, "field 'tvCoinBalance' and method 'onViewClicked'");
        target.tvCoinBalance = Utils.castView(view, R.id.tv_coinBalance, "field 'tvCoinBalance'", TextView.class);
        viewCoinBalance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
        target.tvTotalSy = Utils.findRequiredViewAsType(source, R.id.tv_totalSy, "field 'tvTotalSy'", TextView.class);
        target.tvSoonMny = Utils.findRequiredViewAsType(source, R.id.tv_soonMny, "field 'tvSoonMny'", TextView.class);
        target.tvCardMny = Utils.findRequiredViewAsType(source, R.id.tv_cardMny, "field 'tvCardMny'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'onViewClicked'");
        target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
        viewFans = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fxOrder, "field 'tvFxOrder' and method 'onViewClicked'");
        target.tvFxOrder = Utils.castView(view, R.id.tv_fxOrder, "field 'tvFxOrder'", TextView.class);
        viewFxOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
        // tv_incomeForm has only the click method and no field, so it is neither cast nor assigned
        // to the target.
        view = Utils.findRequiredView(source, R.id.tv_incomeForm, "method 'onViewClicked'");
        viewIncomeForm = view;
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
        // A second unbind fails at once instead of going on to dereference the nulled view
        // references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gvMy = null;
        target.myLv = null;
        target.ivIcon = null;
        target.tvId = null;
        target.tvTimer = null;
        target.floatView = null;
        target.tvShare = null;
        target.tvAccoutBalance = null;
        target.tvCoinBalance = null;
        target.tvInvite = null;
        target.tvTotalSy = null;
        target.tvSoonMny = null;
        target.tvCardMny = null;
        target.tvFans = null;
        target.tvFxOrder = null;
        target.ivRank = null;

        // Removing the listeners stops the views from holding references back to the fragment.
        viewShare.setOnClickListener(null);
        viewShare = null;

        viewAccountBalance.setOnClickListener(null);
        viewAccountBalance = null;

        viewCoinBalance.setOnClickListener(null);
        viewCoinBalance = null;

        viewFans.setOnClickListener(null);
        viewFans = null;

        viewFxOrder.setOnClickListener(null);
        viewFxOrder = null;

        viewIncomeForm.setOnClickListener(null);
        viewIncomeForm = null;

        // Clearing target last marks this binding as used up for the check at the top.
        this.target = null;
    }
}
