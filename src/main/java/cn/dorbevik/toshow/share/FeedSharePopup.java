/*
 * Shows the share sheet for a feed item, with actions to favourite it, report or delete it, and
 * send it to a friend. onCreate loads the favourite state when the feed has a picture and reads
 * the topic id; createActionView and bindClickListeners set up the controls, and handleOtherClick
 * checks login before each action. Network replies come back through static callbacks that hold
 * the popup weakly, so a pending request does not keep a closed popup alive, and a reply arriving
 * after it is collected is dropped. The favourited flag is shared by the click path, the callbacks
 * and showFavouriteState.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.model.tag.TagFollowing;
import cn.dorbevik.toshow.work.SuccessResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtil;

import java.lang.ref.WeakReference;

public class FeedSharePopup extends BaseSharePopup {

    private static final String EXTRA_OTHER_ID = "otherid";

    /**
     * topicid is stored under EXTRA_OTHER_ID and read back in onCreate.
     */
    public static void start(Context context, int feedId, int uid, int workId,
                              int topicid, boolean hasPic) {
        Intent starter = new Intent(context, FeedSharePopup.class);
        starter.putExtra("cn.dorbevik.toshow.share.feed_id", feedId);
        starter.putExtra("cn.dorbevik.toshow.share.uid", uid);
        starter.putExtra("cn.dorbevik.toshow.share.work_id", workId);
        starter.putExtra("cn.dorbevik.toshow.sharehaspic", hasPic);
        starter.putExtra(EXTRA_OTHER_ID, topicid);
        context.startActivity(starter);
    }

    private View favouriteView;
    private ImageView reportIcon;
    /**
     * True when the feed is currently favourited; set by the status check and flipped by
     * onFavourited and onUnfavourited.
     */
    private boolean favourited;
    private TextView favouriteText;
    private ImageView favouriteIcon;
    // id of the shared topic, 0 when the feed shares a work
    private int sharedTopicId;

    private void loadFavouriteState() {
        // StatusCallback passes the reply to onFavouriteStateLoaded, which sets the flag and
        // redraws the icon.
        getShareService().checkFavorite(new StatusCallback(this));
    }

    private void deleteFeed() {
        // On success DeleteCallback posts a refresh event and closes the popup; on failure it
        // toasts the server's message.
        getShareService().deleteFeed(new DeleteCallback(this));
    }

    private void onFavourited() {
        // The flag is set before the icon is redrawn, because showFavouriteState reads it.
        favourited = true;
        showFavouriteState();
        ToastUtils.showToast(this, getString(R.string.favourite_work_success));
        animateRootOut();
    }

    private void showReportFailure() {
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_failure));
    }

    private void showReportSuccess() {
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_success));
        animateRootOut();
    }

    /**
     * Cancel does nothing; only the positive button sends the delete request.
     */
    private void confirmDeleteFeed() {
        // delete feed
        AlertDialog.Builder builder = DialogUtil.createBuilderForResource(this, R.string.deletefeed_asker);
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteFeed();
                    }
                });
        builder.show();

    }

    /**
     * Empty text only shows a toast and sends nothing; any other text goes to submitReport, which
     * sends it with reportFeed.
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
                            ToastUtils.showToast(getApplicationContext(),
                                    getString(R.string.report_not_empty));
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
     * Mirror of onFavourited: the flag is cleared before the redraw, so the icon and label offer
     * favouriting again.
     */
    private void onUnfavourited() {
        favourited = false;
        showFavouriteState();
        ToastUtils.showToast(this, getString(R.string.unfavourite_work_success));
        animateRootOut();
    }

    /**
     * isFavourite is the current state, so true means the request is unfavorite. Example: with
     * favourited false, favorite() is sent, and FavouriteCallback then sees false and calls
     * onFavourited, which sets the flag to true.
     */
    private void toggleFavourite(final boolean isFavourite) {
        favourited = isFavourite;
        WorkApi api = getShareService();
        if (isFavourite) {
            api.unfavorite(new FavouriteCallback(this));
        } else {
            api.favorite(new FavouriteCallback(this));
        }
    }

    private void showFavouriteState() {
        // A favourited feed shows the share_favour icon and a label offering to unfavourite;
        // otherwise the label offers to favourite.
        if (favourited) {
            favouriteIcon.setImageResource(R.drawable.share_favour);
            favouriteText.setText(R.string.unfavourite_work);
        } else {
            favouriteIcon.setImageResource(R.drawable.share_favourate);
            favouriteText.setText(R.string.favourite_work);
        }
    }

    @Override
    View createActionView() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View actionView = inflater.inflate(R.layout.share_feed, null);

        favouriteView = actionView.findViewById(R.id.favourite_work);
        favouriteIcon = (ImageView) actionView.findViewById(R.id.favourite_icon);
        favouriteText = (TextView) actionView.findViewById(R.id.favourite_text);
        // The send icon gets its listener here, while the favourite and report views are wired in
        // bindClickListeners.
        actionView.findViewById(R.id.send_icon).setOnClickListener(this);
        // Without a picture the favourite action is removed from the layout, matching the hasPic
        // checks in onCreate and handleOtherClick.
        if (!hasPic) {
            favouriteView.setVisibility(View.GONE);
        }

        reportIcon = (ImageView) actionView.findViewById(R.id.report_icon);
        // For the poster, the report icon and label turn into delete, and the same view then leads
        // to confirmDeleteFeed.
        if (isSelfUser()) {
            reportIcon.setImageResource(R.drawable.delete);
            TextView reportText = (TextView) actionView.findViewById(R.id.report_text);
            reportText.setText(R.string.delete);
        }

        return actionView;
    }

    @Override
    WorkApi getShareService() {
        // A new API bound to this feed's work and feed ids is made on each call.
        return WorkApi.forWorkAndFeed(workId, feedId);
    }

    @Override
    protected void bindClickListeners() {
        // Needs favouriteView and reportIcon from createActionView, so that method must have run
        // first.
        super.bindClickListeners();
        favouriteView.setOnClickListener(this);
        reportIcon.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The favourite state is fetched only when the action is shown, and the reply may arrive
        // after this method returns.
        if (hasPic) {
            loadFavouriteState();
        }
        Intent intent = getIntent();
        // Read after super.onCreate; it is used only later, when the send icon is clicked.
        sharedTopicId = intent.getIntExtra(EXTRA_OTHER_ID, 0);
    }

    private void submitReport(String reports) {
        getShareService().reportFeed(reports,
                new ReportCallback(this));
    }

    @Override
    void handleOtherClick(View v) {
        int viewId = v.getId();
        // Each action needs a login token; without one, a need_login toast is shown instead.
        if (viewId == R.id.favourite_work) {
            if (hasLoginToken()) {
                if (hasPic) {
                    // A click with hasPic false does nothing, since the view is hidden in that
                    // case.
                    toggleFavourite(favourited);
                }
            } else {
                ToastUtils.showToast(this, getString(R.string.need_login));
            }

        } else if (viewId == R.id.report_icon) {
            if (hasLoginToken()) {
                if (isSelfUser()) {
                    confirmDeleteFeed();
                } else {
                    showReportDialog();
                }
            } else {
                ToastUtils.showToast(this, getString(R.string.need_login));
            }
        } else if (viewId == R.id.send_icon) {
            //share to friend
            if (hasLoginToken()) {
                // Example: sharedTopicId = 0 and workId = 12 give shareId 12 and type RC:TSWork.
                // sharedTopicId = 5 gives 5 and RC:TSTopic.
                int shareId = (sharedTopicId == 0) ? workId : sharedTopicId;
                String messageType = (sharedTopicId == 0) ? "RC:TSWork" : "RC:TSTopic";
                ShareToFriendActivity.start(this, shareId + "", messageType);
            } else {
                ToastUtils.showToast(this, getString(R.string.need_login));
            }
        }
    }

    private void onFavouriteStateLoaded(SuccessResponse result) {
        // The status reply's success flag is taken as whether the feed is already favourited.
        favourited = result.isSuccess();
        showFavouriteState();
    }

    /**
     * Shows the success toast and closes the popup, or shows the failure toast, but only while the
     * popup is still reachable.
     */
    private static class ReportCallback extends ResponseHandler<BaseResponse2> {

        private WeakReference<FeedSharePopup> popupRef;

        public ReportCallback(FeedSharePopup popup) {
            popupRef = new WeakReference<>(popup);
        }

        @Override
        public void deliverResult(BaseResponse2 result) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                popup.showReportSuccess();
            }
        }

        @Override
        public void deliverError(ApiError error) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                popup.showReportFailure();
            }
        }
    }

    /**
     * A TagFollowing carrying RefreshFollowMsg is posted on the default EventBus so its
     * subscribers can react to the deletion, and then the popup animates out.
     */
    private static class DeleteCallback extends ResponseHandler<BaseResponse2> {

        private WeakReference<FeedSharePopup> popupRef;

        public DeleteCallback(FeedSharePopup popup) {
            popupRef = new WeakReference<>(popup);
        }

        @Override
        public void deliverResult(BaseResponse2 result) {
            BaseSharePopup popup = popupRef.get();
            if (popup != null) {
                EventBus.getDefault().post(new TagFollowing("RefreshFollowMsg"));
                popup.animateRootOut();
            }
        }

        @Override
        public void deliverError(ApiError error) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                ToastUtils.showToast(popup.getApplicationContext(), error.getErrorMessage());
            }
        }
    }

    /**
     * Decides the outcome from the popup's favourited flag, which still holds the state from
     * before the request: true means the unfavorite call succeeded. Errors leave the flag and icon
     * unchanged.
     */
    private static class FavouriteCallback extends ResponseHandler<BaseResponse2> {

        private WeakReference<FeedSharePopup> popupRef;

        public FavouriteCallback(FeedSharePopup popup) {
            popupRef = new WeakReference<>(popup);
        }

        @Override
        public void deliverResult(BaseResponse2 result) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                if (popup.favourited) {
                    popup.onUnfavourited();
                } else {
                    popup.onFavourited();
                }
            }
        }

        @Override
        public void deliverError(ApiError error) {

        }
    }

    /**
     * Errors are dropped, so the icon keeps whatever the inflated layout showed.
     */
    private static class StatusCallback extends ResponseHandler<SuccessResponse> {

        private WeakReference<FeedSharePopup> popupRef;

        public StatusCallback(FeedSharePopup popup) {
            popupRef = new WeakReference<>(popup);
        }

        @Override
        public void deliverResult(SuccessResponse result) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                popup.onFavouriteStateLoaded(result);
            }
        }

        @Override
        public void deliverError(ApiError error) {

        }
    }
}
