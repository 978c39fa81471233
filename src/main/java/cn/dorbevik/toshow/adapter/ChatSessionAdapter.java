/*
 * Binds each ChatSession to a row inflated from item_chat_session, reusing the recycled view when
 * the list offers one.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.notify.ChatSession;
import cn.dorbevik.toshow.view.AvatarView;

/**
 * Chat-session rows: the other user's avatar and name, the last message and the unread count.
 */
public class ChatSessionAdapter extends BaseModelAdapter<ChatSession> {

    public ChatSessionAdapter(Context context) {
        super(context);
    }

    @Override
    View createItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full below, so every field must be set each time or it
        // keeps the previous session's values.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_chat_session, parent, false);
        ChatSession session = getItem(position);
        // A new ImageLoader is made for each row; it loads the chat partner's avatar URL into the
        // inner image of the AvatarView.
        new ImageLoader(context).loadImage(session.getChatUser().getAvatarUrl(),
                ((AvatarView) view.findViewById(R.id.avatar)).getAvatarView());
        ((TextView) view.findViewById(R.id.nickname)).setText(session.getChatUser().getNickname());
        ((TextView) view.findViewById(R.id.msg_content)).setText(session.getLastMessage());
        TextView unread = (TextView) view.findViewById(R.id.unread);
        unread.setText(String.valueOf(session.getUnreadCount()));
        // The count text is always set, but the badge only shows for counts above zero; a count of
        // 0 hides it with GONE, so it takes no space.
        unread.setVisibility(session.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
