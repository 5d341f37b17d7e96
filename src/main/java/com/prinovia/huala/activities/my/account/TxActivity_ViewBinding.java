/*
 * Connects the withdrawal screen's views to TxActivity's fields and click handlers, and later
 * disconnects them. The constructor looks up each view by id in the given root view, stores it in
 * the activity's field, and attaches debounced click listeners. Most clickable views go to
 * onViewClicked, while the coin, commission, submit and back views go to onViewClicked2. unbind
 * reverses this: it clears the activity's fields, removes every listener it attached, and can run
 * only once.
 */
package com.prinovia.huala.activities.my.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.MyGridView;

/**
 * T may be TxActivity or any subclass, so the same binding works for both; the click handlers are
 * called on whatever instance is passed in.
 */
public class TxActivity_ViewBinding<T extends TxActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; unbind uses a null value to detect
   * that it has already run.
   */
  protected T target;

  /**
   * This field and the eight like it keep each clicked view so unbind can detach its listener,
   * including the back and withdraw-all views that have no field on the activity.
   */
  private View bankCardView;

  private View chooseView;

  private View wxpayView;

  private View zfbpayView;

  private View coinTxView;

  private View yjTxView;

  private View commitView;

  private View backView;

  private View txAllView;

  @UiThread
  public TxActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, using the quoted description in the message,
    // if the layout has no view with this id; castView throws in the same way if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_bankCard, "field 'tvBankCard' and method 'onViewClicked'");
    target.tvBankCard = Utils.castView(view, R.id.tv_bankCard, "field 'tvBankCard'", TextView.class);
    bankCardView = view;
    // The anonymous listener captures the final target parameter, so the view keeps the activity
    // reachable until unbind sets the listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose, "field 'rlChoose' and method 'onViewClicked'");
    target.rlChoose = Utils.castView(view, R.id.rl_choose, "field 'rlChoose'", RelativeLayout.class);
    chooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are only read or updated are looked up and cast in one call; they get no listener
    // and are not stored here.
    target.ivYhkChoose = Utils.findRequiredViewAsType(source, R.id.iv_yhkChoose, "field 'ivYhkChoose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_wxpay, "field 'tvWxpay' and method 'onViewClicked'");
    target.tvWxpay = Utils.castView(view, R.id.tv_wxpay, "field 'tvWxpay'", TextView.class);
    wxpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zfbpay, "field 'tvZfbpay' and method 'onViewClicked'");
    target.tvZfbpay = Utils.castView(view, R.id.tv_zfbpay, "field 'tvZfbpay'", TextView.class);
    zfbpayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvKtYj = Utils.findRequiredViewAsType(source, R.id.tv_ktYj, "field 'tvKtYj'", TextView.class);
    target.etTxMny = Utils.findRequiredViewAsType(source, R.id.et_txMny, "field 'etTxMny'", EditText.class);
    target.rlBankCard = Utils.findRequiredViewAsType(source, R.id.rl_bankCard, "field 'rlBankCard'", RelativeLayout.class);
    // From here on, the coin and commission tabs, the submit button and the back arrow send clicks
    // to onViewClicked2 rather than onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_coinTx, "field 'tvCoinTx' and method 'onViewClicked2'");
    target.tvCoinTx = Utils.castView(view, R.id.tv_coinTx, "field 'tvCoinTx'", TextView.class);
    coinTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yjTx, "field 'tvYjTx' and method 'onViewClicked2'");
    target.tvYjTx = Utils.castView(view, R.id.tv_yjTx, "field 'tvYjTx'", TextView.class);
    yjTxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    target.llYjTx = Utils.findRequiredViewAsType(source, R.id.ll_yjTx, "field 'llYjTx'", LinearLayout.class);
    target.llCoinTx = Utils.findRequiredViewAsType(source, R.id.ll_coinTx, "field 'llCoinTx'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked2'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.gvMnySelect = Utils.findRequiredViewAsType(source, R.id.gv_mnySelect, "field 'gvMnySelect'", MyGridView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    // This view is only listened to, not assigned to an activity field, so it needs nothing else
    // than findRequiredView.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked2'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2(p0);
      }
    });
    // Sends clicks to onViewClicked like the payment-method views, although it is placed after the
    // onViewClicked2 group.
    view = Utils.findRequiredView(source, R.id.btn_txAll, "method 'onViewClicked'");
    txAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, before anything is touched, because the first call leaves target
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields stops them from pointing at views from a layout that is no
    // longer used.
    target.tvBankCard = null;
    target.rlChoose = null;
    target.ivYhkChoose = null;
    target.tvWxpay = null;
    target.tvZfbpay = null;
    target.tvKtYj = null;
    target.etTxMny = null;
    target.rlBankCard = null;
    target.tvCoinTx = null;
    target.tvYjTx = null;
    target.llYjTx = null;
    target.llCoinTx = null;
    target.btnCommit = null;
    target.tvCoin = null;
    target.gvMnySelect = null;
    target.tvSelect = null;

    // Removing each listener drops the captured reference to target; every clicked view is stored
    // above, so none is skipped.
    bankCardView.setOnClickListener(null);
    bankCardView = null;
    chooseView.setOnClickListener(null);
    chooseView = null;
    wxpayView.setOnClickListener(null);
    wxpayView = null;
    zfbpayView.setOnClickListener(null);
    zfbpayView = null;
    coinTxView.setOnClickListener(null);
    coinTxView = null;
    yjTxView.setOnClickListener(null);
    yjTxView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    backView.setOnClickListener(null);
    backView = null;
    txAllView.setOnClickListener(null);
    txAllView = null;

    // Done last, so this binding object no longer references the activity and any later call fails
    // at the check above.
    this.target = null;
  }
}
