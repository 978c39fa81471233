/*
 * Plain static fields that other classes set and read directly, with no accessors and no defaults
 * except userId.
 */
package cn.dorbevik.toshow.config;

/**
 * Session values shared by the screens and the request headers. The names do not say what they
 * hold: userType is the screen width, cityCode its height, cityName the version sent as X-Version,
 * userToken the device id sent as X-Device and phoneNumber the login token sent as X-Token.
 */
public class SessionState {
    public static int userType;
    public static int cityCode;
    public static String cityName;
    public static String userToken;
    public static String phoneNumber;
    /**
     * Stays -1 until a user is set; DraftDao compares each draft's level with it, so only drafts
     * with a matching id are shown.
     */
    public static int userId = -1;
    public static String deviceId;
    public static boolean isLoggedIn;
    public static boolean isVip;
}
