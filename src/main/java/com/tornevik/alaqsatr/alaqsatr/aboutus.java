/*
 * Shows the About entries of the bundled data file in a two-column grid and opens the detail
 * screen for the tapped entry. The grid's rows come from sound.readAlbums, but the tap re-reads
 * and re-parses the data file to get the full entry. Both reads must therefore list the About
 * array in the same order for positions to match.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import org.json.JSONObject;

/** Page 3 of the main screen: the about pages of the data file. */
public class aboutus extends Fragment {

    /**
     * Both parameters are ignored; each call returns a fresh fragment with no arguments.
     */
    public static aboutus newInstance(String param1, String param2) {
        return new aboutus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView listview = new GridView(getActivity());
        listview.setNumColumns(2);
        listview.setAdapter(new ArticleAdapter(getActivity(), sound.readAlbums(getActivity(), "About")));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // The tapped position indexes the JSON array directly. If the file cannot be
                    // read, readFromFile returns "" and the JSONObject constructor throws, so the
                    // catch logs it and nothing opens.
                    JSONObject feedObj = new JSONObject(new function().readFromFile(getActivity()))
                            .getJSONArray("About").getJSONObject(position);
                    Intent nextScreen = new Intent(getActivity(), about_details.class);
                    nextScreen.putExtra("id", feedObj.getInt("id"));
                    nextScreen.putExtra("typ", feedObj.getInt("typ"));
                    nextScreen.putExtra("title", feedObj.getString("title"));
                    nextScreen.putExtra("img", feedObj.getString("img"));
                    nextScreen.putExtra("html", feedObj.getString("html"));
                    startActivity(nextScreen);
                } catch (Exception e) {
                    Log.i("Error:", e.toString());
                }
            }
        });
        return listview;
    }
}
