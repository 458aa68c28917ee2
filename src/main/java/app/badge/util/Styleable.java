/*
 * Re-exports the VThemeEnforcement styleable: the attribute array, and the indices of its two
 * text-appearance attributes within the TypedArray it yields.
 */
package app.badge.util;

import com.vivo.minigamecenter.R;

/** Styleable ids that ThemeEnforcement reads. */
public final class Styleable {
    private Styleable() {}

    public static final int[] VThemeEnforcement = R.styleable.VThemeEnforcement;
    public static final int VThemeEnforcement_android_textAppearance = R.styleable.VThemeEnforcement_android_textAppearance;
    public static final int VThemeEnforcement_venforceTextAppearance = R.styleable.VThemeEnforcement_venforceTextAppearance;
}
