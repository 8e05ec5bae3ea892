package com.telnero.madnikhaka.image;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * Bitmaps are stored and looked up by their URL string, so each URL maps to one entry.
 */
class LruBitmapCache implements ImageLoader.ImageCache {

    final ImageManager manager;
    private final android.support.v4.util.LruCache cache;

    LruBitmapCache(ImageManager manager) {
        this.manager = manager;
        cache = new android.support.v4.util.LruCache(20);

    }

    @Override
    public Bitmap getBitmap(String url) {
        return (Bitmap) cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

}
