/*
 * Draws two stroked arcs on the same oval: a full grey ring, and over it a round-capped orange arc
 * whose sweep is the last value passed to setCurrValue. The oval is the largest square that fits
 * inside the padding, anchored at the top-left padding corner, and it is recomputed on every draw.
 */
package com.prinovia.huala.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a grey circle with an arc drawn over it clockwise from the top.
 * setCurrValue takes the arc's sweep in degrees, 0 to 360.
 */
public class CircleView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float currValue;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 3dp wide, which is 6px at density 2.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FF5000"));
    }

    public void setCurrValue(float currValue) {
        // invalidate schedules onDraw, which uses currValue directly as the sweep; nothing clamps
        // it, so any value reaches drawArc as given.
        this.currValue = currValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke to keep the
        // outer edge inside the view. With a 6px stroke and a 100px square with no padding, the
        // oval runs from 3 to 97.
        float half = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + half;
        float top = getPaddingTop() + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // drawArc measures angles clockwise from three o'clock, so a start of -90 begins the arc
        // at twelve o'clock.
        canvas.drawArc(oval, -90, currValue, false, arcPaint);
    }
}
