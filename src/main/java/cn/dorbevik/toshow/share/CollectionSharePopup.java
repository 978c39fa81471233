/*
 * Shows the share sheet for a collection, with one extra action that reports the collection or,
 * for the owner, deletes it, plus an edit entry for the owner. createActionView inflates those
 * controls, loads the work id and uid from the intent, and swaps the report action for delete when
 * isSelfUser() is true. bindClickListeners then wires the controls, and handleOtherClick routes
 * their clicks. Reports go through submitReport, which picks a work report or a collection report
 * from the loaded ids; each report outcome ends in a toast, and success also animates the popup
 * out.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.mainui.EditCollActivity;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtil;

public class CollectionSharePopup extends BaseSharePopup {
    /**
     * Result code set just before finishing after a successful delete.
     */
    public static final int DEFAULT_RESULT = 0;

    /**
     * The uid extra is read back by readIdsFromIntent; no work id is put in here.
     */
    public static void start(Context context, String collectionName, int uid) {
        Intent starter = new Intent(context, CollectionSharePopup.class);
        starter.putExtra("cn.dorbevik.toshow.share.collection_name", collectionName);
        starter.putExtra("cn.dorbevik.toshow.share.uid", uid);
        context.startActivity(starter);
    }

    private int intentWorkId;
    private int uid;
    UserApi collectionApi;
    private TextView reportContent;
    private TextView editCollView;

    private void readIdsFromIntent() {
        Intent intent = getIntent();
        // The start launcher never sets a work id, so it stays 0 unless the caller supplies one
        // some other way.
        intentWorkId = intent.getIntExtra("cn.dorbevik.toshow.share.work_id", 0);
        uid = intent.getIntExtra("cn.dorbevik.toshow.share.uid", 0);
    }

    /**
     * Creates the UserApi on first use and reuses it afterwards; only deleteCollection goes
     * through it.
     */
    private UserApi getCollectionApi() {
        if (collectionApi == null) {
            collectionApi = new UserApi();
        }
        return collectionApi;
    }

    private boolean hasNoWorkId() {
        return intentWorkId == 0;
    }

    private boolean hasNoUid() {
        return uid == 0;
    }

    private void showReportFailure() {
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_failure));
    }

    private void showReportSuccess() {
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_success));
        animateRootOut();
    }

    /**
     * On success the owner gets a toast, the DEFAULT_RESULT code is set and the activity finishes;
     * failures are passed to onError.
     */
    private void deleteCollection(String collectionName) {
        getCollectionApi().deleteCollectionByName(collectionName, new ResponseHandler<BaseResponse2>() {

            @Override
            protected void deliverResult(BaseResponse2 result) {
                ToastUtils.showToast(CollectionSharePopup.this, getString(R.string.dismiss_collection_success));
                setResult(CollectionSharePopup.DEFAULT_RESULT);
                finish();
            }

            @Override
            protected void deliverError(ApiError error) {
                onError(error);
            }
        });
    }

    /**
     * Asks before deleting: cancel does nothing, and only the positive button calls
     * deleteCollection with the current collectionName.
     */
    private void confirmDeleteCollection() {
        AlertDialog.Builder builder = DialogUtil.createBuilderForResource(this, R.string.collection_delete_confirm);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteCollection(collectionName);
            }
        });
        builder.show();
    }

    /**
     * Chooses the endpoint from the ids read in readIdsFromIntent. Example: intentWorkId 0 and uid
     * 7 send a collection report carrying 7; intentWorkId 0 and uid 0 send one carrying 0; any
     * non-zero intentWorkId sends a work report and ignores uid.
     */
    private void submitReport(String reports) {
        if (intentWorkId == 0) {
            if (uid == 0) {
                reportCollection(reports);
            } else {
                reportCollectionWithUid(reports, uid);
            }
        } else {
            reportWork(reports);
        }
    }

    /**
     * Builds a dialog holding a text field, padded by feedback_edit_spacing on the left, top and
     * right but not the bottom. Submitting empty text only shows a toast and sends nothing; any
     * other text goes to submitReport.
     */
    private void showReportDialog() {
        AlertDialog.Builder builder = DialogUtil.createBuilder(this);
        final TextInputLayout inputLayout = (TextInputLayout) LayoutInflater.from(this).inflate(
                R.layout.report_edit, null);
        final EditText editText = inputLayout.getEditText();
        int spacing = getResources().getDimensionPixelSize(R.dimen.feedback_edit_spacing);
        builder.setView(inputLayout, spacing, spacing, spacing, 0)
                .setPositiveButton(R.string.feedback_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String reports = editText.getText().toString();
                        if (TextUtils.isEmpty(reports)) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.report_not_empty));
                        } else {
                            submitReport(reports);
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        builder.show();

    }

    /**
     * Reports the work named by intentWorkId through a WorkApi bound to that id.
     */
    private void reportWork(String reports) {
        WorkApi.forWork(intentWorkId).reportWork(reports, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 result) {
                showReportSuccess();
            }

            @Override
            public void deliverError(ApiError error) {
                showReportFailure();
            }

        });
    }

    private void reportCollection(String reports) {
        // Sends the collection name with a uid of 0, the path taken when the intent carried no
        // uid.
        getShareService().reportCollection(collectionName, reports, 0, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 result) {
                showReportSuccess();
            }

            @Override
            public void deliverError(ApiError error) {
                showReportFailure();
            }

        });
    }

    /**
     * Same request as reportCollection, but carrying the non-zero uid from the intent.
     */
    private void reportCollectionWithUid(String reports, int reportUid) {
        getShareService().reportCollection(collectionName, reports, reportUid, new ResponseHandler<BaseResponse2>() {
            @Override
            public void deliverResult(BaseResponse2 result) {
                showReportSuccess();
            }

            @Override
            public void deliverError(ApiError error) {
                showReportFailure();
            }

        });
    }

    @Override
    View createActionView() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the caller decides where the returned view goes.
        View actionView = inflater.inflate(R.layout.share_collection, null);

        reportContent = (TextView) actionView.findViewById(R.id.report_content);
        editCollView = (TextView) actionView.findViewById(R.id.edit_coll);
        // This must run before isSelfUser() and before any report is sent, because it loads
        // intentWorkId and uid from the intent.
        readIdsFromIntent();
        if (isSelfUser()) {
            // For the owner, the report button becomes a delete button with its own icon above the
            // text, and the edit entry is made visible.
            reportContent.setText(R.string.dismiss_collection);
            reportContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dismiss_collection, 0, 0);
            editCollView.setVisibility(View.VISIBLE);
        }

        return actionView;
    }

    @Override
    WorkApi getShareService() {

        // Returns an API not bound to any work; collection reports send the collection name
        // themselves.
        return WorkApi.empty();
    }

    @Override
    protected void bindClickListeners() {
        // Uses reportContent and editCollView, so createActionView must have run first or these
        // calls hit null.
        super.bindClickListeners();
        reportContent.setOnClickListener(this);
        editCollView.setOnClickListener(this);
    }

    @Override
    void handleOtherClick(View view) {
        int viewId = view.getId();
        // The same button deletes for the owner and reports for anyone else, and ownership is
        // checked again at click time.
        if (viewId == R.id.report_content) {
            if (isSelfUser()) {
                confirmDeleteCollection();
            } else {
                showReportDialog();
            }
        } else if (viewId == R.id.edit_coll) {
            Intent intent = new Intent(this, EditCollActivity.class);
            // EditCollActivity receives the collection under the plain key collection_name.
            intent.putExtra("collection_name", collectionName);
            startActivity(intent);
        }

    }

}
