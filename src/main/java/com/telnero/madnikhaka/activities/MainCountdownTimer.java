/*
 * Countdown that acts as a time limit for the main screen's update dialog: ticks do nothing, and
 * when the time runs out the dialog is dismissed if it is still shown.
 */
package com.telnero.madnikhaka.activities;

import android.os.CountDownTimer;

class MainCountdownTimer extends CountDownTimer {

    final MainActivity activity;

    MainCountdownTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (activity.updateDialog.isShowing()) {
            activity.updateDialog.dismiss();
        }
    }

}
