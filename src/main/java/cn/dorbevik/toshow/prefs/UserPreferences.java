/*
 * Caches the signed-in user's identity, session token and profile counters in one private
 * preferences file. setUserProfile and getUserProfile move a whole UserModel in and out in a
 * single pass, while the single-field getters and setters read or patch one key each. Both paths
 * share the same keys, so a value written by one is seen by the other. The token, login type and
 * mobile number are kept only through their own setters, and setUserProfile leaves them untouched.
 * clear wipes every key in the file at once.
 */
package cn.dorbevik.toshow.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dorbevik.toshow.model.profile.UserModel;

public class UserPreferences {

	private static final String PREFERENCE_NAME = "cn.dorbevik.toshow.user.preference";

	/**
	 * Every key is the file name plus a suffix. Renaming a suffix orphans the value already saved
	 * under it, and the getter then falls back to its default.
	 */
	private static final String KEY_UID = PREFERENCE_NAME + ".uid";
	private static final String KEY_TOKEN = PREFERENCE_NAME + ".token";
	private static final String KEY_LOGIN_TYPE = PREFERENCE_NAME + ".logintype";
	private static final String KEY_MOBILE_NUM = PREFERENCE_NAME + ".mobilenum";
	private static final String KEY_NICKNAME = PREFERENCE_NAME + ".nickname";
	private static final String KEY_AVATAR = PREFERENCE_NAME + ".avatar";
	private static final String KEY_ROLE_TYPE = PREFERENCE_NAME + ".roletype";
	private static final String KEY_DESCRIPTION = PREFERENCE_NAME + ".description";
	private static final String KEY_PROVINCE = PREFERENCE_NAME + ".province";
	private static final String KEY_CITY = PREFERENCE_NAME + ".city";
	/**
	 * Gender is stored as a boolean, not the integer used by UserModel; getUserProfile does the
	 * conversion.
	 */
	private static final String KEY_GENDER = PREFERENCE_NAME + ".gender";

	/**
	 * The follow state is also a boolean in the file and is converted to an integer on read, like
	 * gender.
	 */
	private static final String KEY_FOLLOW = PREFERENCE_NAME + ".follow";
	private static final String KEY_LIKE_NUM = PREFERENCE_NAME + ".likenum";
	private static final String KEY_FOLLOW_NUM = PREFERENCE_NAME + ".follownum";
	private static final String KEY_FANS_NUM = PREFERENCE_NAME + ".fansnum";
	private static final String KEY_WORK_NUM = PREFERENCE_NAME + ".worknum";
	private static final String KEY_COLLECTION_NUM = PREFERENCE_NAME + ".collectionnum";
	private static final String KEY_FAVOURITE_NUM = PREFERENCE_NAME + ".favouritenum";
	private static final String KEY_MOMENTS_NUM = PREFERENCE_NAME + ".momentsnum";
	private static final String KEY_TOPIC_NUM = PREFERENCE_NAME + ".topicnum";
	private static final String KEY_ORDER_NUM = PREFERENCE_NAME + ".ordernum";
	/**
	 * The balance is kept as a string rather than a number, so it is returned exactly as stored
	 * and defaults to the empty string.
	 */
	private static final String KEY_BALANCE_STR = PREFERENCE_NAME + ".balancestr";

	/**
	 * Removes every key in this file, including uid, token, login type and mobile number.
	 * Afterwards getUid returns -1 and getToken returns the empty string. The other preference
	 * files are not touched.
	 */
	public static void clear(Context context) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.clear();
		editor.apply();
	}

	/**
	 * Builds a new UserModel from stored values, using -1 for uid and role type, the empty string
	 * for text fields and 0 for counters when a key is missing. Gender and follow come back as 1
	 * for true and 0 for false: a stored gender of true gives setSex(1), and a missing key gives
	 * setSex(0). Token, login type and mobile number are not copied into the model.
	 */
	public static UserModel getUserProfile(Context context) {
		UserModel userModel = new UserModel();
		SharedPreferences preferences = getPrefs(context);
		userModel.setUid(preferences.getInt(KEY_UID, -1));
		userModel.setNickname(preferences.getString(KEY_NICKNAME, ""));
		userModel.setAvatarUrl(preferences.getString(KEY_AVATAR, ""));
		userModel.setRoleType(preferences.getInt(KEY_ROLE_TYPE, -1));
		userModel.setDescription(preferences.getString(KEY_DESCRIPTION, ""));
		userModel.setProvince(preferences.getString(KEY_PROVINCE, ""));
		userModel.setCity(preferences.getString(KEY_CITY, ""));
		userModel.setSex(preferences.getBoolean(KEY_GENDER, false) ? 1 : 0);

		userModel.setIsFollow(preferences.getBoolean(KEY_FOLLOW, false) ? 1 : 0);
		userModel.setPraiseNum(preferences.getInt(KEY_LIKE_NUM, 0));
		userModel.setFollowNum(preferences.getInt(KEY_FOLLOW_NUM, 0));
		userModel.setFansNum(preferences.getInt(KEY_FANS_NUM, 0));
		userModel.setWorkNum(preferences.getInt(KEY_WORK_NUM, 0));
		userModel.setCollectionNum(preferences.getInt(KEY_COLLECTION_NUM, 0));
		userModel.setFavoriteNum(preferences.getInt(KEY_FAVOURITE_NUM, 0));
		userModel.setFeedNum(preferences.getInt(KEY_MOMENTS_NUM, 0));
		userModel.setTopicNum(preferences.getInt(KEY_TOPIC_NUM, 0));
		userModel.setOrderNum(preferences.getInt(KEY_ORDER_NUM, 0));
		userModel.setBalance(preferences.getString(KEY_BALANCE_STR, ""));
		return userModel;
	}

	/**
	 * Writes all profile fields through one editor, so a single apply() publishes them together.
	 * Token, login type and mobile number keep their previous values. Passing a null string for a
	 * text field removes that key, so it later reads back as the empty string.
	 */
	public static void setUserProfile(Context context, UserModel userModel) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_UID, userModel.getUid());
		editor.putString(KEY_NICKNAME, userModel.getNickname());
		editor.putString(KEY_AVATAR, userModel.getAvatarUrl());
		editor.putInt(KEY_ROLE_TYPE, userModel.getRoleType());
		editor.putString(KEY_DESCRIPTION, userModel.getDescription());
		editor.putString(KEY_PROVINCE, userModel.getProvince());
		editor.putString(KEY_CITY, userModel.getCity());
		// Stores the boolean from isMale(); getUserProfile turns true back into 1 and false into 0
		// for setSex.
		editor.putBoolean(KEY_GENDER, userModel.isMale());

		// Like gender, the follow state goes in as a boolean and comes back as 1 or 0 through
		// setIsFollow.
		editor.putBoolean(KEY_FOLLOW, userModel.isFollow());
		editor.putInt(KEY_LIKE_NUM, userModel.getPraiseNum());
		editor.putInt(KEY_FOLLOW_NUM, userModel.getFollowNum());
		editor.putInt(KEY_FANS_NUM, userModel.getFansNum());
		editor.putInt(KEY_WORK_NUM, userModel.getWorkNum());
		editor.putInt(KEY_COLLECTION_NUM, userModel.getCollectionNum());
		editor.putInt(KEY_FAVOURITE_NUM, userModel.getFavoriteNum());
		editor.putInt(KEY_MOMENTS_NUM, userModel.getFeedNum());
		editor.putInt(KEY_TOPIC_NUM, userModel.getTopicNum());
		editor.putInt(KEY_ORDER_NUM, userModel.getOrderNum());
		editor.putString(KEY_BALANCE_STR, userModel.getBalance());
		editor.apply();
	}

	public static int getFansNum(Context context) {
		return getPrefs(context).getInt(KEY_FANS_NUM, 0);
	}

	public static String getAvatar(Context context) {
		return getPrefs(context).getString(KEY_AVATAR, "");
	}

	/**
	 * -1 means no login type has been stored, including after clear.
	 */
	public static int getLoginType(Context context) {
		return getPrefs(context).getInt(KEY_LOGIN_TYPE, -1);
	}

	public static String getMobileNum(Context context) {
		return getPrefs(context).getString(KEY_MOBILE_NUM, "");
	}

	public static String getNickname(Context context) {
		return getPrefs(context).getString(KEY_NICKNAME, "");
	}

	public static String getProvince(Context context) {
		return getPrefs(context).getString(KEY_PROVINCE, "");
	}

	public static String getCity(Context context) {
		return getPrefs(context).getString(KEY_CITY, "");
	}

	/**
	 * Joins province and city with one space and does no trimming. Province "A" with no city gives
	 * "A ", and with neither stored the result is a single space.
	 */
	public static String getLocation(Context context) {
		return getProvince(context) + " " + getCity(context);
	}

	/**
	 * Returns the same boolean that setUserProfile wrote from isMale(), or false when unset.
	 */
	public static boolean isGender(Context context) {
		return getPrefs(context).getBoolean(KEY_GENDER, false);
	}

	public static int getFollowNum(Context context) {
		return getPrefs(context).getInt(KEY_FOLLOW_NUM, 0);
	}

	public static int getWorkNum(Context context) {
		return getPrefs(context).getInt(KEY_WORK_NUM, 0);
	}

	public static int getCollectionNum(Context context) {
		return getPrefs(context).getInt(KEY_COLLECTION_NUM, 0);
	}

	public static int getFavouriteNum(Context context) {
		return getPrefs(context).getInt(KEY_FAVOURITE_NUM, 0);
	}

	public static int getMomentsNum(Context context) {
		return getPrefs(context).getInt(KEY_MOMENTS_NUM, 0);
	}

	public static int getTopicNum(Context context) {
		return getPrefs(context).getInt(KEY_TOPIC_NUM, 0);
	}

	public static int getOrderNum(Context context) {
		return getPrefs(context).getInt(KEY_ORDER_NUM, 0);
	}

	public static String getBalanceStr(Context context) {
		return getPrefs(context).getString(KEY_BALANCE_STR, "");
	}

	public static String getDescription(Context context) {
		return getPrefs(context).getString(KEY_DESCRIPTION, "");
	}

	/**
	 * -1 is returned when no uid is stored, as on first launch or after clear.
	 */
	public static int getUid(Context context) {
		return getPrefs(context).getInt(KEY_UID, -1);
	}

	/**
	 * Returns the empty string when no token has been saved; setToken is the only method here that
	 * writes this key.
	 */
	public static String getToken(Context context) {

		return getPrefs(context).getString(KEY_TOKEN, "");
	}

	public static int getRoleType(Context context) {
		return getPrefs(context).getInt(KEY_ROLE_TYPE, -1);
	}

	/**
	 * Each single-field setter applies one key on its own editor and changes only that key, so the
	 * counters can be patched without rewriting the whole profile.
	 */
	public static void setFansNum(Context context, int fansNum) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_FANS_NUM, fansNum);
		editor.apply();
	}

	public static void setAvatar(Context context, String avatar) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_AVATAR, avatar);
		editor.apply();
	}

	public static void setLoginType(Context context, int loginType) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_LOGIN_TYPE, loginType);
		editor.apply();
	}

	public static void setMobileNum(Context context, String mobileNum) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_MOBILE_NUM, mobileNum);
		editor.apply();
	}

	public static void setNickname(Context context, String nickname) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_NICKNAME, nickname);
		editor.apply();
	}

	public static void setProvince(Context context, String province) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_PROVINCE, province);
		editor.apply();
	}

	public static void setCity(Context context, String city) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_CITY, city);
		editor.apply();
	}

	public static void setGender(Context context, boolean gender) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_GENDER, gender);
		editor.apply();
	}

	public static void setFollowNum(Context context, int followNum) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_FOLLOW_NUM, followNum);
		editor.apply();
	}

	public static void setWorkNum(Context context, int workNum) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_WORK_NUM, workNum);
		editor.apply();
	}

	public static void setCollectionNum(Context context, int collectionNum) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_COLLECTION_NUM, collectionNum);
		editor.apply();
	}

	public static void setFavouriteNum(Context context, int favouriteNum) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_FAVOURITE_NUM, favouriteNum);
		editor.apply();
	}

	public static void setMomentsNum(Context context, int momentsNum) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_MOMENTS_NUM, momentsNum);
		editor.apply();
	}

	public static void setTopicNum(Context context, int topicNum) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_TOPIC_NUM, topicNum);
		editor.apply();
	}

	public static void setOrderNum(Context context, int orderNum) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_ORDER_NUM, orderNum);
		editor.apply();
	}

	public static void setBalanceStr(Context context, String balanceStr) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_BALANCE_STR, balanceStr);
		editor.apply();
	}

	public static void setDescription(Context context, String description) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_DESCRIPTION, description);
		editor.apply();
	}

	public static void setUid(Context context, int uid) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_UID, uid);
		editor.apply();
	}

	/**
	 * setUserProfile never writes the token, so it survives a profile refresh; only clear removes
	 * it, and only this method overwrites it.
	 */
	public static void setToken(Context context, String token) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putString(KEY_TOKEN, token);
		editor.apply();
	}


	public static void setRoleType(Context context, int roleType) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_ROLE_TYPE, roleType);
		editor.apply();
	}


	/**
	 * Repeated calls with the same name return the same SharedPreferences instance within the
	 * process, so each getter reading here sees writes applied earlier.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
	}
}
