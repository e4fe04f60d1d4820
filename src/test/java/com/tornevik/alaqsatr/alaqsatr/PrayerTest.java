/*
 * Tests of the PrayTime calculation rules and of the prayer card at row 6 of the news list: its
 * place spinner and saved choice, the current-location choice with and without a fix or provider,
 * the qibla compass, and the mosque finder. Expected card values come from times, which runs
 * PrayTime with a method, seven minute offsets, coordinates and a zone, and assertCardShows maps
 * five of its seven results onto the card's text views. location prepares the shadow
 * LocationManager before an activity is started, and the zone rule or explicit TimeZone.setDefault
 * calls decide the offset the card reads. The Kudüs default is expected from method 7 with offsets
 * {1, 0, 1, 1, 0, 1, 1}, and Mekke from method 4 without offsets.
 */
package com.tornevik.alaqsatr.alaqsatr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrayerTest {
    /**
     * Coordinate pairs in degrees, with [0] the latitude and [1] the longitude, as times and
     * location read them.
     */
    static final double[] KUDUS = {31.7760737, 35.2379635};
    static final double[] MEKKE = {21.4231283, 39.8258783};
    static final double[] ISTANBUL = {41.0082, 28.9784};
    /**
     * The card views for the five prayers shown, in the order assertCardShows pairs them with
     * result indexes 0, 2, 3, 5 and 6.
     */
    private static final int[] SLOTS = {R.id.fajer_val, R.id.dohor_val, R.id.aser_val, R.id.magreb_val, R.id.isha_val};
    @Rule
    public TestRule zone = Waits.zone("GMT+03:00");

    @Before
    public void setUp() throws Exception {
        Waits.backend();
    }

    static List<String> times(Calendar date, int method, int[] offsets, double[] place, double zone) {
        PrayTime prayers = new PrayTime();
        // Time12NS gives 12-hour text without a suffix, such as "3:45", which minutes can parse
        // and in which afternoon times read below 12:00.
        prayers.setTimeFormat(prayers.Time12NS);
        prayers.setCalcMethod(method);
        // tune takes seven minute offsets, one for each result in order.
        prayers.tune(offsets);
        // Returns seven strings in the order of getTimeNames, from Fajr at index 0 to Isha at
        // index 6, with sunrise at 1, dhuhr at 2, asr at 3, sunset at 4 and maghrib at 5.
        return prayers.getPrayerTimes(date, place[0], place[1], zone);
    }

    private static int minutes(String time) {
        // Turns "h:mm" into minutes after 0:00; for example "3:45" gives 3 * 60 + 45 = 225.
        // Without am or pm the value is only comparable within one half of the day.
        return Integer.parseInt(time.substring(0, time.indexOf(':'))) * 60 + Integer.parseInt(time.substring(time.indexOf(':') + 1));
    }

    /** A location the LocationManager shadow reports, or none with gps on, or no provider on. */
    static void location(double[] place, boolean providerOn) {
        Application app = RuntimeEnvironment.getApplication();
        // The fine-location permission is always granted, so the cases below differ only by the
        // provider state and the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // GPS follows providerOn and the network provider is switched off, so GPS is the only
        // possible source.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, providerOn);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Clears any fix left by an earlier call, so that place == null really leaves no location.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        if (place != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(place[0]);
            fix.setLongitude(place[1]);
            fix.setTime(System.currentTimeMillis());
            // Delivers the fix through the shadow, which also keeps it as the GPS provider's last
            // known location.
            locations.simulateLocation(fix);
        }
    }

    static View card(MainActivity activity) throws Exception {
        RecyclerView list = NewsTest.newsPage(activity);
        return NewsTest.row(list, 6);
    }

    private static void assertCardShows(View card, List<String> expected) {
        // Result indexes of fajr, dhuhr, asr, maghrib and isha; sunrise (1) and sunset (4) are not
        // shown on the card.
        int[] index = {0, 2, 3, 5, 6};
        for (int i = 0; i < SLOTS.length; i++) {
            assertEquals(expected.get(index[i]), ((TextView) card.findViewById(SLOTS[i])).getText().toString());
        }
    }

    @Test
    public void prayTimeRules() {
        Calendar day = new GregorianCalendar(2026, Calendar.MARCH, 20);
        List<String> plain = times(day, 7, new int[7], KUDUS, 3);
        assertEquals(7, plain.size());
        assertEquals(plain.get(4), plain.get(5));                      // sunset and maghrib, no offsets
        List<String> tuned = times(day, 7, new int[]{1, 0, 1, 1, 0, 1, 1}, KUDUS, 3);
        int[] shift = {1, 0, 1, 1, 0, 1, 1};
        for (int i = 0; i < 7; i++) {
            // Each tuned time is the plain time plus its offset in minutes; for example a fajr of
            // 4:30 tuned by 1 reads 4:31.
            assertEquals(minutes(plain.get(i)) + shift[i], minutes(tuned.get(i)));
        }
        // 12 hours without suffix: Asr in the afternoon reads below 12
        assertTrue(minutes(plain.get(3)) < 12 * 60);
        assertTrue(plain.get(3).matches("\\d{1,2}:\\d\\d"));
        // Umm al-Qura: Isha 90 minutes after Maghrib
        List<String> ummAlQura = times(day, 4, new int[7], MEKKE, 3);
        assertEquals(minutes(ummAlQura.get(5)) + 90, minutes(ummAlQura.get(6)));
        // Method 7 at the same place gives a different Isha, so the 90-minute rule comes from
        // method 4.
        assertNotEquals(times(day, 7, new int[7], MEKKE, 3).get(6), ummAlQura.get(6));
        // the zone only moves the clock: dhuhr at UTC+3 is five hours after dhuhr at UTC-2
        assertEquals(minutes(times(day, 7, new int[7], KUDUS, -2).get(2)) + 5 * 60, minutes(plain.get(2)));
        // The name list begins with Fajr and ends with Isha, matching the result order.
        assertEquals("Fajr", new PrayTime().getTimeNames().get(0));
        assertEquals("Isha", new PrayTime().getTimeNames().get(6));
    }

    @Test
    public void cardShowsTimesOfEachPlaceAndKeepsTheChoice() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View card = card(activity);
        Calendar today = Calendar.getInstance();
        // The default choice is Kudüs with the tuned method 7 at the +3 hour offset the rule sets.
        assertCardShows(card, times(today, 7, new int[]{1, 0, 1, 1, 0, 1, 1}, KUDUS, 3));
        // The Hijri date reads as a day number, a Turkish month name and a year in the 1400s.
        assertTrue(((TextView) card.findViewById(R.id.hdate)).getText().toString()
                .matches("\\d{1,2} (Muharrem|Safer|Rebi\u00fclevvel|Rebi\u00fclahir|Cemaziyelevvel|Cemaziyelahir|Recep|\u015eaban|Ramazan|\u015eevval|Zilkade|Zilhicce) 14\\d\\d"));

        ((Spinner) card.findViewById(R.id.place)).setSelection(1);
        // Idling the looper runs the spinner's selection callback, which recalculates the card.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is Mekke, calculated by method 4 without offsets.
        assertCardShows(card, times(today, 4, new int[7], MEKKE, 3));
        // The choice is stored as the int "country" in the "mySettings" preferences.
        assertEquals(1, activity.getSharedPreferences("mySettings", 0).getInt("country", 0));

        // A new activity reads the stored choice back, so its spinner starts at 1 and its card
        // shows Mekke.
        View again = card(Robolectric.setupActivity(MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((Spinner) again.findViewById(R.id.place)).getSelectedItemPosition());
        assertCardShows(again, times(today, 4, new int[7], MEKKE, 3));
    }

    @Test
    public void westernHalfHourAndPlainZonesGiveTheirOwnTimes() throws Exception {
        // A western whole-hour zone, a half-hour zone at +5.5 hours and UTC; each offset in hours
        // is passed to times to build the expected card.
        String[] zones = {"GMT-05:00", "Asia/Kolkata", "UTC"};
        double[] hours = {-5, 5.5, 0};
        for (int i = 0; i < zones.length; i++) {
            // Overrides the zone the rule set, and the rule's after step restores the zone saved
            // before the test, so these changes do not carry over to other tests.
            TimeZone.setDefault(TimeZone.getTimeZone(zones[i]));
            View card = card(Robolectric.setupActivity(MainActivity.class));
            assertCardShows(card, times(Calendar.getInstance(), 7, new int[]{1, 0, 1, 1, 0, 1, 1}, KUDUS, hours[i]));
        }
    }

    private static Spinner chooseYourLocation(MainActivity activity) throws Exception {
        Spinner place = (Spinner) card(activity).findViewById(R.id.place);
        // Position 3 is the current-location choice.
        place.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        return place;
    }

    @Test
    public void yourLocationUsesTheFix() throws Exception {
        // The location must be set up before the activity starts.
        location(ISTANBUL, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        chooseYourLocation(activity);
        // With a fix, times use the fix's coordinates and method 7 without offsets, unlike the
        // tuned Kudüs default.
        assertCardShows(card(activity), times(Calendar.getInstance(), 7, new int[7], ISTANBUL, 3));
    }

    @Test
    public void yourLocationWithoutFixFallsBackToKudus() throws Exception {
        location(null, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With GPS on but no fix, the spinner returns to position 0, a toast is shown, a
        // permission request is started and the card falls back to the Kudüs default.
        assertEquals(0, chooseYourLocation(activity).getSelectedItemPosition());
        assertEquals("Yetkiniz yoktur", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertCardShows(card(activity), times(Calendar.getInstance(), 7, new int[]{1, 0, 1, 1, 0, 1, 1}, KUDUS, 3));
    }

    @Test
    public void yourLocationWithNoProviderAsksForTheSettings() throws Exception {
        // With GPS off, a dialog opens and its positive button must lead to the location source
        // settings.
        location(null, false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(0, chooseYourLocation(activity).getSelectedItemPosition());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click handler run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void compassShowsTheQiblaAndTurnsWithTheHeading() throws Exception {
        location(ISTANBUL, true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer and magnetometer are added to the shadow SensorManager before the
        // compass activity is built.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        card(activity).findViewById(R.id.compasss).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(compass.class.getName(), started.getComponent().getClassName());

        compass qibla = Robolectric.buildActivity(compass.class, started).setup().get();
        // From Istanbul the qibla bearing is expected near 151.6 degrees; the text shows it
        // rounded to 152 and the arrow starts at that rotation, with half a degree of tolerance.
        assertEquals("K\u0131ble: 152\u00b0", ((TextView) qibla.findViewById(R.id.bearing)).getText().toString());
        View arrow = qibla.findViewById(R.id.arrow);
        float bearing = arrow.getRotation();
        assertEquals(151.6, bearing, 0.5);

        // Gravity along z alone means the device lies flat; a field of (20, 0, -40) puts north
        // toward the device's right side, so its top faces west and the arrow turns to the bearing
        // plus 90.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{20, 0, -40}).build());
        assertEquals(bearing + 90, arrow.getRotation(), 0.5);     // facing west
        // A field of (0, 20, -40) puts north toward the top of the device, so the heading is 0 and
        // the arrow goes back to the bearing.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{0, 20, -40}).build());
        assertEquals(bearing, arrow.getRotation(), 0.5);          // facing north
    }

    @Test
    public void mosqueFinderHandsTheMapAGeoSearch() throws Exception {
        location(null, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View card = card(activity);
        card.findViewById(R.id.near).performClick();
        // Without a fix, the button starts only a permission request and shows the toast; the null
        // check proves no map screen was queued.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Yetkiniz yoktur", ShadowToast.getTextOfLatestToast());

        // Once a fix exists, the same button on the same card starts MapsActivity.
        location(ISTANBUL, true);
        card.findViewById(R.id.near).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), started.getComponent().getClassName());
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, started).setup().get();
        Intent geo = shadowOf(maps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // MapsActivity turns the fix's latitude and longitude into a geo URI with a place query,
        // and then finishes itself.
        assertEquals("geo:41.0082,28.9784?q=cami", geo.getDataString());
        assertTrue(maps.isFinishing());
    }
}
