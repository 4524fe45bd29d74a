/*
 * Builds a two-button question dialog with a fluent Builder. Each setter stores one value and
 * returns the builder, and create makes the AlertDialog from whatever has been set. The message
 * joins the two lines with a newline and leaves out any line that was not set. Nothing appears on
 * screen until the caller calls show on the result.
 */
package com.jallalor.cly4g.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with two answers: a title, one or two lines of message, a cancel and a sure button.
 */
public class QuestionsDialog extends AlertDialog {
    /**
     * The constructor is private, so dialogs are made only through Builder.create.
     */
    private QuestionsDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String messageOne;
        private String messageTwo;
        private String cancelText;
        private String sureText;
        private DialogInterface.OnClickListener cancelListener;
        private DialogInterface.OnClickListener sureListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessageOne(String message) {
            this.messageOne = message;
            return this;
        }

        public Builder setMessageTwo(String message) {
            this.messageTwo = message;
            return this;
        }

        public Builder setCancelButton(String text, DialogInterface.OnClickListener listener) {
            this.cancelText = text;
            this.cancelListener = listener;
            return this;
        }

        public Builder setSureButton(String text, DialogInterface.OnClickListener listener) {
            this.sureText = text;
            this.sureListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values, so one builder can be
         * used more than once.
         */
        public QuestionsDialog create() {
            QuestionsDialog dialog = new QuestionsDialog(context);
            dialog.setTitle(title);
            StringBuilder message = new StringBuilder();
            // Null lines are skipped, and a newline goes only between two lines that are present.
            // With only messageTwo set the message is just that line; with neither set it is
            // empty.
            for (String line : new String[]{messageOne, messageTwo}) {
                if (line != null) {
                    message.append(message.length() == 0 ? "" : "\n").append(line);
                }
            }
            dialog.setMessage(message);
            dialog.setButton(BUTTON_NEGATIVE, cancelText, cancelListener);
            dialog.setButton(BUTTON_POSITIVE, sureText, sureListener);
            return dialog;
        }
    }
}
