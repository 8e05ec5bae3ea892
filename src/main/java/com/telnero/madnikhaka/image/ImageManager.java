/*
 * Process-wide holder for one Volley RequestQueue and an ImageLoader that keeps decoded bitmaps in
 * LruBitmapCache. getInstance builds both on first use from the Context it is given and returns
 * that same instance afterwards.
 */
package com.telnero.madnikhaka.image;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class ImageManager {
    private static ImageManager instance;
    public static final String TAG = ImageManager.class.getSimpleName();

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private ImageManager(Context ctx) {
        // create request queue
        requestQueue = Volley.newRequestQueue(ctx);
        // Bitmaps fetched through this loader are kept in memory by LruBitmapCache, up to its
        // entry limit.
        imageLoader = new ImageLoader(requestQueue, new LruBitmapCache(this));
    }

    public static ImageManager getInstance(Context ctx) {
        if (instance == null)
            instance = new ImageManager(ctx);
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void addToRequestQueue(Request<?> req) {
        // Tagging every request with TAG lets RequestQueue.cancelAll(TAG) cancel them together.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

}
