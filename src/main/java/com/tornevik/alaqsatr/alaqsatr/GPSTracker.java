/*
 * Reads a last known location once at construction and caches its latitude and longitude for the
 * getters. getLocation prefers the network provider's fix and falls back to GPS only when that fix
 * is null. It never requests fresh updates, so the result can be old or absent. When no fix is
 * found the coordinates keep their previous values, which are 0.0 on a new tracker.
 * showSettingsAlert lets the caller send the user to the system location settings.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

/** The device's last known location, from the network or GPS provider. */
public class GPSTracker {
    private final Context mContext;
    /**
     * True when at least one of the two providers is enabled, even if neither returned a fix.
     */
    public boolean canGetLocation = false;
    Location location;
    double latitude;
    double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    public Location getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = isGPSEnabled || isNetworkEnabled;
        try {
            if (isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (isGPSEnabled && location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            Log.i("GPSTracker", e.toString());
        }
        // The coordinates change only when a fix exists, so a caller can get 0.0, 0.0 back without
        // any error.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Asks to turn location on and opens the location settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("Konum ayarları")
                .setMessage("Konum kapalı. Ayarlara gitmek ister misiniz?")
                .setPositiveButton("Ayarlar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("İptal", null)
                .show();
    }
}
