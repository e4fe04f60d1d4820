/*
 * Robolectric tests for the prayer alarm: switching it on from the main screen's prayer card, its
 * delivery, switching it off, and the use_adhan checkbox choosing the notification channel.
 * Expected trigger times come from nextPrayer, which repeats SalaatAlarmReceiver's search with all
 * five prayers counted. Alarms are read and fired through the ShadowAlarmManager and notifications
 * read through the notification manager's shadow.
 */
package com.tornevik.alaqsatr.alaqsatr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.ListView;

import com.tornevik.alaqsatr.alaqsatr.scheduler.SalaatAlarmReceiver;
import com.tornevik.alaqsatr.alaqsatr.util.AppSettings;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * nextPrayer passes a fixed offset of 3 hours, which equals the receiver's computed offset
     * only while the default zone is GMT+03:00, the zone named here.
     */
    @Rule
    public TestRule zone = Waits.zone("GMT+03:00");

    @Before
    public void setUp() throws Exception {
        Waits.backend();
        PrayerTest.location(PrayerTest.ISTANBUL, true);
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The first of Fajr, Dhuhr, Asr, Maghrib and Isha at Istanbul (Fajr 18, Isha 17 degrees) after a time. */
    private static long nextPrayer(long after) {
        // The same indexes as the receiver's TIMES: Fajr, Dhuhr, Asr, Maghrib and Isha in
        // PrayTime's list.
        int[] five = {0, 2, 3, 5, 6};
        for (int day = 0; day < 2; day++) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(after);
            date.add(Calendar.DAY_OF_MONTH, day);
            PrayTime prayers = new PrayTime();
            prayers.setCalcMethod(7);
            List<String> times = prayers.getPrayerTimes(date, PrayerTest.ISTANBUL[0], PrayerTest.ISTANBUL[1], 3);
            for (int i : five) {
                Calendar at = (Calendar) date.clone();
                at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times.get(i).substring(0, 2)));
                at.set(Calendar.MINUTE, Integer.parseInt(times.get(i).substring(3)));
                at.set(Calendar.SECOND, 0);
                at.set(Calendar.MILLISECOND, 0);
                // Strictly later, like the receiver's after test, so passing the trigger time of a
                // fired alarm yields the prayer after it.
                if (at.getTimeInMillis() > after) {
                    return at.getTimeInMillis();
                }
            }
        }
        throw new AssertionError("no prayer within two days");
    }

    @Test
    public void onSetsTheNextPrayerAlarmAndDeliveryNotifiesAndSetsTheFollowing() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View card = PrayerTest.card(activity);
        // Read just before the tap, so the receiver's own search starts from a moment no earlier
        // than this.
        long now = System.currentTimeMillis();
        card.findViewById(R.id.imageView25).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.imageView26).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.imageView25).getVisibility());
        assertTrue(activity.getSharedPreferences("mySettings", 0).getBoolean("notify", false));
        AppSettings settings = AppSettings.getInstance(activity);
        assertTrue(settings.getBoolean("is_isha_alarm_set_for_0"));
        assertEquals(PrayerTest.ISTANBUL[0], settings.getLatFor(0), 1e-9);

        // Exactly one alarm, because the receiver schedules only the first match and its shared
        // PendingIntent identity replaces any earlier one.
        assertEquals(1, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(nextPrayer(now), alarm.triggerAtTime);

        // fireAlarm delivers now, before the trigger time, so the receiver searches from its "at"
        // extra rather than the clock; that is why the follow-up alarm must equal nextPrayer of
        // the fired trigger time.
        alarms().fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        String name = posted.get(0).extras.getString(Notification.EXTRA_TITLE);
        assertTrue(name, name.matches("Fajr|Dhuhr|Asr|Maghrib|Isha"));
        assertTrue(posted.get(0).extras.getString(Notification.EXTRA_TEXT).matches("\\d\\d:\\d\\d"));
        // The "adhan" channel with a sound shows that use_adhan reads true at this point.
        assertEquals("adhan", posted.get(0).getChannelId());
        assertNotNull(notifications().getNotificationChannel("adhan").getSound());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(nextPrayer(alarm.triggerAtTime), alarms().peekNextScheduledAlarm().triggerAtTime);

        // A fresh activity reads the persisted state, so the on icon stays shown.
        View again = PrayerTest.card(Robolectric.setupActivity(MainActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.imageView26).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.imageView25).getVisibility());
    }

    @Test
    public void offCancelsTheAlarm() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View card = PrayerTest.card(activity);
        card.findViewById(R.id.imageView25).performClick();
        // Switching off right after switching on must leave no alarm and bring back the off icon.
        card.findViewById(R.id.imageView26).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(activity.getSharedPreferences("mySettings", 0).getBoolean("notify", true));
        assertFalse(AppSettings.getInstance(activity).getBoolean("is_alarm_set_for_0"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.imageView25).getVisibility());
    }

    @Test
    public void settingsCheckboxDecidesTheAdhanSound() throws Exception {
        UserPreferenceActivity screen = Robolectric.setupActivity(UserPreferenceActivity.class);
        ListView list = screen.getListView();
        shadowOf(Looper.getMainLooper()).idle();
        // The first preference row is the use_adhan checkbox; each click toggles it and writes to
        // the default preferences that AppSettings reads.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(((CheckBoxPreference) screen.findPreference("use_adhan")).isChecked());
        assertTrue(AppSettings.getInstance(screen).getBoolean("use_adhan"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(AppSettings.getInstance(screen).getBoolean("use_adhan"));

        // An enabled prayer gives the receiver's follow-up search something to schedule after it
        // notifies.
        AppSettings.getInstance(screen).set("is_fajr_alarm_set_for_0", true);
        // No "at" extra, so getLongExtra returns 0 and the receiver searches from the current
        // time; with use_adhan off it posts on the silent "prayer" channel.
        new SalaatAlarmReceiver().onReceive(app(), new Intent().putExtra("name", "Fajr").putExtra("time", "05:10"));
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("prayer", posted.getChannelId());
        assertNull(notifications().getNotificationChannel("prayer").getSound());
        assertEquals("05:10", posted.extras.getString(Notification.EXTRA_TEXT));
    }
}
