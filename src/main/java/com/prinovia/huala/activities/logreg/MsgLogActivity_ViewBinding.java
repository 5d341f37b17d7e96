/*
 * Binds MsgLogActivity's phone field and next button. The constructor fills etPhone and attaches a
 * debounced listener to btn_next, keeping that view for unbind. unbind nulls the field, detaches
 * the listener and marks itself done.
 */
package com.prinovia.huala.activities.logreg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

/**
 * ButterKnife binding for MsgLogActivity (and RegActivity, which ButterKnife resolves to its
 * superclass's binding).
 */
public class MsgLogActivity_ViewBinding<T extends MsgLogActivity> implements Unbinder {
    /**
     * The bound activity; null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    private View viewNext;

    /**
     * source must already hold the layout; a missing et_phone or btn_next throws here rather than
     * at click time.
     */
    @UiThread
    public MsgLogActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not passed on, because onViewClicked takes no argument and
                // only one view calls it.
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Releasing the field lets the EditText be collected independently of the activity.
        target.etPhone = null;

        viewNext.setOnClickListener(null);
        viewNext = null;

        this.target = null;
    }
}
