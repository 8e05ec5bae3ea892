/*
 * Shows the user's downloaded media in a list and handles the play, delete and description actions
 * that row controls call back into. loadMediaList fills the list and attaches a
 * MediaLibraryAdapter, whose row listeners call playMedia and requestDelete on this activity. Both
 * actions first ask isDownloading, which looks up a stored download id in the default
 * SharedPreferences, checks its status with DownloadHelper, and drops entries that are no longer
 * active. Playing prefers a local file built by MediaFiles.buildVideoPath and streams the URL only
 * when a connection check passes. Deleting opens a confirmation dialog whose OK button carries the
 * record id, file path and a type tag.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.adapters.MediaLibraryAdapter;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.image.DisplayUtils;
import com.telnero.madnikhaka.image.DownloadHelper;
import com.telnero.madnikhaka.image.MediaFiles;
import com.telnero.madnikhaka.image.NetworkUtils;
import com.telnero.madnikhaka.model.MediaRecord;

import java.io.File;
import java.util.ArrayList;

public class LibraryActivity extends AppCompatActivity {

    /**
     * Replaced on every loadMediaList call and handed to the adapter by reference, so the adapter
     * shows exactly this list.
     */
    ArrayList<MediaRecord> mediaList;
    ListView mediaListView;
    LinearLayout backButton;
    TextView emptyListText;

    /**
     * Maps a media id, as a decimal string, to a download id. It is assigned at the end of
     * onCreate, and isDownloading both reads and prunes it.
     */
    private SharedPreferences preferences;

    /**
     * Queries with an empty search string and a sort label, then binds the result. emptyListText
     * is only ever made visible here, never hidden again. The result must be non-null because
     * isEmpty is called on it directly.
     */
    final void loadMediaList() {
        mediaList = DataAccess.searchMediaWithDownloads("", "By name: A to Z");
        if (mediaList.isEmpty()) {
            emptyListText.setVisibility(View.VISIBLE);
        }

        MediaLibraryAdapter adapter = new MediaLibraryAdapter(this, mediaList);
        mediaListView.setAdapter(adapter);
        // LibraryItemClickListener handles taps on a row as a whole. The play and delete controls
        // inside a row get their own listeners from the adapter.
        mediaListView.setOnItemClickListener(new LibraryItemClickListener(this));
    }

    /**
     * Builds a confirmation dialog without a title bar. The OK button gets a DeleteMediaListener
     * carrying the record id, file path, type tag and the dialog itself. The cancel button gets a
     * DismissDialogListener for the same dialog.
     */
    private void showDeleteDialog(final int id,
                                  final String filePath,
                                  final String title,
                                  final String question,
                                  final String fileType) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        // Not cancelable, so the back key and outside touches cannot close it; only the two
        // buttons' listeners can.
        dialog.setCancelable(false);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.linearLayoutConfirm);
        // The width comes from DisplayUtils.getThumbnailWidth, the same value showMessage uses for
        // its dialog.
        layout.getLayoutParams().width = DisplayUtils.getThumbnailWidth(this);

        TextView titleView = (TextView) dialog.findViewById(R.id.textViewConfirmTitle);
        TextView questionView = (TextView) dialog.findViewById(R.id.txtViewConfirmMessage);

        Button okButton = (Button) dialog.findViewById(R.id.btnConfirmOK);
        okButton.setText("Delete");
        okButton.setOnClickListener(new DeleteMediaListener(this, filePath, id, fileType, dialog));

        Button cancelButton = (Button) dialog.findViewById(R.id.btnConfirmCancel);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));

        titleView.setText(title);
        questionView.setText(question);

        dialog.show();
    }

    /**
     * Takes either a local file path or a remote URL, because playOrStream passes one or the other
     * under the same extra key.
     */
    private void openVideoPlayer(String videoPath) {
        Intent videoIntent = new Intent(LibraryActivity.this, VideoPlayerActivity.class);
        videoIntent.putExtra("video_key_126", videoPath);
        startActivity(videoIntent);
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
    }

    /**
     * Single-button variant of the confirmation dialog. Its only button gets a
     * CancelDialogListener for this dialog.
     */
    final void showMessage(final String title, final String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        dialog.setCancelable(false);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.linearLayoutMessage);
        layout.getLayoutParams().width = DisplayUtils.getThumbnailWidth(this);

        TextView titleView = (TextView) dialog.findViewById(R.id.textViewMessageTitle);
        TextView messageView = (TextView) dialog.findViewById(R.id.txtViewMessageMessage);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnMessageOk);
        cancelButton.setOnClickListener(new CancelDialogListener(this, dialog));

        titleView.setText(title);
        messageView.setText(message);
        dialog.show();
    }

    /**
     * Checks cases in this order: an active download shows a message; an existing local file is
     * played; otherwise the URL is streamed if the connection check passes, else a no-connection
     * message is shown. For example, with id 7 and title "X", the path from buildVideoPath("X", 7)
     * is played only if it names a regular file.
     */
    private void playOrStream(final int id,
                              final String title,
                              final String videoUrl) {
        if (isDownloading(id)) {
            showMessage("Message!", "Media is Downloading");
        } else {
            String videoPath = MediaFiles.buildVideoPath(title, id);
            File file = new File(videoPath);

            // isFile is false both for a missing path and for a directory, so either case falls
            // through to streaming.
            if (file.isFile()) {
                openVideoPlayer(videoPath);
            } else {
                if (NetworkUtils.checkConnectionAndVibrate(this, true)) {
                    openVideoPlayer(videoUrl);
                } else {
                    showMessage("Message!", "No Internet Connection.");
                }
            }
        }
    }

    /**
     * Deletes depth-first: each child is removed before its directory. It returns false at the
     * first failure, leaving the remaining entries in place. For a directory a holding file b, it
     * deletes a/b and then a.
     */
    boolean deleteRecursively(String path) {
        boolean status = false;

        File temp = new File(path);

        if (temp.isDirectory()) {
            String[] files = temp.list();

            for (int i = 0; i < files.length; i++) {
                if (!deleteRecursively(temp + "/" + files[i])) {
                    return status;
                }
            }
        }

        // For a plain file the loop is skipped and only this delete runs.
        status = temp.delete();
        return status;
    }

    /**
     * This function is triggered by onClick event of playLayout
     */
    public void playMedia(final int clickedId, final String title, final String videoUrl) {
        // clickedId is the media id, not the record id. playOrStream uses it both for the download
        // lookup and for the file path.
        playOrStream(clickedId, title, videoUrl);
    }

    /**
     * This function is triggered by onClick event of deleteLayout.
     */
    public void requestDelete(final MediaRecord media) {

        // The download lookup uses getMediaId, matching the key used by playMedia.
        if (isDownloading(media.getMediaId())) {
            showMessage("Message!", "Media is Downloading");
        } else {
            // Below Jelly Bean this branch is skipped, so a delete tap does nothing and shows no
            // message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The record id (getId) goes to the delete listener, while the file path is built
                // from getMediaId.
                int id = media.getId();
                int mediaId = media.getMediaId();
                String title = media.getTitle();
                String videoPath = MediaFiles.buildVideoPath(title, mediaId);

                showDeleteDialog(id, videoPath, "Delete Media!", "The Media '" + title + "' will be deleted.", "video_id");
            }
        }
    }

    public boolean isDownloading(final int id) {
        boolean isDownloading = false;
        // Preferences keys are the decimal id text, for example id 42 gives the key "42".
        String key = "" + id;
        // The stored download id for this media, or -1 if there is none.
        long downloadId = preferences.getLong(key, -1);

        // Ensure this item is not already downloading.
        if (downloadId > -1) {
            // The result is compared with equals, so getDownloadStatus must return a non-null
            // string.
            String downloadStatus = DownloadHelper.getDownloadStatus(downloadId);

            // A status outside these six values also leaves isDownloading false, so its entry is
            // removed below.
            if (downloadStatus.equals("status_empty") || downloadStatus.equals("status_failed") || downloadStatus.equals("status_successful")) {
                isDownloading = false;
            } else if (downloadStatus.equals("status_paused") || downloadStatus.equals("status_pending") || downloadStatus.equals("status_running")) {
                isDownloading = true;
            }

            // Check if it is downloading.
            // If it is not then remove it.
            if (!isDownloading) {
                // Pruning finished or failed entries means later calls for this id return false
                // without querying DownloadHelper. commit writes synchronously on the calling
                // thread.
                preferences.edit().remove(key).commit();
            }
        }

        return isDownloading;
    }

    /**
     * Opens the description screen for the given media.
     */
    public void openMediaDescription(final MediaRecord media) {
        // The record is passed whole under "arg_media_bean", which requires MediaRecord to be
        // Serializable.
        Intent videoIntent = new Intent(LibraryActivity.this, MediaDescriptionActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_media_bean", media);

        videoIntent.putExtras(bundle);
        startActivity(videoIntent);
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.library_activity);

        // The views must be looked up before loadMediaList, which uses mediaListView and
        // emptyListText.
        mediaListView = (ListView) findViewById(R.id.myLibraryListView);
        backButton = (LinearLayout) findViewById(R.id.backButton);
        emptyListText = (TextView) findViewById(R.id.emptyListViewText);

        backButton.setOnClickListener(new LibraryBackListener(this));

        // isDownloading reads DownloadHelper, which is set up only where it is initialised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DownloadHelper.initialize(this);
        }

        loadMediaList();

        // Assigned after the list is bound. Row clicks arrive only after onCreate returns, by
        // which time isDownloading can use it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
