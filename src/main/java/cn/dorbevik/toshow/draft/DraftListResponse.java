/*
 * Carries a list of drafts under the JSON result key on top of BaseResponse2; the list stays null
 * when the key is missing.
 */
package cn.dorbevik.toshow.draft;

import com.google.gson.annotations.SerializedName;

import cn.dorbevik.toshow.api2.BaseResponse2;

import java.util.List;

public class DraftListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<Draft> drafts;

    public void setDrafts(List<Draft> drafts) {
        this.drafts = drafts;
    }

    public List<Draft> getDrafts() {
        return drafts;
    }
}
