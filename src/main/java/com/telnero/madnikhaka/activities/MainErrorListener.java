package com.telnero.madnikhaka.activities;

class MainErrorListener implements com.a.a.u {

    final MainActivity activity;

    MainErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.aa error) {
        if (!activity.updateCancelled) {
            activity.showResult("Could not connect to server", false);
        }
    }
}
