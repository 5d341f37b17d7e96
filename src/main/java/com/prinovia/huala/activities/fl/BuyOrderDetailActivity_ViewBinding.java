/*
 * Generated ButterKnife binder for BuyOrderDetailActivity: the constructor finds the tv_pay view
 * and routes its clicks to onViewClicked, and unbind removes that listener and drops its
 * references.
 */
package com.prinovia.huala.activities.fl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class BuyOrderDetailActivity_ViewBinding<T extends BuyOrderDetailActivity> implements Unbinder {
    protected T target;

    private View viewTvPay;

    @UiThread
    public BuyOrderDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks tv_pay, so the content view set before
        // binding must contain it.
        view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClicked'");
        viewTvPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because target was set to null at the end of the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        viewTvPay.setOnClickListener(null);
        viewTvPay = null;

        this.target = null;
    }
}
