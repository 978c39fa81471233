/*
 * Carries a single draft under the JSON result key on top of BaseResponse2; the draft is null when
 * the key is missing.
 */
package cn.dorbevik.toshow.draft;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

public class DraftResponse extends BaseResponse2 {

    @SerializedName("result")
    Draft draft;

    public void setDraft(Draft draft) {
        this.draft = draft;
    }

    public Draft getDraft() {
        return draft;
    }
}
