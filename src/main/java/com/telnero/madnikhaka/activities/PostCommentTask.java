package com.telnero.madnikhaka.activities;

import a.a.a.b.d_2;

import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
        a.a.a.b.g client = new a.a.a.f.b.h();

        // init post data
        a.a.a.b.b.g post = new a.a.a.b.b.g("http://data3.mediaportal.example/madani_khaka/comments/add_comments");
        post.b("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        try {

            List<a.a.a.h.l> postParams = new ArrayList<>();
            postParams.add(new a.a.a.h.l("name", params[0]));
            postParams.add(new a.a.a.h.l("media_id", String.valueOf(activity.media.getMediaId())));
            postParams.add(new a.a.a.h.l("email", params[1]));
            postParams.add(new a.a.a.h.l("comment", params[2]));

            Date currentDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            String postDate = dateFormat.format(currentDate);
            // add date
            postParams.add(new a.a.a.h.l("date", postDate));

            // apply params
            post.a(new a.a.a.b.a.a_2(postParams, "UTF-8"));

            // execute post
            client.execute(post);

            return true;
        } catch (d_2 e) {
            return false;
        } catch (IOException e) {
            return false;
        }

    }

    @Override
    protected void onPostExecute(final Boolean result) {

        showCommentResult(result);
    }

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
