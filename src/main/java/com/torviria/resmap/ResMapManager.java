package com.torviria.resmap;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Maps the kit's resources to the variant of the ROM style in use. The app ships one variant of
 * each resource (the ROM 15 style that VRomVersionUtils reports), so an id maps to itself.
 */
public final class ResMapManager {
    private ResMapManager() {}

    /** A context whose resource ids are mapped for the ROM style. */
    public static class RomContext extends ContextWrapper {
        RomContext(Context base) { super(base); }

        /** The id of the variant of resId for this ROM style. */
        public int getResMapId(int resId) { return resId; }

        /** The context with a theme's isolated resource map loaded: with one variant shipped, this one. */
        public RomContext loadIsolateResourceXml(int xmlId) { return this; }
    }

    public static RomContext byRomVer(Context context) {
        return context instanceof RomContext ? (RomContext) context : new RomContext(context);
    }

    public static TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }
}
