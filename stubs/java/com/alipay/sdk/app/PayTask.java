// Stand-in for the Alipay SDK's PayTask: no payment is made, every order answers unpaid (4000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored; Alipay's payV2 opens its payment screen for the order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "unpaid");
        return result;
    }
}
