/*
 * Shows one sound category, reading its title and image from a locally stored JSON file by the
 * intent's "id", then fetches that category's tracks over HTTP into a grid. Tapping a cell streams
 * its audio through a MediaPlayer. Arrays indexed by grid position hold each row's player,
 * countdown Timer, icon and background, and playedPositions records every position started so
 * later passes can stop them. A one-second Timer ticks on the UI thread, moving the shared elapsed
 * value toward the track length; at the end it releases the player and play() starts the next
 * position, wrapping to the first. Back navigation and the lifecycle callbacks cancel recorded
 * timers and release their players before finishing.
 */
package com.tornevik.alaqsatr.alaqsatr;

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

public class AntherSound extends AppCompatActivity {
    Intent i;
    Bundle extras;
    private Context context;
    public enum ActivityState { CREATED, RESUMED, STARTED, PAUSED, STOPPED, DESTROYED }
    /**
     * Only ever set to PAUSED in this class, by the teardown paths. The tick started from a tap
     * checks it every second and, once it is PAUSED, finishes the activity and exits the process.
     */
    private Quran_Listen.ActivityState _activityState;
    protected Quran_Listen.ActivityState getActivityState() { return _activityState; }
    public WebView web; public String html,title,subject,img;
    public HtmlTextView Details; public int id;public int fontSize =16;
    /**
     * Indexed by grid position, like streams, allimgs and rt. A slot holds that row's countdown
     * timer, or null when none has been made or it was cleared. All four arrays get 500 slots in
     * onCreate.
     */
    Timer []timers;
    Handler hand;
    /**
     * The player for each position. It is stored before preparation finishes, so a non-null slot
     * marks a row as loading or playing, and a tap on it takes the stop branch.
     */
    MediaPlayer[] streams;
    String font6="fonts/font2.ttf",font7="fonts/dinar2.ttf";
    public NetworkImageView profilePic;
    private GridView listview;
    /**
     * One countdown counter shared by every position. Each track start resets it to 0, each tick
     * adds 1000, and duration minus elapsed gives the remaining milliseconds.
     */
    int elapsed = 0;
    // albom down listview
    private List<NewsFeed> feedItems;
    private ArticleAdapter listAdapter;
    com.android.volley.toolbox.ImageLoader imageLoader;
    private ImageView[]  allimgs;
    /**
     * The position last started through a tap or play(). It defaults to 0, so the first tap checks
     * slot 0 before anything has played.
     */
    public int currentposition;
    private RelativeLayout[] rt;
    /**
     * Every tap and every auto-advance appends its position, duplicates included, so the stop
     * loops can visit the same position more than once.
     */
    List<Integer> playedPositions;
    MediaPlayer mpintro;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anasheed__album);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent i = getIntent();
        extras = getIntent().getExtras();
        // The id is one-based into the stored SoundCateg array. If the extra is missing it
        // defaults to 0, get(-1) throws a JSONException that is caught, and title and img stay
        // null.
        id=i.getIntExtra("id", 0);
        try{
            function fn = new function();
            context = getApplicationContext();
            // The text read here must parse as a JSON object with a "SoundCateg" array of objects
            // holding "title" and "img".
            String data = fn.readFromFile(context);
            try {
                JSONObject json = new JSONObject(data);
                JSONArray feedArrays = json.getJSONArray("SoundCateg");
                JSONObject feedObjs = (JSONObject) feedArrays.get(id-1);
                title=feedObjs.getString("title");
                img=feedObjs.getString("img");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }catch(Exception ex){

        }

        profilePic = (NetworkImageView) findViewById(R.id.DetailsImg);
        imageLoader = AppController.getInstance().getImageLoader();
        // The header image comes from the img URL through the shared Volley image loader held by
        // the AppController singleton.
        this.profilePic.setImageUrl(img, imageLoader);
        //TITLE
        TextView Title=(TextView)findViewById(R.id.title);Title.setText(title);
        Typeface t=Typeface.createFromAsset(getAssets(),font7);Title.setTypeface(t);
        // Dividing by fontScale cancels the user's font-scale setting, because the default unit of
        // setTextSize is scaled by it. At fontScale 1.3 the size becomes about 15.38, which still
        // appears as 20 units.
        Title.setTextSize(20/getResources().getConfiguration().fontScale);Title.setShadowLayer(2,2,2,Color.WHITE);
        //end title
        // albom down
        listview = (GridView) findViewById(R.id.gridviewx);
        // The adapter shares the feedItems list, which parseJsonFeed fills later.
        // notifyDataSetChanged there makes the grid show the new rows.
        feedItems = new ArrayList<NewsFeed>();listAdapter = new ArticleAdapter(this, feedItems);
        listview.setAdapter(listAdapter);hand=new Handler();
        listAdapter.notifyDataSetChanged();
        // readNews only starts the request, and its response is handled after onCreate returns.
        // The count logged next is therefore the list as it stood before any rows arrived.
        readNews();
        Log.i("AnasheedAllFeed Is:",String.valueOf(feedItems.size()));
        // These arrays are created before any tap can arrive, since the click listener is attached
        // afterwards.
        timers =new Timer [500];
        allimgs =new ImageView [500];
        rt =new RelativeLayout[500];
        streams=new MediaPlayer[500];
        playedPositions=new ArrayList<Integer>();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listAdapter, View view,
                                    final int position, long id) {
                // The position is recorded before playback starts, so every later stop loop
                // includes it.
                playedPositions.add(position);
                rt[position] = (RelativeLayout)view.findViewById(R.id.bg);
                allimgs[position] = (ImageView) view.findViewById(R.id.imageView12);
                final TextView title = (TextView) view.findViewById(R.id.textView5);
                title.setText("جاري التحميل");
                final TextView timeText = (TextView) view.findViewById(R.id.textView4);
                final function fn = new function();
                String url = feedItems.get(position).getUrl();
                Log.i("YourUrl:",String.valueOf(position));
                Log.i("YourUrl:",url);
                long duration;

                // A duration of "0" means the server gave no length, so fn measures it from the
                // URL. Otherwise the value is whole seconds: "245" becomes 245000 ms, and the
                // preformatted duration2 text is shown.
                if(feedItems.get(position).getTime().equals("0")) {
                    duration = fn.getDuration(url);elapsed =0;
                    timeText.setText(fn.formateMilliSeccond(duration));
                }
                else {
                    duration=Integer.parseInt(feedItems.get(position).getTime())*1000;elapsed =0;
                    timeText.setText(feedItems.get(position).getdates());
                }

                // Before the tap is handled, the timer of the last started position is cancelled
                // and its player stopped. Without this, two countdowns would advance the shared
                // elapsed value.
                if(timers[currentposition]!=null){
                    timers[currentposition].cancel();
                    timers[currentposition].purge();
                    timers[currentposition]=null;
                    if(streams[currentposition]!=null){
                        streams[currentposition].stop();}}

                // A stored player means this row is already loading or playing, so the tap acts as
                // stop. The row gets its title, time text, play icon and gray background back, and
                // every recorded position is then stopped and released.
                if (streams[position]!=null) {
                    try {
                    title.setText(feedItems.get(position).getTitle());
                        timeText.setText(feedItems.get(position).getdates());
                    allimgs[position].setImageResource(R.mipmap.play);
                    // The tag mirrors the icon resource, so the row's play or stop state can be
                    // read back from the view.
                    allimgs[position].setTag(R.mipmap.play);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // Context.getDrawable(int) exists only from API 21, so older devices
                            // keep the existing background.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rt[position].setBackground(getDrawable(R.drawable.grayraduis2));
                            }
                        }
                    // Sets the countdown to the full duration, the same value a finished track
                    // leaves.
                    elapsed=(int)duration;
                        for(int x=0;x<=playedPositions.size();x++) {
                            if (timers[playedPositions.get(x)] != null) {
                                timers[playedPositions.get(x)].cancel();
                                timers[playedPositions.get(x)].purge();
                                Log.i("PostionStop:", String.valueOf(playedPositions.get(x)));
                                timers[playedPositions.get(x)] = null;
                            }
                            try {
                                streams[playedPositions.get(x)].stop();
                                streams[playedPositions.get(x)].release();
                                streams[playedPositions.get(x)] = null;
                            } catch (Exception ex) {
                            }
                        }
                } catch (Exception ex) {
                    }
                }
                else  {
                    Log.i("PlayIS","IsStop");
                    // The tapped row is not playing, so a fresh timer is made for it and it
                    // becomes currentposition.
                    timers[position]=new Timer();
                    currentposition=position;


                    // set all plays down
                    try {
                        // Every recorded player is stopped, released and cleared before the new
                        // one is made, so only one stream plays. The inner catch skips slots that
                        // are already null.
                        for (int x = 0; x <= playedPositions.size(); x++) {
                            try {
                                streams[playedPositions.get(x)].stop();
                                streams[playedPositions.get(x)].release();
                                streams[playedPositions.get(x)] = null;
                            }catch(Exception ex){}
                        }
                    }catch(Exception ex){}
                    try {
                        // Every other recorded row gets its timer cancelled and its play icon and
                        // gray background restored. The tapped row is skipped because it is
                        // highlighted next.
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
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        rt[playedPositions.get(x)].setBackground(getDrawable(R.drawable.grayraduis2));
                                    }
                                }
                            }

                    }}catch(Exception ex){
                        String error=ex.toString();
                        Log.i("Excaption:",error);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // A yellow background and the stop icon mark the active row.
                            rt[position].setBackground(getDrawable(R.drawable.yallowraduis2));
                        }
                    }allimgs[position].setImageResource(R.mipmap.stop);
                    allimgs[position].setTag(R.mipmap.stop);
                try {
                    final MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(url);
                    // prepareAsync returns at once, and playback and the countdown begin only in
                    // onPrepared. The player is stored right after, so a second tap on this row
                    // while it loads takes the stop branch.
                    mediaPlayer.prepareAsync();
                    streams[position] = mediaPlayer;
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            // Setting elapsed to the full duration makes the next tick add 1000,
                            // which leaves -1000 remaining. That is below the threshold, so the
                            // row resets and the next track starts.
                            elapsed = (int)duration;
                        }
                    });
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(final MediaPlayer mp) {
                            // Replaces the placeholder label set at the start of the tap once the
                            // stream is ready.
                            title.setText(feedItems.get(position).getTitle());
                            try {
                                // The first run is after 1000 ms and then every 1000 ms on the
                                // Timer's own thread. runOnUiThread moves the view updates to the
                                // main thread.
                                timers[position].scheduleAtFixedRate(new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                elapsed = elapsed + 1000;
                                                // Once a teardown path has set PAUSED, the next tick
                                                // closes the activity and ends the process.
                                                if (_activityState == Quran_Listen.ActivityState.PAUSED) {
                                                    finish();
                                                    System.exit(0);
                                                }
                                                Log.i("INCC:", fn.formateMilliSeccond(duration - elapsed));
                                                // For a 245000 ms track, tick 244 leaves 1000 ms and
                                                // shows it. Tick 245 leaves 0, which is below .1, so
                                                // the row is reset.
                                                if (duration - elapsed >= .1) {
                                                    timeText.setText(fn.formateMilliSeccond(duration - elapsed));
                                                } else {
                                                    timeText.setText(fn.formateMilliSeccond(duration));
                                                    allimgs[position].setImageResource(R.mipmap.play);
                                                    allimgs[position].setTag(R.mipmap.play);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                            rt[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                                        }
                                                    }
                                                    mediaPlayer.stop();
                                                    mediaPlayer.release();
                                                    streams[position] = null;
                                                    // Advances to the next row, wrapping at the end.
                                                    // With 5 items, position 4 leads to play(0) and
                                                    // position 2 to play(3).
                                                    if (position == feedItems.size() - 1) {
                                                        play(0, view);
                                                    } else {
                                                        play(position + 1, view);
                                                    }

                                                }
                                            }
                                        });
                                    }
                                }, 1000, 1000);
                            } catch (Exception ex) {
                            }
                            try {
                                // A freshly prepared player is not yet playing, so this normally
                                // starts it.
                                if(mediaPlayer.isPlaying()){mediaPlayer.stop();}
                                else mediaPlayer.start();
                            } catch (Exception ex) {
                            }
                        }
                    });
                } catch (Exception ex) {Log.i("Error Media:",ex.toString());}}
            }
        });


    }

    public void readNews() {
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            String u="YOUR_API_USER";
            String au="YOUR_API_AUTH";
            params.put("usr", u.toString());
            params.put("aut", au.toString());
            // Posts the usr and aut form fields, with the category id in the query string. The
            // handler's onSuccess decodes the body as UTF-8 and passes it to parseJsonFeed;
            // onFailure does nothing, which leaves the grid empty.
            client.post("https://app-server.example/mobile_tr/Sound.php?id="+id,params,new AsyncHttpResponseHandler() {
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String json = new String(responseBody, "UTF-8");
                        new function();
                        Log.i("Anasheed:",json);
                        try {
                            // Parse the JSON response
                            parseJsonFeed(new JSONObject(json));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (UnsupportedEncodingException e) {
                        Log.i("Error2:",e.toString());
                    } catch (IOException e) {
                        Log.i("Error:",e.toString());
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }

            });
            }catch(Exception ex){
            try{
                ex.printStackTrace();
            }catch(Exception Ex){

            }
        }
    }

    private void parseJsonFeed(JSONObject response) {
        try {
            // The response must hold a "Sound" array. Each element becomes one grid row, in array
            // order.
            JSONArray feedArray = response.getJSONArray("Sound");

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                NewsFeed item = new NewsFeed();
                item.setTitle(feedObj.getString("title"));
                item.setId(feedObj.getInt("id"));
                // "audio" is the stream URL that a tap hands to MediaPlayer.setDataSource.
                item.setUrl(feedObj.getString("audio"));
                item.setCatname(feedObj.getString("albom"));
                // "duration" is whole seconds, or "0" when unknown, in which case the click
                // handler measures it. "duration2" is the display text shown beside the row.
                item.setTime(feedObj.getString("duration"));
                item.setdates(feedObj.getString("duration2"));
                // Stores the array index, which matches the row's grid position because items are
                // appended in order.
                item.setInc(i);
                item.setType(8);

                feedItems.add(item);
            }
            Log.i("AnasheedAllFeed Is:",String.valueOf(feedItems.size()));
            // notify data changes to list adapter
            listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A missing key or wrong type stops the loop. Rows appended before the bad element
            // stay in the list, but notifyDataSetChanged is skipped.
            e.printStackTrace();
        }
    }
    /**
     * Takes a View so it can serve as a click handler. It sets PAUSED, cancels recorded timers and
     * stops and releases their players, then goes back and finishes.
     */
    public void Back(View v) {
        _activityState = Quran_Listen.ActivityState.PAUSED;

        Log.i("Stop:", "Stop1");
        try {
            for (int x = 0; x <= streams.length; x++) {
                if(timers[playedPositions.get(x)]!=null){
                    timers[playedPositions.get(x)].cancel();}

                Log.i("Stop:", "Kill Counter");
                if (streams[playedPositions.get(x)] != null) {
                    streams[playedPositions.get(x)].stop();
                    Log.i("Stop:", "Stop Stream");
                    streams[playedPositions.get(x)].release();
                    Log.i("Stop:", "Reset Strem");
                }
            }
            Log.i("Stop:", "Finsish");
            Log.i("Stop:", "Finsish");
        }catch(Exception ex){
            Log.i("Stop:",ex.toString());
        }
        // This calls the override below, which repeats the same teardown before the default back
        // handling.
        onBackPressed();
        finish();
    }
    /**
     * When the screen is on, leaving the activity ends playback and finishes it. With the screen
     * off, audio keeps playing.
     */
    @Override protected void onPause() {
        PowerManager powerManager =(PowerManager)getSystemService(Context.POWER_SERVICE);
        // Playback is stopped and the screen closed only while the display is on
        if(powerManager.isScreenOn()){
        _activityState = Quran_Listen.ActivityState.PAUSED;

        Log.i("Stop:", "Stop1");
        try {
            for (int x = 0; x <= streams.length; x++) {
                if(timers[playedPositions.get(x)]!=null){
                    timers[playedPositions.get(x)].cancel();}

                Log.i("Stop:", "Kill Counter");
                if (streams[playedPositions.get(x)] != null) {
                    streams[playedPositions.get(x)].stop();
                    Log.i("Stop:", "Stop Stream");
                    streams[playedPositions.get(x)].release();
                    Log.i("Stop:", "Reset Strem");
                }
            }
            Log.i("Stop:", "Finsish");
            Log.i("Stop:", "Finsish");
        }catch(Exception ex){
            Log.i("Stop:",ex.toString());
        }
        Log.d("HomeScreen","MYonStop is called");
        finish();}
        super.onPause();
    }
    /**
     * Uses the same screen check as onPause, so a stop caused by turning the display off leaves
     * playback running as well.
     */
    @Override protected void onStop() {
        PowerManager powerManager =(PowerManager)getSystemService(Context.POWER_SERVICE);
        if(powerManager.isScreenOn()){
        _activityState = Quran_Listen.ActivityState.PAUSED;

        Log.i("Stop:", "Stop1");
        try {
            for (int x = 0; x <= streams.length; x++) {
                if(timers[playedPositions.get(x)]!=null){
                    timers[playedPositions.get(x)].cancel();}

                Log.i("Stop:", "Kill Counter");
                if (streams[playedPositions.get(x)] != null) {
                    streams[playedPositions.get(x)].stop();
                    Log.i("Stop:", "Stop Stream");
                    streams[playedPositions.get(x)].release();
                    Log.i("Stop:", "Reset Strem");
                }
            }
            Log.i("Stop:", "Finsish");
            Log.i("Stop:", "Finsish");
        }catch(Exception ex){
            Log.i("Stop:",ex.toString());
        }
        Log.d("HomeScreen","MYonStop is called");
        finish();}

        super.onStop();


    }
    /**
     * Sets PAUSED and cancels and releases every recorded timer and player before the default back
     * navigation and finish.
     */
    public void onBackPressed(){
        _activityState = Quran_Listen.ActivityState.PAUSED;

        Log.i("Stop:", "Stop1");
        try {
            for (int x = 0; x <= streams.length; x++) {
                if(timers[playedPositions.get(x)]!=null){
                timers[playedPositions.get(x)].cancel();}

                Log.i("Stop:", "Kill Counter");
                if (streams[playedPositions.get(x)] != null) {
                    streams[playedPositions.get(x)].stop();
                    Log.i("Stop:", "Stop Stream");
                    streams[playedPositions.get(x)].release();
                    Log.i("Stop:", "Reset Strem");
                }
            }
            Log.i("Stop:", "Finsish");
            Log.i("Stop:", "Finsish");
        }catch(Exception ex){
            Log.i("Stop:",ex.toString());
        }
        super.onBackPressed();
        finish();


    }
    /**
     * Runs the same teardown with no screen check, so any player still held is stopped and
     * released when the activity is destroyed.
     */
    public void onDestroy(){
        _activityState = Quran_Listen.ActivityState.PAUSED;
        try {
            for (int x = 0; x <= streams.length; x++) {
                if(timers[playedPositions.get(x)]!=null){
                    timers[playedPositions.get(x)].cancel();}

                Log.i("Stop:", "Kill Counter");
                if (streams[playedPositions.get(x)] != null) {
                    streams[playedPositions.get(x)].stop();
                    Log.i("Stop:", "Stop Stream");
                    streams[playedPositions.get(x)].release();
                    Log.i("Stop:", "Reset Strem");
                }
            }
            Log.i("Stop:", "Finsish");
            Log.i("Stop:", "Finsish");
        }catch(Exception ex){
            Log.i("Stop:",ex.toString());
        }
        finish();
        super.onDestroy();
    }
    /**
     * The auto-advance counterpart of the tap handler, called when a track ends with the next
     * position. The view argument is passed on unchanged to the next call.
     */
    public void play(final int position,final View view){
        playedPositions.add(position);
        // A visible row is found by its offset from the first visible cell: with first visible 3,
        // position 5 is child 2. An off-screen row comes back null, and getView builds a detached
        // view, so updates to it are not shown.
        View row = listview.getChildAt(position - listview.getFirstVisiblePosition());
        if (row == null) row = listAdapter.getView(position, null, listview);
        rt[position] = (RelativeLayout)row.findViewById(R.id.bg);
        allimgs[position] = (ImageView) row.findViewById(R.id.imageView12);
        final TextView title = (TextView) row.findViewById(R.id.textView5);
        title.setText("جاري التحميل");
        final TextView timeText = (TextView) row.findViewById(R.id.textView4);
        final function fn = new function();
        String url = feedItems.get(position).getUrl();
        Log.i("YourUrl:",url);
        long duration;

        if(feedItems.get(position).getTime().equals("0")) {
            duration = fn.getDuration(url);elapsed =0;
            timeText.setText(fn.formateMilliSeccond(duration));
        }
        else {
            duration=Integer.parseInt(feedItems.get(position).getTime())*1000;elapsed =0;
            timeText.setText(feedItems.get(position).getdates());
        }
        // Any earlier timer for this position is cancelled before a new one replaces it, so a row
        // that already played once does not keep two countdowns.
        if(timers[position]!=null){timers[position].cancel();}
        timers[position]=new Timer();
        // A stored player means this row is still active, so the call acts as stop, as in the tap
        // handler, and then clears every recorded position.
        if (streams[position]!=null) {
            try {
                title.setText(feedItems.get(position).getTitle());
                if(feedItems.get(position).getTime().equals("0")) {
                    timeText.setText(fn.formateMilliSeccond(duration));
                }
                else {
                    timeText.setText(feedItems.get(position).getdates());
                }
                allimgs[position].setImageResource(R.mipmap.play);
                allimgs[position].setTag(R.mipmap.play);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rt[position].setBackground(getDrawable(R.drawable.grayraduis2));
                    }
                }
                // The slot is cleared before the loop, so the loop's stop and release calls skip
                // this position.
                streams[position]=null;
                    elapsed=(int)duration;
                for(int x=0;x<=playedPositions.size();x++) {
                    if (timers[playedPositions.get(x)] != null) {
                        timers[playedPositions.get(x)].cancel();
                    }
                    try {
                        streams[playedPositions.get(x)].stop();
                        streams[playedPositions.get(x)].release();
                        streams[playedPositions.get(x)] = null;
                    }catch(Exception ex){}
                }
            } catch (Exception ex) {
            }
        }
        else {
            Log.i("PlayIS","IsStop");
            currentposition=position;
            try {
                for (int x = 0; x <= playedPositions.size(); x++) {
                    try {
                        streams[playedPositions.get(x)].stop();
                        streams[playedPositions.get(x)].release();
                        streams[playedPositions.get(x)] = null;
                    }catch(Exception ex){}
                }
            }catch(Exception ex){}
            try {
                // Resets every recorded row except the target to its idle look and cancels its
                // timer.
                for (int x = 0; x <= playedPositions.size(); x++) {
                    if (position != playedPositions.get(x)) {
                        if (timers[playedPositions.get(x)] != null) {
                            timers[playedPositions.get(x)].cancel();
                               }
                        allimgs[playedPositions.get(x)].setImageResource(R.mipmap.play);
                        allimgs[playedPositions.get(x)].setTag(R.mipmap.play);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                rt[playedPositions.get(x)].setBackground(getDrawable(R.drawable.grayraduis2));
                            }
                        }
                    }

            }}catch(Exception ex){
                String error=ex.toString();
                Log.i("Excaption:",error);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rt[position].setBackground(getDrawable(R.drawable.yallowraduis2));
                }
            }allimgs[position].setImageResource(R.mipmap.stop);
            allimgs[position].setTag(R.mipmap.stop);
            try {
                final MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(url);
                // As in the tap handler, playback and the countdown start only once preparation
                // finishes.
                mediaPlayer.prepareAsync();
                streams[position] = mediaPlayer;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        elapsed = (int)duration;
                    }
                });
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        title.setText(feedItems.get(position).getTitle());
                        try {
                            timers[position].scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            // Unlike the countdown started from a tap, this one
                                            // does not check the activity state.
                                            elapsed = elapsed + 1000;

                                            Log.i("INCC:", fn.formateMilliSeccond(duration - elapsed));
                                            // The threshold is 1 ms here. Remaining time moves in
                                            // steps of 1000, so a 3000 ms track shows 2000 and
                                            // 1000, then reaches 0 and resets.
                                            if (duration - elapsed >= 1) {
                                                timeText.setText(fn.formateMilliSeccond(duration - elapsed));
                                            } else {
                                                timeText.setText(fn.formateMilliSeccond(duration));
                                                allimgs[position].setImageResource(R.mipmap.play);
                                                allimgs[position].setTag(R.mipmap.play);
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                        rt[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                                    }
                                                }mediaPlayer.stop();
                                                mediaPlayer.release();
                                                streams[position] = null;
                                                // This countdown cancels itself before advancing, so
                                                // the finished row stops ticking. The advance
                                                // happens only while its timer slot is still set.
                                                if(timers[position]!=null){
                                                    timers[position].cancel();
                                                    if (position == feedItems.size()-1) {
                                                        play(0, view);
                                                    } else {
                                                        play(position+ 1, view);
                                                    }

                                                }

                                            }
                                        }
                                    });
                                }
                            }, 1000, 1000);
                        } catch (Exception ex) {}
                        try {
                            // Starts playback without a state check, right after the countdown is
                            // scheduled.
                            mediaPlayer.start();
                        } catch (Exception ex) {
                        }
                    }
                });
            } catch (Exception ex) {Log.i("Error Media:",ex.toString());}}
    }
}
