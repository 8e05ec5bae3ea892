/*
 * Shows a grid of media records read from DataAccess and refreshes them from a server. On first
 * launch onCreate stores "false" under key_update_launch and starts an update. Otherwise "false"
 * loads the local list and "true" starts an update. startUpdate shows a spinning dialog and queues
 * a JSON array request. MediaSyncTask then reports back through the StatusCallback methods:
 * showStatus marks a fetch as running, showProgress updates the dialog text, and showResult
 * reloads the grid and starts a dismiss timer. The updateCancelled and fetchRunning flags are
 * shared by these steps and by onBackPressed.
 */
package com.telnero.madnikhaka.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonArrayRequest;
import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.adapters.MediaAdapter;
import com.telnero.madnikhaka.adapters.MoreOptionsAdapter;
import com.telnero.madnikhaka.callback.StatusCallback;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.image.DisplayUtils;
import com.telnero.madnikhaka.image.ImageManager;
import com.telnero.madnikhaka.image.MediaSyncTask;
import com.telnero.madnikhaka.image.NetworkUtils;
import com.telnero.madnikhaka.model.MediaRecord;
import com.telnero.madnikhaka.model.NamedLink;

import java.util.ArrayList;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity implements StatusCallback
{
	/**
	 * Cleared by startUpdate before the request is sent. While true, requestMediaList sends
	 * nothing and showResult leaves the spinner and status text alone.
	 */
	boolean updateCancelled;
	/**
	 * Set true by showStatus and false by startUpdate and showResult. onBackPressed cancels
	 * mediaTask only while this is true, so it must not become true before startMediaTask has
	 * stored a task.
	 */
	boolean fetchRunning;

	/**
	 * Null until startMediaTask runs. Kept so that onBackPressed can cancel a sync that is in
	 * progress.
	 */
	MediaSyncTask mediaTask;

	private TextView entriesCountText;
	/**
	 * Assigned only in startUpdate from the inflated dialog. showProgress and showResult write to
	 * it, so they rely on startUpdate having run first.
	 */
	private TextView statusText;

	GridView mediaGrid;
	Dialog updateDialog;

	/**
	 * Null until startUpdate builds it, which is why showResult checks for null before cancelling
	 * it.
	 */
	private RotateAnimation spinAnimation;

	/**
	 * Stores the task before starting it, so a back press during the sync can reach it through
	 * mediaTask.
	 */
	void startMediaTask(JSONArray mediaJsonArray)
	{
		mediaTask = new MediaSyncTask(this, mediaJsonArray);
		mediaTask.execute();
	}

	/**
	 * Back presses and outside taps cannot close this dialog because of setCancelable(false).
	 * Closing is left to the item listener and the button listener attached below, each of which
	 * receives the dialog.
	 */
	private void showMoreOptionsDialog()
	{
        final Dialog optionsDialog = new Dialog(MainActivity.this);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setContentView(R.layout.dialog_more_options);
        optionsDialog.setCancelable(false);

        LinearLayout linearOptionsContainer = (LinearLayout) optionsDialog.findViewById(R.id.linearLayoutMoreOptions);
        int thumbnailWidth = DisplayUtils.getThumbnailWidth(MainActivity.this);
        ViewGroup.LayoutParams containerParameters = linearOptionsContainer.getLayoutParams();
        // Changes the existing LayoutParams object in place before show(), so the first layout
        // pass uses the thumbnail width.
        containerParameters.width = thumbnailWidth;

        ListView dialogList = (ListView) optionsDialog.findViewById(R.id.listViewMoreOptions);

        //Prepare Option List
        ArrayList<NamedLink> optionList = new ArrayList<>();
        String appName = getString(R.string.app_name);
        // The numbers 1 to 5 are the option ids, handed with the list to MoreOptionsAdapter.
        // MainMenuItemClickListener handles the clicks.
        optionList.add(new NamedLink(1, "Share App", "Share " + appName + " App with your friends",
                R.mipmap.ic_menu_share));

        optionList.add(new NamedLink(2, "Rate App", "Rate and submit your reviews regarding "
                + appName + " App on Play Store", R.mipmap.ic_menu_edit));

        optionList.add(new NamedLink(3, "More Apps", "View more Apps by I.T department of Contoso Media",
                R.mipmap.ic_menu_gallery));

        optionList.add(new NamedLink(4, "About Us", "About I.T department of Contoso Media",
                R.mipmap.ic_menu_info_details));

        // This is the only option with an empty description.
        optionList.add(new NamedLink(5, "My Library", "", R.mipmap.ic_menu_library));

        MoreOptionsAdapter optionsAdapter = new MoreOptionsAdapter(MainActivity.this,
                optionList);

        dialogList.setAdapter(optionsAdapter);

        OnItemClickListener mainItemClickListener = new MainMenuItemClickListener(MainActivity.this,
                optionsDialog);

        dialogList.setOnItemClickListener(mainItemClickListener);

        Button optionsDone = (Button) optionsDialog.findViewById(R.id.buttonMoreOptionsCancel);
        optionsDone.setOnClickListener(new MainDismissListener(MainActivity.this, optionsDialog));
        optionsDialog.show();
	}

	final void shareApp()
	{
		// The link is built from this app's own package name, so it follows whatever package the
		// app is installed under.
		String contentMessage = getResources().getString(R.string.app_name) + " Mobile App for Android devices : "
			+ "http://play.google.com/store/apps/details?id=" + getPackageName();

		Intent intentAppShare = new Intent(android.content.Intent.ACTION_SEND);
		intentAppShare.setType("text/plain");
		intentAppShare.putExtra(android.content.Intent.EXTRA_TEXT, contentMessage);
		startActivity(Intent.createChooser(intentAppShare, "Share with"));
	}

    private void openUrl(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(intent);
    }

    final void rateApp()
    {
        String packageName = getPackageName();
        String playStoreUrl;

        try
        {
            // Only checks whether that package is installed. When it is not, getPackageInfo throws
            // NameNotFoundException and the catch below picks the web URL.
            getPackageManager().getPackageInfo("com.android.vending", 0);
            playStoreUrl = "market://details?id=" + packageName;
        }
        catch (Exception exception)
        {
            playStoreUrl = "http://play.google.com/store/apps/details?id=" + packageName;
        }

        openUrl(playStoreUrl);
    }

	final void openDeveloperPage()
	{
		 String url = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
		 Intent intent = new Intent(Intent.ACTION_VIEW);
		 intent.setData(Uri.parse(url));
		 startActivity(intent);
	}

	final void openAboutPage()
	{
		Intent intent = new Intent(MainActivity.this, AboutActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	final void openLibraryPage()
	{
		Intent intent = new Intent(MainActivity.this, LibraryActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Reads every record synchronously on the calling thread. The count text shows the size, for
	 * example 12 records gives "12 entries". A new adapter replaces the old one on each call, so
	 * the grid reflects the database at this moment.
	 */
	private void loadMediaList()
	{
	    //Get List of all Available Media
	    ArrayList<MediaRecord> mediaList = DataAccess.getAllMedia();

	    //Set Record Count text
	    entriesCountText.setText(mediaList.size() + " entries");

	    //Load Adapter from Media list
	    MediaAdapter adapter = new MediaAdapter(getApplicationContext(), mediaList);

	    //Set Adapter to Grid View
	    mediaGrid.setAdapter(adapter);

	    //Setup Item Click Listener
	    mediaGrid.setOnItemClickListener(new MainItemClickListener(MainActivity.this));
	}

	private void requestMediaList()
	{
		// An update cancelled before this point sends no request at all.
		if(!updateCancelled)
		{
			String url = "http://data3.media-server.example/madani_khaka/media/media_list";
			JsonArrayRequest request = new JsonArrayRequest(url, new MainJsonListener(MainActivity.this),
				new MainErrorListener(MainActivity.this));

			// The request goes through ImageManager's shared queue. The success and error
			// listeners each receive this activity.
			ImageManager.getInstance(MainActivity.this).addToRequestQueue(request);
		}
	}

	/**
	 * Returns null when the key has never been written. onCreate uses that null to detect the
	 * first launch.
	 */
	public String getPreference(Context context, String key)
    {
		SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		return preferenceManager.getString(key, null);
	}

    /**
     * checkConnectionAndVibrate is called with false here. When it reports no connection, only a
     * toast is shown and the flags and dialog are left untouched.
     */
    public void startUpdate()
    {
        if (!NetworkUtils.checkConnectionAndVibrate(MainActivity.this, false))
        {
            showToast("No Internet Connection!");
        }

        else
        {
            // Both flags are reset before requestMediaList runs, because that method checks
            // updateCancelled.
            fetchRunning = false;
            updateCancelled = false;
            LayoutInflater dialogInflater = LayoutInflater.from(MainActivity.this);
            View dialogView = dialogInflater.inflate(R.layout.dialog_update, null);

            ImageView updateIcon = (ImageView) dialogView.findViewById(R.id.imageViewUpdateIcon);
            statusText = (TextView) dialogView.findViewById(R.id.txtViewUpdateMessage);
            statusText.setText("Initializing Records...");

            // The icon turns one full circle about its own centre every 1000 ms, endlessly. The
            // linear interpolator keeps the speed even, so the circles join without a pause.
            spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spinAnimation.setRepeatCount(Animation.INFINITE);
            spinAnimation.setRepeatMode(Animation.RESTART);
            spinAnimation.setInterpolator(new LinearInterpolator());
            spinAnimation.setDuration(1000L);
            spinAnimation.setFillEnabled(true);
            spinAnimation.setFillAfter(true);
            updateIcon.startAnimation(spinAnimation);

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setView(dialogView);
            // Cancelling the dialog, for example with back or an outside tap, goes to
            // MainCancelListener.
            builder.setOnCancelListener(new MainCancelListener(MainActivity.this));
            updateDialog = builder.create();
            updateDialog.show();

            requestMediaList();
        }
    }

    /**
     * commit() writes synchronously. In onCreate the first-launch marker is therefore stored
     * before startUpdate begins.
     */
    public void setPreference(Context context, String key, String value)
    {
		SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor preferenceEditor = preferenceManager.edit();
		preferenceEditor.putString(key, value);
		preferenceEditor.commit();
	}

	public void openMediaDescription(MediaRecord mediaBean)
	{
		Intent intent = new Intent(MainActivity.this, MediaDescriptionActivity.class);
		Bundle bundle = new Bundle();
		// MediaDescriptionActivity.onCreate reads the record back under the same "arg_media_bean"
		// key.
		bundle.putSerializable("arg_media_bean", mediaBean);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
	}

	@Override
	public void showStatus(String message)
	{	
		// The message is ignored; only the running flag changes.
		fetchRunning = true;
	}

	@Override
	public void showProgress(String message, int progress)
	{
		// The progress value is ignored; only the text is shown.
		statusText.setText(message);
	}

	@Override
	public void showResult(String message, boolean fromServer)
	{
		// The grid is reloaded and the running flag cleared even when the update was cancelled.
		loadMediaList();
		fetchRunning = false;
		
		if(!updateCancelled)
		{
			if(spinAnimation != null)
			{
	            spinAnimation.cancel();
            }

	        statusText.setText(message);
        }

		// Runs for 2000 ms with 1000 ms ticks. What it does on tick and finish is defined by
		// MainCountdownTimer, which receives this activity.
		CountDownTimer dismissTimer = new MainCountdownTimer(MainActivity.this, 2000L, 1000L);
		dismissTimer.start();
	}

	public void showToast(String message)
	{
		Toast toastMessage = Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT);
		toastMessage.show();
	}

	@Override
	public void onBackPressed()
	{
		if(fetchRunning)
		{
			mediaTask.cancel(true);
		}
        // The shared queue's cache is cleared on every back press, whether or not a fetch was
        // running.
        ImageManager.getInstance(MainActivity.this).getRequestQueue().getCache().clear();
		super.onBackPressed();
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
		// The views must be found before any branch below calls loadMediaList, which writes to
		// mediaGrid and entriesCountText.
		setContentView(R.layout.activity_home_listview);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		mediaGrid = (GridView) findViewById(R.id.homeGridView);
		entriesCountText = (TextView) findViewById(R.id.noOfEntries);
		getSupportActionBar().setTitle("");

		// DataAccess must be initialized before loadMediaList reads from it.
		if(!DataAccess.isInitialized())
		{
			DataAccess.init(MainActivity.this);
		}
		
		String updateLaunch = getPreference(getApplicationContext(), "key_update_launch");

		// Any stored value other than null, "false" or "true" matches no branch, and the grid
		// stays empty.
		if(updateLaunch == null)
		{
			setPreference(getApplicationContext(), "key_update_launch", "false");
			startUpdate();
		}

		else if(updateLaunch.equals("false"))
		{
			loadMediaList();
		}

		else if(updateLaunch.equals("true"))
		{
			startUpdate();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    final int menuItemId = item.getItemId();
		switch (menuItemId)
		{
			case R.id.action_refresh:

			    startUpdate();
                break;

            case R.id.action_more:

                showMoreOptionsDialog();
                break;

			// The home button goes through onBackPressed, so it also cancels the sync and clears
			// the cache.
			case android.R.id.home:
				
				onBackPressed();
				return true;

			default:

				return super.onOptionsItemSelected(item);
		}

		// Refresh and More fall through to here and report the item as handled.
		return true;
	}

}
