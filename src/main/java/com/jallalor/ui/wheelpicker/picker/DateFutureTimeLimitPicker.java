/*
 * Builds a bottom dialog with five NumberPickers (year, month, day, hour, minute) over one shared
 * Calendar, selected. The setters only store settings, so they must be called before show. show
 * clamps the selection and builds the views from it. Each wheel change runs readPickers, which
 * reads all five wheels into selected, clamps, and writes the result back, so the wheels never
 * show a time outside the allowed range or in the past. The submit button reads the wheels once
 * more and passes the result to the listener as strings.
 */
package com.jallalor.ui.wheelpicker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jallalor.ui.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A picker of a date and time from now on (mode 3: year, month, day, hour and minute). With the
 * time limited, only times from the start to the end of the range of each day can be picked: a
 * time before it moves to its start, one after it to its end, and a time that is past moves to the
 * next time that can be picked.
 */
public class DateFutureTimeLimitPicker {
    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private final int mode;
    private boolean limitTime;
    /**
     * Until setRange is called, the daily range runs from 0:00 to 23:59, that is, the whole day;
     * the constructor sets the years to this year and the next.
     */
    private int startYear, endYear, startHour, startMinute, endHour = 23, endMinute = 59;
    /**
     * Holds the only copy of the choice; the wheels are rewritten from it after every clamp.
     */
    private final Calendar selected = Calendar.getInstance();
    private int textColorSelected = Color.BLACK, textColorNormal = Color.GRAY, cancelTextColor = Color.GRAY;
    private int contentBackColor = Color.WHITE;
    private boolean topLineVisible = true, topContentBackVisible, lineVisible = true;
    private int textSize = 16;
    private OnYearMonthDayTimePickListener listener;
    /**
     * show fills this array in the order year, month, day, hour, minute; readPickers indexes by
     * that order and needs show to have run.
     */
    private final NumberPicker[] pickers = new NumberPicker[5];

    public DateFutureTimeLimitPicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        startYear = selected.get(Calendar.YEAR);
        endYear = startYear + 1;
    }

    public void setLimitTime(boolean limitTime) {
        this.limitTime = limitTime;
    }

    public void setRange(int startYear, int endYear, int startHour, int startMinute, int endHour, int endMinute) {
        this.startYear = startYear;
        this.endYear = endYear;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        // Month is 1-based here. The day is first set to 1 so that getActualMaximum measures the
        // requested month; setting day 31 of month 2 directly would roll into month 3. The day is
        // then capped: month 2, day 31 in a leap year gives day 29.
        selected.set(year, month - 1, 1, hour, minute, 0);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    public void setTextColor(int selectedColor, int normalColor) {
        textColorSelected = selectedColor;
        textColorNormal = normalColor;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    public void setContentBackColor(int color) {
        contentBackColor = color;
    }

    public void setTopContentBackVisible(boolean visible) {
        topContentBackVisible = visible;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    /** Moves the selection into the times that can be picked. */
    private void clamp() {
        // Three steps run in order: fit the time into the daily range, lift a past time to now or
        // to the next allowed time, then cap the year. The order matters, since the range step can
        // move a time into the past and the past step then corrects it.
        int hour = selected.get(Calendar.HOUR_OF_DAY);
        int minute = selected.get(Calendar.MINUTE);
        if (limitTime) {
            // With a range of 8:00 to 18:00, 7:45 becomes 8:00 and 20:30 becomes 18:00, while
            // 18:00 itself stays.
            if (hour < startHour || hour == startHour && minute < startMinute) {
                setTime(selected, startHour, startMinute);
            } else if (hour > endHour || hour == endHour && minute > endMinute) {
                setTime(selected, endHour, endMinute);
            }
        }
        Calendar now = Calendar.getInstance();
        // Seconds and milliseconds are dropped so that a selection in the current minute, whose
        // seconds are 0, does not count as past.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        if (selected.before(now)) {
            selected.setTime(now.getTime());
            // With a range of 8:00 to 18:00, a past selection at 19:10 moves to 8:00 the next day,
            // at 6:00 it moves to 8:00 today, and at 12:30 it becomes 12:30 today.
            int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            if (limitTime && nowMinutes < startHour * 60 + startMinute) {
                setTime(selected, startHour, startMinute);
            } else if (limitTime && nowMinutes > endHour * 60 + endMinute) {
                selected.add(Calendar.DAY_OF_MONTH, 1);
                setTime(selected, startHour, startMinute);
            }
        }
        // set(year, month, day) leaves the hour and minute alone, so only the date moves to the
        // last day of endYear.
        if (selected.get(Calendar.YEAR) > endYear) {
            selected.set(endYear, Calendar.DECEMBER, 31);
        }
    }

    private static void setTime(Calendar calendar, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private void readPickers() {
        // All five wheels are read even when only one changed, so a change of month or year also
        // rechecks the day.
        setSelectedItem(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue(), pickers[3].getValue(),
                pickers[4].getValue());
        clamp();
        // NumberPicker.setValue does not notify the change listener, so writing the wheels back
        // does not re-enter readPickers.
        pickers[0].setValue(selected.get(Calendar.YEAR));
        pickers[1].setValue(selected.get(Calendar.MONTH) + 1);
        // The day wheel's maximum is updated before its value so that the value fits the month;
        // month 2 of a leap year gives a maximum of 29.
        pickers[2].setMaxValue(selected.getActualMaximum(Calendar.DAY_OF_MONTH));
        pickers[2].setValue(selected.get(Calendar.DAY_OF_MONTH));
        pickers[3].setValue(selected.get(Calendar.HOUR_OF_DAY));
        pickers[4].setValue(selected.get(Calendar.MINUTE));
    }

    private NumberPicker picker(int id, int min, int max, int value, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setId(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setTextColor(textColorSelected);
        // NumberPicker.setTextSize takes pixels, so the sp size is converted with the screen
        // metrics; TextView.setTextSize in button takes sp directly.
        picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                activity.getResources().getDisplayMetrics()));
        if (!lineVisible) {
            picker.setSelectionDividerHeight(0);
        }
        // Any wheel change rereads and reclamps the whole selection.
        picker.setOnValueChangedListener((p, oldValue, newValue) -> readPickers());
        // A width of 0 with weight 1 shares the row equally among the five wheels.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private TextView button(int id, String text, int color, LinearLayout parent) {
        TextView button = new TextView(activity);
        button.setId(id);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(textSize);
        // These padding values are in pixels.
        button.setPadding(40, 30, 40, 30);
        parent.addView(button);
        return button;
    }

    public void show() {
        // The selection is clamped before the wheels are built, so their first values already obey
        // the limits.
        clamp();
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topContentBackVisible ? contentBackColor : Color.WHITE);
        button(R.id.pickerCancel, "取消", cancelTextColor, top).setOnClickListener(v -> dialog.dismiss());
        View space = new View(activity);
        // The weighted spacer pushes the submit button to the right end of the bar.
        top.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        button(R.id.pickerSubmit, "确定", textColorSelected, top).setOnClickListener(v -> {
            // The wheels are read again on submit, so the listener gets a value clamped against
            // the current time even if time has passed since the last wheel change.
            readPickers();
            dialog.dismiss();
            if (listener != null) {
                // The year is sent as plain digits and the other fields are zero-padded: month 3,
                // day 5 at 9:07 gives "03", "05", "09", "07".
                listener.onDateTimePicked(String.valueOf(selected.get(Calendar.YEAR)),
                        two(selected.get(Calendar.MONTH) + 1), two(selected.get(Calendar.DAY_OF_MONTH)),
                        two(selected.get(Calendar.HOUR_OF_DAY)), two(selected.get(Calendar.MINUTE)));
            }
        });
        root.addView(top);
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(textColorNormal);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        LinearLayout content = new LinearLayout(activity);
        root.addView(content);
        pickers[0] = picker(R.id.pickerYear, startYear, endYear, selected.get(Calendar.YEAR), content);
        pickers[1] = picker(R.id.pickerMonth, 1, 12, selected.get(Calendar.MONTH) + 1, content);
        pickers[2] = picker(R.id.pickerDay, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH),
                selected.get(Calendar.DAY_OF_MONTH), content);
        // With the limit on, the hour wheel covers only startHour to endHour; the minute wheel
        // always spans 0 to 59, and clamp corrects minutes that fall outside the range.
        pickers[3] = picker(R.id.pickerHour, limitTime ? startHour : 0, limitTime ? endHour : 23,
                selected.get(Calendar.HOUR_OF_DAY), content);
        pickers[4] = picker(R.id.pickerMinute, 0, 59, selected.get(Calendar.MINUTE), content);
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private static String two(int value) {
        // Locale.CHINA keeps the digits ASCII.
        return String.format(Locale.CHINA, "%02d", value);
    }
}
