/*
 * Shows one article: its title, image and HTML body come from the launching Intent, and a subject
 * is fetched from a server. onCreate posts to one of two details URLs chosen by the "typ" extra.
 * When the reply arrives, the HtmlTextView is filled from the first entry of its "Notifcation"
 * array. Meanwhile the image loads through the shared Volley ImageLoader, and the Intent's HTML
 * renders in a WebView with a bundled font. share builds a chooser of per-app intents carrying the
 * title and a share link; for image targets it starts DownloadImage, which writes my_image.png for
 * a FileProvider URI. IncFont and DecFont apply one shared fontSize to both text views.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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
import org.json.JSONObject;

public class about_details extends AppCompatActivity {
    public String title, img,html;
    /**
     * fontSize starts at 16 and changes by one per IncFont or DecFont call. typ picks the URL
     * variant in onCreate and share: 1 versus any other value.
     */
    public int id, fontSize = 16,typ;
    public NetworkImageView profilePic;
    com.android.volley.toolbox.ImageLoader imageLoader;
    public WebView web;
    public String subject;
    public HtmlTextView Details;
    String font6 ="fonts/font2.ttf";
    String font7 ="fonts/dinar.ttf";
    MapView mapView;
    GoogleMap map;
    JSONParser jsonParser = new JSONParser();
    String json;
    JSONArray feedArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_details);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent i = getIntent();
        Bundle extras = getIntent().getExtras();
        // A missing extra reads as 0, which selects the non-1 variant.
        id = i.getIntExtra("id",0);
        typ =  i.getIntExtra("typ",0);
        final ProgressBar progressBar3 = (ProgressBar) findViewById(R.id.progressBar4);
        Details = (HtmlTextView) findViewById(R.id.subject);

        function fn = new function();
        String data = fn.readFromFile(getApplicationContext());
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String DetailsUrl = null;
        // typ 1 selects details2.php and any other value selects details.php; the article id is
        // appended as the article_id query parameter.
        if(typ == 1) {
           DetailsUrl = "http://news-portal.example/mobile_tr/details2.php?article_id=" + id;
        }
        else {
             DetailsUrl = "http://news-portal.example/mobile_tr/details.php?article_id=" + id;
        }
        Log.i("DetailsUrl:",DetailsUrl);
        // The post is asynchronous, so the rest of onCreate runs before the reply arrives, and
        // subject stays null until onSuccess sets it.
        client.post(DetailsUrl, params ,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // If decoding fails, json stays null and the JSONObject constructor below throws;
                // the empty catch absorbs that and the progress bar stays visible.
                json = null;
                try {
                    json = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.i("Error2:", e.toString());
                } catch (IOException e) {
                    Log.i("Error:",e.toString());
                }
                try {
                    JSONObject mainObject = new JSONObject(json);
                    feedArray = mainObject.getJSONArray("Notifcation");
                    // Only the first element of the array is used, and an empty array throws into
                    // the same silent catch.
                    JSONObject feedObj = (JSONObject) feedArray.get(0);
                    subject = feedObj.getString("subject");

                    Details = (HtmlTextView) findViewById(R.id.subject);
                    Details.setHtml(subject, new HtmlHttpImageGetter(Details));
                        Typeface t = Typeface.createFromAsset(getAssets(), font6);
                        Details.setTypeface(t);
                    // setTextSize takes sp, which the system multiplies by fontScale, so dividing
                    // by fontScale cancels it. At a scale of 1.15, 14 / 1.15 ≈ 12.2 sp, which
                    // still renders like 14 at scale 1.
                    Details.setTextSize(14 / getResources().getConfiguration().fontScale);

                    // The spinner is hidden only on this success path.
                    progressBar3.setVisibility(View.GONE);


                } catch (final Exception e) {
                }
            }
            // Failures are ignored, so the spinner keeps running and the subject stays empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, java.lang.Throwable error) {
                // called when error occurs
            }

        });






        id = i.getIntExtra("id",0);
        title = i.getStringExtra("title");
        img = i.getStringExtra("img");
        html = i.getStringExtra("html");

        profilePic = (NetworkImageView) findViewById(R.id.DetailsImg);
        imageLoader = AppController.getInstance().getImageLoader();
        profilePic.setImageUrl(img, imageLoader);

        JustifiedTextView Title = (JustifiedTextView) findViewById(R.id.title);
        Title.setText(title);
            Typeface t = Typeface.createFromAsset(getAssets(), font6);
            Title.setTypeface(t);
           Title.setTextSize(16 / getResources().getConfiguration().fontScale);


       web= (WebView)findViewById(R.id.webView);
        // An empty html extra hides the WebView, but the page below is still loaded into it.
        if (html.length() == 0) {
            web.setVisibility(View.GONE);
        }

        //JavaScriptEnabled
        web.getSettings().setJavaScriptEnabled(true);
        // The body is wrapped in a style block that loads the bundled font from the asset folder,
        // stretches images and iframes to full width, and justifies the text right to left.
        web.loadDataWithBaseURL(null, "<style>@font-face {  font-family: 'appfont';  src: url('file:///android_asset/fonts/font2-webfont.eot'); src: url('file:///android_asset/fonts/font2-webfont.eot?#iefix') format('embedded-opentype'), " +
                "url('file:///android_asset/fonts/font2.ttf') format('truetype'); font-weight: normal; font-style: normal; } img{width:100%;} iframe{ width:100%; height:300px }</style><body style='font-family:appfont;background-color:#e3e1da;  margin:10px; text-align:justify;direction:rtl'>"+html+"</body>", "text/html", "utf-8" ,null);
    }
    /**
     * Builds the share link from the article id, a marker (2 for typ 1, otherwise 1) and a random
     * number. nextInt(15) + 65 gives 65 to 79, so id 42 with typ 1 could yield the path
     * ShareTr-42-2-71.
     */
    public void share(View v){
         String x;
        Resources res = getResources();
        Random r = new Random();
        int Low = 65;
        int High = 80;
        int pin = r.nextInt(High-Low) + Low;
        if (typ == 1) {
             x = "http://news-portal.example/ShareTr-" + id +"-2-"+pin;

        }
        else {
             x = "http://news-portal.example/ShareTr-" + id +"-1-"+pin;

        }

        // emailIntent is the chooser's main target and carries the subject text when it has
        // arrived. Its package is pinned below if an email app is found.
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TITLE, title);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (subject != null)
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(subject)+" " +x);
        else
            emailIntent.putExtra(Intent.EXTRA_TEXT, x);

        emailIntent.setType("message/rfc822");

        PackageManager pm = getPackageManager();

        // sendIntent is used only to ask which apps accept text/plain sends.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        ////// Filter Application by Name ///////////
                Intent openInChooser = Intent.createChooser(emailIntent, "Share:" + title);
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);

                List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                 for (int i = 0; i < resInfo.size(); i++) {
                   // Extract the label, append it, and repackage it in a LabeledIntent
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    Log.i("PackageName:",packageName);
            // Substring tests on each package name decide how it is handled. A package containing
            // android.email pins emailIntent to itself, the listed names get their own explicit
            // intent, and every other app gets no extra entry.
            if(packageName.contains("android.email")) {
            emailIntent.setPackage(packageName);
            }
            else if(packageName.contains("twitter") || packageName.contains("whatsapp") || packageName.contains("facebook") || packageName.contains("instagram") || packageName.contains("mms") || packageName.contains("android.gm")) {
                Intent intent = new Intent();
                // The explicit component makes each entry launch exactly the activity that
                // answered the query.
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);

                if (packageName.contains("twitter")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TITLE, title + " " + x);
                    intent.putExtra(Intent.EXTRA_TEXT, title + " " + x);
                }
    else if (packageName.contains("facebook")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, title + " " + x);
                    intent.putExtra(Intent.EXTRA_TITLE, title + " " + x);
                    intent.putExtra(Intent.EXTRA_TEXT, title + " " + x);
                } else if (packageName.contains("instagram")) {
                    intent.setType("image/*");
                     // DownloadImage fills this file in the background; the URI is built from the
                     // path at once, and the read grant lets the receiving app open it.
                     File file = getApplicationContext().getFileStreamPath("my_image.png");
                     new DownloadImage().execute(img);
                     // The authority is the package name plus .fileprovider, and it has to match
                     // the authority of a FileProvider declared for the app.
                     Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                     Log.i("ImagesFile:", file.getAbsolutePath());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else if (packageName.contains("whatsapp")) {
                    // Just send the text, as plain text.
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, title + " " + x);
                } else if (packageName.contains("mms")) {
                    // SMS option chosen.
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, title + " " + x);

                } else if (packageName.contains("android.gm")) {

                    intent.putExtra(Intent.EXTRA_TITLE, title);
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    if (subject != null)
                        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(subject)+" " +x);
                    else
                        intent.putExtra(Intent.EXTRA_TEXT, x);

                    intent.setType("message/rfc822");

                }
                // LabeledIntent keeps each app's own label and icon in the chooser.
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
                }

        PackageManager pms = getPackageManager();

        // A second query, over apps accepting image sends, adds an image-only entry for packages
        // matching the image test, built the same way as in the first pass.
        Intent sendIntents = new Intent(Intent.ACTION_SEND);
        sendIntents.setType("image/*");
        List<ResolveInfo> resInfos = pms.queryIntentActivities(sendIntents, 0);

        for (int i = 0; i < resInfos.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfos.get(i);
            String packageName = ri.activityInfo.packageName;
            if(packageName.contains("instagram")) {

                Log.i("PackageNamess:",packageName);

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");
                File file = getApplicationContext().getFileStreamPath("my_image.png");
                new DownloadImage().execute(img);
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                Log.i("ImagesFile:", file.getAbsolutePath());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pms), ri.icon));

            }
        }

                // These entries appear in the chooser alongside the targets that resolve
                // emailIntent.
                LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
                openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                startActivity(openInChooser);

    }

    /**
     * Writes the bitmap as a PNG into the app's private files directory under imageName, replacing
     * any earlier file. PNG is lossless, so the quality argument of 100 is ignored. A null bitmap
     * throws inside the try and is only logged.
     */
    public void saveImage(Context context, Bitmap b, String imageName) {
        FileOutputStream foStream;
        try {
            foStream = context.openFileOutput(imageName, Context.MODE_PRIVATE);
            b.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();
        } catch (Exception e) {
            Log.d("saveImage", "Exception 2, Something went wrong!");
            e.printStackTrace();
        }
    }

    /**
     * Downloads the first URL argument off the main thread and saves the decoded bitmap as
     * my_image.png, the file that share's FileProvider URIs point at.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        private String TAG = "DownloadImage";
         private Bitmap downloadImageBitmap(String sUrl) {
            Bitmap bitmap = null;
             try {
                InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
                // decodeStream returns null for data it cannot decode, and so does a failed
                // download; that null reaches saveImage, which logs the failure.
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
            return downloadImageBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // onPostExecute runs on the main thread once the download finishes, so the file is
            // written after share has already started the chooser.
            saveImage(getApplicationContext(), result, "my_image.png");
        }
    }

    /**
     * Applies fontSize to the subject view with the same fontScale division as onCreate, and to
     * the WebView default size. The first tap goes from 16 to 17, even though the subject started
     * at 14.
     */
    public void IncFont(View v) {
        fontSize++;
        Details.setTextSize(fontSize / getResources().getConfiguration().fontScale);
        changeFontSize(fontSize);

    }

    public void DecFont(View v) {
        fontSize--;
        Details.setTextSize(fontSize / getResources().getConfiguration().fontScale);
        changeFontSize(fontSize);

    }

    /**
     * Click handler referenced from the layout; behaves like the system back key.
     */
    public void Back(View v) {

        onBackPressed();
    }
    /**
     * Reads the shared fontSize field and sets it as the WebView's default font size.
     */
    private void changeFontSize(int value) {
        web.getSettings().setDefaultFontSize(fontSize);
    }
}
