/*
 * Binds topics to TopicItemView rows, building new rows with the constructor flag set to true and
 * reusing recycled rows otherwise.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.feed.Topic;
import cn.dorbevik.toshow.view.TopicItemView;

public class TopicAdapter extends BaseModelAdapter<Topic> {

    public TopicAdapter(Context context) {
        super(context);
    }


    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        TopicItemView itemView;
        if (convertView == null) {
            itemView = new TopicItemView(context, true);
        } else {
            itemView = (TopicItemView) convertView;
        }
        // A recycled row keeps the flag it was built with and is only given the new topic.
        itemView.setModel(items.get(position));
        return itemView;
    }
}
