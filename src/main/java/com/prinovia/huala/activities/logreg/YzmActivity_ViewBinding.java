/*
 * Binds YzmActivity's title, code view and resend label, and routes taps on the label to
 * onViewClicked. The constructor stores the three fields and keeps the label for unbind. unbind
 * nulls the fields, detaches the listener and marks itself done, so it may run only once.
 */
package com.prinovia.huala.activities.logreg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.VerifyCodeView;

/**
 * ButterKnife binding for YzmActivity: the title, code boxes and resend label of activity_yzm.
 */
public class YzmActivity_ViewBinding<T extends YzmActivity> implements Unbinder {
    /**
     * The bound activity; null after unbind, which the check at the top of unbind relies on.
     */
    protected T target;

    private View viewSendMsg;

    /**
     * source must already contain activity_yzm; each required lookup throws if its id is absent or
     * of another class.
     */
    @UiThread
    public YzmActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verifyCode, "field 'verifyCode'", VerifyCodeView.class);
        View view;
        // tv_sendMsg is both a field and a click target, so one lookup feeds castView and the
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_sendMsg, "field 'tvSendMsg' and method 'onViewClicked'");
        target.tvSendMsg = Utils.castView(view, R.id.tv_sendMsg, "field 'tvSendMsg'", TextView.class);
        viewSendMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A debounced tap reaches onViewClicked, which then decides whether a resend is
                // allowed.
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

        // After these are nulled, a countDownTimer tick on the activity would find tvSendMsg null,
        // so the timer has to be cancelled first.
        target.tvTitle = null;
        target.verifyCode = null;
        target.tvSendMsg = null;

        viewSendMsg.setOnClickListener(null);
        viewSendMsg = null;

        this.target = null;
    }
}
