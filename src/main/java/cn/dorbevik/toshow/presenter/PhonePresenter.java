/*
 * Shows a loading indicator, requests hints from WorkPublishApi and, when the reply arrives, hides
 * the indicator before passing on either the list or the error. onDestroy cancels the hint request
 * and then nulls the view, which both callbacks check before touching it.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.api.work.StringListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.view.StringListView;

/**
 * Fetches collection-name hints for a typed name and shows them as a string list.
 */
public class PhonePresenter implements PhoneView{
    private StringListView view;
    private WorkPublishApi repository;


    public PhonePresenter(StringListView view,WorkPublishApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadCollectionHints(String name) {
        // The indicator goes up before the request is sent, so each reply path takes it down
        // again.
        view.showLoading();
        repository.getCollectionHints(name, new ResponseHandler<StringListResponse>() {
            @Override
            public void deliverResult(StringListResponse data) {
                if(view == null) return;
                view.hideLoading();
                view.showCollections(data);
            }

            @Override
            public void deliverError(ApiError error) {
                if(view == null) return;
                view.hideLoading();
                view.showError(error);
            }
        });

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void cancelRequests() {
        // Only the hint request is cancelled, since it is the only request this presenter starts.
        repository.cancelCollectionHints();

    }
}
