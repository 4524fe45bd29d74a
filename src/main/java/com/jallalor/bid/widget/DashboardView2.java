/*
 * Draws a dial as a grey 270° track with an orange arc over it in proportion to value / max, the
 * value in the middle and a label under it. Each setter stores its field and calls invalidate, and
 * onDraw sizes everything from the view's width.
 */
package com.jallalor.bid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial: an arc filled to value / max, the value in its middle and a label under it.
 */
public class DashboardView2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private String bottomText = "";
    private int max = 100;
    private int value;

    public DashboardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void udDataSpeed(int value) {
        // Clamped into 0..max as max stands now: with max 100, 130 becomes 100 and −5 becomes 0. A
        // later setMax does not clamp it again.
        this.value = Math.max(0, Math.min(value, max));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything is scaled from the width, and the arc's bounds use the width for both sides,
        // so the dial assumes a square view.
        float stroke = getWidth() / 12f;
        arc.set(stroke, stroke, getWidth() - stroke, getWidth() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        // 135° is bottom-left in Android's clockwise angles, so a 270° sweep ends at bottom-right
        // and leaves the gap at the bottom.
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(Color.rgb(0xF9, 0x78, 0x05));
        // Sweep is 270 × value / max: value 50 of 100 draws 135°.
        canvas.drawArc(arc, 135, 270f * value / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(getWidth() / 5f);
        // The centre is the baseline, so the number sits just above the middle.
        canvas.drawText(String.valueOf(value), getWidth() / 2f, getWidth() / 2f, paint);
        paint.setTextSize(getWidth() / 12f);
        // The label's baseline is at 80% of the width.
        canvas.drawText(bottomText, getWidth() / 2f, getWidth() * 0.8f, paint);
    }
}
