/*
 * Binds each required view in MyAcntActivity's layout to the matching field on the target by id
 * and type; no click handlers are wired here. unbind clears every field and can succeed only once.
 */
package com.prinovia.huala.activities.my.account;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.MyGridView;

public class MyAcntActivity_ViewBinding<T extends MyAcntActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyAcntActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field if the id is not
    // found or the view has another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.gvFx = Utils.findRequiredViewAsType(source, R.id.gv_fx, "field 'gvFx'", MyGridView.class);
    target.tvYqm = Utils.findRequiredViewAsType(source, R.id.tv_yqm, "field 'tvYqm'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
    target.tvZhyue = Utils.findRequiredViewAsType(source, R.id.tv_zhyue, "field 'tvZhyue'", TextView.class);
    target.tvCoinyue = Utils.findRequiredViewAsType(source, R.id.tv_coinyue, "field 'tvCoinyue'", TextView.class);
    target.tvTotalSy = Utils.findRequiredViewAsType(source, R.id.tv_totalSy, "field 'tvTotalSy'", TextView.class);
    target.tvSoonMny = Utils.findRequiredViewAsType(source, R.id.tv_soonMny, "field 'tvSoonMny'", TextView.class);
    target.tvCardMny = Utils.findRequiredViewAsType(source, R.id.tv_cardMny, "field 'tvCardMny'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivIcon = null;
    target.gvFx = null;
    target.tvYqm = null;
    target.tvName = null;
    target.tvVip = null;
    target.tvZhyue = null;
    target.tvCoinyue = null;
    target.tvTotalSy = null;
    target.tvSoonMny = null;
    target.tvCardMny = null;

    // Dropping target releases the activity this binding held.
    this.target = null;
  }
}
