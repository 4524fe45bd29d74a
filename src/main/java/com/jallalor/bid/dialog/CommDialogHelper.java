/*
 * Builds and shows AlertDialogs from settings gathered by a Builder. showDialog is a two-button
 * confirm with optional button colours and callbacks. shareOilSetDialog lists oil grades in a
 * spinner, fills in each grade's price, and passes the chosen pair to the right callback. The
 * Builder writes straight into one helper instance, which both show methods then read.
 */
package com.jallalor.bid.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.jallalor.cly.sdk.bean.cly.OilPriceBean;
import com.jallalor.cly.sdk.bean.set.CallBackDataBean;
import com.jallalor.dcar.check.R;

import java.util.ArrayList;
import java.util.List;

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

    /** A button's callback that takes nothing. */
    public interface OnCallBack {
        void onCallBack();
    }

    /**
     * Default button texts, kept unless the Builder replaces them; only showDialog uses them.
     */
    private String leftWords = "取消";
    private String rightWords = "确定";
    /**
     * Colour resource ids; 0 means leave the platform's default colour on that button.
     */
    private int leftWordsColor;
    private int rightWordsColor;
    private String titleWords;
    private String noticeWords;
    /**
     * Raw type, so the listener is called with a CallBackDataBean whatever T it was declared with.
     */
    private OnRightClickWithResultMoreListener rightCallBack;
    private OnCallBack rightAction;
    private OnCallBack leftAction;

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public AlertDialog showDialog(Activity activity) {
        // show() comes before the colour steps because getButton returns the dialog's buttons only
        // once it has been shown.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(titleWords)
                .setMessage(noticeWords)
                .setNegativeButton(leftWords, (DialogInterface d, int which) -> {
                    if (leftAction != null) {
                        leftAction.onCallBack();
                    }
                })
                .setPositiveButton(rightWords, (DialogInterface d, int which) -> {
                    // Both right-hand callbacks may be set; the result listener runs first, then
                    // the plain action.
                    if (rightCallBack != null) {
                        // showDialog has no input, so the listener gets a CallBackDataBean made
                        // with its no-argument constructor.
                        rightCallBack.onRightClickListener(new CallBackDataBean());
                    }
                    if (rightAction != null) {
                        rightAction.onCallBack();
                    }
                })
                .show();
        // Each colour is applied only when it was set, so a call that never set a colour keeps the
        // default look.
        if (leftWordsColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, leftWordsColor));
        }
        if (rightWordsColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, rightWordsColor));
        }
        return dialog;
    }

    /**
     * The custom oil price: a grade of the city's (or today's) and a price, first the city's for
     * that grade. Confirming hands both to the right callback.
     */
    @SuppressWarnings("unchecked")
    public AlertDialog shareOilSetDialog(Activity activity, OilPriceBean today, List<OilPriceBean> cityList) {
        // Grades come from cityList when it is given; otherwise from today alone, and only if it
        // has a grade. With both missing, the spinner is empty.
        List<OilPriceBean> prices = new ArrayList<>();
        if (cityList != null) {
            prices.addAll(cityList);
        } else if (today != null && today.getGrade() != null) {
            prices.add(today);
        }
        // grades is built in the same order as prices, so a spinner position maps to the
        // OilPriceBean at that index.
        List<String> grades = new ArrayList<>();
        for (OilPriceBean price : prices) {
            grades.add(price.getGrade());
        }
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_oil_set, null);
        Spinner grade = view.findViewById(R.id.spOilGrade);
        EditText price = view.findViewById(R.id.etOilPrice);
        grade.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, grades));
        grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Selecting a grade replaces any typed price with that grade's price. The spinner
                // selects its first item when filled, so the first grade's price shows at the
                // start.
                price.setText(prices.get(position).getPrice());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return new AlertDialog.Builder(activity)
                .setTitle("设置油价")
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (DialogInterface d, int which) -> {
                    // With an empty spinner or an empty price field the callback is skipped, but
                    // the dialog still closes.
                    if (rightCallBack != null && grade.getSelectedItem() != null && price.length() > 0) {
                        rightCallBack.onRightClickListener(new CallBackDataBean((String) grade.getSelectedItem(), price.getText().toString()));
                    }
                })
                .show();
    }

    public static class Builder {
        /**
         * Every with-method changes this one helper, and build returns that same object rather
         * than a copy.
         */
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

        /**
         * A lambda can only reach the OnCallBack overload, because this interface has no abstract
         * method. Pass an object of this type to get the CallBackDataBean.
         */
        public Builder withRightCallBack(OnRightClickWithResultMoreListener callBack) {
            helper.rightCallBack = callBack;
            return this;
        }

        public Builder withRightCallBack(OnCallBack callBack) {
            helper.rightAction = callBack;
            return this;
        }

        public Builder withLeftCallBack(OnCallBack callBack) {
            helper.leftAction = callBack;
            return this;
        }

        public CommDialogHelper build() {
            return helper;
        }
    }
}
