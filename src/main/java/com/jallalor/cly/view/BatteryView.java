/*
 * Draws battery voltages as a polyline in list order, scaled between their own lowest and highest
 * value so that small changes fill the plot height. setData stores the list and triggers a redraw.
 * release drops the list without redrawing. A null or empty list draws just the axes.
 */
package com.jallalor.cly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jallalor.cly.sdk.bean.Voltage;

import java.util.List;

/**
 * The battery voltage curve: the voltages in order, between the lowest and highest of them,
 * which are written at the bottom and the top.
 */
public class BatteryView extends View {
    private final Paint axis = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Voltage> voltages;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        axis.setColor(Color.GRAY);
        axis.setTextSize(28);
        line.setColor(Color.rgb(0x43, 0xA0, 0x47));
        line.setStrokeWidth(4);
    }

    public void setData(List<Voltage> voltages) {
        this.voltages = voltages;
        invalidate();
    }

    /** Lets go of the data once the screen's view is gone. */
    public void release() {
        voltages = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 60, top = 40, right = getWidth() - 20, bottom = getHeight() - 40;
        canvas.drawLine(left, bottom, right, bottom, axis);
        canvas.drawLine(left, top, left, bottom, axis);
        if (voltages == null || voltages.isEmpty()) {
            return;
        }
        // The extremes start at opposite ends of the float range, so the first voltage sets both
        // of them.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Voltage voltage : voltages) {
            min = Math.min(min, voltage.getVOLTAGE());
            max = Math.max(max, voltage.getVOLTAGE());
        }
        // Equal voltages give a zero range. Using 1 instead puts every point on the bottom axis
        // rather than dividing by zero.
        float span = max > min ? max - min : 1;
        canvas.drawText(max + "V", 0, top, axis);
        canvas.drawText(min + "V", 0, bottom, axis);
        float step = voltages.size() > 1 ? (right - left) / (voltages.size() - 1) : 0;
        // Each segment joins sample i-1 to sample i, so a single sample draws no line. For
        // example, with min 12.0 and max 14.0, a 13.0 V sample sits halfway between top and
        // bottom.
        for (int i = 1; i < voltages.size(); i++) {
            canvas.drawLine(left + (i - 1) * step, bottom - (bottom - top) * (voltages.get(i - 1).getVOLTAGE() - min) / span,
                    left + i * step, bottom - (bottom - top) * (voltages.get(i).getVOLTAGE() - min) / span, line);
        }
    }
}
