/*
 * Builds each row of a RecyclerView news feed from a list of NewsFeed items, picking a layout by
 * the item's getInc() value, its category id and its position. Because getItemViewType returns the
 * position, onCreateViewHolder receives that position and does all inflating, text filling and
 * click wiring itself, so onBindViewHolder has nothing to do. Some rows show an image or web
 * banner chosen from JSON that function.readFromFile returns, one row opens a mail chooser, and
 * one shows the times PrayTime computes for a chosen place or the device location, with compass,
 * map and alarm buttons. Tapping a row opens news_details with the item's fields, or hands a
 * non-empty item URL to an external viewer. The view fields, latitude, longitude, offsets, spin
 * and mGPS are shared by every row, and each build or click overwrites them.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.tornevik.alaqsatr.alaqsatr.app.AppController;
import com.tornevik.alaqsatr.alaqsatr.justify.JustifiedTextView;
import com.tornevik.alaqsatr.alaqsatr.scheduler.SalaatAlarmReceiver;
import com.tornevik.alaqsatr.alaqsatr.util.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose rows are filled when they are created. The Activity passed in is used for
 * inflating, asset fonts, shared preferences, permission requests and every screen it opens.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {
    /**
     * The view fields below hold the views of the most recently created row only, because each
     * onCreateViewHolder call overwrites them. The row click handlers read the captured item
     * rather than these fields.
     */
    NetworkImageView profilePics ;
    TextView catname;
    TextView ss;
    WebView ads2;
    private static final String ARG_PARAM1 = "param1";
    private int mParam1;
    public Activity activity;
    private List<NewsFeed> feedItems;
    /**
     * Volley image loader taken from the application singleton; every NetworkImageView in this
     * adapter fetches through it.
     */
    com.android.volley.toolbox.ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    /**
     * Asset font paths: font6 styles most text, and font8 styles the larger category label of inc
     * 9 rows and the two text buttons in the prayer-time row.
     */
    String font6 = "fonts/font2.ttf";
    String font7 = "fonts/dinar.ttf";
    String font8 = "fonts/dinar2.ttf";
    int iinc;
    int ad;
    int add;
    ImageView img;
    public RelativeLayout rx;
    FrameLayout catlayout;
    public JustifiedTextView title;
    TextView fajer_val;
    TextView dohor_val;
    TextView aser_val;
    TextView magreb_val;
    TextView isha_val;
    /**
     * Coordinates fed to the PrayTime calculation. The spinner handler, the first render and the
     * compass, map and alarm clicks all overwrite them, so they hold whichever place was set last.
     */
    double latitude;
    double longitude;
    GPSTracker mGPS;
    /**
     * Seven values handed to PrayTime.tune; each spinner branch that sets them assigns a fresh
     * array.
     */
    int[] offsets;
    /**
     * Spinner of the prayer-time row. The posted runnable, the alarm button and the
     * location-failure paths all move its selection, and each move fires onItemSelected again.
     */
    Spinner spin;
    /**
     * Spinner labels. A label's index is the pos that onItemSelected receives and the value stored
     * under "country"; index 3 is the entry that reads the device location.
     */
    String[] country = {"Kud\u00fcs saatine g\u00f6re", "Mekketil M\u00fckerreme saatine g\u00f6re",
            "Mescid-i Nebevi saatine g\u00f6re", "Konumunuza g\u00f6re"};

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to it show up once
     * the adapter is notified.
     */
    public NewsAdapter(Activity activity, List<NewsFeed> feedItems) {
        this.activity = activity;
        this.feedItems = feedItems;
    }

    /**
     * The stable id is the position, so ids follow positions, not items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return feedItems.size();
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView therefore reuses a
     * view only at the same position, and onCreateViewHolder receives the row's position as its
     * viewType argument.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The position argument is the view type, which equals the position because of
     * getItemViewType. In one pass it picks the NewsFeed item, the layout, the texts, the images
     * and the click handlers.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        NewsFeed item = feedItems.get(position);
        View convertView = null;

        try {
            LayoutInflater inflater = activity.getLayoutInflater();

            // getInc() picks the layout family: 1 is the standard row with banner rows at
            // positions 1, 4 and 5; 2, 3 and 4 have their own layouts; 9 is split by category id;
            // 10 reuses news_item4.
            if (item.getInc() == 1) {
                if (position == 1) {
                    convertView = inflater.inflate(R.layout.news_item_withads, viewGroup, false);
                    // The position 1 banner shows the "image" URL from the first entry of the
                    // "GameUrl" array. A JSONException here is not caught locally, so it goes
                    // straight to the outer catch.
                    NetworkImageView gameads = (NetworkImageView) convertView.findViewById(R.id.gameads);
                    Random r = new Random();
                    int randomId = r.nextInt(1) + 1000;
                    function fn = new function();
                    String data = fn.readFromFile(activity);
                    JSONObject jsonObjects = new JSONObject(data);
                    JSONArray gameArray = jsonObjects.getJSONArray("GameUrl");
                    JSONObject gameObj = (JSONObject) gameArray.get(0);
                    gameads.setImageUrl(gameObj.getString("image"),imageLoader);
                    // Tapping the banner starts MainActivity with EXTRA_PAGE "1", for a result
                    // with request code 0.
                    gameads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(activity.getApplicationContext(), "Please wait", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("EXTRA_PAGE", "1");
                            activity.startActivityForResult(intent, 0);
                        }
                    });
                } else if (position == 4) {
                    // Position 4 reads entry 2 of the "Ads" array, which is zero-based, so the
                    // third entry. When its Status is "1", it loads ads.php with id=3 in a
                    // JavaScript-enabled WebView; any other Status hides the view.
                    convertView = inflater.inflate(R.layout.news_item_with_ads2, viewGroup, false);
                    try {
                        function fn = new function();
                        String data = fn.readFromFile(activity);
                        JSONObject jsonObjects = new JSONObject(data);
                        JSONArray adsArray = jsonObjects.getJSONArray("Ads");
                        // JSONArray.get throws JSONException when the array has fewer than three
                        // entries. The local catch logs it and leaves the inflated layout with the
                        // WebView untouched.
                        JSONObject feedObj = (JSONObject) adsArray.get(2);
                        final WebView ads1 = (WebView) convertView.findViewById(R.id.adss2);
                        // getString converts a numeric JSON value to text, so Status given as 1 or
                        // "1" both show the ad.
                        if (feedObj.getString("Status").equals("1")) {
                            Log.i("Ads", "ShowAds");
                            WebSettings webSettings = ads1.getSettings();
                            webSettings.setJavaScriptEnabled(true);
                            Random r = new Random();
                            int randomId = r.nextInt(1) + 1000;
                            ads1.loadUrl("http://news-app.example/mobile_tr/ads.php?id=3&rand=" + randomId);
                            // The WebView becomes visible only once a page finishes loading. Every
                            // URL the ad page navigates to goes to an external ACTION_VIEW
                            // activity, and returning true stops the WebView from loading it
                            // itself.
                            ads1.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    ads1.setVisibility(View.VISIBLE);
                                }
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    activity.startActivity(intent);
                                    return true;
                                }
                            });
                        } else {
                            ads1.setVisibility(View.GONE);
                            Log.i("Ads", "HideAds");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (position == 5) {
                    // Position 5 repeats the position 4 steps with entry 3 of "Ads" and id=4, so
                    // "Ads" needs at least four entries for this row to show an ad.
                    convertView = inflater.inflate(R.layout.news_item_with_ads3, viewGroup, false);
                    try {
                        function fn = new function();
                        String data = fn.readFromFile(activity);
                        JSONObject jsonObjects = new JSONObject(data);
                        JSONArray adsArray = jsonObjects.getJSONArray("Ads");
                        JSONObject feedObj = (JSONObject) adsArray.get(3);
                        final WebView ads1 = (WebView) convertView.findViewById(R.id.adss2);
                        if (feedObj.getString("Status").equals("1")) {
                            Log.i("Ads", "ShowAds");
                            WebSettings webSettings = ads1.getSettings();
                            webSettings.setJavaScriptEnabled(true);
                            Random r = new Random();
                            int randomId = r.nextInt(1) + 1000;
                            ads1.loadUrl("http://news-app.example/mobile_tr/ads.php?id=4&rand=" + randomId);
                            ads1.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    ads1.setVisibility(View.VISIBLE);
                                }
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    activity.startActivity(intent);
                                    return true;
                                }
                            });
                        } else {
                            ads1.setVisibility(View.GONE);
                            Log.i("Ads", "HideAds");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other inc 1 position gets the plain news layout.
                    convertView = inflater.inflate(R.layout.news_item, viewGroup, false);
                }
            } else if (item.getInc() == 2) {
                convertView = inflater.inflate(R.layout.news_item2, viewGroup, false);
            } else if (item.getInc() == 3) {
                convertView = inflater.inflate(R.layout.news_item3, viewGroup, false);
            } else if (item.getInc() == 4) {
                convertView = inflater.inflate(R.layout.news_item4, viewGroup, false);

            } else if (item.getInc() == 9) {
                // Category 40 gets the story layout with a share button, category 36 gets the
                // prayer-time panel, and any other category uses news_item5.
                if (item.getCatid() == 40) {
                    convertView = inflater.inflate(R.layout.news_item52, viewGroup, false);
                    ImageView sharestory = (ImageView) convertView.findViewById(R.id.ShareStory);
                    sharestory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // emailIntent is the chooser's main target. Its message/rfc822 type
                            // matches mail handlers, and it carries a fixed recipient plus
                            // placeholder subject and body.
                            final String[] recipients = new String[]{
                                    "stories@mail.example",};
                            String title = "Share your strory";
                            Intent emailIntent = new Intent();
                            emailIntent.setAction(Intent.ACTION_SEND);
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                            emailIntent.putExtra(Intent.EXTRA_TITLE, "Your story title");
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your story title");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "Your story details");
                            emailIntent.setType("message/rfc822");
                            PackageManager pm = activity.getPackageManager();
                            // sendIntent is never launched; it serves only as the text/plain
                            // ACTION_SEND query whose results are scanned for the two mail
                            // packages below.
                            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");


                            final Intent openInChooser = Intent.createChooser(emailIntent, title);

                            // Packages are matched by a substring of their name, so any package
                            // whose name contains the text counts.
                            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                            for (int i = 0; i < resInfo.size(); i++) {
                                ResolveInfo ri = resInfo.get(i);
                                String packageName = ri.activityInfo.packageName;
                                Log.i("PackageName:", packageName);
                                // the stock mail app handles the chooser's main intent, Gmail is added as an extra entry
                                if (packageName.contains("android.email")) {
                                    emailIntent.setPackage(packageName);
                                } else if (packageName.contains("android.gm")) {
                                    Intent intent = new Intent();
                                    // The extra entry targets the exact resolved activity by
                                    // component and carries the same recipient, subject and body
                                    // as emailIntent.
                                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                                    intent.setAction(Intent.ACTION_SEND);
                                    if (packageName.contains("android.gm")) {
                                        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                                        intent.putExtra(Intent.EXTRA_TITLE, "Your story title");
                                        intent.putExtra(Intent.EXTRA_SUBJECT, "Your story title");
                                        intent.putExtra(Intent.EXTRA_TEXT, "Your story details");
                                        intent.setType("message/rfc822");
                                    }

                                    intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));

                                }
                            }
                            // EXTRA_INITIAL_INTENTS adds these labeled entries to the chooser next
                            // to the handlers of emailIntent. When no package matched, the array
                            // is empty and only those handlers are listed.
                            LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
                            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                            activity.startActivity(openInChooser);
                        }
                    });
                } else if (item.getCatid() == 36) {
                    // Prayer-time panel: a place spinner, the computed times, a date line, and
                    // text buttons for compass, map and alarms, all styled with the asset fonts.
                    convertView = inflater.inflate(R.layout.news_item53, viewGroup, false);

                    Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
                    Typeface t2 = Typeface.createFromAsset(activity.getAssets(), font8);

                    // Spinner element
                    spin = (Spinner) convertView.findViewById(R.id.place);

                    // Creating adapter for spinner
                    ArrayAdapter<CharSequence> aa = new ArrayAdapter<CharSequence>(activity.getApplicationContext(), R.layout.dropdown, country) {
                        // Both overrides cast the item view to TextView, so R.layout.dropdown must
                        // have a TextView as its root. Each call loads the font from assets again.
                        @Override
                        public View getView(int pos, View cnvtView, ViewGroup prnt) {
                            Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
                            View v = super.getView(pos, cnvtView, prnt);
                            ((TextView) v).setTypeface(t);
                            ((TextView) v).setTextColor(Color.BLACK);
                            ((TextView) v).setTextSize(12f / activity.getResources().getConfiguration().fontScale);
                            ((TextView) v).setTypeface(t);
                            ((TextView) v).setGravity(Gravity.CENTER);
                            return v;
                        }

                        @Override
                        public View getDropDownView(int pos, View cnvtView, ViewGroup prnt) {
                            Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
                            View v = super.getDropDownView(pos, cnvtView, prnt);
                            ((TextView) v).setTypeface(t);
                            ((TextView) v).setTextColor(Color.BLACK);
                            ((TextView) v).setTextSize(12f / activity.getResources().getConfiguration().fontScale);
                            ((TextView) v).setTypeface(t);
                            ((TextView) v).setGravity(Gravity.CENTER);
                            return v;
                        }
                    };
                    // Open dropdown items use the same layout, so the TextView-root rule applies
                    // there too.
                    aa.setDropDownViewResource(R.layout.dropdown);
                    spin.setAdapter(aa);

                    // These label and value views are locals that the listener below captures, so
                    // a selection always writes into this row's own views.
                    TextView prayer = (TextView) convertView.findViewById(R.id.prayer);
                    TextView hdate = (TextView) convertView.findViewById(R.id.hdate);
                    TextView fajer = (TextView) convertView.findViewById(R.id.fajer);
                    TextView dohor = (TextView) convertView.findViewById(R.id.dohor);
                    TextView aser = (TextView) convertView.findViewById(R.id.aser);
                    TextView magreb = (TextView) convertView.findViewById(R.id.magreb);
                    TextView isha = (TextView) convertView.findViewById(R.id.isha);

                    TextView fajer_val = (TextView) convertView.findViewById(R.id.fajer_val);
                    TextView dohor_val = (TextView) convertView.findViewById(R.id.dohor_val);
                    TextView aser_val = (TextView) convertView.findViewById(R.id.aser_val);
                    TextView magreb_val = (TextView) convertView.findViewById(R.id.magreb_val);
                    TextView isha_val = (TextView) convertView.findViewById(R.id.isha_val);

                    // Every selection, whether by the user or by setSelection, saves pos under
                    // "country" in "mySettings". It then recomputes the times and fills the five
                    // value views for the place that pos stands for.
                    spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            // Mode 0 is MODE_PRIVATE, and commit writes synchronously before the
                            // times are computed.
                            SharedPreferences mSettings = activity.getSharedPreferences("mySettings", 0);
                            // get a ref. to the preferences Editor
                            SharedPreferences.Editor editor = mSettings.edit();
                            // put changes into editor
                            editor.putInt("country", pos);
                            // commit changes
                            editor.commit();

                            TimeZone tz = TimeZone.getDefault();

                            // hour offset of the zone's standard time, e.g. "GMT+03:00" -> 3.0, "GMT+05:30" -> 5.5
                            double timezone = tz.getRawOffset() / 3600000.0;
                            Log.d("double time", "" + timezone);


                            // setTimeFormat runs before the calculation, so the returned strings
                            // follow Time12NS.
                            PrayTime prayers = new PrayTime();
                            prayers.setTimeFormat(prayers.Time12NS);
                            // Positions 0, 1 and 2 fix the coordinates and a calc method. Position
                            // 0 uses offsets {1, 0, 1, 1, 0, 1, 1}; positions 1 and 2 use all
                            // zeros.
                            if (pos == 1) {
                                latitude = 21.4231283;
                                longitude = 39.8258783;
                                prayers.setCalcMethod(4);
                                offsets=new int[]{0, 0, 0, 0, 0, 0, 0};
                            } else if (pos == 0) {
                                latitude = 31.7760737;
                                longitude = 35.2379635;
                                prayers.setCalcMethod(7);
                                offsets=new int[]{1, 0, 1, 1, 0, 1, 1};

                            } else if (pos == 2) {
                                latitude = 24.4672154;
                                longitude = 39.6133143;
                                prayers.setCalcMethod(4);
                                offsets=new int[]{0, 0, 0, 0, 0, 0, 0};

                            } else if (pos == 3) {
                                // Position 3 reads the device location. A latitude whose integer
                                // part is 0, such as the default 0.0 or 0.6, counts as no fix: the
                                // spinner falls back to entry 0 and fine-location permission is
                                // requested.
                                mGPS = new GPSTracker(activity);
                                if (mGPS.canGetLocation) {
                                mGPS.getLocation();
                                latitude = mGPS.getLatitude();
                                longitude = mGPS.getLongitude();
                                    Log.i("Current Location:",String.valueOf(latitude)+" , "+String.valueOf(longitude));
                                    if((int)latitude==0){
                                        spin.setSelection(0);
                                        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                        Toast.makeText(activity.getApplication(), "Yetkiniz yoktur", Toast.LENGTH_SHORT).show();
                                    }else {
                                        prayers.setCalcMethod(7);
                                        offsets=new int[]{0, 0, 0, 0, 0, 0, 0};
                                    }

                                }else{
                                // With no location source, the tracker shows its settings prompt
                                // and the spinner returns to entry 0, which fires this listener
                                // again with pos 0.
                                mGPS.showSettingsAlert();
                                spin.setSelection(0);
                                }
                            } else {
                                // Any other pos takes the same values as pos 0.
                                latitude = 31.7760737;
                                longitude = 35.2379635;
                                prayers.setCalcMethod(7);
                                offsets=new int[]{1, 0, 1, 1, 0, 1, 1};
                            }
                            prayers.tune(offsets);

                            Date now = new Date();
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(now);

                            // The inputs are today's date, the coordinates and the hour offset,
                            // and the list lines up with getTimeNames. Only entries 0, 2, 3, 5 and
                            // 6 are displayed; entries 1 and 4 are computed but not shown.
                            ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
                            ArrayList<String> prayerNames = prayers.getTimeNames();

                            // Writes every name and time pair to standard output, which Android
                            // routes to the log.
                            for (int i = 0; i < prayerTimes.size(); i++) {
                                System.out.println(prayerNames.get(i) + " - " + prayerTimes.get(i));
                            }
                            fajer_val.setText(prayerTimes.get(0).toString());
                            dohor_val.setText(prayerTimes.get(2).toString());
                            aser_val.setText(prayerTimes.get(3).toString());
                            magreb_val.setText(prayerTimes.get(5).toString());
                            isha_val.setText(prayerTimes.get(6).toString());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Do nothing, just another required interface callback
                        }
                    });

                    // The saved choice is applied through post, so it runs after the current
                    // layout pass. Its selection change fires onItemSelected, which redraws the
                    // times for the saved place.
                    try {
                        spin.post(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferences mSettings = activity.getSharedPreferences("mySettings", 0);
                                // getInt defaults to 0, so on first use the first entry is
                                // selected.
                                spin.setSelection(mSettings.getInt("country", 0));
                            }
                        });
                    } catch (Exception e) {
                    }

                    // The block below sets the first values shown, before the posted selection
                    // runs, using whatever position the spinner holds at this moment.
                    TimeZone tz = TimeZone.getDefault();

                    double timezone = tz.getRawOffset() / 3600000.0;
                    Log.d("double time", "" + timezone);



                    PrayTime prayers = new PrayTime();
                    prayers.setTimeFormat(prayers.Time12NS);
                    // Same branch table as onItemSelected, but read from getSelectedItemPosition
                    // instead of the callback argument.
                    if (spin.getSelectedItemPosition() == 1) {
                        latitude = 21.4231283;
                        longitude = 39.8258783;
                        prayers.setCalcMethod(4);

                    } else if (spin.getSelectedItemPosition() == 0) {
                        latitude = 31.7760737;
                        longitude = 35.2379635;
                        prayers.setCalcMethod(7);
                        offsets=new int[]{1, 0, 1, 1, 0, 1, 1};
                    } else if (spin.getSelectedItemPosition() == 2) {
                        latitude = 24.4672154;
                        longitude = 39.6133143;
                        prayers.setCalcMethod(4);
                    } else if (spin.getSelectedItemPosition() == 3) {
                        mGPS = new GPSTracker(activity);
                        if (mGPS.canGetLocation) {
                            mGPS.getLocation();
                            latitude = mGPS.getLatitude();
                            longitude = mGPS.getLongitude();
                            // As in the listener, an integer latitude of 0 counts as no fix.
                            if((int)latitude==0){
                                spin.setSelection(0);
                                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                Toast.makeText(activity.getApplication(), "Yetkiniz yoktur", Toast.LENGTH_SHORT).show();
                            }else {
                                prayers.setCalcMethod(7);
                                offsets=new int[]{0, 0, 0, 0, 0, 0, 0};
                            }
                        }else{
                            mGPS.showSettingsAlert();
                            spin.setSelection(0);
                        }
                    } else {
                        latitude = 31.7760737;
                        longitude = 35.2379635;
                        prayers.setCalcMethod(7);
                        offsets=new int[]{1, 0, 1, 1, 0, 1, 1};
                    }
                    prayers.tune(offsets);

                    Date now = new Date();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(now);

                    ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, latitude, longitude, timezone);
                    ArrayList<String> prayerNames = prayers.getTimeNames();

                    for (int i = 0; i < prayerTimes.size(); i++) {
                        System.out.println(prayerNames.get(i) + " - " + prayerTimes.get(i));
                    }
                    fajer_val.setText(prayerTimes.get(0).toString());
                    dohor_val.setText(prayerTimes.get(2).toString());
                    aser_val.setText(prayerTimes.get(3).toString());
                    magreb_val.setText(prayerTimes.get(5).toString());
                    isha_val.setText(prayerTimes.get(6).toString());

                    // The header and labels use font6, and every size below is divided by
                    // fontScale.
                    prayer.setTypeface(t);
                    // setTextSize takes sp, which the system scales by fontScale, so dividing
                    // cancels the user's font setting. With fontScale 1.3, 18/1.3 ≈ 13.85 sp
                    // renders at the size 18 sp has at scale 1.0.
                    prayer.setTextSize(18f / activity.getResources().getConfiguration().fontScale);

                    hdate.setTypeface(t);
                    hdate.setTextSize(12f / activity.getResources().getConfiguration().fontScale);
                    DateHigri dt = new DateHigri();
                    hdate.setText(dt.writeIslamicDate());

                    fajer.setTypeface(t);
                    fajer.setTextSize(14f / activity.getResources().getConfiguration().fontScale);

                    dohor.setTypeface(t);
                    dohor.setTextSize(14f / activity.getResources().getConfiguration().fontScale);

                    aser.setTypeface(t);
                    aser.setTextSize(14f / activity.getResources().getConfiguration().fontScale);

                    magreb.setTypeface(t);
                    magreb.setTextSize(14f / activity.getResources().getConfiguration().fontScale);

                    isha.setTypeface(t);
                    isha.setTextSize(14f / activity.getResources().getConfiguration().fontScale);

                    fajer_val.setTypeface(t);
                    fajer_val.setTextSize(15f / activity.getResources().getConfiguration().fontScale);

                    dohor_val.setTypeface(t);
                    dohor_val.setTextSize(15f / activity.getResources().getConfiguration().fontScale);

                    aser_val.setTypeface(t);
                    aser_val.setTextSize(15f / activity.getResources().getConfiguration().fontScale);

                    magreb_val.setTypeface(t);
                    magreb_val.setTextSize(15f / activity.getResources().getConfiguration().fontScale);

                    isha_val.setTypeface(t);
                    isha_val.setTextSize(15f / activity.getResources().getConfiguration().fontScale);

                    // The compass button opens the compass activity only when the integer latitude
                    // is not 0. Otherwise it requests fine-location permission and shows a toast;
                    // with no location source, it shows the tracker's settings prompt.
                    TextView comp = (TextView) convertView.findViewById(R.id.compasss);
                    comp.setText("K\u0131ble\nbul");
                    comp.setTypeface(t2);
                    comp.setTextSize(17f / activity.getResources().getConfiguration().fontScale);

                    comp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mGPS = new GPSTracker(activity);
                            // check if GPS enabled
                            if (mGPS.canGetLocation) {
                                mGPS.getLocation();
                                latitude = mGPS.getLatitude();
                                longitude = mGPS.getLongitude();
                                if((int)latitude==0){
                                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                    Toast.makeText(activity.getApplication(), "Yetkiniz yoktur", Toast.LENGTH_SHORT).show();
                                }else {
                                    Intent nextScreen = new Intent(activity, compass.class);
                                    activity.startActivity(nextScreen);
                                }
                            } else {
                                mGPS.showSettingsAlert();
                            }
                        }
                    });

                    // Two icons reflect the alarm state. alerm shows while "notify" is false and
                    // turns alarms on; alerm2 shows while it is true and turns them off; exactly
                    // one is visible at a time.
                    final ImageView alerm = (ImageView) convertView.findViewById(R.id.imageView25);
                    final ImageView alerm2 = (ImageView) convertView.findViewById(R.id.imageView26);
                    SharedPreferences mSettings = activity.getSharedPreferences("mySettings", 0);
                    // The off button cancels through this sar, while the on button builds its own
                    // receiver.
                    final SalaatAlarmReceiver sar = new SalaatAlarmReceiver();
                    // getBoolean defaults to false, so on first use the on icon alerm is shown.
                    if (mSettings.getBoolean("notify", false)) {
                        alerm2.setVisibility(View.VISIBLE);
                        alerm.setVisibility(View.GONE);
                    } else {
                        alerm.setVisibility(View.VISIBLE);
                        alerm2.setVisibility(View.GONE);
                    }


                    // Turning alarms on requires a location source. It swaps the icons, stores
                    // notify=true, requests fine-location permission and writes the alarm defaults
                    // before scheduling.
                    alerm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mGPS = new GPSTracker(activity);
                            if (mGPS.canGetLocation) {
                                // Selecting entry 3 fires onItemSelected, which stores 3 under
                                // "country" and recomputes the times from the device location.
                                spin.setSelection(3);
                                alerm2.setVisibility(View.VISIBLE);
                                alerm.setVisibility(View.GONE);
                                Toast.makeText(activity.getApplicationContext(), "The PrayerTimes Notifactions has been activated", Toast.LENGTH_SHORT).show();
                                SharedPreferences mSettings = activity.getSharedPreferences("mySettings", 0);

                                SharedPreferences.Editor editor = mSettings.edit();
                                editor.putBoolean("notify", true);
                                editor.commit();

                                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);

                                AppSettings settings = AppSettings.getInstance(activity);
                                AppSettings.getInstance(activity).set("has_default_set", true);
                                // Each flag key comes from getKeyFor with a %d pattern and index
                                // 0, the same index that setLatFor and setLngFor use below.
                                settings.set(settings.getKeyFor("is_alarm_set_for_%d", 0), true);
                                settings.set(settings.getKeyFor("is_fajr_alarm_set_for_%d", 0), true);
                                settings.set(settings.getKeyFor("is_dhuhr_alarm_set_for_%d", 0), true);
                                settings.set(settings.getKeyFor("is_asr_alarm_set_for_%d", 0), true);
                                settings.set(settings.getKeyFor("is_maghrib_alarm_set_for_%d", 0), true);
                                settings.set(settings.getKeyFor("is_isha_alarm_set_for_%d", 0), true);
                                settings.set("use_adhan", true);
                                settings.set("app_init", true);
                                Log.i("Conf Default:", "Make Defualt");

                                // Calc method 7 is stored under keys "0" through "6", and alarms
                                // are enabled for indices 0 through 6.
                                settings.setCalcMethodFor(7, "0");
                                settings.setCalcMethodFor(7, "1");
                                settings.setCalcMethodFor(7, "2");
                                settings.setCalcMethodFor(7, "3");
                                settings.setCalcMethodFor(7, "4");
                                settings.setCalcMethodFor(7, "5");
                                settings.setCalcMethodFor(7, "6");
                                settings.setAlarmFor(0, true);
                                settings.setAlarmFor(1, true);
                                settings.setAlarmFor(2, true);
                                settings.setAlarmFor(3, true);
                                settings.setAlarmFor(4, true);
                                settings.setAlarmFor(5, true);
                                settings.setAlarmFor(6, true);

                                // The location is read again from a new tracker and saved for
                                // index 0 before setAlarm is called.
                                mGPS = new GPSTracker(activity);
                                mGPS.getLocation();
                                latitude = mGPS.getLatitude();
                                longitude = mGPS.getLongitude();
                                settings.setLatFor(0, latitude);
                                settings.setLngFor(0, longitude);

                                SalaatAlarmReceiver sar = new SalaatAlarmReceiver();
                                sar.setAlarm(activity);

                            } else {
                                mGPS.showSettingsAlert();
                            }
                        }
                    });

                    // Turning alarms off stores notify=false, cancels through sar, and clears the
                    // index 0 flags, use_adhan and app_init. The calc methods, per-index alarms
                    // and coordinates written by the on button are left as they are.
                    alerm2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alerm.setVisibility(View.VISIBLE);
                            alerm2.setVisibility(View.GONE);

                            Toast.makeText(activity.getApplicationContext(), "The PrayerTimes Notifactions has been unactivated", Toast.LENGTH_SHORT).show();

                            SharedPreferences mSettings = activity.getSharedPreferences("mySettings", 0);

                            SharedPreferences.Editor editor = mSettings.edit();
                            editor.putBoolean("notify", false);
                            editor.commit();
                            sar.cancelAlarm(activity);
                            AppSettings settings = AppSettings.getInstance(activity);
                            settings.set(settings.getKeyFor("is_alarm_set_for_%d", 0), false);
                            settings.set(settings.getKeyFor("is_fajr_alarm_set_for_%d", 0), false);
                            settings.set(settings.getKeyFor("is_dhuhr_alarm_set_for_%d", 0), false);
                            settings.set(settings.getKeyFor("is_asr_alarm_set_for_%d", 0), false);
                            settings.set(settings.getKeyFor("is_maghrib_alarm_set_for_%d", 0), false);
                            settings.set(settings.getKeyFor("is_isha_alarm_set_for_%d", 0), false);
                            settings.set("use_adhan", false);
                            settings.set("app_init", false);
                            Log.i("Conf Default:", "Stop Make Defualt");

                        }
                    });


                    // The map button follows the same location rules as the compass button but
                    // opens MapsActivity.
                    TextView near = (TextView) convertView.findViewById(R.id.near);
                    near.setText("Cami\nbul");
                    near.setTypeface(t2);
                    near.setTextSize(17f / activity.getResources().getConfiguration().fontScale);

                    near.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mGPS = new GPSTracker(activity);
                            // check if GPS enabled
                            if (mGPS.canGetLocation) {
                                mGPS.getLocation();
                                latitude = mGPS.getLatitude();
                                longitude = mGPS.getLongitude();
                                if((int)latitude==0){
                                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
                                    Toast.makeText(activity.getApplication(), "Yetkiniz yoktur", Toast.LENGTH_SHORT).show();
                                }else {
                                    Intent nextScreen = new Intent(activity, MapsActivity.class);
                                    activity.startActivity(nextScreen);
                                }
                            } else {
                                mGPS.showSettingsAlert();
                            }
                        }
                    });
                } else {
                    convertView = inflater.inflate(R.layout.news_item5, viewGroup, false);
                }
            } else if (item.getInc() == 10) {
                // Inflating with a null parent means the root's layout_ attributes from news_item4
                // are not applied.
                convertView = inflater.inflate(R.layout.news_item4, null);
            }
            // Every inflated layout needs these ids, because the code below calls methods on the
            // lookups without null checks.
            title = (JustifiedTextView) convertView.findViewById(R.id.textView);
            rx = (RelativeLayout) convertView.findViewById(R.id.rx);
            catlayout = (FrameLayout) convertView.findViewById(R.id.catlayout);
            catname = (TextView) convertView.findViewById(R.id.cat_name);
            img = (ImageView) convertView.findViewById(R.id.player);
            // The category badge is hidden for inc 9 and 10 rows. The empty-name check further
            // down still sets it to INVISIBLE when the category name is empty.
            if (item.getInc() == 9) {
                catlayout.setVisibility(View.GONE);
            } else if (item.getInc() == 10) {
                catlayout.setVisibility(View.GONE);
            }
            profilePics = (NetworkImageView) convertView.findViewById(R.id.MainNewsImg);

            // The placeholder is set before the URL so it shows while Volley loads. With an empty
            // URL, NetworkImageView keeps showing the placeholder.
            profilePics.setDefaultImageResId(R.mipmap.imgwaiting);
            profilePics.setImageUrl(item.getProfilePic(),imageLoader);

            if (item.getProfilePic().length() == 0) {
                profilePics.setDefaultImageResId(R.mipmap.imgwaiting);
            }

            Log.i("Title:", item.getProfilePic() + " - " + item.getTitle());

            Typeface t = Typeface.createFromAsset(activity.getAssets(), font6);
            Typeface t2 = Typeface.createFromAsset(activity.getAssets(), font8);
            catname.setTypeface(t);
            catname.setText(item.getCatname());
            catname.setTextSize((12f / activity.getResources().getConfiguration().fontScale));

            // inc 9 rows use the larger font8 category label. Tapping the cats_name block opens
            // CatActivity with the item's category id and name.
            if (item.getInc() == 9) {
                catname.setTypeface(t2);

                LinearLayout rsx = (LinearLayout) convertView.findViewById(R.id.cats_name);
                catname.setTextSize(17f / activity.getResources().getConfiguration().fontScale);

                rsx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent nextScreen = new Intent(activity, CatActivity.class);
                        //Sending data to another Activity
                        nextScreen.putExtra("id", item.getCatid());
                        nextScreen.putExtra("cattitle", item.getCatname());
                        activity.startActivity(nextScreen);
                    }
                });
            }

            title.setTypeface(t);
            title.setText(item.getTitle());
            // Positions 0 to 5 get size 14 titles; later rows get 12.
            if (position >= 6) {
                title.setTextSize(12f / activity.getResources().getConfiguration().fontScale);

            } else {
                title.setTextSize(14f / activity.getResources().getConfiguration().fontScale);

            }

            // The player image is shown only for items whose type is 2.
            if (item.getType()==2){
                img.setVisibility(View.VISIBLE);
            }else{
                img.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            if (item.getCatname().length() == 0) {
                catlayout.setVisibility(View.INVISIBLE);
            }


            // The checks run in order, so even numbers win over multiples of 3. For example:
            // position 0 → 1 → red, 1 → 2 → green, 2 → 3 → blue, 5 → 6 → green, 8 → 9 → blue.
            int displayNumber = position + 1;

            // category badge colour alternates with the row number
            if (displayNumber % 2 == 0) {
                catlayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.greenraduis));
            } else if (displayNumber % 3 == 0) {
                catlayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.blueraduis));
            } else {
                catlayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.redraduis));

            }

            // An item with an empty URL opens news_details with all its fields as extras. Any
            // other URL goes out in an ACTION_VIEW intent, so the system picks the handler.
            rx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getUrl().equals("")) {
                        Intent nextScreen = new Intent(activity, news_details.class);
                        //Sending data to another Activity
                        nextScreen.putExtra("id", item.getId());
                        nextScreen.putExtra("title", item.getTitle());
                        nextScreen.putExtra("img", item.getProfilePic());
                        nextScreen.putExtra("dates", item.getdates());
                        nextScreen.putExtra("subject", item.getsubject());
                        nextScreen.putExtra("ads", item.getads());
                        nextScreen.putExtra("per", item.getPer());
                        nextScreen.putExtra("time", item.getTime());
                        nextScreen.putExtra("share", item.getShare());
                        nextScreen.putExtra("url", item.getUrl());
                        nextScreen.putExtra("allimg", item.getAllimg());
                        nextScreen.putExtra("writer", item.getWriter());
                        nextScreen.putExtra("html", item.getHtml());
                        nextScreen.putExtra("youtubeid", item.getYoutubeid());
                        activity.startActivity(nextScreen);

                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl() + ""));
                        activity.startActivity(intent);
                    }
                }
            });

            // Items with an empty title hide imageView4.
            if (item.getTitle().length()==0){
                ImageView imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
                imageView4.setVisibility(View.GONE);
            }

            // The title gets the same handler as the row, so tapping the text behaves like tapping
            // the row.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getUrl().equals("")) {
                        Intent nextScreen = new Intent(activity, news_details.class);
                        //Sending data to another Activity
                        nextScreen.putExtra("id", item.getId());
                        nextScreen.putExtra("title", item.getTitle());
                        nextScreen.putExtra("img", item.getProfilePic());
                        nextScreen.putExtra("dates", item.getdates());
                        nextScreen.putExtra("subject", item.getsubject());
                        nextScreen.putExtra("ads", item.getads());
                        nextScreen.putExtra("per", item.getPer());
                        nextScreen.putExtra("time", item.getTime());
                        nextScreen.putExtra("share", item.getShare());
                        nextScreen.putExtra("url", item.getUrl());
                        nextScreen.putExtra("allimg", item.getAllimg());
                        nextScreen.putExtra("writer", item.getWriter());
                        nextScreen.putExtra("html", item.getHtml());
                        nextScreen.putExtra("youtubeid", item.getYoutubeid());
                        activity.startActivity(nextScreen);

                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl() + ""));
                        activity.startActivity(intent);
                    }
                }
            });

        } catch (Exception ex) {
        }
        // The holder only wraps the view; all filling has already happened above.
        MyViewHolder holder = new MyViewHolder(convertView);
        return holder;

    }

    /**
     * Nothing to bind, because every position has its own view type and its view was filled when
     * it was created.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }


    /**
     * Plain holder with no cached child views; code reaches a row's children only through the view
     * passed in.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
    }

}
