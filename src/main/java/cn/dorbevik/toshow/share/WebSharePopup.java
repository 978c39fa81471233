/*
 * Shows the share popup for a web URL with only the common share options: there is no extra action
 * row, no extra click handling, and the WorkApi is not tied to any work or topic id.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.dorbevik.toshow.api.WorkApi;

public class WebSharePopup extends BaseSharePopup {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebSharePopup.class);
        intent.putExtra("cn.dorbevik.toshow.share.url", url);
        context.startActivity(intent);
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
