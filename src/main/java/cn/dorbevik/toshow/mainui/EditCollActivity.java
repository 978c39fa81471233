/*
 * Shows the user's works through the grid base class with a selectable adapter, and pre-checks
 * those already in the named collection. Two requests run at the start: the presenter's page of
 * works and the collection's work ids. They can answer in either order, so the checks are applied
 * both when the ids arrive and after each page of works. The right button saves the whole
 * selection under the collection's name.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseProfileAdapter;
import cn.dorbevik.toshow.adapter.SelectableProfileAdapter;
import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.api.notice.IntListResponse;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.model.profile.WorkDetailListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.util.ToastUtils;

import java.util.ArrayList;

/**
 * Edits which of the user's works are in a collection; CollectionSharePopup starts it with the
 * collection's name under "collection_name". The works already in it come checked.
 */
public class EditCollActivity extends BaseWorkGridActivity {

    private String collectionName;

    private WorkPublishApi collectionApi;

    /**
     * Created on first use and then reused for both the load and the save.
     */
    private WorkPublishApi getCollectionApi() {
        if (collectionApi == null) {
            collectionApi = new WorkPublishApi();
        }
        return collectionApi;
    }

    @Override
    BaseProfileAdapter createAdapter() {
        return new SelectableProfileAdapter(this);
    }

    @Override
    int getTitleText() {
        return R.string.edit_coll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectionName = getIntent().getStringExtra("collection_name");
        ((SelectableProfileAdapter) adapter).setSelectedIds(new ArrayList<Integer>());
        presenter.refresh();
        // Runs alongside the works refresh; the answer replaces the empty selection with the ids
        // already in the collection.
        getCollectionApi().getWorkIdFromCollection(collectionName, new ResponseHandler<IntListResponse>() {
            @Override
            protected void deliverResult(IntListResponse response) {
                ((SelectableProfileAdapter) adapter).setSelectedIds(response.getIds());
            }

            @Override
            protected void deliverError(ApiError error) {
                onError(error);
            }
        });
    }

    @Override
    public void onWorksLoaded(WorkDetailListResponse response) {
        super.onWorksLoaded(response);
        // The collection's ids may have come before this page of works.
        ((SelectableProfileAdapter) adapter).markSelected();
    }

    @Override
    protected void onRightClick() {
        // The full list of checked ids is sent, not a change list; on success RESULT_OK lets the
        // caller reload, and an error leaves the screen open.
        getCollectionApi().updateCollection(((SelectableProfileAdapter) adapter).getSelectedIds(), collectionName,
                new ResponseHandler<BaseResponse2>() {
                    @Override
                    protected void deliverResult(BaseResponse2 response) {
                        ToastUtils.showToast(EditCollActivity.this, getString(R.string.edit_success));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void deliverError(ApiError error) {
                        onError(error);
                    }
                });
    }
}
