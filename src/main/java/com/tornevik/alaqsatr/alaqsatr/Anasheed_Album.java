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

public class Anasheed_Album extends AppCompatActivity {
    public WebView web;
    public int fontSize=16;
    public String img ;
    public String html;
    public HtmlTextView Details;
    public String title;
    public String subject;
    public int id;
    Bundle extras;

    Handler hand;




    MediaPlayer mpintro;

    private List<NewsFeed> feedItems;
    private GridView listview;
    private ArticleAdapter listAdapter;
    public NetworkImageView profilePic;
    com.android.volley.toolbox.ImageLoader imageLoader ;

    String font6 = "fonts/font2.ttf";
    String font7 = "fonts/dinar2.ttf";
    private Quran_Listen.ActivityState _activityState;
    public enum ActivityState {
        CREATED,
        RESUMED,
        STARTED,
        PAUSED,
        STOPPED,
        DESTROYED
    }


    Timer[] _t;
    MediaPlayer[] streams;
    int ii =0;

    public int currentposition;

    private ImageView[] allimgs;
    private RelativeLayout[] rt;
    protected Quran_Listen.ActivityState getActivityState()
    {
        return _activityState;
    }

    Intent i;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anasheed__album);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent i = getIntent();
        extras = getIntent().getExtras();
        id = i.getIntExtra("id", 0);
        title = i.getStringExtra("title");
        img = i.getStringExtra("img");
        profilePic = (NetworkImageView) findViewById(R.id.DetailsImg);
        imageLoader = AppController.getInstance().getImageLoader();
        profilePic.setImageUrl(img, imageLoader);

        TextView Title = (TextView) findViewById(R.id.title);
        Title.setText(title);
        Typeface t= Typeface.createFromAsset(getAssets(),font7);
        Title.setTypeface(t);
        Title.setTextSize(20 / getResources().getConfiguration().fontScale);
        Title.setShadowLayer(2, 2, 2, Color.WHITE);


        listview = (GridView) findViewById(R.id.gridviewx);
        feedItems = new ArrayList<NewsFeed>();

        listAdapter = new ArticleAdapter(Anasheed_Album.this, feedItems);
        listview.setAdapter(listAdapter);
        hand = new Handler();
        listAdapter.notifyDataSetChanged();
        readNews();

        Log.i("AnasheedAllFeed Is:",String.valueOf(feedItems.size()));
        _t =new Timer[500];
        allimgs = new ImageView[500];
        rt = new RelativeLayout[500];
        streams = new MediaPlayer[500];
        xx = new ArrayList<Integer>();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listAdapter, View view, final int position, long id) {
                xx.add(position);
                rt[position]=(RelativeLayout)view.findViewById(R.id.bg);
                allimgs[position]=(ImageView)view.findViewById(R.id.imageView12);

                final TextView title = (TextView) view.findViewById(R.id.textView5);
                title.setText("جاري التحميل");





                final TextView title3 = (TextView) view.findViewById(R.id.textView4);
                final function fn  = new function();
                final String url = feedItems.get(position).getUrl();
                Log.i("YourUrl:", url);
                final long duration = Integer.parseInt( feedItems.get(position).getTime())*1000;

                ii=0;
                title3.setText(feedItems.get(position).getdates());


                if (_t[currentposition] !=null) {
                    _t[currentposition].cancel();
                    _t[currentposition].purge();
                    _t[currentposition]=null;
                    if (streams[currentposition] != null) {
                        streams[currentposition].stop();
                    }
                }






                if (streams[position] !=null)

                {
                    try

                    {
                    title.setText(feedItems.get(position).getTitle());


                    title3.setText(feedItems.get(position).getdates());

                    allimgs[position].setImageResource(R.mipmap.play);
                    allimgs[position].setTag(R.mipmap.play);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                        rt[position].setBackground(getDrawable(R.drawable.grayraduis2));
                    }


                        ii=(int)duration;
                        for (int x=0; x <= xx.size(); x++) {
                            if (_t[xx.get(x)] !=null)
                            {
                            _t[xx.get(x)].cancel();
                            _t[xx.get(x)].purge();
                            Log.i("PostionStop:", String.valueOf(xx.get(x)) );
                            _t[xx.get(x)]=null;
                            }



                            try {
                                streams[xx.get(x)].stop();
                                streams[xx.get(x)].release();
                                streams[xx.get(x)] = null;
                            }
                            catch (Exception e)

                            {

                            }
                        }

                    }
                    catch (Exception e )
                    {

                    }
                }
                else
                {
                    Log.i("PlayIS","IsStop");
                    _t[position] =new Timer();
                    currentposition =position;


                                try {
                                    for (int x=0; x <= xx.size(); x++)
                                    {
                                        try {
                                            streams[xx.get(x)].stop();
                                            streams[xx.get(x)].release();
                                            streams[xx.get(x)] = null;
                                        }
                                        catch (Exception e)
                                        {}
                                    }

                                }
                                catch (Exception e)
                                {

                                }

                            try {
                                for (int x=0; x <= xx.size(); x++)
                                {
                                    if (position !=xx.get(x))
                                    {
                                    if (_t[xx.get(x)] !=null)
                                    {
                                        _t[xx.get(x)].cancel();
                                        _t[xx.get(x)].purge();
                                        _t[xx.get(x)]=null;
                                    }

                                    allimgs[xx.get(x)].setImageResource(R.mipmap.play);
                                    allimgs[xx.get(x)].setTag(R.mipmap.play);
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                                        rt[xx.get(x)].setBackground(getDrawable(R.drawable.grayraduis2));
                                    }
                                    }
                                }
                            }
                            catch (Exception e)
                            {

                                Log.i("Excaption:",e.toString());
                            }
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                            rt[position].setBackground(getDrawable(R.drawable.yallowraduis2));
                        }
                            allimgs[position].setImageResource(R.mipmap.stop);
                            allimgs[position].setTag(R.mipmap.stop);
                            try

                            {


                                final MediaPlayer mediaPlayer = new MediaPlayer();
                                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mediaPlayer.setDataSource(url);
                                mediaPlayer.prepareAsync();
                                streams[position] = mediaPlayer;
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {

                                            ii = (int) duration;

                                    }
                                });
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        title.setText(feedItems.get(position).getTitle());
                                        try
                                        {

                                        // count down the remaining time once per second
                                        _t[position].scheduleAtFixedRate(new TimerTask() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ii = ii + 1000;
                                                        if (_activityState == Quran_Listen.ActivityState.PAUSED) {
                                                            finish();
                                                            System.exit(0);
                                                        }
                                                        Log.i("INCC:", fn.formateMilliSeccond(duration - ii));
                                                        if (duration - ii >= 0.1) {
                                                            title3.setText(fn.formateMilliSeccond(duration - ii));
                                                        } else {
                                                            // track finished: reset the item and move on to the next one

                                                            title3.setText(fn.formateMilliSeccond(duration));
                                                            allimgs[position].setImageResource(R.mipmap.play);
                                                            allimgs[position].setTag(R.mipmap.play);
                                                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                                                                rt[position].setBackground(getDrawable(R.drawable.grayraduis2));
                                                            }
                                                            mediaPlayer.stop();
                                                            mediaPlayer.release();
                                                            streams[position] = null;

                                                            if (position == feedItems.size()-1)
                                                            {
                                                                play(0,view);

                                                            }
                                                            else
                                                            {
                                                                play(position + 1, view);

                                                            }




                                                        }

                                                    }
                                                });

                                            }

                                        }, 1000, 1000);
                                        }
                                        catch (Exception e)
                                        {

                                        }

                                        try {
                                            if (mediaPlayer.isPlaying()) {
                                                mediaPlayer.stop();

                                            } else {
                                                mediaPlayer.start();
                                            }
                                        } catch (Exception e) {

                                        }

                                     }
                                });


                            }
                            catch (Exception e)
                            {
                                Log.i("Error Media:", e.toString());
                            }






                }
            }
        });
    }
    public void readNews(){
        try {





            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params =new RequestParams();

            String u = "YOUR_USER";
            String au = "YOUR_AUTH_KEY";
            params.put("usr", u.toString());
            params.put("aut", au.toString());
            client.post("https://media-host.example/mobile_tr/Ansheed.php?id="+id,params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        String response = new String(responseBody, "UTF-8");
                        function fn  = new function();
                        Log.i("Anasheed:", response);
                        try {
                            parseJsonFeed(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (UnsupportedEncodingException e1) {
                        Log.i("Error2:", e1.toString());
                    } catch (IOException e2) {
                        Log.i("Error:", e2.toString());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }

            });
        } catch (Exception e4)

        {
            try {
                e4.printStackTrace();
            } catch (Exception e5)
            {

            }
        }
    }

    /**
     * Parsing json reponse and passing the data to feed view list adapter
     * */
    private void parseJsonFeed(JSONObject response) {
        try {
            JSONArray feedArray = response.getJSONArray("AnsheedAlbum");

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                NewsFeed item = new NewsFeed();
                item.setTitle(feedObj.getString("title"));
                item.setId(feedObj.getInt("id"));
                item.setUrl(feedObj.getString("audio"));
                item.setCatname(feedObj.getString("albom"));
                item.setTime(feedObj.getString("duration"));
                item.setdates(feedObj.getString("duration2"));
                item.setInc(i);

                item.setType(8);



                feedItems.add(item);



            }
            // notify data changes to list adapater
            Log.i("AnasheedAllFeed Is:",String.valueOf(feedItems.size()));

            listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void Back(View v)
    {
        _activityState = Quran_Listen.ActivityState.PAUSED;
        Log.i("Stop:","Stop1");
        try {
            for (int x=0; x <= streams.length; x++) {
                if (_t[xx.get(x)] != null) {
                    _t[xx.get(x)].cancel();
                }
                Log.i("Stop:","Kill Counter");
                if (streams[xx.get(x)] != null) {
                    streams[xx.get(x)].stop();
                    Log.i("Stop:","Stop Stream");
                    streams[xx.get(x)].release();
                    Log.i("Stop:","Reset Strem");
                }

            }
            Log.i("Stop:","Finsish");
            Log.i("Stop:","Finsish");
        }
        catch (Exception e)
        {
            Log.i("Stop:",e.toString());
        }
        onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn == true) {
            _activityState = Quran_Listen.ActivityState.PAUSED;
            Log.i("Stop:","Stop1");
            try {
                for (int x=0; x <= streams.length; x++) {
                    if (_t[xx.get(x)] != null) {
                        _t[xx.get(x)].cancel();
                    }
                    Log.i("Stop:","Kill Counter");
                    if (streams[xx.get(x)] != null) {
                        streams[xx.get(x)].stop();
                        Log.i("Stop:","Stop Stream");
                        streams[xx.get(x)].release();
                        Log.i("Stop:","Reset Strem");
                    }

                }
                Log.i("Stop:","Finsish");
                Log.i("Stop:","Finsish");

            }
            catch (Exception e)
            {
                Log.i("Stop:",e.toString());
            }

            Log.d("HomeScreen", "MYonStop is called");
            finish();
        }


        super.onPause();
    }
    @Override
    protected void onStop() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn == true) {
            _activityState = Quran_Listen.ActivityState.PAUSED;
            Log.i("Stop:","Stop1");
            try {
                for (int x=0; x <= streams.length; x++) {
                    if (_t[xx.get(x)] != null) {
                        _t[xx.get(x)].cancel();
                    }
                    Log.i("Stop:","Kill Counter");
                    if (streams[xx.get(x)] != null) {
                        streams[xx.get(x)].stop();
                        Log.i("Stop:","Stop Stream");
                        streams[xx.get(x)].release();
                        Log.i("Stop:","Reset Strem");
                    }

                }
                Log.i("Stop:","Finsish");
                Log.i("Stop:","Finsish");


            }
            catch (Exception e)
            {
                Log.i("Stop:",e.toString());
            }
            Log.d("HomeScreen", "MYonStop is called");
            finish();
        }


        super.onStop();
    }
    @Override
    public void onBackPressed() {
        _activityState = Quran_Listen.ActivityState.PAUSED;
        Log.i("Stop:","Stop1");
        try {

            for (int x=0; x <= streams.length; x++) {
                if (_t[xx.get(x)] != null) {
                    _t[xx.get(x)].cancel();
                }
                Log.i("Stop:","Kill Counter");
                if (streams[xx.get(x)] != null) {
                    streams[xx.get(x)].stop();
                    Log.i("Stop:","Stop Stream");
                    streams[xx.get(x)].release();
                    Log.i("Stop:","Reset Strem");
                }

            }
            Log.i("Stop:","Finsish");
            Log.i("Stop:","Finsish");
        }
        catch (Exception e)
        {
            Log.i("Stop:",e.toString());
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        _activityState = Quran_Listen.ActivityState.PAUSED;

        try {
            for (int x=0; x <= streams.length; x++) {
                if (_t[xx.get(x)] != null) {
                    _t[xx.get(x)].cancel();
                }
                Log.i("Stop:","Kill Counter");
                if (streams[xx.get(x)] != null) {
                    streams[xx.get(x)].stop();
                    Log.i("Stop:","Stop Stream");
                    streams[xx.get(x)].release();
                    Log.i("Stop:","Reset Strem");
                }

            }
            Log.i("Stop:","Finsish");
            Log.i("Stop:","Finsish");

          }
    catch (Exception e)
    {
        Log.i("Stop:",e.toString());
    }
        finish();
        super.onDestroy();

    }




    public void play(final int position, final View view)
    {


            xx.add((Integer) position);
            View row = listview.getChildAt(position - listview.getFirstVisiblePosition());
            if (row == null) row = listAdapter.getView(position, null, listview);
            rt[(int) position]=(RelativeLayout)row.findViewById(R.id.bg);
            allimgs[(int) position]=(ImageView)row.findViewById(R.id.imageView12);

            final TextView title = (TextView) row.findViewById(R.id.textView5);
            title.setText("جاري التحميل");





            final TextView title3 = (TextView) row.findViewById(R.id.textView4);
            final function fn  = new function();
            final String url = feedItems.get(position).getUrl();
            Log.i("YourUrl:", url);
            final long duration = Integer.parseInt( feedItems.get(position).getTime())*1000;

            ii=0;
            title3.setText(feedItems.get(position).getdates());






        if (_t[(int) position] !=null) _t[(int) position].cancel();
        _t[(int) position] =new Timer();

        if (streams[(int)position] !=null)

            {
                try

                {
                    title.setText(feedItems.get(position).getTitle());


                    title3.setText(feedItems.get(position).getdates());

                    allimgs[(int) position].setImageResource(R.mipmap.play);
                    allimgs[(int)position].setTag(R.mipmap.play);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                        rt[(int) position].setBackground(getDrawable(R.drawable.grayraduis2));
                    }

                    streams[(int)position]=null;
                    ii=(int)duration;
                    for (int x=0; x <= xx.size(); x++) {
                        if (_t[xx.get(x)] !=null)
                        {
                            _t[xx.get(x)].cancel();

                          }


                        try {
                            streams[xx.get(x)].stop();
                            streams[xx.get(x)].release();
                            streams[xx.get(x)] = null;
                        }
                        catch (Exception e)

                        {

                        }

                    }

                }
                catch (Exception e )
                {

                }
            }
            else
            {
                Log.i("PlayIS","IsStop");
                currentposition =(int)position;


                try {
                    for (int x=0; x <= xx.size(); x++)
                    {
                        try {
                            streams[xx.get(x)].stop();
                            streams[xx.get(x)].release();
                            streams[xx.get(x)] = null;
                        }
                        catch (Exception e)
                        {}
                    }

                }
                catch (Exception e)
                {

                }

                try {
                    for (int x=0; x <= xx.size(); x++)
                    {
                        if (position !=xx.get(x))
                        {
                            if (_t[xx.get(x)] !=null)
                            {
                                _t[xx.get(x)].cancel();
                            }

                            allimgs[xx.get(x)].setImageResource(R.mipmap.play);
                            allimgs[xx.get(x)].setTag(R.mipmap.play);
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                                rt[xx.get(x)].setBackground(getDrawable(R.drawable.grayraduis2));
                            }
                        }
                    }
                }
                catch (Exception e)
                {

                    Log.i("Excaption:",e.toString());
                }
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                    rt[position].setBackground(getDrawable(R.drawable.yallowraduis2));
                }
                allimgs[position].setImageResource(R.mipmap.stop);
                allimgs[position].setTag(R.mipmap.stop);
                try

                {


                    final MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync();
                    streams[position] = mediaPlayer;
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            ii = (int) duration;

                        }
                    });
                    int finalPosition = position;
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            title.setText(feedItems.get(finalPosition).getTitle());
                            try
                            {

                                // count down the remaining time once per second
                                _t[finalPosition].scheduleAtFixedRate(new TimerTask() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ii = ii + 1000;

                                                Log.i("INCC:", fn.formateMilliSeccond(duration - ii));
                                                if (duration - ii >= 1) {
                                                    title3.setText(fn.formateMilliSeccond(duration - ii));
                                                } else {
                                                    // track finished: reset the item and move on to the next one

                                                    title3.setText(fn.formateMilliSeccond(duration));
                                                    allimgs[finalPosition].setImageResource(R.mipmap.play);
                                                    allimgs[finalPosition].setTag(R.mipmap.play);
                                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
                                                        rt[finalPosition].setBackground(getDrawable(R.drawable.grayraduis2));
                                                    }
                                                    mediaPlayer.stop();
                                                    mediaPlayer.release();
                                                    streams[finalPosition] = null;
                                                    if (_t[finalPosition] !=null)
                                                    {
                                                    _t[finalPosition].cancel();
                                                    if (position==feedItems.size()-1 )
                                                    {
                                                        play(0,view);

                                                    }
                                                    else
                                                    {
                                                        play((int) position + 1, view);

                                                    }

                                                    }



                                                }

                                            }
                                        });

                                    }

                                }, 1000, 1000);
                            }
                            catch (Exception e)
                            {

                            }

                            try {
                                mediaPlayer.start();


                            } catch (Exception e) {

                            }

                        }
                    });


                }
                catch (Exception e)
                {
                    Log.i("Error Media:", e.toString());
                }

            }
        }

    List<Integer> xx;

    }
