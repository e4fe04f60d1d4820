/*
 * Opens the device's map app with a geo URI centred on the tracker's coordinates and a query for
 * mosques. It then finishes itself, so back returns to the previous screen.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Hands the map app a search for mosques around the device's location. */
public class MapsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GPSTracker mGPS = new GPSTracker(this);
        Uri uri = Uri.parse("geo:" + mGPS.getLatitude() + "," + mGPS.getLongitude() + "?q=" + Uri.encode("cami"));
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        finish();
    }
}
