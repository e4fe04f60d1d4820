/*
 * Fills the screen with a WebView that loads YouTube's embed page for the id passed in the
 * youtubeid extra. JavaScript is enabled because the embedded player needs it. A WebChromeClient
 * is set so the page can use browser features such as full-screen video.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Plays the YouTube video of the extra youtubeid in its embed page. */
public class playvideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebChromeClient(new WebChromeClient());
        web.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("youtubeid"));
        setContentView(web);
    }
}
