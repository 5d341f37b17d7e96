// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout): a layout around one
// scrolling child; pulled down at the top it calls onRefresh, pulled up at the end it calls onLoadmore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * No header or footer is drawn: a pull only slides the child, by half the finger's distance, and
 * letting go after at least 60dp starts the refresh or the load.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int UNDECIDED = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;
    private static final int CHILD_SCROLLS = 2;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private int gesture = UNDECIDED;
    private float downY;
    private final int touchSlop;
    private final int triggerDistance;

    /** The layout inflater's constructor (the app only inflates it from layouts). */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /** Starts a refresh as a finished pull-down would: calls onRefresh unless one is still running. */
    public boolean autoRefresh() {
        if (refreshListener == null || refreshing || loading) {
            return false;
        }
        refreshing = true;
        // Unlike the library, which first animates the header open, onRefresh is called at once,
        // inside this call.
        refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load as a finished pull-up would: calls onLoadmore unless one is still running. */
    public boolean autoLoadmore() {
        if (loadmoreListener == null || refreshing || loading) {
            return false;
        }
        loading = true;
        loadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the busy flag clears after the delay, since there is no header to close;
                // until this runs, autoRefresh and autoLoadmore refuse.
                refreshing = false;
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, delayed);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                gesture = UNDECIDED;
                break;
            case MotionEvent.ACTION_MOVE:
                if (gesture == UNDECIDED && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && refreshListener != null && !content.canScrollVertically(-1)) {
                        gesture = PULL_DOWN;
                    } else if (dy < 0 && loadmoreListener != null && !content.canScrollVertically(1)) {
                        gesture = PULL_UP;
                    } else {
                        gesture = CHILD_SCROLLS;
                    }
                    if (gesture != CHILD_SCROLLS) {
                        // The pull is ours from here on: the child's press is cancelled.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (gesture == PULL_DOWN || gesture == PULL_UP) {
                    content.setTranslationY(gesture * Math.max(0f, gesture * dy) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gesture == PULL_DOWN || gesture == PULL_UP) {
                    int pulled = gesture;
                    gesture = UNDECIDED;
                    content.setTranslationY(0);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled * dy >= triggerDistance) {
                        if (pulled == PULL_DOWN) {
                            autoRefresh();
                        } else {
                            autoLoadmore();
                        }
                    }
                    return true;
                }
                gesture = UNDECIDED;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
