/*
 * Re-exports the VBadge styleable so that badge code outside the app's resource package can read a
 * badge style's attributes without referring to R directly.
 */
package app.badge.util;

import com.vivo.minigamecenter.R;

/** Styleable ids of the badge drawable's style. */
public final class BadgeStyleable {
    private BadgeStyleable() {}

    /**
     * The attribute array handed to obtainStyledAttributes when a badge style is read.
     */
    public static final int[] VBadge = R.styleable.VBadge;
    /**
     * Each constant below is an index into the TypedArray obtained with VBadge. An index is valid
     * only with that array and follows its attribute order, so it must not be used against another
     * styleable's TypedArray.
     */
    public static final int VBadge_vbadgeBackgroundColor = R.styleable.VBadge_vbadgeBackgroundColor;
    public static final int VBadge_vbadgeGravity = R.styleable.VBadge_vbadgeGravity;
    public static final int VBadge_vbadgeHorizontalOffset = R.styleable.VBadge_vbadgeHorizontalOffset;
    public static final int VBadge_vbadgeHorizontalOffsetWithText = R.styleable.VBadge_vbadgeHorizontalOffsetWithText;
    public static final int VBadge_vbadgeInset = R.styleable.VBadge_vbadgeInset;
    public static final int VBadge_vbadgeMaxCharacterCount = R.styleable.VBadge_vbadgeMaxCharacterCount;
    public static final int VBadge_vbadgeNumber = R.styleable.VBadge_vbadgeNumber;
    public static final int VBadge_vbadgeOuterAnchorView = R.styleable.VBadge_vbadgeOuterAnchorView;
    public static final int VBadge_vbadgeRadius = R.styleable.VBadge_vbadgeRadius;
    public static final int VBadge_vbadgeTextColor = R.styleable.VBadge_vbadgeTextColor;
    public static final int VBadge_vbadgeTextInset = R.styleable.VBadge_vbadgeTextInset;
    public static final int VBadge_vbadgeVerticalOffset = R.styleable.VBadge_vbadgeVerticalOffset;
    public static final int VBadge_vbadgeVerticalOffsetWithText = R.styleable.VBadge_vbadgeVerticalOffsetWithText;
    public static final int VBadge_vbadgeWidePadding = R.styleable.VBadge_vbadgeWidePadding;
    public static final int VBadge_vbadgeWithTextRadius = R.styleable.VBadge_vbadgeWithTextRadius;
}
