/*
 * Binds the login screen's views to LoginActivity and routes its clicks. The constructor looks up
 * each view in the inflated layout, stores the six fields on the activity and attaches one
 * debounced listener per clickable view. It keeps its own reference to every clicked view so that
 * unbind can detach the listeners later. It must run after the layout is set, and unbind must run
 * at most once.
 */
package com.prinovia.huala.activities.logreg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

/**
 * ButterKnife binding for LoginActivity: six fields, and eight clicks split between
 * onViewClicked (login, password eye, forgot password, SMS login, register) and onViewClicked2
 * (clear phone, agreement, WeChat).
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind, and unbind uses
     * null to mean it has already run.
     */
    protected T target;

    /**
     * Each clickable view is held here so unbind can remove its listener, including the four views
     * that have no field on the activity.
     */
    private View viewAgreeXy;
    private View viewLogin;
    private View viewVisible;
    private View viewFgtPwd;
    private View viewMsgLogin;
    private View viewReg;
    private View viewDelete;
    private View viewWx;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        // One lookup serves both the field and the click. findRequiredView fetches the view once,
        // castView checks its class for the field, and the same view then gets the listener.
        view = Utils.findRequiredView(source, R.id.tv_agreeXy, "field 'tvAgreeXy' and method 'onViewClicked2'");
        target.tvAgreeXy = Utils.castView(view, R.id.tv_agreeXy, "field 'tvAgreeXy'", TextView.class);
        viewAgreeXy = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables on the next
        // main-loop pass. A quick double tap therefore calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_visible, "field 'ivVisible' and method 'onViewClicked'");
        target.ivVisible = Utils.castView(view, R.id.iv_visible, "field 'ivVisible'", ImageView.class);
        viewVisible = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ivIcon only gets a field; it has no click binding and needs no cleanup beyond nulling
        // the field.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        // From here on, views are bound only for clicks. The activity has no field for them, so
        // this class is the only holder of their references.
        view = Utils.findRequiredView(source, R.id.tv_fgtPwd, "method 'onViewClicked'");
        viewFgtPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_msgLogin, "method 'onViewClicked'");
        viewMsgLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reg, "method 'onViewClicked'");
        viewReg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The clear-phone, agreement and WeChat views all call onViewClicked2, which has to tell
        // them apart by v's id.
        view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked2'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_wx, "method 'onViewClicked2'");
        viewWx = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked2(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's fields lets the views be collected even if the activity outlives
        // its layout.
        target.etPhone = null;
        target.etPwd = null;
        target.tvAgreeXy = null;
        target.btnLogin = null;
        target.ivVisible = null;
        target.ivIcon = null;

        // Clearing the listeners stops the views from holding on to the activity.
        viewAgreeXy.setOnClickListener(null);
        viewAgreeXy = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewVisible.setOnClickListener(null);
        viewVisible = null;
        viewFgtPwd.setOnClickListener(null);
        viewFgtPwd = null;
        viewMsgLogin.setOnClickListener(null);
        viewMsgLogin = null;
        viewReg.setOnClickListener(null);
        viewReg = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewWx.setOnClickListener(null);
        viewWx = null;

        // This is cleared last so that the null check at the top catches a second call only after
        // everything else is released.
        this.target = null;
    }
}
