/*
 * Receives sync status, progress and result messages, which MediaSyncTask sends on the UI thread.
 */
package com.telnero.madnikhaka.callback;

public interface StatusCallback {

    public void showStatus(String message);
    public void showProgress(String message, int percentage);
    public void showResult(String message, boolean fromServer);
}
