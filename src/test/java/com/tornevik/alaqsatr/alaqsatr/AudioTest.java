/*
 * Robolectric tests for the audio screens: the three album players, the Quran surah grid and the
 * main screen's sound page. Each player test waits for a two-track grid and registers every
 * track's audio with the MediaPlayer shadow. It then drives playback by tapping rows and invoking
 * completion listeners on the activity's streams array. It reads results back from each row's icon
 * tag, time readout and title. The grid tests check which activity a tap starts and with which
 * extras.
 */
package com.tornevik.alaqsatr.alaqsatr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    @Before
    public void setUp() throws Exception {
        Waits.backend();
    }

    /** The player's track grid once the stand-in's tracks are in, their audio known to the MediaPlayer shadow. */
    private static GridView tracks(Activity activity, int count) throws Exception {
        final GridView grid = (GridView) activity.findViewById(R.id.gridviewx);
        Waits.until(() -> grid.getChildCount() == count);
        for (int i = 0; i < count; i++) {
            String url = ((NewsFeed) grid.getAdapter().getItem(i)).getUrl();
            // MediaInfo(60000, 0) gives each track a 60000 ms duration and no preparation delay;
            // the shadow player needs such info for each data source it is asked to play.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        return grid;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Object icon(View row) {
        // The icon's tag holds the drawable resource id it shows, which the tests compare with
        // R.mipmap.play and R.mipmap.stop.
        return row.findViewById(R.id.imageView12).getTag();
    }

    /**
     * Tap the first track: it plays and counts down; when its audio ends the next one starts in its
     * own row, and when that ends the album wraps to the first. A tap on the second, played before,
     * plays it again; the next tap stops it.
     */
    private static void playsCountsDownAndMovesOn(Activity activity, MediaPlayer[] streams, String first, String second) throws Exception {
        GridView grid = tracks(activity, 2);
        View row0 = grid.getChildAt(0);
        View row1 = grid.getChildAt(1);
        grid.performItemClick(row0, 0, 0);
        // A started row shows the stop icon and the highlighted background.
        assertEquals(R.mipmap.stop, icon(row0));
        assertEquals(R.drawable.yallowraduis2, shadowOf(row0.findViewById(R.id.bg).getBackground()).getCreatedFromResId());
        // textView4 holds the time readout and textView5 the track title.
        Waits.until(() -> "00:01".equals(text(row0, R.id.textView4)));
        assertEquals(first, text(row0, R.id.textView5));

        // Invoking the completion listener ends the first track's audio; the second row must then
        // switch to stop and the first back to play.
        shadowOf(streams[0]).invokeCompletionListener();
        Waits.until(() -> Integer.valueOf(R.mipmap.stop).equals(icon(row1)));
        assertEquals(R.mipmap.play, icon(row0));
        Waits.until(() -> second.equals(text(row1, R.id.textView5)));
        assertEquals(first, text(row0, R.id.textView5));

        // Ending the last track wraps to the first row, whose player must reach STARTED.
        shadowOf(streams[1]).invokeCompletionListener();
        Waits.until(() -> Integer.valueOf(R.mipmap.stop).equals(icon(row0)));
        // The null check keeps the wait polling until a player exists in slot 0.
        Waits.until(() -> streams[0] != null && shadowOf(streams[0]).getState() == ShadowMediaPlayer.State.STARTED);

        grid.performItemClick(row1, 1, 1);
        assertEquals(R.mipmap.stop, icon(row1));
        assertEquals(R.mipmap.play, icon(row0));
        // A second tap on the playing row stops it; the readout sampled then must stay unchanged
        // over 1200 ms, so the ticks stop with playback.
        grid.performItemClick(row1, 1, 1);
        assertEquals(R.mipmap.play, icon(row1));
        String shown = text(row1, R.id.textView4);
        Waits.run(1200);
        assertEquals(shown, text(row1, R.id.textView4));
    }

    @Test
    public void quranAlbumPlaysItsTracks() throws Exception {
        Intent intent = new Intent().putExtra("id", 1).putExtra("title", "Fatiha").putExtra("img", "http://backend.example/mobile_tr/images/quran.png");
        Quran_Listen activity = Robolectric.buildActivity(Quran_Listen.class, intent).setup().get();
        // The title and image come straight from the launch extras.
        assertEquals("Fatiha", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("http://backend.example/mobile_tr/images/quran.png", ((NetworkImageView) activity.findViewById(R.id.DetailsImg)).getImageURL());
        playsCountsDownAndMovesOn(activity, activity.streams, "Fatiha 1", "Fatiha 2");
        // The track list for this album must have been requested from Quran.php over HTTPS, as
        // Backend records.
        assertTrue(Backend.overHttps.contains("Quran.php"));
    }

    @Test
    public void hymnAlbumPlaysItsTracks() throws Exception {
        // An empty image extra must not keep the album from loading its tracks.
        Intent intent = new Intent().putExtra("id", 1).putExtra("title", "\u0130lahiler").putExtra("img", "");
        Anasheed_Album activity = Robolectric.buildActivity(Anasheed_Album.class, intent).setup().get();
        playsCountsDownAndMovesOn(activity, activity.streams, "\u0130lahi 1", "\u0130lahi 2");
        assertTrue(Backend.overHttps.contains("Ansheed.php"));
    }

    @Test
    public void soundAlbumMeasuresTracksWithoutDuration() throws Exception {
        // The retriever reports 2000 ms for this file, so after the first tap its readout shows
        // "00:02" even though tracks registers a 60000 ms player duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("http://app-server.example/mobile_tr/audio/silence.wav"),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        AntherSound activity = Robolectric.buildActivity(AntherSound.class, new Intent().putExtra("id", 2)).setup().get();
        // Album id 2 is titled Sohbetler, the same entry the sound page shows at position 1.
        assertEquals("Sohbetler", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        GridView grid = tracks(activity, 2);
        assertTrue(Backend.overHttps.contains("Sound.php"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("00:02", text(grid.getChildAt(0), R.id.textView4));
        // A second tap on the playing row stops it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(R.mipmap.play, icon(grid.getChildAt(0)));

        // A third tap plays it again; ending its audio must move playback to the second row.
        grid.performItemClick(grid.getChildAt(0), 0, 0);    // played again, its audio ends: the next row plays
        Waits.until(() -> shadowOf(activity.streams[0]).getState() == ShadowMediaPlayer.State.STARTED);
        shadowOf(activity.streams[0]).invokeCompletionListener();
        Waits.until(() -> Integer.valueOf(R.mipmap.stop).equals(icon(grid.getChildAt(1))));
        assertEquals(R.mipmap.play, icon(grid.getChildAt(0)));
    }

    @Test
    public void backStopsThePlayingTrackAndLeaves() throws Exception {
        // No title or image extras; the activity still loads its two tracks.
        Quran_Listen activity = Robolectric.buildActivity(Quran_Listen.class, new Intent().putExtra("id", 1)).setup().get();
        GridView grid = tracks(activity, 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Waits.run(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.streams[1]).getState());
        activity.Back(null);     // no more looper idling: a tick queued after Back would end the process
        // Back must release the playing player, which leaves it in END, and finish the activity.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.streams[1]).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quranGridOpensTheAlbumPlayer() throws Exception {
        Quran activity = Robolectric.setupActivity(Quran.class);
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Three entries, laid out right to left.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.LAYOUT_DIRECTION_RTL, grid.getLayoutDirection());
        View probe = grid.getAdapter().getView(0, null, grid);
        probe.measure(0, 0);
        // The grid's fixed height equals two cell heights: a cell measuring h pixels gives a grid
        // height of 2h.
        assertEquals(2 * probe.getMeasuredHeight(), grid.getLayoutParams().height);

        // The view at position 1 opens surah id 2, the one-based position, with its title and
        // image.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Quran_Listen.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("id", 0));
        assertEquals("Bakara", started.getStringExtra("title"));
        assertEquals("http://backend.example/mobile_tr/images/quran.png", started.getStringExtra("img"));
    }

    @Test
    public void soundPageOpensAlbumsAndTheQuran() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // sound(null) switches the main screen to the sound page, whose grid is then read from the
        // shown fragment.
        activity.sound(null);
        Waits.run(0);
        View page = Waits.page(activity, sound.class);
        GridView grid = (GridView) page.findViewById(R.id.gridview);
        assertEquals("Sohbetler", ((NewsFeed) grid.getAdapter().getItem(1)).getTitle());
        // Position 1 becomes album id 2, following sound's position + 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AntherSound.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("id", 0));

        page.findViewById(R.id.quran).performClick();
        assertEquals(Quran.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
