/*
 * Binds media records to list_item_media rows showing a title, a duration and a thumbnail. Row
 * views are recycled through a MediaViewHolder kept in the view tag, which caches the two text
 * views. The thumbnail view is looked up again on each call and filled by MediaFiles.loadThumbnail
 * with the adapter's context and the record.
 */
package com.telnero.madnikhaka.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.image.MediaFiles;
import com.telnero.madnikhaka.model.MediaRecord;

import java.util.ArrayList;

/**
 * Binds rows like MediaLibraryAdapter but without play or delete controls. Ids come from
 * getId().
 */
public class MediaAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference. Positions index this list directly, so getCount and getView must see the
     * same contents.
     */
    private final ArrayList<MediaRecord> items;

    public MediaAdapter(final Context context, final ArrayList<MediaRecord> items) {
        this.context = context;
        this.items = items;
    }

    public MediaRecord getMedia(final int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return getMedia(position);
    }

    @Override
    public long getItemId(final int position) {
        // Returns the record's own id, so a click listener's id argument identifies the record
        // rather than its position.
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        MediaViewHolder viewHolder;

        // Inflates only when no recycled view is offered; otherwise the cached holder is reused.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_media, null);

            viewHolder = new MediaViewHolder(this);
            viewHolder.title = (TextView) view.findViewById(R.id.textViewListMediaTitle);
            viewHolder.duration = (TextView) view.findViewById(R.id.textViewListMediaDuration);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MediaViewHolder) view.getTag();
        }

        MediaRecord media = items.get(position);
        String title = media.getTitle();
        String duration = media.getDuration();
        viewHolder.title.setText(title);
        viewHolder.duration.setText(duration);

        // The thumbnail view is not cached in the holder, so it is found again on every bind.
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnailImage);
        MediaFiles.loadThumbnail(context, media, thumbnail);
        return view;
    }
}
