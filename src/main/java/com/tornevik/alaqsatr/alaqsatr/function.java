package com.tornevik.alaqsatr.alaqsatr;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

/** Shared helpers of the screens: the app's data file and the players' times. */
public class function {

    /** The app's data file (assets/data.json) as text, or "" when it cannot be read. */
    public String readFromFile(Context context) {
        try {
            InputStream in = context.getAssets().open("data.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.i("Error:", e.toString());
            return "";
        }
    }

    /** Milliseconds as "mm:ss". */
    public String formateMilliSeccond(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Length of the audio at url in milliseconds, 0 when it cannot be read. */
    public long getDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Log.i("Error:", e.toString());
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
