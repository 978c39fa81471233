/*
 * Forwards topic and work requests to a WorkPublishApi and hands each reply to the
 * TopicActionListener view. createTopic, editTopic, publishWork and loadTopic each make one
 * repository call with a ResponseHandler. Its success branch calls the view method that matches
 * the reply type, and its error branch calls onError. Every branch checks the view for null first;
 * this class never clears the field, so the check only matters when a null view is passed in.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.listener.TopicActionListener;
import cn.dorbevik.toshow.feed.FeedResponse;
import cn.dorbevik.toshow.response.feed.CountResponse;
import cn.dorbevik.toshow.response.feed.FeedRefResponse;
import cn.dorbevik.toshow.api.work.WorkDetailResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

public class ActionPresenter {

    private TopicActionListener view;
    /**
     * Both collaborators come in through the constructor, so the presenter never creates its own
     * API client.
     */
    private WorkPublishApi repository;

    public ActionPresenter(TopicActionListener view, WorkPublishApi repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Creates a topic from a title, text and work id; the view receives the FeedRefResponse.
     */
    public void createTopic(String title, String text, int workId) {
        repository.createTopic(title, text, workId, new ResponseHandler<FeedRefResponse>() {

            @Override
            protected void deliverResult(FeedRefResponse result) {
                if (view != null)
                    view.showFeedRef(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null)
                    view.onError(error);
            }
        });
    }

    /**
     * Sends a topic's new title and text; the view receives the CountResponse.
     */
    public void editTopic(int topicId, String title, String text) {
        repository.editTopic(topicId, title, text, new ResponseHandler<CountResponse>() {

            @Override
            protected void deliverResult(CountResponse result) {
                if (view != null)
                    view.showCount(result);
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null)
                    view.onError(error);
            }
        });
    }

    /**
     * Every argument is passed through unchanged; the view receives the published work.
     */
    public void publishWork(int topicId, String imgJsonStr, int creatingDuration, double lng, double lat) {
        repository.publishWork(topicId, imgJsonStr, creatingDuration, lng, lat, new ResponseHandler<WorkDetailResponse>() {

            @Override
            public void deliverResult(WorkDetailResponse response) {

                if (view != null)
                    view.showWork(response);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null)
                    view.onError(error);
            }
        });
    }

    /**
     * Fetches one topic by id and shows the reply as a feed through showFeed; failures go to the
     * same onError that the other requests use.
     */
    public void loadTopic(int topicId) {
        repository.getTopic(topicId, new ResponseHandler<FeedResponse>() {

            @Override
            public void deliverResult(FeedResponse response) {

                if (view != null)
                    view.showFeed(response);
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null)
                    view.onError(error);
            }
        });
    }
}
