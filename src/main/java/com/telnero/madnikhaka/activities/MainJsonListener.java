package com.telnero.madnikhaka.activities;

import org.json.JSONArray;

class MainJsonListener implements com.android.volley.Response.Listener<JSONArray> {

    final MainActivity activity;

    MainJsonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray result) {

        activity.startMediaTask(result);

    }
}
