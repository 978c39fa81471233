/*
 * Displays MessageItem entries as MessageDetailView rows; recycled views are cast back and rebound
 * to the item at the position, so all row state comes from setModel.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.notify.MessageItem;
import cn.dorbevik.toshow.view.MessageDetailView;

public class MessageAdapter extends BaseModelAdapter<MessageItem> {
    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        MessageDetailView view = convertView == null ? new MessageDetailView(context) : (MessageDetailView) convertView;
        view.setModel(items.get(position));
        return view;
    }
}
