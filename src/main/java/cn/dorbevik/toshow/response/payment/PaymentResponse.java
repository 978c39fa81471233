package cn.dorbevik.toshow.response.payment;

import b.f.a.z.c_2;
import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * Holds the PaymentParams under "result"; it may be null.
 */
public class PaymentResponse extends BaseResponse2 {
  @c_2("result")
  private PaymentParams result;

  public PaymentParams getResult() {
    return result;
  }
}
