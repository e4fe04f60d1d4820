package com.tornevik.alaqsatr.alaqsatr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import standin.Backend;

/** Starts the backend stand-in and waits for the app's replies, which come on the main looper. */
final class Waits {
    static void backend() throws Exception {
        Backend.start();
    }

    static void until(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while of real time, for the players' timers. */
    static void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The view of the main screen's page of the given fragment type. */
    static View page(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The default time zone set to id for a test (the prayer card reads its offset), then restored. */
    static TestRule zone(final String id) {
        return new ExternalResource() {
            private TimeZone saved;

            @Override
            protected void before() {
                saved = TimeZone.getDefault();
                TimeZone.setDefault(TimeZone.getTimeZone(id));
            }

            @Override
            protected void after() {
                TimeZone.setDefault(saved);
            }
        };
    }
}
