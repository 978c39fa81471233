package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.listener.TopicActionListener;
import cn.dorbevik.toshow.feed.FeedResponse;
import cn.dorbevik.toshow.response.feed.CountResponse;
import cn.dorbevik.toshow.response.feed.FeedRefResponse;
import cn.dorbevik.toshow.api.work.WorkDetailResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

/**
 * Forwards publish-related calls to WorkPublishApi and passes each result or error to the view.
 */
public class ActionPresenter {

    private TopicActionListener view;
    private WorkPublishApi repository;

    public ActionPresenter(TopicActionListener view, WorkPublishApi repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Creates a topic from a title, address and topic id; the view receives the FeedRefResponse.
     */
    public void reportByText(String title, String address, int topicId) {
        repository.createTopic(title, address, topicId, new ResponseHandler<FeedRefResponse>() {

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
     * Inside the handler, the result parameter hides this method's String result argument.
     */
    public void reportByName(int workId, String author, String result) {
        repository.editTopic(workId, author, result, new ResponseHandler<CountResponse>() {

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
     * Scores are passed through unchanged: the first as an int, the other two as doubles.
     */
    public void submitRating(int topicId, String title, int examScore, double drawingScore, double thinkingScore) {
        repository.publishWork(topicId, title, examScore, drawingScore, thinkingScore, new ResponseHandler<WorkDetailResponse>() {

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
     * Loads one topic by id and shows it as a feed.
     */
    public void fetchDetail(int articleId) {
        repository.getTopic(articleId, new ResponseHandler<FeedResponse>() {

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
