package com.telnero.madnikhaka.image;

import android.content.Context;

import com.a.a.a.n;
import com.a.a.a.z;
import com.a.a.p;
import com.a.a.s;

public class ImageManager {
    private static ImageManager instance;
    public static final String TAG = ImageManager.class.getSimpleName();

    private s requestQueue;
    private n imageLoader;

    private ImageManager(Context ctx) {
        // create request queue
        requestQueue = z.a(ctx);
        imageLoader = new n(requestQueue, new LruBitmapCache(this));
    }

    /**
     * Creates the shared instance on first use. Only the context from that first call is kept;
     * contexts passed later are ignored.
     */
    public static ImageManager getInstance(Context ctx) {
        if (instance == null)
            instance = new ImageManager(ctx);
        return instance;
    }

    public s getRequestQueue() {
        return requestQueue;
    }

    public void addToRequestQueue(p req) {
        // Every request is tagged with TAG before it goes onto the queue.
        req.a((Object) TAG);
        getRequestQueue().a(req);
    }

    public n getImageLoader() {
        return imageLoader;
    }

}
