/*
 * Holds small string, regex, flag and unboxing helpers. The helpers favour null-tolerant results:
 * a fallback value or false instead of an exception.
 */
package com.torviria.core.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** String, flag and boxed-value helpers of the UI kit. */
public final class VStringUtils {
    /**
     * Matches digits with an optional decimal part: "v2.5x" matches "2.5", and "1." matches only
     * "1".
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private VStringUtils() {}

    /**
     * The literal text "null" also counts as empty.
     */
    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0 || "null".contentEquals(s); }
    public static boolean isNotEmpty(CharSequence s) { return !isEmpty(s); }
    public static boolean equals(String a, String b) { return TextUtils.equals(a, b); }
    /**
     * Two nulls are unequal here, unlike equals above.
     */
    public static boolean equalNoNull(String a, String b) { return a != null && a.equals(b); }
    /**
     * Every bit of flag must be set. With flags 0b0110, flag 0b0010 is true and 0b0011 is false,
     * and a flag of 0 is always true.
     */
    public static boolean hasFlag(int flags, int flag) { return (flags & flag) == flag; }
    public static int max(int a, int b) { return Math.max(a, b); }
    public static float max(float a, float b) { return Math.max(a, b); }
    public static boolean hasNumber(CharSequence s) { return s != null && NUMBER.matcher(s).find(); }
    /** The first number of s, or null when it has none. */
    public static String getFirstNumber(CharSequence s) {
        Matcher m = s == null ? null : NUMBER.matcher(s);
        return m != null && m.find() ? m.group() : null;
    }
    /** The first number of s with a following percent sign, e.g. "50%", or null when it has none. */
    public static String getFirstNumberPercentNumberString(CharSequence s) {
        // Whitespace may come before the sign, which stays in the result: "about 12.5 %" gives
        // "12.5 %".
        Matcher m = s == null ? null : Pattern.compile("\\d+(\\.\\d+)?\\s*%").matcher(s);
        return m != null && m.find() ? m.group() : null;
    }
    public static String getObjectSimpleName(Object o) { return o == null ? "null" : o.getClass().getSimpleName(); }
    public static String getObjectSimpleToString(Object o) { return o == null ? "null" : getObjectSimpleName(o) + "@" + Integer.toHexString(o.hashCode()); }
    public static boolean isTextRtl(TextView v) { return v != null && v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL; }
    /**
     * intValue truncates, so 3.9 gives 3. A non-Number such as the string "3" gives def.
     */
    public static int safeUnboxInteger(Object o, int def) { return o instanceof Number ? ((Number) o).intValue() : def; }
    public static float safeUnboxFloat(Object o, float def) { return o instanceof Number ? ((Number) o).floatValue() : def; }
    public static boolean safeUnboxBoolean(Object o, boolean def) { return o instanceof Boolean ? (Boolean) o : def; }
}
