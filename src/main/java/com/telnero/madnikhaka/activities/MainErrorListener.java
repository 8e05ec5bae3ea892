package com.telnero.madnikhaka.activities;

class MainErrorListener implements com.android.volley.Response.ErrorListener {

    final MainActivity activity;

    MainErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (!activity.updateCancelled) {
            activity.showResult("Could not connect to server", false);
        }
    }
}
