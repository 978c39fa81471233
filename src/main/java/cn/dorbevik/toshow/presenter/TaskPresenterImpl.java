/*
 * Drives a TaskView through a work's lifecycle with WorkPublishApi: loading its details,
 * publishing or editing its drawing, editing its description, deleting it, and fetching raw
 * drawing JSON from a URL. Most operations show loading before the request and hide it in the
 * callbacks. Each callback first checks view, which onDestroy nulls after cancelling requests.
 * Outcomes arrive through ResponseHandler, except in loadWorkJson, which uses a string Callback
 * and turns its error message into an ApiError.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.work.WorkDetailResponse;
import cn.dorbevik.toshow.listener.TaskView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.Callback;
import cn.dorbevik.toshow.network.ResponseHandler;

import java.util.List;

/**
 * Loads, edits, publishes and deletes works and loads a work's drawing JSON, reporting results to
 * a TaskView.
 */
public class TaskPresenterImpl implements TaskPresenter {

    private TaskView view;
    private WorkPublishApi repository;

    public TaskPresenterImpl(TaskView view, WorkPublishApi repository) {
        this.view = view;
        this.repository = repository;
    }

    public void loadWorkInfo(int workId) {
        // Calls view directly before the request, so it needs an attached view; the callbacks hide
        // loading on both outcomes.
        view.showLoading();
        // The work id is passed after the handler in this repository call.
        repository.getWorkInfo(new ResponseHandler<WorkDetailResponse>() {
            @Override
            protected void deliverResult(WorkDetailResponse result) {
                if (view != null) {
                    view.hideLoading();
                    view.showDetail(result);
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(error);
                }
            }
        }, workId);
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void submitTags(int workId, String content, int thumbUri, int privacy, List<String> categories) {
        // No loading is shown before this request, yet the error path calls hideLoading; the
        // success path only passes the response to showTags.
        repository.editDescription(workId, content, thumbUri, privacy, categories, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 result) {
                if (view != null) {
                    view.showTags(result);
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(error);
                }
            }
        });
    }

    @Override
    public void editWork(int workId, String imgJsonStr, int creatingDuration, double lng, double lat) {
        view.showLoading();
        // Uses the api.work WorkDetailResponse type, a different class from the one loadWorkInfo
        // receives.
        repository.editWork(workId, imgJsonStr, creatingDuration, lng, lat, new ResponseHandler<cn.dorbevik.toshow.api.work.WorkDetailResponse>() {
            @Override
            public void deliverResult(cn.dorbevik.toshow.api.work.WorkDetailResponse result) {
                if (view != null) {
                    // On success the view gets the response through onRatingUpdated before loading
                    // is hidden; the error path hides loading first.
                    view.onRatingUpdated(result);
                    view.hideLoading();
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(error);
                }
            }
        });
    }


    @Override
    public void publishWork(final int topicId, String imgJsonStr, int creatingDuration, double lng, double lat) {
        view.showLoading();
        // Same flow as editWork, but the request goes to publishWork.
        repository.publishWork(topicId, imgJsonStr, creatingDuration, lng, lat, new ResponseHandler<cn.dorbevik.toshow.api.work.WorkDetailResponse>() {
            @Override
            public void deliverResult(cn.dorbevik.toshow.api.work.WorkDetailResponse result) {
                if (view != null) {
                    view.onRatingUpdated(result);
                    view.hideLoading();
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(error);
                }
            }
        });
    }

    public void deleteWork(int workId) {
        // Like loadWorkInfo, this calls showLoading on view directly, so it needs an attached
        // view.
        view.showLoading();
        // Deletion hides loading and reports the raw response through showDeleted.
        repository.deleteWork(workId, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 result) {
                if (view != null) {
                    view.hideLoading();
                    view.showDeleted(result);
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    view.hideLoading();
                    view.showError(error);
                }
            }
        });
    }

    public void loadWorkJson(String url) {
        view.showLoading();
        // Fetches the URL as plain text through requestRaw instead of a typed response handler.
        repository.requestRaw(url, new Callback<String>() {
            @Override
            protected void onResult(String data) {
                // handleResult is a helper of this anonymous callback; it hides loading and passes
                // the string unparsed to showSearchResult.
                handleResult(data);
            }

            protected void handleResult(String data) {
                if (view != null) {
                    view.hideLoading();
                    view.showSearchResult(data);
                }
            }

            @Override
            protected void onError(String message) {
                if (view != null) {
                    view.hideLoading();
                    // The error message is wrapped in an ApiError with code -1 so the view
                    // receives it through the same showError call as other request errors.
                    view.showError(new ApiError(-1, message));
                }
            }
        });
    }

    @Override
    public void cancelRequests() {
        repository.cancelWorkInfo();
        repository.cancelPublishWork();
        repository.cancelEditDescription();
        repository.cancelDeleteWork();
    }

    @Override
    public void refresh() {

    }
}
