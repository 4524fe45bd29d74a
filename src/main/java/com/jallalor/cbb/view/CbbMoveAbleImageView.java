/*
 * An AppCompatImageView that adds only the two-argument constructor used when it is inflated from
 * layout XML.
 */
package com.jallalor.cbb.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The box's connection icon.
 */
public class CbbMoveAbleImageView extends AppCompatImageView {
    public CbbMoveAbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
