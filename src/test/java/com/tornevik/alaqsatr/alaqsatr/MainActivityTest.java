/*
 * Robolectric tests that drive MainActivity through its launch state, the bottom icons, the ad
 * views, the drawer menu and search, sharing, the about screen, and the start page chosen by an
 * intent extra or an activity result. Each test first starts the backend through Waits.backend,
 * builds a fresh activity, and then checks the intents queued on the activity shadow, the state of
 * its views, or the ids the backend recorded. The drawer helpers advance the main looper and the
 * DrawerLayout scroller by hand, so an open or a close has settled before its state is read.
 * imageApp and sharedImage are static and package-visible, so they can register an image-sharing
 * app and read back the content URI the chooser offers.
 */
package com.tornevik.alaqsatr.alaqsatr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.onesignal.OneSignal;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // The assertions here depend on backend replies, such as the registered ids and the drawer
        // menu titles, so the backend is started before each test.
        Waits.backend();
    }

    /** The start: six pages, page 0 current, the drawer menu of the data file. Prints the screen. */
    @Test
    public void launchShowsMainScreen() throws Exception {
        // setupActivity takes the activity through create, start and resume, so the views and the
        // pager are in place when the assertions run.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        GridView menu = (GridView) activity.findViewById(R.id.grid);
        StringBuilder titles = new StringBuilder();
        // Joins the titles of the grid items, each cast to NewsFeed, with ", " between them; the
        // first item gets no separator, so three items give "a, b, c".
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            titles.append(i == 0 ? "" : ", ").append(((NewsFeed) menu.getAdapter().getItem(i)).getTitle());
        }
        System.out.println("pages: " + activity.mViewPager.getAdapter().getCount()
                + ", current page: " + activity.mViewPager.getCurrentItem() + ", menu: " + titles);
        // Six pager pages, one for each of the six bottom icons tested below.
        assertEquals(6, activity.mViewPager.getAdapter().getCount());
        assertEquals(0, activity.mViewPager.getCurrentItem());
        assertEquals("Kud\u00fcs, Filistin, Namaz Vakitleri", titles.toString());
        // The icon of the current page is fully opaque (255) and the others are half-faded (128).
        assertEquals(255, activity.icon1.getImageAlpha());
        assertEquals(128, activity.icon2.getImageAlpha());
    }

    @Test
    public void subscribedDeviceIdIsPostedToBackend() throws Exception {
        Robolectric.setupActivity(MainActivity.class);
        // Reads the id OneSignal gave this device, then polls until the backend has recorded it;
        // Waits.until fails after its ten-second deadline.
        final String id = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        Waits.until(() -> Backend.regIds.contains(id));
    }

    @Test
    public void bottomIconsTurnPagesAndHighlightTheirIcon() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] icons = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6};
        int[] art = {R.mipmap.icon01, R.mipmap.icon02, R.mipmap.icon03, R.mipmap.icon04, R.mipmap.icon05, R.mipmap.icon06};
        // Walks from the last icon back to the first, so the first click moves away from page 0
        // and page 0 is reached only at the end, not left as the start state.
        for (int page = 5; page >= 0; page--) {
            activity.findViewById(icons[page]).performClick();
            Waits.run(0);
            assertEquals(page, activity.mViewPager.getCurrentItem());
            for (int i = 0; i < 6; i++) {
                ImageView icon = (ImageView) activity.findViewById(icons[i]);
                // Only the clicked icon may be at 255; every other icon must have dropped back to
                // 128.
                assertEquals(i == page ? 255 : 128, icon.getImageAlpha());
            }
            // Checks that the drawable still comes from the matching mipmap, so a click keeps the
            // icon's own art.
            assertEquals(art[page], shadowOf(((ImageView) activity.findViewById(icons[page])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void adsFollowTheDataFile() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WebView ads1 = (WebView) activity.findViewById(R.id.ads1);
        // The first ad view loads the backend ad page with id 1 and a random suffix, so the URL is
        // matched by its prefix and not by equality.
        assertTrue(shadowOf(ads1).getLastLoadedUrl().startsWith("http://backend.example/mobile_tr/ads.php?id=1&rand="));
        View frame = activity.findViewById(R.id.ads_frame);
        // The shadow WebView never finishes a load by itself, so onPageFinished is called on its
        // client by hand to run the code that shows the frame.
        shadowOf(ads1).getWebViewClient().onPageFinished(ads1, shadowOf(ads1).getLastLoadedUrl());
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The second ad slot is expected to stay gone and never load a URL.
        assertEquals(View.GONE, activity.findViewById(R.id.fads22).getVisibility());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.fads22)).getLastLoadedUrl());

        // Makes the frame visible first, so the check below cannot pass just because the frame was
        // already gone.
        activity.findViewById(R.id.ads_frame).setVisibility(View.VISIBLE);
        activity.closeAds(null);
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void drawerMenuOpensItsCategory() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // openDrawer opens the drawer and returns true only if it settled open.
        assertTrue(openDrawer(activity));

        GridView menu = (GridView) activity.findViewById(R.id.grid);
        // Child 1 is the second menu entry, which the launch test shows is the category titled
        // Filistin; its click must start CatActivity with id 12.
        menu.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getIntExtra("id", 0));
        assertEquals("Filistin", started.getStringExtra("cattitle"));
    }

    @Test
    public void searchNeedsThreeLettersAndClosesTheDrawer() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(openDrawer(activity));
        SearchView search = (SearchView) activity.findViewById(R.id.search);
        // A two-letter query is submitted but must start nothing: getNextStartedActivity returns
        // null when no intent was queued.
        search.setQuery("Ak", true);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Four letters pass the limit, and the query travels as the "word" extra.
        search.setQuery("Aksa", true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Aksa", started.getStringExtra("word"));
        // After the search the drawer must be closed once the helper has let it settle.
        assertFalse(drawerSettled(activity));
    }

    private static boolean openDrawer(MainActivity activity) {
        activity.Open(null);
        return drawerSettled(activity);
    }

    /** The drawer's slide moves on at each drawing, which Robolectric does not do by itself. */
    private static boolean drawerSettled(MainActivity activity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Two rounds, each running half a second of looper time and then one step of the drawer
        // scroller, let the slide finish.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            drawer.computeScroll();
        }
        // right_side is the drawer panel whose open state is checked.
        return drawer.isDrawerOpen(activity.findViewById(R.id.right_side));
    }

    @Test
    public void shareOpensChooserWithAppLink() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The image app is registered before Share, so that the chooser's first initial intent is
        // addressed to it.
        imageApp();
        activity.Share(null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the text is fixed: a space and then the app link.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://backend.example/ShareTr"));
        assertEquals(SHARED_IMAGE, sharedImage(chooser));
    }

    /**
     * The FileProvider authority, the images path and the file name the share is expected to
     * produce.
     */
    static final String SHARED_IMAGE = "content://com.tornevik.alaqsatr.alaqsatr.fileprovider/images/my_image.png";

    /**
     * An installed app that takes shared images, under the package name the share code looks for.
     * The file provider keeps the files folder of the first test that used it; each test has its own.
     */
    static void imageApp() throws Exception {
        // Reflection reaches the private static cache map, and emptying it forces the roots to be
        // built again on next use.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.instagram.android";
        app.activityInfo.name = "com.instagram.android.Share";
        app.nonLocalizedLabel = "Image app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), app);
    }

    /** The image the chooser offers that app, which may read it only with the read grant. */
    static String sharedImage(Intent chooser) {
        // Reads the first initial intent, so the call fails with an index error if the chooser
        // offers none.
        Intent offered = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertTrue((offered.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return offered.getParcelableExtra(Intent.EXTRA_STREAM).toString();
    }

    @Test
    public void aboutUsOpensThePagesScreen() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.About_US(null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(pages.class.getName(), started.getComponent().getClassName());

        // Builds the pages screen from the exact intent MainActivity started, so that intent's
        // extras decide the title and the text that are checked.
        pages page = Robolectric.buildActivity(pages.class, started).setup().get();
        assertEquals("Hakk\u0131m\u0131zda", ((TextView) page.findViewById(R.id.catname)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.textView)).getText().toString().startsWith("Mescid-i Aksa ve Kud\u00fcs"));
    }

    @Test
    public void extraPageAndReturnFromRequestZeroShowPageFour() throws Exception {
        // EXTRA_PAGE is sent as the string "1" and must open page 4, while an unrelated extra
        // leaves page 0.
        Intent intent = new Intent().putExtra("EXTRA_PAGE", "1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(4, activity.mViewPager.getCurrentItem());
        MainActivity other = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", 5)).setup().get();
        assertEquals(0, other.mViewPager.getCurrentItem());

        MainActivity plain = Robolectric.setupActivity(MainActivity.class);
        // Request code 0 with result code 0 and no data matches the return of the news list's game
        // row, which NewsTest shows starting MainActivity for result with request code 0, and it
        // must also land on page 4.
        plain.onActivityResult(0, 0, null);
        assertEquals(4, plain.mViewPager.getCurrentItem());
    }
}
