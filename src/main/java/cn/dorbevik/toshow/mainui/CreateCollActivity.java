/*
 * Builds a new collection from works picked in a multi-select grid. The right title button
 * requires at least one selected work, then opens a dialog that asks for a name. Confirming checks
 * that the name is non-empty, and submitCollection sends the name and the selected ids through
 * WorkPublishApi. On success the new collection is returned to the caller under
 * NEW_COLLECTION_EXTRA with RESULT_OK, and the page finishes; failures go to onError. onStop
 * cancels any pending creation request.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseProfileAdapter;
import cn.dorbevik.toshow.adapter.MultiSelectAdapter;
import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.model.profile.CollectionResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtil;

import java.util.List;

public class CreateCollActivity extends BaseWorkGridActivity {

  public static final String NEW_COLLECTION_EXTRA = "new_collection";

  /**
   * Created lazily by getCollectionApi and shared by submitCollection and onStop, so the cancel
   * reaches the same instance that started the request.
   */
  private WorkPublishApi collectionApi;

  private WorkPublishApi getCollectionApi() {
    if (collectionApi == null) {
      collectionApi = new WorkPublishApi();
    }

    return collectionApi;
  }

  private void showNameDialog() {
    android.support.v7.app.AlertDialog.Builder builder = DialogUtil.createBuilder(this);

    LayoutInflater inflater = LayoutInflater.from(this);
    // The name editor is inflated as a TextInputLayout, and its EditText is read when the positive
    // button is pressed.
    final TextInputLayout imlLayout =
        (TextInputLayout) inflater.inflate(R.layout.name_collection_edit, null);

    final EditText editText = imlLayout.getEditText();

    final int padding = getResources().getDimensionPixelSize(R.dimen.feedback_edit_spacing);
    // Padding is applied on the left, top and right sides, with none at the bottom.
    builder.setView(imlLayout, padding, padding, padding, 0)
        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            String name = editText.getText().toString();
            createCollection(name);
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Pass.
          }
        });

    builder.show();
  }

  private void createCollection(String name) {
    if (TextUtils.isEmpty(name)) {
      ToastUtils.showToast(this, getString(R.string.collection_name_empty));
    } else {
      // The cast relies on createAdapter returning a MultiSelectAdapter.
      submitCollection(name, ((MultiSelectAdapter) adapter).getSelectedIds());
    }
  }

  @Override protected void onRightClick() {
    MultiSelectAdapter multiSelectAdapter = (MultiSelectAdapter) adapter;
    if (multiSelectAdapter.getSelectedProfiles().isEmpty()) {
      ToastUtils.showToast(this, getString(R.string.chosen_work_zero));
    } else {
      showNameDialog();
    }
  }

  @Override BaseProfileAdapter createAdapter() {
    return new MultiSelectAdapter(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    presenter.refresh();
  }

  @Override public void onStop() {
    super.onStop();

    // Cancels a pending creation once the page stops. If no request was ever made,
    // getCollectionApi first creates the API object.
    WorkPublishApi api = getCollectionApi();
    api.cancelCreateCollection();
  }

  private void submitCollection(String name, List<Integer> selectedIds) {

    // A second emptiness check, this time on the ids rather than on the selected profiles.
    if (selectedIds.size() == 0) {
      ToastUtils.showToast(this, getString(R.string.choosework));
      return;
    }

    WorkPublishApi api = getCollectionApi();

    api.createCollection(name, selectedIds, new ResponseHandler<CollectionResponse>() {
      @Override protected void deliverResult(final CollectionResponse response) {
        ToastUtils.showToast(CreateCollActivity.this,
            getString(R.string.create_collection_success));

        Intent intent = new Intent();
        // The collection from the response goes back to the caller, which reads it under
        // NEW_COLLECTION_EXTRA.
        intent.putExtra(NEW_COLLECTION_EXTRA, response.getCollection());

        setResult(RESULT_OK, intent);
        finish();
      }

      @Override protected void deliverError(ApiError error) {
        CreateCollActivity.this.onError(error);
      }
    });
  }

  /**
   * Uses the same title string as the work chooser.
   */
  @Override int getTitleText() {
    return R.string.choose_work;
  }
}
