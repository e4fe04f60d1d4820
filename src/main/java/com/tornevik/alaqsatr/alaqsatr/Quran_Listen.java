/*
 * Plays a server-supplied list of audio tracks in a grid, one track at a time, with a countdown
 * shown in the playing row. onCreate reads id, title and img from the Intent and sets up the
 * header and the grid. readNews then posts a request, and parseJsonFeed turns the JSON reply into
 * NewsFeed items for the adapter. A tap either stops the player in that row or stops the others
 * and starts a MediaPlayer for the row's URL; once it is prepared, a Timer ticks each second on
 * the shared elapsed field and at zero calls play for the next row, wrapping to the first. Per-row
 * state lives in arrays indexed by grid position, and playedPositions records each started
 * position so that Back, onBackPressed, onPause, onStop and onDestroy can cancel timers and stop
 * players before the activity finishes.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tornevik.alaqsatr.alaqsatr.app.AppController;
import com.tornevik.alaqsatr.alaqsatr.htmltextview.HtmlTextView;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quran_Listen extends AppCompatActivity {
    /**
     * Milliseconds counted since the current track's countdown began. There is one field for all
     * rows, so starting any track sets it back to 0, while a stop or a natural end sets it to the
     * track's full duration.
     */
    int elapsed=0;
    public HtmlTextView Details;
    /**
     * One Timer slot per grid position, 500 slots in all, created in onCreate. A slot gets a Timer
     * when its row starts and is cancelled when another row starts or the activity closes.
     */
    Timer[]  timers;
    boolean activitySwitchFlag=false;
    public int id;
    /**
     * Position of the row started last, by a tap or by play. The tap handler cancels this slot's
     * timer before deciding whether the new tap stops or starts.
     */
    public  int currentposition;
    private GridView listview;
    private List<NewsFeed>feedItems;
    /**
     * Player per grid position. A non-null entry means that row was started and its player has not
     * been released and cleared, and the tap handler reads this as "this tap stops".
     */
    MediaPlayer [] streams;
    public int fontSize = 16;
    Handler hand ;
    private ArticleAdapter listAdapter;
    ImageLoader imageLoader ;
    /**
     * Only ever set to PAUSED in this class, by Back and the lifecycle methods. The tap handler's
     * tick reads it and closes the activity.
     */
    private ActivityState _activityState;
    Intent i;

    String font6 = "fonts/font2.ttf";
    String font7 = "fonts/dinar2.ttf";

    public enum ActivityState {
        CREATED, RESUMED, STARTED, PAUSED, STOPPED, DESTROYED;
    }
    protected ActivityState getActivityState() {
        return this._activityState;
    }

    public String title, img;
    public NetworkImageView profilePic;
    public WebView web;
    public String html;
    public String subject;
    MediaPlayer mpintro;
    private ImageView [] allimgs;
    private RelativeLayout []rt;
    /**
     * Each start appends its position, so a position can appear several times. The stop loops walk
     * this list instead of all 500 slots.
     */
    List<Integer> playedPositions;

    Bundle extras;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below can return the header, image and
        // grid views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran__listen);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent i = getIntent();
        extras = getIntent().getExtras();
        // Defaults to 0 when the extra is missing. It is appended to the request URL in readNews,
        // so it has to be set before readNews runs.
        id = i.getIntExtra("id",0);
        title = i.getStringExtra("title");
        img=i.getStringExtra("img");

        profilePic=(NetworkImageView)findViewById(R.id.DetailsImg);
        imageLoader= AppController.getInstance().getImageLoader();
        // The header image is loaded from the img URL through the shared Volley ImageLoader kept
        // by AppController.
        profilePic.setImageUrl(img, imageLoader);


        TextView Title = (TextView) findViewById(R.id.title);
        Title.setText(title);
        Typeface t = Typeface.createFromAsset(getAssets(), font7);
        Title.setTypeface(t);
        // setTextSize takes sp, which Android multiplies by the user's font scale, so dividing by
        // that scale keeps the title at the size 20 gives at scale 1. For example, fontScale 1.25
        // gives 16 sp, which renders like 20.
        Title.setTextSize(20/(getResources().getConfiguration().fontScale));
        Title.setShadowLayer(2, 2, 2, Color.WHITE);



        listview=(GridView)findViewById(R.id.gridviewx);
        feedItems = new ArrayList<NewsFeed>();
        // The adapter is bound to the same list that parseJsonFeed appends to. Adding items and
        // calling notifyDataSetChanged is therefore all it takes to show new rows.
        listAdapter=new ArticleAdapter(Quran_Listen.this,feedItems);
        listview.setAdapter(listAdapter);
        hand=new Handler();
        listAdapter.notifyDataSetChanged();
        // readNews only sends the request and returns. The items arrive later through
        // parseJsonFeed, so the count logged next is taken before any reply has been parsed.
        readNews();
        Log.i("AnasheedAllFeed Is:", String.valueOf(this.feedItems.size()));

        // Each per-row array below has 500 slots and is indexed by adapter position.
        timers=new Timer[500];

        allimgs=new ImageView[500];
        rt=new RelativeLayout[500];
        streams=new MediaPlayer[500];
        playedPositions=new ArrayList<Integer>();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> listAdapter, View view, final int position, long id) {
                // Recorded before anything else, so the stop loops further down also visit the
                // tapped row.
                playedPositions.add(position);
                // The tapped row's background and icon views are kept per position. A later tap or
                // advance on another row can then reset this row to play and gray.
                rt[position] = (RelativeLayout) view.findViewById(R.id.bg);
                allimgs[position] = (ImageView) view.findViewById(R.id.imageView12);
                final TextView title = (TextView) view.findViewById(R.id.textView5);
                // A fixed status text stays on the row until onPrepared replaces it with the track
                // title.
                title.setText("جاري التحميل");
                final TextView timeText = (TextView) view.findViewById(R.id.textView4);
                final function fn=new function();
                final String url = feedItems.get(position).getUrl();
                Log.i("YourUrl:", String.valueOf(position));
                // The feed gives a track's length in whole seconds as text. For example, "245"
                // becomes 245000 ms, the duration the countdown subtracts elapsed from.
                final long duration = Integer.parseInt(feedItems.get(position).getTime())*1000;
                elapsed=0;
                // Shows the preformatted length from the feed's duration2 field until the first
                // tick overwrites it.
                timeText.setText(feedItems.get(position).getdates());
                // Cancels the countdown of the row started last and stops its player. The player
                // is not released and stays in streams, so a later tap on that same row takes the
                // stop branch below.
                if(timers[currentposition]!=null)
                {
                    timers[currentposition].cancel();
                    timers[currentposition].purge();
                    timers[currentposition]=null;
                    if(streams[currentposition]!=null) {
                        streams[currentposition].stop();
                    }
                }
                // A player already in this slot makes the tap a stop. The row gets its play icon
                // and gray background back, then every recorded timer and player is stopped, the
                // players released.
                if(streams[position]!=null)
                {
                    try {

                        // Stop branch: the row gets its title and full-length text back, so it
                        // looks as it did before it played.
                        title.setText(feedItems.get(position).getTitle());
                        timeText.setText(feedItems.get(position).getdates());
                        allimgs[position].setImageResource(R.mipmap.play);
                        allimgs[position].setTag(R.mipmap.play);
                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                                rt[position].setBackground(getDrawable(R.drawable.grayraduis2));
                        }

                        // The countdown shows duration minus elapsed, so this marks the track as
                        // having no time left.
                        elapsed=(int)duration;
                        // Cancels each recorded timer and stops, releases and clears each recorded
                        // player. A slot with no player throws inside its own try, and the loop
                        // goes on with the next position.
                        for(int x=0;x<=playedPositions.size();x++)
                        {
                            if(timers[playedPositions.get(x)]!=null) {
                                timers[playedPositions.get(x)].cancel();
                                timers[playedPositions.get(x)].purge();
                                Log.i("PostionStop:", String.valueOf(playedPositions.get(x)));
                                timers[playedPositions.get(x)] = null;
                            }

                            try {
                                streams[playedPositions.get(x)].stop();
                                streams[playedPositions.get(x)].release();
                                streams[playedPositions.get(x)] = null;
                            }
                            catch (Exception ex)
                            {
                            }

                        }
                    }
                    catch (Exception ex){}

                }
                else {
                    Log.i("PlayIS","IsStop");
                // Start branch: a fresh Timer is placed in this row's slot, but the tick task is
                // only scheduled on it once the player is prepared.
                timers[position] = new Timer();
                    currentposition=position;

                    // Stops and releases every recorded player before a new one starts, so only one
                    // track is audible.
                    try {
                        for (int x = 0; x <= playedPositions.size(); x++) {
                            try {
                                streams[playedPositions.get(x)].stop();
                                streams[playedPositions.get(x)].release();
                                streams[playedPositions.get(x)] = null;
                            } catch (Exception ex) {
                            }
                        }
                    }
                    catch (Exception ex){}

                    // Every other recorded row gets its timer cancelled and its saved icon and
                    // background reset to play and gray. The tapped row is skipped so its own new
                    // Timer survives.
                    try {
                        for (int x = 0; x <= playedPositions.size(); x++) {


                            if (position != playedPositions.get(x)) {
                                if (timers[playedPositions.get(x)] != null) {
                                    timers[playedPositions.get(x)].cancel();
                                    timers[playedPositions.get(x)].purge();
                                    timers[playedPositions.get(x)] = null;
                                }
                                allimgs[playedPositions.get(x)].setImageResource(R.mipmap.play);
                                allimgs[playedPositions.get(x)].setTag(R.mipmap.play);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                        rt[playedPositions.get(x)].setBackground(getDrawable(R.drawable.grayraduis2));
                                }

                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        Log.i("Excaption:",ex.toString());
                    }


                    // Highlights the playing row on Lollipop and later. Older versions keep the
                    // row's current background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            rt[position].setBackground(getDrawable(R.drawable.yallowraduis2));
                    }

                    allimgs[position].setImageResource(R.mipmap.stop);
                    allimgs[position].setTag(R.mipmap.stop);

                    try {
                        // A new player is made for every start. prepareAsync returns at once, and
                        // the stream is only ready when onPrepared fires.
                        final MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                        mediaPlayer.setDataSource(url);
                        mediaPlayer.prepareAsync();

                        // Stored before preparation finishes, so a second tap on this row while it
                        // is still loading takes the stop branch.
                        streams[position] = mediaPlayer;

                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // On natural end, forces the remaining time to zero, so the next tick
                                // resets the row and moves on.
                                elapsed = (int) duration;

                            }
                        });

                        // Playback and the countdown both begin here, after the stream is ready,
                        // so loading time is not counted against the track.
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Replaces the status text with the track's title now that the
                                // stream is ready.
                                title.setText(feedItems.get(position).getTitle());
                                try {
                                    // counts down the remaining time once per second
                                    timers[position].scheduleAtFixedRate(new TimerTask() {

                                        // Runs on the Timer's own thread. The count and UI changes are
                                        // posted to the main thread.
                                        public void run() {

                                            runOnUiThread(new Runnable() {

                                                public void run() {
                                                    // With duration 245000 ms, the third tick sets elapsed to
                                                    // 3000 and 242000 ms are shown as remaining.
                                                    elapsed += 1000;
                                                    // Back or a lifecycle method marked the activity
                                                    // PAUSED before this tick ran, so the activity
                                                    // finishes and the process ends.
                                                    if(_activityState==ActivityState.PAUSED)
                                                    {
                                                        finish();
                                                        System.exit(0);
                                                    }

                                                    Log.i("INCC:", fn.formateMilliSeccond(duration - elapsed));
                                                    // duration and elapsed are whole milliseconds, so this
                                                    // holds while at least 1 ms remains. At zero the row
                                                    // resets and the next track starts.
                                                    if ((duration - elapsed) >= .1) {

                                                        timeText.setText(fn.formateMilliSeccond(duration - elapsed));

                                                    } else {

                                                        // Puts back the full length so the finished row
                                                        // reads as it did before it played.
                                                        timeText.setText(fn.formateMilliSeccond(duration));

                                                        allimgs[position].setImageResource(R.mipmap.play);
                                                        allimgs[position].setTag(R.mipmap.play);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                                                rt[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                                        }
                                                        // The slot is cleared after release, so a later tap
                                                        // on this row starts it again instead of taking the
                                                        // stop branch.
                                                        mediaPlayer.stop();
                                                        mediaPlayer.release();
                                                        streams[position] = null;
                                                        // move on to the next track, wrapping to the first
                                                        if (position == feedItems.size() - 1)
                                                            play(0, view);
                                                        else
                                                            play((position + 1), view);

                                                    }

                                                }
                                            });

                                        }
                                    }, 1000, 1000);

                                } catch (Exception ex) {
                                }

                                // A player that has just been prepared is not yet playing, so this
                                // normally reaches start.
                                try {
                                        if (mediaPlayer.isPlaying()) {
                                            mediaPlayer.stop();

                                        } else {
                                            mediaPlayer.start();
                                        }
                                } catch (Exception exx) {
                                }
                            }
                        });
                    }

                    catch (Exception ex){

                        // A bad URL or a player that cannot be set up is only logged. The row
                        // keeps its stop icon and its player slot.
                        Log.i("Error Media:", ex.toString());
                    }
                }
            }
        });
    }

    public void readNews(){
        try {
            // Sends the album request; the response is handled later in the callbacks below.
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // These values are sent as the POST form fields usr and aut along with the album id.
            String u = "YOUR_USER";
            String au = "YOUR_AUTH_TOKEN";
            params.put("usr", u.toString());
            params.put("aut", au.toString());

            // The album id from the Intent goes in the query string, so each album id fetches its
            // own track list.
            client.post("https://app-backend.example/mobile_tr/Quran.php?id="+id, params, new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The body is decoded as UTF-8 before JSON parsing, so non-ASCII titles
                        // come through intact.
                        String json = new String(responseBody, "UTF-8");

                        function fn=new function();
                        Log.i("Anasheed:", json);


                        try {
                            // A body that is not a JSON object is only printed, and the grid stays
                            // empty.
                            parseJsonFeed(new JSONObject(json));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                    catch (UnsupportedEncodingException ex)
                    {
                        Log.i("Error2:",ex.toString());
                    }
                    catch (IOException  exx)
                    {
                        Log.i("Error:",exx.toString());
                    }

                }
                // Failures are ignored: no rows are added and no message is shown.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                }
            });
        }
        catch (Exception e) {
            try {
                e.printStackTrace();
            }
            catch (Exception ex){
            }
        }
    }

    private void parseJsonFeed(JSONObject response) {
        try {
            // The reply must hold a top-level array named QuranAlbum. Each element becomes one
            // grid row, in array order, so the array index is the grid position that every per-row
            // array uses.
            JSONArray     feedArray = response.getJSONArray("QuranAlbum");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                NewsFeed item = new NewsFeed();
                // title is shown in the row, and audio is the stream URL handed to
                // MediaPlayer.setDataSource.
                item.setTitle(feedObj.getString("title"));
                item.setUrl(feedObj.getString("audio"));
                item.setCatname(feedObj.getString("albom"));
                // duration must be whole seconds as text, because the tap handler and play pass it
                // to Integer.parseInt. duration2 is only shown as preformatted text.
                item.setTime(feedObj.getString("duration"));
                item.setdates(feedObj.getString("duration2"));
                item.setType(10);
                // Items are appended, never replaced, so a second parse would add the rows again.
                feedItems.add(item);
            }
            Log.i("AnasheedAllFeed Is:", String.valueOf(this.feedItems.size()));
            // Reached only if every element had all five keys. A missing key throws and jumps to
            // the catch, so the items added so far stay in the list but this notify is skipped.
            listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Click handler for the back control. It marks the activity PAUSED so a pending tick closes
     * it, stops the recorded timers, releases the players, then leaves.
     */
    public void Back(View v) {
        // Set first, so a tick already queued on the main thread closes the activity instead of
        // advancing.
        _activityState = ActivityState.PAUSED;
        Log.i("Stop:","Stop1");

        try {
            // Timers are cancelled and players stopped and released, but the slots are not
            // cleared.
            for (int x = 0; x <= streams.length; x++) {
                if (timers[playedPositions.get(x)] != null) timers[playedPositions.get(x)].cancel();
                Log.i("Stop:","Kill Counter");

                if (streams[playedPositions.get(x)] != null){
                    streams[playedPositions.get(x)].stop();
                    Log.i("Stop:","Stop Stream");

                    streams[playedPositions.get(x)].release();
                    Log.i("Stop:","Reset Strem");

                }
            }
            Log.i("Stop:","Finsish");



            Log.i("Stop:","Finsish");

        }
        catch (Exception ex)
        {
            Log.i("Stop:",ex.toString());
        }
        // onBackPressed repeats the same stop loop and calls the framework's back handling. finish
        // then closes the activity.
        onBackPressed();
        this.finish();
    }

    @Override
    protected void onPause() {

        // The cleanup runs only while the screen is on. A pause caused by the screen going off
        // leaves the track and its countdown running.
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);

        if(powerManager.isScreenOn()) {
            // Marks the activity PAUSED so that a tick in the tap handler closes it instead of
            // advancing.
            _activityState =ActivityState.PAUSED;
            Log.i("Stop:","Stop1");

            try {
                for (int x = 0; x <= streams.length; x++) {
                    if (timers[playedPositions.get(x)] != null) timers[playedPositions.get(x)].cancel();
                    Log.i("Stop:","Kill Counter");

                    if (streams[playedPositions.get(x)] != null){
                        streams[playedPositions.get(x)].stop();
                        Log.i("Stop:","Stop Stream");

                        streams[playedPositions.get(x)].release();
                        Log.i("Stop:","Reset Strem");

                    }
                }
                Log.i("Stop:","Finsish");



                Log.i("Stop:","Finsish");

            }
            catch (Exception ex)
            {
                Log.i("Stop:",ex.toString());
            }
            Log.d("HomeScreen", "MYonStop is called");

            // Leaving the screen any other way, for example by switching apps, ends playback and
            // closes the activity.
            this.finish();

        }
        super.onPause();


    }

    @Override
    protected void onStop()
    {
        // Same cleanup as onPause, under the same screen-on condition.
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);

        if(powerManager.isScreenOn()){
            _activityState =ActivityState.PAUSED;
            Log.i("Stop:","Stop1");

            try {
                for (int x = 0; x <= streams.length; x++) {
                    if (timers[playedPositions.get(x)] != null) timers[playedPositions.get(x)].cancel();
                    Log.i("Stop:","Kill Counter");

                    if (streams[playedPositions.get(x)] != null){
                        streams[playedPositions.get(x)].stop();
                        Log.i("Stop:","Stop Stream");

                        streams[playedPositions.get(x)].release();
                        Log.i("Stop:","Reset Strem");

                    }
                }
                Log.i("Stop:","Finsish");



                Log.i("Stop:","Finsish");

            }
            catch (Exception ex)
            {
                Log.i("Stop:",ex.toString());
            }
            Log.d("HomeScreen", "MYonStop is called");

            this.finish();

        }



        super.onStop();

    }




    /*** handle onBackPressed ***/
    @Override

    public void onBackPressed() {


        // Back navigation stops playback through the same loop before the framework handles the
        // key.
        _activityState =ActivityState.PAUSED;
        Log.i("Stop:","Stop1");

        try {
            for (int x = 0; x <= streams.length; x++) {
                if (timers[playedPositions.get(x)] != null) timers[playedPositions.get(x)].cancel();
                Log.i("Stop:","Kill Counter");

                if (streams[playedPositions.get(x)] != null){
                    streams[playedPositions.get(x)].stop();
                    Log.i("Stop:","Stop Stream");

                    streams[playedPositions.get(x)].release();
                    Log.i("Stop:","Reset Strem");

                }
            }
            Log.i("Stop:","Finsish");



            Log.i("Stop:","Finsish");

        }
        catch (Exception ex)
        {
            Log.i("Stop:",ex.toString());
        }
        // The framework's back handling runs first, then finish closes the activity.
        super.onBackPressed();
        this.finish();

    }
    @Override
    public void onDestroy()
    {
        // Runs the cleanup without the screen check, so the timers and players of recorded rows
        // are cancelled and stopped when the activity is destroyed, however it got there.
        _activityState =ActivityState.PAUSED;
        try {
            for (int x = 0; x <= streams.length; x++) {
                if (timers[playedPositions.get(x)] != null) timers[playedPositions.get(x)].cancel();
                Log.i("Stop:","Kill Counter");

                if (streams[playedPositions.get(x)] != null){
                    streams[playedPositions.get(x)].stop();
                    Log.i("Stop:","Stop Stream");

                    streams[playedPositions.get(x)].release();
                    Log.i("Stop:","Reset Strem");

                }
            }
            Log.i("Stop:","Finsish");



            Log.i("Stop:","Finsish");

        }
        catch (Exception ex)
        {
            Log.i("Stop:",ex.toString());
        }
        this.finish();
        // The superclass call comes last, after the timers and players have been dealt with.
        super.onDestroy();
    }


    /**
     * Starts the track at position without a tap; the countdown uses it to advance. Views come
     * from the grid row at position, and v is only passed on to the next advance.
     */
    public void play(final int position,View v)
    {
        Log.i("Play","Test");
        // Recorded so that later stop loops and lifecycle cleanup also reach the advanced-to row.
        playedPositions.add(position);
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted. For example, with first visible 4, position 6 is child 2. An off-screen row
        // gives null, and the adapter then builds a detached row, so the changes below land on a
        // view that is not shown.
        View row = listview.getChildAt(position - listview.getFirstVisiblePosition());
        if (row == null) row = listAdapter.getView(position, null, listview);
        rt[position] = (RelativeLayout) row.findViewById(R.id.bg);
        allimgs[position] = (ImageView) row.findViewById(R.id.imageView12);
        final TextView title = (TextView) row.findViewById(R.id.textView5);
        title.setText("جاري التحميل");
        final TextView timeText = (TextView) row.findViewById(R.id.textView4);
        final function fn=new function();
        final String url = feedItems.get(position).getUrl();
        Log.i("YourUrl:", String.valueOf(position));
        // Same seconds-to-milliseconds conversion as the tap handler. For example, "90" gives
        // 90000 ms.
        final long duration = Integer.parseInt(feedItems.get(position).getTime())*1000;
        elapsed=0;
        timeText.setText(feedItems.get(position).getdates());
        // Unlike the tap handler, the Timer is created before the branch, so the slot always holds
        // a fresh one. A timer still in the slot is cancelled first.
        if (timers[position] != null) timers[position].cancel();
        timers[position] = new Timer();
        // A player still in this slot makes the advance act as a stop, like a tap on a playing
        // row.
        if(streams[position]!=null)
        {
            try {

                title.setText(feedItems.get(position).getTitle());
                timeText.setText(feedItems.get(position).getdates());
                allimgs[position].setImageResource(R.mipmap.play);
                allimgs[position].setTag(R.mipmap.play);
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        rt[position].setBackground(getDrawable(R.drawable.grayraduis2));
                }
                // Cleared before the loop, so this slot's player is not reached by the stop and
                // release below.
                streams[position]=null;
                // Marks the countdown as finished, as in the tap handler's stop branch.
                elapsed=(int)duration;
                for(int x=0;x<=playedPositions.size();x++)
                {
                    if(timers[playedPositions.get(x)]!=null) {
                        timers[playedPositions.get(x)].cancel();
                    }

                    try {
                        streams[playedPositions.get(x)].stop();
                        streams[playedPositions.get(x)].release();
                        streams[playedPositions.get(x)] = null;
                    }
                    catch (Exception ex)
                    {
                    }

                }
            }
            catch (Exception ex){}

        }
        else {
            Log.i("PlayIS","IsStop");

            // Recorded so that the tap handler cancels this row's timer on the next tap.
            currentposition=position;

            // Stops and releases every recorded player before the new one starts, so only one
            // track is audible.
            try {
                for (int x = 0; x <= playedPositions.size(); x++) {
                    try {
                        streams[playedPositions.get(x)].stop();
                        streams[playedPositions.get(x)].release();
                        streams[playedPositions.get(x)] = null;
                    } catch (Exception ex) {
                    }
                }
            }
            catch (Exception ex){}

            // Other recorded rows lose their timers and go back to the play icon and gray
            // background.
            try {
                for (int x = 0; x <= playedPositions.size(); x++) {


                    if (position != playedPositions.get(x)) {
                        if (timers[playedPositions.get(x)] != null) {
                            timers[playedPositions.get(x)].cancel();
                        }
                        allimgs[playedPositions.get(x)].setImageResource(R.mipmap.play);
                        allimgs[playedPositions.get(x)].setTag(R.mipmap.play);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                rt[playedPositions.get(x)].setBackground(getDrawable(R.drawable.grayraduis2));
                        }

                    }
                }
            }
            catch (Exception ex)
            {
                Log.i("Excaption:",ex.toString());
            }


            // Highlights the advanced-to row on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    rt[position].setBackground(getDrawable(R.drawable.yallowraduis2));
            }

            allimgs[position].setImageResource(R.mipmap.stop);
            allimgs[position].setTag(R.mipmap.stop);

            try {
                final MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();


                // Stored before preparation, so a tap on this row while it is loading takes the
                // stop branch.
                streams[position] = mediaPlayer;

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On natural end, zero time remains, so the next tick resets the row and
                        // advances.
                        elapsed = (int) duration;

                    }
                });

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        title.setText(feedItems.get(position).getTitle());
                        try {
                            // The first tick comes one second after preparation, then one each
                            // second. Unlike the tap handler's tick, this one does not check for
                            // PAUSED, so closing depends on the lifecycle methods cancelling its
                            // timer.
                            timers[position].scheduleAtFixedRate(new TimerTask() {

                                public void run() {

                                    runOnUiThread(new Runnable() {

                                        public void run() {
                                            // With duration 90000 ms, the 90th tick brings elapsed
                                            // to 90000 and takes the reset branch.
                                            elapsed += 1000;

                                            Log.i("INCC:", fn.formateMilliSeccond(duration - elapsed));
                                            if ((duration - elapsed) >= .1) {

                                                timeText.setText(fn.formateMilliSeccond(duration - elapsed));

                                            } else {

                                                timeText.setText(fn.formateMilliSeccond(duration));

                                                allimgs[position].setImageResource(R.mipmap.play);
                                                allimgs[position].setTag(R.mipmap.play);
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                                        rt[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                                }
                                                mediaPlayer.stop();
                                                mediaPlayer.release();
                                                streams[position] = null;


                                                // Advances only while this row still has a timer
                                                // slot. The timer is cancelled first so this task
                                                // stops ticking, and then the next row is started,
                                                // wrapping from the last row to 0.
                                                if (timers[position] != null) {

                                                    timers[position].cancel();
                                                    if (position == feedItems.size() - 1)
                                                        play(0, v);
                                                    else
                                                        play((position + 1), v);
                                                }

                                            }

                                        }
                                    });

                                }
                            }, 1000, 1000);

                        } catch (Exception ex) {
                        }

                        try {
                            // Starts without the isPlaying check the tap handler makes.
                            mediaPlayer.start();
                        } catch (Exception exx) {
                        }
                    }
                });




            }

            catch (Exception ex){

                Log.i("Error Media:", ex.toString());
            }
        }
    }
}
