/*
 * Turns a color string into an Android color int, widening the three-digit short form before
 * Color.parseColor reads it.
 */
package com.vivo.hybrid.game.runtime.hapjs.common.utils;

import android.graphics.Color;

/** Colors that games pass as text: #rgb, #rrggbb or #aarrggbb. */
public final class ColorUtil {
    private ColorUtil() {
    }

    public static int getColor(String color) {
        String value = color.trim();
        // Only a four-character value starting with '#' is widened, and each digit is doubled:
        // "#f80" becomes "#ff8800". Anything else goes to parseColor as it is.
        if (value.length() == 4 && value.charAt(0) == '#') {
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        return Color.parseColor(value);
    }
}
