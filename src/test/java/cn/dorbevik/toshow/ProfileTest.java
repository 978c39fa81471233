package cn.dorbevik.toshow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api.user.UserListResponse;
import cn.dorbevik.toshow.api.user.UserProfile;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.feed.TopicListResponse;
import cn.dorbevik.toshow.listener.ArticleCommentView;
import cn.dorbevik.toshow.listener.GridListener;
import cn.dorbevik.toshow.listener.ListListener;
import cn.dorbevik.toshow.listener.MomentsView;
import cn.dorbevik.toshow.listener.TopicView;
import cn.dorbevik.toshow.model.follow.feed.FeedCommentResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.model.profile.UserResponse;
import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.model.profile.UserSummaryListResponse;
import cn.dorbevik.toshow.model.profile.WorkDetailListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.presenter.ArticleCommentPresenterImpl;
import cn.dorbevik.toshow.presenter.FansListPresenter;
import cn.dorbevik.toshow.presenter.FollowerPresenter;
import cn.dorbevik.toshow.presenter.ProfileDetailPresenter;
import cn.dorbevik.toshow.presenter.ProfileListPresenter2;
import cn.dorbevik.toshow.presenter.ProfilePresenter2;
import cn.dorbevik.toshow.presenter.ProfileRequestListener;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Profiles through their presenters: ProfileActivity and its tabs wait for other areas' classes. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule public Backend backend = new Backend();
    private final List<Object> got = new ArrayList<>();

    private Store.User user(String name) {
        return backend.store.addUser(null, null, name);
    }

    private UserResponse profileOf(int uid) {
        got.clear();
        new ProfilePresenter2(new ProfileRequestListener() {
            public void onProfileLoaded(UserResponse r) { got.add(r); }
            public void onStart2() { }
            public void onFinish() { }
            public void onRequestError(ApiError e) { got.add(e); }
        }, new UserApi()).loadPage(uid);
        backend.settle();
        return (UserResponse) got.get(0);
    }

    private List<String> names(int uid, int mode) {
        List<String> names = new ArrayList<>();
        new ProfileListPresenter2(new ListListener() {
            public void onListLoaded(UserSummaryListResponse r) { for (UserSummary u : r.getUsers()) names.add(u.getNickname()); }
            public void onError(ApiError e) { }
        }, uid, mode).refresh();
        backend.settle();
        return names;
    }

    @Test
    public void followingAnotherUserRaisesTheirFansCount() {
        Store.User me = user("me"), other = user("ann");
        backend.signIn(me.uid);
        assertEquals("ann", profileOf(other.uid).getUser().getNickname());
        assertEquals(0, profileOf(other.uid).getUser().getFansNum());

        new ShareApi().followUser(other.uid, new ResponseHandler<BaseResponse2>() {
            protected void deliverResult(BaseResponse2 r) { }
            protected void deliverError(ApiError e) { }
        });
        backend.settle();
        assertEquals(1, profileOf(other.uid).getUser().getFansNum());
        assertTrue(profileOf(other.uid).getUser().isFollow());
    }

    @Test
    public void followsAndFansListsShowTheirOwnUsers() {
        Store.User ann = user("ann"), bob = user("bob"), cat = user("cat");
        backend.store.follow(ann.uid, bob.uid, true);
        backend.store.follow(cat.uid, ann.uid, true);
        assertEquals(asList("bob"), names(ann.uid, 0));
        assertEquals(asList("cat"), names(ann.uid, 1));
    }

    @Test
    public void tabsListWhatTheServerHoldsForTheUser() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work work = backend.store.addWork(ann.uid, "sea", null, null, 0);
        backend.store.addWork(bob.uid, "hill", null, null, 0);
        backend.store.addTopic(ann.uid, 1, "boats", "", work.workid);
        new FollowerPresenter(new MomentsView() {
            public void onFollowListLoaded(FeedListResponse r) { got.add(r.getFeeds().size()); }
            public void onFollowUpdated(FeedCommentResponse r) { }
            public void resetCommentState() { }
            public void showError(BaseResponse2 r) { }
            public void onPullRefresh() { }
            public void onError(ApiError e) { }
        }, new UserApi(), ann.uid).refresh();
        new ProfileDetailPresenter(grid(), new UserApi(), ann.uid, 0).refresh();
        new FansListPresenter(ann.uid, new TopicView() {
            public void onTopicsLoaded(TopicListResponse r) { got.add(r.getResult().get(0).getTopicTitle()); }
            public void onTopicDeleted(BaseResponse2 r) { }
            public void onError(ApiError e) { }
        }, new UserApi()).refresh();
        backend.settle();
        assertTrue(got.containsAll(asList(2, "sea", "boats")));
    }

    private GridListener grid() {
        return new GridListener() {
            public void onLoadStart() { }
            public void onFinish() { }
            public void onWorksLoaded(WorkDetailListResponse r) { got.add(r.getWorks().get(0).getDescription()); }
            public void onDeleteSuccess(int position) { got.add("deleted " + position); }
            public void onError(ApiError e) { got.add(e.getErrorMessage()); }
        };
    }

    @Test
    public void deletingAnOwnWorkRemovesIt() {
        Store.User ann = user("ann"), bob = user("bob");
        Store.Work mine = backend.store.addWork(ann.uid, "sea", null, null, 0);
        Store.Work theirs = backend.store.addWork(bob.uid, "hill", null, null, 0);
        backend.signIn(ann.uid);
        ProfileDetailPresenter presenter = new ProfileDetailPresenter(grid(), new UserApi(), ann.uid, 0);
        presenter.deleteWork(theirs.workid, 1);
        backend.settle();
        presenter.deleteWork(mine.workid, 0);
        backend.settle();
        assertEquals("deleted 0", got.get(1));
        assertFalse(backend.store.works.containsKey(mine.workid));
        assertTrue(backend.store.works.containsKey(theirs.workid));
    }

    @Test
    public void blockedUsersAreListedUntilUnblocked() {
        Store.User me = user("me"), ann = user("ann");
        backend.signIn(me.uid);
        ResponseHandler<BaseResponse2> ignore = new ResponseHandler<BaseResponse2>() {
            protected void deliverResult(BaseResponse2 r) { }
            protected void deliverError(ApiError e) { }
        };
        new AccountRequest().addToBlacklist(ann.uid, ignore);
        backend.settle();
        ArticleCommentView view = new ArticleCommentView() {
            public void showLoading() { }
            public void hideLoading() { }
            public void onListLoaded(UserListResponse r) { for (UserProfile u : r.getUsers()) got.add(u.getNickname()); }
            public void onError(ApiError e) { }
        };
        new ArticleCommentPresenterImpl(view).refresh();
        backend.settle();
        assertEquals(asList("ann"), got);
        new AccountRequest().removeFromBlacklist(ann.uid, ignore);
        backend.settle();
        got.clear();
        new ArticleCommentPresenterImpl(view).refresh();
        backend.settle();
        assertTrue(got.isEmpty());
    }
}
