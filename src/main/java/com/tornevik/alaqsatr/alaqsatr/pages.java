/*
 * Shows a static page full screen. Its title and text come from the first entry of the Pages array
 * in the JSON returned by function.readFromFile, and both are set in the same typeface at 16 sp
 * held against the system font scale.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tornevik.alaqsatr.alaqsatr.justify.JustifiedTextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pages extends AppCompatActivity {

    private Context context;
    Bundle extras;
    private List<NewsFeed> feedItems;
    TextView txt;
    JustifiedTextView txt2;
    Intent i;
    private ArticleAdapter listAdapter;
    String font6="fonts/font2.ttf";
    String font7="fonts/dinar.ttf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pages);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Typeface t = Typeface.createFromAsset(getAssets(),font7);
        txt=(TextView) findViewById(R.id.catname);
        txt.setTypeface(t);

        txt.setTextSize(16 / getResources().getConfiguration().fontScale);

        txt2=(JustifiedTextView) findViewById(R.id.textView);
        txt2.setTypeface(t);

        txt2.setTextSize(16 / getResources().getConfiguration().fontScale);

        // readNews must run after both views are looked up, since it writes into txt and txt2.
        readNews();

    }

    /**
     * JSON errors are printed, and any other failure, such as reading the file, is swallowed,
     * leaving the layout's own text in place.
     */
    public void readNews(){

        try {

            function fn = new function();
            context=getApplicationContext();
            String data=fn.readFromFile(context);
            try {
                JSONObject obj = new JSONObject(data);
                JSONArray feedArray = obj.getJSONArray("Pages");
                JSONObject feedObj = (JSONObject) feedArray.get(0);
                txt.setText(feedObj.getString("title"));
                txt2.setText(feedObj.getString("text"));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }catch (Exception e){
        }
    }
    public void Back(View v){
        onBackPressed();
    }
}
