/*
 * A toolbar edit-layout button that shows either a line of text or an icon, and sometimes a
 * rounded GradientDrawable behind either one. It draws the icon and that background itself in
 * draw(), at offsets that onMeasure computes. Setting text drops the icon, and setting an icon
 * drops the text, through setTextInternal and setImageInternal. Each one also moves
 * curMenuViewUIMode, and setCurMenuViewUIMode rebuilds padding, the background and the icon size
 * from that mode. Colors come from the toolbar's system-color callbacks through ToolbarStyles.
 * Text-to-icon swaps cross-fade on a lazily built FadeAnimator. Animatable icons start and stop as
 * attachment and visibility change.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import androidx.appcompat.widget.view.VFontLimitedTextView;

import animation2.AnimationHelper;

import app.toolbar.util.AttrIds;
import app.toolbar.util.DimensionUtils;
import app.toolbar.util.SymbolIconCache;
import app.toolbar.util.ToolbarAnimators;
import app.toolbar.util.ToolbarColorResIds;
import app.toolbar.util.ToolbarIconRegistry;
import app.toolbar.util.ToolbarStyleable;
import app.toolbar.util.ToolbarStyles;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.HashMap;

/**
 * The ISystemColorRom14 callbacks below are the entry points that recolor the icon, text,
 * background and progress-vector paths for each ROM and day or night case.
 */
public class VEditLayoutButton extends VFontLimitedTextView implements VThemeIconUtils. ISystemColorRom14 {
    public final Context context;
    /**
     * Resource id last given to setImageDrawable, used to skip repeated calls. It is reset to 0
     * when text or an animated drawable replaces the image.
     */
    public int imageResId;
    /**
     * Icon size used for modes accepted by ToolbarStyles.isThreeOrTwoType. readAttributes takes it
     * from index 2 of getMenuIconSizes.
     */
    public int altIconSize;
    /**
     * Size of the bounds last given to imageDrawable in attachImageDrawable. draw skips the icon
     * when either value is 0, and updateIconCanvasRect positions the icon with them.
     */
    public int iconWidth, iconHeight;
    /**
     * Start plus end content padding, applied as the minimum width in readAttributes.
     */
    public int horizontalPaddingSum;
    public int minHeightPx;
    public final VToolbar toolbar;
    public int textColorResId, iconColorResId;
    public final float romVersion;
    /**
     * Icon painted by draw() rather than as a compound drawable. Its callback points at this view,
     * and verifyDrawable accepts it.
     */
    public Drawable imageDrawable = null;
    /**
     * Stays false until the first setFrame. Until then computeIconRect returns the default square
     * instead of the drawable's intrinsic size.
     */
    public boolean frameLaidOut = false;
    /**
     * When non-null, this matrix is concatenated after the offset translation for both the
     * background and the icon in draw.
     */
    public Matrix imageMatrix = null;
    /**
     * Full alpha the current animated image should return to. setImageDrawableByAnim captures it
     * before zeroing the drawable, and setDrawableAlpha scales and restores it.
     */
    public int imageAlpha = 255;
    public FadeAnimator.FadeListener imageFadeOutListener, imageFadeInListener;
    public FadeAnimator.FadeListener textFadeOutListener, textFadeInListener;
    /**
     * Latest text given to setTextByAnim, read when the text fade starts. After several quick
     * calls, the last text wins.
     */
    private CharSequence pendingAnimText;
    public FadeAnimator alphaAnimator;
    /**
     * Copy of the non-faded text colors, refreshed by both setTextColor overrides. setTextAlpha
     * fades from its default color and restores it.
     */
    public ColorStateList originalTextColors;
    /**
     * When false, every tint method returns early, so system-color callbacks leave custom styling
     * alone. setButtonAppearance and setButtonIconColor clear it.
     */
    public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    public boolean backgroundEnabled = true;
    /**
     * Color list built once, on first need, and shared by both mode backgrounds.
     */
    public ColorStateList tintColorList;
    /**
     * Cubic-bezier easing with control points (0.25, 0.1) and (0.25, 1.0), used for every fade in
     * ensureAnimator.
     */
    public static final Interpolator defaultInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    public GradientDrawable iconBackground;
    /**
     * Created lazily, the first time the matching mode family is entered, and kept for later
     * switches. applyBackgroundColor tints both of them.
     */
    public GradientDrawable filledBackground, outlinedBackground;
    /**
     * Only the night bits of the configuration uiMode, so onConfigurationChanged can tell a
     * day/night switch from other changes.
     */
    public int uiMode;
    public boolean nightMode = false;
    public int tintColorResId;
    /**
     * Defaults come from loadProgressColors. The current pair is what updateVectorColors writes
     * into the icon's named paths, and the default-color paths reset it to the defaults.
     */
    public int defaultCircleColor, defaultPointColor;
    public int circleColor, pointColor;
    /**
     * contentPadding is the base padding from getEditStartPadding. iconInsets is the extra room
     * added around content in background modes, and it also sizes the background.
     */
    public final Rect contentPadding = new Rect();
    public final Rect iconInsets = new Rect();
    /**
     * Starting mode is 4, the same value setTextInternal switches to for text.
     */
    public int curMenuViewUIMode = 4;
    /**
     * Offset at which draw paints the icon, recomputed on every measure.
     */
    public Rect iconCanvasRect = new Rect();
    public Rect uiModeBgRect = new Rect();
    /**
     * Path names used as keys by updateVectorColors to recolor parts of an animated vector icon.
     */
    public String circlePathName = "_R_G_L_1_G_D_0_P_0";
    public String pointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";
    /**
     * Only stored by setIsStartLoading.
     */
    public boolean startLoading=false;
    /**
     * Explicit icon size set by setImageDrawableWidth or setImageDrawableHeight. Integer.MAX_VALUE
     * means no limit.
     */
    public int imageSizeLimit = Integer.MAX_VALUE;

    /**
     * toolbar, nightMode and romVersion are assigned before loadProgressColors and readAttributes,
     * which read them. readAttributes runs before initView. The superclass constructor has already
     * run by then, so any override it triggered saw toolbar as null.
     */
    public VEditLayoutButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar toolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        this.nightMode = toolbar.isNightMode();
        this.toolbar = toolbar;
        romVersion = toolbar.getRomVersion();
        // Masking keeps only the night bits, for example UI_MODE_NIGHT_YES, so later comparisons
        // ignore other uiMode flags.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        loadProgressColors();
        readAttributes(attrs);
        initView();
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.5");
    }

    /**
     * Integer.MAX_VALUE until readAttributes replaces it with the toolbar's default menu icon
     * size.
     */
    public int defaultIconSize = Integer.MAX_VALUE;

    /**
     * Static bridges the fade listeners call, so text alpha and image alpha updates go through one
     * entry point each.
     */
    public static void setTextAlphaFromAnim(VEditLayoutButton textLayoutButton, float alpha) {
        textLayoutButton.setTextAlpha(alpha);
    }

    public static void setImageAlphaFromAnim(VEditLayoutButton textLayoutButton, float alpha) {
        textLayoutButton.setDrawableAlpha(alpha);
    }

    private boolean hasImageSizeLimit() {
        return imageSizeLimit != Integer.MAX_VALUE;
    }

    /**
     * True when DimensionUtils maps imageResId to a nonzero id for this ROM version. The tint
     * methods need it to recolor; without it they just reload the raw resource.
     */
    private boolean hasResolvedImage() {
        return DimensionUtils.resolveDimension(imageResId, context, romVersion) != 0;
    }

    /**
     * Clearing the callback stops a replaced drawable from invalidating this view.
     */
    private void releaseImageDrawable() {
        if (imageDrawable == null) {
            return;
        }
        imageDrawable.setCallback(null);

        imageDrawable = null;
    }

    private void releaseIconBackground() {
        if (iconBackground == null) {
            return;
        }
        iconBackground.setCallback(null);

        iconBackground = null;
    }

    private void onImageSet() {
    }

    /**
     * mutate gives this view its own drawable state, so tinting and alpha changes stay off other
     * users of the same resource. The current view state is then copied onto the new copy.
     */
    private void mutateImageDrawable() {
        if (imageDrawable == null) {
            return;
        }

        imageDrawable = imageDrawable.mutate();

        if (imageDrawable.isStateful()) {
            imageDrawable.setState(getDrawableState());
        }
    }

    private void onIconBackgroundSet() {
    }

    /**
     * Same as mutateImageDrawable, but for the background. The cast holds because mutate on a
     * GradientDrawable returns a GradientDrawable.
     */
    private void mutateIconBackground() {
        if (iconBackground == null) {
            return;
        }

        iconBackground = (GradientDrawable) iconBackground.mutate();

        if (iconBackground.isStateful()) {
            iconBackground.setState(getDrawableState());
        }
    }

    /**
     * Starts from a defaultIconSize square. That square is kept before the first layout, for
     * font-symbol drawables, and when no image is attached yet. Otherwise it keeps the current
     * bounds if they already match the same drawable's intrinsic size. Failing that, it scales to
     * getRealIconSizeLimited. Example with a limit of 24: 48x24 becomes 24x12, and 20x40 becomes
     * 12x24 after the height check. With an explicit size limit the width is always set to the
     * limit, so 16x16 under a limit of 32 becomes 32x32.
     */
    private Rect computeIconRect(Drawable drawable) {
        Rect iconRect = new Rect();
        iconRect.set(0, 0, defaultIconSize, defaultIconSize);
        boolean drawableIsSymbol = SymbolIconCache.isFontSymbolDrawable(drawable);
        if (imageDrawable != null && frameLaidOut && !drawableIsSymbol) {
            int[] actualSize = ToolbarStyles.getDrawableSize(drawable);
            int[] actualImageSize = ToolbarStyles.getDrawableSize(imageDrawable);
            Rect actualRect = ToolbarStyles.getDrawableBounds(imageDrawable);
            if (drawable == imageDrawable && actualSize[0] == actualImageSize[0] && actualSize[1] == actualImageSize[1] && actualRect.width() == actualSize[0] && actualRect.height() == actualSize[1]) {
                iconRect.set(actualRect);
            } else {
                final int imageIconSize = getRealIconSizeLimited();
                if (actualSize[0] > imageIconSize || hasImageSizeLimit()) {
                    final float scale = imageIconSize / (float) actualSize[0];
                    actualSize[0] = imageIconSize;
                    actualSize[1] = (int) (actualSize[1] * scale);
                }
                if (actualSize[1] > imageIconSize) {
                    final float scale = imageIconSize / (float) actualSize[1];
                    actualSize[1] = imageIconSize;
                    actualSize[0] = (int) (actualSize[0] * scale);
                }
                iconRect.set(0, 0, actualSize[0], actualSize[1]);
            }
        }
        return iconRect;
    }

    /**
     * Setting non-empty text with requestLayout set drops the image and resets imageResId. The
     * inner setImageInternal call passes false, so it cannot loop back into this method.
     */
    public void setTextInternal(CharSequence text, boolean requestLayout) {
        if (requestLayout) {
            if (!VStringUtils.isEmpty("" + text)) {
                setImageInternal(null, false);
                imageResId = 0;
            }
        }
        super.setText(text);
        if (!VStringUtils.isEmpty("" + text)) {
            // Non-empty text moves the button to text mode 4, unless the current mode already
            // counts as a text item.
            if (!ToolbarStyles.isTextMenuItem(curMenuViewUIMode)) {
                setCurMenuViewUIMode(4);
            }
        }
    }

    /**
     * Sets the colors and the follow flag together, then lets ToolbarStyles reapply system colors
     * under the new flag.
     */
    public void setTextColorWithMode(ColorStateList colorStateList, boolean b) {
        this.setTextColor(colorStateList);
        this.followSystemColor = b;
        ToolbarStyles.applySystemColor(context, getVToolBar(), this);
    }

    /**
     * Only when colors follow the system and the mode has a background does it tint the filled or
     * the outlined background for the mode family. In every other case it passes null to
     * VViewUtils.setBackground.
     */
    public void applyBackgroundTint() {
        if (followSystemColor && ToolbarStyles.isBackgroundType(curMenuViewUIMode)) {
            if (tintColorList == null) {
                int style = ToolbarStyles.getEditButtonTextColor(context, nightMode);
                tintColorList = VViewUtils.generateStateListColorsByColor(style);
            }
            {
                if (ToolbarStyles.isFiveOrTwoType(curMenuViewUIMode)) {
                    ToolbarStyles.applyMenuBackgroundTint(context, filledBackground, curMenuViewUIMode, tintColorList);
                } else if (ToolbarStyles.isSixOrThreeType(curMenuViewUIMode)) {
                    ToolbarStyles.applyMenuBackgroundTint(context, outlinedBackground, curMenuViewUIMode, tintColorList);
                }
            }
            return;
        }
        VViewUtils.setBackground(this, null);
    }

    /**
     * Without a ROM-resolved image it only reloads imageResId through setIcon, untinted. Otherwise
     * it picks one tint: the edit-button text color for the isOneOrTwoType modes, iconColorResId
     * for the isSixOrThreeType modes, or tintColorResId for the rest.
     */
    public void applyDefaultIconTint() {
        if (!followSystemColor) {
            return;
        }
        if (!hasResolvedImage()) {
            if (VResUtils.isAvailableResId(imageResId)) {
                setIcon(VResUtils.getDrawable(context, imageResId, true));
            }
            return;
        }
        ColorStateList rawStateList;
        if (ToolbarStyles.isOneOrTwoType(curMenuViewUIMode)) {
            int style = ToolbarStyles.getEditButtonTextColor(context, nightMode);
            rawStateList = VViewUtils.generateStateListColorsByColor(style);
        } else if (ToolbarStyles.isSixOrThreeType(curMenuViewUIMode)) {
            rawStateList = VViewUtils.generateStateListColorsByColorResId(context, iconColorResId);
        } else {
            rawStateList = VViewUtils.generateStateListColorsByColorResId(context, tintColorResId);
        }
        this.tintImage(rawStateList, PorterDuff.Mode.SRC_IN);
    }

    /**
     * With requestLayout and a non-null drawable, the text is cleared first, and the inner call
     * cannot re-enter here. Passing the same drawable again does nothing. The old icon's animation
     * is stopped before the swap, and a new icon moves the mode to 0 unless the current mode is
     * already an icon mode.
     */
    public final void setImageInternal(Drawable drawable, boolean requestLayout) {
        if (requestLayout) {
            if (drawable != null) {
                setTextInternal(null, true);
            }
        }
        if (imageDrawable == drawable) {
            return;
        }
        stopImageAnim();
        setIcon(drawable);
        if (drawable != null) {
            if (!ToolbarStyles.isVisibleType(curMenuViewUIMode)) {
                setCurMenuViewUIMode(0);
            }
        }
    }

    /**
     * Font-symbol icons are tinted through AnimationHelper and need an explicit invalidateSelf.
     * Other drawables get a standard tint list and mode. Both paths finish by syncing the drawable
     * state with the view.
     */
    public void tintImage(ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (SymbolIconCache.isFontSymbolDrawable(imageDrawable)) {
            AnimationHelper.getInstance().applyTint(imageDrawable, 0, colorStateList);
            imageDrawable.invalidateSelf();
        } else {
            VViewUtils.tintDrawableColor(imageDrawable, colorStateList, mode);
        }
        VViewUtils.refresDrawableState(this, imageDrawable);
    }

    /**
     * style is the main color. style1 is used only in the isSixOrThreeType modes, where 0 falls
     * back to textColorResId. Background modes outside the five/two and six/three families keep
     * their text color.
     */
    public void applyTextTint(int style, int style1, int alpha) {
        if (!followSystemColor) {
            return;
        }
        if (ToolbarStyles.isFiveOrTwoType(curMenuViewUIMode)) {
            VViewUtils.setTextColor(this, ToolbarStyles.getMenuTextColorStateList(style, alpha));
        } else if (ToolbarStyles.isSixOrThreeType(curMenuViewUIMode)) {
            VViewUtils.setTextColor(this, style1 == 0 ? ToolbarStyles.getMenuTextColorStateList(VResUtils.getColor(context, textColorResId), alpha) : ToolbarStyles.getMenuTextColorStateList(style1, alpha));
        } else if (!ToolbarStyles.isBackgroundType(curMenuViewUIMode)) {
            VViewUtils.setTextColor(this, ToolbarStyles.getMenuTextColorStateList(style, alpha));
        }
    }

    private VToolbar getVToolBar() {
        return toolbar;
    }

    /**
     * A negative alpha marks the end of a fade-out: it clears the text and restores the original
     * colors. At 1 or above the originals come back. In between, the default color gets that
     * alpha, so 0.5 gives it half opacity. super.setTextColor bypasses this class's overrides, so
     * originalTextColors keeps the unfaded colors. The view background follows the same alpha,
     * clamped at 0.
     */
    public final void setTextAlpha(float alpha) {
        final int textColor = originalTextColors.getDefaultColor();
        if (alpha < 0) {
            setTextInternal(null, true);
            super.setTextColor(originalTextColors);
        } else if (alpha >= 1.0f) {
            super.setTextColor(originalTextColors);
        } else {
            super.setTextColor(VViewUtils.colorPlusAlpha(textColor, alpha));
        }
        VViewUtils.setDrawableAlpha(getBackground(), alpha < 0 ? 0 : alpha);
    }

    /**
     * A negative alpha removes the image, then gives the detached drawable its full imageAlpha
     * back. Zero starts any icon animation as the fade begins. Other values scale imageAlpha, so
     * 0.5 of 200 gives 100.
     */
    private void setDrawableAlpha(float alpha) {
        if (imageDrawable == null) return;
        if (alpha < 0) {
            stopImageAnim();
            final Drawable drawable = imageDrawable;
            setImageInternal(null, true);
            drawable.setAlpha(imageAlpha);
        } else {
            if (alpha == 0) {
                startImageAnim();
            }
            imageDrawable.setAlpha((int) (imageAlpha * alpha));
        }
    }

    /**
     * Returns early when the same drawable already has the same intrinsic size and the bounds
     * computeIconRect would give. That lets reapplyImageIcon call it freely. null detaches the
     * icon. Otherwise bounds are set before attaching, because attachImageDrawable reads the icon
     * size from that rectangle.
     */
    private void setIcon(Drawable drawable) {
        int[] actualSize = ToolbarStyles.getDrawableSize(drawable);
        Rect actualRect = computeIconRect(drawable);
        int[] actualImageSize = ToolbarStyles.getDrawableSize(imageDrawable);
        Rect actualImageRect = ToolbarStyles.getDrawableBounds(imageDrawable);
        if (drawable == imageDrawable && actualSize[0] == actualImageSize[0] && actualSize[1] == actualImageSize[1] && actualRect.equals(actualImageRect)) {
            return;
        }

        if (drawable == null) {
            releaseImageDrawable();
            invalidate();
            return;
        }

        drawable.setBounds(actualRect);

        attachImageDrawable(drawable, actualRect);

        requestLayout();
        invalidate();
    }

    /**
     * Releasing first clears the previous drawable's callback, even when d is that same drawable,
     * before it is re-registered. Drawable.setLayoutDirection only exists from API 23. Visibility
     * copies the view's current window state. iconWidth and iconHeight then drive draw and
     * positioning.
     */
    public final void attachImageDrawable(Drawable d, Rect actualRect) {
        // Hook up this view to the drawable.
        releaseImageDrawable();
        imageDrawable = d;
        d.setCallback(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageDrawable.setLayoutDirection(getLayoutDirection());
        }
        boolean attached = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        imageDrawable.setVisible(attached, true);
        iconWidth = actualRect.width();
        iconHeight = actualRect.height();

        mutateImageDrawable();
        onImageSet();
    }

    /**
     * Mirrors attachImageDrawable for the mode background: it swaps the callback, copies the
     * layout direction and visibility, then mutates.
     */
    public final void attachIconBackground(GradientDrawable d) {
        releaseIconBackground();
        iconBackground = d;
        d.setCallback(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            iconBackground.setLayoutDirection(getLayoutDirection());
        }

        boolean attached = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        iconBackground.setVisible(attached, true);

        mutateIconBackground();
        onIconBackgroundSet();
    }

    /**
     * The background is painted first, then the icon, each translated to its precomputed
     * rectangle. Both go down before super.draw, so the view's own background and text paint over
     * them. scrollX is added back so both stay fixed within the view when the text scrolls.
     */
    @Override
    public void draw(Canvas canvas) {
        final int scrollX = getScrollX();

        if (iconBackground != null) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int l = this.uiModeBgRect.left + scrollX;
            int t = this.uiModeBgRect.top;
            canvas.translate(l, t);
            if (imageMatrix != null) {
                canvas.concat(imageMatrix);
            }
            iconBackground.draw(canvas);
            canvas.translate(-l, -t);
            canvas.restoreToCount(saveCount);
        }

        if (imageDrawable != null && iconWidth != 0 && iconHeight != 0) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int l = this.iconCanvasRect.left + scrollX;
            int t = this.iconCanvasRect.top;
            canvas.translate(l, t);
            if (imageMatrix != null) {
                canvas.concat(imageMatrix);
            }
            imageDrawable.draw(canvas);
            canvas.translate(-l, -t);
            canvas.restoreToCount(saveCount);
        }

        super.draw(canvas);
    }

    /**
     * Passes the touch hotspot to both extra drawables, so ripple-style backgrounds follow the
     * finger as the view's own background does.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (imageDrawable != null) {
            imageDrawable.setHotspot(x, y);
        }

        if (iconBackground != null) {
            iconBackground.setHotspot(x, y);
        }
    }

    /**
     * Pressed, focused and similar states reach the extra drawables only through this method.
     * Redraws happen only when setState reports a change.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        if (imageDrawable != null && imageDrawable.isStateful()) {
            if (imageDrawable.setState(getDrawableState())) {
                invalidateDrawable(imageDrawable);
            }
        }

        if (iconBackground != null && iconBackground.isStateful()) {
            if (iconBackground.setState(getDrawableState())) {
                invalidateDrawable(iconBackground);
            }
        }
    }

    /**
     * Reports the button class to accessibility services, so the view is announced as a button.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    public String getCirclePathName() {
        return circlePathName;
    }

    public int getCurMenuViewUIMode() {
        return curMenuViewUIMode;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public String getPointPathName() {
        return pointPathName;
    }

    /**
     * Precedence: an explicit size limit first, then altIconSize for the isThreeOrTwoType modes,
     * otherwise defaultIconSize after limitFontSize.
     */
    public int getRealIconSizeLimited() {
        int imageIconSize;
        if (hasImageSizeLimit()) {
            imageIconSize = imageSizeLimit;
        } else if (ToolbarStyles.isThreeOrTwoType(curMenuViewUIMode)) {
            imageIconSize = altIconSize;
        } else {
            imageIconSize = defaultIconSize;
            imageIconSize = limitFontSize(imageIconSize);
        }
        return imageIconSize;
    }

    /**
     * Returns true only when the view background has a current drawable.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return getBackground() != null && getBackground().getCurrent() != null;
    }

    /**
     * Both drawables are drawn at translated offsets, so the whole view is invalidated rather than
     * the drawable's own dirty bounds. The drawable is also re-mutated so its state stays private
     * to this view.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);

        if (drawable == imageDrawable) {
            mutateImageDrawable();
            invalidate();
        }

        if (drawable == iconBackground) {
            mutateIconBackground();
            invalidate();
        }
    }

    /**
     * Shows the platform's default focus highlight only if neither extra drawable can show focus
     * itself. Before API 31 any stateful drawable counts; from API 31 it must also specify a focus
     * state.
     */
    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable panelBackground) {
        final boolean imageIsNotSet = imageDrawable == null || (imageDrawable != null &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? !imageDrawable.isStateful() : !(imageDrawable.isStateful() && imageDrawable.hasFocusStateSpecified())));
        boolean backgroundIsNotSet = iconBackground == null || (iconBackground != null &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? !iconBackground.isStateful() : !(iconBackground.isStateful() && iconBackground.hasFocusStateSpecified())));
        return super.isDefaultFocusHighlightNeeded(background, panelBackground) && imageIsNotSet && backgroundIsNotSet;
    }

    /**
     * Animated vector drawables are checked through VViewUtils, and other Animatable drawables
     * through isRunning. Non-animatable icons report false.
     */
    public boolean isImageAnimating() {
        if (!(imageDrawable instanceof Animatable)) return false;
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            return VViewUtils.isAnimatedVectorDrawableRunning(this, imageDrawable, true);
        } else {
            return ((Animatable) imageDrawable).isRunning();
        }
    }

    /**
     * Skips state-change animations on both extra drawables whenever the view does, for example on
     * first display.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (imageDrawable != null) {
            imageDrawable.jumpToCurrentState();
        }
        if (iconBackground != null) {
            iconBackground.jumpToCurrentState();
        }
    }

    /**
     * Attachment is one of the two inputs updateAnimState needs before an icon animation may run.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
        updateAnimState();
    }

    /**
     * After a day/night switch, colors are reapplied only if the toolbar enables config-change
     * handling. Any other configuration change reapplies them unconditionally.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int lastUiMode = uiMode;
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (lastUiMode != newUiMode) {
            uiMode = newUiMode;
            if (toolbar.isConfigChangeEnabled()) {
                ToolbarStyles.applySystemColor(context, getVToolBar(), this);
            }
        } else {
            ToolbarStyles.applySystemColor(context, getVToolBar(), this);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        updateAnimState();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * super.onMeasure runs first so getLayout is built for measureTextWidth. In background modes
     * the width is the icon or text plus content padding plus insets. Otherwise an icon mode takes
     * the wider of icon and text. Example: a 24px icon with 12+12 padding and 8+8 insets gives 64
     * before the toolbar cap. Height is the incoming spec size, and both rectangles are refreshed
     * after the dimensions are set.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = 0;
        if (ToolbarStyles.isBackgroundType(curMenuViewUIMode)) {
            if (ToolbarStyles.isVisibleType(curMenuViewUIMode)) {
                int w = getRealIconSizeLimited();
                maxWidth = w + contentPadding.left + contentPadding.right + iconInsets.left + iconInsets.right;
            } else {
                final int layoutWidth = measureTextWidth(getLayout());
                maxWidth = layoutWidth + contentPadding.left + contentPadding.right + iconInsets.left + iconInsets.right;
            }
        } else {
            if (ToolbarStyles.isVisibleType(curMenuViewUIMode)) {
                int w = getRealIconSizeLimited();
                maxWidth = w + contentPadding.left + contentPadding.right;
                if (!VStringUtils.isEmpty("" + getText())) {
                    final int layoutWidth = measureTextWidth(getLayout());
                    maxWidth = Math.max(maxWidth, layoutWidth + contentPadding.left + contentPadding.right);
                }
            } else {
                final int layoutWidth = measureTextWidth(getLayout());
                maxWidth = layoutWidth + contentPadding.left + contentPadding.right;
            }
        }
        //最大可测量宽度
        int widthSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        // Resolving against an AT_MOST spec of maxWidth yields the smaller of maxWidth and the
        // capped value, so the parent's width spec does not widen the button.
        setMeasuredDimension(View.resolveSizeAndState(limitMaxWidth(maxWidth), widthSpec, 0), View.resolveSizeAndState(specHeightSize, heightMeasureSpec, 0));
        // Icon placement is computed first because updateUiModeBgCanvasRect positions an icon
        // background from iconCanvasRect.
        updateIconCanvasRect();
        updateUiModeBgCanvasRect();
    }

    // Caps the width at 30% of the space the edit layout leaves, plus this button's own padding.
    private int limitMaxWidth(int maxWidth) {
        // Uses the laid-out width when available and falls back to the measured width. Before
        // either exists, maxWidth passes through uncapped. Example: toolbar 1080, edit-layout
        // padding and margin 40, content padding 24. That gives round((1080 − 64) × 0.3) = 305
        // plus 24, a cap of 329, also stored as the view's max width.
        int toolbarWidth = toolbar.getWidth();
        int toolbarMeasuredWidth = toolbar.getMeasuredWidth();
        int realToolbarWidth = toolbarWidth > 0 ? toolbarWidth : toolbarMeasuredWidth;
        if (realToolbarWidth <= 0) {
            return maxWidth;
        }
        final int[] toolbarLayoutPadding = VViewUtils.getPaddingStartEnd(toolbar.getVEditLayout());
        final int[] toolbarLayoutMargin = VViewUtils.getMarginStartEnd(toolbar.getVEditLayout());
        final int layoutHorizontal = toolbarLayoutPadding[0] + toolbarLayoutPadding[1] + toolbarLayoutMargin[0] + toolbarLayoutMargin[1];
        final int curPanelValue = Math.round((realToolbarWidth - (layoutHorizontal + (contentPadding.left + contentPadding.right))) * 0.3f);
        int curMaxWidth = curPanelValue + (contentPadding.left + contentPadding.right);
        VViewUtils.setMaxWidth(this, curMaxWidth);
        return Math.min(maxWidth, curMaxWidth);
    }

    /**
     * Adding 0.4999 before rounding rounds the first line's width up for almost any fraction, for
     * example 100.2 becomes 101. When that line is ellipsized, the layout's ellipsized width is
     * added on top.
     */
    private int measureTextWidth(Layout layout) {
        float layoutWidth = layout.getLineWidth(0) + 0.4999f;
        final int ellipsisCount = getLayout().getEllipsisCount(0);
        if (ellipsisCount > 0) {
            final int ellipsizedWidth = getLayout().getEllipsizedWidth();
            layoutWidth += ellipsizedWidth;
        }
        return Math.round(layoutWidth);
    }

    /**
     * Keeps auto-mirrored icons and backgrounds in step with RTL changes. Drawable layout
     * direction needs API 23.
     */
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);

        if (imageDrawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageDrawable.setLayoutDirection(layoutDirection);
        }

        if (iconBackground != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            iconBackground.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * Marks the first layout, so later computeIconRect calls use intrinsic drawable sizes instead
     * of the default square.
     */
    @Override
    public boolean setFrame(int l, int t, int r, int b) {
        boolean resized = super.setFrame(l, t, r, b);
        frameLaidOut = true;
        computeIconRect(imageDrawable);
        return resized;
    }

    /**
     * Each visibility signal feeds updateAnimState, which pauses or resumes the icon animation.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        updateAnimState();
    }

    /**
     * Last visibility reported by setVisibility, onVisibilityChanged or onWindowVisibilityChanged;
     * the latest report wins. It starts as GONE, so nothing animates before the first report.
     */
    public int visibility = GONE;

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // toolbar is still null if this runs from the superclass constructor, hence the check
        // before recoloring.
        super.onVisibilityChanged(changedView, visibility);
        this.visibility = visibility;
        updateAnimState();
        if (toolbar != null) {
            ToolbarStyles.applySystemColor(context, toolbar, this);
        }
        if (visibility == View.VISIBLE) {
            // Refreshes a font-symbol icon each time the view becomes visible.
            SymbolIconCache.refreshSlideSymbol(imageDrawable);
        }
        updateCornerRadius();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visibility = visibility;
        updateAnimState();
    }

    public boolean visibleAggregated = false;
    public boolean imageAnimating = false;
    public boolean attachedToWindow = false;

    /**
     * Does nothing when the state is unchanged. Otherwise it passes visibility to the drawable
     * without restarting it.
     */
    public synchronized void setWindowVisibleState(boolean aggregated) {
        if (visibleAggregated == aggregated) return;
        visibleAggregated = aggregated;
        if (imageDrawable != null) {
            imageDrawable.setVisible(aggregated, false);
        }
        // Pause a running image animation while hidden and resume it once visible again.
        if (imageAnimating && imageDrawable instanceof Animatable) {
            if (aggregated) {
                startImageAnim();
            } else {
                stopImageAnim();
            }
            imageAnimating = true;
        }
    }

    /**
     * imageAnimating records that an animation was requested, so visibility changes know to resume
     * it. An animation that is already running is left alone.
     */
    public void startImageAnim() {
        if (isImageAnimating()) {
            return;
        }
        if (!(imageDrawable instanceof Animatable)) return;
        imageAnimating = true;
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            VViewUtils.startAnimatedVectorDrawable(this, imageDrawable, true);
        } else {
            ((Animatable) imageDrawable).start();
        }
    }

    /**
     * Only a running Animatable is stopped, and the flag is cleared before stopping.
     */
    public void stopImageAnim() {
        if (!isImageAnimating()) {
            return;
        }
        if (!(imageDrawable instanceof Animatable)) return;
        imageAnimating = false;
        if (VViewUtils.isAnimatedvectorDrawable(imageDrawable)) {
            VViewUtils.stopAnimatedVectorDrawable(this, imageDrawable);
        } else {
            ((Animatable) imageDrawable).stop();
        }
    }

    /**
     * Animation is allowed only while attached and while the last reported visibility is VISIBLE.
     */
    public void updateAnimState() {
        boolean active = (attachedToWindow && visibility == View.VISIBLE);
        setWindowVisibleState(active);
    }

    /**
     * Applying a fixed appearance turns off system-color following first, so later color callbacks
     * do not overwrite it.
     */
    public void setButtonAppearance(int appearanceResId) {
        followSystemColor = false;
        setTextAppearance(context, appearanceResId);
    }

    /**
     * Records that a custom background replaced the default, then applies the resource.
     */
    public void setButtonBackground(int resid) {
        backgroundEnabled = false;
        setBackgroundResource(resid);
    }

    /**
     * A caller-chosen icon tint also stops system-color following, so the next callback does not
     * replace it.
     */
    public void setButtonIconColor(ColorStateList colorStateList) {
        tintImage(colorStateList, PorterDuff.Mode.SRC_IN);
        followSystemColor = false;
    }

    /**
     * Ignores repeats and invalid modes. Background modes add iconInsets on top of contentPadding,
     * for example 12 + 8 = 20 at the start edge. The filled or outlined background is created once
     * per family and attached, or removed for other modes. The icon is then re-fitted to the new
     * mode's size and colors are reapplied.
     */
    public void setCurMenuViewUIMode(int menuViewUIMode) {
        if (curMenuViewUIMode == menuViewUIMode) return;
        if (ToolbarStyles.isInvalidType(menuViewUIMode)) return;
        this.curMenuViewUIMode = menuViewUIMode;
        iconInsets.set(ToolbarStyles.getMenuUiModePadding(getVToolBar(), this.curMenuViewUIMode));
        if (ToolbarStyles.isBackgroundType(this.curMenuViewUIMode)) {
            if (tintColorList == null) {
                final int style = ToolbarStyles.getTitleButtonColor(context, nightMode);
                tintColorList = VViewUtils.generateStateListColorsByColor(style);
            }
            VViewUtils.setPaddingRelative(this, contentPadding.left + iconInsets.left, contentPadding.top + iconInsets.top, contentPadding.right + iconInsets.right, contentPadding.bottom + iconInsets.bottom);
        } else {
            VViewUtils.setPaddingRelative(this, contentPadding.left, contentPadding.top, contentPadding.right, contentPadding.bottom);
        }
        if (ToolbarStyles.isFiveOrTwoType(this.curMenuViewUIMode)) {
            if (filledBackground == null) {
                filledBackground = ToolbarStyles.createMenuBackground(context, this.curMenuViewUIMode, tintColorList);
            }
            setUIModeBackground(filledBackground);
        } else if (ToolbarStyles.isSixOrThreeType(this.curMenuViewUIMode)) {
            if (outlinedBackground == null) {
                outlinedBackground = ToolbarStyles.createMenuBackground(context, this.curMenuViewUIMode, tintColorList);
            }
            setUIModeBackground(outlinedBackground);
        } else {
            setUIModeBackground(null);
        }
        reapplyImageIcon();
        ToolbarStyles.applySystemColor(context, getVToolBar(), this);
    }

    public void setEditButtonMarqueeCount(int marqueeRepeatLimit) {
        setMarqueeRepeatLimit(marqueeRepeatLimit);
    }

    /**
     * When DimensionUtils substitutes a ROM-specific id, that id is loaded and system colors are
     * reapplied. Otherwise resId is loaded as given. Passing the current id again does nothing.
     */
    public void setImageDrawable(int resId) {
        if (imageResId == resId) return;
        imageResId = resId;
        final int dimension = DimensionUtils.resolveDimension(resId, context, romVersion);
        int realIconResId = dimension != 0 ? dimension : resId;
        setImageInternal(ToolbarIconRegistry.getInstance().getIconDrawable(context, realIconResId, true), true);
        if (dimension != 0) {
            ToolbarStyles.applySystemColor(context, getVToolBar(), this);
        }
    }

    /**
     * Clearing imageResId lets a later setImageDrawable with any id run again. The new icon is
     * attached at alpha 0 beside the current text, since requestLayout is false. The first
     * listener drives the text's alpha and ends at −1, which clears the text. The second raises
     * the image from 0 and ends at full alpha. The listeners are built once and reused, and the
     * remaining callbacks forward to ToolbarAnimators.
     */
    public void setImageDrawableByAnim(Drawable drawable) {
        imageResId = 0;
        if (drawable == null) {
            setImageInternal(null, false);
            return;
        }
        // The progress colors are pushed into the new drawable's paths before it is shown.
        updateVectorColors(drawable);
        imageAlpha = drawable.getAlpha();
        drawable.setAlpha(0);
        setImageInternal(drawable, false);
        if (imageFadeInListener == null) {
            imageFadeInListener = new FadeAnimator.FadeListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    ToolbarAnimators.handleAnimationStart(this, animation);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setTextAlphaFromAnim(VEditLayoutButton.this, -1f);
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    ToolbarAnimators.handleAnimationEnd(this, animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    ToolbarAnimators.handleAnimationCancel(this, animation);
                }

                @Override
                public void onAnimationResume(Animator animation) {
                    ToolbarAnimators.handleAnimationRepeat(this, animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setTextAlphaFromAnim(VEditLayoutButton.this, 1f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    final float alpha = (float) animator.getAnimatedValue("alpha");
                    setTextAlphaFromAnim(VEditLayoutButton.this, alpha);
                }
            };
        }
        if (imageFadeOutListener == null) {
            imageFadeOutListener = new FadeAnimator.FadeListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    ToolbarAnimators.handleAnimationStart(this, animation);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setImageAlphaFromAnim(VEditLayoutButton.this, 1f);
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    ToolbarAnimators.handleAnimationEnd(this, animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    ToolbarAnimators.handleAnimationCancel(this, animation);
                }

                @Override
                public void onAnimationResume(Animator animation) {
                    ToolbarAnimators.handleAnimationRepeat(this, animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setImageAlphaFromAnim(VEditLayoutButton.this, 0f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    final float alpha = (float) animator.getAnimatedValue("alpha");
                    setImageAlphaFromAnim(VEditLayoutButton.this, alpha);
                }
            };
        }
        ensureAnimator();
        alphaAnimator.setImageListeners(imageFadeInListener, imageFadeOutListener);
        alphaAnimator.startImageFade();
    }

    /**
     * Stores the limit in imageSizeLimit, which getRealIconSizeLimited then prefers over every
     * mode size. Equal values are ignored.
     */
    public void setImageDrawableHeight(int height) {
        if (imageSizeLimit == height) return;
        imageSizeLimit = height;
        requestLayout();
        invalidate();
    }

    /**
     * Writes the same imageSizeLimit field as setImageDrawableHeight, so the last call of either
     * decides the size.
     */
    public void setImageDrawableWidth(int width) {
        if (imageSizeLimit == width) return;
        imageSizeLimit = width;
        requestLayout();
        invalidate();
    }

    public void setIsStartLoading(boolean isLoading) {
        startLoading=isLoading;
    }

    /**
     * Day-mode dynamic colors: primary tone 40 tints the icon, text and background. From ROM 7.0
     * the circle and point use primary tones 30 and 40. Earlier ROMs use neutral tone 10 at 10%
     * alpha for the circle.
     */
    @Override
    public void setMyDynamicColor() {
        int color = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        applyIconTint(color, VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10), 0, 0);
        applyTextTint(color, 0, 0);
        applyBackgroundColor(color,0);
        if(romVersion>=7.0) {
            circleColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_30);
            pointColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        }else{
            pointColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            circleColor = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10),0.10f);
        }
        updateVectorColors(getImageDrawable());
    }

    /**
     * Night-mode dynamic colors use primary tone 80, with tone 20 as the alternate for the
     * six/three modes. The −1 alpha argument is passed through to getMenuTextColorStateList.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int color = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        int color1 = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20);
        applyIconTint(color, 0, color1, -1);
        applyTextTint(color, color1, -1);
        applyBackgroundColor(color, -1);
        if(romVersion>=7.0) {
            circleColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_90);
            pointColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        }else{
            pointColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
            circleColor = VViewUtils.colorPlusAlpha(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90),0.20f);
        }
        updateVectorColors(getImageDrawable());
    }

    /**
     * Leaves everything unchanged when no system primary color is available. Otherwise it tints
     * with that color and resets the progress colors to their defaults.
     */
    @Override
    public void setSystemColorRom13AndLess(float curAlpha) {
        int color = VThemeIconUtils.getSystemPrimaryColor();
        if (color == 0) {
            return;
        }
        applyIconTint(color, 0, 0, 0);
        applyTextTint(color, 0, 0);
        applyBackgroundColor(color, 0);
        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        updateVectorColors(getImageDrawable());
    }

    /**
     * Index 2 of the system palette tints the icon, text, background and point, and index 0 the
     * circle. A short array falls back to −1.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        int color = VCollectionUtils.getItem(systemColors, 2, -1);
        applyIconTint(color, 0, 0, 0);
        applyTextTint(color, 0, 0);
        applyBackgroundColor(color, 0);
        circleColor = VCollectionUtils.getItem(systemColors, 0, -1);
        pointColor = VCollectionUtils.getItem(systemColors, 2, -1);
        updateVectorColors(getImageDrawable());
    }

    /**
     * Palettes that isBlackSystemColor accepts take indexes 1 and 5. Others take index 2 blended
     * toward white, with no alternate color. Missing entries fall back to transparent.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        int color;
        int color1;
        if (VThemeIconUtils.isBlackSystemColor(systemColor)) {
            color = VCollectionUtils.getItem(systemColor, 1, Color.TRANSPARENT);
            color1 = VCollectionUtils.getItem(systemColor, 5, Color.TRANSPARENT);
        } else {
            color1 = Color.TRANSPARENT;
            color = VCollectionUtils.getItem(systemColor, 2, Color.TRANSPARENT);
            color = VThemeIconUtils.overlayColorWhite(color);
        }
        applyIconTint(color, 0, color1 != 0 ? color1 : 0, 0);
        applyTextTint(color, color1 == 0 ? 0 : color1, 0);
        applyBackgroundColor(color,0);
        circleColor = VCollectionUtils.getItem(systemColor, 3, -1);
        pointColor = VCollectionUtils.getItem(systemColor, 1, -1);
        updateVectorColors(getImageDrawable());
    }

    /**
     * The first listener zeroes the text alpha, swaps in pendingAnimText, then fades it up to
     * full. The second drives the image alpha and ends at −1, which removes the image. The
     * listeners are built once and reused across calls.
     */
    public void setTextByAnim(CharSequence text) {
        pendingAnimText = text;
        if (textFadeOutListener == null) {
            textFadeOutListener = new FadeAnimator.FadeListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    ToolbarAnimators.handleAnimationStart(this, animation);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setTextAlphaFromAnim(VEditLayoutButton.this, 1f);
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    ToolbarAnimators.handleAnimationEnd(this, animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    ToolbarAnimators.handleAnimationCancel(this, animation);
                }

                @Override
                public void onAnimationResume(Animator animation) {
                    ToolbarAnimators.handleAnimationRepeat(this, animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setTextAlphaFromAnim(VEditLayoutButton.this, 0);
                    setTextInternal(pendingAnimText, false);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    final float alpha = (float) animator.getAnimatedValue("alpha");
                    setTextAlphaFromAnim(VEditLayoutButton.this, alpha);
                }
            };
        }
        if (textFadeInListener == null) {
            textFadeInListener = new FadeAnimator.FadeListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    ToolbarAnimators.handleAnimationStart(this, animation);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setImageAlphaFromAnim(VEditLayoutButton.this, -1f);
                }

                @Override
                public void onAnimationPause(Animator animation) {
                    ToolbarAnimators.handleAnimationEnd(this, animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    ToolbarAnimators.handleAnimationCancel(this, animation);
                }

                @Override
                public void onAnimationResume(Animator animation) {
                    ToolbarAnimators.handleAnimationRepeat(this, animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setImageAlphaFromAnim(VEditLayoutButton.this, 1f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    final float alpha = (float) animator.getAnimatedValue("alpha");
                    setImageAlphaFromAnim(VEditLayoutButton.this, alpha);
                }
            };
        }
        ensureAnimator();
        alphaAnimator.setTextListeners(textFadeOutListener, textFadeInListener);
        alphaAnimator.startTextFade();
    }

    /**
     * Saves the colors as set, so fades can always return to them.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        originalTextColors = getTextColors();
    }

    /**
     * Attaching a new background re-lays out the view, while removing one only redraws. Passing
     * the current drawable again does nothing.
     */
    public void setUIModeBackground(GradientDrawable gd) {
        if (iconBackground == gd) {
            return;
        }

        if (gd == null) {
            releaseIconBackground();
            invalidate();
            return;
        }

        attachIconBackground(gd);

        requestLayout();
        invalidate();
    }

    /**
     * Restores the non-dynamic colors and resets the progress-vector colors to their defaults.
     */
    @Override
    public void setViewDefaultColor() {
        applyDefaultIconTint();
        setTextColorByUiMode();
        applyBackgroundTint();
        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        updateVectorColors(getImageDrawable());
    }

    /**
     * Records the new visibility itself too, so updateAnimState sees it before any later callback.
     */
    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.visibility = visibility;
        updateAnimState();
    }

    /**
     * Only under domestic style 16, without a global theme, and with an animatable non-symbol
     * icon, is the size scaled through VFontSizeLimitUtils with level 5. In every other case
     * fontSize is returned unchanged.
     */
    public final int limitFontSize(int fontSize) {
        return VRomVersionUtils.isDomesticStyle16(getContext()) && !VGlobalThemeUtils.isApplyGlobalTheme(getContext()) && !SymbolIconCache.isFontSymbolDrawable(imageDrawable) && imageDrawable instanceof Animatable ? (int) VFontSizeLimitUtils.getFontSizeIfNeeded(getContext(), fontSize, 5) : fontSize;
    }

    /**
     * Without this, invalidations from the icon or mode background would be ignored, because the
     * base View only recognizes its own drawables.
     */
    @Override
    public boolean verifyDrawable(Drawable who) {
        boolean verified = super.verifyDrawable(who);

        if (!verified && imageDrawable != null) {
            verified = (who == imageDrawable);
        }

        if (!verified && iconBackground != null) {
            verified = (who == iconBackground);
        }

        return verified;
    }

    /**
     * Colors are resolved from the button style, with ROM-specific defaults, and then passed
     * through the global theme lookup. contentPadding must be set before horizontalPaddingSum is
     * derived from it. The TypedArray is recycled as soon as its values are read.
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ToolbarStyleable.VActionMenuItemView, AttrIds.vToolBarEditButtonStyle, 0);
        tintColorResId = ToolbarStyles.getMenuIconColor(toolbar, a.getResourceId(ToolbarStyleable.VActionMenuItemView_android_tint, ToolbarColorResIds.torviria_vtoolbar_menu_icon_color_rom13_5));
        tintColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, tintColorResId, nightMode, "window_Title_Color_light", "color", "vivo");
        textColorResId = a.getResourceId(ToolbarStyleable.VActionMenuItemView_vtextColorViewModeBgSolid, ToolbarColorResIds.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        iconColorResId = a.getResourceId(ToolbarStyleable.VActionMenuItemView_viconColorViewModeBgSolid, ToolbarColorResIds.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        iconInsets.set(ToolbarStyles.getMenuUiModePadding(getVToolBar(), curMenuViewUIMode));
        contentPadding.set(ToolbarStyles.getEditStartPadding(toolbar));
        a.recycle();
        int[] icons = ToolbarStyles.getMenuIconSizes(toolbar);
        defaultIconSize = icons[0];
        altIconSize = icons[2];
        int[] titleItemSize=ToolbarStyles.getMenuItemSize(romVersion,context);
        this.horizontalPaddingSum = contentPadding.left + contentPadding.right;
        minHeightPx = titleItemSize[1];
        setMinWidth(horizontalPaddingSum);
        setMinHeight(minHeightPx);
        VViewUtils.setPaddingRelativeStartEnd(this,contentPadding.left,contentPadding.right);
    }

    /**
     * Night mode reads the resolved color resources directly. Day mode lets theme keys override
     * them. Each default is also the starting current color.
     */
    public final void loadProgressColors() {
        int[] loadingGolor = ToolbarStyles.getMenuCircleColors(context, toolbar.getRomVersion(), toolbar.getMaterialUIMode());
        int circle = VGlobalThemeUtils.getGlobalIdentifier(context, loadingGolor[0], nightMode, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        int point = VGlobalThemeUtils.getGlobalIdentifier(context, loadingGolor[1], nightMode, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        if (nightMode) {
            circleColor = defaultCircleColor = VResUtils.getColor(context, circle);
            pointColor = defaultPointColor = VResUtils.getColor(context, point);
        } else {
            circleColor = defaultCircleColor = VThemeIconUtils.getThemeColor(context, "torviria.progressbar.loading_circle_color", VResUtils.getColor(context, circle));
            pointColor = defaultPointColor = VThemeIconUtils.getThemeColor(context, "torviria.progressbar.loading_point_color", VResUtils.getColor(context, point));
        }

    }

    /**
     * Builds a fresh two-entry map for each call, keyed by the path names, with 1 passed to
     * VSvgColorUtils.
     */
    public final void updateVectorColors(Drawable d) {
        HashMap<String,Integer> colorList=new HashMap<>();
        colorList.put(circlePathName,circleColor);
        colorList.put(pointPathName,pointColor);
        VSvgColorUtils.updateAnimVectorDrawableColorByPathName(d, colorList,1);
    }

    /**
     * Without a ROM-resolved image it only reloads the raw resource. The isOneOrTwoType modes use
     * the first color unless it is transparent. The isSpecialThreeType modes use iconRom15BgColor,
     * falling back to iconColorResId when it is 0. Mode-0-only falls back to applyDefaultIconTint
     * when iconRom3NormalColor is 0.
     */
    private void applyIconTint(int iconRomColorDayMDynamicIndex10OrSystemColorLightPrimary, int iconRom3NormalColor, int iconRom15BgColor, int bgAlpha) {
        if (!followSystemColor) {
            return;
        }
        if (!hasResolvedImage()) {
            if (VResUtils.isAvailableResId(imageResId)) {
                setIcon(VResUtils.getDrawable(context, imageResId, true));
            }
            return;
        }
        if (ToolbarStyles.isOneOrTwoType(curMenuViewUIMode)) {
            if (iconRomColorDayMDynamicIndex10OrSystemColorLightPrimary != Color.TRANSPARENT) {
                tintImage(ToolbarStyles.getMenuTextColorStateList(iconRomColorDayMDynamicIndex10OrSystemColorLightPrimary, bgAlpha), PorterDuff.Mode.SRC_IN);
            }
        } else if (ToolbarStyles.isSpecialThreeType(curMenuViewUIMode)) {
            if (iconRom15BgColor == 0) {
                tintImage(ToolbarStyles.getMenuTextColorStateList(VResUtils.getColor(context, iconColorResId), bgAlpha), PorterDuff.Mode.SRC_IN);
            } else {
                tintImage(ToolbarStyles.getMenuTextColorStateList(iconRom15BgColor, bgAlpha), PorterDuff.Mode.SRC_IN);
            }
        } else if (ToolbarStyles.isZeroOnlyType(curMenuViewUIMode)) {
            if (iconRom3NormalColor == 0) {
                applyDefaultIconTint();
            } else {
                tintImage(VViewUtils.generateStateListColorsByColor(iconRom3NormalColor), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * In background modes it tints both mode backgrounds with the same list, whichever one is
     * showing. Otherwise it passes null to VViewUtils.setBackground.
     */
    public void applyBackgroundColor(int style, int alpha) {
        if (followSystemColor && ToolbarStyles.isBackgroundType(curMenuViewUIMode)) {
            ColorStateList colorStateList = ToolbarStyles.getMenuTextColorStateList(style, alpha);
            ToolbarStyles.applyMenuBackgroundTint(context, outlinedBackground, curMenuViewUIMode, colorStateList);
            ToolbarStyles.applyMenuBackgroundTint(context, filledBackground, curMenuViewUIMode, colorStateList);
            return;
        }
        VViewUtils.setBackground(this, null);
    }

    /**
     * Re-runs setIcon on the current drawable so a mode change re-fits its size. setIcon's early
     * return makes this a no-op when nothing changed.
     */
    private void reapplyImageIcon() {
        if (imageDrawable != null && ToolbarStyles.isVisibleType(curMenuViewUIMode)) {
            setIcon(imageDrawable);
        }
    }

    /**
     * Built once on first use: both fade directions run 250 ms segments with the shared easing.
     */
    private void ensureAnimator() {
        if (alphaAnimator != null) return;
        FadeAnimator.FadeAnimatorBuilder builder = new FadeAnimator.FadeAnimatorBuilder();
        builder.setFadeInTiming(0L, 0L, 250L, 250L);
        builder.setFadeInInterpolator(defaultInterpolator, defaultInterpolator);
        builder.setFadeOutTiming(0L, 0L, 250L, 250L);
        builder.setFadeOutInterpolator(defaultInterpolator, defaultInterpolator);
        alphaAnimator = new FadeAnimator(builder);
    }

    /**
     * The icon hugs the end edge: the right side in LTR, the left in RTL. The isThreeOrTwoType
     * modes add the inset. Example: measured width 100, right padding 12, icon 24 gives left 64.
     * Height 48 with a 24px icon gives top 12.
     */
    private void updateIconCanvasRect() {
        if (ToolbarStyles.isVisibleType(curMenuViewUIMode) || imageDrawable != null) {
            int left = 0, top;
            final int curMaxWidth = getMeasuredWidth();
            final int curMaxHeight = getMeasuredHeight();
            final int actW = iconWidth;
            final int actH = iconHeight;
            if (ToolbarStyles.isThreeOrTwoType(curMenuViewUIMode)) {
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    left = contentPadding.right + iconInsets.right;
                } else {
                    left = curMaxWidth - (contentPadding.right + actW + iconInsets.right);
                }
            } else {
                if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    left = contentPadding.right;
                } else {
                    left = curMaxWidth - (contentPadding.right + actW);
                }
            }
            top = (curMaxHeight - actH) / 2;
            iconCanvasRect.set(left, top, left + actW, top + actH);
        } else {
            iconCanvasRect.set(0, 0, 0, 0);
        }
    }

    /**
     * For icon modes the background surrounds the icon, enlarged by the insets. Example: icon rect
     * at (64,12) with 8px insets gives a 40x40 background at (56,4). For text modes it spans
     * between the content paddings, is the text height plus insets, and is centered vertically.
     * Bounds are set at the origin, and draw translates to uiModeBgRect.
     */
    private void updateUiModeBgCanvasRect() {
        if (ToolbarStyles.isBackgroundType(curMenuViewUIMode)) {
            final int curMaxWidth = getMeasuredWidth();
            final int curMaxHeight = getMeasuredHeight();
            int l = 0, t = 0, w = 0, h = 0, top = 0, left = 0;
            if (ToolbarStyles.isVisibleType(curMenuViewUIMode)) {
                Rect rect = new Rect();
                w = iconWidth + iconInsets.left + iconInsets.right;
                h = iconHeight + iconInsets.top + iconInsets.bottom;
                rect.set(0, 0, w, h);
                iconBackground.setBounds(rect);
                left = iconCanvasRect.left - iconInsets.left;
                top = iconCanvasRect.top - iconInsets.top;
                l = left;
                t = top;
            } else {
                Rect rect = new Rect();
                w = curMaxWidth - contentPadding.left - contentPadding.right;
                h = getLayout().getHeight() + iconInsets.top + iconInsets.bottom;
                rect.set(0, 0, w, h);
                iconBackground.setBounds(rect);
                left = contentPadding.left;
                top = (curMaxHeight - getLayout().getHeight()) / 2 - iconInsets.top;
                l = left;
                t = top;
            }
            uiModeBgRect.set(l, t, l + w, t + h);
        } else {
            uiModeBgRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Centers the content, applies the toolbar's text size, single-line ellipsizing, font-scale
     * cap and weight, and adds the touch click animation.
     */
    public final void initView() {
        setGravity(Gravity.CENTER);
        ToolbarStyles.applyButtonTextSize(this, toolbar);
        ToolbarStyles.applySingleLineEllipsis(toolbar, this, ToolbarStyles.unsetValue);
        setFontLimitedLevel(ToolbarStyles.getMaxFontScaleLevel(toolbar));
        ToolbarStyles.applyTitleTextWeight(this, toolbar);
        setVerticalScrollBarEnabled(false);
        VViewUtils.setClickAnimByTouchListener(this);
    }

    /**
     * Text modes and the five/two family use the edit-button text color, and the six/three family
     * uses textColorResId. Other background modes leave colorStateList null for
     * VViewUtils.setTextColor.
     */
    private void setTextColorByUiMode() {
        if (!followSystemColor) {
            return;
        }
        ColorStateList colorStateList = null;
        if (ToolbarStyles.isFiveOrTwoType(curMenuViewUIMode)) {
            colorStateList = VViewUtils.generateStateListColorsByColor(ToolbarStyles.getEditButtonTextColor(context, nightMode));
        } else if (ToolbarStyles.isSixOrThreeType(curMenuViewUIMode)) {
            colorStateList = VViewUtils.generateStateListColorsByColorResId(context, textColorResId);
        } else if (ToolbarStyles.isBackgroundType(curMenuViewUIMode)) {

        } else {
            colorStateList = VViewUtils.generateStateListColorsByColor(ToolbarStyles.getEditButtonTextColor(context, nightMode));
        }
        VViewUtils.setTextColor(this, colorStateList);
    }

    /**
     * Runs only while visible and not on overseas builds. It updates a background's corner radius
     * only when it differs from the theme's fillet value. GradientDrawable.getCornerRadius needs
     * API 24.
     */
    private void updateCornerRadius() {
        if (this.visibility != View.VISIBLE) {
            return;
        }
        if (VReflectionUtils.isOverSeas()) {
            return;
        }
        int corner = VThemeIconUtils.getFilletByStyle(context, 100, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (filledBackground != null && filledBackground.getCornerRadius() != corner) {
                filledBackground.setCornerRadius(corner);
            }
            if (outlinedBackground != null && outlinedBackground.getCornerRadius() != corner) {
                outlinedBackground.setCornerRadius(corner);
            }
        }
    }

    /**
     * Like the int overload, it records the applied colors as the base for later fades.
     */
    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        originalTextColors = getTextColors();
    }

}
