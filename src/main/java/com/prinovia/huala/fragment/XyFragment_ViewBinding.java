/*
 * Assigns XyFragment's webView from its layout on bind and clears it on unbind, so the fragment
 * keeps no view reference.
 */
package com.prinovia.huala.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

/**
 * Binds XyFragment's WebView, and undoes that in unbind.
 */
public class XyFragment_ViewBinding<T extends XyFragment> implements Unbinder {
    protected T target;

    @UiThread
    public XyFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no webView id or if the view there is not a WebView.
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, XyFragment's null check on webView skips the reload.
        target.webView = null;

        this.target = null;
    }
}
