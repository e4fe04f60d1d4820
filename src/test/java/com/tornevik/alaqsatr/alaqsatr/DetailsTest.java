/*
 * Robolectric tests for the article and about pages: news_details opened from a list row or from a
 * notification id, about_details for both entry types, the video page and the main screen's about
 * list. Pages that fetch a subject are awaited until their progress bar is gone. They are then
 * checked against the launch extras, the fetched text, the share chooser and the font buttons.
 */
package com.tornevik.alaqsatr.alaqsatr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.onesignal.OneSignal;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    @Before
    public void setUp() throws Exception {
        Waits.backend();
    }

    private static <T extends android.app.Activity> T subjectLoaded(Class<T> type, Intent intent, final int progress) throws Exception {
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The progress bar turns GONE once the fetched subject is shown, so the caller can read
        // the subject right away.
        Waits.until(() -> activity.findViewById(progress).getVisibility() == View.GONE);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent fromRow() {
        // The extras a list row passes; id 101 is the article whose fetched subject begins
        // "Binlerce cemaat".
        return new Intent().putExtra("id", 101).putExtra("title", "Aksa'da cuma namaz\u0131")
                .putExtra("img", "http://backend.example/mobile_tr/images/news.png").putExtra("dates", "12.12.2026")
                .putExtra("html", "<p>Cemaat</p>").putExtra("youtubeid", "aqsa2026").putExtra("url", "");
    }

    private static String shared(android.app.Activity activity) {
        // Sharing starts a chooser; the text to share sits on the wrapped intent under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void articleFromRowShowsItsExtrasAndFetchedSubject() throws Exception {
        news_details activity = subjectLoaded(news_details.class, fromRow(), R.id.progressBar3);
        assertEquals("Aksa'da cuma namaz\u0131", text(activity, R.id.title));
        assertEquals("12.12.2026", text(activity, R.id.dates));
        assertEquals("http://backend.example/mobile_tr/images/news.png", ((NetworkImageView) activity.findViewById(R.id.DetailsImg)).getImageURL());
        // The html extra is placed at the end of the WebView page's body.
        assertTrue(shadowOf(activity.web).getLastLoadDataWithBaseURL().data.contains("<p>Cemaat</p></body>"));
        assertTrue(text(activity, R.id.subject).startsWith("Binlerce cemaat Aksa'da cuma namaz\u0131 k\u0131ld\u0131."));

        activity.share(null);
        // The share link carries the article id 101.
        assertTrue(shared(activity).contains(" http://mobile-news.example/ShareTr-101-1-"));

        // WebView's default font size is 16: one increase gives 17 for both the page and the
        // subject text, and two decreases then give 15.
        activity.IncFont(null);
        assertEquals(17, activity.web.getSettings().getDefaultFontSize());
        assertEquals(17f, activity.Details.getTextSize(), 0.01f);
        activity.DecFont(null);
        activity.DecFont(null);
        assertEquals(15, activity.web.getSettings().getDefaultFontSize());
    }

    @Test
    public void articleAdsFollowTheDataFile() throws Exception {
        news_details activity = Robolectric.buildActivity(news_details.class, fromRow()).setup().get();
        // The ad slots follow the data file: slots 1 and 3 load ads ids 2 and 6, while slots 2 and
        // 4 are hidden and slot 4 never loads a page.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.ads1)).getLastLoadedUrl().startsWith("http://mobile-news.example/mobile_tr/ads.php?id=2&"));
        assertEquals(View.GONE, activity.findViewById(R.id.ads2).getVisibility());
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.ads3)).getLastLoadedUrl().startsWith("http://mobile-news.example/mobile_tr/ads.php?id=6&"));
        assertEquals(View.GONE, activity.findViewById(R.id.ads4).getVisibility());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.ads4)).getLastLoadedUrl());
        // Closing hides the whole ads frame.
        activity.closeAds(null);
        assertEquals(View.GONE, activity.findViewById(R.id.ads_frame).getVisibility());

        // Opening the article again must send this device's OneSignal subscription id once more;
        // counting occurrences before and after tells a new registration from an earlier one.
        final String id = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
        final int before = Collections.frequency(Backend.regIds, id);
        Robolectric.buildActivity(news_details.class, fromRow()).setup();
        Waits.until(() -> Collections.frequency(Backend.regIds, id) > before);
    }

    @Test
    public void videoButtonOpensTheEmbedPage() throws Exception {
        news_details activity = Robolectric.buildActivity(news_details.class, fromRow()).setup().get();
        // The video button shows because the row carries a video id.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playvideo).getVisibility());
        activity.findViewById(R.id.playvideo).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(playvideo.class.getName(), started.getComponent().getClassName());
        assertEquals("aqsa2026", started.getStringExtra("youtubeid"));

        playvideo player = Robolectric.buildActivity(playvideo.class, started).setup().get();
        // The video page's first content view is a WebView, which loads the embed page for that
        // id.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/aqsa2026", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void notificationArticleComesFromTheDataFile() throws Exception {
        // A notification passes only the article id, as a string; the title then comes from the
        // data file, and with no video id the button stays hidden.
        news_details activity = subjectLoaded(news_details.class, new Intent().putExtra("article_id", "101"), R.id.progressBar3);
        assertEquals("Aksa'da cuma namaz\u0131", text(activity, R.id.title));
        assertEquals(View.GONE, activity.findViewById(R.id.playvideo).getVisibility());
        assertTrue(text(activity, R.id.subject).startsWith("Binlerce cemaat"));
    }

    @Test
    public void unknownArticleLeavesSubjectEmpty() throws Exception {
        // Id 999 has no subject: after 1500 ms the subject is still empty and the progress bar
        // still shown, while the font buttons still resize the empty text.
        news_details activity = Robolectric.buildActivity(news_details.class, fromRow().putExtra("id", 999)).setup().get();
        Waits.run(1500);
        assertEquals("", text(activity, R.id.subject));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar3).getVisibility());
        activity.IncFont(null);
        assertEquals(17f, activity.Details.getTextSize(), 0.01f);

        // about_details accepts the same unknown id with empty html; one decrease from 16 gives
        // 15.
        about_details about = Robolectric.buildActivity(about_details.class, new Intent().putExtra("id", 999).putExtra("html", "")).setup().get();
        about.DecFont(null);
        assertEquals(15, about.web.getSettings().getDefaultFontSize());
    }

    @Test
    public void aboutPageFetchesFromDetails2ForTypeOneElseDetails() throws Exception {
        Intent first = new Intent().putExtra("id", 1).putExtra("typ", 1).putExtra("title", "Mescid-i Aksa")
                .putExtra("img", "http://backend.example/mobile_tr/images/about.png").putExtra("html", "<p>Mescit</p>");
        // typ 1 loads the Mescid-i Aksa text, and its share link carries id 1 followed by 2, where
        // the typ 2 entry below carries 101 followed by 1.
        about_details about = subjectLoaded(about_details.class, first, R.id.progressBar4);
        assertEquals("Mescid-i Aksa", text(about, R.id.title));
        assertTrue(text(about, R.id.subject).startsWith("Mescid-i Aksa, Kud\u00fcs'\u00fcn eski"));
        about.share(null);
        assertTrue(shared(about).contains(" http://news-portal.example/ShareTr-1-2-"));
        about.IncFont(null);
        assertEquals(17, about.web.getSettings().getDefaultFontSize());
        // Once MainActivityTest.imageApp has run, sharing hands over the image MainActivityTest
        // expects.
        MainActivityTest.imageApp();
        about.share(null);
        assertEquals(MainActivityTest.SHARED_IMAGE, MainActivityTest.sharedImage(shadowOf(about).getNextStartedActivity()));

        // typ 2 with id 101 reads the same subject as article 101, and its empty html hides the
        // WebView.
        Intent second = new Intent().putExtra("id", 101).putExtra("typ", 2).putExtra("title", "Kubbet\u00fcs Sahra")
                .putExtra("img", "").putExtra("html", "");
        about = subjectLoaded(about_details.class, second, R.id.progressBar4);
        assertTrue(text(about, R.id.subject).startsWith("Binlerce cemaat"));
        assertEquals(View.GONE, about.web.getVisibility());
        about.share(null);
        assertTrue(shared(about).contains(" http://news-portal.example/ShareTr-101-1-"));
        about.Back(null);
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutUsPageOpensTheAboutEntries() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.aboutus(null);
        Waits.run(0);
        GridView grid = (GridView) Waits.page(activity, aboutus.class);
        // Two about entries; the second opens about_details with its id, typ, title and empty
        // html.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(about_details.class.getName(), started.getComponent().getClassName());
        assertEquals(101, started.getIntExtra("id", 0));
        assertEquals(2, started.getIntExtra("typ", 0));
        assertEquals("Kubbet\u00fcs Sahra", started.getStringExtra("title"));
        assertEquals("", started.getStringExtra("html"));
    }
}
