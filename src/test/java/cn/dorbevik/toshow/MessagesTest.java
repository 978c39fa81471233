package cn.dorbevik.toshow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import backend.Store;
import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.listener.InteractionView;
import cn.dorbevik.toshow.listener.LoadingListener;
import cn.dorbevik.toshow.listener.ProfileView;
import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.notify.ChatMessage;
import cn.dorbevik.toshow.notify.EmptyResponse;
import cn.dorbevik.toshow.notify.MessageItemListResponse;
import cn.dorbevik.toshow.notify.MessageListResponse;
import cn.dorbevik.toshow.presenter.InteractionPresenterImpl;
import cn.dorbevik.toshow.presenter.PagedListPresenter;
import cn.dorbevik.toshow.presenter.ProfileListPresenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message presenters against the backend, as MsgDetailActivity, ChatFragment and SendMessageFragment drive them. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public Backend backend = new Backend();

    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};

    /** What another user's app would post, with that user's token. */
    private void post(Store.User as, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.server.port() + "/" + path).openConnection(Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-Token", backend.store.issueToken(as.uid));
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"status\":1"));
    }

    private static class Lists implements LoadingListener {
        MessageItemListResponse loaded;
        public void onShowLoading() { }
        public void onHideLoading() { }
        public void onDataLoaded(MessageItemListResponse response) { loaded = response; }
        public void onError(ApiError apiError) { throw new AssertionError(apiError.getMessage()); }
    }

    private static class Chat implements InteractionView {
        final List<String> shown = new ArrayList<>();
        MessageListResponse history;
        public void showLoading() { }
        public void hideLoading() { }
        public void onMessagesLoaded(MessageListResponse response) { history = response; }
        public void showSentMessage(String comment, int commentType) { shown.add(comment); }
        public void onSendResult(EmptyResponse response, String type, int commentType) { }
        public void onMessageEvent(String model, String flag, int likeOrFollow) { throw new AssertionError(model); }
        public void onError(ApiError apiError) { throw new AssertionError(apiError.getMessage()); }
    }

    @Test
    public void anotherUsersLikeAndCommentAppearInTheirListsAndClearTheUnreadCount() throws Exception {
        Store s = backend.store;
        Store.User me = s.addUser("100", "pw", "Ann"), bob = s.addUser("200", "pw", "Bob");
        Store.Work work = s.addWork(me.uid, "cat", "{}", PNG, 0);
        post(bob, "api/work/onlypraisework", "{\"workid\":" + work.workid + "}");
        post(bob, "api/work/commentwork", "{\"workid\":" + work.workid + ",\"commentstr\":\"nice cat\"}");
        backend.signIn(me.uid);
        assertEquals(1, me.unread[2]);

        Lists comments = new Lists();
        new PagedListPresenter(comments, new MessageApi(), 2).refresh();
        backend.settle();
        assertEquals("Bob", comments.loaded.getItems().get(0).getUser().getNickname());
        assertEquals("nice cat", comments.loaded.getItems().get(0).getGeneralText());
        assertEquals(work.workid, comments.loaded.getItems().get(0).getWorkInfo().getWorkId());
        assertEquals(0, me.unread[2]);
        assertEquals(1, me.unread[1]);
    }

    @Test
    public void twoUsersChatTextEmojiWorkAndPictureArriveInOrder() {
        Store s = backend.store;
        Store.User me = s.addUser("100", "pw", "Ann"), bob = s.addUser("200", "pw", "Bob");
        Store.Work work = s.addWork(me.uid, "sunset", "{}", PNG, 0);
        backend.signIn(me.uid);
        Chat chat = new Chat();
        InteractionPresenterImpl presenter = new InteractionPresenterImpl(chat, new MessageApi());
        presenter.sendComment(bob.uid, "hello", "RC:TxtMsg", 0);
        backend.settle();
        presenter.sendComment(bob.uid, "toshow_emoji_03", "RC:TSEmojiMsg", 1);
        backend.settle();
        presenter.sendComment(bob.uid, work.workid + "", "RC:TSWork", 2);
        backend.settle();
        presenter.sendComment(bob.uid, Base64.getEncoder().encodeToString(PNG), "RC:TSImgMsg", 5);
        backend.settle();
        assertEquals(Arrays.asList("hello", "toshow_emoji_03"), chat.shown);
        assertArrayEquals(PNG, s.files.get("/chat/1.png").bytes);

        backend.signIn(bob.uid);
        Chat bobs = new Chat();
        new InteractionPresenterImpl(bobs, new MessageApi()).like(me.uid, 0);
        backend.settle();
        List<ChatMessage> got = bobs.history.getMessages();
        assertEquals(Arrays.asList(5, 2, 1, 0), Arrays.asList(got.get(0).getType(), got.get(1).getType(), got.get(2).getType(), got.get(3).getType()));
        assertEquals("http://img.app.example/chat/1.png", got.get(0).getContent());
        assertTrue(got.get(1).getContent().contains("\"workdescription\":\"sunset\""));
        assertEquals("hello", got.get(3).getContent());
    }

    @Test
    public void aWorkIsSentToAFriendFromTheRecentSessions() {
        Store s = backend.store;
        Store.User me = s.addUser("100", "pw", "Ann"), bob = s.addUser("200", "pw", "Bob");
        Store.Work work = s.addWork(me.uid, "sunset", "{}", PNG, 0);
        s.addMessage(bob.uid, me.uid, "RC:TxtMsg", "hi");
        backend.signIn(me.uid);
        final List<UserModel> friends = new ArrayList<>();
        ProfileListPresenter presenter = new ProfileListPresenter(new ProfileView() {
            public void onDataLoaded(List<UserModel> items) { friends.addAll(items); }
            public void onError(ApiError apiError) { throw new AssertionError(apiError.getMessage()); }
        });
        presenter.refresh();
        backend.settle();
        assertEquals(bob.uid, friends.get(0).getUid());
        presenter.submitEntry(friends.get(0).getUid(), work.workid + "", "RC:TSWork");
        backend.settle();
        Store.Message sent = s.messages.get(1);
        assertEquals(me.uid, sent.uid);
        assertEquals("RC:TSWork", sent.objectName);
        assertTrue(sent.content.contains("\"workid\":" + work.workid));
    }
}
