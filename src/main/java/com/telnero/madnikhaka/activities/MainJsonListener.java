package com.telnero.madnikhaka.activities;

import org.json.JSONArray;

class MainJsonListener implements com.a.a.v {

    final MainActivity activity;

    MainJsonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        a((JSONArray) result);
    }

    public void a(JSONArray result) {

        activity.startMediaTask(result);

    }
}
