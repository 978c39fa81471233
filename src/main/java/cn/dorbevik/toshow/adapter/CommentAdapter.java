/*
 * Lists CommentItem entries behind a fixed placeholder row at position 0. That row is inflated
 * from its own layout and is never bound to data. Real comments start at position 1, and each gets
 * a CommentItemView that carries its position and the shared action listener.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.comment.CommentItem;
import cn.dorbevik.toshow.view.CommentItemView;

public class CommentAdapter extends BaseModelAdapter<CommentItem> {
    public final static int TYPE_DUMMY = 0;
    public final static int TYPE_ITEM = 1;
    private CommentItemView.CommentActionListener listener;

    public CommentAdapter(Context context) {
        super(context);
        // Inserts an empty placeholder item so that index 0 always maps to the dummy row. clear
        // below adds it back for the same reason.
        items.add(0, new CommentItem());
    }

    @Override
    public void clear() {
        super.clear();
        items.add(0, new CommentItem());
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        CommentItem item = items.get(position);
        View view = convertView;
        if (getItemViewType(position) == TYPE_DUMMY) {
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.item_comment_dummy, parent, false);
            }
        } else {
            // Only reached for positions from 1 on. Their recycled views are always
            // CommentItemViews, because the two view types are recycled separately.
            CommentItemView itemView = (CommentItemView) view;
            if (itemView == null) {
                itemView = new CommentItemView(context, position);
                view = itemView;
            }
            // The position is set again on reuse, because a recycled view was built for a
            // different index.
            itemView.setPosition(position);
            itemView.setModel(item);
            // Set on every bind, so a listener given after rows are shown reaches them the next
            // time they are rebound.
            itemView.setListener(listener);
        }
        return view;
    }

    public void setListener(CommentItemView.CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_DUMMY;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
