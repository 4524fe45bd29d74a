/*
 * Opens Android's DatePickerDialog on the day parsed from the given text, capped at today. The
 * picked day is passed back formatted with FORMAT.
 */
package com.jallalor.ui.wheelpicker.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A picker of a day up to today ("yyyy-MM-dd"), opening on the given day.
 */
public class DateLastPicker {
    public interface OnDatePickerBack {
        void datePickerSure(String date);
    }

    /**
     * Shared with DateLastPicker2, which formats its results through it.
     */
    static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private final Activity activity;
    private final OnDatePickerBack back;
    private final Calendar selected;

    public DateLastPicker(Activity activity, String date, OnDatePickerBack back) {
        this.activity = activity;
        this.back = back;
        selected = day(date);
    }

    /** The day a "yyyy-MM-dd" text names, or today when it names none. */
    static Calendar day(String date) {
        // A parsed day comes back at 00:00, and text that fails to parse lands in the catch, which
        // also sets the time to 00:00:00.000.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(FORMAT.parse(date));
        } catch (ParseException | NullPointerException e) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // The dialog's month is 0-based like Calendar's, so it passes straight through; the
            // time of day left from getInstance does not appear in the formatted result.
            picked.set(year, month, dayOfMonth);
            back.datePickerSure(FORMAT.format(picked.getTime()));
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        // Days after today cannot be chosen.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
