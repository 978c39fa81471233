/*
 * Shows a chat conversation as list rows, choosing a row layout from each message's sender and
 * content type. getItemViewType maps a message to one of twelve view types, and getView builds or
 * reuses a row of the matching class, then binds the head icon, the message and timestamps. Older
 * history goes in front of the list and new messages go at the end, so messages stays oldest
 * first. Self versus peer is read from the shared SessionState.userId each time a row is typed.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.notify.ChatMessage;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.view.BaseProfileItemView;
import cn.dorbevik.toshow.view.ChatEmjoyItemView;
import cn.dorbevik.toshow.view.ChatOtherItemView;
import cn.dorbevik.toshow.view.ChatPicItemView;
import cn.dorbevik.toshow.view.ChatTextItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

    /**
     * Types come in pairs, peer first and then self, so each value equals the content type times
     * two, plus one for self.
     */
    public static final int TYPE_TEXT_OTHER = 0;
    public static final int TYPE_TEXT_SELF = 1;
    public static final int TYPE_EMOJI_OTHER = 2;
    public static final int TYPE_EMOJI_SELF = 3;
    public static final int TYPE_WORK_OTHER = 4;
    public static final int TYPE_WORK_SELF = 5;
    public static final int TYPE_TOPIC_OTHER = 6;
    public static final int TYPE_TOPIC_SELF = 7;
    public static final int TYPE_USER_OTHER = 8;
    public static final int TYPE_USER_SELF = 9;
    public static final int TYPE_PIC_OTHER = 10;
    public static final int TYPE_PIC_SELF = 11;

    /**
     * Must match the twelve constants above, because the list recycles convert views per type and
     * expects types from 0 to this count minus one.
     */
    private static final int VIEW_TYPE_COUNT = 12;

    /**
     * Kept oldest first, because getView compares each message's timestamp with the one at the
     * previous index.
     */
    private List<ChatMessage> messages;

    private Context context;

    private String selfHeadIcon;
    private String peerHeadIcon;

    public ChatAdapter(Context context, String selfHeadIcon, String peerHeadIcon) {
        this.context = context;
        this.selfHeadIcon = selfHeadIcon;
        this.peerHeadIcon = peerHeadIcon;
        messages = new ArrayList<>();
    }

    /**
     * Reverses the caller's list in place, then inserts it before all current messages. For
     * example, current [m5, m6] plus page [m4, m3] gives [m3, m4, m5, m6]. Unlike add, this sends
     * no change notification.
     */
    public void addHistory(List<ChatMessage> newItems) {
        Collections.reverse(newItems);
        messages.addAll(0, newItems);
    }

    @Override
    public int getCount() {
        return messages.size();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // A message counts as sent by this user only when its sender id equals the logged-in id.
        int sender = getItem(position).getSenderId();
        int localSender = SessionState.userId;
        // Example: content type 2 sent by the local user returns TYPE_WORK_SELF, which is 2 times
        // 2 plus 1, or 5.
        int itemType = getItem(position).getType();

        if (localSender != sender && itemType == 0) {
            return TYPE_TEXT_OTHER;
        }
        if (localSender == sender && itemType == 0) {
            return TYPE_TEXT_SELF;
        }
        if (localSender != sender && itemType == 1) {
            return TYPE_EMOJI_OTHER;
        }
        if (localSender == sender && itemType == 1) {
            return TYPE_EMOJI_SELF;
        }
        if (localSender != sender && itemType == 2) {
            return TYPE_WORK_OTHER;
        }
        if (localSender == sender && itemType == 2) {
            return TYPE_WORK_SELF;
        }
        if (localSender != sender && itemType == 3) {
            return TYPE_TOPIC_OTHER;
        }
        if (localSender == sender && itemType == 3) {
            return TYPE_TOPIC_SELF;
        }
        if (localSender != sender && itemType == 4) {
            return TYPE_USER_OTHER;
        }
        if (localSender == sender && itemType == 4) {
            return TYPE_USER_SELF;
        }
        if (localSender != sender && itemType == 5) {
            return TYPE_PIC_OTHER;
        }
        if (localSender == sender && itemType == 5) {
            return TYPE_PIC_SELF;
        }

        // Message types outside 0 to 5 show their content as a text row.
        return localSender == sender ? TYPE_TEXT_SELF : TYPE_TEXT_OTHER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because rows are recycled per view type, a non-null convertView was built for this same
        // type and can be reused without a class check.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_TEXT_OTHER:
                if (convertView == null) {
                    convertView = new ChatTextItemView(context, viewType);
                }
                break;
            case TYPE_TEXT_SELF:
                if (convertView == null) {
                    convertView = new ChatTextItemView(context, viewType);
                }
                break;
            case TYPE_EMOJI_OTHER:
                if (convertView == null) {
                    convertView = new ChatEmjoyItemView(context, viewType);
                }
                break;
            case TYPE_EMOJI_SELF:
                if (convertView == null) {
                    convertView = new ChatEmjoyItemView(context, viewType);
                }
                break;
            case TYPE_WORK_OTHER:
                if (convertView == null) {
                    convertView = new ChatOtherItemView(context, viewType);
                }
                break;
            case TYPE_WORK_SELF:
                if (convertView == null) {
                    convertView = new ChatOtherItemView(context, viewType);
                }
                break;
            case TYPE_TOPIC_OTHER:
                if (convertView == null) {
                    convertView = new ChatOtherItemView(context, viewType);
                }
                break;
            case TYPE_TOPIC_SELF:
                if (convertView == null) {
                    convertView = new ChatOtherItemView(context, viewType);
                }
                break;
            case TYPE_USER_OTHER:
                if (convertView == null) {
                    convertView = new ChatOtherItemView(context, viewType);
                }
                break;
            case TYPE_USER_SELF:
                if (convertView == null) {
                    convertView = new ChatOtherItemView(context, viewType);
                }
                break;
            case TYPE_PIC_OTHER:
                if (convertView == null) {
                    convertView = new ChatPicItemView(context, viewType);
                }
                break;
            case TYPE_PIC_SELF:
                if (convertView == null) {
                    convertView = new ChatPicItemView(context, viewType);
                }
                break;
        }

        // even view types are messages from the peer
        String icon = viewType % 2 == 0 ? peerHeadIcon : selfHeadIcon;
        // The first row has no earlier message to compare with, so it gets setupViews instead of a
        // timestamp pair.
        if (convertView instanceof BaseProfileItemView) {
            BaseProfileItemView itemView = (BaseProfileItemView) convertView;
            itemView.setHeadIcon(icon);
            itemView.setModel(messages.get(position));
            if (position == 0) {
                itemView.setupViews();
            } else {
                // Passes this message's timestamp together with the previous message's timestamp,
                // which is why the list has to stay in chronological order.
                itemView.setCounts(getItem(position).getTimestamp(), getItem(position - 1).getTimestamp());
            }
        }
        return convertView;
    }

    @Override
    public ChatMessage getItem(int position) {
        return messages.get(position);
    }

    /**
     * Appends at the newest end and refreshes at once.
     */
    public void add(ChatMessage lastMessage) {
        messages.add(lastMessage);
        notifyDataSetChanged();
    }

    /**
     * Sends no notification, so the rows on screen stay until the list next refreshes.
     */
    public void clear() {
        messages.clear();
    }
}
