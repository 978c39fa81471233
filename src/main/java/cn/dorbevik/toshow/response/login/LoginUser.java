/*
 * The user data returned after login: user id, phone number, token, a new-user flag and a nickname
 * from the OAuth provider. isNewUser turns the raw flag into a boolean, and getNewUser still gives
 * the raw int.
 */
package cn.dorbevik.toshow.response.login;

import com.google.gson.annotations.SerializedName;

public class LoginUser {

    @SerializedName("uid")
    private int userId;
    @SerializedName("phonenumber")
    private String phoneNumber;
    @SerializedName("token")
    private String token;
    /**
     * Raw int flag; only the value 1 counts as new.
     */
    @SerializedName("newuser")
    private int newUser;
    @SerializedName("oauthnickname")
    private String oauthNickname;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * True only when the flag is exactly 1; 0, a missing key or any other number all give false.
     */
    public boolean isNewUser() {
        return newUser == 1;
    }

    public void setOauthNickname(String oauthNickname) {
        this.oauthNickname = oauthNickname;
    }

    public String getOauthNickname() {
        return oauthNickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getNewUser() {
        return newUser;
    }
}
