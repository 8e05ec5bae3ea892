/*
 * Backs the library list, binding each record's title, duration and thumbnail into
 * list_item_media_library rows. Every bind attaches a new PlayClickListener and
 * DeleteClickListener carrying that row's record. These read the package-private context to call
 * back into LibraryActivity. Title and duration views are cached in a MediaLibraryViewHolder in
 * the view tag; the thumbnail and the two control layouts are looked up each time.
 */
package com.telnero.madnikhaka.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnero.madanikhaka.R;
import com.telnero.madnikhaka.image.MediaFiles;
import com.telnero.madnikhaka.model.MediaRecord;

import java.util.ArrayList;

/**
 * Backs the library list. getItemId returns the record's getId(), not the position.
 */
public class MediaLibraryAdapter extends BaseAdapter {

    private final ArrayList<MediaRecord> items;

    /**
     * Package-private so PlayClickListener and DeleteClickListener can check whether it is a
     * LibraryActivity and call it.
     */
    final Context context;

    public MediaLibraryAdapter(final Context context, final ArrayList<MediaRecord> items) {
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
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        MediaLibraryViewHolder viewHolder;

        // A new row is inflated only when no recycled view is offered. The holder then lives in
        // the tag for later reuse.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_media_library, null);

            viewHolder = new MediaLibraryViewHolder(this);
            viewHolder.title = (TextView) view.findViewById(R.id.textViewListMediaTitle);
            viewHolder.duration = (TextView) view.findViewById(R.id.textViewListMediaDuration);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MediaLibraryViewHolder) view.getTag();
        }

        final MediaRecord media = items.get(position);
        String title = media.getTitle();
        String duration = media.getDuration();
        viewHolder.title.setText(title);
        viewHolder.duration.setText(duration);

        ImageView thumbnail = (ImageView) view.findViewById(R.id.imageViewList);
        LinearLayout playLayout = (LinearLayout) view.findViewById(R.id.linearLayoutPlay);
        LinearLayout deleteLayout = (LinearLayout) view.findViewById(R.id.linearLayoutDelete);

        // Listeners are replaced on every bind, so a recycled row acts on the record now shown in
        // it, not the one it was created for.
        playLayout.setOnClickListener(new PlayClickListener(this, media));
        deleteLayout.setOnClickListener(new DeleteClickListener(this, media));

        // Thumbnail loading is handed to MediaFiles with the adapter's context and the current
        // record.
        MediaFiles.loadThumbnail(context, media, thumbnail);
        return view;
    }
}
