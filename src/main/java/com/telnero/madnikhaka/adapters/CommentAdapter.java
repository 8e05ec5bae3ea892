/*
 * Binds a list of plain comment strings to rows of list_item_comment, one TextView per row.
 * getView inflates a row only when no recycled view is offered; it keeps the TextView in a
 * CommentViewHolder stored as the view's tag and rebinds the text on every call.
 */
package com.telnero.madnikhaka.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnero.madanikhaka.R;

import java.util.ArrayList;

/**
 * Adapter for a list of comment strings.
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Stored by reference, not copied, so the adapter reads whatever the caller's list holds at
     * bind time.
     */
    private final ArrayList<String> comments;
    private final Context context;

    public CommentAdapter(final Context context, final ArrayList<String> comments) {
        this.context = context;
        this.comments = comments;
    }

    public String getComment(final int position) {
        return comments.get(position);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(final int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {

        CommentViewHolder viewHolder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_comment, null);

            viewHolder = new CommentViewHolder(this);
            viewHolder.commentText = (TextView) view.findViewById(R.id.commentTextView);
            view.setTag(viewHolder);
        } else {
            // A recycled view already carries the holder set when it was first inflated.
            viewHolder = (CommentViewHolder) view.getTag();
        }

        String comment = comments.get(position);
        viewHolder.commentText.setText(comment);

        return view;
    }
}
