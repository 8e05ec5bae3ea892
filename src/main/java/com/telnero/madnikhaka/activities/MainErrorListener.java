/*
 * Volley error handler for the main screen's server request. It reports a connection failure
 * unless the user has already cancelled the update.
 */
package com.telnero.madnikhaka.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainErrorListener implements Response.ErrorListener {

    final MainActivity activity;

    MainErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.updateCancelled) {
            activity.showResult("Could not connect to server", false);
        }
    }
}
