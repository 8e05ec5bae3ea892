/*
 * Volley image listener that shows a loaded bitmap in its ImageView and passes the same bitmap to
 * MediaFiles.saveBitmap with cacheFile. When the request fails it shows the web_icon drawable
 * instead.
 */
package com.telnero.madnikhaka.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.telnero.madanikhaka.R;

import java.io.File;

final class ImageFileCallback implements ImageLoader.ImageListener {

    final ImageView imageView;
    final Context context;
    final File cacheFile;

    ImageFileCallback(ImageView imageView, Context context, File cacheFile) {
        this.imageView = imageView;
        this.context = context;
        this.cacheFile = cacheFile;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean cachedAlready) {
        Bitmap bitmap = response.getBitmap();
        // Volley's ImageLoader can call onResponse with a null bitmap while the request is still
        // pending, so only a real bitmap is shown and saved.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            MediaFiles.saveBitmap(context, cacheFile, bitmap);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.web_icon));
    }
}
