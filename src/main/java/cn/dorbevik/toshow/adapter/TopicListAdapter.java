/*
 * Lists topics as TopicItemView rows and routes taps to a single TopicClickListener, which
 * receives a topic id. The listener is set only in the constructor, so it is attached once when a
 * row is created, and recycled rows keep it.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.feed.Topic;
import cn.dorbevik.toshow.view.TopicItemView;

import java.util.ArrayList;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {

    private List<Topic> items;
    private TopicClickListener listener;
    private Context context;

    public TopicListAdapter(Context context, TopicClickListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
    }

    /**
     * Appends the topics and refreshes; users must not be null.
     */
    public void addItems(List<Topic> users) {
        items.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Topic topic = items.get(position);
        TopicItemView topicView;
        if (convertView == null) {
            topicView = new TopicItemView(context);
            topicView.setListener(listener);
        } else {
            topicView = (TopicItemView) convertView;
        }
        topicView.setModel(topic);
        return topicView;
    }

    @Override
    public Topic getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions.
        return position;
    }

    /**
     * Sends no notification, so the rows on screen stay until the list next refreshes.
     */
    public void clear() {
        items.clear();
    }

    public interface TopicClickListener {
        /**
         * Receives the topic id, not the Topic object.
         */
        public void onItemClick(int topicId);
    }
}
