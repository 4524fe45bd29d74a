/*
 * A Picasso transformation that crops the loaded image to its centred square, draws that square as
 * a circle through a shader, and strokes a ring of the colour resolved at construction. The inputs
 * it creates along the way are recycled, so only the returned bitmap stays alive.
 */
package com.jallalor.bid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: the image cut to a circle with a thin ring of the given colour.
 */
public class CircleTransform implements Transformation {
    private final int borderColor;

    public CircleTransform(Context context, int colorRes) {
        borderColor = ContextCompat.getColor(context, colorRes);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Centre crop: a 200×100 source gives size 100 and starts at x = 50, y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when the crop covers all of it, so the source
        // is recycled only when a new square was made.
        if (square != source) {
            source.recycle();
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        border.setColor(borderColor);
        border.setStyle(Paint.Style.STROKE);
        // The ring scales with the image, size/40, but is never thinner than 1 px: 200 px gives 5
        // px.
        border.setStrokeWidth(Math.max(1f, size / 40f));
        // The radius is inset by half the stroke, so the whole ring stays inside the bitmap.
        canvas.drawCircle(radius, radius, radius - border.getStrokeWidth() / 2, border);
        square.recycle();
        return result;
    }

    @Override
    public String key() {
        // The colour is part of the key, so rings of different colours are cached apart.
        return "circle(" + borderColor + ")";
    }
}
