/*
 * Draws a spinner without an animator. Each onDraw computes the arc's angle from the uptime clock
 * and, while the view is shown, posts another frame. The arc keeps turning as long as it is
 * visible and stops requesting frames once it is hidden.
 */
package com.belviro.zhongjiang.linghuilv.demo.statics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的圆弧进度：一段圆弧沿灰色圆环转动，每秒一圈，显示期间一直转。
 */
public class SimpleArcProgress extends View {
    private static final long TURN_MILLIS = 1000;
    private static final float SWEEP = 90f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SimpleArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3dp stroke converted to pixels and shared by the track and the arc.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E8E8E8"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#126AE4"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the whole stroke stays inside the largest
        // centred square of the content area.
        float half = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left + half, top + half, left + size - half, top + size - half);
        // The angle comes from the clock; for example, 250 ms into a turn gives 90°. The -90 below
        // moves 0° from 3 o'clock to 12 o'clock, so each turn starts at the top.
        float start = 360f * (SystemClock.uptimeMillis() % TURN_MILLIS) / TURN_MILLIS;
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        canvas.drawArc(oval, start - 90, SWEEP, false, arcPaint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
