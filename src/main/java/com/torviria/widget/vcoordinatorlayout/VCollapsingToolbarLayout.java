/*
 * Lays out a collapsing header inside a VAppBarLayout. It finds a VToolbar child, hides that
 * toolbar's own title and subtitle views, and draws copies of them through CollapsingTextHelper.
 * The text moves between expanded bounds near the bottom of this layout and collapsed bounds taken
 * from an invisible dummy view sized like the toolbar. App bar offsets arrive in OffsetListener,
 * which turns them into offsetPercent, shifts pinned and parallax children, translates the
 * toolbar, and drives text fraction, text alpha and scrim visibility. Toolbar setup is lazy and
 * guarded by toolbarSetupPending, and onLayout recomputes the dummy view bounds and title
 * positions on every layout pass.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.e2_2;
import androidx.appcompat.widget.view.VToolbarSubTitleView;
import androidx.appcompat.widget.view.VToolbarTitleView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.math.MathUtils;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.toolbar.util.ToolbarStyles;
import app.toolbar.util.VToolbarResIds;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.VToolbar;

import coreres.CoreViewIds;

import collapsing.CollapsingItem;
import titlecollapse.DebugFlags;

import coordinator.BlurViewTags;
import coordinator.CollapsingTextHelper;
import coordinator.StyleResIds;
import coordinator.StyleableAttrIds;

import layouthelper.AnimConstants;
import layouthelper.ChildInsetHelper;
import layouthelper.ScrimColorHelper;

/**
 * 可折叠塔顶布局。与 VAppBarLayout 结合使用。
 */
@SuppressWarnings("RestrictTo")
public class VCollapsingToolbarLayout extends VCollapsingToolbarLayoutBase implements e2_2 {
    /**
     * Fallback style resource passed to obtainStyledAttributes when neither the attribute set nor
     * the theme attribute supplies a value.
     */
    public static final int DEFAULT_STYLE = StyleResIds.Torviria_VCoordinatorLayout_VCollapsingToolbarLayout;
    /**
     * Start and end values used by updateCollapsingTextAlpha in fade mode. With 0 and 1 the alpha
     * factor works out to 1 + offsetPercent, clamped to 0..1. Both fields are static, so changing
     * one affects every instance.
     */
    public static int collapsedTextAlpha = 0;
    public static int expandedTextAlpha = 1;
    /**
     * Set by updateDummyViewBounds to whether the dummy view is attached and VISIBLE; draw only
     * paints the collapsing text while this is true.
     */
    public boolean dummyViewVisible;
    /**
     * Holds, measures and draws the title and subtitle. initAttributes configures it, and most
     * setters below simply forward to it.
     */
    public final CollapsingTextHelper collapsingTextHelper;
    /**
     * Cached by getVAppBarLayout and overwritten by every vertical offset callback;
     * computeOffsetPercent dereferences it without a null check, so it must be set before that
     * method runs.
     */
    public VAppBarLayout appBarLayout;
    /**
     * Mutated drawable painted with alpha scrimAlpha. When there is a toolbar it is drawn just
     * before the pin view; otherwise it is drawn over everything.
     */
    public Drawable contentScrim;
    /**
     * Drawn across the top inset band, and only while scrimAlpha is above 0 and the top inset is
     * positive.
     */
    public Drawable statusBarScrim;
    /**
     * Current alpha in 0..255, shared by both scrims; it changes only through setScrimAlpha,
     * either directly or from scrimAnimator updates.
     */
    public int scrimAlpha;
    /**
     * Last requested scrim state; setScrimsShownAnimated ignores a repeated request for the same
     * state.
     */
    public boolean scrimsShown;
    public ValueAnimator scrimAnimator;
    public long scrimAnimationDuration;
    /**
     * Created once by setOffsetListenerEnabled and then reused, so removal passes the same
     * instance that was added.
     */
    public VAppBarLayout.h_2 offsetListener;
    /**
     * Last offset reported by the app bar. It is treated as 0 or negative, since pinned children
     * clamp -offset to at least 0. It is subtracted from the status bar scrim bounds so the scrim
     * stays at the top of the screen.
     */
    public int verticalOffset;
    /**
     * When false, the dummy view is removed, no collapsing text is drawn, and getTitle returns
     * null.
     */
    public boolean collapseTextEnabled;
    /**
     * verticalOffset divided by the total scroll range: 0 when expanded, -1 when the offset equals
     * minus the range. The listener callbacks skip their work while it is NaN.
     */
    public float offsetPercent;

    //支持toolbar固定在塔顶
    public View pinChildView;
    /**
     * Only Gravity.BOTTOM, the default, lets onVerticalOffsetChanged translate the toolbar or the
     * pin view.
     */
    public int childViewPinGravity;
    public int tabLayoutId;
    public View tabLayout;
    public VToolbar toolbar;
    /**
     * Applied as fitsSystemWindows on attach, which decides whether status bar insets are
     * recorded. Under an unspecified height spec it also adds the top inset to the measured
     * height.
     */
    public boolean forceApplySystemWindowInsetTop;
    /**
     * True when android:background was given in XML; background and alpha sync from the toolbar is
     * then skipped.
     */
    public boolean hasAndroidBackground;
    /**
     * Integer.MAX_VALUE means unset. setExpandedMarginBounds then uses the toolbar style margins
     * for start and end, and the title's own toolbar margins for top and bottom. The second field
     * on this line keeps the expanded title appearance resource id.
     */
    public int expandedTitleMarginStart = Integer.MAX_VALUE, expandedTitleTextAppearance;
    public int expandedTitleMarginTop = Integer.MAX_VALUE;
    public int expandedTitleMarginEnd = Integer.MAX_VALUE;
    public int expandedTitleMarginBottom = Integer.MAX_VALUE;

    /**
     * Set once updateToolbarTitleOffset has placed the title in mode 2; later calls return
     * immediately.
     */
    public boolean titleLayoutDone;
    /**
     * Expanded size for a one-line title; updateTitleSize swaps in expandedTextSizeTwoLines when
     * the title wraps onto two or more lines.
     */
    public float expandedTitleTextSize;

    public float expandedTextSizeTwoLines;

    /**
     * A negative value makes getScrimVisibleHeightTrigger compute a default from the minimum
     * height or the layout height.
     */
    public int scrimVisibleHeightTrigger = -1;

    /**
     * Mode 1 turns on fade mode in the text helper; mode 2 makes updateToolbarTitleOffset place
     * the toolbar title itself.
     */
    public int textCollapseMode = 0;

    /**
     * Lower bound for the height chosen in onMeasure when the height spec is unspecified.
     */
    public int minExpandedHeight = 0;
    /**
     * Last status bar insets seen while this view fits system windows. It is emptied otherwise, so
     * getTopInset then returns 0.
     */
    public Rect windowStatusInsetRect = new Rect();

    public final ScrimColorHelper scrimColorHelper;
    /**
     * Added to an explicit scrim trigger height in getScrimVisibleHeightTrigger.
     */
    public int scrimTriggerOffset = 0;
    /**
     * Height added in onMeasure for each expanded title line after the first; it also raises an
     * explicit scrim trigger.
     */
    public int extraMultilineHeight = 0;
    public boolean extraMultilineHeightEnabled;
    /**
     * Gates syncTitleFromToolbar and both background sync callbacks.
     */
    public boolean needUpdateFromToolbar = true;
    /**
     * When true, drawChild invalidates every child right after drawing it.
     */
    public boolean drawableChildInvalidate = false;

    /**
     * Starts true so the first measure, draw or toolbar lookup runs setupToolbarIfNeeded.
     */
    public boolean toolbarSetupPending = true;
    /**
     * -1 means unset; setupToolbarIfNeeded then falls back to the first VToolbar child.
     */
    public int toolbarId;
    public int searchMenuActionViewId;
    /**
     * Read once at construction and used by computeBounds; updateDummyViewBounds reads the
     * direction again on every call.
     */
    public boolean isRtl;
    /**
     * Looked up in the grandparent when the direct parent is not a VAppBarLayout.
     */
    public int appBarLayoutId = 0;
    /**
     * Passed to CollapsingLayoutUtils to choose default heights, margins, offsets and the collapse
     * text flag.
     */
    public float romVersion;

    public VCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public VCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Context viewContext = getContext();
        isRtl = VDisplayUtils.isRtl(viewContext);
        romVersion = VRomVersionUtils.getMergedRomVersion(viewContext);
        // Both helpers must exist before initAttributes runs. It configures collapsingTextHelper
        // and, through setTextCollapseMode, may ask scrimColorHelper for a default scrim color.
        collapsingTextHelper = new CollapsingTextHelper(this);
        scrimColorHelper = new ScrimColorHelper(viewContext);
        initAttributes(viewContext, attrs, defStyleAttr);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.2");
    }

    /**
     * Reads attributes in an order where later reads override earlier ones: computed defaults
     * first, then the shared margin, then the per-side margins. Text appearances come before
     * explicit sizes and colors.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs,
                        StyleableAttrIds.VCollapsingToolbarLayout,
                        defStyleAttr,
                        DEFAULT_STYLE);
        // An explicit minimum height wins; otherwise the value depends on romVersion.
        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedMinHeight)) {
            minExpandedHeight = a.getDimensionPixelSize(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedMinHeight, 0);
        } else {
            minExpandedHeight = CollapsingLayoutUtils.getExpandedMinHeight(context, romVersion);
        }

        collapsingTextHelper.setExpandedTextGravity(a.getInt(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleGravity, Gravity.START | Gravity.BOTTOM));
        collapsingTextHelper.setCollapsedTextGravity(a.getInt(StyleableAttrIds.VCollapsingToolbarLayout_vcollapsedTitleGravity, Gravity.START | Gravity.CENTER_VERTICAL));

        expandedTitleMarginTop = CollapsingLayoutUtils.getExpandedTitleMarginTop(romVersion, context);

        int[] margins = CollapsingLayoutUtils.getExpandedTitleMarginsHorizontal(romVersion, context);
        expandedTitleMarginStart = margins[0];
        expandedTitleMarginEnd = margins[1];

        // A single margin attribute overrides all four computed defaults, and the side-specific
        // attributes below override it in turn. For margin 16dp and marginStart 24dp, the start
        // margin is 24dp and the other three are 16dp.
        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleMargin)) {
            int titleExpandedMargin = a.getDimensionPixelSize(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleMargin, Integer.MAX_VALUE);

            expandedTitleMarginBottom = titleExpandedMargin;
            expandedTitleMarginEnd = titleExpandedMargin;
            expandedTitleMarginTop = titleExpandedMargin;
            expandedTitleMarginStart = titleExpandedMargin;
        }

        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleMarginStart)) {
            expandedTitleMarginStart =
                    a.getDimensionPixelSize(
                            StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleMarginStart, Integer.MAX_VALUE);
        }
        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleMarginEnd)) {
            expandedTitleMarginEnd =
                    a.getDimensionPixelSize(
                            StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleMarginEnd, Integer.MAX_VALUE);
        }
        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleMarginTop)) {
            expandedTitleMarginTop =
                    a.getDimensionPixelSize(
                            StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleMarginTop, Integer.MAX_VALUE);
        }
        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleMarginBottom)) {
            expandedTitleMarginBottom =
                    a.getDimensionPixelSize(
                            StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleMarginBottom, Integer.MAX_VALUE);
        }

        collapseTextEnabled = a.getBoolean(StyleableAttrIds.VCollapsingToolbarLayout_vcollapseTextEnabled, CollapsingLayoutUtils.isCollapseTextEnabled(mContext, romVersion));

        expandedTitleTextAppearance = a.getResourceId(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleTextAppearance, StyleResIds.Torviria_VCoordinatorLayout_ExpandedTitle);
        collapsingTextHelper.setExpandedTextAppearance(expandedTitleTextAppearance);
        // Reads the size the appearance has just applied, so it becomes the default when no
        // explicit size attribute is given.
        expandedTitleTextSize = collapsingTextHelper.getExpandedTextSize();

        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleTextSize)) {
            expandedTitleTextSize = a.getDimension(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleTextSize, expandedTitleTextSize);
        }

        // Defaults to the one-line size, so without this attribute a wrapping title keeps the same
        // size.
        expandedTextSizeTwoLines = a.getDimension(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleTextSize_2Lines, expandedTitleTextSize);
        collapsingTextHelper.setCollapsedTextAppearance(a.getResourceId(StyleableAttrIds.VCollapsingToolbarLayout_vcollapsedTitleTextAppearance, StyleResIds.Torviria_VCoordinatorLayout_CollapsedTitle));

        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleTextColor)) {
            collapsingTextHelper.setExpandedTextColor(
                    VResUtils.getColorStateList(context, a.getResourceId(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedTitleTextColor, 0)));
        }
        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vcollapsedTitleTextColor)) {
            collapsingTextHelper.setCollapsedTextColor(
                    VResUtils.getColorStateList(context, a.getResourceId(StyleableAttrIds.VCollapsingToolbarLayout_vcollapsedTitleTextColor, 0)));
        }
        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vtitleMaxLines)) {
            collapsingTextHelper.setMaxLines(a.getInt(StyleableAttrIds.VCollapsingToolbarLayout_vtitleMaxLines, 1));
        }

        collapsingTextHelper.setExpandedSubtitleTextAppearance(a.getResourceId(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedSubtitleTextAppearance, StyleResIds.Torviria_VCoordinatorLayout_ExpandedSubTitle));
        collapsingTextHelper.setCollapsedSubtitleTextAppearance(a.getResourceId(StyleableAttrIds.VCollapsingToolbarLayout_vcollapsedSubtitleTextAppearance, StyleResIds.Torviria_VCoordinatorLayout_CollapsedSubTitle));

        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedSubtitleTextColor)) {
            collapsingTextHelper.setExpandedSubtitleTextColor(
                    VResUtils.getColorStateList(context, a.getResourceId(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedSubtitleTextColor, 0)));
        }
        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vcollapsedSubtitleTextColor)) {
            collapsingTextHelper.setCollapsedSubtitleTextColor(
                    VResUtils.getColorStateList(context, a.getResourceId(StyleableAttrIds.VCollapsingToolbarLayout_vcollapsedSubtitleTextColor, 0)));
        }

        collapsingTextHelper.setCollapsedSubtitleMarginTop(a.getDimensionPixelSize(StyleableAttrIds.VCollapsingToolbarLayout_vcollapsedSubtitleMarginTop, 0));
        collapsingTextHelper.setExpandedSubtitleMarginTop(a.getDimensionPixelSize(StyleableAttrIds.VCollapsingToolbarLayout_vexpandedSubtitleMarginTop, 0));
        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vsubtitleMaxLines)) {
            collapsingTextHelper.setSubtitleMaxLines(
                    a.getInt(StyleableAttrIds.VCollapsingToolbarLayout_vsubtitleMaxLines, 1));
        }

        // No toolbar is known yet at this point, so updateTitleSize returns early and only the
        // text and content description are set.
        setTitle(a.getText(StyleableAttrIds.VCollapsingToolbarLayout_vtitle));
        setSubtitle(a.getText(StyleableAttrIds.VCollapsingToolbarLayout_vsubtitle));

        scrimVisibleHeightTrigger =
                a.getDimensionPixelSize(
                        StyleableAttrIds.VCollapsingToolbarLayout_vscrimVisibleHeightTrigger, -1);

        // Default interpolators are set first so the optional position interpolator attribute can
        // replace only the position one.
        collapsingTextHelper.setTextSizeInterpolator(AnimConstants.TEXT_SIZE_INTERPOLATOR);
        collapsingTextHelper.setPositionInterpolator(AnimConstants.POSITION_INTERPOLATOR);

        if (a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_vtextPositionInterpolator)) {
            collapsingTextHelper.setPositionInterpolator(AnimationUtils.loadInterpolator(context, a.getResourceId(StyleableAttrIds.VCollapsingToolbarLayout_vtextPositionInterpolator, 0)));
        }

        // Scrim fade duration in milliseconds, 600 by default.
        scrimAnimationDuration =
                a.getInt(
                        StyleableAttrIds.VCollapsingToolbarLayout_vscrimAnimationDuration,
                        600);
        // Scrims are set before the collapse mode, so setTextCollapseMode only installs a default
        // content scrim when the XML gave none.
        setContentScrim(a.getDrawable(StyleableAttrIds.VCollapsingToolbarLayout_vcontentScrim));
        setStatusBarScrim(a.getDrawable(StyleableAttrIds.VCollapsingToolbarLayout_vstatusBarScrim));
        setTextCollapseMode(a.getInt(StyleableAttrIds.VCollapsingToolbarLayout_vtextCollapseMode, 0));
        // -1 marks each of these ids as unset; the lookups below compare against -1 or find
        // nothing.
        toolbarId = a.getResourceId(
                StyleableAttrIds.VCollapsingToolbarLayout_vtoolbarId, -1);
        searchMenuActionViewId = a.getResourceId(StyleableAttrIds.VCollapsingToolbarLayout_vsearchMenuActionViewId, -1);
        tabLayoutId = a.getResourceId(
                StyleableAttrIds.VCollapsingToolbarLayout_vTabLayoutId, -1);
        appBarLayoutId = a.getResourceId(
                StyleableAttrIds.VCollapsingToolbarLayout_vappbarLayoutId, -1);
        childViewPinGravity = a.getInt(
                StyleableAttrIds.VCollapsingToolbarLayout_vchildViewPinGravity, Gravity.BOTTOM);
        forceApplySystemWindowInsetTop = a.getBoolean(
                StyleableAttrIds.VCollapsingToolbarLayout_vforceApplySystemWindowInsetTop, false);
        extraMultilineHeightEnabled = a.getBoolean(StyleableAttrIds.VCollapsingToolbarLayout_vextraMultilineHeightEnabled, false);
        needUpdateFromToolbar = a.getBoolean(StyleableAttrIds.VCollapsingToolbarLayout_isNeedUpdateFromToolbar, true);
        hasAndroidBackground = a.hasValue(StyleableAttrIds.VCollapsingToolbarLayout_android_background);
        // Default menu offsets come as a pair: index 0 is the collapsed offset, index 1 the
        // expanded one.
        int[] offsetArray = CollapsingLayoutUtils.getToolbarMenuOffsets(mContext, romVersion);
        toolbarCollapsedOffset = a.getDimensionPixelSize(StyleableAttrIds.VCollapsingToolbarLayout_vToolbarActionmenuviewCollapsedOffset,
                offsetArray[0]);
        toolbarExpandedOffset = a.getDimensionPixelSize(StyleableAttrIds.VCollapsingToolbarLayout_vToolbarActionmenuviewExpandedOffset,
                offsetArray[1]);
        drawableChildInvalidate = a.getBoolean(StyleableAttrIds.VCollapsingToolbarLayout_vdrawableChildInvalidate, false);
        a.recycle();

        // draw is overridden to paint text and scrims; without this call a FrameLayout with no
        // background would skip draw.
        setWillNotDraw(false);

        // Records the status bar insets this layout uses as its top inset, and passes children a
        // copy with the top part removed when the insets change.
        ViewCompat.setOnApplyWindowInsetsListener(
                this,
                new androidx.core.view.OnApplyWindowInsetsListener() {
                    @NonNull
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(
                            @NonNull View v, @NonNull WindowInsetsCompat insets) {
                        StringBuffer details = new StringBuffer();
                        if (VLogUtils.sIsDebugOn) {
                            details
                                    .append("v  = " + VStringUtils.getObjectSimpleToString(v) + ";");
                            details.append("getFitsSystemWindows  = " + ViewCompat.getFitsSystemWindows(v) + ";");
                        }
                        // Insets are recorded only while this view fits system windows, which
                        // onAttachedToWindow sets from forceApplySystemWindowInsetTop.
                        if (ViewCompat.getFitsSystemWindows(VCollapsingToolbarLayout.this)) {
                            Insets stableInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                            Rect curStatusbarRect = new Rect(stableInsets.left, stableInsets.top, stableInsets.right, stableInsets.bottom);
                            if (VLogUtils.sIsDebugOn) {
                                VLogUtils.i("VCollapsingToolbarLayout", "[s1]onApplyWindowInsets: sb = " + details.append("equal  = " + windowStatusInsetRect.equals(curStatusbarRect) + ";")
                                        .append("curStatusbarRect  = " + curStatusbarRect + ";").append("mWindowStatusInsetRect  = " + windowStatusInsetRect + ";"));
                            }
                            // If our window status inset rect is different, update it
                            if (!ObjectsCompat.equals(windowStatusInsetRect, curStatusbarRect)) {
                                windowStatusInsetRect.set(
                                        curStatusbarRect.left,
                                        curStatusbarRect.top,
                                        curStatusbarRect.right,
                                        curStatusbarRect.bottom);

                                // The status bar inset with its top part removed
                                Insets topInset = Insets.of(stableInsets.left, 0, stableInsets.right, stableInsets.bottom);

                                // Hand the remaining status bar insets on to the children
                                WindowInsetsCompat newInsets =
                                        new WindowInsetsCompat.Builder(insets)
                                                .setInsets(WindowInsetsCompat.Type.statusBars(), topInset)
                                                .build();

                                // Request layout, so that the new insets are dispatched to
                                // CollapsingToolbarLayout children.
                                requestLayout();

                                // Only a changed inset returns the trimmed copy. Unchanged insets
                                // fall through to the final return, so the children get the
                                // originals with the top included.
                                return newInsets;
                            }
                        } else {
                            // Clearing the rectangle makes getTopInset return 0, which turns off
                            // the inset shift in onLayout and the status bar scrim.
                            windowStatusInsetRect.setEmpty();
                            if (VLogUtils.sIsDebugOn) {
                                VLogUtils.i("VCollapsingToolbarLayout", "[s0]mWindowStatusInsetRect: sb = " + details);
                            }
                        }

                        return insets;
                    }
                });
    }

    @Override
    public View getCollapsingLayoutView() {
        return null;
    }

    /**
     * Lays children out, pushes down those inside the top inset, then recomputes the dummy view
     * and title bounds, scrim visibility and child offsets, and finally places the search view.
     */
    @Override
    public void onLayout(
            boolean changed,
            int l,
            int t,
            int r,
            int b) {
        // The layout pass places every child at its plain position, discarding earlier offsets,
        // which is why offsets are applied again at the end.
        super.onLayout(changed, l, t, r, b);

        final int insetTop = getTopInset();

        final int childCount = getChildCount();
        if (insetTop > 0) {
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                // Example: with a 24px inset, a child at top 0 that does not fit system windows
                // moves down to 24; a child already at 30 stays where it is.
                if (!child.getFitsSystemWindows() && child.getTop() < insetTop) {
                    // If the child isn't set to fit system windows but is drawing within the inset
                    // offset it down
                    ViewCompat.offsetTopAndBottom(child, insetTop);
                }
            }
        }

        // Each child's ChildInsetHelper is told about the new layout before getChildBottomOffset
        // reads getLayoutTop from the same helper.
        for (int i = 0; i < childCount; i++) {
            ChildInsetHelper.from(getChildAt(i)).onViewLayout();
        }

        // Only the width and height of this rectangle are used, by setExpandedMarginBounds.
        final Rect containerRect = new Rect(l, t, r, b);
        updateDummyViewBounds(containerRect, true);
        updateTitleFromToolbar();
        // Update scrim visibility & bounds
        updateScrimVisibility();

        // Update the child ViewOffsetHelpers' vertical offset
        for (int i = 0; i < childCount; i++) {
            ChildInsetHelper.from(getChildAt(i)).applyOffsets();
        }

        // Runs last because the search view is centered on the toolbar's search menu view, which
        // must already be in its final place.
        layoutSearchMenuActionView();
    }

    @Override
    public void onMeasure(
            int widthMeasureSpec,
            int heightMeasureSpec) {
        // To be able to measure title margins, the toolbar view must be ready
        // prior to measure
        setupToolbarIfNeeded();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If we have a fixed minimum height, make sure we're at least that tall
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        final int topInset = getTopInset();
        // Only an unspecified height is forced: max(measured, minExpandedHeight), plus the top
        // inset when forceApplySystemWindowInsetTop is set and the inset is positive. Example:
        // measured 200, minimum 250 and inset 24 give 274, or 250 without the flag.
        if (mode == MeasureSpec.UNSPECIFIED) {
            int height =
                    forceApplySystemWindowInsetTop ? topInset > 0 ? Math.max(getMeasuredHeight(), minExpandedHeight) + topInset : Math.max(getMeasuredHeight(), minExpandedHeight) : Math.max(getMeasuredHeight(),
                            minExpandedHeight);
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }

        if (extraMultilineHeightEnabled && collapsingTextHelper.getMaxLines() > 1) {
            // If we have been explicitly set to have multiple lines in expanded state, the expanded
            // title may draw over the TabLayout.
            // To handle this, we add the extra height after measuring, and manually re-measure at
            // the updated height
            updateTitleFromToolbar();
            // Bounds are computed at the current measured size so the helper can report how many
            // lines the expanded title takes.
            updateDummyViewBounds(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), true);
            int lines = collapsingTextHelper.getExpandedLineCount();
            if (lines > 1) {
                // Example: 3 lines of 40px add 80px. Every branch of the height below adds this to
                // max(measured, minExpandedHeight), without the top inset.
                extraMultilineHeight = Math.round(collapsingTextHelper.getExpandedLineHeight()) * (lines - 1);
                int height =
                        forceApplySystemWindowInsetTop ? topInset > 0 ? Math.max(getMeasuredHeight(), minExpandedHeight) + extraMultilineHeight : Math.max(getMeasuredHeight(),
                                minExpandedHeight) + extraMultilineHeight : Math.max(getMeasuredHeight(),
                                minExpandedHeight) + extraMultilineHeight;
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }

        // Set our minimum height to enable proper AppBarLayout collapsing
        final View pinView = getPinChildView();
        if (pinView != null) {
            final int pinViewHeight = getViewHeightWithMargins(pinView);
            // setMinimumHeight requests a new layout, so it is called only when the value actually
            // changes.
            if (getMinimumHeight() != pinViewHeight) {
                setMinimumHeight(pinViewHeight);
            }
        }
    }

    /**
     * Measured height plus the top and bottom margins when the params carry margins; for example
     * 56 + 4 + 4 = 64. Without margin params it is the measured height alone.
     */
    public static int getViewHeightWithMargins(@NonNull final View view) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            return view.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;
        }
        return view.getMeasuredHeight();
    }

    /**
     * Keeps the content scrim bounds in step with the view size; setScrimBounds measures them
     * against the toolbar.
     */
    @Override
    public void onSizeChanged(
            int w,
            int h,
            int oldw,
            int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (contentScrim != null) {
            setScrimBounds(contentScrim, w, h);
        }
    }

    /**
     * Returns null for a null view or any view that is not a VToolbar.
     */
    public static CharSequence getToolbarTitleText(@Nullable View toolbar) {
        if (!(toolbar instanceof VToolbar)) {
            return null;
        }
        return ((VToolbar) toolbar).getTitle();
    }

    /**
     * Every title, subtitle, size, color and menu scale change reported by the registered toolbar
     * ends in syncTitleFromToolbar, which copies the text and style again in full.
     */
    @Override
    public void onTitleSet(CharSequence title) {
        syncTitleFromToolbar();
    }

    @Override
    public void onTitleTextChanged(CharSequence titleText) {
        syncTitleFromToolbar();
    }

    @Override
    public void onTitleTextSizeChanged(float titleTextSizePx) {
        syncTitleFromToolbar();
    }

    @Override
    public void onTitleColorChanged(ColorStateList titleColor) {
        syncTitleFromToolbar();
    }

    @Override
    public void onSubtitleSet(CharSequence subtitle) {
        syncTitleFromToolbar();
    }

    @Override
    public void onSubtitleTextSizeChanged(float subTitleSizePx) {
        syncTitleFromToolbar();
    }

    @Override
    public void onSubtitleColorChanged(ColorStateList subTitleColor) {
        syncTitleFromToolbar();
    }

    /**
     * With collapsing text enabled, a visibility change only resyncs the text. Otherwise it drives
     * the app bar: showing the title collapses the app bar with animation, and hiding it requests
     * the app bar's current expanded state again.
     */
    @Override
    public void onTitleVisibilityChanged(boolean visibility) {
        if (isCollapseTextEnabled()) {
            syncTitleFromToolbar();
            return;
        } else if (appBarLayout == null) {
            return;
        }
        if (visibility) {
            appBarLayout.setExpanded(false, true, 1);
        } else {
            boolean animatOffset = appBarLayout.isExpanded();
            appBarLayout.setExpanded(animatOffset, true, appBarLayout.shouldRestoreChildren() ? 1 : 0);
        }
    }

    @Override
    public void onMenuScaleChanged(float menuScale) {
        syncTitleFromToolbar();
    }

    @NonNull
    @Override
    public CollapsingLayoutParams generateDefaultLayoutParams() {
        // Children added without params fill this layout in both directions.
        return new CollapsingLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @NonNull
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CollapsingLayoutParams(getContext(), attrs);
    }

    @NonNull
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(
            @NonNull ViewGroup.LayoutParams p) {
        return new CollapsingLayoutParams(p);
    }

    /**
     * Requiring CollapsingLayoutParams makes addView convert any other params through
     * generateLayoutParams. That is what lets getPinChildView, getChildBottomOffset and the offset
     * listener cast without checks.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CollapsingLayoutParams;
    }

    public void setForceApplySystemWindowInsetTop(boolean forceApplySystemWindowInsetTop) {
        this.forceApplySystemWindowInsetTop = forceApplySystemWindowInsetTop;
    }

    public void setExtraMultilineHeightEnabled(boolean enabled) {
        this.extraMultilineHeightEnabled = enabled;
    }

    /**
     * Mode 1 switches the helper to fade mode and turns off lift-on-scroll on a direct
     * VAppBarLayout parent. When no content scrim exists, it also installs a color scrim taken
     * from scrimColorHelper for fraction 1.0.
     */
    public void setTextCollapseMode(int textCollapseMode) {
        this.textCollapseMode = textCollapseMode;
        boolean hasTextOffset = textCollapseMode == 1;
        collapsingTextHelper.setFadeModeEnabled(hasTextOffset);
        final ViewParent parent = getParent();
        if (parent instanceof VAppBarLayout) {
            disableLiftOnScrollIfNeeded((VAppBarLayout) parent);
        }
        if (hasTextOffset && contentScrim == null) {
            setContentScrimColor(scrimColorHelper.getScrimColor(1.0f));
        }
    }

    public int getTextCollapseMode() {
        return textCollapseMode;
    }

    public void setNeedUpdateFromToolbar(boolean needUpdateFromToolbar) {
        this.needUpdateFromToolbar = needUpdateFromToolbar;
    }

    /**
     * Marks setup as pending. getVToolbar runs it right away only when no toolbar is cached;
     * otherwise the next measure or draw does.
     */
    public void requestToolbarSetup() {
        toolbarSetupPending = true;
        getVToolbar();
    }

    /**
     * The flag is cleared first, so a lookup that finds nothing is not retried until
     * requestToolbarSetup or addView sets it again. The toolbar and pin view are reset before the
     * new search.
     */
    private void setupToolbarIfNeeded() {
        if (!toolbarSetupPending) {
            return;
        }
        toolbarSetupPending = false;
        toolbar = null;
        pinChildView = null;
        View toolbarView = null;
        // An explicit id takes precedence, and the pin view becomes the direct child that contains
        // it, whatever its type.
        if (toolbarId != -1) {
            toolbarView = findViewById(toolbarId);
            if (toolbarView != null) {
                pinChildView = findDirectChild(toolbarView);
            }
        }
        if (toolbarView == null) {
            // Fall back to the first VToolbar child
            toolbarView = null;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof VToolbar) {
                    toolbarView = child;
                    break;
                }
            }
        }
        // A view found by id that is not a VToolbar leaves toolbar null; the scan of direct
        // children runs only when the id found nothing.
        if (toolbarView instanceof VToolbar) {
            toolbar = (VToolbar) toolbarView;
            toolbar.setOnClickListener(null);
        }
        if (toolbar != null) {
            // Registering this layout routes the toolbar's title and size callbacks here. The
            // title layout listener and dummy view both depend on the toolbar found above.
            toolbar.registerCollapsingListener(this, true);
            addToolbarTitleLayoutListener();
        }
        updateDummyView();
    }

    /**
     * Returns the direct child of this layout that contains the given view.
     */
    public final View findDirectChild(View view) {
        // Climbs from the view until the next parent is this layout. A toolbar inside a
        // LinearLayout child returns that LinearLayout; a view outside this layout returns its
        // topmost View ancestor.
        for (ViewParent parent = view.getParent(); parent != this && parent != null; parent = parent.getParent()) {
            if (parent instanceof View) {
                view = (View) parent;
            }
        }
        return view;
    }

    @Override
    public void addView(
            View child,
            int index,
            ViewGroup.LayoutParams params) {
        // The other addView overloads pass through this one. Only a VToolbar added while none is
        // cached triggers a new setup.
        super.addView(child, index, params);

        if (child instanceof VToolbar && toolbar == null) {
            requestToolbarSetup();
        }
    }

    public VToolbar getVToolbar() {
        if (toolbar == null) {
            setupToolbarIfNeeded();
        }
        return toolbar;
    }

    /**
     * Acts only in fade mode, and only when the app bar currently lifts on scroll.
     */
    public final void disableLiftOnScrollIfNeeded(VAppBarLayout appBarLayout) {
        if (textCollapseMode != 1) {
            return;
        }
        if (!appBarLayout.isLiftOnScroll()) {
            return;
        }
        appBarLayout.setLiftOnScroll(false);
    }

    /**
     * Does nothing when no VAppBarLayout can be reached, so offsets arrive only after a later call
     * succeeds. The same listener instance is added on enable and removed on disable.
     */
    public final void setOffsetListenerEnabled(boolean listenerEnabled) {
        final VAppBarLayout appBarLayout = getVAppBarLayout();
        if (appBarLayout == null) return;

        disableLiftOnScrollIfNeeded(appBarLayout);

        if (listenerEnabled) {
            if (offsetListener == null) {
                offsetListener = new OffsetListener();
            }
            appBarLayout.addOnOffsetChangedListener(offsetListener);
        } else {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }

    public final void syncTitleFromToolbar() {
        if (!isCollapseTextEnabled()) {
            return;
        }
        if (!needUpdateFromToolbar) return;
        if (getVToolbar() == null) {
            return;
        }

        CharSequence title = null;
        CharSequence subTitle = null;
        TextView titleTv = null;
        TextView subTitleTv = null;

        // Center title mode reads only the center title view, so the subtitle becomes null and is
        // cleared.
        if (toolbar.isCenterTitleMode()) {
            titleTv = toolbar.getCenterTitleView();
        } else {
            titleTv = toolbar.getTitleTextView();
            subTitleTv = toolbar.getSubtitleTextView();
        }

        if (titleTv != null) {
            title = titleTv.getText();
        }
        setTitle(title);
        // Typeface, collapsed size and both colors come from the toolbar's own view. The expanded
        // size is left to updateTitleSize.
        if (!VStringUtils.isEmpty("" + title)) {
            collapsingTextHelper.setCollapsedTypeface(titleTv.getTypeface());
            collapsingTextHelper.setExpandedTypeface(titleTv.getTypeface());
            collapsingTextHelper.setCollapsedTextSize(titleTv.getTextSize());
            collapsingTextHelper.setCollapsedTextColor(titleTv.getTextColors());
            collapsingTextHelper.setExpandedTextColor(titleTv.getTextColors());
        }

        if (subTitleTv != null) {
            subTitle = subTitleTv.getText();
        }
        setSubtitle(subTitle);
        if (!VStringUtils.isEmpty("" + subTitle)) {
            collapsingTextHelper.setSubtitleTypeface(subTitleTv.getTypeface());
            collapsingTextHelper.setCollapsedSubtitleTextSize(subTitleTv.getTextSize());
            collapsingTextHelper.setCollapsedSubtitleTextColor(subTitleTv.getTextColors());
            collapsingTextHelper.setExpandedSubtitleTextColor(subTitleTv.getTextColors());
        }

        // INVISIBLE keeps the toolbar's text views in layout, so computeBounds can still read
        // their positions while only this layout's copy is seen.
        VViewUtils.setVisibility(toolbar.getTitleTextView(), View.INVISIBLE);
        VViewUtils.setVisibility(toolbar.getSubtitleTextView(), View.INVISIBLE);
        VViewUtils.setVisibility(toolbar.getCenterTitleView(), View.INVISIBLE);
    }

    /**
     * Fills the title only when the helper has none, so text from setTitle or syncTitleFromToolbar
     * is kept.
     */
    public final void updateTitleFromToolbar() {
        if (getVToolbar() == null) return;

        // Update our title based on the VToolbar's title only
        if (isCollapseTextEnabled() && TextUtils.isEmpty(collapsingTextHelper.getText())) {
            setTitle(getToolbarTitleText(toolbar));
        }
    }

    /**
     * Prepares the collapsing items of the toolbar's title and subtitle views for the current
     * text collapse mode.
     */
    public final void updateToolbarTitleOffset() {
        if (getVToolbar() == null || titleLayoutDone) {
            return;
        }
        VToolbarTitleView titleView = (VToolbarTitleView) getVToolbar().getTitleTextView();
        if (titleView == null) {
            return;
        }
        CollapsingItem titleItem = titleView.getCollapsingItem();
        if (!titleItem.isCollapsingEnabled()) {
            return;
        }
        titleItem.setTextCollapseMode(textCollapseMode);
        // A copy of the paint is resized, so the title view's own paint keeps its size.
        TextPaint paint = new TextPaint(titleView.getPaint());
        // When the item's unit is 2, its start size is treated as sp and converted to pixels;
        // otherwise it is used as pixels.
        if (titleItem.getTextSizeUnit() == 2) {
            paint.setTextSize(VPixelUtils.sp2px(titleView.getContext(), titleItem.getStartTextSizes()[0]));
        } else {
            paint.setTextSize(titleItem.getStartTextSizes()[0]);
        }
        // Builds a one-line layout of the title text with the view's spacing, padding and
        // ellipsize settings. Only the height of its first line is used below.
        Layout layout = null;
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                layout = StaticLayout.Builder.obtain(titleView.getText(), 0, titleView.getText().length(),
                                paint, 100).setAlignment(titleView.getLayout().getAlignment())
                        .setLineSpacing(titleView.getLineSpacingExtra(),
                                titleView.getLineSpacingMultiplier())
                        .setIncludePad(titleView.getIncludeFontPadding())
                        .setEllipsize(titleView.getEllipsize()).setMaxLines(1).build();
            } else {
                layout = new StaticLayout(titleView.getText(), paint, 100, Layout.Alignment.ALIGN_NORMAL,
                        titleView.getLineSpacingMultiplier(), titleView.getLineSpacingExtra(),
                        titleView.getIncludeFontPadding());
            }
        } catch (Exception e) {
            // Without a measured layout the line height counts as zero
        }
        Rect lineBounds = new Rect();
        int lineHeight;
        if (layout != null) {
            layout.getLineBounds(0, lineBounds);
            lineHeight = lineBounds.height();
        } else {
            lineHeight = 0;
        }
        VToolbarSubTitleView subtitleView = (VToolbarSubTitleView) getVToolbar().getSubtitleTextView();
        if (textCollapseMode == 2) {
            titleLayoutDone = true;
            if (layout != null) {
                boolean textSizeChanges = titleItem.getStartTextSizes()[0] != titleItem.getCollapsedSizes()[0];
                int top = titleView.getTop();
                // Top of the title when centered vertically inside the toolbar
                int centeredTop = (getVToolbar().getMeasuredHeight() - (textSizeChanges ? lineHeight : titleView.getHeight())) / 2
                        - (VReflectionUtils.isOverSeas() ? VPixelUtils.dp2Px(1.0F) : 0);
                // Example with no size change: toolbar 56 high, title 30 high, title top 20.
                // centeredTop is 13 (less 1dp when isOverSeas is true), so the offset is -7, which
                // moves the title up to the center. When the size changes, the offset instead
                // spans the scroll range: top + totalScrollRange - centeredTop.
                titleItem.setOffsetY(textSizeChanges ? top + appBarLayout.getTotalScrollRange() - centeredTop : centeredTop - top);
                // In mode 2 the title keeps its place while the subtitle follows the scroll with
                // no extra offset.
                titleItem.setFollowScroll(false);
            }
            if (subtitleView != null) {
                CollapsingItem subtitleItem = subtitleView.getCollapsingItem();
                subtitleItem.setFollowScroll(true);
                subtitleItem.setOffsetY(0);
            }
        } else if (subtitleView != null) {
            // Outside mode 2 only the subtitle is adjusted, by half the gap between the title view
            // height and the line height; for example (30 - 24) / 2 = 3. titleLayoutDone stays
            // false here, so this runs on every callback.
            subtitleView.getCollapsingItem().setCenterOffset((titleView.getHeight() - lineHeight) / 2);
        }
    }

    /**
     * Children exist once inflation finishes, so the toolbar can be found before the offset
     * listener is attached.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setupToolbarIfNeeded();

        setOffsetListenerEnabled(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // When we're attached, try and find our AppBarLayout ancestor
        setOffsetListenerEnabled(true);

        // force apply window inset top
        ViewCompat.setFitsSystemWindows(this, forceApplySystemWindowInsetTop);

        // We're attached, so lets request an inset dispatch
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Remove our OnOffsetChangedListener from the VAppBarLayout
        setOffsetListenerEnabled(false);

        super.onDetachedFromWindow();
    }

    /**
     * Paints children first through super, then the content scrim over everything when there is no
     * toolbar, then the collapsing text, and the status bar scrim last.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);

        setupToolbarIfNeeded();

        // When a toolbar exists, drawChild paints the content scrim instead, under the pin view.
        if (getVToolbar() == null && contentScrim != null && scrimAlpha > 0) {
            contentScrim.mutate().setAlpha(scrimAlpha);
            contentScrim.draw(canvas);
        }

        if (isCollapseTextEnabled() && dummyViewVisible) {
            // Skip two text draws if they don't need to be drawn
            if (getVToolbar() != null
                    && contentScrim != null
                    && scrimAlpha > 0
                    && textCollapseMode == 1
                    && collapsingTextHelper.getExpansionFraction() < collapsingTextHelper.getFadeModeThresholdFraction()) {
                // While fade mode is below its threshold fraction, the scrim bounds are clipped
                // out so the text is not painted over the scrim.
                int count = canvas.save();
                canvas.clipRect(contentScrim.getBounds(), Region.Op.DIFFERENCE);
                collapsingTextHelper.draw(canvas);
                canvas.restoreToCount(count);
            } else {
                collapsingTextHelper.draw(canvas);
            }
        }

        if (statusBarScrim != null && scrimAlpha > 0) {
            final int topInset = getTopInset();
            if (topInset > 0) {
                // Example: inset 24 and offset -50 give bounds 50 to 74. That is the band at the
                // top of the screen after the layout has scrolled up 50.
                statusBarScrim.setBounds(0, -verticalOffset, getWidth(), topInset - verticalOffset);
                statusBarScrim.mutate().setAlpha(scrimAlpha);
                statusBarScrim.draw(canvas);
            }
        }
    }

    /**
     * The content scrim is painted just before the pin view, so it covers earlier children but
     * lies under the pin view. In fade mode with collapsing text, its bottom is the pin view's
     * bottom.
     */
    @Override
    public boolean drawChild(
            Canvas canvas,
            View child,
            long drawingTime) {
        boolean invalidated = false;
        if (contentScrim != null && scrimAlpha > 0 && isPinView(child)) {
            setDrawableBounds(contentScrim, child, getWidth(), getHeight());
            contentScrim.mutate().setAlpha(scrimAlpha);
            contentScrim.draw(canvas);
            invalidated = true;
        }
        invalidated = super.drawChild(canvas, child, drawingTime) || invalidated;
        if (drawableChildInvalidate) child.invalidate();
        return invalidated;
    }

    /**
     * Pushes the view's drawable state to stateful scrims and to the text helper's colors; one
     * invalidate covers all of the changes.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        int[] state = getDrawableState();
        boolean changed = false;

        Drawable d = statusBarScrim;
        if (d != null && d.isStateful()) {
            changed |= d.setState(state);
        }
        d = contentScrim;
        if (d != null && d.isStateful()) {
            changed |= d.setState(state);
        }
        if (collapsingTextHelper != null) {
            changed |= collapsingTextHelper.setState(state);
        }

        if (changed) {
            invalidate();
        }
    }

    /**
     * Both scrims use this view as their callback, so their invalidation requests must be accepted
     * here.
     */
    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        return super.verifyDrawable(who) || who == contentScrim || who == statusBarScrim;
    }

    /**
     * Keeps both scrims' visibility in step with the view; passing false to setVisible means
     * animated drawables are not restarted.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        boolean visible = visibility == VISIBLE;
        if (statusBarScrim != null && statusBarScrim.isVisible() != visible) {
            statusBarScrim.setVisible(visible, false);
        }
        if (contentScrim != null && contentScrim.isVisible() != visible) {
            contentScrim.setVisible(visible, false);
        }
    }

    /**
     * Copies every keyed tag to each direct child. For the clear-material key, each child whose
     * tag is true has its material cleared through VBlurUtils.
     */
    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            VViewUtils.setTag(child, key, tag);
            int clearMaterialKey = CoreViewIds.tag_child_view_clear_material;
            if (key == clearMaterialKey
                    && VStringUtils.safeUnboxBoolean(VViewUtils.getTag(child, clearMaterialKey), false)) {
                VBlurUtils.clearMaterial(child);
            }
        }
    }

    /**
     * Detaches the old drawable's callback and keeps a mutated version, so alpha changes do not
     * reach other users of the same drawable. The new scrim is sized against the toolbar and gets
     * the current alpha.
     */
    public void setContentScrim(@Nullable Drawable drawable) {
        if (contentScrim != drawable) {
            if (contentScrim != null) {
                contentScrim.setCallback(null);
            }
            contentScrim = drawable != null ? drawable.mutate() : null;
            if (contentScrim != null) {
                setScrimBounds(contentScrim, getWidth(), getHeight());
                contentScrim.setCallback(this);
                contentScrim.setAlpha(scrimAlpha);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Animates only once the view has been laid out and is not in edit mode; otherwise the alpha
     * jumps straight to the target.
     */
    public void setScrimsShown(boolean shown) {
        boolean isLaidOut = ViewCompat.isLaidOut(this) && !isInEditMode();
        setScrimsShownAnimated(shown, isLaidOut);
    }

    /**
     * Full alpha is 255 and hidden is 0; the state flag is updated after the change starts.
     */
    public void setScrimsShownAnimated(boolean shown, boolean animate) {
        if (scrimsShown != shown) {
            if (animate) {
                animateScrimAlpha(shown ? 255 : 0);
            } else {
                setScrimAlpha(shown ? 255 : 0);
            }
            scrimsShown = shown;
        }
    }

    /**
     * Runs toolbar setup first, so setScrimAlpha sees the toolbar. The interpolator is chosen only
     * when the animator is first created, from that first run's direction, and later runs reuse
     * it. A running animation is cancelled and restarted from the current alpha.
     */
    public final void animateScrimAlpha(int alpha) {
        this.setupToolbarIfNeeded();
        if (scrimAnimator == null) {
            scrimAnimator = new ValueAnimator();
            scrimAnimator.setInterpolator(
                    alpha > scrimAlpha
                            ? AnimConstants.SCRIM_SHOW_INTERPOLATOR
                            : AnimConstants.SCRIM_HIDE_INTERPOLATOR);
            scrimAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                            setScrimAlpha((Integer) animator.getAnimatedValue());
                        }
                    });
        } else if (scrimAnimator.isRunning()) {
            scrimAnimator.cancel();
        }

        scrimAnimator.setDuration(scrimAnimationDuration);
        scrimAnimator.setIntValues(scrimAlpha, alpha);
        scrimAnimator.start();
    }

    /**
     * The toolbar is invalidated too when a content scrim exists; the scrims themselves are
     * painted in draw and drawChild on the next frame.
     */
    public void setScrimAlpha(int alpha) {
        if (alpha != scrimAlpha) {
            if (contentScrim != null && toolbar != null) {
                ViewCompat.postInvalidateOnAnimation(toolbar);
            }
            scrimAlpha = alpha;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getScrimAlpha() {
        return scrimAlpha;
    }

    public void setContentScrimColor(@ColorInt int color) {
        setContentScrim(new ColorDrawable(color));
    }

    public void setContentScrimResource(@DrawableRes int resId) {
        setContentScrim(ContextCompat.getDrawable(getContext(), resId));
    }

    @Nullable
    public Drawable getContentScrim() {
        return contentScrim;
    }

    /**
     * Unlike the content scrim, this drawable also receives the current drawable state, layout
     * direction and visibility before its alpha is set.
     */
    public void setStatusBarScrim(@Nullable Drawable drawable) {
        if (statusBarScrim != drawable) {
            if (statusBarScrim != null) {
                statusBarScrim.setCallback(null);
            }
            statusBarScrim = drawable != null ? drawable.mutate() : null;
            if (statusBarScrim != null) {
                if (statusBarScrim.isStateful()) {
                    statusBarScrim.setState(getDrawableState());
                }
                DrawableCompat.setLayoutDirection(
                        statusBarScrim, ViewCompat.getLayoutDirection(this));
                statusBarScrim.setVisible(getVisibility() == VISIBLE, false);
                statusBarScrim.setCallback(this);
                statusBarScrim.setAlpha(scrimAlpha);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setStatusBarScrimColor(@ColorInt int color) {
        setStatusBarScrim(new ColorDrawable(color));
    }

    public void setStatusBarScrimResource(@DrawableRes int resId) {
        setStatusBarScrim(ContextCompat.getDrawable(getContext(), resId));
    }

    @Nullable
    public Drawable getStatusBarScrim() {
        return statusBarScrim;
    }

    /**
     * Measures bounds against the toolbar, which may trigger toolbar setup through getVToolbar.
     */
    public final void setScrimBounds(
            @Nullable Drawable drawable,
            int right,
            int bottom) {
        setDrawableBounds(drawable, getVToolbar(), right, bottom);
    }


    public void setScrimVisibleHeightTrigger(final int height) {
        if (scrimVisibleHeightTrigger != height) {
            scrimVisibleHeightTrigger = height;
            // Update the scrim visibility
            updateScrimVisibility();
        }
    }

    public int getScrimVisibleHeightTrigger() {
        // An explicit trigger grows by scrimTriggerOffset and extraMultilineHeight; for example
        // 100 + 0 + 80 = 180.
        if (scrimVisibleHeightTrigger >= 0) {
            // If we have one explicitly set, return it
            return scrimVisibleHeightTrigger + scrimTriggerOffset + extraMultilineHeight;
        }
        final int topInset = getTopInset();
        // Otherwise we'll use the default computed value
        final int minHeight = ViewCompat.getMinimumHeight(this);
        // Example: minimum 56, inset 24 and height 300 give min(136, 300) = 136. With no minimum
        // height the trigger is 300 / 3 = 100.
        if (minHeight > 0) {
            // Twice the minimum height plus the top inset, capped at our height
            return Math.min((minHeight * 2) + topInset, getHeight());
        }
        // Otherwise, we'll use a third of our height
        return getHeight() / 3;
    }

    public long getScrimAnimationDuration() {
        return scrimAnimationDuration;
    }

    public void setScrimAnimationDuration(final long duration) {
        scrimAnimationDuration = duration;
    }

    /**
     * Returns 0 when this view is not laid out by a VAppBarLayout.
     */
    public int getScrollFlags() {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (!(lp instanceof VAppBarLayout.LayoutParams)) {
            return 0;
        }
        return ((VAppBarLayout.LayoutParams) lp).getScrollFlags();
    }

    /**
     * setLayoutParams is called again so the changed flags are applied with a new layout.
     */
    public void setScrollFlags(int flags) {
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (!(lp instanceof VAppBarLayout.LayoutParams)) {
            return;
        }
        VAppBarLayout.LayoutParams appBarParams = (VAppBarLayout.LayoutParams) lp;
        appBarParams.setScrollFlags(flags);
        setLayoutParams(appBarParams);
    }

    /**
     * The size is chosen before the helper gets the text, and the content description then follows
     * getTitle.
     */
    public void setTitle(@Nullable CharSequence title) {
        updateTitleSize(title);

        collapsingTextHelper.setText(title);
        // Now update the contentDescription
        updateContentDescription();
    }

    /**
     * Skips when there is no toolbar, when the title is empty, or when it matches the last
     * measured text. lastTitle is stored only once the expanded bounds have width, so a title set
     * before the first layout is measured again later. A title that takes 2 lines at
     * expandedTitleTextSize gets expandedTextSizeTwoLines.
     */
    public final void updateTitleSize(CharSequence title) {
        if (toolbar == null) return;
        if (VStringUtils.isEmpty("" + title)) return;
        if (this.lastTitle != null && this.lastTitle.equals("" + title)) return;

        Rect bound = collapsingTextHelper.getExpandedBounds();
        if (bound != null && bound.width() > 0) {
            this.lastTitle = "" + title;
            int lineCount = collapsingTextHelper.measureLineCount(title, expandedTitleTextSize);
            collapsingTextHelper.setExpandedTextSize(lineCount >= 2 ? expandedTextSizeTwoLines : expandedTitleTextSize);
        }

    }

    /**
     * Null while collapsing text is disabled, which also clears the content description.
     */
    @Nullable
    public CharSequence getTitle() {
        return isCollapseTextEnabled() ? collapsingTextHelper.getText() : null;
    }

    public void setTitleMaxLines(int maxLines) {
        collapsingTextHelper.setMaxLines(maxLines);
    }

    public int getTitleMaxLines() {
        return collapsingTextHelper.getMaxLines();
    }

    public void setExpandedSubtitleTextSize(int textSizePx) {
        collapsingTextHelper.setExpandedSubtitleTextSize(textSizePx);
    }

    public void setCollapsedSubtitleTextSize(int textSizePx) {
        collapsingTextHelper.setCollapsedSubtitleTextSize(textSizePx);
    }

    public void setSubtitle(@Nullable CharSequence subtitle) {
        collapsingTextHelper.setSubtitle(subtitle);
        // Now update the contentDescription
        updateContentDescription();
    }

    public void setCollapsedSubTitleTextColor(@NonNull ColorStateList colors) {
        collapsingTextHelper.setCollapsedSubtitleTextColor(colors);
    }

    public void setExpandedSubTitleTextColor(@NonNull ColorStateList colors) {
        collapsingTextHelper.setExpandedSubtitleTextColor(colors);
    }

    public void setExpandedSubTitleMarginTop(int px) {
        collapsingTextHelper.setExpandedSubtitleMarginTop(px);
    }

    public void setLineSpacingMultiplier(float multiplier) {
        collapsingTextHelper.setLineSpacingMultiplier(multiplier);
    }

    public float getLineSpacingMultiplier() {
        return collapsingTextHelper.getLineSpacingMultiplier();
    }

    public void setLineSpacingAdd(float spacingAdd) {
        collapsingTextHelper.setLineSpacingAdd(spacingAdd);
    }

    public float getLineSpacingAdd() {
        return collapsingTextHelper.getLineSpacingAdd();
    }

    @SuppressLint("WrongConstant")
    public void setTitleHyphenationFrequency(int hyphenationFrequency) {
        collapsingTextHelper.setHyphenationFrequency(hyphenationFrequency);
    }

    public int getTitleHyphenationFrequency() {
        return collapsingTextHelper.getHyphenationFrequency();
    }

    public int getTitleLineCount() {
        return collapsingTextHelper.getLineCount();
    }


    public void setCollapsedTitleTextColor(@ColorInt int color) {
        setCollapsedTitleTextColor(ColorStateList.valueOf(color));
    }

    public void setCollapsedTitleTextColor(@NonNull ColorStateList colors) {
        collapsingTextHelper.setCollapsedTextColor(colors);
    }

    public void setExpandedTitleColor(@ColorInt int color) {
        setExpandedTitleTextColor(ColorStateList.valueOf(color));
    }

    public void setExpandedTitleTextColor(@NonNull ColorStateList colors) {
        collapsingTextHelper.setExpandedTextColor(colors);
    }

    @SuppressLint("WrongConstant")
    public void setCollapsedTextGravity(int gravity) {
        collapsingTextHelper.setCollapsedTextGravity(gravity);
    }

    public int getCollapsedTextGravity() {
        return collapsingTextHelper.getCollapsedTextGravity();
    }

    public void setCollapsedTitleTypeface(@Nullable Typeface typeface) {
        collapsingTextHelper.setCollapsedTypeface(typeface);
    }

    @Nullable
    public Typeface getCollapsedTitleTypeface() {
        return collapsingTextHelper.getCollapsedTypeface();
    }

    @SuppressLint("WrongConstant")
    public void setExpandedTextGravity(int gravity) {
        collapsingTextHelper.setExpandedTextGravity(gravity);
    }

    public int getExpandedTextGravity() {
        return collapsingTextHelper.getExpandedTextGravity();
    }

    /**
     * The expanded bounds are computed in onLayout, so each margin setter requests a layout.
     */
    public void setExpandedTitleMarginStart(int margin) {
        expandedTitleMarginStart = margin;
        requestLayout();
    }

    public int getExpandedTitleMarginStart() {
        return expandedTitleMarginStart;
    }

    public void setExpandedTitleMarginTop(int margin) {
        expandedTitleMarginTop = margin;
        requestLayout();
    }

    public int getExpandedTitleMarginTop() {
        return expandedTitleMarginTop;
    }

    public void setExpandedTitleMarginEnd(int margin) {
        expandedTitleMarginEnd = margin;
        requestLayout();
    }

    public int getExpandedTitleMarginEnd() {
        return expandedTitleMarginEnd;
    }

    public void setExpandedTitleMarginBottom(int margin) {
        expandedTitleMarginBottom = margin;
        requestLayout();
    }

    public int getExpandedTitleMarginBottom() {
        return expandedTitleMarginBottom;
    }

    public void setExpandedTitleTypeface(@Nullable Typeface typeface) {
        collapsingTextHelper.setExpandedTypeface(typeface);
    }

    @Nullable
    public Typeface getExpandedTitleTypeface() {
        return collapsingTextHelper.getExpandedTypeface();
    }

    public void setPositionInterpolator(TimeInterpolator interpolator) {
        collapsingTextHelper.setPositionInterpolator(interpolator);
    }

    /**
     * The dummy view is resized to match the toolbar whenever the toolbar reports a new size.
     */
    @Override
    public void onToolbarSizeChanged(int w, int h) {
        updateDummyView();
    }

    /**
     * With collapsing text disabled, the dummy view is taken out of its parent. Otherwise the
     * dummy view is created or reused and sized like the toolbar, once a toolbar with layout
     * params exists.
     */
    public final void updateDummyView() {
        if (!isCollapseTextEnabled() && dummyView != null) {
            ViewParent parent = dummyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(dummyView);
            }
            return;
        }
        if (!isCollapseTextEnabled() || getVToolbar() == null) return;
        if (toolbar.getLayoutParams() == null) return;
        // Reuses a view with the fixed id when one is already inside this layout, and creates one
        // otherwise.
        if (dummyView == null) {
            dummyView = findViewById(BlurViewTags.torviria_vcoordinatorlayout_dummyview_rom14_0);
        }
        if (dummyView == null) {
            dummyView = new View(getContext());
            dummyView.setId(BlurViewTags.torviria_vcoordinatorlayout_dummyview_rom14_0);
        }
        // Width comes from the toolbar's layout params, so it may be a MATCH_PARENT or
        // WRAP_CONTENT constant; height comes from the toolbar's own measure height.
        int[] toolbarWidthHeight = new int[]{toolbar.getLayoutParams().width,
                toolbar.getVToolbarMeasureHeight()};
        // The view is added only when it has no parent, but its size is refreshed on every call.
        if (dummyView.getParent() == null)
            addView(dummyView, toolbarWidthHeight[0], toolbarWidthHeight[1]);
        VViewUtils.setWidthHeight(dummyView, toolbarWidthHeight[0], toolbarWidthHeight[1]);
    }

    public boolean isCollapseTextEnabled() {
        return collapseTextEnabled;
    }

    /**
     * Sets the enabled state of the collapsibleText of this {@code VCollapsingToolbarLayout}.
     */
    public void setCollapseEnabled(boolean collapseEnabled) {
        // Only a real change updates the content description and dummy view and requests a layout.
        if (collapseEnabled != collapseTextEnabled) {
            this.collapseTextEnabled = collapseEnabled;
            this.updateContentDescription();
            this.updateDummyView();
            this.requestLayout();
        }
    }

    /**
     * A pin view other than this layout takes priority; otherwise the toolbar counts as the pin
     * view.
     */
    public final boolean isPinView(View view) {
        final View pinView = pinChildView;
        if (pinView != null && pinView != this) {
            return view == pinView;
        }
        return view == getVToolbar();
    }

    public final void updateContentDescription() {
        setContentDescription(getTitle());
    }

    /**
     * Example: height 300 and offset -200 leave 100 visible, which is below a trigger of 136, so
     * the scrims are shown. Skipped when neither scrim exists.
     */
    public final void updateScrimVisibility() {
        if (contentScrim != null || statusBarScrim != null) {
            setScrimsShown(getHeight() + verticalOffset < getScrimVisibleHeightTrigger());
        }
    }

    /**
     * 0 whenever this view does not fit system windows, because the inset listener then empties
     * the rectangle.
     */
    public final int getTopInset() {
        return windowStatusInsetRect.top;
    }

    /**
     * A direct VAppBarLayout parent is returned and cached. Otherwise the view with appBarLayoutId
     * is looked up in the grandparent; a null result is not cached, so the lookup repeats.
     */
    @Nullable
    public VAppBarLayout getVAppBarLayout() {
        if (appBarLayout != null) return appBarLayout;
        ViewParent viewParent = getParent();
        if (viewParent instanceof VAppBarLayout) {
            return appBarLayout = (VAppBarLayout) viewParent;
        } else if (viewParent instanceof View) {
            if (viewParent.getParent() instanceof View) {
                appBarLayout = ((View) viewParent.getParent())
                        .findViewById(appBarLayoutId);
            }
        }
        return appBarLayout;
    }

    /**
     * Caches the first non-ViewStub child whose collapseMode is 1. When none exists, the scan
     * repeats on every call.
     */
    @Nullable
    public View getPinChildView() {
        if (pinChildView != null) return pinChildView;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (!(child instanceof ViewStub)
                    && ((CollapsingLayoutParams) child.getLayoutParams())
                    .collapseMode == 1) {
                pinChildView = child;
                return child;
            }
        }
        return null;
    }

    /**
     * Looked up lazily and cached; stays null while tabLayoutId is -1.
     */
    public View getVTabLayout() {
        if (tabLayout == null && tabLayoutId != -1) {
            tabLayout = findViewById(tabLayoutId);
        }
        return tabLayout;
    }

    /**
     * Returns false when sync is off, there is no toolbar or app bar, android:background was set,
     * or the app bar blurs. With a direct VAppBarLayout parent, the drawable moves to the app bar,
     * and this layout and the app bar children marked by shouldClearChildBackground lose theirs.
     * Otherwise this layout takes the drawable.
     */
    @Override
    public boolean onBackgroundChanged(Drawable drawable) {
        if (!needUpdateFromToolbar || getVToolbar() == null || !getVToolbar().isBackgroundSyncEnabled() || hasAndroidBackground || getVAppBarLayout() == null || getVAppBarLayout().isBlurEnabled()) {
            return false;
        }
        ViewParent parent = getParent();
        if (parent instanceof VAppBarLayout) {
            VAppBarLayout appBarLayout = (VAppBarLayout) parent;
            if (appBarLayout.isBlurEnabled()) {
                return true;
            }
            VViewUtils.setBackground(appBarLayout, nullSafeDrawable(drawable));
            VViewUtils.setBackground(this, null);
            for (int i = 0; i < appBarLayout.getChildCount(); i++) {
                View view = appBarLayout.getChildAt(i);
                if (VAppBarLayout.shouldClearChildBackground(view)) {
                    VViewUtils.setBackground(view, null);
                }
            }
            return true;
        }
        VViewUtils.setBackground(this, nullSafeDrawable(drawable));
        return true;
    }

    private static Drawable nullSafeDrawable(Drawable drawable) {
        return drawable == null ? null : drawable;
    }

    /**
     * Applies the alpha to the background of a VBlurLinearLayout parent when there is one, or to
     * this view otherwise. Nothing happens while that blur layout has blur enabled.
     */
    @Override
    public void onBackgroundAlphaChanged(float alpha) {
        if (!needUpdateFromToolbar || getVToolbar() == null || !getVToolbar().isBackgroundSyncEnabled()
                || hasAndroidBackground) {
            return;
        }
        View mergeView = this;
        ViewParent parent = getParent();
        if (parent instanceof VBlurLinearLayout) {
            mergeView = (View) parent;
        }
        if (mergeView instanceof VBlurLinearLayout) {
            VBlurLinearLayout blurLinearLayout = (VBlurLinearLayout) mergeView;
            if (blurLinearLayout.isBlurEnabled()) {
                return;
            }
        }
        Drawable drawable = mergeView.getBackground();
        VViewUtils.setDrawableAlpha(drawable, alpha);
        VViewUtils.setBackground(mergeView, drawable);
    }

    @Override
    public void onViewPositionChanged(View view, float posFraction) {
    }

    /**
     * Posts the invalidate for the next animation frame rather than redrawing at once.
     */
    public static void invalidateOnAnimation(@NonNull View view) {
        view.postInvalidateOnAnimation();
    }

    /**
     * Scales the toolbar's collapse delta by a factor stored as a tag on the coordinator layout.
     * Without the tag the factor is 0, and so is the offset.
     */
    private float getSearchMenuOffset() {
        float offset = 0f;
        if (toolbar != null && getCoordinatorLayout() != null) {
            float translateHeight = VStringUtils.safeUnboxFloat(coordinatorLayout.getTag(
                    BlurViewTags.torviria_vcoordinatorlayout_translate_height_compat_id), 0f);
            offset = getVToolbarOffsetYDeltByCollapsing() * translateHeight;
        }
        return offset;
    }

    /**
     * Cached by getCoordinatorLayout once found.
     */
    public VCoordinatorLayout coordinatorLayout;
    /**
     * 0 until the search content view has been found; while it is 0, layoutSearchMenuActionView
     * looks the content view up again.
     */
    public int searchViewContentHeight = 0;

    /**
     * Checks up to five ancestor levels and keeps the farthest VCoordinatorLayout among them.
     */
    public VCoordinatorLayout getCoordinatorLayout() {
        if (coordinatorLayout != null)
            return coordinatorLayout;
        ViewParent viewParent = null;
        for (int i = 0; i < 5; i++) {
            if (viewParent == null)
                viewParent = getParent();
            else
                viewParent = viewParent.getParent();
            if (viewParent instanceof VCoordinatorLayout)
                coordinatorLayout = (VCoordinatorLayout) viewParent;
        }
        return coordinatorLayout;
    }

    /**
     * Lays the search view out so its content view is centered vertically on the toolbar's search
     * menu view, shifted by getSearchMenuOffset. It returns early, with a log, when any of the
     * views is missing.
     */
    private void layoutSearchMenuActionView() {
        View searchView = findViewById(searchMenuActionViewId);
        if (searchView == null || getVToolbar() == null || toolbar.getSearchMenuView() == null) {
            VLogUtils.d("VCollapsingToolbarLayout", VResUtils.getIdResNameByValue(mContext, searchMenuActionViewId) + " not found ");
            return;
        }
        Rect menuViewRect = new Rect();
        VViewUtils.getDescendantRect(this, toolbar.getSearchMenuView(), menuViewRect);
        if (searchViewContentHeight == 0) {
            searchViewContent = searchView.findViewById(
                    VResUtils.getIdentifier(mContext, "vigour_search_content", "id"));
            if (searchViewContent == null) {
                VLogUtils.e("VCollapsingToolbarLayout", "updateSearchMenuActionViewTop: " +
                        "mSearchViewContent is null");
                return;
            } else {
                searchViewContentHeight = searchViewContent.getMeasuredHeight();
            }
        }
        Rect searchMenuContentRect = new Rect();
        VViewUtils.getDescendantRect((ViewGroup) searchView, searchViewContent, searchMenuContentRect);
        // Example: menu top 20 and height 40 put the center at 40; content 36 high at top 10
        // inside the search view gives 20 + 20 - 18 - 10 = 12.
        float deltTop = menuViewRect.top + menuViewRect.height() / 2.0f - searchMenuContentRect.height() / 2.0f - searchMenuContentRect.top;
        deltTop += getSearchMenuOffset();
        float deltBottom = deltTop + (searchView.getMeasuredHeight());
        // Only the vertical position changes; the search view keeps its measured width and height.
        searchView.layout(0, Math.round(deltTop), searchView.getMeasuredWidth(), Math.round(deltBottom));
    }

    /**
     * Toolbar menu offsets in pixels. initAttributes replaces these starting values, because field
     * initializers run before the constructor body.
     */
    public int toolbarExpandedOffset = Integer.MAX_VALUE;
    public int toolbarCollapsedOffset = Integer.MAX_VALUE;
    /**
     * Invisible child sized like the toolbar; its rectangle inside this layout is the base for the
     * collapsed title and subtitle bounds.
     */
    public View dummyView;
    public View searchViewContent;

    /**
     * Not a plain getter: it also stores verticalOffset and offsetPercent.
     */
    public float getOffsetPercent(int verticalOffset) {
        return computeOffsetPercent(verticalOffset);
    }

    /**
     * Example: offset -120 over a range of 240 gives -0.5. A zero range gives 0 instead of
     * dividing.
     */
    public final float computeOffsetPercent(int verticalOffset) {
        final int range = appBarLayout.getTotalScrollRange();
        this.verticalOffset = verticalOffset;
        if (range == 0) offsetPercent = 0;
        else offsetPercent = (verticalOffset * 1.0f / range);
        return offsetPercent;
    }

    /**
     * Interpolates the toolbar scroll from -expanded to -collapsed offset as offsetPercent goes
     * from 0 to -1. With expanded 10, collapsed 30 and percent -0.5, the result is -10 + 20 × -0.5
     * = -20. A positive percent stays at -10.
     */
    private float getVToolbarOffsetYDeltByCollapsing() {
        float offsetYDelt;
        if (offsetPercent > 0) {
            offsetYDelt = -toolbarExpandedOffset;
        } else {
            offsetYDelt = -toolbarExpandedOffset + ((float) (toolbarCollapsedOffset - toolbarExpandedOffset) * offsetPercent);
        }
        return offsetYDelt;
    }

    /**
     * Scratch rectangles reused by computeBounds on every call; resultRect is the object it
     * returns, so a later call overwrites what an earlier caller holds.
     */
    public Rect resultRect = new Rect();
    public Rect toolbarRect = new Rect();
    public Rect viewRect = new Rect();
    public Rect menuRect = new Rect();
    /**
     * Last title text measured by updateTitleSize, kept as a string.
     */
    public String lastTitle = null;

    /**
     * Uses the center title view in center title mode and the regular title view otherwise. A null
     * or non-VToolbar group gives an empty rectangle.
     */
    public final Rect getTitleBounds(ViewGroup group) {
        if (!(group instanceof VToolbar)) {
            return new Rect();
        }
        final VToolbar toolbar = (VToolbar) group;
        final TextView textView = toolbar.isCenterTitleMode()
                ? toolbar.getCenterTitleView() : toolbar.getTitleTextView();
        return computeBounds(toolbar, textView, true);
    }

    /**
     * A null or non-VToolbar group gives an empty rectangle.
     */
    public final Rect getSubtitleBounds(ViewGroup group) {
        if (!(group instanceof VToolbar)) {
            return new Rect();
        }
        final VToolbar toolbar = (VToolbar) group;
        final TextView subtitleTextView = toolbar.getSubtitleTextView();
        return computeBounds(toolbar, subtitleTextView, false);
    }

    /**
     * Computes the margins of the given text view inside the toolbar.
     */
    public Rect computeBounds(VToolbar toolbar, View textView, boolean isTitle) {
        // A missing or detached text view gives a new empty rectangle instead of the shared one.
        if (textView == null || textView.getParent() == null) return new Rect();
        VViewUtils.getDescendantRect(toolbar, toolbar, toolbarRect);
        VViewUtils.getDescendantRect(toolbar, textView, viewRect);
        if (toolbar.isCenterTitleMode()) {
            VViewUtils.getDescendantRect(toolbar, toolbar.getRightButton(), menuRect);
        } else {
            VViewUtils.getDescendantRect(toolbar, toolbar.getMenuLayout(), menuRect);
        }
        // The result holds distances from the toolbar edges, not coordinates. For a left-to-right
        // title, the right value runs from the menu's left edge, so the title stops at the menu:
        // toolbar 0 to 1080, title at 48 and menu at 900 give left 48 and right 180.
        resultRect.top = viewRect.top;
        if (isTitle) {
            if (isRtl) {
                resultRect.left = menuRect.right - toolbarRect.left;
                resultRect.right = toolbarRect.right - viewRect.right;
            } else {
                resultRect.left = viewRect.left - toolbarRect.left;
                resultRect.right = toolbarRect.right - menuRect.left;
            }
        } else {
            if (isRtl) {
                resultRect.left = viewRect.left - toolbarRect.left;
                resultRect.right = toolbarRect.right - viewRect.right;
            } else {
                resultRect.left = viewRect.left - toolbarRect.left;
                resultRect.right = toolbarRect.right - viewRect.right;
            }
        }
        // Example: a toolbar 56 high with the text bottom at 43 gives a bottom distance of 13.
        resultRect.bottom = toolbarRect.height() - viewRect.bottom;
        // Outside center-title mode, shift by the edit-mode top/bottom margin
        int vitalWidgetTop = !toolbar.isCenterTitleMode() ? VResUtils.getDimensionPixelSize(toolbar.getContext(),
                VToolbarResIds.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5) : 0;
        // offset adds the same value to top and bottom, so the top distance grows and the bottom
        // value grows with it.
        resultRect.offset(0, vitalWidgetTop);
        return resultRect;
    }

    /**
     * forceTitle lets the bounds be recomputed while the dummy view is hidden; both callers here
     * pass true. It does nothing without collapsing text or a dummy view.
     */
    public final void updateDummyViewBounds(Rect containerRect, boolean forceTitle) {
        if (!isCollapseTextEnabled() || dummyView == null) {
            return;
        }
        dummyViewVisible =
                ViewCompat.isAttachedToWindow(dummyView) && dummyView.getVisibility() == VISIBLE;

        if (!dummyViewVisible && !forceTitle) {
            return;
        }
        boolean rtl = VDisplayUtils.isRtl(getContext());

        // Now, re-position the TextHelper bounds so they don't trigger a resize when they
        // are aligned
        // to our title

        Rect tmpRect = new Rect();
        // The dummy view's rectangle in this layout's coordinates is the base that the toolbar
        // margins are applied to.
        VViewUtils.getDescendantRect(this, dummyView, tmpRect);
        Rect titleBounds = getTitleBounds(toolbar);
        Rect subtitleBounds = getSubtitleBounds(toolbar);

        setTitleStartBounds(rtl, titleBounds, tmpRect);
        setTitleEndBounds(rtl, subtitleBounds, tmpRect);
        setExpandedMarginBounds(rtl, containerRect, titleBounds, tmpRect);

        // The title size is chosen again now that expanded bounds exist, and then the helper
        // recalculates its positions.
        updateTitleSize(collapsingTextHelper.getText());
        // Recalculate the dimensions
        collapsingTextHelper.recalculate(forceTitle);
    }

    /**
     * Collapsed title bounds are the dummy rectangle inset by the title margins and shifted down
     * by the pin view's (or toolbar's) bottom offset. Example: dummy 0 to 1080 by 0 to 56, bottom
     * offset 44, margins 48/10/180/10 give (48, 54, 900, 90).
     */
    public final void setTitleStartBounds(boolean rtl, Rect titleBounds, Rect tmpRect) {
        final View pinView = pinChildView;
        int childBottomOffset = getChildBottomOffset(pinView == null ? toolbar : pinView);
        final int startMargin = titleBounds.left;
        final int endMargin = titleBounds.right;
        final int topMargin = titleBounds.top;
        final int bottomMargin = titleBounds.bottom;
        final int left = tmpRect.left + startMargin;
        final int top = tmpRect.top + childBottomOffset + topMargin;
        final int right = tmpRect.right - endMargin;
        final int bottom = tmpRect.bottom + childBottomOffset - bottomMargin;
        Rect collapsedBounds = new Rect();
        collapsedBounds.set(left, top, right, bottom);
        collapsingTextHelper.setCollapsedBounds(collapsedBounds);
    }

    /**
     * Expanded bounds run the full container width less the start and end margins, which swap
     * sides in right-to-left layouts. Example: width 1080 with start 48 and end 24 gives 48 to
     * 1056, or 24 to 1032 in RTL. With a top margin of 30 over a dummy top of 0, and a bottom
     * margin of 20 in a 300px container, the bounds run from 30 to 280.
     */
    public final void setExpandedMarginBounds(boolean rtl, Rect containerRect, Rect titleBounds, Rect tmpRect) {

        Rect expandedBounds = new Rect();
        int[] margins = ToolbarStyles.getTitleHorizontalMargins(toolbar);

        int titleStart =
                expandedTitleMarginStart == Integer.MAX_VALUE
                        ? margins[0]
                        : expandedTitleMarginStart;
        int titleEnd =
                expandedTitleMarginEnd == Integer.MAX_VALUE
                        ? margins[1]
                        : expandedTitleMarginEnd;

        int left = rtl ? titleEnd : titleStart;
        int right = containerRect.width() - (rtl ? titleStart : titleEnd);
        int top =
                expandedTitleMarginTop != Integer.MAX_VALUE
                        ? tmpRect.top + expandedTitleMarginTop
                        : tmpRect.top + titleBounds.top;
        int bottom =
                expandedTitleMarginBottom != Integer.MAX_VALUE
                        ? (containerRect.height() - expandedTitleMarginBottom)
                        : (containerRect.height() - titleBounds.bottom);

        expandedBounds.set(left, top, right, bottom);
        collapsingTextHelper.setExpandedBounds(expandedBounds);
    }

    /**
     * Same arithmetic as the title's collapsed bounds, except that start and end margins swap in
     * right-to-left layouts.
     */
    public final void setTitleEndBounds(boolean rtl, Rect subtitleBounds, Rect tmpRect) {
        final View pinView = pinChildView;
        int childBottomOffset = getChildBottomOffset(pinView == null ? toolbar : pinView);
        final int startMargin = rtl ? subtitleBounds.right : subtitleBounds.left;
        final int endMargin = rtl ? subtitleBounds.left : subtitleBounds.right;
        final int topMargin = subtitleBounds.top;
        final int bottomMargin = subtitleBounds.bottom;

        final int left = tmpRect.left + startMargin;
        final int top = tmpRect.top + childBottomOffset + topMargin;
        final int right = tmpRect.right - endMargin;
        final int bottom = tmpRect.bottom + childBottomOffset - bottomMargin;
        collapsingTextHelper.setSubtitleCollapsedBounds(left, top, right, bottom);
    }

    /**
     * Distance from the child's bottom margin edge to this layout's bottom. Example: height 300,
     * layout top 200, child 56 and no margin give 44.
     */
    public final int getChildBottomOffset(@NonNull View child) {
        final ChildInsetHelper childOvh = ChildInsetHelper.from(child);
        final CollapsingLayoutParams lp =
                (CollapsingLayoutParams) child.getLayoutParams();
        return getHeight() - childOvh.getLayoutTop() - child.getHeight() - lp.bottomMargin;
    }

    /**
     * Bounds always start at 0,0. A null child selects the full bottom passed in.
     */
    public final void setDrawableBounds(Drawable drawable, View child, int right, int bottom) {
        // In fade mode with collapsing text enabled the drawable ends at the child's bottom
        int effectiveBottom =
                textCollapseMode == 1 && child != null && isCollapseTextEnabled()
                        ? child.getBottom()
                        : bottom;
        drawable.setBounds(0, 0, right, effectiveBottom);
    }

    /**
     * Outside fade mode the text stays fully opaque. In fade mode, offsetPercent -0.25 gives 1 -
     * 0.25 = 0.75, which is alpha 191; positive percents clamp to 255.
     */
    public final void updateCollapsingTextAlpha() {
        float amount = 1.0f;
        if (textCollapseMode == 1) {
            amount = Math.min(Math.max(0, expandedTextAlpha - offsetPercent * (collapsedTextAlpha - expandedTextAlpha)), 1.0f);
        }
        collapsingTextHelper.setTextAlpha((int) (amount * 255));
    }

    /**
     * Each call adds a new listener to the toolbar's title view. When any edge of that view
     * changes, the app bar is relaid out, the dummy view resized, the app bar's title layout
     * refreshed, and this view relaid out; unchanged bounds do nothing.
     */
    public final void addToolbarTitleLayoutListener() {
        if (toolbar == null || toolbar.getTitleTextView() == null)
            return;
        if (!isCollapseTextEnabled()) return;
        toolbar.getTitleTextView().addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                    if (getVAppBarLayout() != null)
                        getVAppBarLayout().requestLayout();
                    updateDummyView();
                    if (getVAppBarLayout() != null)
                        getVAppBarLayout().updateTitleLayout();
                    requestLayout();
                }
            }
        });
    }

    public float getCurrentOffsetPercent() {
        return offsetPercent;
    }

    /**
     * Receives the app bar callbacks. The three short methods each return early while
     * offsetPercent is NaN, then notify CollapsingLayoutUtils with states 0, 1 and 2.
     */
    public final class OffsetListener implements VAppBarLayout.h_2 {

        public OffsetListener() {
        }

        @Override
        public void C(VAppBarLayout layout, boolean state) {
            if (Float.isNaN(offsetPercent)) {
                return;
            }
            updateToolbarTitleOffset();
            CollapsingLayoutUtils.notifyOffsetState(VCollapsingToolbarLayout.this, offsetPercent, 0);
        }

        @Override
        public void w0(VAppBarLayout layout, int value) {
            if (Float.isNaN(offsetPercent)) {
                return;
            }
            updateToolbarTitleOffset();
            CollapsingLayoutUtils.notifyOffsetState(VCollapsingToolbarLayout.this, offsetPercent, 1);
        }

        @Override
        public void x(VAppBarLayout layout) {
            if (Float.isNaN(offsetPercent)) {
                return;
            }
            CollapsingLayoutUtils.notifyOffsetState(VCollapsingToolbarLayout.this, offsetPercent, 2);
        }

        @Override
        public void onVerticalOffsetChanged(VAppBarLayout layout, int i) {
            final int totalScrollRange = layout.getTotalScrollRange();
            verticalOffset = i;
            computeOffsetPercent(i);
            CollapsingLayoutUtils.notifyOffsetState(VCollapsingToolbarLayout.this, offsetPercent, 1);
            // The reporting app bar becomes the cached one, so later getVAppBarLayout calls return
            // it.
            appBarLayout = layout;
            final int topInset = getTopInset();
            int childCount = getChildCount();
            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                final CollapsingLayoutParams lp = (CollapsingLayoutParams) child.getLayoutParams();
                final ChildInsetHelper childOvh = ChildInsetHelper.from(child);

                switch (lp.collapseMode) {
                    case 1:
                        // A pinned child moves down to cancel the scroll, but never past the
                        // layout's bottom. An offset of -100 with a bottom offset of 44 clamps to
                        // 44.
                        childOvh.setTopAndBottomOffset(MathUtils.clamp(-i, 0, getChildBottomOffset(child)));
                        break;
                    case 2:
                        // A parallax child moves down by a share of the scroll; -100 with the
                        // default 0.5 gives 50.
                        childOvh.setTopAndBottomOffset(Math.round(-i * lp.collapseParallaxMultiplier));
                        break;
                }

            }
            updateScrimVisibility();
            // The status bar scrim bounds follow verticalOffset, so it is redrawn on every offset
            // change.
            if (statusBarScrim != null && topInset > 0) {
                invalidateOnAnimation(VCollapsingToolbarLayout.this);
            }

            final int height = getHeight();
            // Example: height 300, minimum 56 and inset 24 give an expand range of 220. A trigger
            // of 136 gives a fade threshold of (300 - 136) / 220 ≈ 0.745, capped at 1.
            final int expandRange = height - getMinimumHeight() - topInset;
            final int scrimVisibleHeightTriggerCache = getScrimVisibleHeightTrigger();
            final float expandedMinHeight = height - scrimVisibleHeightTriggerCache;
            final float v = (expandedMinHeight / expandRange);
            collapsingTextHelper.setFadeModeThresholdFraction(Math.min(1f, v));

            // With the range above, an offset of -110 gives a current offset of 110.
            collapsingTextHelper.setCurrentOffsetY(verticalOffset + expandRange);
            // The fraction is 0 when expanded and reaches 1 when the offset's size equals the
            // expand range; -110 over 220 gives 0.5.
            collapsingTextHelper.setExpansionFraction(Math.abs(i) / (float) expandRange);

            // Any other pin gravity leaves the toolbar and pin view untouched and skips the final
            // invalidate.
            if (childViewPinGravity != Gravity.BOTTOM) {
                return;
            }

            if (getVToolbar() != null) {
                float deltY = getVToolbarOffsetYDeltByCollapsing();
                float vtoolbarOffsetY;
                // Example: range 200 and offset -50 translate the toolbar by 150. A positive
                // offsetPercent keeps it at the full range of 200.
                if (offsetPercent > 0) {
                    vtoolbarOffsetY = totalScrollRange;
                } else {
                    vtoolbarOffsetY = totalScrollRange + i;
                }
                if (DebugFlags.DEBUG)
                    VLogUtils.d("VCollapsingToolbarLayout", "onOffsetChanged: sb = " + new StringBuffer().append("verticalOffset  = " + i + ";")
                            .append("totalScrollRange  = " + totalScrollRange + ";")
                            .append("vtoolbarOffsetY  = " + vtoolbarOffsetY + ";")
                            .append("offsetYDelt  = " + deltY + ";").append("currentOffsetPercent  = " + offsetPercent + ";"));
                getVToolbar().setTranslationY(vtoolbarOffsetY);
                // Scrolls the toolbar's content by the delta from
                // getVToolbarOffsetYDeltByCollapsing, and then updates the fade-mode text alpha.
                getVToolbar().scrollTo(0, (int) deltY);
                updateCollapsingTextAlpha();
            } else if (getPinChildView() != null) {
                // Without a toolbar, the pin view gets the same translation rule.
                getPinChildView().setTranslationY(offsetPercent > 0 ? totalScrollRange : (totalScrollRange + i));
            }
            invalidate();
        }
    }

    /**
     * LayoutParams for the children of {@code VCollapsingToolbarLayout}.
     */
    public static class CollapsingLayoutParams
            extends VCollapsingToolbarLayoutBase.BaseLayoutParams {

        /**
         * 0 by default; values 1 and 2 are handled by getPinChildView and the offset listener.
         */
        public int collapseMode = 0;
        /**
         * Share of the scroll offset applied to a parallax child; 0.5 moves it half as far as the
         * scroll.
         */
        public float collapseParallaxMultiplier = 0.5F;

        /**
         * Creates a new set of layout parameters.
         *
         * @param width  an int specifying the width ViewGroup.LayoutParams of the view
         * @param height an int specifying the height ViewGroup.LayoutParams of the view
         */
        public CollapsingLayoutParams(int width, int height) {
            super(width, height);
        }

        public CollapsingLayoutParams(
                @NonNull ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Reads the collapse mode and parallax multiplier from the child's XML attributes,
         * defaulting to 0 and 0.5.
         */
        public CollapsingLayoutParams(
                @NonNull Context c, @NonNull AttributeSet attrs) {
            super(c, attrs);

            final TypedArray a =
                    c.obtainStyledAttributes(
                            attrs,
                            StyleableAttrIds.VCollapsingToolbarLayout_Layout);
            collapseMode =
                    a.getInt(
                            StyleableAttrIds.VCollapsingToolbarLayout_Layout_vlayout_collapseMode,
                            0);
            setCollapseParallaxMultiplier(
                    a.getFloat(
                            StyleableAttrIds
                                    .VCollapsingToolbarLayout_Layout_vlayout_collapseParallaxMultiplier,
                            0.5F));
            a.recycle();
        }

        /**
         * Sets the collapse mode: 0 for none, 1 to pin, 2 for parallax.
         *
         * @param collapseMode the collapse mode.
         */
        public void setCollapseMode(int collapseMode) {
            this.collapseMode = collapseMode;
        }

        /**
         * Returns the requested collapse mode.
         *
         * @return the collapse mode.
         */
        public int getCollapseMode() {
            return collapseMode;
        }

        /**
         * Sets the parallax scroll multiplier used in parallax collapse mode.
         *
         * @param multiplier the multiplier.
         */
        public void setCollapseParallaxMultiplier(float multiplier) {
            collapseParallaxMultiplier = multiplier;
        }
    }
}
