/*
 * Defines and creates the app's SQLite schema of four tables, settings, categories, media and
 * downloads, through SQLiteOpenHelper, which calls onCreate on first open and onUpgrade when the
 * stored version is below DATABASE_VERSION. The column name constants are shared with DataAccess,
 * which reads cursor columns by position, so the column order in each create statement is part of
 * that contract. An upgrade throws away every listed table with its rows, sets
 * AppConfig.cleanupEnabled and rebuilds the schema.
 */
package com.telnero.madnikhaka.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnero.madnikhaka.image.AppConfig;

class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "DB_madani_khaka";

    public static final String TBL_SETTING = "table_setting";
    public static final String TBL_CATEGORY = "table_category";
    public static final String TBL_MEDIA = "table_media";
    public static final String TBL_DOWNLOAD = "table_download";

    public static final String SETTING_ID = "setting_id";
    public static final String SETTING_VERSION = "settings_version";
    public static final String SETTING_FIRST_TIME_READ = "settings_first_time_read";

    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NO = "category_no";
    public static final String CATEGORY_TITLE = "category_title";
    public static final String CATEGORY_STATUS = "category_status";
    public static final String CATEGORY_SHOW_ORDER = "category_show_order";

    /**
     * media_id is both the media table's key and the column that links a download row to its
     * media.
     */
    public static final String MEDIA_ID = "media_id";
    public static final String MEDIA_NO = "media_no";
    public static final String MEDIA_TITLE = "media_title";
    public static final String MEDIA_DURATION = "media_duration";
    public static final String MEDIA_THUMBNAIL_URL = "media_thumbnail_url";
    public static final String MEDIA_VIDEO_URL = "media_video_url";
    public static final String MEDIA_STATUS = "media_status";
    public static final String MEDIA_EPISODE_NO = "media_episode_no";
    public static final String MEDIA_DESCRIPTION = "media_description";

    public static final String DOWNLOAD_ID = "download_id";
    /**
     * Stored in the column named video_id; insertDownload writes 1, and rows inserted without it
     * default to 0.
     */
    public static final String DOWNLOAD_VIDEO_ID = "video_id";

    /**
     * Raising this makes existing installs run onUpgrade, which drops all stored data.
     */
    private static final int DATABASE_VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_SETTINGS_TABLE = "create table " + TBL_SETTING + "("
                + SETTING_ID + " integer primary key autoincrement, "
                + SETTING_VERSION + " integer not null, "
                + SETTING_FIRST_TIME_READ + " text not null);";

        String CREATE_CATEGORY_TABLE = "create table " + TBL_CATEGORY + "("
                + CATEGORY_ID + " integer primary key autoincrement, "
                + CATEGORY_NO + " integer not null, "
                + CATEGORY_TITLE + " text not null, "
                + CATEGORY_STATUS + " text not null, "
                + CATEGORY_SHOW_ORDER + " integer not null);";

        // This column order fixes the cursor indexes DataAccess uses, from 0 for media_id through
        // 9 for media_description.
        String CREATE_MEDIA_TABLE = "create table " + TBL_MEDIA + "("
                + MEDIA_ID + " integer primary key autoincrement, "
                + MEDIA_NO + " integer not null, "
                + CATEGORY_ID + " integer not null, "
                + MEDIA_TITLE + " text not null, "
                + MEDIA_DURATION + " text not null, "
                + MEDIA_THUMBNAIL_URL + " text not null, "
                + MEDIA_VIDEO_URL + " text not null, "
                + MEDIA_STATUS + " text not null,"
                + MEDIA_EPISODE_NO + " integer not null,"
                + MEDIA_DESCRIPTION + " text not null);";

        String CREATE_DOWNLOAD_TABLE = "create table " + TBL_DOWNLOAD + "("
                + DOWNLOAD_ID + " integer primary key autoincrement, "
                + MEDIA_ID + " integer not null,"
                + DOWNLOAD_VIDEO_ID + " integer DEFAULT 0" + "); ";

        try {
            // Create Tables
            db.execSQL(CREATE_SETTINGS_TABLE);
            db.execSQL(CREATE_CATEGORY_TABLE);
            db.execSQL(CREATE_MEDIA_TABLE);
            db.execSQL(CREATE_DOWNLOAD_TABLE);
        } catch (Exception e){
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        for (String table : DataAccess.TABLES) {
            // Iterates DataAccess.TABLES, so only the tables listed there are dropped before
            // onCreate recreates them.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }

        // Set on every rebuild, so the shared AppConfig flag records that the stored data was
        // wiped.
        AppConfig.cleanupEnabled = true;

        // Create tables again
        onCreate(db);
    }
}
