/*
 * Shows the qibla bearing from the device's last known location and keeps an arrow pointing to it
 * as the device turns. onCreate computes the bearing once with adhan's Qibla, then sets the label
 * and an initial rotation. Accelerometer and magnetometer events arrive between onResume and
 * onPause. Once both kinds have been seen, each event recomputes the heading and rotates the
 * arrow. Without a location fix the tracker reports 0, 0, and the bearing is computed for that
 * point.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Qibla;

import java.util.Locale;

/** The qibla: an arrow to the Kaaba from the device's location, turned by the device's heading. */
public class compass extends AppCompatActivity implements SensorEventListener {
    SensorManager sensorManager;
    ImageView arrow;
    float bearing;
    float[] gravity;
    float[] geomagnetic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        GPSTracker mGPS = new GPSTracker(this);
        bearing = (float) new Qibla(new Coordinates(mGPS.getLatitude(), mGPS.getLongitude())).direction;
        ((TextView) findViewById(R.id.bearing)).setText(String.format(Locale.US, "K\u0131ble: %.0f\u00b0", bearing));
        arrow = (ImageView) findViewById(R.id.arrow);
        arrow.setRotation(bearing);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Stops sensor events while the screen is hidden; onResume registers both sensors again.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are cloned because the system may reuse the event's array. The last
            // reading of each sensor is kept until a new one arrives.
            gravity = event.values.clone();
        } else {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false for unusable readings such as free fall, and in that
        // case the arrow keeps its last angle.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            float heading = (float) Math.toDegrees(orientation[0]);
            // The heading is the azimuth in degrees, from -180 to 180. With a bearing of 150 and
            // the device facing 90, the arrow turns to 60.
            arrow.setRotation(bearing - heading);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
