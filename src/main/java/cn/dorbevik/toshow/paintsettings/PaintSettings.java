package cn.dorbevik.toshow.paintsettings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;

public class PaintSettings {

    private static final String PREF_NAME = "cn.dorbevik.toshow.paintstatus";

    private static final String ERASER_KEY = "ERASERSWITCH";

    private static final String REVERSE_KEY = "REVERSESWITCH";

    private static final String REVERSE_DAY_LEFT_KEY = "ERAREVERSEDAYLEFTSERSWITCH";

    private static final String SMOOTH_KEY = "SMOOTH_SWITCH";

    private static final String GRID_KEY = "grid_switch";

    @SerializedName("eraserswitch")
    private int eraserSwitch;

    @SerializedName("reverseswitch")
    private int reverseSwitch;

    @SerializedName("reversedayleft")
    private int reverseDayLeft;


    private boolean smoothSwitch;

    private int gridSwitch;


    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isEraserOn() {
        return eraserSwitch == 1;
    }

    public int getReverseDayLeft() {
        return reverseDayLeft;
    }

    public boolean isReverseOn() {
        return reverseSwitch == 1;
    }

    public void setEraserSwitch(int eraserSwitch) {
        this.eraserSwitch = eraserSwitch;
    }

    public void setReverseDayLeft(int reverseDayLeft) {
        this.reverseDayLeft = reverseDayLeft;
    }

    public void setReverseSwitch(int reverseSwitch) {
        this.reverseSwitch = reverseSwitch;
    }

    public static void saveSettings(Context context, PaintSettings settings) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(ERASER_KEY, settings.eraserSwitch);
        editor.putInt(REVERSE_KEY, settings.reverseSwitch);
        editor.putInt(REVERSE_DAY_LEFT_KEY, settings.reverseDayLeft);
        editor.apply();
    }

    public static int getGridSwitch(Context context) {
        return getPreferences(context).getInt(GRID_KEY, 1);
    }

    public static boolean isSmoothSwitch(Context context) {
        return getPreferences(context).getBoolean(SMOOTH_KEY, false);
    }

    public static PaintSettings loadSettings(Context context) {
        PaintSettings result = new PaintSettings();
        SharedPreferences preferences = getPreferences(context);
        result.setEraserSwitch(preferences.getInt(ERASER_KEY, 0));
        result.setReverseSwitch(preferences.getInt(REVERSE_KEY, 0));
        result.setReverseDayLeft(preferences.getInt(REVERSE_DAY_LEFT_KEY, 0));
        return result;
    }

    public static void setSmoothSwitch(Context context, boolean smoothSwitch) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(SMOOTH_KEY, smoothSwitch);
        editor.apply();
    }

    public static void setGridSwitch(Context context, int gridSwitch) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(GRID_KEY, gridSwitch);
        editor.apply();
    }
}
