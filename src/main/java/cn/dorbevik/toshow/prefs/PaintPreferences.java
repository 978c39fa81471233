/*
 * Persists the pen size as one integer in a private preferences file, returning 4 when nothing has
 * been saved.
 */
package cn.dorbevik.toshow.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PaintPreferences {

	private static final String PREFERENCE_NAME = "cn.dorbevik.toshow.paint.preference";

	/**
	 * Unlike the keys in the other preference classes here, this key has no file-name prefix;
	 * saved values sit under this literal string.
	 */
	private static final String KEY_PEN_SIZE = ".pen_size";


	public static int getPenSize(Context context) {
		return getPrefs(context).getInt(KEY_PEN_SIZE, 4);
	}

	public static void setPenSize(Context context, int penSize) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(KEY_PEN_SIZE, penSize);
		editor.apply();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
	}

}
