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

    /** The collapsing layout's least expanded height: ROM 16 styles' expanded height; below, the children's own. */
    public static int getExpandedMinHeight(android.content.Context context, float romVersion) {
        return romVersion >= 16.0f ? context.getResources().getDimensionPixelSize(
                com.vivo.minigamecenter.R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom16_0) : 0;
    }

    /** Integer.MAX_VALUE, "not set": the expanded title keeps the toolbar title's top. */
    public static int getExpandedTitleMarginTop(float romVersion, android.content.Context context) {
        return Integer.MAX_VALUE;
    }

    /** {start, end}, both "not set": the expanded title keeps the toolbar title's margins. */
    public static int[] getExpandedTitleMarginsHorizontal(float romVersion, android.content.Context context) {
        return new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
    }

    /** The layout draws the collapsing title itself from ROM 14 on (the styles with its dummy title view). */
    public static boolean isCollapseTextEnabled(android.content.Context context, float romVersion) {
        return romVersion >= 14.0f;
    }

    /** {collapsed, expanded} shifts of the toolbar's content while the layout collapses: none. */
    public static int[] getToolbarMenuOffsets(android.content.Context context, float romVersion) {
        return new int[]{0, 0};
    }

    /**
     * The layout's offset fraction and state (0, 1 or 2, by the bar callback that moved it) go to the toolbar's
     * collapsing views; how they take it (the title view's prepareCollapsingItem/onProgressChanged order) is
     * shown in no file, so none is told yet.
     */
    public static void notifyOffsetState(View collapsingLayout, float offsetPercent, int state) {}
}
