/*
 * Mirrors the app's R.styleable entries for the collapsing toolbar layout: two attribute arrays,
 * and for each array the indices of its attributes. Code passes an array to obtainStyledAttributes
 * and then reads the returned TypedArray at the matching index constants. An index has meaning
 * only with the array it was generated for.
 */
package coordinator;

import com.vivo.minigamecenter.R;

/** The collapsing toolbar layout's attributes (declare-styleable VCollapsingToolbarLayout in attrs_widgets_collapse.xml). */
public final class StyleableAttrIds {
    /**
     * This attribute array covers the layout's own attributes. The field holds the same array
     * object as R.styleable, so nothing may write into it. The indices from here down to
     * vtoolbarId belong to this array.
     */
    public static final int[] VCollapsingToolbarLayout = R.styleable.VCollapsingToolbarLayout;
    /**
     * Index of the platform android:background attribute inside the array. The resource build
     * assigns these indices, so code must use the constants rather than literal numbers, which
     * shift when attributes are added or removed.
     */
    public static final int VCollapsingToolbarLayout_android_background = R.styleable.VCollapsingToolbarLayout_android_background;
    public static final int VCollapsingToolbarLayout_isNeedUpdateFromToolbar = R.styleable.VCollapsingToolbarLayout_isNeedUpdateFromToolbar;
    /**
     * Like the other id-named entries (vappbarLayoutId, vsearchMenuActionViewId, vtoolbarId), this
     * is a position in the array, not a view id. The attribute's own value is what the TypedArray
     * holds at this index.
     */
    public static final int VCollapsingToolbarLayout_vTabLayoutId = R.styleable.VCollapsingToolbarLayout_vTabLayoutId;
    public static final int VCollapsingToolbarLayout_vToolbarActionmenuviewCollapsedOffset = R.styleable.VCollapsingToolbarLayout_vToolbarActionmenuviewCollapsedOffset;
    public static final int VCollapsingToolbarLayout_vToolbarActionmenuviewExpandedOffset = R.styleable.VCollapsingToolbarLayout_vToolbarActionmenuviewExpandedOffset;
    public static final int VCollapsingToolbarLayout_vappbarLayoutId = R.styleable.VCollapsingToolbarLayout_vappbarLayoutId;
    public static final int VCollapsingToolbarLayout_vchildViewPinGravity = R.styleable.VCollapsingToolbarLayout_vchildViewPinGravity;
    public static final int VCollapsingToolbarLayout_vcollapseTextEnabled = R.styleable.VCollapsingToolbarLayout_vcollapseTextEnabled;
    public static final int VCollapsingToolbarLayout_vcollapsedSubtitleMarginTop = R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleMarginTop;
    /**
     * Like every int here, this is a position within the array: the same for every TypedArray
     * obtained from it, whatever theme or style was applied.
     */
    public static final int VCollapsingToolbarLayout_vcollapsedSubtitleTextAppearance = R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleTextAppearance;
    public static final int VCollapsingToolbarLayout_vcollapsedSubtitleTextColor = R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleTextColor;
    public static final int VCollapsingToolbarLayout_vcollapsedTitleGravity = R.styleable.VCollapsingToolbarLayout_vcollapsedTitleGravity;
    public static final int VCollapsingToolbarLayout_vcollapsedTitleTextAppearance = R.styleable.VCollapsingToolbarLayout_vcollapsedTitleTextAppearance;
    public static final int VCollapsingToolbarLayout_vcollapsedTitleTextColor = R.styleable.VCollapsingToolbarLayout_vcollapsedTitleTextColor;
    public static final int VCollapsingToolbarLayout_vcontentScrim = R.styleable.VCollapsingToolbarLayout_vcontentScrim;
    public static final int VCollapsingToolbarLayout_vdrawableChildInvalidate = R.styleable.VCollapsingToolbarLayout_vdrawableChildInvalidate;
    public static final int VCollapsingToolbarLayout_vexpandedMinHeight = R.styleable.VCollapsingToolbarLayout_vexpandedMinHeight;
    public static final int VCollapsingToolbarLayout_vexpandedSubtitleMarginTop = R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleMarginTop;
    public static final int VCollapsingToolbarLayout_vexpandedSubtitleTextAppearance = R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleTextAppearance;
    public static final int VCollapsingToolbarLayout_vexpandedSubtitleTextColor = R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleTextColor;
    public static final int VCollapsingToolbarLayout_vexpandedTitleGravity = R.styleable.VCollapsingToolbarLayout_vexpandedTitleGravity;
    /**
     * vexpandedTitleMargin sits beside its Start, Top, End and Bottom variants as separate
     * indices. Which one wins when several are set depends on the code that reads them, not on
     * these constants.
     */
    public static final int VCollapsingToolbarLayout_vexpandedTitleMargin = R.styleable.VCollapsingToolbarLayout_vexpandedTitleMargin;
    public static final int VCollapsingToolbarLayout_vexpandedTitleMarginBottom = R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginBottom;
    public static final int VCollapsingToolbarLayout_vexpandedTitleMarginEnd = R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginEnd;
    public static final int VCollapsingToolbarLayout_vexpandedTitleMarginStart = R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginStart;
    public static final int VCollapsingToolbarLayout_vexpandedTitleMarginTop = R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginTop;
    public static final int VCollapsingToolbarLayout_vexpandedTitleTextAppearance = R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextAppearance;
    public static final int VCollapsingToolbarLayout_vexpandedTitleTextColor = R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextColor;
    public static final int VCollapsingToolbarLayout_vexpandedTitleTextSize = R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextSize;
    public static final int VCollapsingToolbarLayout_vexpandedTitleTextSize_2Lines = R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextSize_2Lines;
    public static final int VCollapsingToolbarLayout_vextraMultilineHeightEnabled = R.styleable.VCollapsingToolbarLayout_vextraMultilineHeightEnabled;
    /**
     * Whether the attribute was set can be checked with TypedArray.hasValue at this index before a
     * value is read from it.
     */
    public static final int VCollapsingToolbarLayout_vforceApplySystemWindowInsetTop = R.styleable.VCollapsingToolbarLayout_vforceApplySystemWindowInsetTop;
    public static final int VCollapsingToolbarLayout_vscrimAnimationDuration = R.styleable.VCollapsingToolbarLayout_vscrimAnimationDuration;
    public static final int VCollapsingToolbarLayout_vscrimVisibleHeightTrigger = R.styleable.VCollapsingToolbarLayout_vscrimVisibleHeightTrigger;
    public static final int VCollapsingToolbarLayout_vsearchMenuActionViewId = R.styleable.VCollapsingToolbarLayout_vsearchMenuActionViewId;
    public static final int VCollapsingToolbarLayout_vstatusBarScrim = R.styleable.VCollapsingToolbarLayout_vstatusBarScrim;
    public static final int VCollapsingToolbarLayout_vsubtitle = R.styleable.VCollapsingToolbarLayout_vsubtitle;
    public static final int VCollapsingToolbarLayout_vsubtitleMaxLines = R.styleable.VCollapsingToolbarLayout_vsubtitleMaxLines;
    public static final int VCollapsingToolbarLayout_vtextCollapseMode = R.styleable.VCollapsingToolbarLayout_vtextCollapseMode;
    public static final int VCollapsingToolbarLayout_vtextPositionInterpolator = R.styleable.VCollapsingToolbarLayout_vtextPositionInterpolator;
    public static final int VCollapsingToolbarLayout_vtitle = R.styleable.VCollapsingToolbarLayout_vtitle;
    public static final int VCollapsingToolbarLayout_vtitleMaxLines = R.styleable.VCollapsingToolbarLayout_vtitleMaxLines;
    public static final int VCollapsingToolbarLayout_vtoolbarId = R.styleable.VCollapsingToolbarLayout_vtoolbarId;
    /**
     * A separate attribute array for per-child layout attributes (the vlayout_ names). Its two
     * indices below must be used with this array, never with the one above.
     */
    public static final int[] VCollapsingToolbarLayout_Layout = R.styleable.VCollapsingToolbarLayout_Layout;
    /**
     * Index of the child's collapse mode within the child-layout array.
     */
    public static final int VCollapsingToolbarLayout_Layout_vlayout_collapseMode = R.styleable.VCollapsingToolbarLayout_Layout_vlayout_collapseMode;
    /**
     * Index of the child's parallax multiplier within the same child-layout array.
     */
    public static final int VCollapsingToolbarLayout_Layout_vlayout_collapseParallaxMultiplier = R.styleable.VCollapsingToolbarLayout_Layout_vlayout_collapseParallaxMultiplier;

    /**
     * The private constructor keeps this a constant holder with no instances.
     */
    private StyleableAttrIds() {}
}
