package com.tornevik.alaqsatr.alaqsatr;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Page 2 of the main screen: the tour page. */
public class tour extends Fragment {

    public static tour newInstance(String param1, String param2) {
        return new tour();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return page(getActivity(), "http://backend.example/mobile_tr/tour.php");
    }

    /** A WebView showing url, the view of the main screen's web pages. */
    static WebView page(Context context, String url) {
        WebView web = new WebView(context);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        return web;
    }
}
