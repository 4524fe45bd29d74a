/*
 * Draws speed samples as a line chart: axes inside fixed margins, then one dot per sample spread
 * evenly across the width and joined by segments, with heights scaled against the largest speed.
 * setData stores the list and invalidate asks for onDraw to run again. A null or empty list leaves
 * only the axes.
 */
package com.jallalor.cly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jallalor.cly.sdk.bean.Speeds;

import java.util.List;

/**
 * The chart of a day's average speeds: a line over the day's times, scaled to the highest speed,
 * which is written at the top.
 */
public class AverageSpeedView extends View {
    private final Paint axis = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Speeds.Speed> speeds;

    public AverageSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        axis.setColor(Color.GRAY);
        axis.setTextSize(28);
        line.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        line.setStrokeWidth(4);
    }

    public void setData(List<Speeds.Speed> speeds) {
        this.speeds = speeds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 60, top = 40, right = getWidth() - 20, bottom = getHeight() - 40;
        canvas.drawLine(left, bottom, right, bottom, axis);
        canvas.drawLine(left, top, left, bottom, axis);
        if (speeds == null || speeds.isEmpty()) {
            return;
        }
        // Starting at 1 keeps the divisor positive, so all-zero speeds lie flat on the bottom
        // axis.
        float max = 1;
        for (Speeds.Speed speed : speeds) {
            max = Math.max(max, speed.getSPEED());
        }
        canvas.drawText(Math.round(max) + "km/h", 0, top, axis);
        // With one sample the step is 0 and its dot sits on the left axis. For example, 5 samples
        // on a 400 px plot are 100 px apart.
        float step = speeds.size() > 1 ? (right - left) / (speeds.size() - 1) : 0;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < speeds.size(); i++) {
            float x = left + i * step;
            // For example, with top 40, bottom 360, speed 30 and max 60, y is 360 - 320 * 30 / 60
            // = 200.
            float y = bottom - (bottom - top) * speeds.get(i).getSPEED() / max;
            canvas.drawCircle(x, y, 6, line);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, line);
            }
            lastX = x;
            lastY = y;
        }
    }
}
