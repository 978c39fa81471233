/*
 * Starts a payment for an order string on a worker thread and waits there for the SDK's result
 * map. It then switches to the activity's UI thread and turns the resultStatus entry into a
 * success callback or a failure callback carrying the memo text.
 */
package cn.dorbevik.toshow.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs the pay SDK off the main thread and hands its result status to the callback (9000 = paid).
 */
public class PayHelper {

    public interface PayCallback {
        void onPaySuccess();

        void onPayFailed(int failedCode, String msg);
    }

    private Activity activity;
    private PayCallback callback;

    public PayHelper(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void pay(final String orderInfo) {
        // payV2 does not return until the pay flow ends, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // The callbacks run on the UI thread, so listeners can touch views directly.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int code = Integer.parseInt(result.get("resultStatus"));
                        if (code == 9000) {
                            callback.onPaySuccess();
                        } else {
                            callback.onPayFailed(code, result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}
