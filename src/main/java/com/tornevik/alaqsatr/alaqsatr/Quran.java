/*
 * Shows a grid of items read from a locally stored JSON document, laid out right to left. onCreate
 * binds an empty list to an ArticleAdapter. readNews then reads the stored text through
 * function.readFromFile, and parseJsonFeed appends one NewsFeed per entry of the "Quran" array and
 * notifies the adapter. Only after that fill does setDynamicHeight size the grid from the item
 * count, assuming two items per row, so the whole grid sits inside the ScrollView. The view is
 * then scrolled back to the top.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quran extends AppCompatActivity {
    GridView listview, listview2;
    /**
     * Backing list shared with listAdapter; parseJsonFeed appends to it in place, so the adapter
     * sees the new items without being rebuilt.
     */
    private List<NewsFeed> feedItems;
    private List<NewsFeed> feedItems2;
    private ArticleAdapter listAdapter,listAdapter2;
    ScrollView scrollView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            listview = (GridView) findViewById(R.id.gridview);
            scrollView = (ScrollView) findViewById(R.id.scrollview);

            // setLayoutDirection exists only from API 17, so older devices keep the default
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                listview.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            feedItems = new ArrayList<NewsFeed>();
            listAdapter = new ArticleAdapter(this, feedItems);

            listview.setAdapter(listAdapter);

            // setDynamicHeight reads the adapter count and measures item 0, so the list has to be
            // filled before it runs.
            readNews();
            setDynamicHeight(listview);
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            scrollView.smoothScrollTo(0, 0);
            Log.i("AllFeed Is:",String.valueOf(feedItems.size()));
        } catch (final Exception e) {
            Log.i("Error:", e.getLocalizedMessage());
        }
    }
    /**
     * A malformed document prints its stack trace and adds no items; other exceptions, such as a
     * failed read, are swallowed without a log.
     */
    public void readNews() {
        try {
            function fn = new function();
            String data = fn.readFromFile(getApplicationContext());

            try {

                JSONObject mainObject = new JSONObject(data);

                parseJsonFeed(mainObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Each array element needs id, title and img. A missing key throws JSONException and ends the
     * loop, so items before the bad one stay in the list but the adapter is not notified.
     */
    private void parseJsonFeed(JSONObject response) {
        try {
            JSONArray feedArray = response.getJSONArray("Quran");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                NewsFeed item = new NewsFeed();

                item.setId(feedObj.getInt("id"));
                item.setTitle(feedObj.getString("title"));
                item.setProfilePic(feedObj.getString("img"));
                item.setType(9);
                feedItems.add(item);


            }

            // notify data changes to list adapater
            listAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
    private void setDynamicWidth(GridView gridView) {
        android.widget.ListAdapter gridViewAdapter = gridView.getAdapter();

        if (gridViewAdapter == null) {

            return;
        }
        int items = gridViewAdapter.getCount();

        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        int totalHeight = listItem.getMeasuredWidth() * items;
        Log.i("NewH Is:",String.valueOf(totalHeight));
         ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.width = totalHeight;
        gridView.setLayoutParams(params);
    }
    /**
     * Sets the grid height to the height of its first item times the number of rows, which assumes
     * every row is as tall as item 0.
     */
    private void setDynamicHeight(GridView gridView) {
        android.widget.ListAdapter gridViewAdapter = gridView.getAdapter();

        if (gridViewAdapter == null) {

            return;
        }
        int items = gridViewAdapter.getCount();

          View listItem = gridViewAdapter.getView(0, null, gridView);
          // measure(0, 0) passes UNSPECIFIED specs, so the item reports its natural size.
          listItem.measure(0, 0);
         int totalHeight = listItem.getMeasuredHeight();
        // two items per row; an odd count needs one extra row
        int rows;
        if(items %2 ==0){
            // items / 2 is integer division done before the float conversion; 6 items give 3 rows.
            float div = items / 2 ;
            rows = (int) div;
            totalHeight = totalHeight * rows;
        }
        else {
            // For 7 items the division gives 3 and one row is added, so 4 rows; with an item 200
            // px tall the height becomes 800.
            float div = items / 2 ;
            rows = (int) div +1;
            totalHeight = totalHeight * rows;
        }
        Log.i("NewH Is2:",String.valueOf(totalHeight));
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Click handler referenced from the layout; behaves like the system back key.
     */
    public void Back(View v){

        onBackPressed();
    }
}
