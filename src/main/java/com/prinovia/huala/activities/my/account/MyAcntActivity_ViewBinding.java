package com.prinovia.huala.activities.my.account;

import android.support.annotation.ap;
import android.support.annotation.i;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.e;

import com.prinovia.huala.R;
import com.prinovia.huala.views.MyGridView;

/**
 * Binds the ten views of MyAcntActivity by id. No listeners are set here, so unbind only clears
 * fields.
 */
public class MyAcntActivity_ViewBinding<T extends MyAcntActivity> implements Unbinder {
  protected T target;

  @ap
  public MyAcntActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivIcon = e.b(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.gvFx = e.b(source, R.id.gv_fx, "field 'gvFx'", MyGridView.class);
    target.tvYqm = e.b(source, R.id.tv_yqm, "field 'tvYqm'", TextView.class);
    target.tvName = e.b(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVip = e.b(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
    target.tvZhyue = e.b(source, R.id.tv_zhyue, "field 'tvZhyue'", TextView.class);
    target.tvCoinyue = e.b(source, R.id.tv_coinyue, "field 'tvCoinyue'", TextView.class);
    target.tvTotalSy = e.b(source, R.id.tv_totalSy, "field 'tvTotalSy'", TextView.class);
    target.tvSoonMny = e.b(source, R.id.tv_soonMny, "field 'tvSoonMny'", TextView.class);
    target.tvCardMny = e.b(source, R.id.tv_cardMny, "field 'tvCardMny'", TextView.class);
  }

  @Override
  @i
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so each binding must be unbound only once.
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

    // Clearing target marks this binding as unbound for the check above.
    this.target = null;
  }
}
