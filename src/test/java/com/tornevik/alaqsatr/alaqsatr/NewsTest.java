/*
 * Robolectric tests of the news list page on the main screen and of the category and word-search
 * lists in CatActivity, all filled from backend replies. loaded waits for a RecyclerView to get an
 * adapter, row scrolls a position into view and returns its view, and newsPage finds the list of
 * the news fragment; PrayerTest reuses newsPage and row. The tests click rows and their inner
 * views, then read the intents queued on the activity shadow, including one started for result and
 * the toast shown with it. The zone rule fixes the default time zone at GMT+03:00 for every test.
 */
package com.tornevik.alaqsatr.alaqsatr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * The list holds the prayer card at row 6, which reads the offset of the default zone, so the
     * zone is fixed for every test.
     */
    @Rule
    public TestRule zone = Waits.zone("GMT+03:00");

    @Before
    public void setUp() throws Exception {
        Waits.backend();
    }

    static RecyclerView loaded(final RecyclerView list) throws Exception {
        // Polls until an adapter is set, idling the main looper between checks so that replies
        // posted there are handled; it fails after ten seconds.
        Waits.until(() -> list.getAdapter() != null);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // RecyclerView lays out only the rows in view, and findViewByPosition returns null for any
        // other row, so the list is scrolled and the looper idled first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    static RecyclerView newsPage(MainActivity activity) throws Exception {
        // Waits.page returns the root view of the news fragment, which is expected to be the
        // RecyclerView itself.
        return loaded((RecyclerView) Waits.page(activity, news.class));
    }

    @Test
    public void newsPageListsTheBackendNews() throws Exception {
        RecyclerView list = newsPage(Robolectric.setupActivity(MainActivity.class));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Aksa'da cuma namaz\u0131", ((TextView) row(list, 0).findViewById(R.id.textView)).getText().toString());
        assertEquals("Zeytin hasad\u0131", ((TextView) row(list, 11).findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void rowOpensArticleWithItsExtrasOrItsUrl() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = newsPage(activity);
        // Row 0 is a plain article: a click on its rx view starts news_details and passes the
        // article's fields as extras.
        row(list, 0).findViewById(R.id.rx).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(news_details.class.getName(), started.getComponent().getClassName());
        assertEquals(101, started.getIntExtra("id", 0));
        assertEquals("Aksa'da cuma namaz\u0131", started.getStringExtra("title"));
        assertEquals("12.12.2026", started.getStringExtra("dates"));
        assertEquals("http://backend.example/mobile_tr/images/news.png", started.getStringExtra("img"));
        assertTrue(started.getStringExtra("html").contains("cuma namaz"));
        assertEquals("Haber Merkezi", started.getStringExtra("writer"));

        // Row 3 carries an outside link instead, so a click on its title opens that link with
        // ACTION_VIEW and does not start news_details.
        row(list, 3).findViewById(R.id.textView).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://news-portal.example/mobile_tr/press.html", started.getDataString());
    }

    @Test
    public void specialRowsOfTheFirstList() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = newsPage(activity);

        // Row 1 is a game banner; its click starts MainActivity for result with request code 0 and
        // EXTRA_PAGE "1", which MainActivityTest shows lands on page 4, and shows a toast.
        NetworkImageView game = (NetworkImageView) row(list, 1).findViewById(R.id.gameads);
        assertEquals("http://backend.example/mobile_tr/images/game.png", game.getImageURL());
        game.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("1", forResult.intent.getStringExtra("EXTRA_PAGE"));
        assertEquals(0, forResult.requestCode);
        assertEquals("Please wait", ShadowToast.getTextOfLatestToast());

        // Rows 4 and 5 both hold an ad web view: row 4 loads ad id 3 with a random suffix, while
        // the one in row 5 stays gone and loads nothing.
        WebView shown = (WebView) row(list, 4).findViewById(R.id.adss2);
        assertTrue(shadowOf(shown).getLastLoadedUrl().startsWith("http://news-app.example/mobile_tr/ads.php?id=3&rand="));
        WebView hidden = (WebView) row(list, 5).findViewById(R.id.adss2);
        assertEquals(View.GONE, hidden.getVisibility());
        assertNull(shadowOf(hidden).getLastLoadedUrl());

        // Of the rows checked, only row 2 shows its player.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.player).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.player).getVisibility());
    }

    @Test
    public void categoryAndStoryRows() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = newsPage(activity);

        // Row 8 is a category row; a click on its title area opens CatActivity with the same id 12
        // and title the drawer menu uses.
        View category = row(list, 8);
        assertEquals("Filistin", ((TextView) category.findViewById(R.id.cat_name)).getText().toString());
        category.findViewById(R.id.cats_name).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getIntExtra("id", 0));
        assertEquals("Filistin", started.getStringExtra("cattitle"));

        // The share button of row 7 starts a chooser around a message/rfc822 mail intent with a
        // single fixed recipient.
        row(list, 7).findViewById(R.id.ShareStory).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("stories@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("message/rfc822", mail.getType());
    }

    private static RecyclerView category(Intent intent, boolean expectItems) throws Exception {
        CatActivity activity = Robolectric.buildActivity(CatActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // A list that will get items is awaited through its adapter. A search expected to find
        // nothing has nothing to wait for, so the looper just runs for 1.5 seconds of real time to
        // give a reply the chance to arrive before the null-adapter check.
        if (expectItems) {
            return loaded(list);
        }
        Waits.run(1500);
        return list;
    }

    @Test
    public void categoryScreenListsWordMatchesOrCategory() throws Exception {
        // The lowercase word "aksa" must match two items, and the screen title shows the word as
        // it was typed.
        RecyclerView byWord = category(new Intent().putExtra("word", "aksa"), true);
        assertEquals(2, byWord.getAdapter().getItemCount());
        assertEquals("Aksa'da ilim halkalar\u0131", ((TextView) row(byWord, 1).findViewById(R.id.textView)).getText().toString());
        Activity shown = (Activity) byWord.getContext();
        assertEquals("aksa", ((TextView) shown.findViewById(R.id.catname)).getText().toString());

        // Category id 12 must list five items, the first being a press statement.
        RecyclerView byCategory = category(new Intent().putExtra("id", 12).putExtra("cattitle", "Filistin"), true);
        assertEquals(5, byCategory.getAdapter().getItemCount());
        assertEquals("Bas\u0131n a\u00e7\u0131klamas\u0131", ((TextView) row(byCategory, 0).findViewById(R.id.textView)).getText().toString());

        // With no match, the adapter is expected never to be set at all, rather than set with zero
        // items.
        assertNull(category(new Intent().putExtra("word", "zzzz"), false).getAdapter());
    }
}
