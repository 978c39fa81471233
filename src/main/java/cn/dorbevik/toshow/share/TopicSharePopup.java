/*
 * Specialises the share popup for a topic by adding a report action and a send-to-friend action,
 * both going through a WorkApi scoped to the topic id. Clicks on the action row arrive through
 * handleOtherClick. Both actions need a login token; without one, only a login toast is shown. A
 * report is typed into a dialog and submitted to the server: on success the popup animates out,
 * and on failure only a toast appears. The popup's own user sees no report entry.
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
import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtil;

public class TopicSharePopup extends BaseSharePopup {
    @Override
    View createActionView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View ret = inflater.inflate(R.layout.share_collection, null);
        final TextView reportView = (TextView) ret.findViewById(R.id.report_content);
        ret.findViewById(R.id.send_icon).setOnClickListener(this);
        reportView.setOnClickListener(this);

        // On one's own topic the report entry is hidden and hideCurvedLine is called as well.
        if (isSelfUser()) {
            reportView.setVisibility(View.GONE);
            hideCurvedLine();
        }

        return ret;
    }

    @Override
    WorkApi getShareService() {
        // Called for every request, so each report uses the current topicId.
        return WorkApi.forTopic(topicId);
    }

    @Override
    void handleOtherClick(View v) {

        if (v.getId() == R.id.report_content) {
            if (hasLoginToken()) {
                showReportDialog();
            } else {
                ToastUtils.showToast(this, getString(R.string.need_login));
            }
        } else if (v.getId() == R.id.send_icon) {
            if (hasLoginToken()) {
                // The id is sent as a string, so topic 15 becomes "15", with RC:TSTopic as the
                // third argument.
                ShareToFriendActivity.start(this, topicId + "", "RC:TSTopic");
            } else {
                ToastUtils.showToast(this, getString(R.string.need_login));
            }
        }

    }

    private void showReportFailure() {
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_failure));
    }

    private void showReportSuccess() {
        // After the success toast the popup closes.
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_success));
        animateRootOut();
    }

    private void showReportDialog() {
        AlertDialog.Builder builder = DialogUtil.createBuilder(this);
        TextInputLayout textInputLayout = (TextInputLayout) LayoutInflater.from(this).inflate(
                R.layout.report_edit, null);
        final EditText editText = textInputLayout.getEditText();
        int spacing = getResources().getDimensionPixelSize(R.dimen.feedback_edit_spacing);
        // The padding goes on the left, top and right, with zero at the bottom.
        builder.setView(textInputLayout, spacing, spacing, spacing, 0)        // Apply padding for EditText
                .setPositiveButton(R.string.feedback_submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String report = editText.getText().toString();
                // An empty report is not sent. The toast appears, but the dialog still closes
                // because AlertDialog buttons dismiss it, so the user must open it again.
                if (TextUtils.isEmpty(report)) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.report_not_empty));
                } else {
                    submitReport(report);
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    private void submitReport(String text) {
        // Only success closes the popup; an error leaves it open and shows a failure toast.
        getShareService().reportTopic(text, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 response) {
                showReportSuccess();
            }

            @Override
            protected void deliverError(ApiError apiError) {
                showReportFailure();
            }
        });
    }

    /**
     * Launches the popup with the topic id stored under the cn.dorbevik.toshow.share.topic_id
     * extra.
     */
    public static void start(Context context, int topicId) {
        Intent intent = new Intent(context, TopicSharePopup.class);
        intent.putExtra("cn.dorbevik.toshow.share.topic_id", topicId);
        context.startActivity(intent);
    }
}
