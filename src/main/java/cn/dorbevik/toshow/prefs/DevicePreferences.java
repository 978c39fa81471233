/*
 * Stores the device width and height as two integers in a private preferences file, and reads them
 * back as 0 when a value was never saved. Each setter opens its own editor and applies one key, so
 * saving both sizes takes two separate writes.
 */
package cn.dorbevik.toshow.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class DevicePreferences {

	private static final String PREFERENCE_NAME = "cn.dorbevik.toshow.device.preference";

	private static final String KEY_WIDTH = PREFERENCE_NAME + ".width";
	private static final String KEY_HEIGHT = PREFERENCE_NAME + ".height";

	/**
	 * A result of 0 means no height has been stored yet, so callers should treat it as unknown
	 * rather than a real size.
	 */
	public static int getHeight(Context context) {
		return getPrefs(context).getInt(KEY_HEIGHT, 0);
	}

	public static int getWidth(Context context) {

		return getPrefs(context).getInt(KEY_WIDTH, 0);
	}

	public static void setHeight(Context context, int height) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_HEIGHT, height);
		editor.apply();
	}

	public static void setWidth(Context context, int width) {

		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_WIDTH, width);
		editor.apply();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
	}
}
