package com.telnero.madnikhaka.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the three views of a more-options row. They are filled once at inflation and rebound on
 * each getView call.
 */
class MoreOptionsViewHolder {

    final MoreOptionsAdapter adapter;

    ImageView icon;
    TextView title;
    TextView description;

    MoreOptionsViewHolder(final MoreOptionsAdapter adapter) {
        this.adapter = adapter;
    }
}
