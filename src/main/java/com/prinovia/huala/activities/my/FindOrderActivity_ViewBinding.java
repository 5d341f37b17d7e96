/*
 * ButterKnife view binding for FindOrderActivity. The constructor assigns et_orderNum and
 * tv_platform to the activity's fields and attaches debounced listeners to tv_platform, iv_back
 * and btn_ok, each calling the same onViewClicked(View) with the clicked view so the activity can
 * switch on its id. Each clickable view is kept in its own field so unbind can detach it. unbind
 * clears the two activity fields, removes all three listeners and drops the target, so a second
 * call throws IllegalStateException.
 */
package com.prinovia.huala.activities.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class FindOrderActivity_ViewBinding<T extends FindOrderActivity> implements Unbinder {
    protected T target;

    private View viewPlatform;
    private View viewBack;
    private View viewOk;

    @UiThread
    public FindOrderActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.etOrderNum = Utils.findRequiredViewAsType(source, R.id.et_orderNum, "field 'etOrderNum'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_platform, "field 'tvPlatform' and method 'onViewClicked'");
        target.tvPlatform = Utils.castView(view, R.id.tv_platform, "field 'tvPlatform'", TextView.class);
        viewPlatform = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // iv_back and btn_ok have no activity field, so they are only found and wired to the click
        // method.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
        viewOk = view;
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
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.etOrderNum = null;
        target.tvPlatform = null;

        // The saved views are needed here because iv_back and btn_ok were never stored in the
        // activity.
        viewPlatform.setOnClickListener(null);
        viewPlatform = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewOk.setOnClickListener(null);
        viewOk = null;

        this.target = null;
    }
}
