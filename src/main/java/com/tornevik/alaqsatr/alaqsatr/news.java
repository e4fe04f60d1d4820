/*
 * Fetches a JSON list of news from the server and shows it in a vertical RecyclerView. The
 * fragment passes its own list and the latest-news address to readNews, which CatActivity also
 * calls with category or search addresses. readNews sets the layout manager at once, sends an
 * asynchronous GET, and on success parses the News array into NewsFeed rows before attaching a new
 * NewsAdapter. A failed request, or an empty or unparseable reply, leaves the list without a new
 * adapter.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Page 0 of the main screen: the latest news. */
public class news extends Fragment {

    public static news newInstance(String param1, String param2) {
        return new news();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getActivity());
        // The request finishes later, so the empty list is returned at once and filled when the
        // reply arrives.
        readNews(getActivity(), list, "http://backend.example/mobile_tr/news.php");
        return list;
    }

    /** Loads the news at url and shows them in list; NewsAdapter needs the items before it is attached. */
    public static void readNews(final Activity activity, final RecyclerView list, String url) {
        list.setLayoutManager(new LinearLayoutManager(activity));
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                List<NewsFeed> feedItems = new ArrayList<NewsFeed>();
                try {
                    // The body is decoded as UTF-8 so Turkish letters survive. A reply without a
                    // News array throws here, and no rows are added.
                    JSONArray feedArray = new JSONObject(new String(responseBody, "UTF-8")).getJSONArray("News");
                    for (int i = 0; i < feedArray.length(); i++) {
                        JSONObject feedObj = feedArray.getJSONObject(i);
                        NewsFeed item = new NewsFeed();
                        // The opt getters return 0 or "" for a missing key instead of throwing, so
                        // an item with absent fields is still added.
                        item.setId(feedObj.optInt("id"));
                        item.setTitle(feedObj.optString("title"));
                        item.setProfilePic(feedObj.optString("img"));
                        item.setdates(feedObj.optString("dates"));
                        item.setsubject(feedObj.optString("subject"));
                        item.setads(feedObj.optString("ads"));
                        item.setPer(feedObj.optString("per"));
                        item.setTime(feedObj.optString("time"));
                        item.setShare(feedObj.optString("share"));
                        item.setUrl(feedObj.optString("url"));
                        item.setAllimg(feedObj.optString("allimg"));
                        item.setWriter(feedObj.optString("writer"));
                        item.setHtml(feedObj.optString("html"));
                        item.setYoutubeid(feedObj.optString("youtubeid"));
                        item.setCatid(feedObj.optInt("catid"));
                        item.setCatname(feedObj.optString("catname"));
                        item.setType(feedObj.optInt("type"));
                        item.setInc(feedObj.optInt("inc"));
                        feedItems.add(item);
                    }
                } catch (Exception e) {
                    Log.i("Error:", e.toString());
                }
                // Items parsed before any exception are kept and shown. Only an empty result skips
                // setting the adapter.
                if (!feedItems.isEmpty()) {
                    list.setAdapter(new NewsAdapter(activity, feedItems));
                }
            }

            // Failures produce no message and no retry, so the list keeps its earlier state.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }
        });
    }
}
