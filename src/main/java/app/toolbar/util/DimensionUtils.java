/*
 * Wraps dimension lookups that all go through IconTable.getIconResId; resolveDimension and
 * resolveDimensionValue make the same call.
 */
package app.toolbar.util;

import android.content.Context;

/**
 * 尺寸取值封装；{@link #resolveDimensionOrDefault(int, Context, float, int)} 在取值为 0 时返回传入的默认值。
 */
public final class DimensionUtils {

    public static int resolveDimension(int dp, Context context, float screenDp) {
        return IconTable.getIconResId(dp, context, screenDp);
    }

    public static int resolveDimensionOrDefault(int dp, Context context, float screenDp, int defaultPx) {
        int px = resolveDimensionValue(dp, context, screenDp);
        // Only an exact 0 falls back to the default. A lookup of 0 with defaultPx 24 returns 24,
        // while any other result, negative included, is returned unchanged.
        return px != 0 ? px : defaultPx;
    }

    public static int resolveDimensionValue(int dp, Context context, float screenDp) {
        return IconTable.getIconResId(dp, context, screenDp);
    }
}
