/*
 * Intercepts every touch aimed at its children and handles the whole gesture in onTouchEvent.
 * ACTION_DOWN records the finger's screen position and the view's own position. Each move compares
 * the finger with that starting point; once the touch slop is passed, the view follows the finger
 * through moveTo, clamped to the parent. An ACTION_UP that never dragged becomes performClick,
 * which reaches the OnDragViewClickListener.
 */
package com.prinovia.huala.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating box the user can drag around inside its parent. It takes every touch on itself and
 * its children: a touch that moves further than the touch slop drags the box, any other touch is
 * a tap and goes through performClick to the OnDragViewClickListener.
 */
public class DragFloatView extends FrameLayout {

    private OnDragViewClickListener onDragViewClickListener;
    /**
     * The system's scaled touch slop in pixels: how far a finger may wander before the touch
     * counts as a drag.
     */
    private final int touchSlop;
    /**
     * Screen coordinates at ACTION_DOWN. Raw coordinates are used because the view itself moves
     * during a drag, which would shift any coordinates taken relative to it.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The view's x and y at ACTION_DOWN; each move places the view at these plus the finger's
     * offset.
     */
    private float downX;
    private float downY;
    private boolean dragging;

    public DragFloatView(Context context) {
        this(context, null);
    }

    public DragFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOnDragViewClickListener(OnDragViewClickListener listener) {
        this.onDragViewClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event sends each gesture to this view's onTouchEvent, so
        // children never see touches, not even for their own clicks.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // The slop test uses straight-line distance. With a 16px slop, moving 10px right
                // and 12px down gives about 15.6px, so it is still a tap. Once passed, dragging
                // stays true for the rest of the gesture.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    // Pressed state is dropped as soon as the touch turns into a drag, so the box
                    // does not look pressed while it moves.
                    setPressed(false);
                }
                if (dragging) {
                    moveTo(downX + dx, downY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Only a gesture that never passed the slop counts as a tap.
                if (!dragging) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture never clicks, whether it was dragging or not.
                setPressed(false);
                break;
        }
        // Always true, so this view keeps receiving the rest of every gesture that starts on it.
        return true;
    }

    @Override
    public boolean performClick() {
        // super runs any plain OnClickListener first. A set OnDragViewClickListener is then called
        // as well, and its presence makes the result true.
        boolean handled = super.performClick();
        if (onDragViewClickListener != null) {
            onDragViewClickListener.onDragClick();
            return true;
        }
        return handled;
    }

    /**
     * Moves the box, kept inside its parent's bounds.
     */
    private void moveTo(float x, float y) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Clamps to the range 0 to parent size minus own size. If the parent is smaller than
            // the box, the upper bound goes negative and max turns it into 0, so the box sits at
            // the top-left edge.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    public interface OnDragViewClickListener {
        void onDragClick();
    }
}
