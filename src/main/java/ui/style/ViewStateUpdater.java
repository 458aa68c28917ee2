/*
 * Static helpers, each taking a VListItemApi, for setting the icon, text, size, state and tint of
 * a list item and for fetching its child views. As written, every setter has an empty body, so a
 * call leaves the item and its views unchanged, and every getter returns null for any item passed
 * in.
 */
package ui.style;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewStateUpdater {

    /**
     * The icon is not stored, so a later getIconView call still returns null.
     */
    public static void attachIconView(VListItemApi item, ImageView icon) {}

    public static void setIconRes(VListItemApi item, int iconRes) {}

    public static void setAnimationProgress(VListItemApi item, float progress, boolean first, boolean second, boolean third, boolean fourth) {}

    public static void setBadgeText(VListItemApi item, String text) {}

    public static void setVisible(VListItemApi item, boolean visible) {}

    public static void setClickable(VListItemApi item, boolean clickable) {}

    public static void setEnabled(VListItemApi item, boolean enabled) {}

    public static void setSelected(VListItemApi item, boolean selected) {}

    /**
     * Both checked and animate are ignored; no state change or animation happens here.
     */
    public static void setCheckedState(VListItemApi item, boolean checked, boolean animate) {}

    public static void setBackground(VListItemApi item, Drawable background) {}

    public static void setMinHeight(VListItemApi item, int minHeightPx) {}

    public static void setTextSize(VListItemApi item, int textSize) {}

    public static void setTextAppearance(VListItemApi item, int style) {}

    public static void setGravity(VListItemApi item, int gravity) {}

    public static void setBackgroundTint(VListItemApi item, ColorStateList tintList) {}

    public static void setTintList(VListItemApi item, ColorStateList tintList) {}

    public static void setStrokeWidth(VListItemApi item, int strokeWidth) {}

    public static void setMaxWidth(VListItemApi item, int maxWidthPx) {}

    public static void setEllipsize(VListItemApi item, TextUtils.TruncateAt where) {}

    public static void setAlpha(VListItemApi item, int alpha) {}

    /**
     * The parameter order is right padding, then start padding; neither value is read.
     */
    public static void setCompoundPadding(VListItemApi item, int paddingRightPx, int paddingStartPx) {}

    /**
     * Neither paddingPx nor anchorView is read, and no reference to the view is kept.
     */
    public static void setAnchorView(VListItemApi item, int paddingPx, View anchorView) {}

    public static void setTitle(VListItemApi item, CharSequence title) {}

    public static void setMaxLines(VListItemApi item, int maxLines) {}

    public static void setSummary(VListItemApi item, CharSequence summary) {}

    public static void setHint(VListItemApi item, CharSequence hint) {}

    public static void setSize(VListItemApi item, int widthPx, int heightPx) {}

    public static void setAnimatedSize(VListItemApi item, int widthPx, int heightPx, boolean animated) {}

    /**
     * refresh and reset have empty bodies, so state set elsewhere is neither redrawn nor cleared
     * by them.
     */
    public static void refresh(VListItemApi item) {}

    public static void reset(VListItemApi item) {}

    /**
     * Returns null even for a non-null item, so callers must null-check before touching the view.
     */
    public static ImageView getIconView(VListItemApi item) {
        return null;
    }

    public static TextView getTitleView(VListItemApi item) {
        return null;
    }

    public static TextView getSubtitleView(VListItemApi item) {
        return null;
    }

    public static ImageView getAvatarView(VListItemApi item) {
        return null;
    }

    public static TextView getCaptionView(VListItemApi item) {
        return null;
    }

    public static ImageView getBadgeView(VListItemApi item) {
        return null;
    }

    public static View getContainerView(VListItemApi item) {
        return null;
    }

    /**
     * Like every other getter here, it returns null for any input.
     */
    public static View getRootView(VListItemApi item) {
        return null;
    }

}
