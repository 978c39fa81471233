/*
 * Gson model of the update-check reply: the base response fields plus a result object whose
 * versionname, description, url and md5 keys map to the nested class's fields.
 */
package cn.dorbevik.toshow.update;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

/**
 * Response of api/synchronize/checkupdate; a null result means no newer version.
 */
public class UpdateResponse extends BaseResponse2 {

    @SerializedName("result")
    private UpdateResult result;

    public UpdateResult getResult() {
        return result;
    }

    /**
     * Static, so Gson can create it without an enclosing UpdateResponse; its fields are only read
     * through the getters.
     */
    public static class UpdateResult {
        @SerializedName("versionname") private String versionName;
        @SerializedName("description") private String description;
        @SerializedName("url") private String url;
        @SerializedName("md5") private String md5;

        public String getVersionName() {
            return versionName;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }
}
