package cn.dorbevik.toshow.response.payment;

import b.f.a.z.c_2;

/**
 * The payment type is an int; parameter is a String passed along as given.
 */
public class PaymentParams {
  @c_2("parameter")
  private String parameter;
  @c_2("paytype")
  private int payType;

  public String getParameter() {
    return parameter;
  }

  public int getPayType() {
    return payType;
  }
}
