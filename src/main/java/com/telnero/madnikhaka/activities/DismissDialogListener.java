/*
 * Library screen dialog button handler that only dismisses its dialog; onClick does not use the
 * activity reference it keeps.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final LibraryActivity activity;
    final Dialog dialog;

    DismissDialogListener(LibraryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
