/*
 * Shows a list of news fetched from the server, either for one category or for a search word. The
 * heading shows the category title or the word.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/** The news of one category (extras id and cattitle) or of a search (extra word). */
public class CatActivity extends AppCompatActivity {
    String font7 = "fonts/dinar.ttf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent i = getIntent();
        String word = i.getStringExtra("word");
        TextView txt = (TextView) findViewById(R.id.catname);
        txt.setTypeface(Typeface.createFromAsset(getAssets(), font7));
        String url = "http://backend.example/mobile_tr/news.php";
        // A word extra takes precedence over id. For example, "kandil gecesi" is encoded to
        // kandil%20gecesi before it joins the query. Without a word the id extra is used, and a
        // missing id falls back to 0.
        if (word != null) {
            txt.setText(word);
            url += "?word=" + Uri.encode(word);
        } else {
            txt.setText(i.getStringExtra("cattitle"));
            url += "?id=" + i.getIntExtra("id", 0);
        }
        news.readNews(this, (RecyclerView) findViewById(R.id.list), url);
    }

    /**
     * Takes a View so it matches a view click handler's signature; it only does what the back key
     * does.
     */
    public void Back(View v) {
        onBackPressed();
    }
}
