/*
 * On every scroll change, compares the bottom of the visible area with the page height and passes
 * the event to exactly one of the listener's three methods. The end of the page is checked before
 * the top.
 */
package com.prinovia.huala.views.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling: onPageEnd when the bottom of the page is reached,
 * onPageTop when it is back at the top, onScrollChanged otherwise.
 */
public class ScrollWebView extends WebView {

    private OnScrollListener onScrollListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) {
            return;
        }
        // Content height is in CSS pixels; the density turns it into view pixels.
        float contentHeight = getContentHeight() * getResources().getDisplayMetrics().density;
        // For example, 1000 CSS pixels at density 2 is 2000px. An 800px-tall view scrolled to 1200
        // shows down to 2000, so the gap is 0 and onPageEnd is called.
        float shownBottom = getHeight() + getScrollY();
        // A gap under 1px counts as the end, which allows for the fractional product. Because this
        // test comes first, a page shorter than the view reports onPageEnd even at scroll 0.
        if (contentHeight - shownBottom < 1) {
            onScrollListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            onScrollListener.onPageTop(l, t, oldl, oldt);
        } else {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);
    }
}
