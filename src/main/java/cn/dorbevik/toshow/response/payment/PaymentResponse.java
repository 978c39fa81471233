/*
 * Response whose result key holds the payment parameters.
 */
package cn.dorbevik.toshow.response.payment;

import com.google.gson.annotations.SerializedName;
import cn.dorbevik.toshow.api2.BaseResponse2;

public class PaymentResponse extends BaseResponse2 {
  @SerializedName("result")
  private PaymentParams result;

  public PaymentParams getResult() {
    return result;
  }
}
