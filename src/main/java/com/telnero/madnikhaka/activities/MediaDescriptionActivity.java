/*
 * Shows one MediaRecord passed in the intent extras and lets the user play, download, delete or
 * share its video and post comments. Each time the download state is needed, getMediaStatus
 * derives it: first from a download id kept in default shared preferences under the media id and
 * checked through DownloadHelper, then from whether the file at MediaFiles.buildVideoPath exists.
 * The icon and the dialogs are chosen from that state. openMedia, downloadMedia and shareMedia are
 * the public entry points, and the listener objects built in onCreate each receive this activity.
 * Two receivers for download events are registered in onCreate and unregistered in onDestroy.
 * CommentLoadTask is started last in onCreate.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.image.DisplayUtils;
import com.telnero.madnikhaka.image.DownloadHelper;
import com.telnero.madnikhaka.image.MediaFiles;
import com.telnero.madnikhaka.image.NetworkUtils;
import com.telnero.madnikhaka.model.IntPair;
import com.telnero.madnikhaka.model.MediaRecord;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaDescriptionActivity extends AppCompatActivity
{

    /* Views */
    TextView durationText;
    TextView titleText;
    /**
     * Refreshed by downloadMedia after each click, from the activity's own media record.
     */
    ImageView downloadIcon;

    LinearLayout downloadButton;
    LinearLayout shareButton;
    LinearLayout backButton;

    RelativeLayout imageLayout;

    /**
     * These three fields are reassigned each time showCommentDialog runs, so they always point at
     * the newest comment dialog. They are null before the first one is shown.
     */
    TextView commentNameField;
    TextView commentEmailField;
    TextView commentMessageField;

    ListView commentList;
    ProgressBar commentProgress;
    Button commentFormButton;

    /* Util */
    SharedPreferences prefs;

    /**
     * Read from the intent extras in onCreate before any view uses it.
     */
    MediaRecord media;

    /**
     * Created together with the activity. It must stay registered from onCreate until onDestroy,
     * because onDestroy unregisters it without checking.
     */
    private BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(
            MediaDescriptionActivity.this);

    BroadcastReceiver notificationReceiver = new NotificationClickReceiver(
            MediaDescriptionActivity.this);

    /**
     * Asks whether to cancel a running download. handleDownloadClick uses it only when the status
     * is "media_downloading_audio". "Yes" hands the ids, icon, file type and dialog to
     * MediaDownloadToggleListener. Back presses cannot close it.
     */
    private void showConfirmDialog(int rowId, int mediaId, String title, String message,
                                   ImageView downloadIcon, String fileType)
    {
        final Dialog confirmDialog = new Dialog(MediaDescriptionActivity.this);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.dialog_confirm);
        confirmDialog.setCancelable(false);

        LinearLayout linearConfirmContainer = (LinearLayout) confirmDialog
                .findViewById(R.id.linearLayoutConfirm);

        int thumbnailWidth = DisplayUtils.getThumbnailWidth(MediaDescriptionActivity.this);

        ViewGroup.LayoutParams containerParameters = linearConfirmContainer.getLayoutParams();
        containerParameters.width = thumbnailWidth;

        TextView dialogTitle = (TextView) confirmDialog.findViewById(R.id.textViewConfirmTitle);
        dialogTitle.setText(title);

        TextView dialogMessage = (TextView) confirmDialog.findViewById(R.id.txtViewConfirmMessage);
        dialogMessage.setText(message);

        Button positiveButton = (Button) confirmDialog.findViewById(R.id.btnConfirmOK);
        positiveButton.setText("Yes");

        positiveButton.setOnClickListener(new MediaDownloadToggleListener(MediaDescriptionActivity.this,
                mediaId, downloadIcon, rowId, fileType, confirmDialog));

        Button negativeButton = (Button) confirmDialog.findViewById(R.id.btnConfirmCancel);
        negativeButton.setText("No");
        negativeButton.setOnClickListener(new MediaCommentDialogDismissListener(MediaDescriptionActivity.this,
                confirmDialog));
        confirmDialog.show();
    }


    /**
     * The record is looked up by row id, but the preference key uses its media id. isDownloading
     * later reads the same key, for example "42" → download id 17. A download row is inserted only
     * when none exists for the row id, so downloading again adds no duplicate.
     */
    private void enqueueDownload(int rowId, String fileType, int mediaId)
    {
        MediaRecord media = DataAccess.getMediaById(rowId);
        String mediaPrefKey = "" + media.getMediaId();

        // The returned id is what isDownloading later checks through
        // DownloadHelper.getDownloadStatus.
        long downloadId = DownloadHelper.enqueueDownload(media.getTitle(), media.getVideoUrl(), mediaId);

        // commit() writes synchronously. downloadMedia refreshes the icon right after this path,
        // and that refresh reads this key, so the icon already shows the cancel state.
        prefs.edit().putLong(mediaPrefKey, downloadId).commit();

        if (DataAccess.findDownloadIdByMediaId(rowId) <= 0)
        {
            DataAccess.insertDownload(new IntPair(0, rowId), fileType);
        }
    }

    /**
     * Same layout as showConfirmDialog. "Delete" hands the file path and row id to
     * MediaDeleteListener.
     */
    private void showDeleteDialog(int rowId, String filePath, String title, String message,
                                  String fileType)
    {
        final Dialog confirmDialog = new Dialog(MediaDescriptionActivity.this);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog.setContentView(R.layout.dialog_confirm);
        confirmDialog.setCancelable(false);

        LinearLayout linearConfirmContainer = (LinearLayout) confirmDialog
                .findViewById(R.id.linearLayoutConfirm);

        int thumbnailWidth = DisplayUtils.getThumbnailWidth(MediaDescriptionActivity.this);

        ViewGroup.LayoutParams containerParameters = linearConfirmContainer.getLayoutParams();
        containerParameters.width = thumbnailWidth;

        TextView dialogTitle = (TextView) confirmDialog.findViewById(R.id.textViewConfirmTitle);
        dialogTitle.setText(title);

        TextView dialogMessage = (TextView) confirmDialog.findViewById(R.id.txtViewConfirmMessage);
        dialogMessage.setText(message);

        Button positiveButton = (Button) confirmDialog.findViewById(R.id.btnConfirmOK);
        positiveButton.setText("Delete");
        positiveButton.setOnClickListener(new MediaDeleteListener(MediaDescriptionActivity.this,
                filePath, rowId, fileType, confirmDialog));

        Button negativeButton = (Button) confirmDialog.findViewById(R.id.btnConfirmCancel);
        negativeButton.setText("Cancel");
        negativeButton.setOnClickListener(new MediaDismissDialogListener(MediaDescriptionActivity.this,
                confirmDialog));
        confirmDialog.show();
    }

    /**
     * The same extra carries either a local file path or a remote URL, depending on the caller.
     */
    private void openVideoPlayer(String videoPath)
    {
        Intent intent = new Intent(MediaDescriptionActivity.this, VideoPlayerActivity.class);
        intent.putExtra("video_key_126", videoPath);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
    }

    /**
     * Checks in order: a running download blocks playback with a message, then a finished local
     * file is played, then the remote URL is streamed if a connection exists, otherwise an offline
     * message is shown. For example, media 42 with no stored download id and no file plays the URL
     * when online.
     */
    private void playOrStreamVideo(int mediaId, String title, String videoUrl)
    {
        if (isDownloading(mediaId))
        {
            String dialogMessage = "Please wait, while the video '" + title + "' is downloading.";
            showMessageDialog("Message!", dialogMessage);
        }

        else
        {
            String videoPath = MediaFiles.buildVideoPath(title, mediaId);
            File videoFile = new File(videoPath);

            if (videoFile.isFile())
            {
                openVideoPlayer(videoPath);
            }

            else if (NetworkUtils.checkConnectionAndVibrate(
                    MediaDescriptionActivity.this, true))
            {
                openVideoPlayer(videoUrl);
            }

            else
            {
                showMessageDialog("Message!", "No Internet Connection.");
            }
        }
    }

    private void handleDownloadClick(MediaRecord media, ImageView downloadIcon)
    {
        int rowId = media.getId();
        int mediaId = media.getMediaId();

        // As a side effect, getMediaStatus drops a stored download id that is no longer active.
        String mediaStatus = getMediaStatus(media.getMediaId(), media.getTitle());

        // A local file can be deleted without a connection, because this check comes before the
        // connection check.
        if (mediaStatus.equals("media_available_video"))
        {
            String title = media.getTitle();
            String videoPath = MediaFiles.buildVideoPath(title, mediaId);

            showDeleteDialog(rowId, videoPath, "Delete Media!", "The Media '" + title
                    + "' will be deleted.", "video_id");
        }

        else if (NetworkUtils.checkConnectionAndVibrate(MediaDescriptionActivity.this, true))
        {
            // An online click either offers to cancel a running download or starts a new one.
            // Every download on this screen is recorded with the file type "video_id".
            if (mediaStatus.equals("media_downloading_audio"))
            {
                showConfirmDialog(rowId, mediaId, "Cancel Download!", "The download of Media '"
                        + media.getTitle() + "' is in progress, do you want to cancel it?",
                        downloadIcon, "video_id");
            }

            else
            {
                showMessageDialog("Download", "The File will be saved in \"My Library\" Tab");
                // The message dialog is shown before the download is queued, and the queueing does
                // not wait for the dialog.
                enqueueDownload(rowId, "video_id", mediaId);
            }
        }

        else
        {
            showMessageDialog("Message!", "No Internet Connection.");
        }
    }

    private void shareVideo(String title, String videoUrl)
    {
        String appName = getResources().getString(R.string.app_name);
        String subject = "An informative video of " + appName + "!";

        // The text has four lines: a subject naming the app, "Please watch it now;", then "Title:
        // <title>" and "URL: <url>".
        StringBuilder message = new StringBuilder(subject);
        message.append("\nPlease watch it now;\nTitle: ");
        message.append(title);
        message.append("\nURL: ");
        message.append(videoUrl);

        Intent videoShareIntent = new Intent(Intent.ACTION_SEND);
        videoShareIntent.setType("text/plain");
        videoShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message.toString());
        startActivity(Intent.createChooser(videoShareIntent, "Share with"));
    }

    final boolean isValidEmail(String email)
    {
        String emailRegex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(emailRegex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * The only way out is the OK button, which hands the dialog to MediaCancelDialogListener,
     * because back presses are disabled. Its width is set to the thumbnail width, as in the other
     * dialogs.
     */
    final void showMessageDialog(String title, String message)
    {
        final Dialog messageDialog = new Dialog(MediaDescriptionActivity.this);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setContentView(R.layout.dialog_message);
        messageDialog.setCancelable(false);

        LinearLayout linearConfirmContainer = (LinearLayout) messageDialog
                .findViewById(R.id.linearLayoutMessage);

        int thumbnailWidth = DisplayUtils.getThumbnailWidth(MediaDescriptionActivity.this);

        ViewGroup.LayoutParams containerParameters = linearConfirmContainer.getLayoutParams();
        containerParameters.width = thumbnailWidth;

        TextView dialogTitle = (TextView) messageDialog.findViewById(R.id.textViewMessageTitle);
        TextView dialogMessage = (TextView) messageDialog.findViewById(R.id.txtViewMessageMessage);

        Button okButton = (Button) messageDialog.findViewById(R.id.btnMessageOk);
        okButton.setOnClickListener(new MediaCancelDialogListener(MediaDescriptionActivity.this,
                messageDialog));

        dialogTitle.setText(title);
        dialogMessage.setText(message);
        messageDialog.show();
    }

    /**
     * Deletes children depth-first, because File.delete only removes empty directories. It stops
     * at the first failure and returns false, which can leave some entries behind. For a folder
     * holding a and b, it deletes a, then b, then the folder. A path that does not exist returns
     * false.
     */
    final boolean deleteRecursive(String path)
    {
        boolean deleted = false;
        File file = new File(path);

        if (file.isDirectory())
        {
            String[] subPaths = file.list();
            int subPathsLength = subPaths.length;

            for (int i = 0; i < subPathsLength; i++)
            {
                deleted = deleteRecursive(file + "/" + subPaths[i]);
                if (!deleted)
                {
                    return deleted;
                }
            }
        }

        deleted = file.delete();
        return deleted;
    }

    /**
     * Maps the three states to icons: delete for a local file, clear for a running download, and
     * download otherwise.
     */
    public Drawable getDownloadIcon(int mediaId, String title)
    {
        String mediaStatus = getMediaStatus(mediaId, title);
        Drawable icon;

        if(mediaStatus.equals("media_available_video"))
        {
            icon = getResources().getDrawable(R.mipmap.ic_delete_white_24dp);
        }

        else if(mediaStatus.equals("media_downloading_audio"))
        {
            icon = getResources().getDrawable(R.mipmap.ic_clear_white_24dp);
        }

        else
        {
            icon = getResources().getDrawable(R.mipmap.ic_file_download_white_24dp);
        }

        return icon;
    }

    /**
     * Unlike the other dialogs, this one stays cancelable, so back closes it. The post button
     * gives CommentSubmitListener the dialog, and the listener reads the fields set below.
     */
    void showCommentDialog()
    {
        Dialog commentDialog = new Dialog(MediaDescriptionActivity.this);
        commentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commentDialog.setContentView(R.layout.dialog_post_comment);

        int thumbnailWidth = DisplayUtils.getThumbnailWidth(MediaDescriptionActivity.this);
        LinearLayout container = (LinearLayout) commentDialog
                .findViewById(R.id.LinearLayoutCommentPostDialog);

        container.getLayoutParams().width = thumbnailWidth;

        commentNameField = (TextView) commentDialog.findViewById(R.id.commentName);
        commentEmailField = (TextView) commentDialog.findViewById(R.id.commentEmail);
        commentMessageField = (TextView) commentDialog.findViewById(R.id.commentMessage);

        Button commentPost = (Button) commentDialog.findViewById(R.id.commentPost);
        commentPost.setOnClickListener(new CommentSubmitListener(
                MediaDescriptionActivity.this, commentDialog));

        commentDialog.show();
    }

    public void openMedia(int mediaId, String title, String mediaUrl)
    {
        playOrStreamVideo(mediaId, title, mediaUrl);
    }

    /**
     * Downloading requires API 17 or higher, matching the DownloadHelper.initialize gate in
     * onCreate. The icon passed in goes to the confirm dialog, while the page icon is refreshed
     * from this.media.
     */
    public void downloadMedia(MediaRecord media, ImageView downloadIcon)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            handleDownloadClick(media, downloadIcon);
            this.downloadIcon.setImageDrawable(getDownloadIcon(this.media.getMediaId(),
                    this.media.getTitle()));
        }

        else
        {
            showMessageDialog("Error!", "Minimum Android 4.2 Required to download media");
        }
    }

    public void shareMedia(String title, String videoUrl)
    {
        shareVideo(title, videoUrl);
    }

    /**
     * A missing key gives -1, meaning no download was recorded. Paused, pending and running count
     * as downloading. Empty, failed, successful and any other status do not, and remove the key so
     * later calls stop at the first check. For example, key "42" holding 17 with status
     * "status_successful" removes the key and returns false.
     */
    public boolean isDownloading(int mediaId)
    {
        String preferenceId = "" + mediaId;
        long downloadId = prefs.getLong(preferenceId, -1L);

        boolean isDownloading = false;

        if (downloadId > -1L)
        {
            String downloadStatus = DownloadHelper.getDownloadStatus(downloadId);

            if (!(downloadStatus.equals("status_empty") || downloadStatus.equals("status_failed")
                    || downloadStatus.equals("status_successful")))
            {
                if (downloadStatus.equals("status_paused") || downloadStatus.equals("status_pending")
                        || downloadStatus.equals("status_running"))
                {
                    isDownloading = true;
                }
            }

            if (!isDownloading)
            {
                prefs.edit().remove(preferenceId).commit();
            }
        }

        return isDownloading;
    }

    public String getMediaStatus(int mediaId, String title)
    {
        String mediaStatus;

        // The download check runs before the file check, so an active download is reported even if
        // a file already exists at the video path.
        if (isDownloading(mediaId))
        {
            mediaStatus = "media_downloading_audio";
        }

        else
        {
            String videoPath = MediaFiles.buildVideoPath(title, mediaId);
            File videoFile = new File(videoPath);

            if (videoFile.isFile())
            {
                mediaStatus = "media_available_video";
            }

            else
            {
                mediaStatus = "media_not_available_video";
            }
        }

        return mediaStatus;
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed() finishes the activity, so the caller
        // receives RESULT_OK with an empty intent.
        setResult(RESULT_OK, intent);

        super.onBackPressed();
        // Called after finishing, so this exit animation replaces the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);

        Bundle bundle = getIntent().getExtras();

        // prefs must be set before getDownloadIcon below, because isDownloading reads from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(MediaDescriptionActivity.this);

        if (!DataAccess.isInitialized())
        {
            DataAccess.init(MediaDescriptionActivity.this);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            DownloadHelper.initialize(MediaDescriptionActivity.this);
        }

        // Read under the same key that MainActivity.openMediaDescription writes. media must be set
        // before the icon, title and duration below use it.
        media = (MediaRecord) bundle.getSerializable("arg_media_bean");
        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        IntentFilter notificationFilter = new IntentFilter(
                DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Both receivers are registered on every creation, which the unconditional unregistering
        // in onDestroy depends on.
        registerReceiver(downloadCompleteReceiver, downloadFilter);
        registerReceiver(notificationReceiver, notificationFilter);

        downloadIcon = (ImageView) findViewById(R.id.imageViewMediaDownload);
        downloadButton = (LinearLayout) findViewById(R.id.linearLayoutMediaDownload);
        shareButton = (LinearLayout) findViewById(R.id.linearLayoutMediaShare);
        imageLayout = (RelativeLayout) findViewById(R.id.relativeLayoutMediaImage);
        durationText = (TextView) findViewById(R.id.textViewMediaDuration);
        titleText = (TextView) findViewById(R.id.textViewMediaTitle);
        commentList = (ListView) findViewById(R.id.commentList);
        commentProgress = (ProgressBar) findViewById(R.id.commentListProgressBar);
        commentFormButton = (Button) findViewById(R.id.commentFormShow);

        backButton = (LinearLayout) findViewById(R.id.backButton);

        // The first icon reflects the state when the screen opens. Later changes come through
        // downloadMedia.
        downloadIcon.setImageDrawable(
                getDownloadIcon(media.getMediaId(), media.getTitle()));

        titleText.setText(media.getTitle());
        durationText.setText(media.getDuration());

        downloadButton.setOnClickListener(new MediaRefreshListener(
                MediaDescriptionActivity.this));

        shareButton.setOnClickListener(new MediaInfoClickListener(
                MediaDescriptionActivity.this));

        imageLayout.setOnClickListener(new MediaPlayClickListener(
                MediaDescriptionActivity.this));

        commentFormButton.setOnClickListener(new MediaToggleClickListener(
                MediaDescriptionActivity.this));

        backButton.setOnClickListener(new MediaBackClickListener(
                MediaDescriptionActivity.this));

        // Started after every view is found, since the task receives this activity.
        new CommentLoadTask(MediaDescriptionActivity.this).execute();
    }

    /**
     * Returns true without inflating anything, so this screen shows no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException. This is
        // why both receivers are registered unconditionally in onCreate.
        unregisterReceiver(downloadCompleteReceiver);
        unregisterReceiver(notificationReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
