/*
 * Hosts the app's main screen: a six-page ViewPager with a bottom icon bar, a side drawer holding
 * a search box and a grid menu, and two web-view ad banners. In onCreate, a OneSignal push id is
 * posted to the backend first, then the pager is built, then the menu grid and ads are filled from
 * a JSON string returned by function.readFromFile. The shared icon map ties the pager to the
 * bottom bar: SectionsPagerAdapter.setPrimaryItem swaps in the selected icon for whichever page is
 * shown. Share builds a chooser with per-app intents, and for Instagram starts DownloadImage,
 * which saves the image to the file the share URI points at.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the SearchView and click listener interfaces, but its own callbacks all return false
 * or do nothing; the search box the user sees gets its behaviour from the anonymous listener set
 * in onCreate.
 */
public class MainActivity extends AppCompatActivity    implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, View.OnClickListener
{


//General Ads
    JSONArray adsArray;
/**
 * Drawer menu grid, filled by readNews through listAdapter from feedItems.
 */
public GridView listview;
/**
 * Backing list for listAdapter; parseJsonFeed appends to it, so it must exist before readNews
 * runs.
 */
public List<NewsFeed> feedItems;
public ArticleAdapter listAdapter;
    /**
     * Six-page pager; the page indexes 0 to 5 used by the nav buttons, onActivityResult and the
     * EXTRA_PAGE launch extra all refer to this pager.
     */
    public ViewPager mViewPager;
    public Tracker mTracker;
    /**
     * The {@link PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link FragmentStatePagerAdapter}.
     */
    public SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * drawer and drawerView must both be set before Open or the search submit handler runs, since
     * both pass drawerView to the DrawerLayout.
     */
    public Context context;        DrawerLayout drawer;

    ResideLayout resideLayout ;

    Bundle extras;
    Intent i;

    public ImageView icon1;
    public ImageView icon2;

    public ImageView icon3;

    public ImageView icon4;

    public ImageView icon5;

    public ImageView icon6;

    SearchView searchView;

    View drawerView;
    String font6="fonts/font2.ttf";
    String font7="fonts/dinar.ttf";

    /**
     * Icon name to mipmap id; a plain name such as icon3 is the idle icon and the zero-prefixed
     * name such as icon03 is the highlighted one, chosen in setPrimaryItem.
     */
    Map<String, Integer> map;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
 // Set before setContentView so the layout is measured without the status bar.
 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_main);
        //onesignal

        try {
            // Any exception from the OneSignal status lookup lands in the outer empty catch, so
            // startup goes on without registering.
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            boolean isSubscribed = status.getPermissionStatus().getEnabled();
            String pushToken = status.getSubscriptionStatus().getUserId();


            // Only an enabled notification permission triggers the post; otherwise the push id is
            // not sent.
            if (isSubscribed) {
                try {

                    AsyncHttpClient client = new AsyncHttpClient();
                    RequestParams params = new RequestParams();
                    params.put("regId", pushToken);
                    Random r = new Random();
                    // nextInt(1) can only return 0, so i1 is 1000 on every call; the same form is
                    // used for each rand parameter in this class.
                    int i1 = r.nextInt(1 - 0) + 1000;
                    // The handlers are empty, so the result of the registration post, success or
                    // failure, has no effect on the screen.
                    client.post("http://backend.example/mobile_tr/addnotifcation.php?&rand=" + i1, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        }


                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

        } catch (Exception e) {


        }

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        // Pages start at 0 (news); a launch extra below can move this.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(0);
        Bundle extras = getIntent().getExtras();
        // EXTRA_PAGE must be a decimal integer string because parseInt runs first, but whatever
        // its value the pager goes to page 4.
        if (extras != null && extras.containsKey("EXTRA_PAGE")) {
            int EXTRA_PAGE = Integer.parseInt(extras.getString("EXTRA_PAGE"));
            mViewPager.setCurrentItem(4);
        }

        icon1=(ImageView) findViewById(R.id.icon1);
        icon2=(ImageView) findViewById(R.id.icon2);
        icon3=(ImageView) findViewById(R.id.icon3);
        icon4=(ImageView) findViewById(R.id.icon4);
        icon5=(ImageView) findViewById(R.id.icon5);
        icon6=(ImageView) findViewById(R.id.icon6);


        // Filled before any page is shown; setPrimaryItem unboxes map.get results, so every key it
        // asks for must be present here.
        map = new HashMap<>();
        //icon1
        map.put("icon1", R.mipmap.icon1);
        map.put("icon01", R.mipmap.icon01);
        //icon2
        map.put("icon2", R.mipmap.icon2);
        map.put("icon02", R.mipmap.icon02);
        //icon3
        map.put("icon3", R.mipmap.icon3);
        map.put("icon03", R.mipmap.icon03);
        //icon4
        map.put("icon4", R.mipmap.icon4);
        map.put("icon04", R.mipmap.icon04);
        //icon5
        map.put("icon5", R.mipmap.icon5);
        map.put("icon05", R.mipmap.icon05);

        // icon6
        map.put("icon6", R.mipmap.icon6);
        map.put("icon06", R.mipmap.icon06);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Asks the drawer's parents not to intercept the current touch stream.
        drawer.requestDisallowInterceptTouchEvent(true);

        drawerView= findViewById(R.id.right_side);



        listview =(GridView) findViewById(R.id.grid);
        feedItems = new ArrayList<>();

        // The adapter holds feedItems, so later adds to that list show up after
        // notifyDataSetChanged.
        listAdapter = new ArticleAdapter(this, feedItems);
        listview.setAdapter(listAdapter);
        listview.setVerticalScrollBarEnabled(false);
        // Reads the same stored JSON as the ads block below, but on its own and for the Menu
        // array.
        readNews();

        Typeface myFont2 = Typeface.createFromAsset(getAssets(), font7);


        function fn = new function();

        // The returned string is parsed as a JSON object with an Ads array; entry 0 controls the
        // top banner and entry 7 the second.
        String res = fn.readFromFile(getApplicationContext());
        String url = null;


        try {
            JSONObject jobj = new JSONObject(res);

            adsArray = jobj.getJSONArray("Ads");

            JSONObject feedObj = (JSONObject) adsArray.get(0);

            // Status "1" shows the banner; any other value hides the ads frame at once.
            if (feedObj.getString("Status").equals("1")) {
                Log.i("Ads", "ShowAds");
                final WebView ads1 = (WebView) findViewById(R.id.ads1);

                // JavaScript is enabled so the ad page served by ads.php can run its scripts.
                ads1.getSettings().setJavaScriptEnabled(true);
                url = "http://backend.example/mobile_tr/ads.php?id=1";
                Random r = new Random();
                int i1 = r.nextInt(1 - 0) + 1000;
                url += "&rand=" + i1;

                ads1.loadUrl(url);

                // The frame becomes visible only after the ad page finishes loading, so a slow or
                // failed load leaves it in its layout state.
                ads1.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        RelativeLayout rt = (RelativeLayout) findViewById(R.id.ads_frame);
                        rt.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every navigation inside the ad opens in an external app through
                        // ACTION_VIEW; returning true keeps the WebView on the ad page.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }


                });


            } else {
                RelativeLayout rt = (RelativeLayout) findViewById(R.id.ads_frame);
                rt.setVisibility(View.GONE);
                Log.i("Ads", "HideAds");
            }


        } catch (JSONException e) {
            // A parse failure here leaves adsArray null when the array was never read, and the
            // next block's catch then absorbs the resulting exception.
            e.printStackTrace();
        }

try {

    // Index 7 is the eighth Ads entry; a shorter array or a null adsArray throws and the catch
    // below skips this banner.
    JSONObject feedObj = (JSONObject) adsArray.get(7);
    final WebView ads2 = (WebView) findViewById(R.id.fads22);

    if (feedObj.getString("Status").equals("1")) {
        Log.i("Ads", "ShowAds");

        ads2.getSettings().setJavaScriptEnabled(true);
        url = "http://backend.example/mobile_tr/ads.php?id=8";
        Random r = new Random();
        int i1 = r.nextInt(1 - 0) + 1000;
        url += "&rand=" + i1;

        ads2.loadUrl(url);

        ads2.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Unlike the first banner, the WebView itself is shown rather than a surrounding
                // frame.
                ads2.setVisibility(View.VISIBLE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlx) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlx));
                startActivity(intent);
                return true;
            }


        });
    } else {
        ads2.setVisibility(View.GONE);
        Log.i("Ads", "HideAds");
    }




}
catch (Exception ie) {
    ie.printStackTrace();
}


/* Search */
        searchView = (SearchView) findViewById(R.id.search);

        // Looks up the platform id of the SearchView's inner EditText so its text size can be set
        // directly.
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        final TextView txtv = (TextView) searchView.findViewById(id);
        // Dividing by fontScale cancels the user's font scaling: with fontScale 1.3 the size is
        // about 10.77 sp, which renders at roughly 14 sp.
        txtv.setTextSize(14/getResources().getConfiguration().fontScale);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries of three or more characters open CatActivity with the text under "word";
                // shorter ones are ignored.
                if (query.length() > 2) {
                    drawer.closeDrawer(drawerView);

                    // Clears and collapses the search box before leaving, so it is empty when the
                    // user comes back.
                    txtv.setText("");
                    searchView.onActionViewCollapsed();
                    Intent nextScreen = new Intent(getApplicationContext(), CatActivity.class);

                    nextScreen.putExtra("word", query);
                    startActivity(nextScreen);

                }
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 returns the pager to page 4 whatever the result code.
        if(requestCode == 0) {
            mViewPager.setCurrentItem(4);
            Log.i("MASG","dddadsd");

        }
    }
    public void onClicks(View view)
    {
                SearchView searchView = (SearchView) findViewById(R.id.search);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Shows the keyboard for the drawer's search box; flag 0 requests it without
                    // forcing.
                    imm.showSoftInput(searchView, 0);


    }
    /**
     * Hides only the top banner's frame; the second banner is not affected.
     */
    public void closeAds(View view) {
        try {
            RelativeLayout rt = (RelativeLayout) findViewById(R.id.ads_frame);

            rt.setVisibility(View.GONE);
        }catch(Exception ex){
            Log.d("ErrorIs", ex.toString());

        }
    }

      public void Open(View view) {
        try {
            // Locking closed disables swipe gestures, while openDrawer still opens it in code, so
            // the drawer opens only through this method.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawer.openDrawer(drawerView);
        }catch(Exception ex){
            Log.d("ErrorIs", ex.toString());

        }


    }

    @Override
    public void onClick(View view) {


    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The six nav handlers map one to one to the pager indexes used by getItem: news 0, sound 1,
     * map 2, about 3, hash 4, donate 5.
     */
    public void news(View v) {
        mViewPager.setCurrentItem(0);

    }
    public void sound(View v) {
        mViewPager.setCurrentItem(1);


    }
    public void map(View v) {
        mViewPager.setCurrentItem(2);


    }
    public void aboutus(View v) {
        mViewPager.setCurrentItem(3);


    }
    public void hash(View v) {
        mViewPager.setCurrentItem(4);


    }
    public void donate(View v) {
        mViewPager.setCurrentItem(5);


    }
    /**
     * Builds a chooser whose main intent is an email-type send, then adds labeled per-app intents
     * for social, SMS and Gmail apps as extra initial entries.
     */
    public void Share(View v) {

        String title =     "Mescid-i Aksa";

        String subject = "Mescid-i Aksa";
        final String img="http://backend.example/images/appbg.png";
        android.content.res.Resources resources=getResources();
        Random r = new Random();
        // nextInt(15) gives 0 to 14, so i1 is in 65 to 79.
        int i1 = r.nextInt(80 - 65) + 65;
        final String url="http://backend.example/ShareTr";

        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TITLE, title);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT,   Html.fromHtml(subject)+" "+url);
        // message/rfc822 limits the chooser's own list to email-capable apps; the others come in
        // through EXTRA_INITIAL_INTENTS.
        emailIntent.setType("message/rfc822");
        PackageManager pm = getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        Intent openInChooser = Intent.createChooser(emailIntent, "Share: "+title );

        // Lists every activity that accepts a plain-text send; each is matched by substring of its
        // package name, so the order of the checks decides which branch a package takes.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Log.i("PackageName:",packageName);
            // An email package is not added to the list; instead the chooser's main intent is
            // pinned to it.
            if(packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else if(packageName.contains("twitter") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("instagram") || packageName.contains("mms")|| packageName.contains("android.gm")) {
                Intent intent = new Intent();
                // Explicit component, so choosing this entry goes straight to that app's activity.
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                if(packageName.contains("twitter")) {

                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TITLE, title+" "+url);
                    intent.putExtra(Intent.EXTRA_TEXT, title+" "+url);
                } else if(packageName.contains("facebook")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, title+" "+url);
                    intent.putExtra(Intent.EXTRA_TITLE, title+" "+url);
                    intent.putExtra(Intent.EXTRA_TEXT, title+" "+url);

                } else if (packageName.contains("instagram")) {
                    intent.setType("image/*");

                    // Points at my_image.png in app private files; the URI must come from the
                    // FileProvider so the receiving app can read it with the granted read flag.
                    File file= getApplicationContext().getFileStreamPath("my_image.png");
                    DownloadImage downloader = new DownloadImage ();
                    // execute returns at once; saveImage writes my_image.png later, when the
                    // task's onPostExecute runs.
                    downloader.execute(img);
                    Uri bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                    Log.i("ImagesFile:",file.getAbsolutePath());
                    intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                } else if (packageName.contains("whatsapp")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, title+" "+url);
                } else if(packageName.contains("mms")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, title+" "+url);
                } else if(packageName.contains("android.gm")) {
                    intent.putExtra(Intent.EXTRA_TITLE, title);
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_TEXT,   Html.fromHtml(subject)+" "+url);
                    intent.setType("message/rfc822");

                }


                // The label and icon come from the resolved activity, so the chooser shows each
                // app as the system would.
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }


        }






        PackageManager pms = getPackageManager();
        Intent sendIntents = new Intent(Intent.ACTION_SEND);
        sendIntents.setType("image/*");

        // A second query for image senders, so Instagram activities that accept images but not
        // plain text are also offered.
        List<ResolveInfo> resInfos = pms.queryIntentActivities(sendIntents, 0);

        for (int i = 0; i < resInfos.size(); i++) {
            ResolveInfo ri = resInfos.get(i);
            String packageName = ri.activityInfo.packageName;

            if (packageName.contains("instagram")) {
                Log.i("PackageNamess:",packageName);

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                File file= getApplicationContext().getFileStreamPath("my_image.png");
                DownloadImage downloader = new DownloadImage ();
                downloader.execute(img);
                Uri bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                Log.i("ImagesFile:",file.getAbsolutePath());
                intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                // Same package may already be in intentList from the text query; both entries are
                // kept.
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pms), ri.icon));
            }
        }

        LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);

        // Extra entries are shown before the chooser's own list.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);



    }

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}



	@Override
    public boolean onQueryTextChange(String query) {

        return false;
    }


    @Override
	public boolean onClose() {
		return false;
	}

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps each created fragment, so getItem runs once per position
         * while the adapter lives.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);

        }

        // Highlights the bottom bar icon of the page being shown
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Each branch puts the zero-prefixed icon and full alpha 255 on the current page's
            // button, and idle icons at alpha 128 on the other five.
            if (position == 0) {
                icon1.setImageResource(map.get("icon01"));
                icon2.setImageResource(map.get("icon2"));
                icon3.setImageResource(map.get("icon3"));
                icon4.setImageResource(map.get("icon4"));
                icon5.setImageResource(map.get("icon5"));
                icon6.setImageResource(map.get("icon6"));
                icon1.setAlpha(255);
                icon2.setAlpha(128);
                 icon3.setAlpha(128);
                 icon4.setAlpha(128);
                 icon5.setAlpha(128);
                 icon6.setAlpha(128);
            }

            else if (position == 1){
                icon1.setImageResource(map.get("icon1"));
                icon2.setImageResource(map.get("icon02"));
                icon3.setImageResource(map.get("icon3"));
                icon4.setImageResource(map.get("icon4"));
                icon5.setImageResource(map.get("icon5"));
                icon6.setImageResource(map.get("icon6"));
                icon1.setAlpha(128);
                icon2.setAlpha(255);
                icon3.setAlpha(128);
                icon4.setAlpha(128);
                icon5.setAlpha(128);
                icon6.setAlpha(128);
            }
            else if (position == 2) {

                icon1.setImageResource(map.get("icon1"));
                icon2.setImageResource(map.get("icon2"));
                icon3.setImageResource(map.get("icon03"));
                icon4.setImageResource(map.get("icon4"));
                icon5.setImageResource(map.get("icon5"));
                icon6.setImageResource(map.get("icon6"));
                icon1.setAlpha(128);
                icon2.setAlpha(128);
                icon3.setAlpha(255);
                icon4.setAlpha(128);
                icon5.setAlpha(128);
                icon6.setAlpha(128);
            }
            else if (position == 3) {

                icon1.setImageResource(map.get("icon1"));
                icon2.setImageResource(map.get("icon2"));
                icon3.setImageResource(map.get("icon3"));
                icon4.setImageResource(map.get("icon04"));
                icon5.setImageResource(map.get("icon5"));
                icon6.setImageResource(map.get("icon6"));
                icon1.setAlpha(128);
                icon2.setAlpha(128);
                icon3.setAlpha(128);
                icon4.setAlpha(255);
                icon5.setAlpha(128);
                icon6.setAlpha(128);
            }
            else if (position == 4) {

                icon1.setImageResource(map.get("icon1"));
                icon2.setImageResource(map.get("icon2"));
                icon3.setImageResource(map.get("icon3"));
                icon4.setImageResource(map.get("icon4"));
                icon5.setImageResource(map.get("icon05"));
                icon6.setImageResource(map.get("icon6"));
                icon1.setAlpha(128);
                icon2.setAlpha(128);
                icon3.setAlpha(128);
                icon4.setAlpha(128);
                icon5.setAlpha(255);
                icon6.setAlpha(128);
            }
            else if (position == 5) {

                icon1.setImageResource(map.get("icon1"));
                icon2.setImageResource(map.get("icon2"));
                icon3.setImageResource(map.get("icon3"));
                icon4.setImageResource(map.get("icon4"));
                icon5.setImageResource(map.get("icon5"));
                icon6.setImageResource(map.get("icon06"));
                icon1.setAlpha(128);
                icon2.setAlpha(128);
                icon3.setAlpha(128);
                icon4.setAlpha(128);
                icon5.setAlpha(128);
                icon6.setAlpha(255);
            }

        }
        @Override
        public android.support.v4.app.Fragment getItem(int position) {


            Fragment fragment = null;
            // Positions 0 to 5 match getCount; the default null is not reached while getCount
            // returns 6.
            switch (position) {
                case 0:
                    fragment= news.newInstance("ThirdFragment", " Instance 2");
                    break;

                case 1:
                    fragment= sound.newInstance("ThirdFragment", " Instance 3");
                    break;
                case 2:
                    fragment= tour.newInstance("ThirdFragment", " Instance 2");
                    break;
                case 3:
                    fragment= aboutus.newInstance("ThirdFragment", " Instance 1");
                    break;
                case 4:
                    fragment= hashtag.newInstance("SecondFragment", " Instance 1");
                    break;
                 case 5:
                    fragment= donate.newInstance("FirstFragment", " Instance 1");
                    break;
                default:
                    break;
            }
            return fragment;


        }


        @Override
        public int getCount() {
            // Must stay equal to the number of cases in getItem and to the six bottom icons.
            return 6;
        }


    }


   public void About_US(View view) {
       // pages is started without extras.
       Intent nextScreen = new Intent(getApplicationContext(), pages.class);

       startActivity(nextScreen);


   }

    /*ListView Data*/
    public void readNews(){
        // Any exception from reading the file is absorbed by the outer catch, leaving the grid
        // empty.
        try
        {

            function fn=new function();
            String res=fn.readFromFile(this);
            try{
                parseJsonFeed(new JSONObject(res));

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }catch (Exception e) {

        }

    }
    private void parseJsonFeed(JSONObject response) {
        try {
            // Each Menu entry needs title, id and typ; a missing key jumps to the catch, ending
            // the loop with earlier entries kept in feedItems.
            JSONArray feedArray = response.getJSONArray("Menu");

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);

                NewsFeed item = new NewsFeed();
                item.setTitle(feedObj.getString("title"));
                item.setId(feedObj.getInt("id"));
                // All menu items get type 100, and typ goes into the url field.
                item.setType(100);
                item.setUrl(feedObj.getString("typ"));
                Log.i("Title:",feedObj.getString("title"));
                feedItems.add(item);
            }

            // notify data changes to list adapater
            listAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs page start and finish and returns true for every URL, so a WebView using this client
     * never follows links.
     */
    public class WebViewClientActivity extends WebViewClient{


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            System.out.println("onPageStarted: "+ url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            System.out.println("onPageFinished: "+ url);
        }
    }

    /**
     * Downloads one image off the main thread and then saves it as my_image.png on the main thread
     * for the Instagram share.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";
        @Override
        protected Bitmap doInBackground(String... arg0) {
            // Only the first URL passed to execute is used.
            return downloadImageBitmap(arg0[0]);
        }
        @Override
        protected void onPostExecute(Bitmap result) {

            saveImage(getApplicationContext(), result, "my_image.png");
        }
        private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
            try {
                // On any error the bitmap stays null and is handed to onPostExecute as is.
                InputStream inputStream = new URL(sUrl).openStream();

                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * MODE_PRIVATE replaces any earlier file of that name; a null bitmap makes compress throw,
     * which the catch logs.
     */
    public void saveImage(Context context, Bitmap b, String imageName) {
        FileOutputStream foStream;
        try {
            foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();
        } catch (Exception e) {
            Log.d("saveImage", "Exception 2, Something went wrong!");
            e.printStackTrace();
        }
    }

}
