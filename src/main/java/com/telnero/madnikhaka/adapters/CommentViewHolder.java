/*
 * Keeps a row's comment TextView so that recycled rows skip the view lookup.
 */
package com.telnero.madnikhaka.adapters;

import android.widget.TextView;

class CommentViewHolder {

    final CommentAdapter adapter;

    TextView commentText;

    CommentViewHolder(final CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
