// Stand-in for RWidgetHelper's RBaseHelper (com.ruffian.library.widget, not served by any registry):
// only the normal background colour, set as the view's background.
package com.ruffian.library.widget.helper;

import android.view.View;

public class RBaseHelper {
    private final View view;

    public RBaseHelper(View view) {
        this.view = view;
    }

    public RBaseHelper setBackgroundColorNormal(int color) {
        view.setBackgroundColor(color);
        return this;
    }
}
