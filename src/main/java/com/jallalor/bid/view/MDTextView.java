/*
 * A plain AppCompatTextView with setMText as another way to set its text.
 */
package com.jallalor.bid.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tag's text view.
 */
public class MDTextView extends AppCompatTextView {
    public MDTextView(Context context) {
        super(context);
    }

    public MDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as setText, with no extra formatting.
     */
    public void setMText(String text) {
        setText(text);
    }
}
