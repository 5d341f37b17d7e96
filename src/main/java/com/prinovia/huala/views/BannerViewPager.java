/*
 * Runs a Runnable that reschedules itself on the view's message queue and steps the pager forward
 * one page every LOOP_DELAY milliseconds. startLoop switches the loop on. Detaching removes the
 * queued task, and reattaching queues it again as long as looping is set.
 */
package com.prinovia.huala.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves on to the next page every few seconds once startLoop is called.
 * BannerPagerAdapter also reports the real page count and selected page (setPageCount,
 * selectPage); nothing here needs them.
 */
public class BannerViewPager extends ViewPager {

    /**
     * Delay in milliseconds between page steps, and also before the first step.
     */
    private static final long LOOP_DELAY = 3000;

    /**
     * Set by startLoop and never cleared, so every later attach restarts the loop.
     */
    private boolean looping;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // On the last page, or with no adapter, the step is skipped but the task still reposts
            // itself, so the pager stays where it is and keeps checking.
            if (adapter != null && getCurrentItem() + 1 < adapter.getCount()) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            postDelayed(this, LOOP_DELAY);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoop() {
        // Removing the task first stops a second startLoop call from queuing a second copy, which
        // would double the pace.
        removeCallbacks(loopTask);
        looping = true;
        postDelayed(loopTask, LOOP_DELAY);
    }

    public void setPageCount(int count) {
    }

    public void selectPage(int realIndex) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looping) {
            // Cleared before posting, so an attach that follows startLoop's own post still leaves
            // only one task queued.
            removeCallbacks(loopTask);
            postDelayed(loopTask, LOOP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }
}
