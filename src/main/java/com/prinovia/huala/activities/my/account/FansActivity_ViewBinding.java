/*
 * Assigns FansActivity's four annotated view fields from ids in its layout and clears them on
 * unbind. The constructor throws if any required view is missing or of the wrong type, and a
 * second unbind throws IllegalStateException.
 */
package com.prinovia.huala.activities.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FansActivity_ViewBinding<T extends FansActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FansActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field names appear in the exception text when a lookup fails.
    target.lvFans = Utils.findRequiredViewAsType(source, R.id.lv_fans, "field 'lvFans'", ListView.class);
    target.ivZanwu = Utils.findRequiredViewAsType(source, R.id.iv_zanwu, "field 'ivZanwu'", ImageView.class);
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.llTopmenu = Utils.findRequiredViewAsType(source, R.id.ll_topmenu, "field 'llTopmenu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvFans = null;
    target.ivZanwu = null;
    target.smartRefresh = null;
    target.llTopmenu = null;

    // Setting target to null last marks the bindings as cleared for the check at the top of
    // unbind.
    this.target = null;
  }
}
