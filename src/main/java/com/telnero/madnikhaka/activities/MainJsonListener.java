/*
 * Volley success handler that passes the JSON array from the server straight to the main
 * activity's media task.
 */
package com.telnero.madnikhaka.activities;

import com.android.volley.Response;

import org.json.JSONArray;

class MainJsonListener implements Response.Listener<JSONArray> {

    final MainActivity activity;

    MainJsonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray result) {

        activity.startMediaTask(result);

    }
}
