/* The kit's typeface helper: the system typeface at the kit's weight (VTextWeightUtils' scale). */
package com.torviria.core.utils;

import android.graphics.Typeface;

public final class VTypefaceUtils {
    private VTypefaceUtils() {
    }

    public static Typeface getCurrentTypeface(int weight, boolean followSystem) {
        return VTextWeightUtils.getTypeface(weight);
    }
}
