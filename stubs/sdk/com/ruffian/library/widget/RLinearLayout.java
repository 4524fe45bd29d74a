// Stand-in for RWidgetHelper's RLinearLayout (com.ruffian.library.widget, not served by any registry): a plain
// LinearLayout; the corner and state styling attributes of the library are not read.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

public class RLinearLayout extends LinearLayout {
    public RLinearLayout(Context context) {
        super(context);
    }

    public RLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
