/*
 * Holds one static, non-final action string, which begins with a dot.
 */
package app.util4;

public class BadgeConstants {
    public static String BADGE_CHANGE_ACTION = ".apf.action.BADGER_CHANGE";
}
