/*
 * Click handler for a library screen dialog's cancel control that only dismisses the dialog;
 * onClick does not use the stored activity reference.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final LibraryActivity activity;
    final Dialog dialog;

    CancelDialogListener(LibraryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
