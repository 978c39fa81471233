// Stand-in for lib.common.android's StringUtil: string checks.
package lib.common.android.base.text;

public class StringUtil {

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
