/*
 * Carries the share payload under the JSON result key, and its toString nests ShareModel's own
 * toString so printing a response shows every share field.
 */
package cn.dorbevik.toshow.share2;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * Response for share service
 */
public class ShareResponse extends BaseResponse2 {

    @SerializedName("result")
    private ShareModel shareModel;

    public ShareModel getShareModel() {
        return shareModel;
    }

    @Override
    public String toString() {
        return "ShareResponse{" +
                "shareModel=" + shareModel +
                '}';
    }
}
