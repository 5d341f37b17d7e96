/*
 * Binds four fields of BankCardsActivity to views in the given layout and sends debounced clicks
 * on the add-card icon to the no-argument onViewClicked. unbind nulls the fields, detaches that
 * listener and clears target, so a second call throws.
 */
package com.prinovia.huala.activities.my.bankCard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.prinovia.huala.views.ListViewForScrollView;
import com.prinovia.huala.views.TitleBar;

public class BankCardsActivity_ViewBinding<T extends BankCardsActivity> implements Unbinder {
  protected T target;

  private View addCardView;

  @UiThread
  public BankCardsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.lvCards = Utils.findRequiredViewAsType(source, R.id.lv_cards, "field 'lvCards'", ListViewForScrollView.class);
    target.tvZanwu = Utils.findRequiredViewAsType(source, R.id.tv_zanwu, "field 'tvZanwu'", TextView.class);
    // iv_addCard is both a field and the click target, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_addCard, "field 'ivAddCard' and method 'onViewClicked'");
    target.ivAddCard = Utils.castView(view, R.id.iv_addCard, "field 'ivAddCard'", ImageView.class);
    addCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.lvCards = null;
    target.tvZanwu = null;
    target.ivAddCard = null;

    // The listener is removed before the reference is dropped, so the view stops calling back into
    // the activity.
    addCardView.setOnClickListener(null);
    addCardView = null;

    this.target = null;
  }
}
