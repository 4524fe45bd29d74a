// Stand-in for RWidgetHelper's RRelativeLayout (com.ruffian.library.widget, not served by any registry): a plain
// RelativeLayout; the corner and state styling attributes of the library are not read.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

public class RRelativeLayout extends RelativeLayout {
    public RRelativeLayout(Context context) {
        super(context);
    }

    public RRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
