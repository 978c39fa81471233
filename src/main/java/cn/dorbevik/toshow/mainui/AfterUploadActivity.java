/*
 * Shows the result screen for a work that was just uploaded. The WorkItem arrives as a
 * serializable intent extra put there by start. onCreate builds an AfterUploadView as the content
 * and an AfterUploadPresenter with the work id and CDN JSON URL. Activity results are forwarded to
 * the view, and the presenter is released in onDestroy. openDesignPage opens a design web page
 * only for DIY works while SessionState marks the user as VIP.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.api.work.WorkItem;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.presenter.AfterUploadPresenter;
import cn.dorbevik.toshow.view.AfterUploadView;

public class AfterUploadActivity extends BaseActivity {

    private static final String EXTRA_WORK_INFO = "workInfo";

    private WorkItem workInfo;
    private AfterUploadPresenter uploadPresenter;
    private AfterUploadView uploadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workInfo = (WorkItem) getIntent().getSerializableExtra(EXTRA_WORK_INFO);

        // finish does not end onCreate, so the view and presenter are still built for a work id of
        // 0.
        if (workInfo.getWorkId() == 0) {
            finish();
        }

        initPresenter();
        setContentView(uploadView);
    }

    private void initPresenter() {
        // The view is created and given the model first because the presenter takes it as a
        // constructor argument.
        uploadView = new AfterUploadView(this);
        uploadView.setModel(workInfo);
        uploadPresenter = new AfterUploadPresenter(this, uploadView, workInfo.getWorkId(), workInfo.getCdnWorkJsonUrl());
    }

    public static void start(Context context, WorkItem workInfo) {
        Intent intent = new Intent(context, AfterUploadActivity.class);
        intent.putExtra(EXTRA_WORK_INFO, workInfo);

        context.startActivity(intent);
    }

    public void openDesignPage() {
        if (workInfo.isDiy() && SessionState.isVip) {
            Intent intent = new Intent(this, OrderPayWebViewActivity.class);
            // %s is filled with the work id, so id 42 gives API_HOST followed by
            // api/teegether/design?workid=42.
            intent.putExtra("webUrl", String.format(ApiPaths.API_HOST + "api/teegether/design?workid=%s", workInfo.getWorkId()));
            intent.putExtra("workId", workInfo.getWorkId());

            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uploadView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        uploadPresenter.onDestroy();
    }
}
