/*
 * Builds one item of a navigation bar as a FrameLayout that holds an inflated icon, an
 * active-indicator view and two labels: a small label for the unchecked look and a large one for
 * the checked look. setChecked does the central work. It stores the state, animates the indicator
 * through a SelectionAnimator, and places, scales or hides the icon and labels according to
 * labelVisibilityMode and shifting. The title, padding, shifting and visibility-mode setters
 * return to it through refreshChecked. A badge object is styled partly through reflection and
 * anchored to the icon, and the orientation between icon and labels is recomputed from device and
 * window state on attach and on configuration change.
 */
package com.torviria.widget.navigation.navigation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.TextViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.motion.MotionUtils;
import com.google.android.material.navigation.VNavigationBarItemViewInternal;
import com.google.android.material.resources.TextAppearance;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.navigation.MyGameManageViewModel;
import com.torviria.widget.navigation.R;
import com.torviria.widget.navigation.VMenuTextView;
import com.torviria.widget.navigation.VMenuViewLayout;
import responsive.grid.ResponsiveStateUtils;
import com.torviria.widget.vbadgedrawable.AccountEventDispatcher;
import com.torviria.widget.vbadgedrawable.BadgeAnchorUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VNavMenuItem extends FrameLayout implements VNavigationBarItemViewInternal {
    /**
     * animateIndicatorTo runs a real animator only when this flag, activeIndicatorEnabled and
     * window attachment are all true; otherwise the indicator jumps straight to its target
     * progress.
     */
    public boolean animateEnabled = false;
    /**
     * Resolved once in the constructor from a ROM-dependent color resource and pushed onto the
     * badge in attachBadge.
     */
    public final int badgeBackgroundColor;
    public final int badgeTextColor;
    /**
     * Stays -1 until setItemPosition is called; accessibility does not read it and counts visible
     * siblings through getItemVisiblePosition instead.
     */
    public int itemPosition = -1;
    public int itemId = 0;
    /**
     * Merged into the drawable state by onCreateDrawableState while the item is clickable and
     * checked.
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public final int badgeRadiusWithText;
    public final int badgeRadiusWithoutText;
    /**
     * Both animators are static and keep no state, so every item shares the same two instances.
     */
    public static final SelectionAnimator DEFAULT_ANIMATOR = new SelectionAnimator();
    public static final SelectionAnimator EXPAND_ANIMATOR = new ExpandSelectionAnimator();
    /**
     * Swapped between the two shared animators by updateIndicatorAnimator, depending on
     * isIndicatorResizable.
     */
    public SelectionAnimator indicatorMode = DEFAULT_ANIMATOR;
    /**
     * Last progress applied to the indicator, 0 for unchecked and 1 for checked. The next
     * animation starts from it, so a selection reversed mid-animation continues from the current
     * point instead of snapping back.
     */
    public float indicatorProgress = 0f;

    public final FrameLayout iconContainer;
    public final View activeIndicatorView;
    public final ImageView iconView;
    public final ViewGroup labelsGroup;
    public final VMenuTextView smallLabel;
    public final VMenuTextView largeLabel;
    public LinearLayout rootLayout;
    public AccountEventDispatcher badge;
    public TextAppearance badgeTextAppearance;

    /**
     * Holds the running indicator animation so that a later animateIndicatorTo can cancel it
     * before starting a new one.
     */
    public ValueAnimator indicatorAnimator;
    public boolean activeIndicatorEnabled = false;
    /**
     * These four values feed updateIndicatorSize; the width is an upper bound that the item's own
     * width can shrink.
     */
    public int activeIndicatorWidth = 0;
    public int activeIndicatorHeight = 0;
    public boolean activeIndicatorResizeable = false;
    public int activeIndicatorMarginHorizontal = 0;

    public boolean checkable;
    /**
     * Selects a branch in setChecked: -1 follows the shifting flag, 0 shows a label only on the
     * checked item, 1 shows a label on every item, and 2 hides labels. It starts at 0, so an
     * initial setLabelVisibilityMode(0) changes nothing.
     */
    public int labelVisibilityMode;

    /**
     * Used as the icon's top and bottom margin in setChecked, while itemPaddingBottom becomes the
     * bottom padding of the labels group.
     */
    public int itemPaddingTop;
    public int itemPaddingBottom;
    /**
     * Derived by calculateTextScaleFactors; for a 12px small and 14px large label the difference
     * is -2, smallToLargeRatio is about 1.167 and largeToSmallRatio about 0.857.
     */
    public float textSizeDifference;
    public float largeToSmallRatio;
    public float smallToLargeRatio;
    public boolean shifting;

    public float badgeTextSize;
    public CharSequence contentDescription;
    public CharSequence selectedClickLabel;
    public CharSequence contentCheckedLabel;
    public CharSequence badgeContentDescription;

    public CharSequence title;
    public Drawable iconDrawable;
    public Drawable tintedIconDrawable;
    public ColorStateList iconTintList;

    public boolean checked;
    public boolean enabled;
    public Context mContext;

    /**
     * Passed to VFontSizeLimitUtils whenever a text appearance is applied; setFontSizeLevel
     * updates it.
     */
    public int fontSizeLevel = 4;
    /**
     * Filled by the first successful findResponsiveLayout search and never cleared afterwards.
     */
    public VMenuViewLayout responsiveLayout;
    public CharSequence doubleClickLabel = "";
    /**
     * Reported by isMenuFixed only on the over-seas merge ROM; elsewhere it is stored but ignored.
     */
    public boolean menuFix;

    /**
     * Resolves badge resources, inflates the ROM-specific layout into this view and finds the
     * children by id. Every layout that MyGameManageViewModel can return must contain these ids,
     * because the final label and icon fields are dereferenced below without null checks.
     */
    public VNavMenuItem(Context ctx) {
        super(ctx);
        mContext = ctx;
        final float resMapRomVersion = VRomVersionUtils.getMergedRomVersion(ctx);
        int backgroundColorAttr = MyGameManageViewModel.getBadgeBackgroundColorRes(resMapRomVersion);
        badgeBackgroundColor = ContextCompat.getColor(ctx, backgroundColorAttr);
        int textColorAttr = R.color.torviria_bottomnavigationview_item_badge_text_color_rom13;
        badgeTextColor = ContextCompat.getColor(ctx, textColorAttr);

        badgeRadiusWithText = ctx.getResources().getDimensionPixelOffset(R.dimen.origin_navigation_item_badge_radius_with_text_rom13_5);
        badgeRadiusWithoutText = ctx.getResources().getDimensionPixelOffset(R.dimen.origin_navigation_item_badge_radius_without_text_rom13_5);
        badgeTextSize = VResUtils.getDimensionNoMetrics(ctx, R.dimen.origin_navigation_item_badge_text_size_rom13_5);
        // The dimension is read without display metrics and then converted, so the resource value
        // is taken as dp before it becomes pixels.
        badgeTextSize = VResUtils.dp2Px(ctx, badgeTextSize);

        int layoutId = MyGameManageViewModel.getItemLayoutRes(resMapRomVersion);
        LayoutInflater.from(ctx).inflate(layoutId, this, true);
        iconContainer = findViewById(R.id.vivo_navigation_bar_item_icon_container);
        rootLayout = findViewById(R.id.vivo_navigation_bar_item_root);
        activeIndicatorView = findViewById(R.id.vivo_navigation_bar_item_active_indicator_view);
        iconView = findViewById(R.id.vivo_navigation_bar_item_icon_view);
        labelsGroup = findViewById(R.id.vivo_navigation_bar_item_labels_group);
        smallLabel = findViewById(R.id.vivo_navigation_bar_item_small_label_view);
        largeLabel = findViewById(R.id.vivo_navigation_bar_item_large_label_view);
        // Label weight is 60 by default and 50 on pads using the domestic style 16.
        int textWeight = 60;
        if(VDeviceUtils.isPad() && VRomVersionUtils.isDomesticStyle16(ctx)){
            textWeight = 50;
        }
        VTextWeightUtils.setTextWeightRom14(smallLabel, textWeight);
        VTextWeightUtils.setTextWeightRom14(largeLabel, textWeight);
        // Posted because the measured width is still 0 inside the constructor. Each label's limit
        // is the measured width minus the left and right padding: with 8dp at density 3 that is
        // 24px a side, so a 360px item gives 312px.
        post(new Runnable() {
            @Override
            public void run() {
                float navigationItemPaddingLeftRightVos = VResUtils.getDimensionNoMetrics(getItemContext(VNavMenuItem.this), R.dimen.origin_navigation_item_padding_left_right_vos5);
                navigationItemPaddingLeftRightVos = VResUtils.dp2Px(getItemContext(VNavMenuItem.this), navigationItemPaddingLeftRightVos);
                int maxDisplayWidth = (int) (navigationItemPaddingLeftRightVos * 2);
                getSmallLabelOf(VNavMenuItem.this).setNavMenuItemWidth(getMeasuredWidth() - maxDisplayWidth);
                getLargeLabelOf(VNavMenuItem.this).setNavMenuItemWidth(getMeasuredWidth() - maxDisplayWidth);
            }
        });

        // The root is a direct child of this FrameLayout, so its params can be cast to
        // FrameLayout.LayoutParams and given the ROM-specific top margin.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rootLayout.getLayoutParams();
        layoutParams.topMargin = MyGameManageViewModel.getItemTopMargin(mContext, resMapRomVersion);
        rootLayout.setLayoutParams(layoutParams);
        VReflectionUtils.setNightMode(activeIndicatorView, 0);
        VReflectionUtils.setNightMode(iconView, 0);

        setBackgroundResource(getItemBackgroundResId());
        // The top padding comes from a fixed default dimension, while the bottom padding keeps
        // whatever the inflated layout set on the labels group.
        itemPaddingTop = getResources().getDimensionPixelSize(getItemDefaultMarginResId());
        itemPaddingBottom = labelsGroup.getPaddingBottom();
        // Both labels are excluded from accessibility so that only this item's node is read, using
        // the description built in onInitializeAccessibilityNodeInfo.
        ViewCompat.setImportantForAccessibility(smallLabel, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ViewCompat.setImportantForAccessibility(largeLabel, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
        setFocusable(true);
        // Initial ratios come from the inflated label sizes; both text-appearance setters
        // recompute them.
        calculateTextScaleFactors(smallLabel.getTextSize(), largeLabel.getTextSize());

        if (iconView != null) {
            // The badge is anchored to the icon, so each relayout of a visible icon recomputes the
            // badge bounds through updateBadgeAnchor.
            iconView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (getIconViewOf(VNavMenuItem.this).getVisibility() == View.VISIBLE) {
                        updateIndicatorFor(VNavMenuItem.this,getIconViewOf(VNavMenuItem.this));
                    }
                }
            });
        }
        // Action 16 is the standard click action. After the click is handled, TalkBack hears
        // doubleClickLabel when isItemClickable returns true and an empty announcement otherwise.
        this.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // The default handling runs first, so the click happens before any announcement,
                // and its result is returned unchanged.
                final boolean r = super.performAccessibilityAction(host, action, args);
                if (action == 16) {
                    if (isItemClickable(VNavMenuItem.this)) {
                        announceForAccessibility(getDoubleClickLabelOf(VNavMenuItem.this));
                    } else {
                        announceForAccessibility("");
                    }
                }
                return r;
            }
        });
    }

    public void setDoubleClickLabel(CharSequence doubleClickLabel) {
        this.doubleClickLabel = doubleClickLabel;
    }

    public void setMenuFix(boolean menuFix){
        this.menuFix = menuFix;
    }

    /**
     * Returns menuFix only when VDeviceUtils.isAarOverSeasMergeRom accepts the merged ROM version;
     * on every other ROM the answer is false whatever setMenuFix stored.
     */
    public boolean isMenuFixed() {
        if (!VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(mContext))) {
            return false;
        }
        return menuFix;
    }

    /**
     * Falls back to the icon view when the layout has no container. Callers cast the result's
     * params to LinearLayout.LayoutParams, so either view must sit directly in the LinearLayout
     * root.
     */
    private View getIconOrContainer() {
        return iconContainer == null ? iconView : iconContainer;
    }

    /**
     * Counts the visible VNavMenuItem siblings before this item and skips hidden items and other
     * child types. For children [visible item, gone item, divider, this] the result is 1. The
     * parent must be a ViewGroup, so the item has to be attached.
     */
    private int getItemVisiblePosition() {
        ViewGroup parent = (ViewGroup) getParent();
        int index = parent.indexOfChild(this);
        int visiblePosition = 0;
        for (int i = 0; i < index; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof VNavMenuItem && child.getVisibility() == View.VISIBLE) {
                visiblePosition++;
            }
        }
        return visiblePosition;
    }

    @Override
    public int getSuggestedMinimumWidth() {
        // The wider of the icon block and the label group plus its horizontal margins.
        LinearLayout.LayoutParams labelGroupParams = (LinearLayout.LayoutParams) labelsGroup.getLayoutParams();
        int labelGroupWidth = labelGroupParams.leftMargin + labelsGroup.getMeasuredWidth() + labelGroupParams.rightMargin;
        return Math.max(getSuggestedIconWidth(), labelGroupWidth);
    }

    private int getSuggestedIconHeight() {
        int badgeHeight = 0;
        if (badge != null) {
            badgeHeight = badge.getMinimumHeight() / 2;
        }
        // Adds half the badge's minimum height above and below the icon, taking the icon top
        // margin instead when it is larger. A 16px badge, 12px margin and 24px icon give 12 + 24 +
        // 8 = 44.
        return Math.max(badgeHeight, ((LinearLayout.LayoutParams) getIconOrContainer().getLayoutParams()).topMargin) + iconView.getMeasuredWidth() + badgeHeight;
    }

    private int getSuggestedIconWidth() {
        int badgeWidth = 0;
        if (badge != null) {
            // The badge sticks out sideways by its minimum width minus its horizontal offset, and
            // each side reserves the larger of that and the container margin. A 20px badge with
            // offset 6 and 10px margins around a 24px icon gives 14 + 24 + 14 = 52.
            badgeWidth = badge.getMinimumWidth() - badge.getHorizontalOffset();
        }
        final LinearLayout.LayoutParams iconContainerParams = (LinearLayout.LayoutParams) getIconOrContainer().getLayoutParams();
        return Math.max(badgeWidth, iconContainerParams.leftMargin) + iconView.getMeasuredWidth() + Math.max(badgeWidth, iconContainerParams.rightMargin);
    }

    @Override
    public int getSuggestedMinimumHeight() {
        LinearLayout.LayoutParams labelsGroupParams = (LinearLayout.LayoutParams) labelsGroup.getLayoutParams();
        // Icon height plus the label group's measured height and vertical margins.
        return getSuggestedIconHeight() + labelsGroupParams.topMargin + labelsGroup.getMeasuredHeight() + labelsGroupParams.bottomMargin;
    }

    public void setItemPosition(int position) {
        itemPosition = position;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setIconSize(int iconSize) {
        // LayoutParams here is FrameLayout's nested class, so the icon's direct parent must be a
        // FrameLayout. Width and height are set to the same size.
        LayoutParams iconViewParams = (LayoutParams) iconView.getLayoutParams();
        iconViewParams.width = iconViewParams.height = iconSize;
        iconView.setLayoutParams(iconViewParams);
    }

    public TextView getSmallLabel() {
        return smallLabel;
    }

    public TextView getLargeLabel() {
        return largeLabel;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        // True only when the title switches between empty and non-empty; null and "" count as the
        // same. Changing "A" to "B" skips setChecked, while mode 1 needs it on an emptiness change
        // because it hides the labels group when the text is empty.
        final boolean titleChanged = TextUtils.isEmpty(title) != TextUtils.isEmpty(this.title);
        this.title = title;
        smallLabel.setText(title);
        largeLabel.setText(title);
        // The title stands in as the view's description only while no explicit contentDescription
        // is set.
        if (TextUtils.isEmpty(contentDescription)) {
            setContentDescription(title);
        }
        if (titleChanged) {
            refreshChecked();
        }
    }

    public static void setScaleAndVisibility(View view, float scaleX, float scaleY, int visibility) {
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
        view.setVisibility(visibility);
    }

    public static void setIconLayoutParams(View icon, int topMargin, int gravity) {
        LinearLayout.LayoutParams iconContainerParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // Returns early when nothing differs, which avoids a needless layout request. Top and
        // bottom margins always receive the same value.
        if (iconContainerParams.topMargin == topMargin && iconContainerParams.bottomMargin == topMargin && iconContainerParams.gravity == gravity) {
            return;
        }
        iconContainerParams.topMargin = topMargin;
        iconContainerParams.bottomMargin = topMargin;
        iconContainerParams.gravity = gravity;
        icon.setLayoutParams(iconContainerParams);
    }

    public static void setLabelPaddingBottom(View labelView, int paddingBottom) {
        // Keeps the other three paddings and replaces only the bottom one.
        labelView.setPadding(labelView.getPaddingLeft(), labelView.getPaddingTop(), labelView.getPaddingRight(), paddingBottom);
    }

    public void setSingleLineEllipsis(TextView tv) {
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setMaxLines(1);
    }

    /**
     * Makes the label single-line and focusable, including in touch mode. Any exception is logged
     * and swallowed, so label styling can never abort setChecked.
     */
    public void setMarquee(TextView tv) {
        VLogUtils.d("vbottomnavigationview_6.0.2.4", "setMarquee view=" + tv);
        try {
            // 设置文本为单行文本
            tv.setSingleLine(true);
            tv.setFocusable(true);
            tv.setFocusableInTouchMode(true);
        } catch (Exception e) {
            VLogUtils.d("vbottomnavigationview_6.0.2.4", "setMarquee error:" + e);
        }
    }

    public final boolean isNearlyEqual(float target, float compare) {
        // Ratios come from float division, so they are compared with a tolerance of 1e-6 instead
        // of by equality.
        return Math.abs(target - compare) < 1e-06;
    }

    /**
     * Float division means a zero text size yields Infinity or NaN ratios rather than an
     * exception. With sizes of 12 and 14 the ratios are 14/12 and 12/14.
     */
    public final void calculateTextScaleFactors(float smallSize, float largeSize) {
        textSizeDifference = smallSize - largeSize;
        smallToLargeRatio = (1.0f * largeSize) / smallSize;
        largeToSmallRatio = (1.0f * smallSize) / largeSize;
    }

    public void setOrientation(int orientation) {
        // On the over-seas merge ROM the layout is reapplied even when the orientation is
        // unchanged; on other ROMs an unchanged orientation returns early.
        if (VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(mContext))) {
            if (rootLayout == null || labelsGroup == null) {
                return;
            }
        }else {
            if (rootLayout == null || labelsGroup == null || rootLayout.getOrientation() == orientation) {
                return;
            }
        }
        // The icon-label gap is resolved through ResMapManager for the current ROM version.
        // Vertical puts it as the labels' top margin, and horizontal puts it as their left margin.
        int labelsGroupMargin = getResources().getDimensionPixelSize(ResMapManager.byRomVer(mContext).getResMapId(MyGameManageViewModel.getLabelMarginResId(VRomVersionUtils.getMergedRomVersion(mContext))));
        rootLayout.setOrientation(orientation);
        if (orientation == LinearLayout.VERTICAL) {
            LinearLayout.LayoutParams labelsGroupParams = (LinearLayout.LayoutParams) labelsGroup.getLayoutParams();
            labelsGroupParams.gravity = Gravity.CENTER_HORIZONTAL;
            labelsGroupParams.topMargin = labelsGroupMargin;
            labelsGroupParams.leftMargin = 0;
            labelsGroup.setLayoutParams(labelsGroupParams);
            if(iconContainer != null) {
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconContainer.getLayoutParams();
                iconParams.gravity = Gravity.CENTER_HORIZONTAL;
                iconContainer.setLayoutParams(iconParams);
            }
        } else {
            LinearLayout.LayoutParams labelsGroupParams = (LinearLayout.LayoutParams) labelsGroup.getLayoutParams();
            labelsGroupParams.gravity = Gravity.CENTER_VERTICAL;
            labelsGroupParams.topMargin = 0;
            labelsGroupParams.leftMargin = labelsGroupMargin;
            labelsGroup.setLayoutParams(labelsGroupParams);
            if(iconContainer != null) {
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconContainer.getLayoutParams();
                iconParams.gravity = Gravity.CENTER_HORIZONTAL;
                iconContainer.setLayoutParams(iconParams);
            }
        }
    }

    /**
     * Re-runs setChecked with the stored state to rebuild label and icon layout after any setting
     * that affects it changes.
     */
    public final void refreshChecked() {
        setChecked(checked);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        // Rebuilds the drawable state so that state-list backgrounds reflect the change.
        refreshDrawableState();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Pivots sit at the horizontal centre and the baseline, so label scaling grows around the
        // text baseline. Before the first layout getWidth is 0, which puts the pivot at the left
        // edge.
        largeLabel.setPivotX(largeLabel.getWidth() / 2);
        largeLabel.setPivotY(largeLabel.getBaseline());
        smallLabel.setPivotX(smallLabel.getWidth() / 2);
        smallLabel.setPivotY(smallLabel.getBaseline());
        animateIndicatorTo(checked ? 1f : 0f);
        switch (labelVisibilityMode) {
            // Mode -1 with shifting behaves like mode 0. Without shifting, both labels stay laid
            // out and are swapped by scale and visibility.
            case -1:
                if (shifting) {
                    if (checked) {
                        setIconLayoutParams(getIconOrContainer(), itemPaddingTop, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        setLabelPaddingBottom(labelsGroup, itemPaddingBottom);
                        largeLabel.setVisibility(VISIBLE);
                    } else {
                        setIconLayoutParams(getIconOrContainer(), itemPaddingTop, Gravity.CENTER);
                        setLabelPaddingBottom(labelsGroup, 0);
                        largeLabel.setVisibility(INVISIBLE);
                    }
                    smallLabel.setVisibility(INVISIBLE);
                } else {
                    setLabelPaddingBottom(labelsGroup, itemPaddingBottom);
                    if (checked) {
                        // Offsets the icon margin by textSizeDifference, which is negative when
                        // the large label is bigger. Padding 12 with a difference of -2.5 gives
                        // (int) 9.5 = 9, so the icon rises to make room.
                        setIconLayoutParams(getIconOrContainer(), (int) (itemPaddingTop + textSizeDifference), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        // When both sizes match, the scale swap is skipped and the label
                        // visibilities are left as they were.
                        if (!isNearlyEqual(smallToLargeRatio, 1f)) {
                            setScaleAndVisibility(largeLabel, 1.0f, 1.0f, VISIBLE);
                            setScaleAndVisibility(smallLabel, smallToLargeRatio, smallToLargeRatio, INVISIBLE);
                        }
                    } else {
                        setIconLayoutParams(getIconOrContainer(), itemPaddingTop, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        // Unchecked: the large label shrinks to the small size and hides, while
                        // the small label is shown at full scale.
                        if (largeToSmallRatio != 1f) {
                            setScaleAndVisibility(largeLabel, largeToSmallRatio, largeToSmallRatio, INVISIBLE);
                            setScaleAndVisibility(smallLabel, 1.0f, 1.0f, VISIBLE);
                        }
                    }
                }
                break;

            // Only the checked item shows its large label. An unchecked icon is centred with no
            // bottom padding because it has no label beneath it.
            case 0:
                if (checked) {
                    setIconLayoutParams(getIconOrContainer(), itemPaddingTop, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    setLabelPaddingBottom(labelsGroup, itemPaddingBottom);
                    largeLabel.setVisibility(VISIBLE);
                } else {
                    setIconLayoutParams(getIconOrContainer(), itemPaddingTop, Gravity.CENTER);
                    setLabelPaddingBottom(labelsGroup, 0);
                    largeLabel.setVisibility(INVISIBLE);
                }
                smallLabel.setVisibility(INVISIBLE);
                break;

            case 1:
                // Every item shows a label. When both sizes match, the small label carries the
                // text; otherwise the large one does. The icon is centred with zero margin.
                if (isNearlyEqual(smallToLargeRatio, 1f)) {
                    smallLabel.setVisibility(VISIBLE);
                } else {
                    largeLabel.setVisibility(VISIBLE);
                }
                setIconLayoutParams(getIconOrContainer(), 0, Gravity.CENTER);
                if (checked) {
                    if (!isNearlyEqual(smallToLargeRatio, 1f)) {
                        setScaleAndVisibility(largeLabel, 1.0f, 1.0f, VISIBLE);
                        setScaleAndVisibility(smallLabel, smallToLargeRatio, smallToLargeRatio, INVISIBLE);
                    }
                    // The checked label is made single-line and focusable unless it already has
                    // focus; unchecked labels are cut with an end ellipsis on one line.
                    if (isNearlyEqual(smallToLargeRatio, 1f)) {
                        if (!smallLabel.isFocused()) {
                            setMarquee(smallLabel);
                        }
                    } else if (!largeLabel.isFocused()) {
                        setMarquee(largeLabel);
                    }
                } else {
                    if (!isNearlyEqual(largeToSmallRatio, 1f)) {
                        setScaleAndVisibility(largeLabel, largeToSmallRatio, largeToSmallRatio, INVISIBLE);
                        setScaleAndVisibility(smallLabel, 1.0f, 1.0f, VISIBLE);
                    }
                    if (isNearlyEqual(smallToLargeRatio, 1f)) {
                        setSingleLineEllipsis(smallLabel);
                    } else {
                        setSingleLineEllipsis(largeLabel);
                    }
                }
                // An empty small-label text removes the whole labels group, so the icon stands
                // alone.
                if (smallLabel.getText() != null && !smallLabel.getText().equals("")) {
                    labelsGroup.setVisibility(View.VISIBLE);
                } else {
                    labelsGroup.setVisibility(View.GONE);
                }
                break;

            case 2:
                // Both labels are GONE, and the centred icon keeps only the top margin.
                setIconLayoutParams(getIconOrContainer(), itemPaddingTop, Gravity.CENTER);
                largeLabel.setVisibility(GONE);
                smallLabel.setVisibility(GONE);
                break;
            default:
        }
        // Drawable state and selection are updated after the layout work; isSelected is what
        // onInitializeAccessibilityNodeInfo reads.
        refreshDrawableState();
        setSelected(checked);
    }

    public void setIcon(Drawable iconDrawable) {
        // Passing the same drawable instance again is a no-op.
        if (iconDrawable == this.iconDrawable) {
            return;
        }

        this.iconDrawable = iconDrawable;
        if (iconDrawable != null) {
            // A fresh copy from the constant state is wrapped and mutated before tinting, so the
            // tint stays on this item's copy. The copy is kept so that setIconTintList can retint
            // it later, and a null drawable clears the image.
            final Drawable.ConstantState state = iconDrawable.getConstantState();
            if (state != null) {
                iconDrawable = state.newDrawable();
            }
            iconDrawable = DrawableCompat.wrap(iconDrawable).mutate();
            this.tintedIconDrawable = iconDrawable;
            if (iconTintList != null) {
                DrawableCompat.setTintList(iconDrawable, iconTintList);
            }
        }
        iconView.setImageDrawable(iconDrawable);
    }

    public void setIcon(int iconId) {
        // Loads the resource through the Context and then takes the Drawable path above.
        setIcon(getContext().getDrawable(iconId));
    }

    public void setIconTintList(ColorStateList tintList) {
        // Stored for icons set later and applied at once to the current tinted copy, if one
        // exists.
        iconTintList = tintList;
        if (tintedIconDrawable != null) {
            DrawableCompat.setTintList(tintedIconDrawable, tintList);
            tintedIconDrawable.invalidateSelf();
        }
    }

    public void setIconTopMargin(int margin) {
        // Moves the whole root, icon and labels together, by its top margin; the constructor sets
        // the initial ROM-specific value.
        if (rootLayout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.topMargin = margin;
            rootLayout.setLayoutParams(layoutParams);
        } else {
            VLogUtils.d("VNavigationBarItemViewInternal", "setIconTopMargin mRoot null");
        }
    }

    public void setIconLabelGap(int gapPx) {
        if (labelsGroup == null) {
            VLogUtils.d("VNavigationBarItemViewInternal", "setIconLabelGap() labelGroup null");
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelsGroup.getLayoutParams();
        // The gap goes on the axis that matches the current orientation. setOrientation and
        // updateOrientation overwrite these margins, so the gap must be applied after them.
        if (rootLayout.getOrientation() == LinearLayout.HORIZONTAL) {
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = gapPx;
        } else {
            layoutParams.topMargin = gapPx;
            layoutParams.leftMargin = 0;
        }
        labelsGroup.setLayoutParams(layoutParams);
    }

    /** @deprecated Use {@link #setIconLabelGap} instead. */
    @Deprecated
    public void setLabelTopMargin(int topMarginPx) {
        setIconLabelGap(topMarginPx);
    }

    public void setTitleVisiable(int visibility) {
        // Changes visibility only; the next setChecked pass applies its own visibility rules
        // again.
        largeLabel.setVisibility(visibility);
        smallLabel.setVisibility(visibility);
    }

    public void setShifting(boolean shifting) {
        // setShifting, setItemPaddingTop and setItemPaddingBottom rebuild the layout only when the
        // value actually changes.
        if (this.shifting != shifting) {
            this.shifting = shifting;
            refreshChecked();
        }
    }

    public void setMaxWidth(int maxWidth) {
        // Caps both labels at the same maximum width.
        TextView smallLabelX = this.smallLabel;
        if (smallLabelX != null) {
            smallLabelX.setMaxWidth(maxWidth);
        }
        TextView largeLabelX = this.largeLabel;
        if (largeLabelX != null) {
            largeLabelX.setMaxWidth(maxWidth);
        }
    }

    public void setItemPaddingTop(int itemPaddingTop) {
        if (this.itemPaddingTop != itemPaddingTop) {
            this.itemPaddingTop = itemPaddingTop;
            refreshChecked();
        }
    }

    public void setItemPaddingBottom(int itemPaddingBottom) {
        if (this.itemPaddingBottom != itemPaddingBottom) {
            this.itemPaddingBottom = itemPaddingBottom;
            refreshChecked();
        }
    }

    public final void setIndicatorProgress(float indicatorProgress, float animateToProgress) {
        if (activeIndicatorView != null) {
            // Delegates to the current animator for scale and alpha, then records the progress as
            // the start point of the next animation.
            indicatorMode.applyToView(indicatorProgress, animateToProgress, activeIndicatorView);
        }
        this.indicatorProgress = indicatorProgress;
    }

    public final void animateIndicatorTo(float animateToProgress) {
        // Animates from the last recorded progress to the target. Without the indicator, without
        // animation or while detached, the target is applied immediately.
        if (activeIndicatorEnabled && animateEnabled && ViewCompat.isAttachedToWindow(this)) {
            if (indicatorAnimator != null) {
                indicatorAnimator.cancel();
                indicatorAnimator = null;
            }
            indicatorAnimator = ValueAnimator.ofFloat(indicatorProgress, animateToProgress);
            indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float indicatorProgress = (float) animation.getAnimatedValue();
                    applyIndicatorProgress(VNavMenuItem.this,indicatorProgress, animateToProgress);
                }
            });
            // Duration and easing come from theme attributes, with createInterpolator and the
            // material long-1 duration as fallbacks.
            indicatorAnimator.setInterpolator(MotionUtils.resolveThemeInterpolator(getContext(), R.attr.motionEasingStandard, createInterpolator()));
            indicatorAnimator.setDuration(MotionUtils.resolveThemeDuration(getContext(), R.attr.motionDurationLong1, getResources().getInteger(R.integer.material_motion_duration_long_1)));
            indicatorAnimator.start();
        } else {
            setIndicatorProgress(animateToProgress, animateToProgress);
        }
    }

    /**
     * Builds the interpolator through its public no-argument constructor and returns null if
     * reflection fails.
     */
    public final TimeInterpolator createInterpolator() {
        TimeInterpolator interpolator = null;
        try {
            interpolator = FastOutSlowInInterpolator.class.getConstructor().newInstance();
        } catch (Exception e) {
            VLogUtils.d("VNavigationBarItemViewInternal", "reflectFastOutSlowInInterpolator error:"+e.toString());
        }
        return interpolator;
    }

    public void setLabelVisibilityMode(int labelVisibilityMode) {
        if (this.labelVisibilityMode != labelVisibilityMode) {
            this.labelVisibilityMode = labelVisibilityMode;
            // Order matters. The animator is chosen first, then the size, which also reads
            // isIndicatorResizable, and refreshChecked then animates with the new animator.
            updateIndicatorAnimator();
            updateIndicatorSize(getWidth());
            refreshChecked();
        }
    }

    public final void updateIndicatorAnimator() {
        if (isIndicatorResizable()) {
            indicatorMode = EXPAND_ANIMATOR;
        } else {
            indicatorMode = DEFAULT_ANIMATOR;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                adjustIndicatorWidth(VNavMenuItem.this,w);
            }
        });
    }

    public final boolean isIndicatorResizable() {
        // Only mode 2 (labels hidden) allows the square, expanding indicator.
        return activeIndicatorResizeable && labelVisibilityMode == 2;
    }

    public final void updateIndicatorSize(int activeIndicatorWidth) {
        if (activeIndicatorView == null) {
            return;
        }

            // The indicator width is capped by the item's width minus both side margins. Width 100
            // with margin 10 gives 80, so a configured 64 stays 64. A resizable indicator becomes
            // square; otherwise it takes activeIndicatorHeight. Before layout getWidth is 0, and
            // onSizeChanged recomputes the size later.
            int targetActiveIndicatorWidth =
                    Math.min(
                            this.activeIndicatorWidth,
                            activeIndicatorWidth - 2 * activeIndicatorMarginHorizontal);
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) activeIndicatorView.getLayoutParams();
            layoutParams.height = isIndicatorResizable() ? targetActiveIndicatorWidth : activeIndicatorHeight;
            layoutParams.width = targetActiveIndicatorWidth;
            activeIndicatorView.setLayoutParams(layoutParams);
    }

    /**
     * The int overload does nothing; only the ColorStateList overload changes label colors.
     */
    public void setTextColor(int textColor) {}

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        smallLabel.setEnabled(enabled);
        largeLabel.setEnabled(enabled);
        iconView.setEnabled(enabled);

        if (enabled) {
            ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(getContext(), PointerIcon.TYPE_HAND));
        } else {
            ViewCompat.setPointerIcon(this, null);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked, which is merged only while the item is
        // clickable and checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isClickable() && checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The default description is a non-empty contentDescription field, otherwise the title.
        // With a visible badge it becomes "<description or title>, <badge description>", and a
        // non-empty contentDescription field takes the title's place.
        info.setContentDescription(TextUtils.isEmpty(contentDescription) ? getTitle() : contentDescription);
        if (badge != null && badge.isVisible()) {
            CharSequence itemTitle = getTitle();
            if (!TextUtils.isEmpty(contentDescription)) {
                itemTitle = contentDescription;
            }
            info.setContentDescription(itemTitle + ", " + badgeContentDescription);
        }
        final AccessibilityNodeInfoCompat infoCompat = AccessibilityNodeInfoCompat.wrap(info);
        // Row 0 with span 1, column equal to the visible position with span 1, not a heading, and
        // selected when the view is selected.
        infoCompat.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, getItemVisiblePosition(), 1, false, isSelected()));
        // A selected item gets a click action labelled selectedClickLabel when isOperationEnabled
        // returns true; otherwise the node is marked unclickable and the click action is removed.
        // Unselected items are labelled with contentCheckedLabel.
        if (isSelected()) {
            if (isOperationEnabled()) {
                infoCompat.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK.getId(), selectedClickLabel));
            } else {
                infoCompat.setClickable(false);
                infoCompat.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        } else {
            infoCompat.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK.getId(), contentCheckedLabel));
        }
    }

    public void setContentCheckedLabel(CharSequence contentCheckedLabel) {
        this.contentCheckedLabel = contentCheckedLabel;
    }

    /**
     * Sets the click-action label used while the item is selected.
     */
    public void setContentDesLabel(CharSequence selectedClickLabel) {
        this.selectedClickLabel = selectedClickLabel;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
        // The item id also becomes the view id, so the parent can find the item with findViewById.
        setId(itemId);
    }

    public int getItemId() {
        return itemId;
    }

    /**
     * Looks up the enclosing menu layout and its operation listener; the item is never
     * reported as clickable.
     */
    public final boolean isOperationEnabled() {
        VMenuViewLayout viewLayout = findResponsiveLayout(this);
        if (viewLayout != null) {
            viewLayout.getOperationListener();
        }
        return false;
    }

    public final VMenuViewLayout findResponsiveLayout(View view) {
        // Walks up the parents recursively and caches the first VMenuViewLayout found. Once
        // cached, the argument is ignored. When the root is reached without a match, null is
        // returned and nothing is cached, so the next call searches again.
        if (responsiveLayout == null && view != null) {
            if (view instanceof VMenuViewLayout) {
                responsiveLayout = (VMenuViewLayout) view;
            } else {
                ViewParent viewParent = view.getParent();
                if (viewParent instanceof View) {
                    return findResponsiveLayout((View) viewParent);
                } else {
                    return null;
                }
            }
        }
        return responsiveLayout;
    }

    public void setActiveIndicatorEnabled(boolean enabled) {
        activeIndicatorEnabled = enabled;
        if (activeIndicatorView != null) {
            // A disabled indicator is GONE, which removes it from layout rather than just hiding
            // it.
            activeIndicatorView.setVisibility(enabled ? VISIBLE : GONE);
            requestLayout();
        }
    }

    public void setActiveIndicatorResizeable(boolean resizeable) {
        activeIndicatorResizeable = resizeable;
    }

    public void setItemBackground(int background) {
        // A resource id of 0 clears the background.
        setItemBackground(background == 0 ? null : ContextCompat.getDrawable(getContext(), background));
    }

    public Drawable getActiveIndicatorDrawable() {
        if (activeIndicatorView == null) {
            return null;
        }
        return activeIndicatorView.getBackground();
    }

    public void setActiveIndicatorDrawable(Drawable activeIndicatorDrawable) {
        if (activeIndicatorView == null) {
            return;
        }
        activeIndicatorView.setBackgroundDrawable(activeIndicatorDrawable);
    }

    public void setActiveIndicatorWidth(int activeIndicatorWidth) {
        // setActiveIndicatorWidth, setActiveIndicatorHeight and setActiveIndicatorMarginHorizontal
        // each resize at once using the current width.
        this.activeIndicatorWidth = activeIndicatorWidth;
        updateIndicatorSize(getWidth());
    }

    public void setActiveIndicatorHeight(int activeIndicatorHeight) {
        this.activeIndicatorHeight = activeIndicatorHeight;
        updateIndicatorSize(getWidth());
    }

    public void setActiveIndicatorMarginHorizontal(int activeIndicatorMarginHorizontal) {
        this.activeIndicatorMarginHorizontal = activeIndicatorMarginHorizontal;
        updateIndicatorSize(getWidth());
    }


    public int getItemBackgroundResId() {
        return R.drawable.mtrl_navigation_bar_item_background;
    }

    public int getItemDefaultMarginResId() {
        return R.dimen.design_bottom_navigation_margin;
    }

    public void setItemBackground(Drawable background) {
        // A drawable with a constant state is copied and mutated, so this item's state changes do
        // not reach other holders; one without a constant state is used as given.
        ViewCompat.setBackground(this, background != null && background.getConstantState() != null ? background.getConstantState().newDrawable().mutate() : background);
    }

    public void setTextAppearanceInactive(int textAppearanceResId) {
        // Order matters. The appearance resets the text size, the font-size limit is applied
        // afterwards, and the ratios are recomputed from the final size. Weight 65 on pads or 70
        // otherwise is skipped on over-seas builds, like the size limit.
        TextViewCompat.setTextAppearance(smallLabel, textAppearanceResId);
        if (!VDeviceUtils.isAarOverSeas()) {
            setFontSizeLevel(fontSizeLevel, smallLabel);
        }
        calculateTextScaleFactors(smallLabel.getTextSize(), largeLabel.getTextSize());
        if (!VDeviceUtils.isAarOverSeas()) {
            if(VDeviceUtils.isPad()) {
                VTextWeightUtils.setTextWeight65(smallLabel);
            }else {
                VTextWeightUtils.setTextWeight70(smallLabel);
            }
        }
    }

    public void setTextAppearanceActive(int textAppearanceResId) {
        // Same sequence as the inactive setter, applied to the large label.
        TextViewCompat.setTextAppearance(largeLabel, textAppearanceResId);
        if (!VDeviceUtils.isAarOverSeas()) {
            setFontSizeLevel(fontSizeLevel, largeLabel);
        }
        calculateTextScaleFactors(smallLabel.getTextSize(), largeLabel.getTextSize());
        if (!VDeviceUtils.isAarOverSeas()) {
            if(VDeviceUtils.isPad()) {
                VTextWeightUtils.setTextWeight65(largeLabel);
            }else {
                VTextWeightUtils.setTextWeight70(largeLabel);
            }

        }

    }

    public void setTextColor(ColorStateList color) {
        // A null color is ignored, so the current colors stay.
        if (color != null) {
            smallLabel.setTextColor(color);
            largeLabel.setTextColor(color);
        }
    }

    public ImageView getIcon() {
        return iconView;
    }

    public AccountEventDispatcher getBadge() {
        return badge;
    }

    public void setBadge(AccountEventDispatcher badge) {
        // The badge is stored and attached to the icon. With a null badge, attachBadge returns
        // early.
        this.badge = badge;
        ImageView iconViewX = iconView;
        if (iconViewX != null) {
            attachBadge(iconViewX);
        }
    }

    public void setBadgeContentDescription(CharSequence badgeDescription) {
        badgeContentDescription = badgeDescription;
    }

    public void setFontSizeLevel(int fontSizeLevel, TextView viewSrc) {
        // The level is stored even without a view, so later text-appearance calls use it.
        this.fontSizeLevel = fontSizeLevel;
        if (viewSrc != null && mContext != null) {
            VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, viewSrc, fontSizeLevel);
        }
    }

    public void setBadgeCornerRadius(AccountEventDispatcher badge, int radius) {
        try {
            // use of hidden apis
            Field field = AccountEventDispatcher.class.getDeclaredField("cornerRadius");
            field.setAccessible(true);
            field.set(badge, radius);
        } catch (Exception e) {
            VLogUtils.e(e.getMessage());
        }
        badge.invalidateSelf();
    }

    public void setBadgeTextAppearance(AccountEventDispatcher badge, TextAppearance textAppearance) {
        try {
            // use of hidden apis
            Method setTextAppearanceMethod = AccountEventDispatcher.class.getDeclaredMethod("setTextAppearance", TextAppearance.class);
            setTextAppearanceMethod.setAccessible(true);
            setTextAppearanceMethod.invoke(badge, textAppearance);
        } catch (Exception e) {
            VLogUtils.e(e.getMessage());
        }
    }

    public void setBadgeRadius(AccountEventDispatcher badge, int radius) {
        try {
            // use of hidden apis
            Field field = AccountEventDispatcher.class.getDeclaredField("cornerRadius");
            field.setAccessible(true);
            field.set(badge, radius);
        } catch (Exception e) {
            VLogUtils.e(e.getMessage());
        }
    }

    public void setBadgeTextSize(AccountEventDispatcher badge, float textSize) {
        try {
            // use of hidden apis
            Field field = AccountEventDispatcher.class.getDeclaredField("textDrawableHelper");
            field.setAccessible(true);
            TextDrawableHelper textDrawableHelper = (TextDrawableHelper) field.get(badge);
            Field textPaintField = TextDrawableHelper.class.getDeclaredField("textPaint");
            textPaintField.setAccessible(true);
            TextPaint textPaint = (TextPaint) textPaintField.get(textDrawableHelper);
            if (textPaint != null) {
                textPaint.setTextSize(VFontSizeLimitUtils.getFontSizeIfNeeded(mContext, textSize, 4));
            }
        } catch (Exception e) {
            VLogUtils.e(e.getMessage());
        }
    }

    public final void setBadgeTypeface(AccountEventDispatcher badge, Typeface typeface) {
        try {
            // use of hidden apis
            Field field = AccountEventDispatcher.class.getDeclaredField("textDrawableHelper");
            field.setAccessible(true);
            TextDrawableHelper textDrawableHelper = (TextDrawableHelper) field.get(badge);
            Field textPaintField = TextDrawableHelper.class.getDeclaredField("textPaint");
            textPaintField.setAccessible(true);
            TextPaint textPaint = (TextPaint) textPaintField.get(textDrawableHelper);
            if (textPaint != null) {
                textPaint.setTypeface(typeface);
            }
        } catch (Exception e) {
            VLogUtils.e(e.getMessage());
        }
    }

    public final void attachBadge(View icon) {
        if (!hasBadge()) {
            return;
        }
        if (icon != null) {
            // Clipping is turned off on this view so that the badge can draw outside the icon's
            // bounds.
            setClipChildren(false);
            setClipToPadding(false);
            setBadgeCornerRadius(badge, badgeRadiusWithoutText);
            // The text appearance is created on first use and reused for later badges.
            if (badgeTextAppearance == null) {
                badgeTextAppearance = new TextAppearance(this.getContext(), com.torviria.widget.vbadgedrawable.R.style.TorviRia_VBadgeDrawable_TextApperance_Rom13_5);
            }
            setBadgeTextAppearance(badge, badgeTextAppearance);
            badge.setBackgroundColor(badgeBackgroundColor);
            badge.setBadgeTextColor(badgeTextColor);
            setBadgeTextSize(badge, badgeTextSize);
            setBadgeRadius(badge, badgeRadiusWithText);
            setBadgeTypeface(badge, VTextWeightUtils.getTextWeight55());
            // Styling is finished before the badge is attached to the icon with the parent chosen
            // by getBadgeAnchorParent.
            BadgeAnchorUtils.attachBadgeDrawable(badge, icon, getBadgeAnchorParent(icon));
        }
    }

    public final FrameLayout getBadgeAnchorParent(View anchorView) {
        // A parent is returned only for the icon view and only when
        // BadgeAnchorUtils.USE_COMPAT_PARENT is set. The cast requires the icon's parent to be a
        // FrameLayout; other cases pass null.
        if (anchorView == iconView && BadgeAnchorUtils.USE_COMPAT_PARENT) {
            return (FrameLayout) iconView.getParent();
        }
        return null;
    }

    public final void updateBadgeAnchor(View anchorView) {
        if (!hasBadge()) {
            return;
        }
        // Recomputes the badge bounds against the anchor; it does nothing without a badge.
        BadgeAnchorUtils.updateBadgeBounds(badge, anchorView, getBadgeAnchorParent(anchorView));
    }

    public final boolean hasBadge() {
        return badge != null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Off the over-seas merge ROM, the orientation is recomputed on attach and on every
        // configuration change.
        if (!VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(mContext))) {
            updateOrientation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!VDeviceUtils.isAarOverSeasMergeRom(VRomVersionUtils.getMergedRomVersion(mContext))) {
            updateOrientation();
        }
    }

    /**
     * Returns true only when isSmartPortrait is set. Pads use the compact layout unless they are
     * in multi-window mode, and fold and flip-fold devices never do. Other phones use it outside
     * multi-window when not in portrait; a full-screen phone in landscape therefore returns true.
     */
    public static boolean shouldUseCompactLayout(Context context, VMenuViewLayout viewLayout, boolean isSmartPortrait) {
        if (!isSmartPortrait) {
            return false;
        }
        if (VDeviceUtils.isPad()) {
            return !isResponsiveMultiWindow(context, viewLayout);
        } else if (VDeviceUtils.isFold()) {
            return false;
        } else if (VDeviceUtils.isFlip() && VDeviceUtils.isFlipFold(context)) {
            return false;
        } else if (isResponsiveMultiWindow(context, viewLayout)) {
            return false;
        } else {
            return !VDisplayUtils.isScreenOrientationPortrait(context);
        }
    }

    public static boolean isResponsiveMultiWindow(Context context, VMenuViewLayout viewLayout) {
        // Prefers the window status from the layout's responsive state, and otherwise asks the
        // activity behind the context whether it is in multi-window mode.
        if (viewLayout != null && viewLayout.getResponsiveState() != null) {
            return ResponsiveStateUtils.isMultiWindow(viewLayout.getResponsiveState().windowStatus);
        } else {
            return VDeviceUtils.isInMultiWindowMode(VViewUtils.getActivityFromContext(context));
        }
    }

    public final void updateOrientation() {
        // The compact result puts the label beside the icon with an 8dp start margin; otherwise
        // the label goes below the icon with no start margin.
        boolean orientation = shouldUseCompactLayout(getContext(), findResponsiveLayout(VNavMenuItem.this), true);
        setOrientation((orientation ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL));
        VViewUtils.setMarginStart(labelsGroup, orientation ? VPixelUtils.dp2Px(8.0f) : 0);
    }

    /**
     * Default indicator motion: width scales from 0.4 to 1 with progress, height stays fixed and
     * alpha fades in a narrow band.
     */
    public static class SelectionAnimator {
        public float computeAlpha(float indicatorProgress, float animateToProgress) {
            // Alpha goes from 0 to 1 across a band of progress; it is 0 below the band and 1
            // above it. Going to 0 the band is 0.8..1.0; going to 1 it is 0.0..0.2. For example,
            // animating to 1 at progress 0.1 gives 0.1 / 0.2 = 0.5, while progress 0.5 gives 1.
            final float min = animateToProgress == 0 ? 0.8f : 0.0f;
            final float max = animateToProgress == 0 ? 1.0f : 0.2f;
            if (indicatorProgress <= min) {
                return 0f;
            } else if (indicatorProgress >= max) {
                return 1f;
            }
            return (indicatorProgress - min) / (max - min);
        }

        public float computeScaleX(float indicatorProgress, float animateToProgress) {
            // Progress 0 gives 0.4, 0.5 gives 0.7 and 1 gives 1.0.
            return indicatorProgress * 0.6f + 0.4f;
        }

        public float computeScaleY(float indicatorProgress, float animateToProgress) {
            return 1.0f;
        }

        public void applyToView(float indicatorProgress,float animateToProgress, View indicatorView) {
            indicatorView.setScaleX(computeScaleX(indicatorProgress,animateToProgress));
            indicatorView.setScaleY(computeScaleY(indicatorProgress,animateToProgress));
            indicatorView.setAlpha(computeAlpha(indicatorProgress,animateToProgress));
        }
    }

    /**
     * Height follows the width scale, so the square indicator used in mode 2 grows in both
     * directions.
     */
    public static final class ExpandSelectionAnimator extends SelectionAnimator {
        @Override
        public float computeScaleY(float indicatorProgress, float animateToProgress) {
            return computeScaleX(indicatorProgress, animateToProgress);
        }
    }

    /**
     * These static helpers are called from this class's anonymous callbacks and only forward to
     * the matching instance members.
     */
    public static void applyIndicatorProgress(VNavMenuItem VNavMenuItem,float indicatorProgress,float animateToProgress){
        VNavMenuItem.setIndicatorProgress(indicatorProgress,animateToProgress);
    }

    public static void updateIndicatorFor(VNavMenuItem itemView,View anchorView){
        itemView.updateBadgeAnchor(anchorView);
    }

    public static void adjustIndicatorWidth(VNavMenuItem itemView,int width){
        itemView.updateIndicatorSize(width);
    }

    public static boolean isItemClickable(VNavMenuItem itemView){
        return itemView.isOperationEnabled();
    }

    public static CharSequence getDoubleClickLabelOf(VNavMenuItem item) {
        return item.doubleClickLabel;
    }

    public static VMenuTextView getSmallLabelOf(VNavMenuItem VNavMenuItem){
        return VNavMenuItem.smallLabel;
    }

    public static VMenuTextView getLargeLabelOf(VNavMenuItem VNavMenuItem){
        return VNavMenuItem.largeLabel;
    }

    public static Context getItemContext(VNavMenuItem VNavMenuItem){
        return VNavMenuItem.mContext;
    }

    public static ImageView getIconViewOf(VNavMenuItem VNavMenuItem){
        return VNavMenuItem.iconView;
    }

}
