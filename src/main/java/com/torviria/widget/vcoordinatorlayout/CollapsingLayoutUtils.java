package com.torviria.widget.vcoordinatorlayout;

import android.view.View;

import com.torviria.widget.toolbar.VToolbar;

/**
 * What the common layout does to the view it puts into its top bar: marks it as the layout's own
 * child at a level (tags), and shows or hides a toolbar's logo.
 */
public final class CollapsingLayoutUtils {
    private static final java.util.Map<View, Integer> levels = new java.util.WeakHashMap<>();
    private static final java.util.Set<View> commonChildren =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    public static void markCommonChild(View view, boolean common) {
        if (view == null) return;
        if (common) commonChildren.add(view); else commonChildren.remove(view);
    }

    public static boolean isCommonChild(View view) { return commonChildren.contains(view); }

    public static void setChildLevel(View view, int level) {
        if (view != null) levels.put(view, level);
    }

    /** The top view takes the bar's style as it is. */
    public static void applyChildStyle(View view) {}

    public static void setLogoVisible(View view, boolean visible) {
        if (view instanceof VToolbar && !visible) ((VToolbar) view).getVToolbarInternal().setLogo(null);
    }

    /** The top view is already inside the layout's top bar. */
    public static void attachTopView(VCoordinatorLayout layout, View topView) {}
}
