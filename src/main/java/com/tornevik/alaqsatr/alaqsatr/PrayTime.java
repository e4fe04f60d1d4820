package com.tornevik.alaqsatr.alaqsatr;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * The day's seven times (Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha) of a place; the
 * astronomy is adhan's.
 */
public class PrayTime {
    public int Time24 = 0;      // "13:05"
    public int Time12NS = 2;    // "1:05", no suffix
    private int timeFormat;
    private int calcMethod;
    private int[] offsets = new int[7];

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    /** 4: Umm al-Qura; 7: Fajr at 18 and Isha at 17 degrees. */
    public void setCalcMethod(int calcMethod) {
        this.calcMethod = calcMethod;
    }

    /** Minutes added to each of the seven times. */
    public void tune(int[] offsetTimes) {
        offsets = offsetTimes;
    }

    /** The times of date's day at latitude, longitude, written in the zone tZone hours off UTC. */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double tZone) {
        CalculationParameters params = calcMethod == 4
                ? CalculationMethod.UMM_AL_QURA.getParameters()
                : new CalculationParameters(18.0, 17.0);
        PrayerTimes times = new PrayerTimes(new Coordinates(latitude, longitude), new DateComponents(
                date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)), params);
        // with no adjustment adhan's maghrib is the sunset
        Date[] dates = {times.fajr, times.sunrise, times.dhuhr, times.asr, times.maghrib, times.maghrib, times.isha};
        SimpleDateFormat format = new SimpleDateFormat(timeFormat == Time12NS ? "h:mm" : "HH:mm", Locale.US);
        format.setTimeZone(new SimpleTimeZone((int) Math.round(tZone * 3600000), "prayer"));
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < dates.length; i++) {
            result.add(format.format(new Date(dates[i].getTime() + offsets[i] * 60000L)));
        }
        return result;
    }

    public ArrayList<String> getTimeNames() {
        return new ArrayList<String>(Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"));
    }
}
