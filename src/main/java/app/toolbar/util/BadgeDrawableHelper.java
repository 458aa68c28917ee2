/*
 * Attaches and removes VBadgeDrawable marks on toolbar menu items, and keeps the item view's tag
 * under one fixed key pointing at the badge currently shown. replaceBadge sets toolbar offsets on
 * the new badge, passes the old and new badges to BadgeUtils.attach, and then stores the new badge
 * in the tag. applyBadge hides the given badge through BadgeUtils and sets that tag to null.
 */
package app.toolbar.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import app.badge.util.BadgeUtils;

import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vbadgedrawable.VBadgeDrawable;

/**
 * 工具栏菜单项上角标 (VBadgeDrawable) 的挂载与移除。
 */
public class BadgeDrawableHelper {

    /**
     * 判断对象是否为角标 Drawable。
     */
    public static boolean isBadgeDrawable(Object drawable) {
        return drawable instanceof VBadgeDrawable;
    }

    /**
     * 用新角标替换菜单项上的旧角标，并把新角标记录到菜单项的 tag 上。
     */
    public static void replaceBadge(Drawable oldDrawable,
                                    Drawable newDrawable,
                                    View itemView,
                                    FrameLayout menuLayout,
                                    int slot) {
        // Both drawables are cast without a check, so a non-null object that fails isBadgeDrawable
        // throws ClassCastException here or at the cast below.
        VBadgeDrawable newBadge = (VBadgeDrawable) newDrawable;
        BadgeUtils.applyToolbarOffsets(newBadge, itemView.getResources());
        BadgeUtils.attach((VBadgeDrawable) oldDrawable,
                newBadge, itemView, menuLayout, slot);
        VViewUtils.setTag(itemView, ToolbarLayoutIds.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0, newDrawable);
    }

    /**
     * 移除菜单项上的角标，并清除菜单项上记录的角标 tag。
     */
    public static void applyBadge(Drawable drawable, View itemView, int slot) {
        BadgeUtils.hideBadge((VBadgeDrawable) drawable,
                itemView, slot);
        VViewUtils.setTag(itemView, ToolbarLayoutIds.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0, null);
    }
}
