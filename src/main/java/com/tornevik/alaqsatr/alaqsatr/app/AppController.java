/*
 * An Application subclass that stores itself in a static field and builds one Volley request queue
 * and one image loader on first use. Every caller therefore shares the same queue and bitmap
 * cache. getInstance returns null until the system has run onCreate.
 */
package com.tornevik.alaqsatr.alaqsatr.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/** The application: one Volley queue and image loader for every screen. */
public class AppController extends Application {
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Uses the application context, so the queue holds no reference to any activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new LruBitmapCache());
        }
        return mImageLoader;
    }

    /** Bitmaps kept in memory up to an eighth of the heap, counted in kilobytes. */
    static class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        LruBitmapCache() {
            // maxMemory is in bytes. Dividing by 1024 gives kilobytes, and dividing by 8 gives an
            // eighth; a 256 MB heap yields a limit of 32768 KB.
            super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Measured in the same kilobytes as the limit. For example, a 1000x500 ARGB_8888
            // bitmap has 4000 row bytes, so 4000*500/1024 gives 1953.
            return value.getRowBytes() * value.getHeight() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
