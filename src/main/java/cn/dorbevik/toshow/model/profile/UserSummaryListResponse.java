/*
 * Wraps a user list: the array under result becomes UserSummary entries next to BaseResponse2's
 * fields, and it is null when result is missing.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSummaryListResponse extends BaseResponse2 {

    @SerializedName("result")
    List<UserSummary> users;

    public List<UserSummary> getUsers() {
        return users;
    }
}
