package com.jallalor.bid.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.core.content.ContextCompat;

import com.jallalor.cly.sdk.bean.set.CallBackDataBean;

/**
 * The common confirm dialog: a title, a notice, a left (cancel) and a right (confirm) button with
 * their colours; the right button hands a CallBackDataBean to its callback.
 */
public class CommDialogHelper {
    /**
     * The confirm callback. Screens override it under one of three names; the dialog calls the first,
     * whose default hands on to the second, and that to the third, so each override runs.
     */
    public interface OnRightClickWithResultMoreListener<T> {
        @SuppressWarnings("unchecked")
        default void onRightClickListener(T data) {
            callbackRightClick((CallBackDataBean) data);
        }

        default void callbackRightClick(CallBackDataBean dataBean) {
            onRightClickWithResult(dataBean);
        }

        default void onRightClickWithResult(CallBackDataBean dataBean) {
        }
    }

    private String leftWords;
    private String rightWords;
    private int leftWordsColor;
    private int rightWordsColor;
    private String titleWords;
    private String noticeWords;
    private OnRightClickWithResultMoreListener rightCallBack;

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public AlertDialog showDialog(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleWords)
                .setMessage(noticeWords)
                .setNegativeButton(leftWords, null)
                .setPositiveButton(rightWords, (DialogInterface d, int which) -> {
                    if (rightCallBack != null) {
                        rightCallBack.onRightClickListener(new CallBackDataBean());
                    }
                })
                .show();
        if (leftWordsColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, leftWordsColor));
        }
        if (rightWordsColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, rightWordsColor));
        }
        return dialog;
    }

    public static class Builder {
        private final CommDialogHelper helper = new CommDialogHelper();

        public Builder withLeftWords(String words) {
            helper.leftWords = words;
            return this;
        }

        public Builder withLeftWordsColor(int colorRes) {
            helper.leftWordsColor = colorRes;
            return this;
        }

        public Builder withRightWords(String words) {
            helper.rightWords = words;
            return this;
        }

        public Builder withRightWordsColor(int colorRes) {
            helper.rightWordsColor = colorRes;
            return this;
        }

        public Builder withTitleWords(String words) {
            helper.titleWords = words;
            return this;
        }

        public Builder withNoticeWords(String words) {
            helper.noticeWords = words;
            return this;
        }

        public Builder withRightCallBack(OnRightClickWithResultMoreListener callBack) {
            helper.rightCallBack = callBack;
            return this;
        }

        public CommDialogHelper build() {
            return helper;
        }
    }
}
