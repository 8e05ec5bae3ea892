/*
 * Back button handler for the library screen that runs the activity's normal back-press behaviour.
 */
package com.telnero.madnikhaka.activities;

import android.view.View;

class LibraryBackListener implements View.OnClickListener {

    final LibraryActivity activity;

    LibraryBackListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
