/*
 * In-memory bitmap cache keyed by URL for Volley's ImageLoader, holding at most 20 bitmaps and
 * evicting the least recently used first.
 */
package com.telnero.madnikhaka.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

class LruBitmapCache implements ImageLoader.ImageCache {

    final ImageManager manager;
    private final LruCache<String, Bitmap> cache;

    LruBitmapCache(ImageManager manager) {
        this.manager = manager;
        // LruCache counts each entry as 1 unless sizeOf is overridden, so 20 is a count of
        // bitmaps, not bytes.
        cache = new LruCache<>(20);

    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

}
