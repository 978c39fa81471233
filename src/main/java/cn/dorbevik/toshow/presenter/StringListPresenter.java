/*
 * Sends a fixed list of tag strings to SyncApi.matchContacts on refresh and passes the reply or
 * error to a NearbyListListener view. loadMore does nothing, so the whole result arrives in a
 * single refresh. onDestroy cancels the match request and clears the view, so any later reply is
 * dropped.
 */
package cn.dorbevik.toshow.presenter;

import java.util.ArrayList;

import cn.dorbevik.toshow.api.SyncApi;
import cn.dorbevik.toshow.listener.NearbyListListener;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

public class StringListPresenter implements ListView3 {

    private NearbyListListener view;
    private SyncApi repository;
    private ArrayList<String> tags;

    public StringListPresenter(ArrayList<String> tags, NearbyListListener view, SyncApi repository) {
        // The list is kept by reference, so any changes the caller makes to it are sent on the
        // next refresh.
        this.tags = tags;
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void onDestroy() {
        cancelRequests();
        view = null;
    }

    @Override
    public void refresh() {
        repository.matchContacts(tags, new ResponseHandler<NearbyUserListResponse>() {
            @Override
            public void deliverResult(NearbyUserListResponse response) {
                if (view != null) {
                    view.onListLoaded(response);
                }
            }

            @Override
            public void deliverError(ApiError error) {
                if (view != null) {
                    view.onError(error);
                }
            }
        });
    }

    @Override
    public void cancelRequests() {
        repository.cancelMatchContacts();
    }
}
