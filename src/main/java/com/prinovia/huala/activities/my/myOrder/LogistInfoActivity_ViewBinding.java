/*
 * Looks up the icon, the three logistics text views and the record list in the given root view and
 * stores them into LogistInfoActivity's fields; a missing or wrongly typed view makes the lookup
 * fail at bind time. unbind sets those fields back to null and drops the target, so a second call
 * throws IllegalStateException instead of silently succeeding.
 */
package com.prinovia.huala.activities.my.myOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinovia.huala.R;

public class LogistInfoActivity_ViewBinding<T extends LogistInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LogistInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvLogistCompany = Utils.findRequiredViewAsType(source, R.id.tv_logistCompany, "field 'tvLogistCompany'", TextView.class);
    target.tvLogistNumb = Utils.findRequiredViewAsType(source, R.id.tv_logistNumb, "field 'tvLogistNumb'", TextView.class);
    target.tvLogistPhone = Utils.findRequiredViewAsType(source, R.id.tv_logistPhone, "field 'tvLogistPhone'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes unbind one-shot; the activity's fields are nulled afterwards, so
    // code touching them after unbind sees null.
    this.target = null;

    target.ivIcon = null;
    target.tvLogistCompany = null;
    target.tvLogistNumb = null;
    target.tvLogistPhone = null;
    target.recycleView = null;
  }
}
