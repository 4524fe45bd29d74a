/*
 * Shows two spinner DatePickers, start above end, in a scrolling AlertDialog. Each picker opens on
 * its own text as parsed by DateLastPicker.day and cannot go past today. On OK, both days are read
 * back and formatted with DateLastPicker.FORMAT. They are also given as the epoch milliseconds of
 * their local midnight.
 */
package com.jallalor.ui.wheelpicker.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jallalor.ui.R;

import java.util.Calendar;

/**
 * A picker of a range of days up to today: a start and an end day, given back as "yyyy-MM-dd" and
 * as the times (ms) their days begin.
 */
public class DateLastPicker2 {
    public interface OnDatePickerBack {
        void datePickerSure(String startDate, String endDate, long timeStart, long timeEnd);
    }

    private final Activity activity;
    private final String startDate;
    private final String endDate;
    private final OnDatePickerBack back;

    public DateLastPicker2(Activity activity, String startDate, String endDate, OnDatePickerBack back) {
        this.activity = activity;
        this.startDate = startDate;
        this.endDate = endDate;
        this.back = back;
    }

    private DatePicker picker(int id, String date, LinearLayout parent) {
        // Text that does not parse opens the picker on today.
        Calendar day = DateLastPicker.day(date);
        DatePicker picker = new DatePicker(activity);
        picker.setId(id);
        picker.setCalendarViewShown(false);
        // Each picker is capped at today on its own, and start and end go back exactly as picked.
        picker.setMaxDate(System.currentTimeMillis());
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        parent.addView(picker);
        return picker;
    }

    private static Calendar day(DatePicker picker) {
        Calendar day = Calendar.getInstance();
        // clear() zeroes every field, so the millis are the local midnight of the picked day;
        // without it the current time of day would leak into timeStart and timeEnd. Picking the
        // same day in both pickers gives equal values.
        day.clear();
        day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return day;
    }

    public void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        DatePicker start = picker(R.id.pickerStartDate, startDate, content);
        DatePicker end = picker(R.id.pickerEndDate, endDate, content);
        // The two calendars are taller than a small screen: they scroll.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        new AlertDialog.Builder(activity)
                .setView(scroll)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Both days are read when OK is pressed, not when the spinners change.
                    Calendar from = day(start);
                    Calendar to = day(end);
                    back.datePickerSure(DateLastPicker.FORMAT.format(from.getTime()), DateLastPicker.FORMAT.format(to.getTime()),
                            from.getTimeInMillis(), to.getTimeInMillis());
                })
                .show();
    }
}
