/*
 * Builds the grid cells for a list of NewsFeed rows, picking each cell's layout and tap behaviour
 * from the row's type. The activity and the caller's list are kept as given, so getCount and
 * getItem read that list directly. Every cell is inflated fresh from the activity's inflater. Menu
 * and Quran-album cells start their own activity on tap and pass the row's id and title as extras,
 * while the other cells leave taps to the grid's item listener. The font is loaded once in the
 * constructor and shared by every title.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.tornevik.alaqsatr.alaqsatr.app.AppController;

import java.util.List;

/**
 * Grid cells by item type: 100 a drawer menu entry (opens its category), 8 and 10 an album
 * track (the player's grid handles the tap), 9 a Quran album (opens its player), any other an
 * image with its title (the page's grid handles the tap).
 */
public class ArticleAdapter extends BaseAdapter {
    private Activity activity;
    private List<NewsFeed> feedItems;
    /**
     * This is the application's shared Volley image loader, so grid images go through its single
     * bitmap cache.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    String font6 = "fonts/font2.ttf";
    private final Typeface t;

    public ArticleAdapter(Activity activity, List<NewsFeed> feedItems) {
        this.activity = activity;
        this.feedItems = feedItems;
        // The font is loaded once per adapter rather than once per cell, so scrolling does not
        // read the asset again.
        this.t = Typeface.createFromAsset(activity.getAssets(), font6);
    }

    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return feedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id; no field of the row is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsFeed item = feedItems.get(position);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view;

        // Track cells return early. They carry the title and the dates text but no image or click
        // handler, so the title step at the end does not run for them.
        if (item.getType() == 8 || item.getType() == 10) {
            view = inflater.inflate(R.layout.track_cell, parent, false);
            TextView title = (TextView) view.findViewById(R.id.textView5);
            title.setText(item.getTitle());
            title.setTypeface(t);
            ((TextView) view.findViewById(R.id.textView4)).setText(item.getdates());
            return view;
        }

        if (item.getType() == 100) {
            view = inflater.inflate(R.layout.menu_cell, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent nextScreen = new Intent(activity, CatActivity.class);
                    nextScreen.putExtra("id", item.getId());
                    nextScreen.putExtra("cattitle", item.getTitle());
                    activity.startActivity(nextScreen);
                }
            });
        } else {
            view = inflater.inflate(R.layout.grid_cell, parent, false);
            NetworkImageView image = (NetworkImageView) view.findViewById(R.id.MainNewsImg);
            image.setDefaultImageResId(R.mipmap.imgwaiting);
            image.setImageUrl(item.getProfilePic(), imageLoader);
            // Type 9 is the only image cell that sets its own listener, so its tap opens the
            // player directly.
            if (item.getType() == 9) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent nextScreen = new Intent(activity, Quran_Listen.class);
                        nextScreen.putExtra("id", item.getId());
                        nextScreen.putExtra("title", item.getTitle());
                        nextScreen.putExtra("img", item.getProfilePic());
                        activity.startActivity(nextScreen);
                    }
                });
            }
        }
        // The menu and image layouts must both contain a view with id title, or this lookup
        // returns null and the next line fails.
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(item.getTitle());
        title.setTypeface(t);
        return view;
    }
}
