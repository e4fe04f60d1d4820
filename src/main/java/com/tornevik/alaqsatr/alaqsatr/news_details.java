/*
 * Displays one news article full screen. When an article_id string extra is present, the fields
 * come from the first Notifcation entry of the JSON returned by function.readFromFile; otherwise
 * they come from intent extras. The subject is also fetched from the details endpoint and rendered
 * as HTML when the response arrives. The article HTML is wrapped in a right-to-left template
 * inside a WebView, and four ad WebViews are shown or hidden from the Ads array of the same JSON.
 * onCreate also registers the push subscription id with the server, and View handlers resize text,
 * share, play video and close ads.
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
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import com.tornevik.alaqsatr.alaqsatr.app.AppController;
import com.tornevik.alaqsatr.alaqsatr.htmltextview.HtmlHttpImageGetter;
import com.tornevik.alaqsatr.alaqsatr.htmltextview.HtmlTextView;
import com.tornevik.alaqsatr.alaqsatr.justify.JustifiedTextView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class news_details extends AppCompatActivity {
    String json;
    JSONParser jsonParser = new JSONParser();
    private static final String articleUrl = "http://mobile-news.example/mobile_tr/details.php";
    private static final String addtokenUrl = "http://mobile-news.example/mobile_tr/addnotifcation.php";
    com.android.volley.toolbox.ImageLoader imageLoader;
    public NetworkImageView profilePic;
    public int id;
    public String title;
    public String subject;
    public String img;
    public String html;
    public String dates;
    /**
     * Body view for the article subject. It is looked up in onCreate and again inside the details
     * callback, and IncFont and DecFont resize it.
     */
    public HtmlTextView Details;
    public String youtubeid;
    public String article_id;
    /**
     * Body text size in sp. It starts at 16 and moves by one per IncFont or DecFont call, and the
     * same value becomes the article WebView's default font size; no limit is applied in either
     * direction.
     */
    public int fontSize = 16;
    TextToSpeech tts;
    public WebView web;
    JSONArray feedArray;
    String font6="fonts/font2.ttf";
    String font7="fonts/dinar.ttf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent i=getIntent();
        Bundle extras = getIntent().getExtras();

        //Image
        ImageView playvideo=(ImageView)findViewById(R.id.playvideo);
        // A string article_id takes priority and must hold a decimal integer, since parseInt
        // throws otherwise. Without it the int extra id is used, defaulting to 0.
        article_id=i.getStringExtra("article_id");
        if(article_id!=null){
            id=Integer.parseInt(article_id);
        }else{
            id = i.getIntExtra("id", 0);
        }
        final ProgressBar progressBar3= (ProgressBar) findViewById(R.id.progressBar3);
        Details = (HtmlTextView) findViewById(R.id.subject);

        // data is the JSON text read by function.readFromFile. Both the Notifcation branch below
        // and the Ads lookups further down parse it.
        function fn = new function();
        String data=fn.readFromFile(getApplicationContext());
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Log.i("DetailsUrl:", articleUrl + "?"+"article_id="+id);
        // The article id travels in the query string while the POST body stays empty. The handler
        // runs when the response arrives, after the synchronous code below, so the subject it sets
        // replaces any subject taken from data.
        client.post(articleUrl + "?" + "article_id="+id,params,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // json is reset so that a failed decoding leaves it null. Parsing then throws, the
                // empty catch skips the update, and the progress bar stays visible.
                json=null;
                try {
                    json=new String(responseBody,"UTF-8");
                } catch (UnsupportedEncodingException e2) {
                    Log.i("Error2:",e2.toString());
                }catch (IOException ex){

                    Log.i("Error:",ex.toString());
                }
                try {
                    JSONObject obj = new JSONObject(json);
                    feedArray = obj.getJSONArray("Notifcation");
                    // Only the first element of the Notifcation array is read; an empty array
                    // throws and is swallowed by the catch below.
                    JSONObject feedObjSubject = (JSONObject) feedArray.get(0);
                    subject = feedObjSubject.getString("subject");
                    Details = (HtmlTextView) findViewById(R.id.subject);
                    Details.setHtml(subject, new HtmlHttpImageGetter(Details));
                    Typeface t = Typeface.createFromAsset(getAssets(),font6);
                    Details.setTypeface(t);
                    // Dividing by the system fontScale cancels the user's font-size setting. At
                    // fontScale 1.3 this passes about 10.8 sp, which the system scales back to
                    // roughly 14.
                    Details.setTextSize(14 / getResources().getConfiguration().fontScale);
                   // The spinner is hidden only after a fully successful parse; on any exception
                   // or onFailure it stays shown.
                   progressBar3.setVisibility(View.GONE);
                }catch(Exception e){
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

            }
        });

        // With an article_id, every field including id is replaced by the first Notifcation entry
        // of data. A JSONException is printed and leaves the fields after the failing key unset
        // and the header image not requested.
        if(article_id!=null){
            try {
                JSONObject obj = new JSONObject(data);
                JSONArray feedArray = obj.getJSONArray("Notifcation");
                JSONObject feedObj = (JSONObject) feedArray.get(0);

                id = feedObj.getInt("id");
                title = feedObj.getString("title");
                subject = feedObj.getString("subject");
                img = feedObj.getString("img");
                html = feedObj.getString("html");
                dates = feedObj.getString("dates");
                youtubeid = feedObj.getString("youtubeid");

                profilePic = (NetworkImageView) findViewById(R.id.DetailsImg);
                imageLoader = AppController.getInstance().getImageLoader();
                // The Volley ImageLoader from AppController fetches img into the header view
                // asynchronously.
                profilePic.setImageUrl(img, imageLoader);

            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            // Intent path: subject is not among the extras, so it stays null until the details
            // response sets it.
            id=i.getIntExtra("id",0);
            title=i.getStringExtra("title");
            img=i.getStringExtra("img");
            html=i.getStringExtra("html");
            dates=i.getStringExtra("dates");
            youtubeid=i.getStringExtra("youtubeid");
            Log.i("youtubeid",youtubeid+ "check");
            profilePic = (NetworkImageView) findViewById(R.id.DetailsImg);
            imageLoader = AppController.getInstance().getImageLoader();
            profilePic.setImageUrl(img, imageLoader);
        }

        // The play button shows only for a non-empty youtubeid; null and the empty string both
        // hide it.
        if (youtubeid == null) {
            playvideo.setVisibility(View.GONE);
        } else if (youtubeid !=null) {
            if(youtubeid.length() == 0){
                playvideo.setVisibility(View.GONE);
            }else {
                playvideo.setVisibility(View.VISIBLE);
            }
        }

        JustifiedTextView Title= (JustifiedTextView) findViewById(R.id.title);
        Title.setText(title);
        // Title and date share the body's typeface, and their sizes of 16 and 12 are held against
        // system scaling the same way as the body.
        Typeface t = Typeface.createFromAsset(getAssets(),font6);
        Title.setTypeface(t);
        Title.setTextSize(16 / getResources().getConfiguration().fontScale);

        TextView dates2= (TextView) findViewById(R.id.dates);
        dates2.setText(dates);
        dates2.setTypeface(t);
        dates2.setTextSize(12 / getResources().getConfiguration().fontScale);

        try {
            // Any exception while reading the OneSignal state is swallowed by the outer catch so
            // the rest of onCreate still runs.
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            boolean isEnabled =  status.getPermissionStatus().getEnabled();
            final String userID =  status.getSubscriptionStatus().getUserId();
            // The subscription id is posted as regId only when notification permission is enabled;
            // a successful reply is only logged and a failure is ignored.
            if(isEnabled) {
                try {
                    AsyncHttpClient client2 = new AsyncHttpClient();
                    RequestParams params2 = new RequestParams();
                    params2.put("regId", userID);
                    Random rand = new Random();
                    int rnd = rand.nextInt(1)+1000;
                    client2.post(addtokenUrl + "?"+"&rand="+rnd,params2,new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            Log.i("UserIDT:", userID);
                        }
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        }catch(Exception e) {
        }

        web = (WebView) findViewById(R.id.webView);
        web.getSettings().setJavaScriptEnabled(true);
        String html_1="<style>@font-face {  font-family: 'appfont';  src: url('file:///android_asset/fonts/font2-webfont.eot'); src: url('file:///android_asset/fonts/font2-webfont.eot?#iefix') format('embedded-opentype'), url('file:///android_asset/fonts/font2.ttf') format('truetype'); font-weight: normal; font-style: normal; } img{width:100%;} iframe{ width:100%; height:300px }</style>" +
                "<body style='font-family:appfont;  margin:10px; text-align:justify;direction:rtl'>";
        String html_2="</body>";
        String html_combine=html_1+html+html_2;
        // Passing null as the base URL makes the WebView use about:blank as the page's base.
        web.loadDataWithBaseURL(null, html_combine, "text/html", "utf-8", null);


        // The Ads array drives the four ad slots below. If data is not JSON or lacks Ads, an empty
        // array is used, so each slot's get throws JSONException and the slot keeps its layout
        // visibility.
        try {
            JSONObject obj = new JSONObject(data);
            feedArray = obj.getJSONArray("Ads");
        } catch (JSONException e) {
            e.printStackTrace();
            feedArray = new JSONArray();
        }

        try {
            // Slot mapping: Ads index 1 drives ads1 and requests ads.php id 2, and indices 4, 5
            // and 6 drive ads2 to ads4 with ids 5, 6 and 7. Only a Status equal to the string 1
            // shows a slot.
            JSONObject feedObj = (JSONObject) feedArray.get(1);
            String show = feedObj.getString("Status");
            if (show.equals("1")) {
                Log.i("Ads", "ShowAds");
                // This local WebView shadows the web field, which keeps pointing at the article
                // view that changeFontSize adjusts.
                final WebView web = (WebView) findViewById(R.id.ads1);
                WebSettings webSettings = web.getSettings();
                webSettings.setJavaScriptEnabled(true);
                Random r = new Random();
                int rnd = r.nextInt(1) + 1000;
                web.loadUrl("http://mobile-news.example/mobile_tr/ads.php?id=2" + "&rand="+rnd);
                // For this slot, finishing the page reveals the surrounding ads_frame, which
                // closeAds hides again; the other slots reveal their own WebView instead.
                web.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        final RelativeLayout rt = (RelativeLayout) findViewById(R.id.ads_frame);
                        rt.setVisibility(View.VISIBLE);
                    }

                    // Links tapped in an ad open in an external ACTION_VIEW activity, and
                    // returning true stops the ad WebView from navigating itself.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                        return true;
                    }
                });

            } else {
                final RelativeLayout rt = (RelativeLayout) findViewById(R.id.ads_frame);
                rt.setVisibility(View.GONE);
                Log.i("Ads", "HideAds");

            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        // Same pattern for ads2, except that the WebView itself becomes visible when its page
        // finishes and is hidden when Status is not 1.
        try {
            JSONObject feedObj = (JSONObject) feedArray.get(4);
            final WebView ads2 = (WebView) findViewById(R.id.ads2);
            String show = feedObj.getString("Status");
            if (show.equals("1")) {
                Log.i("Ads", "ShowAds");
                WebSettings webSettings = ads2.getSettings();
                webSettings.setJavaScriptEnabled(true);
                Random r = new Random();
                int rnd = r.nextInt(1) + 1000;
                ads2.loadUrl("http://mobile-news.example/mobile_tr/ads.php?id=5" + "&rand="+rnd);
                ads2.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        ads2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                        return true;
                    }
                });

            } else {
                ads2.setVisibility(View.GONE);
                Log.i("Ads", "HideAds");

            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        try {
            JSONObject feedObj = (JSONObject) feedArray.get(5);
            final WebView ads3 = (WebView) findViewById(R.id.ads3);
            String show = feedObj.getString("Status");
            if (show.equals("1")) {
                Log.i("Ads", "ShowAds");
                WebSettings webSettings = ads3.getSettings();
                webSettings.setJavaScriptEnabled(true);
                Random r = new Random();
                int rnd = r.nextInt(1) + 1000;
                ads3.loadUrl("http://mobile-news.example/mobile_tr/ads.php?id=6" + "&rand="+rnd);
                ads3.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        ads3.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                        return true;
                    }
                });

            } else {
                ads3.setVisibility(View.GONE);
                Log.i("Ads", "HideAds");

            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        // Index 6 is the last slot read; any further entries in Ads are ignored.
        try {
            JSONObject feedObj = (JSONObject) feedArray.get(6);
            final WebView ads4 = (WebView) findViewById(R.id.ads4);
            String show = feedObj.getString("Status");
            if (show.equals("1")) {
                Log.i("Ads7", "ShowAds");
                WebSettings webSettings = ads4.getSettings();
                webSettings.setJavaScriptEnabled(true);
                Random r = new Random();
                int rnd = r.nextInt(1) + 1000;
                ads4.loadUrl("http://mobile-news.example/mobile_tr/ads.php?id=7" + "&rand="+rnd);
                ads4.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        ads4.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                        return true;
                    }
                });

            } else {
                ads4.setVisibility(View.GONE);
                Log.i("Ads7", "HideAds");
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
    /**
     * Grows the body by one sp using the same fontScale division as onCreate, then passes the new
     * size to the article WebView.
     */
    public void IncFont(View v){
        fontSize++;
        Details.setTextSize(fontSize / getResources().getConfiguration().fontScale);
        changeFontSize(fontSize);
    }
    /**
     * Mirror of IncFont, shrinking the body and the WebView default size by one per call.
     */
    public void DecFont(View v){
        fontSize--;
        Details.setTextSize(fontSize / getResources().getConfiguration().fontScale);
        changeFontSize(fontSize);
    }
    public void Back(View v){
        finish();
        onBackPressed();
    }

    /**
     * Reads the fontSize field rather than its argument; both hold the same value at each call
     * site here.
     */
    private void changeFontSize(int value) {
        web.getSettings().setDefaultFontSize(fontSize);
    }

    @Override
    public void onPause(){
        // tts may be null, so the engine is stopped and released only when one exists, before the
        // superclass pause runs.
        if(tts != null){
            tts.stop();
            tts.shutdown();
        }
        super.onPause();
    }

    public void share(View v){
        getResources();
        Random r=new Random();
        // nextInt(15) gives 0 to 14, so ranNum runs from 65 to 79. With id 42 and ranNum 70, the
        // link ends in ShareTr-42-1-70.
        int ranNum = r.nextInt(15) + 65;
        String url = "http://mobile-news.example/ShareTr-" + id +"-1-" + ranNum;
        final Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TITLE, title);
        emailIntent.putExtra(  Intent.EXTRA_SUBJECT , title);
        if(subject != null){
            // Html.fromHtml turns the subject markup into styled text whose string form drops the
            // tags, and the link is appended after a space.
            emailIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) Html.fromHtml(subject)+" "+url);
        }else {
            emailIntent.putExtra(Intent.EXTRA_TEXT, url);
        }
        emailIntent.setType("message/rfc822");
        final PackageManager pm = getPackageManager();
        final Intent txtSendIntent = new Intent(android.content.Intent.ACTION_SEND);
        txtSendIntent.setType("text/plain");
        // The chooser wraps the email intent. The LabeledIntents collected below are attached as
        // EXTRA_INITIAL_INTENTS so they are listed alongside the targets that handle it.
        Intent openInChooser = Intent.createChooser(emailIntent, "Share:" + title);
        List<ResolveInfo> resInfo = pm.queryIntentActivities(txtSendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage each supported share target in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Log.i("PackageName:", packageName);
            // Matching is by substring of the package name. An email client is not added to the
            // list but becomes the explicit package of the base email intent.
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else if (packageName.contains("twitter") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("instagram")|| packageName.contains("mms")||packageName.contains("android.gm")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);

                if(packageName.contains("twitter")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TITLE, title + " " + url);
                    intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
                }else if(packageName.contains("facebook")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, title + " " + url);
                    intent.putExtra(Intent.EXTRA_TITLE, title + " " + url);
                    intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
                }else if(packageName.contains("instagram")) {
                    intent.setType("image/*");
                    // my_image.png lives in the app's files directory, and DownloadImage writes
                    // img into it asynchronously. getUriForFile needs a FileProvider declared with
                    // this authority that covers that directory.
                    File file = getApplicationContext().getFileStreamPath("my_image.png");
                    new DownloadImage().execute(img);
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                    Log.i("ImagesFile:", file.getAbsolutePath());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // The read grant lets the receiving app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }else if(packageName.contains("whatsapp")){
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) title +" "+url);
                }else if(packageName.contains("mms")){
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) title +" "+url);
                }else if(packageName.contains("android.gm")){
                    intent.putExtra(Intent.EXTRA_TITLE, title);
                    intent.putExtra(  Intent.EXTRA_SUBJECT , title);
                    if(subject != null) {
                        intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) Html.fromHtml(subject)+" "+url);
                    }else {
                        intent.putExtra(Intent.EXTRA_TEXT, url);
                    }
                    intent.setType("message/rfc822");
                }
                // The label and icon come from the resolved activity so the entry looks like the
                // app's own.
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        final PackageManager imagePm = getPackageManager();
        final Intent imageSendIntent = new Intent(android.content.Intent.ACTION_SEND);
        imageSendIntent.setType("image/*");
        List<ResolveInfo> imageResInfo = imagePm.queryIntentActivities(imageSendIntent, 0);
        for (int i = 0; i < imageResInfo.size(); i++) {
            // Repackage image share targets in a LabeledIntent
            ResolveInfo ri = imageResInfo.get(i);
            String packageName = ri.activityInfo.packageName;

            if (packageName.contains("instagram")) {
                Log.i("PackageNamess:", packageName);
                Intent intent1 = new Intent();
                intent1.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent1.setAction(Intent.ACTION_SEND);
                intent1.setType("image/*");
                File file = getApplicationContext().getFileStreamPath("my_image.png");
                new DownloadImage().execute(img);
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                Log.i("ImagesFile:", file.getAbsolutePath());
                intent1.putExtra(Intent.EXTRA_STREAM, uri);
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentList.add(new LabeledIntent(intent1, packageName, ri.loadLabel(imagePm), ri.icon));
            }
        }

        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[ intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    /**
     * Downloads an image URL on a background thread, then on the UI thread stores it as
     * my_image.png through saveImage; the Instagram share entries point at that file.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        private String TAG = "DownloadImage";

        private Bitmap downloadImageBitmap(String sUrl) {
            // Any network or stream error is logged and yields null, and decodeStream also returns
            // null for data it cannot decode.
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
                inputStream.close();
            } catch (Exception e) {
                Log.d(TAG, "Exception 1, Something went wrong!");
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            return downloadImageBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A null bitmap reaches saveImage, where compress throws and the catch logs it.
            saveImage(getApplicationContext(),result, "my_image.png");

        }
    }

    /**
     * MODE_PRIVATE replaces any earlier file of the same name. PNG is lossless, so the quality
     * value 100 does not change the output.
     */
    public void saveImage(Context context, Bitmap b, String imageName) {
        try {
            FileOutputStream foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();
        } catch (Exception e) {
            Log.d("saveImage", "Exception 2, Something went wrong!");
            e.printStackTrace();
        }
    }

    /**
     * Hands the id, title, image URL and youtubeid of the current article to the playvideo
     * activity.
     */
    public void playvideo(View v){
        Intent nextScreen = new Intent(news_details.this, playvideo.class);
        nextScreen.putExtra("id", id);
        nextScreen.putExtra("title", title);
        nextScreen.putExtra("img", img);
        nextScreen.putExtra("youtubeid", youtubeid);

        startActivity(nextScreen);
    }
    /**
     * Hides the ad container that the first ad slot reveals; any failure, such as a missing view,
     * is only logged.
     */
    public void closeAds(View v){
        try{
            RelativeLayout rt= (RelativeLayout) findViewById(R.id.ads_frame);
            rt.setVisibility(View.GONE);
        }catch(Exception e){
            Log.d("ErrorIs",e.toString());
        }
    }
}
