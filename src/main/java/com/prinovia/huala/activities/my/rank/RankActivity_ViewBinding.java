/*
 * Connects RankActivity's bound fields to views in the given source hierarchy and wires the four
 * clickable containers to the activity's click handlers. Each lookup uses ButterKnife's
 * required-view helpers, which throw if an id is missing or has the wrong type. The clickable
 * views are kept in fields so unbind can later remove their listeners. unbind then clears every
 * bound field and the target, so a second call throws IllegalStateException.
 */
package com.prinovia.huala.activities.my.rank;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RankActivity_ViewBinding<T extends RankActivity> implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on it; the same holds for the three fields
   * below.
   */
  private View rlUserView;

  private View rlFansView;

  private View rlYjView;

  private View rlTotalYjView;

  @UiThread
  public RankActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into its field, and then given a
    // listener.
    View view;
    target.lvRank = Utils.findRequiredViewAsType(source, R.id.lv_rank, "field 'lvRank'", ListView.class);
    target.tvPm = Utils.findRequiredViewAsType(source, R.id.tv_pm, "field 'tvPm'", TextView.class);
    target.rlPm = Utils.findRequiredViewAsType(source, R.id.rl_pm, "field 'rlPm'", RelativeLayout.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_user, "field 'rlUser' and method 'onViewClicked2'");
    target.rlUser = Utils.castView(view, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
    rlUserView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a fast double
    // tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked2(clicked);
      }
    });
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_fans, "field 'rlFans' and method 'onViewClicked'");
    target.rlFans = Utils.castView(view, R.id.rl_fans, "field 'rlFans'", RelativeLayout.class);
    rlFansView = view;
    // All three sort containers share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvYj = Utils.findRequiredViewAsType(source, R.id.tv_yj, "field 'tvYj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_yj, "field 'rlYj' and method 'onViewClicked'");
    target.rlYj = Utils.castView(view, R.id.rl_yj, "field 'rlYj'", RelativeLayout.class);
    rlYjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTotalYj = Utils.findRequiredViewAsType(source, R.id.tv_totalYj, "field 'tvTotalYj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_totalYj, "field 'rlTotalYj' and method 'onViewClicked'");
    target.rlTotalYj = Utils.castView(view, R.id.rl_totalYj, "field 'rlTotalYj'", RelativeLayout.class);
    rlTotalYjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.smartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.ivMyRank = Utils.findRequiredViewAsType(source, R.id.iv_myRank, "field 'ivMyRank'", ImageView.class);
    target.ivMyHead = Utils.findRequiredViewAsType(source, R.id.iv_myHead, "field 'ivMyHead'", ImageView.class);
    target.tvMyRank = Utils.findRequiredViewAsType(source, R.id.tv_myRank, "field 'tvMyRank'", TextView.class);
    target.tvMyMny = Utils.findRequiredViewAsType(source, R.id.tv_myMny, "field 'tvMyMny'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvRank = null;
    target.tvPm = null;
    target.rlPm = null;
    target.tvUser = null;
    target.rlUser = null;
    target.tvFans = null;
    target.rlFans = null;
    target.tvYj = null;
    target.rlYj = null;
    target.tvTotalYj = null;
    target.rlTotalYj = null;
    target.smartRefresh = null;
    target.ivMyRank = null;
    target.ivMyHead = null;
    target.tvMyRank = null;
    target.tvMyMny = null;

    // The listeners capture the activity, so they are removed before the view references are
    // dropped, leaving the views no handler that points back to it.
    rlUserView.setOnClickListener(null);
    rlUserView = null;
    rlFansView.setOnClickListener(null);
    rlFansView = null;
    rlYjView.setOnClickListener(null);
    rlYjView = null;
    rlTotalYjView.setOnClickListener(null);
    rlTotalYjView = null;

    // Cleared last, since this is the marker the null check at the top of unbind reads.
    this.target = null;
  }
}
