package com.vivo.game.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * <pre>
 *     desc  : Utils for keyboard.
 * </pre>
 */
public final class KeyboardUtils {

    /**
     * Toggle the soft input display or not.
     */
    public static void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                AppUtils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input method service is unavailable.
        if (imm == null) return;
        // Flips the current state: a hidden keyboard shows and a shown one hides.
        imm.toggleSoftInput(0, 0);
    }

}
