/*
 * Fills a grid of sound albums from one list of the app's JSON data file and opens the chosen
 * album or the Quran screen. onCreateView builds the cells through the package-visible static
 * readAlbums. A tap at grid position p starts AntherSound with id p + 1.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Page 1 of the main screen: the sound albums of the data file and the way to the Quran. */
public class sound extends Fragment {

    /**
     * Both parameters are ignored.
     */
    public static sound newInstance(String param1, String param2) {
        return new sound();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sound, container, false);
        GridView listview = (GridView) view.findViewById(R.id.gridview);
        listview.setAdapter(new ArticleAdapter(getActivity(), readAlbums(getActivity(), "SoundCateg")));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent nextScreen = new Intent(getActivity(), AntherSound.class);
                // Ids are one-based: the second cell, position 1, opens album 2.
                nextScreen.putExtra("id", position + 1);
                startActivity(nextScreen);
            }
        });
        view.findViewById(R.id.quran).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Quran.class));
            }
        });
        return view;
    }

    /** The title and image of each entry of the data file's list key, as grid cells. */
    static List<NewsFeed> readAlbums(Context context, String key) {
        List<NewsFeed> feedItems = new ArrayList<NewsFeed>();
        // Any failure, such as unparseable text, a missing key or an entry without "title" or
        // "img", is logged and ends the loop. The entries read so far are returned: if the third
        // entry lacks "img", the first two come back and no exception reaches the caller.
        try {
            JSONArray feedArray = new JSONObject(new function().readFromFile(context)).getJSONArray(key);
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = feedArray.getJSONObject(i);
                NewsFeed item = new NewsFeed();
                item.setTitle(feedObj.getString("title"));
                item.setProfilePic(feedObj.getString("img"));
                feedItems.add(item);
            }
        } catch (Exception e) {
            Log.i("Error:", e.toString());
        }
        return feedItems;
    }
}
