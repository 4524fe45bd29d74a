/*
 * Builds a full-width white popup in code, with a grey message above one button. A tap on the
 * button goes to onButton, and each subclass decides what happens then, including whether to
 * dismiss.
 */
package com.jallalor.cbb.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A bar at the bottom of the screen: a line of text and one button (android.R.id.button1).
 */
abstract class CbbPopWindow extends PopupWindow {
    CbbPopWindow(Context context, String text, String button) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(32, 32, 32, 32);
        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.DKGRAY);
        Button action = new Button(context);
        // The fixed id lets the button be found with findViewById on the content view.
        action.setId(android.R.id.button1);
        action.setText(button);
        action.setOnClickListener(v -> onButton());
        content.addView(message);
        content.addView(action);
        setContentView(content);
        // The width is the full screen and the height wraps the text and the button.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    abstract void onButton();
}
