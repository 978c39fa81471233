/*
 * Shows AreaNode rows as AreaItemView widgets and hands each one the listener from the
 * constructor, so the row itself reports taps along with its node.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.api.area.AreaNode;
import cn.dorbevik.toshow.view.AreaItemView;

/**
 * Area rows; a tap on a row goes to the listener.
 */
public class ClickableListAdapter extends BaseModelAdapter<AreaNode> {

    public interface OnItemClickListener {
        void onItemClick(AreaNode node);
    }

    private OnItemClickListener listener;

    public ClickableListAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back to AreaItemView because this adapter only ever creates that
        // type; each view is then rebound to the listener and to the node at this position.
        AreaItemView view = convertView == null ? new AreaItemView(context) : (AreaItemView) convertView;
        view.setListener(listener);
        view.setModel(getItem(position));
        return view;
    }
}
