// Stand-in for RWidgetHelper's RConstraintLayout (com.ruffian.library.widget, not served by any registry): a plain
// ConstraintLayout; the corner and state styling attributes of the library are not read.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RConstraintLayout extends ConstraintLayout {
    public RConstraintLayout(Context context) {
        super(context);
    }

    public RConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
