/*
 * Lists collection names as plain text rows inflated from item_collection_name; setCollectionNames
 * swaps in a new list and refreshes the view.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

import java.util.List;

/**
 * Suggested collection names, one text row each.
 */
public class CollectionAdapter extends BaseModelAdapter<String> {

    public CollectionAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the whole list rather than appending to it, then notifies the list view so it
     * redraws; an empty list clears every row.
     */
    public void setCollectionNames(List<String> names) {
        items.clear();
        items.addAll(names);
        notifyDataSetChanged();
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the inflated layout's root being a TextView, which is the only kind
        // of row this adapter inflates.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_collection_name, parent, false);
        }
        view.setText(items.get(position));
        return view;
    }
}
