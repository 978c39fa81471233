/*
 * Gson model for a response that holds a status object and a result string; the JSON keys come
 * from the SerializedName annotations.
 */
package cn.dorbevik.toshow.api3;

import com.google.gson.annotations.SerializedName;

/**
 * Pay parameters of a native payment: a status object (message 1000 = ready) and the order string
 * for the pay SDK.
 */
public class StringResponse {

    @SerializedName("status")
    private Status status;

    @SerializedName("result")
    private String result;

    public Status getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public static class Status {
        /**
         * Despite its name, this field holds the numeric code that callers compare, such as 1000;
         * the text sits in status.
         */
        @SerializedName("message")
        private int message;

        @SerializedName("status")
        private String status;

        public int getMessage() {
            return message;
        }

        public String getStatus() {
            return status;
        }
    }
}
