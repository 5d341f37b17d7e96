/*
 * Binds the photo grid into CommentActivity's gvPic field when created with the activity's root
 * view, and clears it again on unbind. The lookup fails at bind time if the layout has no gv_pic
 * GridView, and unbind may run only once, since a second call throws IllegalStateException.
 */
package com.prinovia.huala.activities.my.myOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.gvPic = Utils.findRequiredViewAsType(source, R.id.gv_pic, "field 'gvPic'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvPic = null;
  }
}
