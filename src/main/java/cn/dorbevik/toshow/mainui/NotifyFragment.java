/*
 * Drives the notifications tab, which has five fixed rows with unread badges and a list of chat
 * sessions. Each part is served by its own presenter, and both report back through the view
 * interfaces this fragment implements. For a signed-in user, both parts reload on every resume.
 * The session list also reloads on an event-bus message named RefreshSessionMsg, and the bus
 * registration spans onCreate to onDestroy. A row click opens the detail screen with a 1-based
 * type, a session click opens the chat and marks it read, and a long press deletes the session.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ChatSessionAdapter;
import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.listener.NotificationView;
import cn.dorbevik.toshow.listener.NotifyView;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.model.tag.TagNearby;
import cn.dorbevik.toshow.notify.ChatSessionResponse;
import cn.dorbevik.toshow.notify.UnreadCount;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.presenter.NotificationPresenterImpl;
import cn.dorbevik.toshow.presenter.TopicPresenterImpl;

/**
 * The Notify tab: the five message types with their unread counts, each opening
 * MsgDetailActivity, and the chat sessions, each opening its chat; a long press deletes one.
 */
public class NotifyFragment extends BaseFragment implements NotifyView, NotificationView,
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * ROWS, BADGES and the value array built in showUnreadCounts are parallel: index i refers to
     * the same message type in all three. That type's number for MsgDetailActivity is i + 1, so
     * reordering one array means reordering all of them.
     */
    private static final int[] ROWS = {R.id.like, R.id.comment, R.id.repost, R.id.topic, R.id.notice};
    private static final int[] BADGES = {R.id.like_count, R.id.comment_count, R.id.repost_count,
            R.id.topic_count, R.id.notice_count};
    private View root;
    private ChatSessionAdapter adapter;
    /**
     * Serves the badge counts and the clearing of the type 1 count; both requests start from this
     * fragment.
     */
    private TopicPresenterImpl countPresenter;
    /**
     * Handles the chat-session list. Its refresh, mark-read and delete requests start here on
     * resume, on the refresh event, on retry, on a tap or on a long press.
     */
    private NotificationPresenterImpl sessionPresenter;

    @Override
    void initPresenter() {
        countPresenter = new TopicPresenterImpl(this, new MessageApi());
        sessionPresenter = new NotificationPresenterImpl(new MessageApi(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events arrive for the fragment's whole
        // lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_notify, container, false);
        for (int id : ROWS) {
            root.findViewById(id).setOnClickListener(this);
        }
        ListView list = (ListView) root.findViewById(R.id.msg_list);
        adapter = new ChatSessionAdapter(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logged-out home keeps this page alive too; no one signed in has anything to load.
        if (SessionState.userId <= 0) {
            return;
        }
        // Both loads run on every resume, so returning from a chat or a detail screen refreshes
        // the badges and the sessions.
        countPresenter.loadUnreadCounts();
        sessionPresenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        countPresenter.onDestroy();
        sessionPresenter.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagNearby tag) {
        // Any TagNearby with another name is ignored here.
        if ("RefreshSessionMsg".equals(tag.name)) {
            sessionPresenter.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The loop maps the clicked view id to its index. For example, a click on R.id.repost
        // matches i = 2 and opens type 3.
        for (int i = 0; i < ROWS.length; i++) {
            if (v.getId() == ROWS[i]) {
                // The server clears the count of type 1 only.
                if (i == 0) {
                    countPresenter.clearLikeUnreadCount();
                }
                MsgDetailActivity.start(getContext(), i + 1);
            }
        }
    }

    @Override
    public void showUnreadCounts(UnreadCount counts) {
        // The order must match BADGES: praise, comment, forward, topic, notify.
        int[] values = {counts.getPraiseCount(), counts.getCommentCount(), counts.getForwardCount(),
                counts.getTopicCount(), counts.getNotifyCount()};
        for (int i = 0; i < BADGES.length; i++) {
            TextView badge = (TextView) root.findViewById(BADGES[i]);
            badge.setText(String.valueOf(values[i]));
            // A zero or negative count hides the badge; the text is set either way.
            badge.setVisibility(values[i] > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void clear() {
        adapter.clear();
    }

    @Override
    public void showSessions(ChatSessionResponse response) {
        // A response without a session list adds nothing and leaves the current rows in place.
        if (response.getSessionList() != null) {
            adapter.addItems(response.getSessionList().getSessions());
        }
    }

    @Override
    public void onRetry() {
        sessionPresenter.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter directly; no header view is added to this list.
        UserModel user = adapter.getItem(position).getChatUser();
        Intent intent = new Intent(getContext(), ChatActivity.class);
        intent.putExtra("touid", user.getUid());
        intent.putExtra("other_Headpic", user.getAvatarUrl());
        intent.putExtra("nickName", user.getNickname());
        // The signed-in user's own avatar is read from local preferences, so it is whatever was
        // last stored there.
        intent.putExtra("me_Headpic", UserPreferences.getAvatar(getContext()));
        startActivity(intent);
        // Runs after the chat is started, so the mark-read request goes out while the chat screen
        // opens.
        sessionPresenter.markReadAndReload(user.getUid());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        sessionPresenter.deleteItem(adapter.getItem(position).getChatUser().getUid());
        // Returning true consumes the long press so it does not also fire onItemClick. Deletion
        // starts at once, with no confirmation.
        return true;
    }
}
