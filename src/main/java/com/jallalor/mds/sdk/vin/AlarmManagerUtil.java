package com.jallalor.mds.sdk.vin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Repeating alarms that broadcast their action (with the alarm's id, tips and sound-or-vibrate
 * setting as extras); an action and id name one alarm.
 */
public class AlarmManagerUtil {
    public enum Flag {
        /** Every few minutes. */
        MINUTE,
        /** Every week, on a weekday at a time of day. */
        WEEK
    }

    private static final long MINUTE_MS = 60 * 1000L;
    private static final long WEEK_MS = 7 * 24 * 60 * MINUTE_MS;

    /** An alarm every interval minutes from now on (Flag.MINUTE). */
    public static void setAlarm(Context context, String action, Flag flag, int interval, int id, String tips, int soundOrVibrator) {
        long period = interval * MINUTE_MS;
        set(context, action, id, tips, soundOrVibrator, System.currentTimeMillis() + period, period);
    }

    /** An alarm every week on week (1 Monday … 7 Sunday) at hour:minute (Flag.WEEK). */
    public static void setAlarm(Context context, String action, Flag flag, int hour, int minute, int id, int week, String tips, int soundOrVibrator) {
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_WEEK, week % 7 + 1);
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        while (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.WEEK_OF_YEAR, 1);
        }
        set(context, action, id, tips, soundOrVibrator, next.getTimeInMillis(), WEEK_MS);
    }

    public static void cancelAlarm(Context context, String action, int id) {
        PendingIntent pending = PendingIntent.getBroadcast(context, id, new Intent(action),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pending != null) {
            alarmManager(context).cancel(pending);
            pending.cancel();
        }
    }

    private static void set(Context context, String action, int id, String tips, int soundOrVibrator, long triggerAt, long period) {
        Intent intent = new Intent(action);
        intent.putExtra("id", id);
        intent.putExtra("tips", tips);
        intent.putExtra("soundOrVibrator", soundOrVibrator);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, period, pending);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
