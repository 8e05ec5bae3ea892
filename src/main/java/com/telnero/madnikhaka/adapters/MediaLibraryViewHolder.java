package com.telnero.madnikhaka.adapters;

import android.widget.TextView;

class MediaLibraryViewHolder {

    /**
     * Unused by getView but kept so the holder is tied to the adapter that created it.
     */
    final MediaLibraryAdapter adapter;

    TextView title;
    TextView duration;

    MediaLibraryViewHolder(final MediaLibraryAdapter adapter) {
        this.adapter = adapter;
    }
}
