/*
 * Loads one user's topics a page at a time through UserApi and passes each page or error to a
 * TopicView. It can also delete a topic. Paging uses lastId as a cursor: refresh always asks from
 * 0, and loadMore asks from the id of the last topic received. Both load callbacks update that
 * cursor before handing the page to the view. onDestroy cancels pending requests and drops the
 * view, so any late callback does nothing.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.feed.Topic;
import cn.dorbevik.toshow.feed.TopicListResponse;
import cn.dorbevik.toshow.listener.TopicView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import java.util.List;

public class FansListPresenter implements ListView3 {

    public static final int PAGE_SIZE = 15;

    private TopicView view;

    private UserApi repository;

    private int userId;

    /**
     * Cursor for loadMore: the topic id of the last item in the most recently delivered non-empty
     * page; it starts at 0.
     */
    private int lastId = 0;

    public FansListPresenter(int userId, TopicView view, UserApi repository) {
        this.userId = userId;
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void refresh() {
        // Always asks from 0. A non-empty page moves lastId to its last topic's id, so a page
        // ending in topic 42 makes the next loadMore pass 42. An empty page leaves lastId at its
        // previous value.
        repository.getUserTopics(userId, 0, PAGE_SIZE, new ResponseHandler<TopicListResponse>() {
            @Override
            protected void deliverResult(TopicListResponse result) {
                if (view != null && result != null) {
                    List<Topic> topics = result.getResult();
                    if (topics.size() > 0) {
                        lastId = topics.get(topics.size() - 1).getTopicId();
                    }

                    view.onTopicsLoaded(result);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Continues from lastId. An empty page leaves lastId unchanged, so a repeated loadMore
        // asks for the same position again.
        repository.getUserTopics(userId, lastId, PAGE_SIZE, new ResponseHandler<TopicListResponse>() {
            @Override
            protected void deliverResult(TopicListResponse result) {
                if (view != null && result != null) {
                    List<Topic> topics = result.getResult();
                    if (topics.size() > 0) {
                        lastId = topics.get(topics.size() - 1).getTopicId();
                    }

                    view.onTopicsLoaded(result);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels first, then clears the view, so any callback that still arrives fails its null
        // check and returns.
        cancelRequests();
        view = null;
    }

    public void deleteTopic(int topicId) {
        repository.deleteTopic(topicId, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 result) {
                if (view != null) {
                    view.onTopicDeleted(result);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    @Override
    public void cancelRequests() {
        // Cancels both kinds of request this presenter starts: the topic list and the delete.
        repository.cancelUserTopics();
        repository.cancelDeleteTopic();
    }
}
