/*
 * Forwards scroll positions to a single OnScrollChangedListener from two framework hooks, each
 * after super has run. With no listener set, both hooks do only the superclass work.
 */
package com.prinovia.huala.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position. Every change of position is reported with
 * clamped = false; an over-scroll that hits the top or bottom edge is reported with clamped = true.
 */
public class ObservableScrollView extends ScrollView {

    private OnScrollChangedListener onScrollChangedListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // Only the new offsets l and t are passed on; the old ones are dropped.
            onScrollChangedListener.onScrollChanged(l, t, false);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY is true when the requested scroll went past the top or bottom, so one scroll
        // step can produce two reports, one from each hook. Horizontal clamping alone is ignored.
        if (clampedY && onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(scrollX, scrollY, true);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollX, int scrollY, boolean clamped);
    }
}
