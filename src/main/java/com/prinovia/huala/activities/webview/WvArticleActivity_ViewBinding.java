/*
 * Connects WvArticleActivity's titleBar, mWebView and pb fields to views by id. The webView id
 * must be a ScrollWebView, and a lookup throws when any view is missing or of another type. unbind
 * nulls the three fields and then the target, so a second call throws IllegalStateException.
 */
package com.prinovia.huala.activities.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.TitleBar;
import com.prinovia.huala.views.webview.ScrollWebView;

public class WvArticleActivity_ViewBinding<T extends WvArticleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WvArticleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", ScrollWebView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.mWebView = null;
    target.pb = null;

    this.target = null;
  }
}
