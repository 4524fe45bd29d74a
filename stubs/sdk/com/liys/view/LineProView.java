// Stand-in for LineProView (com.liys.view, the LView progress library, not served by any registry): a
// horizontal bar filled to progress / max.
package com.liys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineProView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double maxProgress;
    private double progress;

    public LineProView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public double getMaxProgress() {
        return maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (maxProgress > 0) {
            paint.setColor(Color.rgb(0xF9, 0x78, 0x05));
            canvas.drawRect(0, 0, (float) (getWidth() * Math.min(progress / maxProgress, 1)), getHeight(), paint);
        }
    }
}
