package com.telnero.madnikhaka.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnero.madanikhaka.R;

/**
 * A click on a download's notification opens My Library, where downloaded media are kept.
 */
class NotificationClickReceiver extends BroadcastReceiver {

    final MediaDescriptionActivity activity;

    NotificationClickReceiver(MediaDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.startActivity(new Intent(activity, LibraryActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

}
