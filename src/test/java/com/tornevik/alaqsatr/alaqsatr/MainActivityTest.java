package com.tornevik.alaqsatr.alaqsatr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Waits.backend();
    }

    /** The start: six pages, page 0 current, the drawer menu of the data file. Prints the screen. */
    @Test
    public void launchShowsMainScreen() throws Exception {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView menu = (GridView) activity.findViewById(R.id.grid);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            titles.append(i == 0 ? "" : ", ").append(((NewsFeed) menu.getAdapter().getItem(i)).getTitle());
        }
        System.out.println("pages: " + activity.mViewPager.getAdapter().getCount()
                + ", current page: " + activity.mViewPager.getCurrentItem() + ", menu: " + titles);
        assertEquals(6, activity.mViewPager.getAdapter().getCount());
        assertEquals(0, activity.mViewPager.getCurrentItem());
        assertEquals("Kud\u00fcs, Filistin, Namaz Vakitleri", titles.toString());
        final String id = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        Waits.until(() -> Backend.regIds.contains(id));
    }
}
