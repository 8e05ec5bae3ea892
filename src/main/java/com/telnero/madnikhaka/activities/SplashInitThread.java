/*
 * Background thread for the splash screen that opens the database and checks its contents before
 * the app moves on. If there is exactly one settings row, it syncs and opens the main screen.
 * Otherwise it wipes all four tables, inserts one default setting and checks again, this time
 * expecting exactly one setting and empty categories, media and downloads. A failed second check
 * or any exception is reported through the activity's status text.
 */
package com.telnero.madnikhaka.activities;

import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.model.SettingEntry;

class SplashInitThread extends Thread {

    final SplashScreenActivity activity;

    SplashInitThread(SplashScreenActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        try{
            // init database
            DataAccess.init(activity.getApplicationContext());

            int settings = DataAccess.countSettings();
            int categories = DataAccess.countCategories();
            int media = DataAccess.countMedia();
            int downloads = DataAccess.countDownloads();

            // For example, a first run with no settings row gives settings 0 and takes the reset
            // path; two settings rows take it as well.
            if(settings == 1 && categories >= 0 && media >= 0 && downloads >= 0){
                activity.syncDatabase();
                activity.openMainAfterDelay();
            }else {
                DataAccess.deleteAllSettings();
                DataAccess.deleteAllCategories();
                DataAccess.deleteAllMedia();
                DataAccess.deleteAllDownloads();

                SettingEntry defaultSetting = new SettingEntry(1, 9, "first_time_yes");

                DataAccess.insertSettings(defaultSetting);

                settings = DataAccess.countSettings();
                categories = DataAccess.countCategories();
                media = DataAccess.countMedia();
                downloads = DataAccess.countDownloads();

                if(settings == 1 && categories == 0 && media == 0 && downloads == 0){
                    // Data Sync
                    activity.syncDatabase();
                    // open main after short delay
                    activity.openMainAfterDelay();
                }else {
                    // update status
                    activity.updateStatus("Error:1! Database is not available");
                }
            }
        }catch (Exception e){
            activity.updateStatus("Error:2! Database is not available");
        }

    }
}
