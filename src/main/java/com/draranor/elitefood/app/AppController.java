/*
 * Keeps the running application reachable through a static instance set in onCreate, and lazily
 * builds one Volley request queue and one image loader that uses that same queue. Requests added
 * through addToRequestQueue are tagged with the class name before they join the queue. The image
 * loader keeps decoded bitmaps in a small in-memory cache keyed by URL.
 */
package com.draranor.elitefood.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley queue of the app, whose cache Dashboard reads when offline,
 * and the image loader for the server's images.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();
    /**
     * Null until onCreate runs, so getInstance returns null if called before the application is
     * created.
     */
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
        // Created on first use and reused after that, so every caller shares one queue and its
        // cache.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // One shared tag on every request lets Volley find or cancel all of the app's requests
        // together.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // LruCache counts entries by default, so this holds at most 20 bitmaps and evicts the
            // least recently used.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
