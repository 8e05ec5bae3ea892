/*
 * Opens the description screen for the tapped library row.
 */
package com.telnero.madnikhaka.activities;

import android.view.View;
import android.widget.AdapterView;

import com.telnero.madnikhaka.model.MediaRecord;

class LibraryItemClickListener implements AdapterView.OnItemClickListener {

    final LibraryActivity activity;

    LibraryItemClickListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> a, View v, int position, long id) {

        // The item is looked up by position in the activity's mediaListView and cast, so that
        // list's adapter must hold MediaRecord objects.
        MediaRecord media = (MediaRecord) activity.mediaListView.getItemAtPosition(position);

        activity.openMediaDescription(media);
    }

}
