/*
 * Wraps the app's default SharedPreferences with typed accessors keyed by place index, turning
 * formats such as "lat_for_%d" into keys such as "lat_for_0". Each getInstance call builds a fresh
 * wrapper over the same preferences, so values written through one are read by all.
 */
package com.tornevik.alaqsatr.alaqsatr.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The prayer alarm settings, kept in the default preferences that the settings screen edits. */
public class AppSettings {
    private final SharedPreferences mPrefs;

    private AppSettings(Context context) {
        // The application context keeps the wrapper from holding on to an Activity.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    /** The key of a format such as "is_alarm_set_for_%d" for a place index. */
    public String getKeyFor(String format, int index) {
        // ("is_fajr_alarm_set_for_%d", 0) gives "is_fajr_alarm_set_for_0".
        return String.format(format, index);
    }

    public void set(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public void setCalcMethodFor(int index, String value) {
        mPrefs.edit().putString(getKeyFor("calc_method_for_%d", index), value).apply();
    }

    public void setAlarmFor(int index, boolean value) {
        set(getKeyFor("alarm_for_%d", index), value);
    }

    public void setLatFor(int index, double value) {
        // Coordinates are stored as strings through Double.toString and parsed back by the
        // getters, keeping full double precision.
        mPrefs.edit().putString(getKeyFor("lat_for_%d", index), Double.toString(value)).apply();
    }

    public void setLngFor(int index, double value) {
        mPrefs.edit().putString(getKeyFor("lng_for_%d", index), Double.toString(value)).apply();
    }

    public double getLatFor(int index) {
        // An unset coordinate parses from the default "0" as 0.0.
        return Double.parseDouble(mPrefs.getString(getKeyFor("lat_for_%d", index), "0"));
    }

    public double getLngFor(int index) {
        return Double.parseDouble(mPrefs.getString(getKeyFor("lng_for_%d", index), "0"));
    }
}
