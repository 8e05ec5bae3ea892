/*
 * Static gateway to the app's SQLite store: it reads and writes the settings, category, media and
 * download tables that DatabaseHelper defines, turning rows into Category, MediaRecord and
 * SettingEntry objects and back. Every method gets its database from the shared helper through
 * getWritableDb, so init must run once with a Context before any other call. Media text fields and
 * category titles pass through escapeSql on the way in, and text read back passes through
 * unescapeSql, so stored strings hold single quotes doubled and text matches must escape their
 * pattern to the same form. Lookups return 0, an empty object or an empty list, not null, when
 * nothing matches.
 */
package com.telnero.madnikhaka.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.telnero.madnikhaka.model.Category;
import com.telnero.madnikhaka.model.IntPair;
import com.telnero.madnikhaka.model.MediaRecord;
import com.telnero.madnikhaka.model.SettingEntry;

import java.util.ArrayList;

public class DataAccess {
    /**
     * Every table this class works with. DatabaseHelper.onUpgrade drops each one listed here
     * before it recreates the schema, so a table left out of this list is not dropped when the
     * schema version rises.
     */
    static final String[] TABLES = new String[]{
            DatabaseHelper.TBL_SETTING,
            DatabaseHelper.TBL_CATEGORY,
            DatabaseHelper.TBL_MEDIA,
            DatabaseHelper.TBL_DOWNLOAD};
    /**
     * Set once by init. getWritableDb dereferences it, so any query made before init throws a
     * NullPointerException.
     */
    private static DatabaseHelper helper = null;

    /**
     * The match is case-insensitive LIKE, so % and _ in the title still act as wildcards after
     * quotes are escaped. Titles are stored with quotes doubled, so the literal escapes them twice.
     */
    public static int findMediaIdByTitle(String title) {
        int id = 0;
        // For the title it's, escaping twice puts it''''s inside the literal, which SQLite reads
        // as it''s, the form insertMedia stored.
        String query = "SELECT * FROM " + DatabaseHelper.TBL_MEDIA
                + " WHERE LOWER (" + DatabaseHelper.MEDIA_TITLE + ")"
                + " LIKE LOWER ('" + escapeSql(escapeSql(title)) + "')";

        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.rawQuery(query, null);

        // id of the first matching row, or 0
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                // Column 0 is media_id, the first column DatabaseHelper creates for the media
                // table.
                id = cursor.getInt(0);
            }
        }
        cursor.close();
        return id;
    }

    /**
     * Adds one category row and returns the new row id from SQLiteDatabase.insert, or -1 if the
     * insert fails; category_id itself is assigned by autoincrement.
     */
    public static long insertCategory(Category category) {
        final SQLiteDatabase db = getWritableDb();
        // getCategoryId fills the category_no column, not the category_id row key.
        int categoryNo = category.getCategoryId();
        // Only the name is escaped; status is stored exactly as given.
        String title = escapeSql(category.getName());
        String status = category.getStatus();
        int order = category.getShowOrder();

        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.CATEGORY_NO, categoryNo);
        values.put(DatabaseHelper.CATEGORY_TITLE, title);
        values.put(DatabaseHelper.CATEGORY_STATUS, status);
        values.put(DatabaseHelper.CATEGORY_SHOW_ORDER, order);

        // Inserting Row
        long id = db.insert(DatabaseHelper.TBL_CATEGORY, null, values);
        db.close(); // Closing database connection

        return id;
    }

    /**
     * Adds one media row with every text field escaped, so a title it's is stored as it''s, and
     * returns the new media_id, or -1 if the insert fails.
     */
    public static long insertMedia(MediaRecord media) {
        final SQLiteDatabase db = getWritableDb();
        // getMediaId fills media_no; media_id is assigned by SQLite.
        int mediaNo = media.getMediaId();
        int categoryId = media.getCategoryId();
        String title = escapeSql(media.getTitle());
        String duration = escapeSql(media.getDuration());
        String thumbnailUrl = escapeSql(media.getThumbnailUrl());
        String videoUrl = escapeSql(media.getVideoUrl());
        String status = escapeSql(media.getStatus());
        int episodeNo = media.getEpisodeNo();
        String description = escapeSql(media.getDescription());

        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.MEDIA_NO, mediaNo);
        values.put(DatabaseHelper.CATEGORY_ID, categoryId);
        values.put(DatabaseHelper.MEDIA_TITLE, title);
        values.put(DatabaseHelper.MEDIA_DURATION, duration);
        values.put(DatabaseHelper.MEDIA_THUMBNAIL_URL, thumbnailUrl);
        values.put(DatabaseHelper.MEDIA_VIDEO_URL, videoUrl);
        values.put(DatabaseHelper.MEDIA_STATUS, status);
        values.put(DatabaseHelper.MEDIA_EPISODE_NO, episodeNo);
        values.put(DatabaseHelper.MEDIA_DESCRIPTION, description);

        // Inserting Row
        long id = db.insert(DatabaseHelper.TBL_MEDIA, null, values);
        db.close(); // Closing database connection

        return id;
    }

    /**
     * Looks up a category by its category_no, not its row id, and builds a Category from the first
     * match. With no match the caller gets the Category from the no-argument constructor, never
     * null.
     */
    public static Category getCategoryByNo(int categoryNo) {

        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.query(DatabaseHelper.TBL_CATEGORY,
                new String[]{DatabaseHelper.CATEGORY_ID, DatabaseHelper.CATEGORY_NO,
                        DatabaseHelper.CATEGORY_TITLE, DatabaseHelper.CATEGORY_STATUS, DatabaseHelper.CATEGORY_SHOW_ORDER},
                DatabaseHelper.CATEGORY_NO + "=?",
                new String[]{String.valueOf(categoryNo)}, null, null, null, null);

        Category category = new Category();
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                // Indexes follow the projection above: 0 category_id, 1 category_no, 2 title, 3
                // status, 4 show order.
                category = new Category(cursor.getInt(0), cursor.getInt(1), unescapeSql(cursor.getString(2)),
                        unescapeSql(cursor.getString(3)), cursor.getInt(4));
            }

        }
        cursor.close();
        return category;
    }

    /**
     * Returns media rows that have at least one download row and whose title contains param
     * anywhere, case-insensitively, sorted by the choice named in selectedValue.
     */
    public static ArrayList<MediaRecord> searchMediaWithDownloads(String param, String selectedValue) {
        ArrayList<MediaRecord> mediaList = new ArrayList<>();

        int id;
        int mediaNo;
        int categoryId;
        String title;
        String duration;
        String thumbnailUrl;
        String videoUrl;
        String status;
        int episodeNo;
        String description;

        // The comma plus the media_id equality is an inner join, so a media row with two download
        // rows comes back twice. SELECT * lists the media columns first, so indexes 0 to 9 below
        // read the media row. The param is escaped twice to match the doubled quotes of stored
        // titles, and % or _ typed in it still act as wildcards.
        String query = "SELECT * FROM " + DatabaseHelper.TBL_MEDIA + ", " + DatabaseHelper.TBL_DOWNLOAD
                + " WHERE " + DatabaseHelper.TBL_MEDIA + "." + DatabaseHelper.MEDIA_ID + " = "
                + DatabaseHelper.TBL_DOWNLOAD + "." + DatabaseHelper.MEDIA_ID
                + " AND LOWER (" + DatabaseHelper.MEDIA_TITLE + ")"
                + " LIKE LOWER ('%" + escapeSql(escapeSql(param)) + "%') ORDER BY ";

        // Only the end of selectedValue is compared, so text placed before a label does not change
        // the result. Any unrecognised label falls back to title A to Z.
        if (selectedValue.endsWith("By name: A to Z")) {
            query += DatabaseHelper.TBL_MEDIA + "." + DatabaseHelper.MEDIA_TITLE + " ASC";
        } else if (selectedValue.endsWith("By name: Z to A")) {
            query += DatabaseHelper.TBL_MEDIA + "." + DatabaseHelper.MEDIA_TITLE + " DESC";
        } else if (selectedValue.endsWith("By size: small to big")) {
            // The size choices sort on the duration column, a text column, so its values compare
            // as strings.
            query += DatabaseHelper.TBL_MEDIA + "." + DatabaseHelper.MEDIA_DURATION + " ASC";
        } else if (selectedValue.endsWith("By size: big to small")) {
            query += DatabaseHelper.TBL_MEDIA + "." + DatabaseHelper.MEDIA_DURATION + " DESC";
        } else {
            query += DatabaseHelper.TBL_MEDIA + "." + DatabaseHelper.MEDIA_TITLE + " ASC";
        }

        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.rawQuery(query, null);

        // looping through all rows and adding to list
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getInt(0);
                    mediaNo = cursor.getInt(1);
                    categoryId = cursor.getInt(2);
                    title = unescapeSql(cursor.getString(3));
                    duration = unescapeSql(cursor.getString(4));
                    thumbnailUrl = unescapeSql(cursor.getString(5));
                    videoUrl = unescapeSql(cursor.getString(6));
                    status = unescapeSql(cursor.getString(7));
                    episodeNo = cursor.getInt(8);
                    description = unescapeSql(cursor.getString(9));

                    MediaRecord media = new MediaRecord(id, mediaNo, categoryId, title, duration, thumbnailUrl, videoUrl, status, episodeNo, description);
                    mediaList.add(media);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return mediaList;
    }

    /**
     * Removes every download row whose media_id equals id, so searchMediaWithDownloads no longer
     * returns that media.
     */
    public static void deleteDownloadByMediaId(int id, String fileType) {
        final SQLiteDatabase db = getWritableDb();
        db.delete(DatabaseHelper.TBL_DOWNLOAD, DatabaseHelper.MEDIA_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Creates the shared helper on the first call only; later calls keep the helper built from the
     * first Context. Building the helper does not open the file; SQLiteOpenHelper opens it on the
     * first getWritableDb.
     */
    public static void init(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context);
        }
    }

    /**
     * Records a download for the media id held in download.getSecond(), writing video_id as 1. If
     * a download row for that media already exists it is updated in place, so calling this twice
     * for the same media adds no second row.
     */
    public static void insertDownload(IntPair download, String fileType) {
        final SQLiteDatabase db = getWritableDb();
        int mediaId = download.getSecond();

        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.MEDIA_ID, mediaId);
        values.put(DatabaseHelper.DOWNLOAD_VIDEO_ID, 1);

        // findDownloadIdByMediaId returns 0 when nothing matches, and autoincrement ids start at
        // 1, so a result of 0 or less means there is no row yet.
        if (findDownloadIdByMediaId(mediaId) <= 0) {
            // Inserting Row
            db.insert(DatabaseHelper.TBL_DOWNLOAD, null, values);
        } else {
            // The existing row is keyed by its download_id, looked up again from the media id.
            db.update(DatabaseHelper.TBL_DOWNLOAD,
                    values, DatabaseHelper.DOWNLOAD_ID + " = ?", new String[]{Integer.toString(findDownloadIdByMediaId(mediaId))});
        }
        db.close(); // Closing database connection
    }

    /**
     * Appends a settings row without checking for an existing one. getSettings reads only the
     * first row, so a second insert is not seen there; updateSettings changes a row in place.
     */
    public static void insertSettings(SettingEntry settings) {
        final SQLiteDatabase db = getWritableDb();
        int version = settings.getVersion();
        String firstTimeRead = settings.getFirstTimeRead();

        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.SETTING_VERSION, version);
        values.put(DatabaseHelper.SETTING_FIRST_TIME_READ, firstTimeRead);

        // Inserting Row
        db.insert(DatabaseHelper.TBL_SETTING, null, values);
        db.close(); // Closing database connection
    }

    public static boolean isInitialized() {
        return helper != null;
    }

    /**
     * Rewrites the row whose category_id equals category.getId() and returns the number of rows
     * changed, 0 when no row has that id.
     */
    public static int updateCategory(Category category) {
        final SQLiteDatabase db = getWritableDb();
        int id = category.getId();
        int categoryNo = category.getCategoryId();
        String title = escapeSql(category.getName());
        String status = category.getStatus();
        int order = category.getShowOrder();

        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.CATEGORY_NO, categoryNo);
        values.put(DatabaseHelper.CATEGORY_TITLE, title);
        values.put(DatabaseHelper.CATEGORY_STATUS, status);
        values.put(DatabaseHelper.CATEGORY_SHOW_ORDER, order);

        // updating row
        return db.update(DatabaseHelper.TBL_CATEGORY, values, DatabaseHelper.CATEGORY_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Finds the first media row in the same category whose title and duration both match,
     * case-insensitively, and returns its media_id or 0. Title and duration are escaped once into
     * locals and again inside each literal, the same two levels as findMediaIdByTitle, so a stored
     * it''s is matched by the input it's.
     */
    public static int findMediaIdByTitleAndDuration(MediaRecord media) {
        int id = 0;
        int categoryId = media.getCategoryId();
        String title = escapeSql(media.getTitle());
        String duration = escapeSql(media.getDuration());

        String query = "SELECT * FROM " + DatabaseHelper.TBL_MEDIA
                + " WHERE LOWER (" + DatabaseHelper.MEDIA_TITLE + ")"
                + " LIKE LOWER ('" + escapeSql(title) + "')"
                + " AND LOWER (" + DatabaseHelper.MEDIA_DURATION + ")"
                + " LIKE LOWER ('" + escapeSql(duration) + "')"
                + " AND " + DatabaseHelper.CATEGORY_ID + " = " + categoryId;

        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.rawQuery(query, null);

        // id of the first matching row, or 0
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
        }
        cursor.close();
        return id;
    }

    /**
     * Updates the settings row keyed by settings.getId() and returns the number of rows changed, 0
     * when no row has that id.
     */
    public static int updateSettings(SettingEntry settings) {
        final SQLiteDatabase db = getWritableDb();
        int id = settings.getId();
        int version = settings.getVersion();
        String firstTimeRead = settings.getFirstTimeRead();

        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.SETTING_VERSION, version);
        values.put(DatabaseHelper.SETTING_FIRST_TIME_READ, firstTimeRead);

        // updating row
        return db.update(DatabaseHelper.TBL_SETTING, values, DatabaseHelper.SETTING_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Reads one media row by its media_id. The projection fixes the order the indexes below rely
     * on, and an empty MediaRecord comes back when no row matches.
     */
    public static MediaRecord getMediaById(int mediaId) {

        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.query(DatabaseHelper.TBL_MEDIA,
                new String[]{DatabaseHelper.MEDIA_ID, DatabaseHelper.MEDIA_NO,
                        DatabaseHelper.CATEGORY_ID, DatabaseHelper.MEDIA_TITLE,
                        DatabaseHelper.MEDIA_DURATION, DatabaseHelper.MEDIA_THUMBNAIL_URL,
                        DatabaseHelper.MEDIA_VIDEO_URL, DatabaseHelper.MEDIA_STATUS,
                        DatabaseHelper.MEDIA_EPISODE_NO, DatabaseHelper.MEDIA_DESCRIPTION},
                DatabaseHelper.MEDIA_ID + "=?", new String[]{String.valueOf(mediaId)}, null, null, null, null);

        MediaRecord media = new MediaRecord();

        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                media = new MediaRecord(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), unescapeSql(cursor.getString(3)),
                        unescapeSql(cursor.getString(4)), unescapeSql(cursor.getString(5)), unescapeSql(cursor.getString(6)),
                        unescapeSql(cursor.getString(7)), cursor.getInt(8), unescapeSql(cursor.getString(9)));
            }
        }
        cursor.close();
        return media;
    }

    /**
     * Returns the first settings row, or an empty SettingEntry when the table has none; any
     * further rows are ignored.
     */
    public static SettingEntry getSettings() {
        SettingEntry settings = new SettingEntry();
        // Select All Query
        String query = "SELECT  * FROM " + DatabaseHelper.TBL_SETTING;

        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(0);
                int version = cursor.getInt(1);
                String firstTimeRead = unescapeSql(cursor.getString(2));

                settings.setId(id);
                settings.setVersion(version);
                settings.setFirstTimeRead(firstTimeRead);
            }
        }
        cursor.close();
        return settings;
    }

    /**
     * Escapes quotes for embedding in SQL text: sqlEscapeString wraps the value in single quotes
     * and doubles the inner ones, and the substring drops the outer pair. For it's,
     * sqlEscapeString gives 'it''s' and this returns it''s; null becomes an empty string.
     */
    private static String escapeSql(String param) {
        String escapedString = "";
        if (param != null) {
            escapedString = DatabaseUtils.sqlEscapeString(param);
            escapedString = escapedString.substring(1, escapedString.length() - 1);
        }
        return escapedString;
    }

    /**
     * Rewrites every column of the media row whose media_id equals media.getId(), escaping text
     * the same way insertMedia does so later reads unescape it correctly; returns the number of
     * rows changed.
     */
    public static int updateMedia(MediaRecord media) {
        final SQLiteDatabase db = getWritableDb();
        int id = media.getId();
        int mediaNo = media.getMediaId();
        int categoryId = media.getCategoryId();
        String title = escapeSql(media.getTitle());
        String duration = escapeSql(media.getDuration());
        String thumbnailUrl = escapeSql(media.getThumbnailUrl());
        String videoUrl = escapeSql(media.getVideoUrl());
        String status = escapeSql(media.getStatus());
        int episodeNo = media.getEpisodeNo();
        String description = escapeSql(media.getDescription());

        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.MEDIA_NO, mediaNo);
        values.put(DatabaseHelper.CATEGORY_ID, categoryId);
        values.put(DatabaseHelper.MEDIA_TITLE, title);
        values.put(DatabaseHelper.MEDIA_DURATION, duration);
        values.put(DatabaseHelper.MEDIA_THUMBNAIL_URL, thumbnailUrl);
        values.put(DatabaseHelper.MEDIA_VIDEO_URL, videoUrl);
        values.put(DatabaseHelper.MEDIA_STATUS, status);
        values.put(DatabaseHelper.MEDIA_EPISODE_NO, episodeNo);
        values.put(DatabaseHelper.MEDIA_DESCRIPTION, description);

        // updating row
        return db.update(DatabaseHelper.TBL_MEDIA, values, DatabaseHelper.MEDIA_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Like getMediaById but keyed on media_no; if several rows share that number, only the first
     * one SQLite returns is used.
     */
    public static MediaRecord getMediaByNo(int mediaNo) {

        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.query(DatabaseHelper.TBL_MEDIA,
                new String[]{DatabaseHelper.MEDIA_ID, DatabaseHelper.MEDIA_NO,
                        DatabaseHelper.CATEGORY_ID, DatabaseHelper.MEDIA_TITLE,
                        DatabaseHelper.MEDIA_DURATION, DatabaseHelper.MEDIA_THUMBNAIL_URL,
                        DatabaseHelper.MEDIA_VIDEO_URL, DatabaseHelper.MEDIA_STATUS,
                        DatabaseHelper.MEDIA_EPISODE_NO, DatabaseHelper.MEDIA_DESCRIPTION},
                DatabaseHelper.MEDIA_NO + "=?", new String[]{String.valueOf(mediaNo)}, null, null, null, null);

        MediaRecord media = new MediaRecord();

        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                media = new MediaRecord(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), unescapeSql(cursor.getString(3)),
                        unescapeSql(cursor.getString(4)), unescapeSql(cursor.getString(5)), unescapeSql(cursor.getString(6)),
                        unescapeSql(cursor.getString(7)), cursor.getInt(8), unescapeSql(cursor.getString(9)));
            }
        }
        cursor.close();
        return media;
    }

    /**
     * Reverses escapeSql by collapsing each doubled quote to one, so it''s reads back as it's;
     * null becomes an empty string.
     */
    private static String unescapeSql(String param) {
        return param != null ? param.replace("''", "'") : "";
    }

    /**
     * Loads every media row sorted by title, one MediaRecord per row; an empty table yields an
     * empty list.
     */
    public static ArrayList<MediaRecord> getAllMedia() {
        ArrayList<MediaRecord> mediaList = new ArrayList<>();

        int id;
        int mediaNo;
        int categoryId;
        String title;
        String duration;
        String thumbnailUrl;
        String videoUrl;
        String status;
        int episodeNo;
        String description;

        // Select All Query
        final SQLiteDatabase db = getWritableDb();
        // The sort runs on the stored title, which is the escaped text with quotes doubled.
        Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.TBL_MEDIA
                + " ORDER BY " + DatabaseHelper.MEDIA_TITLE + " ASC", null);

        // looping through all rows and adding to list
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getInt(0);
                    mediaNo = cursor.getInt(1);
                    categoryId = cursor.getInt(2);
                    title = unescapeSql(cursor.getString(3));
                    duration = unescapeSql(cursor.getString(4));
                    thumbnailUrl = unescapeSql(cursor.getString(5));
                    videoUrl = unescapeSql(cursor.getString(6));
                    status = unescapeSql(cursor.getString(7));
                    episodeNo = cursor.getInt(8);
                    description = unescapeSql(cursor.getString(9));

                    MediaRecord media = new MediaRecord(id, mediaNo, categoryId, title, duration, thumbnailUrl, videoUrl, status, episodeNo, description);
                    mediaList.add(media);

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return mediaList;
    }

    /**
     * Passing null as the where clause makes SQLiteDatabase.delete remove every settings row and
     * report how many it removed.
     */
    public static int deleteAllSettings() {
        final SQLiteDatabase db = getWritableDb();
        int deleted = db.delete(DatabaseHelper.TBL_SETTING, null, null);
        db.close();
        return deleted;
    }

    /**
     * Counts settings rows by running a select over the whole table and reading the cursor's size;
     * 0 when the table is empty.
     */
    public static int countSettings() {
        int count = 0;
        // Select All Query
        String query = "SELECT  * FROM " + DatabaseHelper.TBL_SETTING;
        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        cursor.close();
        // return count
        return count;
    }

    /**
     * Maps a category_no to its category_id row key, or 0 when no category has that number.
     */
    public static int findCategoryIdByNo(int categoryNo) {
        int id = 0;
        String query = "SELECT * FROM " + DatabaseHelper.TBL_CATEGORY
                + " WHERE " + DatabaseHelper.CATEGORY_NO + " = " + categoryNo;

        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.rawQuery(query, null);

        // id of the first matching row, or 0
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
        }
        cursor.close();
        return id;
    }

    /**
     * Removes every category row and returns the count. The schema has no foreign keys, so media
     * rows keep their category_id values.
     */
    public static int deleteAllCategories() {
        final SQLiteDatabase db = getWritableDb();
        int deleted = db.delete(DatabaseHelper.TBL_CATEGORY, null, null);
        db.close();
        return deleted;
    }

    /**
     * Returns the download_id of the first download row for mediaId, or 0 if none; insertDownload
     * uses it to choose between insert and update.
     */
    public static int findDownloadIdByMediaId(int mediaId) {
        int id = 0;
        String query = "SELECT * FROM " + DatabaseHelper.TBL_DOWNLOAD + " WHERE "
                + DatabaseHelper.MEDIA_ID + " = " + mediaId;

        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
        }
        cursor.close();
        return id;
    }

    /**
     * Removes every media row; download rows that pointed at them remain but no longer join to
     * anything in searchMediaWithDownloads.
     */
    public static int deleteAllMedia() {
        final SQLiteDatabase db = getWritableDb();
        int deleted = db.delete(DatabaseHelper.TBL_MEDIA, null, null);
        db.close();
        return deleted;
    }

    public static int deleteAllDownloads() {
        final SQLiteDatabase db = getWritableDb();
        int deleted = db.delete(DatabaseHelper.TBL_DOWNLOAD, null, null);
        db.close();
        return deleted;
    }

    public static int countCategories() {
        int count = 0;
        // Select All Query
        String query = "SELECT * FROM " + DatabaseHelper.TBL_CATEGORY;
        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        cursor.close();
        // return count
        return count;
    }

    public static int countMedia() {
        int count = 0;
        // Select All Query
        String query = "SELECT * FROM " + DatabaseHelper.TBL_MEDIA;
        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        cursor.close();
        // return count
        return count;
    }

    public static int countDownloads() {
        int count = 0;
        // Select All Query
        String query = "SELECT * FROM " + DatabaseHelper.TBL_DOWNLOAD;
        final SQLiteDatabase db = getWritableDb();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        cursor.close();
        // return count
        return count;
    }

    /**
     * Returns the helper's writable database, and synchronized makes concurrent callers enter one
     * at a time. SQLiteOpenHelper hands back the same open instance until it is closed, so after a
     * method calls db.close() the next call here reopens it.
     */
    private synchronized static SQLiteDatabase getWritableDb() {
        return helper.getWritableDatabase();
    }
}
