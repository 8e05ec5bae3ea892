/*
 * Merges a server-sent JSON array of media items into the local database through DataAccess and
 * reports the outcome to a StatusCallback. For each item it first finds or inserts the category by
 * its server number. It then finds, updates or inserts the media row under that category's local
 * id, renames the video file when a title changes, and optionally records an already-downloaded
 * file. onPreExecute resets the four counters, doInBackground fills them, and onPostExecute
 * chooses the result message from them and from connectionFailed, which onProgressUpdate sets.
 */
package com.telnero.madnikhaka.image;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.telnero.madnikhaka.callback.StatusCallback;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.model.Category;
import com.telnero.madnikhaka.model.IntPair;
import com.telnero.madnikhaka.model.MediaRecord;
import com.telnero.madnikhaka.model.SettingEntry;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaSyncTask extends AsyncTask<Void, Integer, Void> {

    /**
     * May be null; every callback checks it first.
     */
    private StatusCallback listener;
    /**
     * Written on the worker thread and read in onPostExecute, where AsyncTask makes those writes
     * visible; any nonzero count yields the success message.
     */
    private int newCategoryCount;
    private int updatedCategoryCount;
    private int newMediaCount;
    private int updatedMediaCount;
    private JSONArray items;
    /**
     * Set only in onProgressUpdate: -1 sets it, and any other value clears it. It stays false when
     * the listener is null, because that method then does nothing.
     */
    private boolean connectionFailed;

    public MediaSyncTask(StatusCallback listener, JSONArray items) {
        this.listener = listener;
        this.items = items;
        connectionFailed = false;
    }

    /**
     * Decodes %-escapes and "+", so "a%20b+c.jpg" becomes "a b c.jpg"; if the charset is refused,
     * the input comes back unchanged.
     */
    private String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            Log.e("Error while decoding", ex.toString());
        }
        return url;
    }

    /**
     * If a video file exists at the path for this title and media id but no download row is found
     * for the row id, this records one. Always returns false.
     */
    private boolean recordDownloadedFile(int rowId, String mediaTitle, int mediaId) {
        // Uses the server title, so after a rename earlier in the same item, the file is found at
        // its new path.
        String path = MediaFiles.buildVideoPath(mediaTitle, mediaId);
        File file = new File(path);
        if (file.isFile()) {
            // Keyed by the local row id; a result of 0 or less counts as no download row.
            if (DataAccess.findDownloadIdByMediaId(rowId) <= 0) {
                // The row id goes in the pair's second slot; the first slot is 0.
                DataAccess.insertDownload(new IntPair(0, rowId), "video_id");
            }
        }
        return false;
    }

    private boolean renameVideoFile(String oldTitle, String newTitle, int mediaId) {
        String path = MediaFiles.buildVideoPath(oldTitle, mediaId);
        File oldFile = new File(path);

        // File.setWritable exists on Android only from Gingerbread on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            oldFile.setWritable(true);
        }

        boolean result = false;

        // Returns false when no file is at the old path or renameTo fails. For example, "Old" to
        // "New" with id 7 moves ".../Old-7.mp4" to ".../New-7.mp4".
        if (oldFile.isFile()) {
            String newPath = MediaFiles.buildVideoPath(newTitle, mediaId);
            result = oldFile.renameTo(new File(newPath));
        }
        return result;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // Cancellation is checked again before the loop and for each item. After cancellation the
        // remaining items skip all database work, but the loop runs to its end and the first-run
        // flag is still cleared. AsyncTask then calls onCancelled instead of onPostExecute, so no
        // result message is shown.
        if (isCancelled())
            return null;

        // A null or empty array is reported as -1, which onProgressUpdate and onPostExecute treat
        // as a connection failure.
        if (items == null || items.length() < 1) {
            publishProgress(-1);
            return null;
        }

        // Read once before the loop, so every new row in this run gets the same "status_old" or
        // "status_new" choice; rows created during the first sync are marked "status_old".
        SettingEntry settings = DataAccess.getSettings();
        String firstTimeStatus = settings.getFirstTimeRead();

        if (!isCancelled()) {
            for (int i = 0; i < items.length(); ++i) {
                int categoryId;

                try {
                    JSONObject jObject = items.getJSONObject(i);

                    // getString throws JSONException for a missing key, which skips the whole item
                    // and logs it.
                    String mediaId = jObject.getString("id");
                    String title = jObject.getString("title");
                    String duration = jObject.getString("duration");
                    String description = jObject.getString("description");
                    String videoUrl = jObject.getString("videourl");
                    String episodeNo = jObject.getString("ep_no");
                    String thumbnailUrl = jObject.getString("thumbnailurl");
                    String catId = jObject.getString("category_id");
                    String catName = jObject.getString("category_id_value");
                    String catOrder = jObject.getString("category_show_order");

                    // validate the values
                    if (!isCancelled() &&
                            mediaId != null && !mediaId.equals("") &&
                            title != null && !title.equals("") &&
                            duration != null && !duration.equals("") &&
                            videoUrl != null && !videoUrl.equals("") &&
                            episodeNo != null && !episodeNo.equals("") &&
                            description != null && !description.equals("") &&
                            thumbnailUrl != null && !thumbnailUrl.equals("") &&
                            catId != null && !catId.equals("") &&
                            catName != null && !catName.equals("") &&
                            catOrder != null && !catOrder.equals("")) {

                        // first, see if the category is in the database.
                        // If not, add it in.
                        // Also, check if it has been updated. If so, update it as well.

                        categoryId = Integer.parseInt(catId);

                        int id;
                        // A returned id above 0 means a local row already exists for this server
                        // number.
                        Category category = DataAccess.getCategoryByNo(categoryId);
                        id = category.getId();
                        if (id > 0) {
                            // The write happens only when the name differs, and the show order is
                            // set in that same write.
                            if (category.getName().equals(catName) == false) {
                                category.setName(catName);
                                category.setShowOrder(Integer.parseInt(catOrder));
                                DataAccess.updateCategory(category);
                                ++updatedCategoryCount;
                            }
                        } else {
                            category = new Category();
                            category.setCategoryId(categoryId);
                            category.setName(catName);
                            category.setShowOrder(Integer.parseInt(catOrder));

                            if (firstTimeStatus.equals("first_time_yes")) {
                                category.setStatus("status_old");
                            } else {
                                category.setStatus("status_new");
                            }

                            // The insert returns -1 on failure; on success the local id is read
                            // back by server number. On failure id becomes 0, and the item skips
                            // the media step.
                            long rowId = DataAccess.insertCategory(category);
                            if (rowId > -1) {
                                id = DataAccess.findCategoryIdByNo(categoryId);
                                ++newCategoryCount;
                            } else {
                                id = 0;
                            }
                        }

                        // From here categoryId holds the local row id, not the server number, and
                        // that is the value media rows store.
                        categoryId = id;

                        if (categoryId > 0 && !isCancelled()) {
                            int mediaIdInt = Integer.parseInt(mediaId);
                            MediaRecord record = DataAccess.getMediaByNo(mediaIdInt);
                            int rowId = record.getId();

                            // Both URLs are decoded before they are compared and stored, so an
                            // unchanged server value compares equal to the stored decoded form on
                            // the next sync.
                            String decodedThumbnailUrl = decodeUrl(thumbnailUrl);
                            String decodedVideoUrl = decodeUrl(videoUrl);

                            if (rowId > 0) {
                                int existingCategoryId = record.getCategoryId();
                                String existingTitle = record.getTitle();
                                String existingDuration = record.getDuration();
                                String existingThumbnailUrl = record.getThumbnailUrl();
                                String existingVideoUrl = record.getVideoUrl();
                                // The episode number is compared as a number, so server "01"
                                // matches stored 1.
                                int existingEpisodeNo = record.getEpisodeNo();
                                String existingDescription = record.getDescription();

                                // Seven fields are compared, and a difference in any of them
                                // rewrites all seven and counts one update; status and media id
                                // are kept as stored.
                                if (existingCategoryId != categoryId ||
                                        existingTitle.equals(title) == false ||
                                        existingDuration.equals(duration) == false ||
                                        existingThumbnailUrl.equals(decodedThumbnailUrl) == false ||
                                        existingVideoUrl.equals(decodedVideoUrl) == false ||
                                        existingEpisodeNo != Integer.parseInt(episodeNo) ||
                                        existingDescription.equals(description) == false) {

                                    record.setCategoryId(categoryId);
                                    record.setTitle(title);
                                    record.setDuration(duration);
                                    record.setThumbnailUrl(decodedThumbnailUrl);
                                    record.setVideoUrl(decodedVideoUrl);
                                    record.setEpisodeNo(Integer.parseInt(episodeNo));
                                    record.setDescription(description);

                                    DataAccess.updateMedia(record);
                                    ++updatedMediaCount;

                                    // File paths are built from the title, so a title change has
                                    // to move the file too.
                                    if (existingTitle.equals(title) == false) {
                                        renameVideoFile(existingTitle, title, Integer.parseInt(mediaId));
                                    }
                                }
                            } else {
                                record = new MediaRecord();
                                record.setId(0);
                                record.setMediaId(mediaIdInt);
                                record.setCategoryId(categoryId);
                                record.setTitle(title);
                                record.setDuration(duration);
                                record.setThumbnailUrl(decodedThumbnailUrl);
                                record.setVideoUrl(decodedVideoUrl);
                                record.setEpisodeNo(Integer.parseInt(episodeNo));
                                record.setDescription(description);

                                if (firstTimeStatus.equals("first_time_yes")) {
                                    record.setStatus("status_old");
                                } else {
                                    record.setStatus("status_new");
                                }

                                // On success the new row id is read back by title and duration for
                                // the download check below; on failure rowId keeps the value from
                                // the earlier lookup.
                                long resultId = DataAccess.insertMedia(record);
                                if (resultId > -1) {
                                    rowId = DataAccess.findMediaIdByTitleAndDuration(record);
                                    ++newMediaCount;
                                }
                            }

                            // Runs for every item that reached the media step, new, updated or
                            // unchanged.
                            if (AppConfig.cleanupEnabled) {
                                recordDownloadedFile(rowId, title, Integer.parseInt(mediaId));
                            }
                        }
                    }
                } catch (JSONException ex) {
                    // A bad number in any of the four numeric fields stops the item where parsing
                    // fails; category changes made before that point stay.
                    Log.e("JSONException: ", ex.toString());
                } catch (NumberFormatException ex) {
                    Log.e("NumberFormatException: ", ex.toString());
                }
                // Posted after every item, valid or not, and shown as "Checking for updates..." at
                // 0%.
                this.publishProgress(0);
            }

            // Cleared after the loop, so the next run marks its new rows "status_new".
            if (firstTimeStatus.equals("first_time_yes")) {
                settings.setFirstTimeRead("first_time_no");
                DataAccess.updateSettings(settings);
            }
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Reset on the UI thread before doInBackground starts, so each execution reports only its
        // own changes.
        newCategoryCount = 0;
        updatedCategoryCount = 0;
        newMediaCount = 0;
        updatedMediaCount = 0;

        if (listener != null) {
            listener.showStatus("Connecting to server...");
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (listener != null) {
            // connectionFailed is checked first, so the failure message wins even when counts are
            // nonzero; fromServer is true only for the success message.
            if (connectionFailed) {
                listener.showResult("Could not connect to server.", false);
            } else if (newCategoryCount > 0 || updatedCategoryCount > 0 ||
                    newMediaCount > 0 || updatedMediaCount > 0) {
                listener.showResult("Updated Successfully!", true);
            } else {
                listener.showResult("No New Records Found", false);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (listener != null) {
            int progress = values[0];
            // -1 means failure and shows 100%; 0 means one item was processed.
            if (progress <= -1) {
                connectionFailed = true;
                listener.showProgress("Could not connect to server.", 100);
            } else if (progress == 0) {
                connectionFailed = false;
                listener.showProgress("Checking for updates...", 0);
            } else {
                // A positive value needs a second value, the total: 3 of 8 gives 3/8.0*100 = 37.5,
                // which the cast truncates to 37.
                int total = values[1];
                int percentageProgress = (int) ((progress / (float) total) * 100);
                connectionFailed = false;
                listener.showProgress("Retrieving data...", percentageProgress);
            }
        }
    }
}
