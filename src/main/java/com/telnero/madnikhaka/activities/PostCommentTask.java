/*
 * Background task that posts a comment on the current media to the server as a URL-encoded form,
 * then shows the outcome in a dialog. execute takes the name, email and comment in that order.
 * onPreExecute shows the comment progress on the UI thread, doInBackground sends the request off
 * that thread, and onPostExecute reports the result back on the UI thread.
 */
package com.telnero.madnikhaka.activities;

import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class PostCommentTask extends AsyncTask<String, Integer, Boolean> {

    final MediaDescriptionActivity activity;

    PostCommentTask(MediaDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // show progress
        activity.commentProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // init http client
        HttpClient client = new DefaultHttpClient();

        // init post data
        HttpPost post = new HttpPost("http://data3.mediaportal.example/madani_khaka/comments/add_comments");
        post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        try {

            // The form fields sent are name, media_id from the activity's current media, email,
            // comment and date.
            List<NameValuePair> postParams = new ArrayList<>();
            postParams.add(new BasicNameValuePair("name", params[0]));
            postParams.add(new BasicNameValuePair("media_id", String.valueOf(activity.media.getMediaId())));
            postParams.add(new BasicNameValuePair("email", params[1]));
            postParams.add(new BasicNameValuePair("comment", params[2]));

            Date currentDate = new Date();
            // The timestamp uses the device's default time zone and a 24-hour clock.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String postDate = dateFormat.format(currentDate);
            // add date
            postParams.add(new BasicNameValuePair("date", postDate));

            // apply params
            post.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));

            // execute post; only a 2xx answer counts as posted
            return client.execute(post).getStatusLine().getStatusCode() / 100 == 2;
        } catch (ClientProtocolException e) {
            // Network and protocol failures report false, as does any status outside 2xx. For
            // example, 404 / 100 = 4 fails, while 201 / 100 = 2 counts as posted.
            return false;
        } catch (IOException e) {
            return false;
        }

    }

    @Override
    protected void onPostExecute(final Boolean result) {

        showCommentResult(result);
    }

    /**
     * Called on the UI thread from onPostExecute; it unboxes result, so the Boolean must not be
     * null.
     */
    void showCommentResult(final Boolean result) {
        // display result of comment submission
        if (result) {
            activity.showMessageDialog("Comment", "Comment Posted");
        }
        else {
            activity.showMessageDialog("Comment", "Failed To Post Comment");
        }

    }

}
