/*
 * Opens the share sheet for a DIY work with only the shared controls. The work id travels as an
 * intent extra, no action view is added, the curved line is hidden, and sharing goes through a
 * plain WorkApi.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.dorbevik.toshow.api.WorkApi;

public class DiySharePopup extends BaseSharePopup {

    public static void start(Context context, int diyWorkId) {
        Intent starter = new Intent(context, DiySharePopup.class);
        starter.putExtra("cn.dorbevik.toshow.share.diy_work_id", diyWorkId);

        context.startActivity(starter);
    }

    @Override
    View createActionView() {
        hideCurvedLine();
        return null;
    }

    @Override
    WorkApi getShareService() {
        return new WorkApi();
    }

    @Override
    void handleOtherClick(View v) {
    }
}
