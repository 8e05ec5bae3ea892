/*
 * Click handler for a library row's play control, created per row in MediaLibraryAdapter.getView.
 * It passes the record's media id, title and video URL to LibraryActivity.playMedia. It acts only
 * when the adapter's context is a LibraryActivity.
 */
package com.telnero.madnikhaka.adapters;

import android.view.View;

import com.telnero.madnikhaka.activities.LibraryActivity;
import com.telnero.madnikhaka.model.MediaRecord;

class PlayClickListener implements View.OnClickListener {

    final MediaLibraryAdapter adapter;
    final MediaRecord media;

    PlayClickListener(final MediaLibraryAdapter adapter, final MediaRecord media) {
        this.adapter = adapter;
        this.media = media;
    }

    @Override
    public void onClick(final View view) {
        // Ensure that the adapter is attached to the LibraryActivity.
        if (adapter.context instanceof LibraryActivity) {
            ((LibraryActivity) adapter.context).playMedia(media.getMediaId(), media.getTitle(), media.getVideoUrl());
        }
    }
}
