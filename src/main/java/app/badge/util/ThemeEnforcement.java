/*
 * Checks, when a theme flag asks for it, that a component's styled attributes resolve to text
 * appearance resources, and throws IllegalArgumentException otherwise. obtainEnforcedAttributes
 * runs this check, then returns a fresh TypedArray for the caller to read.
 */
package app.badge.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

@SuppressLint("RestrictedApi")
public final class ThemeEnforcement {

    /**
     * Without the venforceTextAppearance flag nothing is checked. With it, a non-empty
     * textAppearances list means every listed index of attrs must hold a resource id; a null or
     * empty list instead requires android:textAppearance from VThemeEnforcement.
     */
    public static void enforceTextAppearance(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearances) {
        boolean valid = true;
        TypedArray array = context.obtainStyledAttributes(set, Styleable.VThemeEnforcement, defStyleAttr, defStyleRes);
        if (!array.getBoolean(Styleable.VThemeEnforcement_venforceTextAppearance, false)) {
            array.recycle();
        } else {
            if (textAppearances != null && textAppearances.length != 0) {
                valid = hasTextAppearance(context, set, attrs, defStyleAttr, defStyleRes, textAppearances);
            } else {
                int resId = array.getResourceId(Styleable.VThemeEnforcement_android_textAppearance, -1);
                if (resId == -1) {
                    valid = false;
                }
            }

            // The array is recycled before throwing, so it is released on every path.
            array.recycle();
            if (!valid) {
                throw new IllegalArgumentException("This component requires that you specify a valid VTextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
            }
        }
    }

    /**
     * Indices are positions in attrs, and -1 marks a missing resource. Returns false at the first
     * miss, so {0, 2} fails if attrs[2] resolves to nothing; an empty list returns true.
     */
    public static boolean hasTextAppearance(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes, int... textAppearances) {
        TypedArray array = context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
        int[] indices = textAppearances;
        int count = textAppearances.length;

        for(int i = 0; i < count; ++i) {
            int index = indices[i];
            if (array.getResourceId(index, -1) == -1) {
                array.recycle();
                return false;
            }
        }

        array.recycle();
        return true;
    }

    /**
     * The returned TypedArray is separate from the ones used in the check; the caller owns it and
     * must recycle it.
     */
    public static TypedArray obtainEnforcedAttributes(Context context, AttributeSet attributeSet, int[] attr, int defStyleAttr, int defStyleRes, int... textAppearances) {
        ThemeEnforcement.enforceTextAppearance(context, attributeSet, attr, defStyleAttr, defStyleRes, textAppearances);
        return context.obtainStyledAttributes(attributeSet, attr, defStyleAttr, defStyleRes);
    }
}
