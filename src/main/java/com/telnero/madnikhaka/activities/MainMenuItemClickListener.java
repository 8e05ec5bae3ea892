/*
 * Dispatches taps in the main screen's menu dialog, by row position, to the activity's share,
 * rate, developer, about and library actions, then closes the dialog.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class MainMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;
    final Dialog dialog;

    MainMenuItemClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions must match the menu's row order: 0 share, 1 rate, 2 developer, 3 about, 4
        // library. Any other position only closes the dialog.
        switch (position) {
            case 0:
                activity.shareApp();
                break;
            case 1:
                activity.rateApp();
                break;
            case 2:
                activity.openDeveloperPage();
                break;
            case 3:
                activity.openAboutPage();
                break;
            case 4:
                activity.openLibraryPage();
                break;
            default:
                break;
        }

        dialog.dismiss();

    }

}
