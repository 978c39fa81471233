package cn.dorbevik.toshow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.api.notice.NotificationResponse;
import cn.dorbevik.toshow.api.post.PostListResponse;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.feed.FeedResponse;
import cn.dorbevik.toshow.listener.CommentView;
import cn.dorbevik.toshow.listener.PagedView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.PagedCommentPresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A topic's page as TopicDetailFragment drives its PagedCommentPresenter, against the backend. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTopicsTest implements PagedView, CommentView {
    @Rule
    public Backend backend = new Backend();

    private FeedResponse topic;
    private ApiError error;

    private void open(int topicId) {
        new PagedCommentPresenter(this, this, new ExploreApi(), topicId).refresh();
        backend.settle();
    }

    @Test
    public void topicShowsItsTitleAndWorks() {
        Store.User ann = backend.store.addUser("13900000001", "pw", "ann");
        Store.Work first = backend.store.addWork(ann.uid, "sunset", "{}", null, 0);
        Store.Topic t = backend.store.addTopic(ann.uid, 1, "Seas", "draw the sea", first.workid);
        Store.Work second = backend.store.addWork(ann.uid, "waves", "{}", null, t.topicid);
        backend.signIn(ann.uid);
        open(t.topicid);
        assertEquals("Seas", topic.getResult().getTopicInfo().getTopicTitle());
        assertEquals(2, topic.getResult().getWorkList().size());
        assertEquals(second.workid, topic.getResult().getWorkList().get(0).getWorkId());
        assertNull(error);
    }

    @Test
    public void unknownTopicIsAnError() {
        open(99);
        assertNotNull(error);
        assertNull(topic);
    }

    @Override public void onLoadSuccess(FeedResponse topicResponse) { topic = topicResponse; }
    @Override public void onMessage(NotificationResponse message) { }
    @Override public void onError(ApiError e) { error = e; }
    @Override public void onPostsLoaded(PostListResponse result) { }
    @Override public void onLiked(BaseResponse2 result, int position) { }
    @Override public void onUnliked(BaseResponse2 result, int position) { }
    @Override public void onFinish() { }
    @Override public void onStart2() { }
}
