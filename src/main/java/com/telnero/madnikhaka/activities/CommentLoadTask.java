/*
 * Fetches the comments for the activity's current media off the main thread and shows them in the
 * activity's list. onPreExecute shows the activity's progress view. doInBackground posts the media
 * id as a form field and turns the reply's JSON array into a list of comment strings.
 * onPostExecute wraps that list in a CommentAdapter and hides the progress view. A network or
 * parse failure is only logged, so the list then gets an empty adapter rather than being left as
 * it was.
 */
package com.telnero.madnikhaka.activities;

import android.os.AsyncTask;
import android.view.View;

import com.telnero.madnikhaka.adapters.CommentAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

class CommentLoadTask extends AsyncTask<Void, Void, ArrayList<String>> {

    /**
     * Shared with the activity: media is read on the worker thread, and commentList and
     * commentProgress on the UI thread, so all three must be set before execute.
     */
    final MediaDescriptionActivity activity;

    CommentLoadTask(MediaDescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... arg0) {
        HttpClient client = new DefaultHttpClient();
        HttpPost request = new HttpPost("http://data3.example/madani_khaka/Comments/comments_list");

        JSONArray jsonArray = null;

        try {
            List<NameValuePair> nvp = new ArrayList<NameValuePair>();
            nvp.add(new BasicNameValuePair("media_id", String.valueOf(activity.media.getMediaId())));
            request.setEntity(new UrlEncodedFormEntity(nvp));
            HttpResponse response = client.execute(request);
            String json = EntityUtils.toString(response.getEntity());
            // The reply must be a top-level JSON array; an object or non-JSON text throws
            // JSONException, which leaves jsonArray null and the returned list empty.
            jsonArray = new JSONArray(json);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<String> commentList = new ArrayList<String>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // An element without a usable "comment" key is logged and skipped, so
                    // [{"comment":"a"},{"x":1}] yields just ["a"].
                    commentList.add(jsonArray.getJSONObject(i).getString("comment"));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return commentList;
    }

    @Override
    protected void onPostExecute(ArrayList<String> arrayList) {
        super.onPostExecute(arrayList);
        CommentAdapter adapter = new CommentAdapter(activity.getApplicationContext(), arrayList);
        activity.commentList.setAdapter(adapter);
        activity.commentProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.commentProgress.setVisibility(View.VISIBLE);
    }
}
