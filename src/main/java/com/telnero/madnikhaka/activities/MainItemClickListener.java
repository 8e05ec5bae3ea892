/*
 * Opens the description screen for the tapped item in the main screen's media grid.
 */
package com.telnero.madnikhaka.activities;

import android.view.View;
import android.widget.AdapterView;

import com.telnero.madnikhaka.model.MediaRecord;

class MainItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    MainItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> a, View v, int position, long id) {

        // The item is taken by position from the activity's mediaGrid and cast, so that grid's
        // adapter must hold MediaRecord objects.
        MediaRecord mediaRecord = (MediaRecord) activity.mediaGrid.getItemAtPosition(position);

        activity.openMediaDescription(mediaRecord);
    }
}
