/*
 * Shows topics in one of two ways. They can be grouped, with each group under a header row and
 * followed by a more row, or added as a plain list through addItems. Each Topic's sortOrder
 * decides its row type: one of the two negative header markers, or any positive value for a topic.
 * Header rows hold no data of their own and read the group id and name from the topic next to
 * them.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.feed.Topic;
import cn.dorbevik.toshow.banner.TopicGroup;
import cn.dorbevik.toshow.view.TopicListItemView;
import cn.dorbevik.toshow.view.TopicMoreView;
import cn.dorbevik.toshow.view.TopicSortHeaderView;

import java.util.List;

public class TopicListAdapter2 extends BaseModelAdapter<Topic> {
    public TopicListAdapter2(Context context) {
        super(context);
    }

    public void addTopicGroups(List<TopicGroup> topicGroups) {
        // Example: group A with topics a1 and a2, then group B with b1, gives H, a1, a2, N, H, b1,
        // N. The final remove drops the last N, so the last group ends without a more row.
        for (int g = 0, gc = topicGroups.size(); g < gc; g++) {
            List<Topic> topics = topicGroups.get(g).getTopicList();
            for (int t = 0, tc = topics.size(); t < tc; t++) {
                if (t == 0) {
                    items.add(new Topic(TYPE_HOT_HEADER));
                }

                // The group id goes into sortOrder and the group name into summary, and the header
                // rows read both back. Only a positive group id makes the topic render as a topic
                // row.
                topics.get(t).setSortOrder(topicGroups.get(g).getGroupId());
                topics.get(t).setSummary(topicGroups.get(g).getGroupName());
                items.add(topics.get(t));
            }
            if (!topics.isEmpty()) {
                items.add(new Topic(TYPE_NEW_HEADER));
            }
        }
        if (!items.isEmpty()) {
            items.remove(items.size() - 1);
        }
        notifyDataSetChanged();
    }

    private final static int TYPE_HOT_HEADER = -1;
    private final static int TYPE_NEW_HEADER = -2;
    private final static int TYPE_TOPIC = 1;

    @Override
    public int getItemViewType(int position) {
        // Any positive sortOrder collapses to TYPE_TOPIC, so topics of every group share one view
        // type while headers keep -1 and -2.
        int type = getItem(position).getSortOrder();
        if (type > 0) {
            type = TYPE_TOPIC;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        switch (type) {
            case TYPE_HOT_HEADER:
                if (view == null) {
                    view = new TopicSortHeaderView(context);
                }
                ((TopicSortHeaderView) view).setHeader(getItem(position + 1).getSortOrder(), getItem(position + 1).getSummary());
                break;
            case TYPE_NEW_HEADER:
                if (view == null) {
                    view = new TopicMoreView(context);
                }
                ((TopicMoreView) view).setTopic(getItem(position - 1).getSortOrder(), getItem(position - 1).getSummary());
                break;
            case TYPE_TOPIC:
                if (view == null) {
                    view = new TopicListItemView(context);
                }
                ((TopicListItemView) view).setModel(getItem(position));
                break;
        }
        return view;
    }

    @Override
    public void addItems(List<Topic> items) {
        for (int i = 0; i < items.size(); i++) {
            // Marks each plain topic with TYPE_TOPIC so it renders as a topic row. These topics
            // carry no group id, so no header is built around them. The caller's Topic objects are
            // changed in place.
            items.get(i).setSortOrder(TYPE_TOPIC);
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void addItem(Topic item) {
    }
}
