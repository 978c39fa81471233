package cn.dorbevik.toshow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import backend.Store;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.banner.BannerResponse;
import cn.dorbevik.toshow.banner.TopicGroupResponse;
import cn.dorbevik.toshow.listener.BannerLoadListener;
import cn.dorbevik.toshow.listener.HotWorkView;
import cn.dorbevik.toshow.listener.NotificationView;
import cn.dorbevik.toshow.listener.NotifyView;
import cn.dorbevik.toshow.listener.RecommendView;
import cn.dorbevik.toshow.listener.UserListView;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;
import cn.dorbevik.toshow.network.entity.WorkSummaryListResponse;
import cn.dorbevik.toshow.notify.ChatSessionResponse;
import cn.dorbevik.toshow.notify.UnreadCount;
import cn.dorbevik.toshow.presenter.HotWorkPresenter;
import cn.dorbevik.toshow.presenter.NotificationPresenterImpl;
import cn.dorbevik.toshow.presenter.ProfileInfoPresenter;
import cn.dorbevik.toshow.presenter.RecordPresenter;
import cn.dorbevik.toshow.presenter.TopicPresenterImpl;
import cn.dorbevik.toshow.presenter.UserListPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's pages as their presenters load them from the server into the screens' contracts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public Backend backend = new Backend();

    /** The last argument each contract method was called with, by method name. */
    private final Map<String, Object> calls = new HashMap<>();

    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (proxy, method, args) -> calls.put(method.getName(), args == null ? null : args[0]));
    }

    private int user(String name) {
        return backend.store.addUser("138" + name.hashCode(), "pw", name).uid;
    }

    @Test
    public void homeShowsBannersTopicGroupsAndThenTheNextPageOfGroupThree() {
        int me = user("me"), ann = user("ann");
        backend.signIn(me);
        Store s = backend.store;
        s.addBanner(2, "/banners/1.png", null, 0, 0, 1, null);
        s.addTopicGroup(2, "Hot");
        s.addTopicGroup(3, "New");
        s.addTopic(ann, 2, "Cats", "", 0);
        s.addTopic(ann, 3, "Dogs", "", 0);
        RecordPresenter presenter = new RecordPresenter(view(BannerLoadListener.class), new ExploreApi());

        presenter.refresh();
        backend.settle();
        assertTrue(((BannerResponse) calls.get("onBannerLoaded")).getResult().get(0).getBannerUrl().endsWith("/banners/1.png"));
        TopicGroupResponse groups = (TopicGroupResponse) calls.get("onListLoaded");
        assertEquals("Cats", groups.getResult().get(0).getTopicList().get(0).getTopicTitle());
        assertEquals("New", groups.getResult().get(1).getGroupName());

        s.addTopic(ann, 3, "Birds", "", 0);
        presenter.refresh3();
        backend.settle();
        groups = (TopicGroupResponse) calls.get("onListLoaded");
        assertEquals(3, groups.getResult().get(0).getGroupId());
        assertEquals("Dogs", groups.getResult().get(0).getTopicList().get(0).getTopicTitle());
    }

    @Test
    public void squareShowsRecommendedUsersHotWorksAndNewWorks() {
        int me = user("me"), ann = user("ann");
        backend.signIn(me);
        Store s = backend.store;
        int old = s.addWork(ann, "old", null, null, 0).workid;
        s.addWork(ann, "new", null, null, 0);
        s.praiseWork(me, old, true);

        ProfileInfoPresenter presenter = new ProfileInfoPresenter(view(RecommendView.class));
        presenter.refresh();
        backend.settle();
        assertEquals("ann", ((NearbyUserListResponse) calls.get("onHeaderLoaded")).getProfiles().get(0).getUser().getNickname());
        assertEquals("old", ((WorkSummaryListResponse) calls.get("onRecommendMore")).getWorks().get(0).getDescription());
        assertEquals("new", ((WorkSummaryListResponse) calls.get("onRecommendRefreshed")).getWorks().get(0).getDescription());
        presenter.refresh3();   // past the last new work: an empty page
        backend.settle();
        assertTrue(((WorkSummaryListResponse) calls.get("onRecommendRefreshed")).getWorks().isEmpty());
    }

    @Test
    public void hotWorksComeTwelveToAPage() {
        int ann = user("ann");
        for (int i = 0; i < 13; i++) {
            backend.store.addWork(ann, "w" + i, null, null, 0);
        }
        HotWorkPresenter presenter = new HotWorkPresenter(view(HotWorkView.class));
        presenter.refresh();
        backend.settle();
        assertEquals(12, ((WorkSummaryListResponse) calls.get("onWorksLoaded")).getWorks().size());
        presenter.loadNextPage();
        backend.settle();
        assertEquals("w0", ((WorkSummaryListResponse) calls.get("onWorksLoaded")).getWorks().get(0).getDescription());
    }

    @Test
    public void discoverListsTheFeedOfFollowedUsers() {
        int me = user("me"), ann = user("ann"), bob = user("bob");
        backend.signIn(me);
        backend.store.follow(me, ann, true);
        backend.store.addWork(ann, "by ann", null, null, 0);
        backend.store.addWork(bob, "by bob", null, null, 0);

        new UserListPresenter(view(UserListView.class), new ExploreApi()).refresh();
        backend.settle();
        FeedListResponse feed = (FeedListResponse) calls.get("onListLoaded");
        assertEquals(1, feed.getFeeds().size());
        assertEquals("by ann", feed.getFeeds().get(0).getText());
    }

    @Test
    public void notifyShowsUnreadCountsAndChatSessionsAndDeletesOne() {
        int me = user("me"), ann = user("ann");
        backend.signIn(me);
        backend.store.users.get(me).unread[2] = 4;
        backend.store.addMessage(ann, me, "RC:TxtMsg", "hi");

        new TopicPresenterImpl(view(NotifyView.class), new MessageApi()).loadDetail();
        NotificationPresenterImpl sessions = new NotificationPresenterImpl(new MessageApi(), view(NotificationView.class));
        sessions.refresh();
        backend.settle();
        assertEquals(4, ((UnreadCount) calls.get("showUnreadCounts")).getCommentCount());
        assertEquals(1, ((UnreadCount) calls.get("showUnreadCounts")).getChatCount());
        ChatSessionResponse list = (ChatSessionResponse) calls.get("showSessions");
        assertEquals("hi", list.getSessionList().getSessions().get(0).getLastMessage());

        sessions.markReadAndReload(ann);
        backend.settle();
        assertEquals(0, backend.store.users.get(me).chats.get(ann).unread);
        sessions.deleteItem(ann);
        backend.settle();
        assertTrue(calls.containsKey("onRetry"));
        assertTrue(backend.store.users.get(me).chats.isEmpty());
    }
}
