/*
 * Binds NamedLink entries to list_item_more rows showing an icon, a title and a description. Rows
 * are recycled through a MoreOptionsViewHolder in the view tag, which caches all three views.
 * getView fills them from the link's getTitle, getDescription and getIcon. The icon is resolved as
 * a drawable resource through the adapter's context.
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
import com.telnero.madnikhaka.model.NamedLink;

import java.util.ArrayList;

/**
 * getItemId returns each link's getId().
 */
public class MoreOptionsAdapter extends BaseAdapter {

    /**
     * Held by reference; row positions index it directly.
     */
    private final ArrayList<NamedLink> items;
    private final Context context;

    public MoreOptionsAdapter(final Context context, final ArrayList<NamedLink> items) {
        this.context = context;
        this.items = items;

    }

    public NamedLink getMoreOption(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return getMoreOption(position);
    }

    @Override
    public long getItemId(final int position) {
        // Uses the link's own id instead of its position, so click handlers receive that id.
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        MoreOptionsViewHolder viewHolder;

        // Inflates only when no recycled view is offered; a recycled view already has its holder
        // in the tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_item_more, null);

            viewHolder = new MoreOptionsViewHolder(this);
            viewHolder.icon = (ImageView) view.findViewById(R.id.imageViewMoreOptionsListIcon);
            viewHolder.title = (TextView) view.findViewById(R.id.textViewOptionsListTitle);
            viewHolder.description = (TextView) view.findViewById(R.id.textViewOptionsListDescription);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MoreOptionsViewHolder) view.getTag();
        }

        final NamedLink moreOption = items.get(position);
        String title = moreOption.getTitle();
        String description = moreOption.getDescription();
        // getIcon() is passed to getDrawable as a resource id, so each NamedLink must carry a
        // valid drawable id there, or the lookup throws.
        int icon = moreOption.getIcon();
        viewHolder.title.setText(title);
        viewHolder.description.setText(description);
        // The drawable is resolved from the context's resources on every bind and is not cached.
        viewHolder.icon.setImageDrawable(context.getResources().getDrawable(icon));

        return view;
    }
}
