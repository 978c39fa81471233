/*
 * Wraps a single-user response: the result object becomes one UserModel next to BaseResponse2's
 * fields, and it is null if absent.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.api2.BaseResponse2;
import com.google.gson.annotations.SerializedName;

public class UserResponse extends BaseResponse2 {

    @SerializedName("result")
    private UserModel user;

    public UserModel getUser() {
        return user;
    }
}
