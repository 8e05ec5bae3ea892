package com.telnero.madnikhaka.adapters;

import android.widget.TextView;

class MediaViewHolder {

    /**
     * Only assigned here; the rows read just title and duration.
     */
    final MediaAdapter adapter;

    TextView title;
    TextView duration;

    MediaViewHolder(final MediaAdapter adapter) {
        this.adapter = adapter;
    }
}
