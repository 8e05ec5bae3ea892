/*
 * Validates the three comment form fields on the description screen. Only when all of them pass
 * does it start a PostCommentTask with their values and close the dialog.
 */
package com.telnero.madnikhaka.activities;

import android.app.Dialog;
import android.view.View;

class CommentSubmitListener implements View.OnClickListener {

    final MediaDescriptionActivity activity;
    final Dialog dialog;

    CommentSubmitListener(MediaDescriptionActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // get values
        String name = String.valueOf(activity.commentNameField.getText());
        String email = String.valueOf(activity.commentEmailField.getText());
        String comment = String.valueOf(activity.commentMessageField.getText());

        // All three checks run even after one fails, so every invalid field gets its own error
        // marker from a single click.
        boolean valid = true;

        // validate email
        if (!activity.isValidEmail(email)) {
            activity.commentEmailField.setError("Invalid Email");
            valid = false;
        }

        // validate name
        if (name.equals("")) {
            // Only an exactly empty name fails, so a name made only of spaces passes.
            activity.commentNameField.setError("Invalid Name");
            valid = false;
        }

        // validate message
        if (comment.equals("")) {
            activity.commentMessageField.setError("Invalid Message");
            valid = false;
        }

        // The params array must hold name, email and comment in that order, because
        // PostCommentTask reads them by index 0, 1 and 2.
        if (valid) {

            // post comment
            String[] params = new String[]{name, email, comment};

            // run a background job and get the result
            new PostCommentTask(activity).execute(params);

            // hide dialog
            dialog.dismiss();

            // hide progress
            activity.commentProgress.setVisibility(View.GONE);
        }

    }

}
