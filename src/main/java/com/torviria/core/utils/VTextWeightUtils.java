package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Text weights of the UI kit. A weight up to 100 is on the kit's scale, a tenth of the CSS weight
 * (55 = 550); larger numbers are CSS weights.
 */
public final class VTextWeightUtils {
    private VTextWeightUtils() {}

    public static int changeToNewFontWeight(int weight) { return weight <= 100 ? weight * 10 : weight; }

    public static Typeface getTypeface(int weight) {
        return Typeface.create(Typeface.DEFAULT, Math.max(1, Math.min(1000, changeToNewFontWeight(weight))), false);
    }
    public static Typeface getTextWeight55() { return getTypeface(55); }
    /** The kit's display face; the system face at weight 75 on plain Android. */
    public static Typeface getHanYiLiLiang(Context context) { return getTypeface(75); }

    public static void setTextWeightCustom(TextView view, int weight) { if (view != null) view.setTypeface(getTypeface(weight)); }
    public static void setTextWeightRom14(TextView view, int weight) { setTextWeightCustom(view, weight); }
    public static void setTextWeight55(TextView view) { setTextWeightCustom(view, 55); }
    public static void setTextWeight60(TextView view) { setTextWeightCustom(view, 60); }
    public static void setTextWeight65(TextView view) { setTextWeightCustom(view, 65); }
    public static void setTextWeight70(TextView view) { setTextWeightCustom(view, 70); }
    public static void setTextWeight75(TextView view) { setTextWeightCustom(view, 75); }
}
