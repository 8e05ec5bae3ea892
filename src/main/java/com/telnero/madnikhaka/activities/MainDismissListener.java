/*
 * Main screen dialog button handler that only dismisses its dialog; onClick does not use the
 * stored activity reference.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.view.View;

class MainDismissListener implements View.OnClickListener {

    final MainActivity activity;
    final Dialog dialog;

    MainDismissListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
