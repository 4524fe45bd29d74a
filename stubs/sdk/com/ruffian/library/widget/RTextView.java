// Stand-in for RWidgetHelper's RTextView (com.ruffian.library.widget, not served by any registry): a plain
// TextView; the corner and state styling attributes of the library are not read.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

import com.ruffian.library.widget.helper.RBaseHelper;

public class RTextView extends TextView {
    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBaseHelper getHelper() {
        return new RBaseHelper(this);
    }
}
