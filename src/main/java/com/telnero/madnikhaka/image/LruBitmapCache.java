package com.telnero.madnikhaka.image;

import android.graphics.Bitmap;

import com.a.a.a.s;

/**
 * Bitmaps are stored and looked up by their URL string, so each URL maps to one entry.
 */
class LruBitmapCache implements s {

    final ImageManager manager;
    private final android.support.v4.g.g cache;

    LruBitmapCache(ImageManager manager) {
        this.manager = manager;
        cache = new android.support.v4.g.g(20);

    }

    @Override
    public Bitmap a(String url) {
        return (Bitmap) cache.get(url);
    }

    @Override
    public void a(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

}
