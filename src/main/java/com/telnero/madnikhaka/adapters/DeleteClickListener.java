/*
 * Click handler for a library row's delete control, created per row in
 * MediaLibraryAdapter.getView. It forwards that row's record to LibraryActivity.requestDelete when
 * the adapter's context is that activity, and otherwise does nothing.
 */
package com.telnero.madnikhaka.adapters;

import android.view.View;

import com.telnero.madnikhaka.activities.LibraryActivity;
import com.telnero.madnikhaka.model.MediaRecord;

class DeleteClickListener implements View.OnClickListener {

    final MediaLibraryAdapter adapter;
    final MediaRecord media;

    DeleteClickListener(final MediaLibraryAdapter adapter, final MediaRecord media) {
        this.adapter = adapter;
        this.media = media;
    }

    @Override
    public void onClick(final View view) {
        // Ensure that the adapter is attached to the LibraryActivity.
        if (adapter.context instanceof LibraryActivity) {
            ((LibraryActivity) adapter.context).requestDelete(media);
        }
    }
}
