package com.vivo.hybrid.game.runtime.realname.utils;

/** Checks of what a player types into the real-name form before it is sent. */
public final class UserInfoCheckUtil {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10x98765432";

    private UserInfoCheckUtil() {
    }

    /** Two to fifteen letters, and the middle dot of transliterated names. */
    public static boolean checkUserName(String name) {
        return name != null && name.matches("[\\p{L}·]{2,15}");
    }

    /** An 18-character resident ID number (lower case) whose last character is its check code. */
    public static boolean checkUserID(String id) {
        if (id == null || !id.matches("\\d{17}[0-9x]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }
}
