/*
 * Issues two GET requests whose arguments are appended straight into the query string; nothing is
 * kept between calls.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.response.payment.PaymentResponse;

public class BatchRepository extends BaseApi {

    public void requestNativePay(int paytype, String orderId, ResponseHandler<PaymentResponse> handler) {
        // For example, paytype 2 and orderId "A1" produce
        // api/teegether/nativepay?orderId=A1&paytype=2.
        String endpoint = "api/teegether/nativepay?orderId=" + orderId + "&paytype=" + paytype;
        client.get(endpoint, PaymentResponse.class, handler);
    }

    public void requestBatchDiy(int dyi, ResponseHandler<BaseResponse2> handler) {
        String endpoint = "api/teegether/batchdiy?diy=" + dyi;
        client.get(endpoint, BaseResponse2.class, handler);
    }
}
