package com.telnero.madnikhaka.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.database.DataAccess;
import com.telnero.madnikhaka.image.MediaFiles;
import com.telnero.madnikhaka.model.IntPair;

import java.util.ArrayList;

/**
 * Splash screen. SplashInitThread does the startup work off the UI thread.
 */
public class SplashScreenActivity extends AppCompatActivity
{
	private void startSplashTimer()
	{
			new SplashInitThread(this).start();
	}

	final void updateStatus(String message)
	{
		runOnUiThread(new ToastAndFinishRunnable(SplashScreenActivity.this, message));
	}

	/**
	 * Brings the download table in line with files on disk. If the table has more rows, it is
	 * cleared and rebuilt from the files. Equal counts change nothing.
	 */
	final void syncDatabase()
	{
		int dbRecordCount = DataAccess.countDownloads();
		ArrayList<String> directoryFileList = MediaFiles.listDownloadedFiles();
		int dirFileCount = directoryFileList.size();

		if(dbRecordCount != dirFileCount)
		{
			if(dbRecordCount > dirFileCount)
			{
				DataAccess.deleteAllDownloads();
			}

			if(dirFileCount > 0)
			{
				//Add entries included in DirFileList but DB records are less than collection
				for(String fileName : directoryFileList)
				{
					// Names are written by MediaFiles.buildVideoPath: the title is the text before the
					// final "-<number>.mp4", e.g. "Lesson 1-3.mp4" → "Lesson 1"; other names find nothing.
					// Only a positive result with no existing row is inserted.
					int id = fileName.matches(".*-[0-9]+\\.mp4") ? DataAccess.findMediaIdByTitle(fileName.substring(0, fileName.lastIndexOf('-'))) : 0;

                    if(id > 0 && DataAccess.findDownloadIdByMediaId(id) <= 0)
                    {
                        DataAccess.insertDownload(new IntPair(0, id), "video_id");
                    }
				}
			}
		}
	}

	final void openMainAfterDelay()
	{
		try
		{
			// Blocks the calling thread for 3 s, so this must run off the UI thread.
			Thread.sleep(3000L);
		}

		catch(InterruptedException e)
		{
		}

		Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
		// finish() keeps back from returning to the splash.
		finish();
	}

	/**
	 * Back is ignored while the splash runs.
	 */
	@Override
	public void onBackPressed()
	{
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
		setContentView(R.layout.activity_splash_screen);
		startSplashTimer();
	}
}
