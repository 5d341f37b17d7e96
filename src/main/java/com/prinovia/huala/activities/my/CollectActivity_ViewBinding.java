/*
 * ButterKnife view binding for CollectActivity. The constructor finds five views in the source
 * view: tv_shouc and tv_zuji each get a debounced listener that calls the same
 * onViewClicked(View), passing the clicked view so the activity can switch on its id, while lv_sc,
 * iv_zanwu and smartRefresh are only looked up and typed. Both clickable views are kept in their
 * own fields for unbind. unbind clears the five activity fields, detaches both listeners and drops
 * the target, so a second call throws IllegalStateException.
 */
package com.prinovia.huala.activities.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinovia.huala.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectActivity_ViewBinding<T extends CollectActivity> implements Unbinder {
    protected T target;

    private View viewShouc;
    private View viewZuji;

    @UiThread
    public CollectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The local view is reused: each clickable view is cast into its field, kept for unbind
        // and given a listener before the next lookup replaces it.
        view = Utils.findRequiredView(source, R.id.tv_shouc, "field 'tvShouc' and method 'onViewClicked'");
        target.tvShouc = Utils.castView(view, R.id.tv_shouc, "field 'tvShouc'", TextView.class);
        viewShouc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_zuji, "field 'tvZuji' and method 'onViewClicked'");
        target.tvZuji = Utils.castView(view, R.id.tv_zuji, "field 'tvZuji'", TextView.class);
        viewZuji = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three views have no click handling, so they are found and cast in a single call.
        target.lvSc = Utils.findRequiredViewAsType(source, R.id.lv_sc, "field 'lvSc'", ListView.class);
        target.ivZanwu = Utils.findRequiredViewAsType(source, R.id.iv_zanwu, "field 'ivZanwu'", ImageView.class);
        target.smartRefresh = Utils.findRequiredViewAsType(source,R.id.smartRefresh,"field 'smartRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means this binding was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvShouc = null;
        target.tvZuji = null;
        target.lvSc = null;
        target.ivZanwu = null;
        target.smartRefresh = null;

        // Listeners are removed from the saved views because the activity's own fields were nulled
        // just above.
        viewShouc.setOnClickListener(null);
        viewShouc = null;
        viewZuji.setOnClickListener(null);
        viewZuji = null;

        this.target = null;
    }
}
