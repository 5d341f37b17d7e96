/*
 * Looks up AddressActivity's list and image view by id and assigns them to its fields; unbind
 * clears both.
 */
package com.prinovia.huala.activities.my.setting.addressManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.ListViewForScrollView;

public class AddressActivity_ViewBinding<T extends AddressActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids are required, and a missing one makes binding throw.
    target.lvAddress = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'lvAddress'", ListViewForScrollView.class);
    target.ivZanwu = Utils.findRequiredViewAsType(source, R.id.iv_zanwu, "field 'ivZanwu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvAddress = null;
    target.ivZanwu = null;

    this.target = null;
  }
}
