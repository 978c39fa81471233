/*
 * Keeps a set of one-time flags, one per screen or painting tool, in a private preferences file.
 * Every getter defaults to true, so on a fresh install each flag reads true until its setter
 * stores false. Each setter applies a single key on its own editor. The getters and setters all
 * reach the same file through getPrefs.
 */
package cn.dorbevik.toshow.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstStartPreferences {

	private static final String PREFERENCE_NAME = "cn.dorbevik.toshow.firststart.preference";

	/**
	 * Each key is the file name plus a suffix such as ".firstEntry". The stored text, not the
	 * constant name, is what existing installs hold.
	 */
	private static final String KEY_FIRST_ENTRY = PREFERENCE_NAME + ".firstEntry";
	private static final String KEY_WORK_DETAIL = PREFERENCE_NAME + ".workDetail";
	private static final String KEY_CREATE_TOPIC = PREFERENCE_NAME + ".createTopic";
	private static final String KEY_DRAWING = PREFERENCE_NAME + ".drawing";

	private static final String KEY_PAINT_SCALE = PREFERENCE_NAME + ".paintScale";
	private static final String KEY_PAINT_MORE = PREFERENCE_NAME + ".paintMore";
	/**
	 * The stored suffix is spelled differently from the constant name. Changing that text would
	 * make previously saved values unreachable, so the erase flag would read back as the default
	 * true.
	 */
	private static final String KEY_PAINT_ERASE = PREFERENCE_NAME + ".paintEarse";
	private static final String KEY_PAINT_GRID = PREFERENCE_NAME + ".paintGrid";
	private static final String KEY_PAINT_REVERSAL = PREFERENCE_NAME + ".paintReversal";

	private static final String KEY_DIY_SWITCH = PREFERENCE_NAME + ".diySwitch";

	/**
	 * Returns true both when the flag was never written and when true was stored explicitly, so
	 * the two cases cannot be told apart.
	 */
	public static boolean isFirstEntry(Context context) {
		return getPrefs(context).getBoolean(KEY_FIRST_ENTRY, true);
	}

	public static boolean isDiySwitch(Context context) {
		return getPrefs(context).getBoolean(KEY_DIY_SWITCH, true);
	}

	public static boolean isWorkDetail(Context context) {
		return getPrefs(context).getBoolean(KEY_WORK_DETAIL, true);
	}

	public static boolean isCreateTopic(Context context) {
		return getPrefs(context).getBoolean(KEY_CREATE_TOPIC, true);
	}

	public static boolean isDrawing(Context context) {
		return getPrefs(context).getBoolean(KEY_DRAWING, true);
	}

	public static boolean isPaintScale(Context context) {
		return getPrefs(context).getBoolean(KEY_PAINT_SCALE, true);
	}

	public static boolean isPaintMore(Context context) {
		return getPrefs(context).getBoolean(KEY_PAINT_MORE, true);
	}

	public static boolean isPaintErase(Context context) {
		return getPrefs(context).getBoolean(KEY_PAINT_ERASE, true);
	}

	public static boolean isPaintGrid(Context context) {
		return getPrefs(context).getBoolean(KEY_PAINT_GRID, true);
	}

	public static boolean isPaintReversal(Context context) {
		return getPrefs(context).getBoolean(KEY_PAINT_REVERSAL, true);
	}

	/**
	 * apply() updates the in-memory values at once and writes to disk in the background, so a read
	 * right after this call already sees the new value.
	 */
	public static void setFirstEntry(Context context, boolean firstEntry) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_FIRST_ENTRY, firstEntry);
		editor.apply();
	}

	public static void setDiySwitch(Context context, boolean diySwitch) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_DIY_SWITCH, diySwitch);
		editor.apply();
	}

	public static void setCreateTopic(Context context, boolean createTopic) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_CREATE_TOPIC, createTopic);
		editor.apply();
	}

	public static void setDrawing(Context context, boolean drawing) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_DRAWING, drawing);
		editor.apply();
	}

	public static void setPaintScale(Context context, boolean paintScale) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_PAINT_SCALE, paintScale);
		editor.apply();
	}

	public static void setPaintMore(Context context, boolean paintMore) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_PAINT_MORE, paintMore);
		editor.apply();
	}



	public static void setPaintErase(Context context, boolean paintErase) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_PAINT_ERASE, paintErase);
		editor.apply();
	}

	public static void setPaintGrid(Context context, boolean paintGrid) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_PAINT_GRID, paintGrid);
		editor.apply();
	}

	public static void setPaintReversal(Context context, boolean paintReversal) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_PAINT_REVERSAL, paintReversal);
		editor.apply();
	}

	public static void setWorkDetail(Context context, boolean workDetail) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putBoolean(KEY_WORK_DETAIL, workDetail);
		editor.apply();
	}

	/**
	 * Every getter and setter looks the file up by name. Android hands back the same
	 * SharedPreferences instance for a name within a process, so the repeated lookup does not
	 * reload the file.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A new editor per setter means each flag is committed separately. Changing several flags
	 * together would need one shared editor.
	 */
	private static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
	}
}
