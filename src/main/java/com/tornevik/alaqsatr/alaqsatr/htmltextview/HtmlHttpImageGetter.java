/*
 * Supplies Html.fromHtml with drawables that start empty and are filled once Volley's image loader
 * delivers the bitmap. Each returned LevelListDrawable has no level yet, so it takes no space.
 * When the image arrives it gains the bitmap at level 1 with bounds of the bitmap's pixel size.
 * The text is then set again so the text view lays it out anew.
 */
package com.tornevik.alaqsatr.alaqsatr.htmltextview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tornevik.alaqsatr.alaqsatr.app.AppController;

/** Loads the images of html over HTTP and lays the text out again once each one is in. */
public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView container;

    public HtmlHttpImageGetter(TextView textView) {
        this.container = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        AppController.getInstance().getImageLoader().get(source, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                // When the image is not cached, the first callback comes at once with a null
                // bitmap, so it is skipped and a later callback fills the drawable.
                if (bitmap == null) {
                    return;
                }
                drawable.addLevel(1, 1, new BitmapDrawable(container.getResources(), bitmap));
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.setLevel(1);
                container.setText(container.getText());
            }

            // On failure the drawable stays empty and takes no space in the text.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        return drawable;
    }
}
