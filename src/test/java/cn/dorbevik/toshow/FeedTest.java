package cn.dorbevik.toshow;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.listener.FollowListView;
import cn.dorbevik.toshow.listener.UserListView;
import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.FollowListPresenter;
import cn.dorbevik.toshow.presenter.UserListPresenter;
import cn.dorbevik.toshow.view.WorkOperateView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The follow feed's presenters against the backend, as FollowFragment and FeedDetailFragment drive them. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest implements UserListView, FollowListView {
    @Rule
    public Backend backend = new Backend();

    private FeedListResponse feeds;
    private FeedCommentResponse comments;
    private FeedResponse detail;
    private ApiError error;
    private int sent, refreshed;

    private Store.User user(String name) {
        return backend.store.addUser("1390000000" + backend.store.users.size(), "pw", name);
    }

    private UserListPresenter feedAs(Store.User me) {
        backend.signIn(me.uid);
        UserListPresenter presenter = new UserListPresenter(this, new ExploreApi());
        presenter.refresh();
        backend.settle();
        return presenter;
    }

    private void comment(Store.User who, int feedId, String text) {
        backend.signIn(who.uid);
        new UserListPresenter(this, new ExploreApi()).searchUsers(feedId, text);
        backend.settle();
    }

    @Test
    public void followedUsersNewWorkIsACardOfTypeOne() {
        Store.User ann = user("ann"), bob = user("bob"), cat = user("cat");
        backend.store.follow(bob.uid, ann.uid, true);
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        backend.store.addWork(cat.uid, "not followed", "{}", null, 0);

        feedAs(bob);

        assertEquals(1, feeds.getFeeds().size());
        FeedItem card = feeds.getFeeds().get(0);
        assertEquals(1, card.getType());
        assertEquals(work.workid, card.getAction().getWorkId());
        assertEquals("ann", card.getUser().getNickname());
    }

    @Test
    public void repostDetailHasItsOriginalAndComments() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        Store.Feed original = backend.store.feeds.values().iterator().next();
        Store.Feed repost = backend.store.addFeed(bob.uid, 3, work.workid, 0, original.feedid, "look");
        comment(ann, repost.feedid, "thanks");

        new FollowListPresenter(this, new ExploreApi(), repost.feedid).refresh();
        backend.settle();

        assertEquals(3, detail.getFeed().getType());
        assertEquals("ann", detail.getFeed().getSubFeed().getUser().getNickname());
        assertEquals(work.workid, detail.getFeed().getSubFeed().getAction().getWorkId());
        assertEquals("thanks", comments.getComments().get(0).getContent());
    }

    @Test
    public void commentOnACardThenDeleteIt() {
        Store.User ann = user("ann"), bob = user("bob");
        backend.store.follow(bob.uid, ann.uid, true);
        Store.Work work = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        UserListPresenter presenter = feedAs(bob);
        int feedId = feeds.getFeeds().get(0).getFeedId();

        presenter.searchUsers(feedId, "@ann nice");
        backend.settle();
        assertEquals(1, sent);
        presenter.loadByType(feedId);
        backend.settle();
        assertEquals("@ann nice", comments.getComments().get(0).getContent());
        assertEquals("bob", comments.getComments().get(0).getUser().getNickname());

        presenter.loadDetail(comments.getComments().get(0).getCid());
        backend.settle();
        assertEquals(2, sent);
        assertTrue(backend.store.feeds.get(feedId).comments.isEmpty());
    }

    @Test
    public void onlyTheCommentsOrTheFeedsAuthorDeletesAComment() {
        Store.User ann = user("ann"), bob = user("bob"), cat = user("cat");
        backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        Store.Feed feed = backend.store.feeds.values().iterator().next();
        comment(bob, feed.feedid, "hi");
        int cid = feed.comments.get(0).cid;

        feedAs(cat).loadDetail(cid);
        backend.settle();
        assertNotNull(error);
        assertEquals(1, feed.comments.size());

        feedAs(ann).loadDetail(cid);
        backend.settle();
        assertTrue(feed.comments.isEmpty());
    }

    @Test
    public void deleteOwnFeedReloadsTheListWithoutIt() {
        Store.User ann = user("ann");
        backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        UserListPresenter presenter = feedAs(ann);
        int feedId = feeds.getFeeds().get(0).getFeedId();

        presenter.loadTagged(feedId);
        backend.settle();

        assertEquals(1, refreshed);
        assertFalse(backend.store.feeds.containsKey(feedId));
    }

    @Test
    public void likeFromACardThenTakeItBack() {
        Store.User ann = user("ann"), bob = user("bob");
        backend.store.follow(bob.uid, ann.uid, true);
        backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        feedAs(bob);
        FeedItem card = feeds.getFeeds().get(0);
        Activity host = Robolectric.setupActivity(Activity.class);
        WorkOperateView operate = new WorkOperateView(host);
        host.setContentView(operate);
        operate.setModel(card);
        TextView like = (TextView) operate.findViewById(R.id.like);

        like.performClick();
        backend.settle();
        assertEquals("1", like.getText().toString());
        assertTrue(backend.store.feeds.get(card.getFeedId()).praisedBy.contains(bob.uid));

        like.performClick();
        backend.settle();
        assertEquals("0", like.getText().toString());
        assertTrue(backend.store.feeds.get(card.getFeedId()).praisedBy.isEmpty());
    }

    @Override
    public void onListLoaded(FeedListResponse response) {
        feeds = response;
    }

    @Override
    public void onCommentsUpdated(FeedCommentResponse response) {
        comments = response;
    }

    @Override
    public void showError(BaseResponse2 response) {
    }

    @Override
    public void onCommentSent() {
        sent++;
    }

    @Override
    public void onRefresh() {
        refreshed++;
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onError(ApiError apiError) {
        error = apiError;
    }

    @Override
    public void onFeedLoaded(FeedResponse response) {
        detail = response;
    }

    @Override
    public void onCommentsLoaded(FeedCommentResponse response) {
        comments = response;
    }

    @Override
    public void onCommentRemoved(BaseResponse2 response) {
    }
}
