/*
 * Adds nothing to RecyclerView; the separate type lets layouts name the list placed in the sheet.
 */
package com.jallalor.cly.view.scroll.content;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list inside a ScrollLayout sheet.
 */
public class ContentRecyclerView extends RecyclerView {
    public ContentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
