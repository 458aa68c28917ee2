package com.vivo.hybrid.game.runtime.hapjs.common.utils;

import android.text.TextUtils;

/** Checks of file paths that the features write to. */
public class FileHelper {
    /** A path is valid when it is not empty and has no ".." segment leading out of its folder. */
    public static boolean isValidUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (String segment : path.split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }
}
