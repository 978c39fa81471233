/*
 * Fetches pages of hot works from ExploreApi and passes each reply to the attached view.
 * loadNextPage asks for the current page number, and refresh first resets that number to 1. Both
 * share requestSerial, so only the newest request's success reaches the view and moves the page
 * on. onDestroy cancels requests and drops the view, after which every reply is ignored.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.network.entity.WorkSummaryListResponse;
import cn.dorbevik.toshow.listener.HotWorkView;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

/**
 * Page-number paging for hot works, 12 per page, starting at 1.
 */
public class HotWorkPresenter implements BasePresenter {

    // 每页的数量
    private static final int PAGE_SIZE = 12;

    /**
     * Number of the next page to request; it goes up only after a reply has been shown.
     */
    private int page = 1;

    /**
     * Serial of the latest request; replies from older requests are not shown.
     */
    private int requestSerial;

    private HotWorkView view;

    private ExploreApi repository;

    public HotWorkPresenter(HotWorkView view) {
        this.view = view;

        repository = new ExploreApi();
    }

    public void loadNextPage() {
        // Calls made before a reply arrives ask for the same page: at page 3, serials 5 and 6 both
        // request page 3, the reply to 5 is dropped, and only the reply to 6 is shown and moves
        // page to 4.
        final int serial = ++requestSerial;
        repository.getWorkListByPage(page, PAGE_SIZE, new ResponseHandler<WorkSummaryListResponse>() {
            @Override
            protected void deliverResult(WorkSummaryListResponse result) {
                if (view != null && serial == requestSerial) {
                    view.onWorksLoaded(result);

                    // Advances only on success while the view is attached, so a failed or dropped
                    // page is asked for again.
                    ++page;
                }
            }

            @Override
            protected void deliverError(ApiError error) {
                // Errors get no serial check, so a failure from any outstanding request still
                // reaches the view.
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void cancelRequests() {
        repository.cancelWorkListRefresh();
    }

    @Override
    public void refresh() {
        // Starts again from page 1; the success handler then moves on to 2.
        page = 1;

        final int serial = ++requestSerial;
        // Uses the page reset just above, so this always asks for page 1.
        repository.getWorkListByPage(page, PAGE_SIZE, new ResponseHandler<WorkSummaryListResponse>() {
            @Override
            protected void deliverResult(WorkSummaryListResponse result) {
                if (view != null && serial == requestSerial) {
                    view.onWorksLoaded(result);

                    ++page;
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
}
