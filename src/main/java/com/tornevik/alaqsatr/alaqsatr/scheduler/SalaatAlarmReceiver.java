/*
 * Schedules one exact wake-up alarm for the next enabled prayer at place 0. On delivery it posts
 * that prayer's notification and schedules the one after it. setAlarm walks today's and then
 * tomorrow's PrayTime results in order and skips prayers whose per-prayer key is off. It hands the
 * first time later than the given moment to AlarmManager. Every alarm uses the same PendingIntent
 * identity (this receiver, request code 0, extras not part of matching), so setting one replaces
 * the last and cancelAlarm clears it.
 */
package com.tornevik.alaqsatr.alaqsatr.scheduler;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

import com.tornevik.alaqsatr.alaqsatr.PrayTime;
import com.tornevik.alaqsatr.alaqsatr.util.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/** The prayer alarm: one alarm at a time, set at the next enabled prayer of place 0. */
public class SalaatAlarmReceiver extends BroadcastReceiver {
    /**
     * Parallel to TIMES: PRAYERS[i] builds the preference key and TIMES[i] indexes both the
     * computed times and the names, e.g. i = 2 gives the key is_asr_alarm_set_for_0 and list index
     * 3.
     */
    private static final String[] PRAYERS = {"fajr", "dhuhr", "asr", "maghrib", "isha"};
    private static final int[] TIMES = {0, 2, 3, 5, 6};   // their places in PrayTime's list

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean adhan = AppSettings.getInstance(context).getBoolean("use_adhan");
        String channel = adhan ? "adhan" : "prayer";
        // A channel's sound is fixed once the channel exists, and creating it again with the same
        // id does not change it, so use_adhan picks between two channel ids: "adhan" with the
        // default notification sound and "prayer" with none.
        NotificationChannel notificationChannel = new NotificationChannel(channel, "Namaz vakitleri", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setSound(adhan ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null,
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);
        // The fixed id 1 makes each prayer's notification replace the previous one; title and text
        // are the "name" and "time" extras put by setAlarm.
        manager.notify(1, new Notification.Builder(context, channel)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(intent.getStringExtra("name"))
                .setContentText(intent.getStringExtra("time"))
                .setAutoCancel(true)
                .build());
        // The next alarm is searched from the later of now and the scheduled "at" time. If
        // delivery comes early, say at 12:29:59 for a 12:30:00 Dhuhr, searching from now would
        // find Dhuhr again and reschedule it; from 12:30:00 the strict after test skips it and Asr
        // is chosen. A missing "at" reads as 0, which leaves now.
        Calendar delivered = Calendar.getInstance();
        delivered.setTimeInMillis(Math.max(delivered.getTimeInMillis(), intent.getLongExtra("at", 0)));
        setAlarm(context, delivered);
    }

    /**
     * Searches from the current moment.
     */
    public void setAlarm(Context context) {
        setAlarm(context, Calendar.getInstance());
    }

    /** Sets the alarm at the first enabled prayer after now, today or tomorrow. */
    private void setAlarm(Context context, Calendar now) {
        AppSettings settings = AppSettings.getInstance(context);
        PrayTime prayers = new PrayTime();
        // Time24 yields "HH:mm" strings, which the fixed substrings below depend on.
        prayers.setTimeFormat(prayers.Time24);
        prayers.setCalcMethod(7);
        ArrayList<String> names = prayers.getTimeNames();
        // At most two days are tried, so an evening after Isha still finds tomorrow's Fajr; if no
        // prayer is enabled, the method returns without scheduling anything.
        for (int day = 0; day < 2; day++) {
            Calendar date = (Calendar) now.clone();
            date.add(Calendar.DAY_OF_MONTH, day);
            // The offset is taken at each date's own instant, so a daylight-saving change between
            // today and tomorrow is applied; GMT+03:00 gives 10800000 / 3600000.0 = 3.0 hours.
            double zone = TimeZone.getDefault().getOffset(date.getTimeInMillis()) / 3600000.0;
            ArrayList<String> times = prayers.getPrayerTimes(date, settings.getLatFor(0), settings.getLngFor(0), zone);
            for (int i = 0; i < PRAYERS.length; i++) {
                // An unset key reads as false, so prayers never switched on are skipped.
                if (!settings.getBoolean(settings.getKeyFor("is_" + PRAYERS[i] + "_alarm_set_for_%d", 0))) {
                    continue;
                }
                String time = times.get(TIMES[i]);
                Calendar at = (Calendar) date.clone();
                // For "05:10", substring(0, 2) gives hour 5 and substring(3) gives minute 10;
                // seconds and milliseconds are zeroed so the trigger, and the "at" extra, land
                // exactly on the minute.
                at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
                at.set(Calendar.MINUTE, Integer.parseInt(time.substring(3)));
                at.set(Calendar.SECOND, 0);
                at.set(Calendar.MILLISECOND, 0);
                // Strictly after: a prayer at exactly the search moment is passed over, which
                // keeps a delivered alarm from rescheduling itself.
                if (at.after(now)) {
                    Intent intent = new Intent(context, SalaatAlarmReceiver.class)
                            .putExtra("name", names.get(TIMES[i]))
                            .putExtra("time", time)
                            .putExtra("at", at.getTimeInMillis());
                    // RTC_WAKEUP fires at wall-clock time even while the device sleeps; returning
                    // keeps only the first match.
                    alarmManager(context).setExact(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pendingIntent(context, intent));
                    return;
                }
            }
        }
    }

    public void cancelAlarm(Context context) {
        // Only the target class is given; PendingIntent matching ignores extras, so this matches
        // the intent setAlarm scheduled with its extras.
        alarmManager(context).cancel(pendingIntent(context, new Intent(context, SalaatAlarmReceiver.class)));
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pendingIntent(Context context, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent carrying the
        // newest extras, so a new alarm replaces the old one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
