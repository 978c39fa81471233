/*
 * The payment data returned by the server: a parameter string and an int pay type. Having no
 * setters, it is filled only by Gson.
 */
package cn.dorbevik.toshow.response.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentParams {
  @SerializedName("parameter")
  private String parameter;
  @SerializedName("paytype")
  private int payType;

  public String getParameter() {
    return parameter;
  }

  public int getPayType() {
    return payType;
  }
}
