/*
 * Wraps the system DownloadManager for video downloads. enqueueDownload queues a file and returns
 * its id, getDownloadStatus turns that id into a "status_..." string, and cancelDownload removes
 * it. All three use a static manager that initialize must set first; until then they throw
 * NullPointerException at or above JELLY_BEAN_MR1. Below that level these three calls do nothing:
 * enqueue returns -1 and the status is "status_empty".
 */
package com.telnero.madnikhaka.image;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.io.File;

public class DownloadHelper {
    private static DownloadManager downloadManager;

    public static long enqueueDownload(final String title, final String videoUrl, final int mediaId) {
        long downloadId = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String filePath = MediaFiles.buildVideoPath(title, mediaId);
            Uri uri = Uri.parse(videoUrl);
            Uri localFileUri = Uri.fromFile(new File(filePath));

            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Downloads may use mobile data or Wi-Fi, including while roaming, and the
            // notification stays visible after completion.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                    .setAllowedOverRoaming(true)
                    .setVisibleInDownloadsUi(true)
                    .setTitle(title + "-" + mediaId + ".mp4")
                    .setDescription("File")
                    .setMimeType("")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .allowScanningByMediaScanner();
            // From Lollipop on, the file goes to the path MediaFiles builds from the stripped
            // title and media id, the same path MediaSyncTask renames and checks. Older versions
            // use the raw title in a public folder, so the two names agree only when the title has
            // nothing to strip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                request.setDestinationUri(localFileUri);
            } else {
                request.setDestinationInExternalPublicDir("/Zehni Azmaish", title + "-" + mediaId + ".mp4");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            // The returned id is the value getDownloadStatus and cancelDownload take.
            downloadId = downloadManager.enqueue(request);
        }
        return downloadId;
    }

    public static String getDownloadStatus(long downloadId) {
        String result = "status_empty";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DownloadManager.Query query = new DownloadManager.Query();
            // An id with no row, such as one already removed by cancelDownload, leaves the cursor
            // empty and the result "status_empty"; the cursor is closed on both paths.
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = readStatus(cursor);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads the first row's status column and maps each DownloadManager status to its string, for
     * example STATUS_RUNNING to "status_running".
     */
    private static String readStatus(Cursor cursor) {
        // Retrieve the relevant columns
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
        String localFilename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));

        String result = "";
        String message = "";

        switch (status) {
            case DownloadManager.STATUS_FAILED:
                result = "status_failed";
                switch (reason) {
                    default:
                        break;
                }
                break;
            case DownloadManager.STATUS_PAUSED:
                result = "status_paused";
                switch (reason) {
                    default:
                        break;
                }
                break;
            case DownloadManager.STATUS_PENDING:
                result = "status_pending";
                break;
            case DownloadManager.STATUS_RUNNING:
                result = "status_running";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                result = "status_successful";
                message = "Filename:\n" + localFilename;
                break;
        }
        return result;
    }

    public static void initialize(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Removing an id also stops a running download, and DownloadManager deletes any partial or
     * complete file.
     */
    public static void cancelDownload(long downloadId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            downloadManager.remove(downloadId);
        }
    }
}
