/*
 * Provides an abstract list-row ViewGroup with an icon, title, subtitle, summary, badge, progress
 * bar, one trailing widget (arrow, switch or custom view), a bottom divider and card-style corner
 * rounding. Many methods first call isSupportedRom; when it passes they work on the fields and
 * child views held here, otherwise they forward to mCompat. On a supported ROM the constructor
 * resolves dimensions into static and instance margin fields, then runs initMargins, initDivider,
 * initCardBleed and the subclass initViews in that order. layoutDivider computes divider
 * coordinates that onDraw paints, and setBackground pushes the corner flags into a
 * DefaultBackgroundDrawable. Text and arrow colors come from resource IDs kept in fields and are
 * refreshed by night-mode changes and the system-color callbacks in updateSystemColor.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import animation2.SymbolDrawableUtils;
import grid.GridManager;
import gridrule.GridRule;
import gridrule.GridRuleProvider;
import accessibility.AccessibilityHelper;
import torviria.vclick.CardColorUtils;
import torviria.vclick.DefaultBackgroundDrawable;

import java.lang.reflect.Method;
import java.util.HashMap;

import ui.style.BaseVListItem;
import ui.style.DefaultVListItem;
import ui.style.StyledVListItem;
import ui.style.VListCardThemeIds;
import ui.style.VListItemApi;
import ui.style.VListItemColorIds;
import ui.style.VListItemDimenIds;
import ui.style.VListItemDrawableIds;
import ui.style.VListItemViewIds;
import ui.style.VListItemViews;
import ui.style.ViewStateUpdater;

public abstract class VListBase extends ViewGroup implements VListItemApi, GridRuleProvider {
    /**
     * Written only by the constructor, from BaseVListItem.sMode and sFlags, when the ROM check
     * fails.
     */
    public static int sFallbackMarginStart;
    public static int sFallbackMarginEnd;
    /**
     * Static, so every instance built on a supported ROM overwrites it with the same resource
     * value; initMargins reads this one on phones and sPadMarginStartEnd on pads.
     */
    public static int sDefaultMarginStartEnd;
    public static int sPadMarginStartEnd;
    public static final boolean sDebugOn = VLogUtils.sIsDebugOn;
    /**
     * Reflective handles cached across all instances and resolved lazily by measureTextWidth; once
     * set they are never cleared.
     */
    public static Method sMeasureTextMethod = null;
    public static Method sSolvedMeasureMethod = null;
    /**
     * Turned on by the constructor; when false, measureTextWidth uses plain Paint.measureText.
     */
    public static boolean sUseFLayoutMeasure = false;
    /**
     * Static and taken from VDeviceUtils.isPad in each constructor, so the most recently
     * constructed instance decides the value for all.
     */
    public static boolean sIsPad = false;
    public Context mContext;
    /**
     * 1 is the constructor default and shows no trailing widget; setWidgetTypeAndView treats 2 as
     * arrow, 3 as switch and 4 as custom view.
     */
    public int mWidgetType;
    public ImageView mIconView;
    public TextView mTitleView;
    public TextView mSubtitleView;
    public TextView mSummaryView;
    public ProgressBar mProgressBar;
    public ImageView mArrowView;
    public View mSwitchView;
    public View mCustomWidget;
    public ImageView mBadgeView;
    /**
     * Divider geometry in this view's coordinates, filled by layoutDivider and read by onDraw's
     * drawRect.
     */
    public float mDividerStartX;
    public float mDividerEndX;
    public float mDividerTop;
    public float mDividerBottom;
    public float mDividerHeight;
    /**
     * mCornerRadius is what applyBackgroundDrawable sends to the background; mCornerRadiusCopy is
     * only written by setCornerRadiusState and the constructor.
     */
    public float mCornerRadius;
    public float mCornerRadiusCopy;
    /**
     * Per-corner rounding flags, set by setCardStyle or setCornerRadiusAndCorners and passed to
     * DefaultBackgroundDrawable.setCorners.
     */
    public boolean mRoundTopLeft;
    public boolean mRoundTopRight;
    public boolean mRoundBottomRight;
    public boolean mRoundBottomLeft;
    /**
     * The paint draws the divider in onDraw when no global theme is applied; mDividerView and
     * mDividerDrawable exist only when initDivider finds the global-theme divider drawable.
     */
    public Paint mDividerPaint;
    public Drawable mDividerDrawable;
    public View mDividerView;
    public int mDividerColorRes;
    /**
     * Holds only the night bits of Configuration.uiMode so onConfigurationChanged can spot a
     * day/night switch.
     */
    public int mUiMode;
    public boolean mNightModeChanged;
    /**
     * Color and drawable resource IDs that updateTextColors and setViewDefaultColor resolve again
     * whenever colors are refreshed.
     */
    public int mTitleColorRes;
    public int mSubtitleColorRes;
    public int mSummaryColorRes;
    public int mArrowDrawableRes;
    public int mArrowColorRes;
    /**
     * While true, a night-mode change does not call updateTextColors.
     */
    public boolean mIsCardStyleSet;
    /**
     * -1 means the gray level of the title color has not been computed yet; setViewAlphaState
     * fills it in once under a global theme.
     */
    public int mGrayLevel;
    public final int mArrowUpRes;
    public final int mArrowDownRes;
    public final int mArrowRightBlueRes;
    /**
     * Field initializers run after the super constructor and before the constructor body, so these
     * read the theme utilities once per instance.
     */
    public boolean mFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
    public boolean mFollowSystemFillet = VThemeIconUtils.getFollowSystemFillet();
    public boolean mApplyGlobalTheme;
    /**
     * Despite its name, this flag decides whether disabling the row also dims the custom widget
     * and its children through setViewAlphaState.
     */
    public boolean mShowDividerOnDisable;
    /**
     * mShowDivider turns divider drawing on; mDividerEdgeMode starts the divider at the title text
     * rather than at the row edge.
     */
    public boolean mShowDivider;
    public boolean mDividerEdgeMode;
    /**
     * Pixel margins from resources; the switch end margin is always the plain end margin minus
     * mSwitchAdjust.
     */
    public int mIconMarginStart;
    public int mMarginEnd;
    public int mIconMarginEnd;
    public int mSummaryMarginEnd;
    public int mSwitchMarginEnd;
    public int mSwitchAdjust;
    public int mIconTitleMargin;
    public int mMiddleMargin;
    public int mSummaryMarginEndDp;
    /**
     * mCardStyle holds the last style given to setCardStyle; mCardBleed is the inset that styles 1
     * to 3 apply.
     */
    public int mCardStyle;
    public int mCardBleed;
    /**
     * Copy of the start margin chosen in initMargins, restored by setCardStyle when card styling
     * is not used.
     */
    public int mDefaultMarginStartEnd;
    public int mBadgeMarginStart;
    public int mBadgeSize;

    /**
     * Ensures that setCardStyle changes the margins only once, whichever branch runs first.
     */
    public boolean mHasCardMargin;
    /**
     * Cached result of readNativeIdFlag; once it is true, the meta-data is not read again.
     */
    public boolean mIsNativeId;
    public BaseVListItem mCompat;
    public DefaultVListItem mCallbackA;
    public StyledVListItem mCallbackB;
    public boolean mReserved1;
    public boolean mIsVos6OrLater;
    /**
     * Reused map from the "ARROW_RIGHT_NORMAL" key to a color, cleared and refilled before each
     * arrow recolor and passed to VSvgColorUtils.
     */
    public HashMap<String, Integer> mColorOverrides;

    /**
     * Called by the constructor, only on a supported ROM, after margins, divider and card bleed
     * are set; it must create at least mTitleView, which setTitle and setViewAlphaState use
     * without a null check.
     */
    public abstract void initViews();
    // Non-overseas builds, and overseas builds on VOS 6.0 or later, use the local implementation.
    public boolean isSupportedRom(Context context) {
        boolean isOverSeas = VReflectionUtils.isOverSeas();
        if (isOverSeas) {
            return VRomVersionUtils.isGreaterThanVos6_0(context);
        }
        isOverSeas = true;
        return isOverSeas;
    }
    /**
     * Static accessors used by the anonymous color callback in updateSystemColor to reach this
     * instance's state.
     */
    public static boolean isVos6OrLater(VListBase listBase) {
        return listBase.mIsVos6OrLater;
    }
    public static HashMap getColorOverrides(VListBase listBase) {
        return listBase.mColorOverrides;
    }
    /**
     * Attaches mCustomWidget under the given id; on an unsupported ROM it forwards the id to
     * mCompat.setTextStyle instead.
     */
    private void addCustomWidgetView(int id) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            if (mCustomWidget == null) {
                return;
            }
            // A view can have only one parent and addView throws if it already has one, so it is
            // detached first; the instanceof test also passes over a null parent.
            if ((mCustomWidget.getParent()) instanceof ViewGroup) {
                View view = mCustomWidget;
                ViewGroup vg = (ViewGroup) view.getParent();
                vg.removeView(view);
            }
            mCustomWidget.setId(id);
            // A view inflated with a null root has no layout params, so default ones are
            // generated.
            LayoutParams layoutParams = mCustomWidget.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = generateDefaultLayoutParams();
            }
            addView(mCustomWidget, layoutParams);
            return;
        }
        mCompat.setTextStyle(id);
    }
    /**
     * Creates the switch once and adds it hidden; setWidgetTypeAndView later makes it visible for
     * type 3.
     */
    private void addSwitchView() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            if (mSwitchView == null) {
                mSwitchView = VListItemViews.createLoadingMoveButton(mContext);
                // A switch created while the row is disabled starts disabled as well.
                if (!isEnabled()) {
                    mSwitchView.setEnabled(false);
                }
                VListItemViews.setLoadingMoveButtonLoading(mSwitchView, mFollowSystemColor);
                mSwitchView.setId(VListItemViewIds.switch_btn);
                mSwitchView.setVisibility(View.GONE);
                LayoutParams layoutParams = generateDefaultLayoutParams();
                addView(mSwitchView, layoutParams);
            }
            return;
        }
        mCompat.onPause();
    }
    public static boolean isDomesticStyle15(Context context) {
        return VRomVersionUtils.isDomesticStyle15(context);
    }
    /**
     * Decides whether the divider shows, sizes it for pad or phone, and prepares the paint; under
     * a global theme it can also add a themed divider child view.
     */
    private void initDivider() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            // A merged ROM version of 15 or more, or VOS 6.0 and later, shows the divider by
            // default.
            float f = VRomVersionUtils.getMergedRomVersion(mContext);
            if (f >= 15.0f) {
                mShowDivider = true;
            } else {
                boolean isRom = VRomVersionUtils.isGreaterThanVos6_0(mContext);
                if (isRom) {
                    mShowDivider = true;
                } else {
                    mShowDivider = false;
                }
            }
            Resources res;
            int height;
            if (sIsPad) {
                res = mContext.getResources();
                height = VListItemDimenIds.torviria_vlistitem_divider_line_height_pad_rom15_0;
            } else {
                res = mContext.getResources();
                height = VListItemDimenIds.torviria_vlistitem_divider_line_height_rom13_5;
            }
            mDividerHeight = res.getDimension(height);
            mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            boolean globalTheme = mApplyGlobalTheme;
            if (globalTheme) {
                // An identifier of 0 means the theme has no such drawable, so no divider view is
                // added.
                int backgroundId = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_linear_view_divider_light", "drawable", "vivo");
                if (backgroundId != 0) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view = inflater.inflate(VListCardThemeIds.torviria_card_theme_divider_rom15_0, null);
                    mDividerView = view;
                    addView(mDividerView);
                    // The divider view is already added when the drawable fails to load; the
                    // failure is only logged and the view keeps its layout background.
                    try {
                        mDividerDrawable = VResUtils.getDrawable(getContext(), backgroundId);
                        if (mDividerDrawable != null) {
                            mDividerView.findViewById(VListItemViewIds.card_divider).setBackground(mDividerDrawable);
                        }
                    } catch (Exception e) {
                        VLogUtils.e("vlistitem_6.0.1.12", "GlobalTheme getDrawable error:", e);
                    }
                }
            }
            // mDividerColorRes still holds the constructor default here unless it was changed
            // earlier.
            mDividerPaint.setColor(VResUtils.getColor(mContext, mDividerColorRes));
            mDividerPaint.setStrokeWidth(mDividerHeight);
            mDividerPaint.setStyle(Paint.Style.FILL);
            // The stroke width matches the divider height, and this final setAntiAlias(false)
            // overrides the ANTI_ALIAS_FLAG passed to the constructor.
            mDividerPaint.setAntiAlias(false);
            return;
        }
        mCompat.clearSelection();
    }
    /**
     * Sets start, end and switch margins from the static resource values; it relies on
     * mSwitchAdjust, which the constructor loads just before calling it.
     */
    private void initMargins() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            if (sIsPad) {
                mIconMarginStart = sPadMarginStartEnd;
                mMarginEnd = sPadMarginStartEnd;
                // With a start/end margin of 48 and mSwitchAdjust of 6, the icon start and end
                // margins are 48 and the switch end margin is 42.
                mSwitchMarginEnd = sPadMarginStartEnd - mSwitchAdjust;
            } else {
                mIconMarginStart = sDefaultMarginStartEnd;
                mMarginEnd = sDefaultMarginStartEnd;
                mSwitchMarginEnd = sDefaultMarginStartEnd - mSwitchAdjust;
            }
            mDefaultMarginStartEnd = mIconMarginStart;
            return;
        }
        mCompat.refreshState();
    }
    /**
     * Reapplies the stored colors to visible children only; a view that is GONE or INVISIBLE keeps
     * its old color until a later refresh.
     */
    private void updateTextColors() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            if (mTitleView != null && mTitleView.getVisibility() == View.VISIBLE) {
                mTitleView.setTextColor(VResUtils.getColor(mContext, mTitleColorRes));
            }
            if (mSubtitleView != null && mSubtitleView.getVisibility() == View.VISIBLE) {
                mSubtitleView.setTextColor(VResUtils.getColor(mContext, mSubtitleColorRes));
            }
            if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
                mSummaryView.setTextColor(VResUtils.getColor(mContext, mSummaryColorRes));
            }
            if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
                Drawable d = VResUtils.getDrawable(mContext, mArrowDrawableRes);
                // Without a global theme the arrow is tinted from mArrowColorRes, except on
                // domestic style 16, and then wrapped by SymbolDrawableUtils; under a global theme
                // the resource drawable is used unchanged.
                if (!mApplyGlobalTheme) {
                    if (!VRomVersionUtils.isDomesticStyle16(mContext)) {
                        d = VViewUtils.tintDrawableColor(d, ColorStateList.valueOf(VResUtils.getColor(mContext, mArrowColorRes)), PorterDuff.Mode.SRC_IN);
                    }
                    d = (Drawable) SymbolDrawableUtils.getInstance().createDrawable(mContext, new SymbolDrawableUtils.Builder()
                            .setResId(1074472).setSymbolType(SymbolType.VLISTITEM_ARROW)
                            .setColorType(ColorType.ICON_G6).setAutoColor(true).setCache(true).setDrawable(d), false, false);
                    mArrowView.setImageDrawable(d);
                } else {
                    mArrowView.setImageDrawable(d);
                }
            }
        } else {
            mCompat.refreshLayout();
        }
    }
    /**
     * Returns true only when the drawable is a DefaultBackgroundDrawable that received the corner
     * state; any other drawable is left untouched.
     */
    private boolean applyBackgroundDrawable(Drawable d) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            if (d instanceof DefaultBackgroundDrawable) {
                ((DefaultBackgroundDrawable) d).setCorners((int) mCornerRadius, mRoundTopLeft, mRoundTopRight, mRoundBottomLeft, mRoundBottomRight);
                return true;
            }
            return false;
        }
        return mCompat.setItemBackground(d);
    }
    // Measures the text via the ROM's hidden FLayout measuring when available, plus the left and right compound drawables.
    public float measureTextWidth(TextView t) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            float draw_width = 0.0F;
            Paint p = t.getPaint();
            String text = t.getText().toString();
            if (sUseFLayoutMeasure) {
                try {
                    // On API 33 a hidden per-TextView check runs first; when it returns false,
                    // measurement still uses sMeasureTextMethod if an earlier call cached it, and
                    // with nothing cached the invoke throws and the catch falls back to
                    // Paint.measureText.
                    if (Build.VERSION.SDK_INT == 33) {
                        if (sSolvedMeasureMethod == null) {
                            Class<TextView> pc = TextView.class;
                            sSolvedMeasureMethod = pc.getDeclaredMethod("isSolvedMeasureTextUseFLayoutNE");
                            sSolvedMeasureMethod.setAccessible(true);
                        }
                        boolean b = ((Boolean) sSolvedMeasureMethod.invoke(t)).booleanValue();
                        if (b) {
                            if (sMeasureTextMethod == null) {
                                Class<Paint> pc = Paint.class;
                                sMeasureTextMethod = pc.getDeclaredMethod("measureTextUseFLayout", String.class);
                                sMeasureTextMethod.setAccessible(true);
                            }
                        }
                    } else if (sMeasureTextMethod == null) {
                        Class<Paint> pc = Paint.class;
                        sMeasureTextMethod = pc.getDeclaredMethod("measureTextUseFLayout", String.class);
                        sMeasureTextMethod.setAccessible(true);
                    }
                    Object invoke = sMeasureTextMethod.invoke(p, text);
                    // The reflective result is read through toString, so any boxed number parses.
                    draw_width = Float.parseFloat(invoke.toString());
                } catch (Exception e) {
                    draw_width = p.measureText(text);
                    if (sDebugOn) {
                        VLogUtils.e("VListBase", "measureTextUseFLayout error:" + e.getMessage());
                    }
                }
            } else {
                draw_width = p.measureText(text);
            }
            // getCompoundDrawables returns start/left, top, end/right and bottom; only index 0 and
            // index 2 add width, each with the shared drawable padding.
            Drawable[] dr = t.getCompoundDrawables();
            int with = t.getCompoundDrawablePadding();
            Drawable dl = dr[0];
            if (dl != null) {
                int intrinsicWidth = dl.getIntrinsicWidth();
                // For 100 px of text, a 24 px left icon and 8 px of padding, the result is 132.
                draw_width += intrinsicWidth + with;
            }
            Drawable dr3 = dr[2];
            if (dr3 != null) {
                int intrinsicWidth2 = dr3.getIntrinsicWidth();
                draw_width += intrinsicWidth2 + with;
            }
            return draw_width;
        }
        return mCompat.getTextWidth(t);
    }
    /**
     * The width is an AT_MOST cap and the height is UNSPECIFIED, so the text can wrap onto as many
     * lines as it needs inside that width.
     */
    public void measureTextWithWidth(TextView view, int width) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthMeasureSpec, heightMeasureSpec);
        } else {
            mCompat.setTextSizeFor(view, width);
        }
    }
    /**
     * Records the radius in both radius fields, then setCornerRadiusAndCorners reapplies the
     * background with the new corners.
     */
    public void setCornerRadiusState(float cornerRadius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            mCornerRadius = cornerRadius;
            mCornerRadiusCopy = cornerRadius;
            setCornerRadiusAndCorners(cornerRadius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        } else {
            mCompat.applyState(cornerRadius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        }
    }
    /**
     * Null views are skipped; otherwise the view is dimmed before its enabled flag is changed.
     */
    public void setViewEnabledState(View view, boolean enabled) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            if (view != null) {
                setViewAlphaState(view, enabled);
                view.setEnabled(enabled);
            }
            return;
        }
        mCompat.setViewVisible(view, enabled);
    }
    /**
     * Enabled views always get alpha 1.0; the disabled alpha depends on the theme and the title
     * color.
     */
    public void setViewAlphaState(View view, boolean enabled) {
        if (view == null) {
            VLogUtils.d("vlistitem_6.0.1.12", "view is null");
            return;
        }
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            boolean globalTheme = mApplyGlobalTheme;
            if (globalTheme) {
                // The gray level is computed once from the title color, so mTitleView must exist
                // the first time this runs under a global theme.
                if (mGrayLevel == -1) {
                    int textColor = mTitleView.getCurrentTextColor();
                    mGrayLevel = (int) VColorUtils.getColorGray(textColor);
                }
                // A title color lighter than CardColorUtils.lightGrayThreshold dims disabled views
                // to 0.45; otherwise they go to 0.4.
                if (mGrayLevel > CardColorUtils.lightGrayThreshold) {
                    view.setAlpha(!enabled ? 0.45f : 1.0f);
                } else {
                    view.setAlpha(enabled ? 1.0f : 0.4f);
                }
            } else {
                // Without a global theme, disabled views get 0.4 at night and 0.3 by day.
                boolean nightMode2 = VThemeIconUtils.isNightMode(mContext);
                if (nightMode2) {
                    view.setAlpha(enabled ? 1.0f : 0.4f);
                } else {
                    view.setAlpha(!enabled ? 0.3f : 1.0f);
                }
            }
            return;
        }
        mCompat.setChildEnabled(view, enabled);
    }
    /**
     * Inflating with a null root drops the layout_ attributes of the XML root, so
     * addCustomWidgetView falls back to default layout params.
     */
    public void setCustomWidgetLayout(int widgetType, int layoutResId) {
        View customView;
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            customView = inflater.inflate(layoutResId, null);
            if (customView == null) {
                return;
            }
            setWidgetTypeAndView(widgetType, customView);
            return;
        }
        mCompat.setCustomWidgetLayout(widgetType, layoutResId);
    }
    /**
     * Shows exactly one trailing widget for the type and hides the others; on an unsupported ROM
     * the type and view go to mCompat.setChildView.
     */
    public void setWidgetTypeAndView(int widgetType, View customView) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            boolean isCustomViewNull = customView == null;
            // Type 4 requires a view; any other type ignores customView.
            if (widgetType == 4 && isCustomViewNull) {
                throw new IllegalArgumentException("custom view can't be null");
            }
            // Asking for the current type again does nothing, except type 4, which always replaces
            // the custom view.
            boolean isRepeat = mWidgetType == widgetType;
            if (isRepeat && widgetType != 4) {
                return;
            }
            mWidgetType = widgetType;
            int arrowVisibility = View.GONE;
            int switchVisibility = View.GONE;
            int customViewVisibility = View.GONE;
            // Visibilities default to GONE, so type 1 and any unknown type hide the arrow, the
            // switch and the custom view.
            switch (widgetType) {
                case 3:
                    addSwitchView();
                    switchVisibility = View.VISIBLE;
                    break;
                case 4:
                    // The previous custom widget is detached before being replaced; when leaving
                    // type 4 for another type, the old widget stays attached but is set to GONE
                    // below.
                    if (mCustomWidget != null) {
                        ViewParent parent = mCustomWidget.getParent();
                        boolean b = parent instanceof ViewGroup;
                        if (b) {
                            ViewGroup vg = (ViewGroup) mCustomWidget.getParent();
                            vg.removeView(mCustomWidget);
                        }
                    }
                    mCustomWidget = customView;
                    // A new widget added to a disabled row is disabled too, and is dimmed only
                    // when mShowDividerOnDisable is set.
                    boolean b2 = isEnabled();
                    if (!b2) {
                        if (mShowDividerOnDisable) {
                            setViewAlphaState(mCustomWidget, false);
                        }
                        mCustomWidget.setEnabled(false);
                    }
                    int id = mCustomWidget.getId();
                    // -1 is View.NO_ID, so a widget without an id receives
                    // VListItemViewIds.widget.
                    if (id == -1) {
                        id = VListItemViewIds.widget;
                    }
                    addCustomWidgetView(id);
                    customViewVisibility = View.VISIBLE;
                    break;
                case 2:
                    arrowVisibility = View.VISIBLE;
                    break;
            }
            // For example, going from type 4 to type 2 leaves mCustomWidget attached but GONE and
            // makes the arrow VISIBLE.
            if (mSwitchView != null) {
                mSwitchView.setVisibility(switchVisibility);
            }
            if (mArrowView != null) {
                mArrowView.setVisibility(arrowVisibility);
            }
            if (mCustomWidget != null) {
                mCustomWidget.setVisibility(customViewVisibility);
            }
        } else {
            mCompat.setChildView(widgetType, customView);
        }
    }
    public void applyCardStyle() {
        ViewStateUpdater.reset(this);
    }
    /**
     * Only domestic style 15 applies the card layout: style 1 rounds all four corners, 2 rounds
     * the top, 3 rounds the bottom, and any other value rounds none.
     */
    public void setCardStyle(int style) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            boolean domesticStyle15 = isDomesticStyle15(mContext);
            if (domesticStyle15) {
                mCardStyle = style;
                // setSummaryMarginEndDp stores into mIconMarginEnd and setTitleMarginStart into
                // mSummaryMarginEnd; styles 1 and 3 also hide the divider, while 2 and the default
                // show it.
                switch (style) {
                    case 1:
                        setSummaryMarginEndDp(mCardBleed);
                        setTitleMarginStart(mCardBleed);
                        setEdgeFlags(false, true);
                        mRoundTopLeft = true;
                        mRoundTopRight = true;
                        mRoundBottomRight = true;
                        mRoundBottomLeft = true;
                        break;
                    case 2:
                        setSummaryMarginEndDp(mCardBleed);
                        setTitleMarginStart(0);
                        setEdgeFlags(true, true);
                        mRoundTopLeft = true;
                        mRoundTopRight = true;
                        mRoundBottomRight = false;
                        mRoundBottomLeft = false;
                        break;
                    case 3:
                        setSummaryMarginEndDp(0);
                        setTitleMarginStart(mCardBleed);
                        setEdgeFlags(false, true);
                        mRoundTopLeft = false;
                        mRoundTopRight = false;
                        mRoundBottomRight = true;
                        mRoundBottomLeft = true;
                        break;
                    default:
                        setSummaryMarginEndDp(0);
                        setTitleMarginStart(0);
                        setEdgeFlags(true, true);
                        mRoundTopLeft = false;
                        mRoundTopRight = false;
                        mRoundBottomRight = false;
                        mRoundBottomLeft = false;
                        break;
                }
                // The card margin is applied only on the first call, because mHasCardMargin then
                // stays true.
                boolean hasCardMargin = mHasCardMargin;
                if (!hasCardMargin) {
                    int margin = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_card_margin_start_end_rom15_0);
                    setMarginStartAndEnd(margin);
                    mHasCardMargin = true;
                }
                applyCardStyle();
            } else {
                // Outside style 15 the default margins are restored and the card style removed,
                // once, under the same flag, so only the first call of either branch changes
                // margins.
                boolean hasCardMargin2 = mHasCardMargin;
                if (!hasCardMargin2) {
                    setMarginStartAndEnd(mDefaultMarginStartEnd);
                    removeCardStyle();
                    mHasCardMargin = true;
                }
            }
        } else {
            mCompat.setDirection(style);
        }
    }
    /**
     * Only stores the flags; layoutDivider and onDraw pick them up on the next layout and draw.
     */
    public void setEdgeFlags(boolean showDivider, boolean dividerEdgeMode) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            mShowDivider = showDivider;
            mDividerEdgeMode = dividerEdgeMode;
        } else {
            mCompat.setStartEndFlags(showDivider, dividerEdgeMode);
        }
    }
    public void removeCardStyle() {
        ViewStateUpdater.refresh(this);
    }
    /**
     * Called by setTitle after the title text and visibility change, so subclasses can rearrange
     * around the title.
     */
    public abstract void updateTitleLayout();
    /**
     * Installs dynamic system colors on overseas builds; on an unsupported ROM it calls
     * mCompat.onRecycled and then still runs the overseas check.
     */
    public void updateSystemColor() {
        boolean supportedRom = isSupportedRom(mContext);
        if (!supportedRom) {
            mCompat.onRecycled();
        }
        boolean isOverSeas = VReflectionUtils.isOverSeas();
        if (isOverSeas) {
            // VThemeIconUtils.setSystemColorOS4 receives this callback together with
            // mFollowSystemColor and invokes the method that fits the current mode.
            VThemeIconUtils.ISystemColorRom14 iSystemColor14 = new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setSystemColorRom13AndLess(float alpha) {
                    VThemeIconUtils.ISystemColorRom14.super.setSystemColorRom13AndLess(alpha);
                }
                @Override
                public void setMyDynamicColor() {
                    // Day mode uses neutral tone 10 for the title and 70 for the subtitle, summary
                    // and arrow; the divider color is tone 10 with its alpha component set to 38.
                    if (mTitleView != null) {
                        mTitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10));
                    }
                    if (mSubtitleView != null) {
                        mSubtitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70));
                    }
                    if (mArrowView != null) {
                        boolean a = !mApplyGlobalTheme;
                        if (a) {
                            int color = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_70);
                            Drawable d = VResUtils.getDrawable(mContext, mArrowDrawableRes);
                            // The override map is cleared so the vector fill sees only the arrow
                            // color, then the result is wrapped as a symbol drawable and tinted
                            // with the same color.
                            if (VListBase.getColorOverrides(VListBase.this) != null) {
                                VListBase.getColorOverrides(VListBase.this).clear();
                                VListBase.getColorOverrides(VListBase.this).put("ARROW_RIGHT_NORMAL", color);
                            }
                            Drawable d2 = VSvgColorUtils.getVectorDrawableAfterFillColor(d, VListBase.getColorOverrides(VListBase.this));
                            d2 = (Drawable) SymbolDrawableUtils.getInstance().createDrawable(mContext,
                                new SymbolDrawableUtils.Builder().setResId(1074472).setSymbolType(SymbolType.VLISTITEM_ARROW)
                                    .setColorType(ColorType.ICON_G6).setAutoColor(true).setCache(true).setDrawable(d2), false, false);
                            SymbolDrawableUtils.getInstance().setDrawableTint(d2, 0, color);
                            mArrowView.setImageDrawable(d2);
                        }
                    }
                    if (mDividerPaint != null) {
                        int color2 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_10);
                        mDividerPaint.setColor(VResUtils.setAlphaComponent(color2, 38));
                    }
                }
                @Override
                public void setMyDynamicColorNightMode() {
                    // Night mode uses neutral tone 90 for the title and 50 for the subtitle,
                    // summary and arrow; the divider is tone 90 with alpha 51.
                    if (mTitleView != null) {
                        mTitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(
                                mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90));
                    }
                    if (mSubtitleView != null) {
                        mSubtitleView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(
                                mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setTextColor(VThemeIconUtils.getMyDynamicColorByType(
                                mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50));
                    }
                    if (mArrowView != null) {
                        boolean a = !mApplyGlobalTheme;
                        if (a) {
                            int color = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_50);
                            Drawable d = VResUtils.getDrawable(mContext, mArrowDrawableRes);
                            if (VListBase.getColorOverrides(VListBase.this) != null) {
                                VListBase.getColorOverrides(VListBase.this).clear();
                                VListBase.getColorOverrides(VListBase.this).put("ARROW_RIGHT_NORMAL", color);
                            }
                            Drawable d2 = VSvgColorUtils.getVectorDrawableAfterFillColor(d, VListBase.getColorOverrides(VListBase.this));
                            d2 = (Drawable) SymbolDrawableUtils.getInstance().createDrawable(mContext,
                                new SymbolDrawableUtils.Builder().setResId(1074472).setSymbolType(SymbolType.VLISTITEM_ARROW)
                                    .setColorType(ColorType.ICON_G6).setAutoColor(true).setCache(true).setDrawable(d2), false, false);
                            SymbolDrawableUtils.getInstance().setDrawableTint(d2, 0, color);
                            mArrowView.setImageDrawable(d2);
                        }
                    }
                    if (mDividerPaint != null) {
                        int color2 = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90);
                        mDividerPaint.setColor(VResUtils.setAlphaComponent(color2, 51));
                    }
                }

                @Override
                public void setSystemColorByDayModeRom14(int[] systemColors) {
                    VThemeIconUtils.ISystemColorRom14.super.setSystemColorByDayModeRom14(systemColors);
                }

                @Override
                public void setSystemColorNightModeRom14(int[] systemColors) {
                    VThemeIconUtils.ISystemColorRom14.super.setSystemColorNightModeRom14(systemColors);
                }

                @Override
                public void setViewDefaultColor() {
                    // Restores colors from the stored resource IDs; -1 skips the title and
                    // subtitle, while the summary is skipped on 0.
                    try {
                        if (mTitleView != null && mTitleColorRes != -1) {
                            mTitleView.setTextColor(mContext.getResources().getColor(mTitleColorRes));
                        }
                        if (mSubtitleView != null && mSubtitleColorRes != -1) {
                            mSubtitleView.setTextColor(mContext.getResources().getColor(mSubtitleColorRes));
                        }
                        if (mSummaryView != null && mSummaryColorRes != 0) {
                            mSummaryView.setTextColor(mContext.getResources().getColor(mSummaryColorRes));
                        }
                        if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
                            Drawable d = VResUtils.getDrawable(mContext, mArrowDrawableRes);
                            boolean accessibilityMode = AccessibilityHelper.getInstance().isAccessibilityMode(mContext);
                            // The chosen arrow color resource is written back to mArrowColorRes,
                            // so later calls to updateTextColors also use the accessibility color.
                            mArrowColorRes = isVos6OrLater(VListBase.this) && accessibilityMode ? VListItemColorIds.torviria_vlistitem_arrow_color_accessbility_vos7_0 : VListItemColorIds.torviria_vlistitem_arrow_color_rom13_0;
                            if (!mApplyGlobalTheme) {
                                // On VOS 6.0 and later the arrow is recolored through the SVG fill
                                // and given an extra accessibility tint; older ROMs use a SRC_IN
                                // tint before the symbol wrap.
                                if (isVos6OrLater(VListBase.this)) {
                                    if (getColorOverrides(VListBase.this) != null) {
                                        getColorOverrides(VListBase.this).clear();
                                        getColorOverrides(VListBase.this).put("ARROW_RIGHT_NORMAL", mContext.getResources().getColor(mArrowColorRes));
                                    }
                                    d = VSvgColorUtils.getVectorDrawableAfterFillColor(d, getColorOverrides(VListBase.this));
                                    d = (Drawable) SymbolDrawableUtils.getInstance().createDrawable(mContext,
                                        new SymbolDrawableUtils.Builder().setResId(1074472).setSymbolType(SymbolType.VLISTITEM_ARROW)
                                            .setColorType(ColorType.ICON_G6).setAutoColor(true).setCache(true).setDrawable(d), false, false);
                                    if (accessibilityMode) {
                                        SymbolDrawableUtils.getInstance().setDrawableTint(d, 0, mContext.getResources().getColor(VListItemColorIds.torviria_vlistitem_arrow_color_accessbility_vos7_0));
                                    }
                                    mArrowView.setImageDrawable(d);
                                } else {
                                    d = VViewUtils.tintDrawableColor(d, ColorStateList.valueOf(VResUtils.getColor(mContext, mArrowColorRes)), PorterDuff.Mode.SRC_IN);
                                    d = (Drawable) SymbolDrawableUtils.getInstance().createDrawable(mContext,
                                        new SymbolDrawableUtils.Builder().setResId(1074472).setSymbolType(SymbolType.VLISTITEM_ARROW)
                                            .setColorType(ColorType.ICON_G6).setAutoColor(true).setCache(true).setDrawable(d), false, false);
                                    mArrowView.setImageDrawable(d);
                                }
                            } else {
                                mArrowView.setImageDrawable(d);
                            }
                        }
                    } catch (Exception e) {
                        VLogUtils.d("vlistitem_6.0.1.12", "setViewDefaultColor failed");
                    }
                }
            };
            VThemeIconUtils.setSystemColorOS4(mContext, mFollowSystemColor, iSystemColor14);
        }
    }
    /**
     * Unlike setCornerRadiusState, this leaves mCornerRadiusCopy unchanged.
     */
    public void setCornerRadiusAndCorners(float cornerRadius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            mCornerRadius = cornerRadius;
            mRoundTopLeft = roundTopLeft;
            mRoundTopRight = roundTopRight;
            mRoundBottomLeft = roundBottomLeft;
            mRoundBottomRight = roundBottomRight;
            // Setting the same background again runs the setBackground override, which pushes the
            // new corner values into the drawable.
            Drawable background = getBackground();
            if (background != null) {
                setBackground(background);
            }
        } else {
            mCompat.setAlphaState(cornerRadius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
        }
    }
    /**
     * On a supported ROM this does nothing here; getBadgeView calls it before returning
     * mBadgeView, which can still be null.
     */
    public void initBadgeView() {
        boolean supportedRom = isSupportedRom(mContext);
        if (!supportedRom) {
            mCompat.onAttach();
        }
    }
    /**
     * On a supported ROM this does nothing here; getIconView calls it before returning mIconView.
     */
    public void initIconView() {
        boolean supportedRom = isSupportedRom(mContext);
        if (!supportedRom) {
            mCompat.onDetach();
        }
    }
    /**
     * Called by setSummary only for non-empty text, so it must create mSummaryView when it is
     * missing.
     */
    public abstract void initSummaryView();
    public void initSubtitleView() {
    }
    public ImageView getArrowView() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            return mArrowView;
        }
        return mCompat.getIconView();
    }
    public ImageView getBadgeView() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            initBadgeView();
            return mBadgeView;
        }
        return mCompat.getBadgeView();
    }
    /**
     * Returns 0 unless the badge exists and is VISIBLE; a 4 px margin and a 16 px measured badge
     * give 20. It reads measured sizes, so it is meaningful only after measuring.
     */
    public int getBageWidth() {
        int width = 0;
        boolean a = mBadgeView != null && mBadgeView.getVisibility() == View.VISIBLE;
        if (a) {
            width = mBadgeMarginStart + mBadgeView.getMeasuredWidth();
        }
        return width;
    }
    public View getCustomWidget() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            return mCustomWidget;
        }
        return mCompat.getContentView();
    }
    @Override
    public GridRule getGridRule() {
        GridRule gridRule = GridManager.getInstance().findRule(getView());
        return gridRule;
    }
    public ImageView getIconView() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            initIconView();
            return mIconView;
        }
        return mCompat.getArrowImage();
    }
    /**
     * The icon's start margin plus its measured width, or 0 when the icon is absent or not
     * VISIBLE.
     */
    public int getIconWidth() {
        int width = 0;
        boolean a = mIconView != null && mIconView.getVisibility() == View.VISIBLE;
        if (a) {
            width = mIconMarginStart + mIconView.getMeasuredWidth();
        }
        return width;
    }
    public TextView getSubtitleView() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            initSubtitleView();
            return mSubtitleView;
        }
        return mCompat.getTitleView();
    }
    public TextView getSummaryView() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            initSummaryView();
            return mSummaryView;
        }
        return mCompat.getSubtitleView();
    }
    public View getSwitchView() {
        return ViewStateUpdater.getContainerView(this);
    }
    public TextView getTitleView() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            return mTitleView;
        }
        return mCompat.getSummaryView();
    }
    /**
     * Sums the icon and badge contributions computed the same way as getIconWidth and
     * getBageWidth.
     */
    public int getTitleWidgetWidth() {
        int width = 0;
        if (mIconView != null && mIconView.getVisibility() == View.VISIBLE) {
            width += mIconMarginStart + mIconView.getMeasuredWidth();
        }
        if (mBadgeView != null && mBadgeView.getVisibility() == View.VISIBLE) {
            width += mBadgeMarginStart + mBadgeView.getMeasuredWidth();
        }
        return width;
    }
    public View getView() {
        return this;
    }
    public int getWidgetType() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            return mWidgetType;
        }
        return mCompat.getContentHeight();
    }
    /**
     * Uses != GONE, so an INVISIBLE trailing widget still takes space, unlike the icon and badge
     * width methods; types 1 and unknown give 0.
     */
    public int getWidgetWidth() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            int width = 0;
            switch (mWidgetType) {
                case 2:
                    if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                        // With mMarginEnd 48 and a 24 px arrow the width is 72; a switch uses
                        // mSwitchMarginEnd instead.
                        width = mMarginEnd + mArrowView.getMeasuredWidth();
                        break;
                    }
                    break;
                case 3:
                    if (mSwitchView != null && mSwitchView.getVisibility() != View.GONE) {
                        width = mSwitchMarginEnd + mSwitchView.getMeasuredWidth();
                        break;
                    }
                    break;
                case 4:
                    if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                        width = mMarginEnd + mCustomWidget.getMeasuredWidth();
                        break;
                    }
                    break;
            }
            return width;
        }
        return mCompat.getIndent();
    }
    /**
     * Compares the resolved layout direction with RTL and does not use any locale check of its
     * own.
     */
    @Override
    public boolean isLayoutRtl() {
        boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        return isRtl;
    }
    /**
     * Runs last in the constructor, after initViews, so GridManager sees the finished view.
     */
    public void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Measures a child against this view's current measured size minus padding; before the first
     * measure pass that size is 0.
     */
    public void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            LayoutParams lp = child.getLayoutParams();
            // Without layout params the child gets AT_MOST bounds of the padded size, clamped at 0
            // by Math.max.
            if (lp == null) {
                VLogUtils.d("vlistitem_6.0.1.12", "getLayoutParams is null , childMeasure error");
                int widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0,
                    getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST);
                int heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0,
                    getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
                child.measure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int widthMeasureSpec;
            // -1 is MATCH_PARENT: the child gets EXACTLY the padded size, for example 1080 - 0 - 0
            // = 1080; other values go through getChildMeasureSpec.
            if (lp.width == -1) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            }
            int heightMeasureSpec;
            if (lp.height == -1) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
            } else {
                heightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            }
            child.measure(widthMeasureSpec, heightMeasureSpec);
        } else {
            mCompat.onChildMeasured(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
        }
    }
    /**
     * Despite the method name, the value is stored in mSummaryMarginEnd.
     */
    public void setTitleMarginStart(int marginDP) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            mSummaryMarginEnd = marginDP;
        } else {
            mCompat.setIconSize(marginDP);
        }
    }
    /**
     * Despite the method name, the value is stored in mIconMarginEnd.
     */
    public void setSummaryMarginEndDp(int marginDP) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            mIconMarginEnd = marginDP;
        } else {
            mCompat.setTextSize(marginDP);
        }
    }
    /**
     * Each shorter constructor passes null or 0 for the missing arguments and ends in the
     * four-argument one.
     */
    public VListBase(Context context) {
        this(context, null);
    }
    public VListBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public VListBase(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    /**
     * Reads the bleed used by setCardStyle; on an unsupported ROM it keeps 0.
     */
    public final void initCardBleed() {
        boolean supportedRom = isSupportedRom(mContext);
        if (!supportedRom) return;
        mCardBleed = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_card_style_bleed);
    }
    /**
     * The order matters: mContext is remapped before any resource lookup, statics and margin
     * resources load before initMargins, and initViews runs before attributes are applied.
     */
    public VListBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        boolean supportedRom;
        mWidgetType = 1;
        mApplyGlobalTheme = false;
        mShowDividerOnDisable = true;
        mShowDivider = false;
        mDividerEdgeMode = true;
        // mCornerRadius is still 0 here, so the copy starts at 0.
        mCornerRadiusCopy = mCornerRadius;
        mDividerColorRes = VListItemColorIds.torviria_vlistitem_divider_color;
        mNightModeChanged = true;
        mIsCardStyleSet = false;
        mGrayLevel = -1;
        mArrowUpRes = VListItemDrawableIds.torviria_vlistitem_icon_arrow_up_normal_rom14_0;
        mArrowDownRes = VListItemDrawableIds.torviria_vlistitem_icon_arrow_down_normal_rom14_0;
        mArrowRightBlueRes = VListItemDrawableIds.torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0;
        mCardStyle = 0;
        mCardBleed = 0;
        mDefaultMarginStartEnd = 0;
        mBadgeMarginStart = 0;
        mBadgeSize = 0;
        mColorOverrides = new HashMap<>();
        mReserved1 = false;
        mIsVos6OrLater = false;
        // All later resource lookups use this remapped context, while the ROM check just below and
        // getMergedRomVersion use the context passed in.
        mContext = ResMapManager.byRomVer(context);
        supportedRom = isSupportedRom(context);
        // On an unsupported ROM the constructor stops here: initViews never runs, so the child
        // view fields stay null and calls go through mCompat.
        if (!supportedRom) {
            sFallbackMarginStart = BaseVListItem.sMode;
            sFallbackMarginEnd = BaseVListItem.sFlags;
            return;
        }
        mApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(mContext);
        mIsVos6OrLater = VRomVersionUtils.isGreaterThanVos6_0(mContext);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.1.12");
        mIconTitleMargin = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_icon_title_margin_rom13_5);
        sDefaultMarginStartEnd = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_margin_start_end_rom13_5);
        sPadMarginStartEnd = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_margin_start_end_pad_rom13_5);
        boolean z = true;
        // sUseFLayoutMeasure becomes true when the merged ROM version is at least 14, or when
        // isSupportedRom(mContext) holds.
        float f = VRomVersionUtils.getMergedRomVersion(context);
        if (f >= 14.0f) {
            sUseFLayoutMeasure = z;
        } else {
            boolean supportedRom2 = isSupportedRom(mContext);
            if (supportedRom2) {
                sUseFLayoutMeasure = z;
            } else {
                sUseFLayoutMeasure = false;
            }
        }
        sIsPad = VDeviceUtils.isPad();
        Context context2 = mContext;
        int resId = VListItemDimenIds.torviria_vlistitem_middle_margin_rom13_5;
        // Pads use the pad middle margin, phones on domestic style 16 use the rom16 margin, and
        // every other case keeps the rom13_5 default.
        if (sIsPad) {
            resId = VListItemDimenIds.torviria_vlistitem_middle_margin_pad_rom13_5;
        } else {
            boolean isdomestic16 = isDomesticStyle16(context2);
            if (isdomestic16) {
                resId = VListItemDimenIds.torviria_vlistitem_middle_margin_rom16;
            }
        }
        mMiddleMargin = VResUtils.getDimensionPixelSize(context2, resId);
        mSummaryMarginEndDp = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_summary_margin_end_rom13_5);
        mSwitchAdjust = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_switch_adjust_rom13_5);
        mBadgeMarginStart = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_title_badge_margin_rom13_5);
        mBadgeSize = VResUtils.getDimensionPixelSize(mContext, VListItemDimenIds.torviria_vlistitem_badge_size_rom13_5);
        initMargins();
        initDivider();
        initCardBleed();
        initViews();
        // A ViewGroup skips onDraw by default; turning that off lets onDraw paint the divider.
        setWillNotDraw(false);
        Resources resources = mContext.getResources();
        Configuration config = resources.getConfiguration();
        // Only the night-mode bits are kept, for comparison in onConfigurationChanged.
        mUiMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        VReflectionUtils.setNightMode(this, 0);
        initAttributes(attrs, defStyleAttr, defStyleRes);
        VLogUtils.d("VListBase","vlistitem_6.0.1.12");
    }
    /**
     * Reacts only when the night bits change; other configuration changes are passed to super and
     * do nothing more here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            int currentMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (currentMode != mUiMode) {
                mUiMode = currentMode;
                mNightModeChanged = true;
                if (!mIsCardStyleSet) {
                    updateTextColors();
                }
            }
        } else {
            mCompat.onConfigChanged(newConfig);
        }
    }
    /**
     * Computes divider bounds from the laid-out title or subtitle; if edge mode is on and neither
     * is showing, the start (or the RTL end) keeps its previous value.
     */
    public void layoutDivider() {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            // In RTL the divider runs from 0 to the title's right edge; in LTR it runs from the
            // title's left edge to the full width, and without edge mode it spans the whole width.
            if (isLayoutRtl()) {
                mDividerStartX = 0;
                if (mDividerEdgeMode) {
                    if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
                        mDividerEndX = mTitleView.getRight();
                    } else if (mSubtitleView != null && mSubtitleView.getVisibility() != View.GONE) {
                        mDividerEndX = mSubtitleView.getRight();
                    }
                } else {
                    mDividerEndX = getMeasuredWidth();
                }
            } else {
                mDividerEndX = getMeasuredWidth();
                if (mDividerEdgeMode) {
                    if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
                        mDividerStartX = mTitleView.getLeft();
                    } else if (mSubtitleView != null && mSubtitleView.getVisibility() != View.GONE) {
                        mDividerStartX = mSubtitleView.getLeft();
                    }
                } else {
                    mDividerStartX = 0;
                }
            }
            // The divider sits along the bottom edge: with a height of 180 and a divider of 1.5
            // px, it runs from 178.5 to 180.
            mDividerTop = getMeasuredHeight() - mDividerHeight;
            mDividerBottom = getMeasuredHeight();
            // Only the global-theme divider view is positioned here; padding clipping is turned
            // off while it shows.
            if (mShowDivider && mDividerView != null) {
                setClipToPadding(false);
                mDividerView.setVisibility(View.VISIBLE);
                mDividerView.layout((int) mDividerStartX, getMeasuredHeight() - mDividerView.getMeasuredHeight(), (int) mDividerEndX, getMeasuredHeight());
            } else if (mDividerView != null) {
                setClipToPadding(true);
                mDividerView.setVisibility(View.GONE);
            }
        }
        else {
            mCompat.resetState();
        }
    }
    /**
     * Paints the bar that layoutDivider measured; under a global theme nothing is drawn here
     * because mDividerView takes its place.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            if (mShowDivider && !mApplyGlobalTheme) {
                VReflectionUtils.setCanvasNightMode(canvas, 0);
                canvas.drawRect(mDividerStartX, mDividerTop, mDividerEndX, mDividerBottom, mDividerPaint);
            }
        } else {
            mCompat.onDrawExtras(canvas);
        }
    }
    /**
     * Type 4 is rejected because it needs a view; use setCustomWidgetView instead.
     */
    public void setWidgetType(int type) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            if (type == 4) {
                throw new IllegalArgumentException("this interface can only pass default types");
            } else {
                setWidgetTypeAndView(type, null);
            }
        } else {
            mCompat.setCardStyle(type);
        }
    }
    public void setCustomWidgetView(int layoutWidgetId) {
        setCustomWidgetLayout(4, layoutWidgetId);
    }
    public void setCustomWidgetView(View view) {
        setWidgetTypeAndView(4, view);
    }
    public void setCustomIconView(ImageView imageView) {
        ViewStateUpdater.attachIconView(this, imageView);
    }
    public void setTextWidgetStr(String str) {
        ViewStateUpdater.setTitle(this, str);
    }
    public void setTextWidgetColor(ColorStateList stateList) {
        ViewStateUpdater.setTintList(this, stateList);
    }
    public void setIcon(Drawable drawable) {
        ViewStateUpdater.setBackground(this, drawable);
    }
    /**
     * Null or empty text hides the title; mTitleView must already exist from initViews.
     */
    public void setTitle(CharSequence title) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            mTitleView.setText(title);
            updateTitleLayout();
        } else {
            mCompat.setSummaryText(title);
        }

    }
    public void setSubtitle(CharSequence subTitle) {
        ViewStateUpdater.setSummary(this, subTitle);
    }
    /**
     * The summary view is created only for non-empty text, so clearing a summary that never
     * existed does nothing.
     */
    public void setSummary(CharSequence summary) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            if (!TextUtils.isEmpty(summary)) {
                initSummaryView();
            }
            if (mSummaryView != null) {
                mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
                mSummaryView.setText(summary);
            }
        } else {
            mCompat.setTitleText(summary);
        }
    }
    public void setLoadingVisible(boolean visible) {
        ViewStateUpdater.setSelected(this, visible);
    }
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        ViewStateUpdater.setEllipsize(this, where);
    }
    public void setBadgeVisible(boolean visible) {
        ViewStateUpdater.setEnabled(this, visible);
    }
    /**
     * super runs first so isEnabled reports the new state to code called afterwards, such as a
     * switch created later in addSwitchView.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            setViewEnabledState(mTitleView, enabled);
            setViewEnabledState(mSubtitleView, enabled);
            setViewEnabledState(mSummaryView, enabled);
            setViewEnabledState(mIconView, enabled);
            setViewEnabledState(mBadgeView, enabled);
            setViewEnabledState(mProgressBar, enabled);
            setViewEnabledState(mArrowView, enabled);
            // The switch is only enabled or disabled, without the alpha dimming the other children
            // receive.
            setCustomWidgetEnable(enabled);
            if (mSwitchView != null) {
                mSwitchView.setEnabled(enabled);
            }
        } else {
            mCompat.setDividerVisible(enabled);
        }
    }
    /**
     * With marginEnd 40 and mSwitchAdjust 6, the switch end margin becomes 34; requestLayout
     * applies the change.
     */
    public void setMarginEnd(int marginEnd) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            mMarginEnd = marginEnd;
            mSwitchMarginEnd = marginEnd - mSwitchAdjust;
            requestLayout();
        } else {
            mCompat.setTitleRes(marginEnd);
        }

    }
    public void setMarginStart(int marginStart) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            mIconMarginStart = marginStart;
            requestLayout();
        } else {
            mCompat.setSummaryRes(marginStart);
        }

    }
    /**
     * Sets both sides at once; setCardStyle uses it for the card margin and to restore the
     * defaults.
     */
    public void setMarginStartAndEnd(int margin) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            mIconMarginStart = margin;
            mMarginEnd = margin;
            mSwitchMarginEnd = margin - mSwitchAdjust;
            requestLayout();
        } else {
            mCompat.setSubtitleRes(margin);
        }

    }
    public void setIconSize(int sizeDp) {
        ViewStateUpdater.setAlpha(this, sizeDp);
    }
    /**
     * The ID is stored only when the view exists; the state list is applied now, but later
     * refreshes use VResUtils.getColor on the same ID.
     */
    public void setTitleColorResId(int colorResId) {
        boolean a = isSupportedRom(mContext);
        if (a) {
            if (mTitleView != null) {
                mTitleColorRes = colorResId;
                ColorStateList csl = VResUtils.getColorStateList(mContext, colorResId);
                mTitleView.setTextColor(csl);
            } else {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("vlistitem_6.0.1.12", "setTitleColorResId mTitleView is null");
                }
            }
        } else {
            mCompat.setSubtitleColor(colorResId);
        }

    }
    public void setSubTitleColorResId(int subTextColorResId) {
        boolean supRom = isSupportedRom(mContext);
        if (supRom) {
            if (mSubtitleView != null) {
                mSubtitleColorRes = subTextColorResId;
                ColorStateList csl = VResUtils.getColorStateList(mContext, subTextColorResId);
                mSubtitleView.setTextColor(csl);
            } else {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("vlistitem_6.0.1.12", "setSubTitleColorResId mSubtitleView is null");
                }
            }
        } else {
            mCompat.setBadgeRes(subTextColorResId);
        }
    }
    public void setSummaryColorResId(int summaryColorResId) {
        boolean supRom = isSupportedRom(mContext);
        if (supRom) {
            if (mSummaryView != null) {
                mSummaryColorRes = summaryColorResId;
                ColorStateList csl = VResUtils.getColorStateList(mContext, summaryColorResId);
                mSummaryView.setTextColor(csl);
            } else {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.d("vlistitem_6.0.1.12", "setSummaryColorResId mSummaryView is null");
                }
            }
        } else {
            mCompat.setTitleColor(summaryColorResId);
        }
    }
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        ViewStateUpdater.setBackgroundTint(this, colorStateList);
    }
    /**
     * Only direct children of a ViewGroup widget are changed; a non-group widget, and the group
     * itself, are left as they are.
     */
    public void setCustomWidgetEnable(boolean enabled) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            if (!(mCustomWidget instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) mCustomWidget;
            int childCount = group.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View child = group.getChildAt(i);
                    child.setEnabled(enabled);
                    // Each child is dimmed only when mShowDividerOnDisable is set.
                    if (mShowDividerOnDisable) {
                        setViewAlphaState(child, enabled);
                    }
                }
            }
        } else {
            mCompat.setCustomWidgetEnabled(enabled);
        }
    }
    /**
     * Does nothing when the flag is unchanged; otherwise it recolors the views and passes the flag
     * to the switch's loading style.
     */
    public void setFollowSystemColor(boolean isFollowColor) {
        boolean supRom = isSupportedRom(mContext);
        if (supRom) {
            if (mFollowSystemColor != isFollowColor) {
                mFollowSystemColor = isFollowColor;
                updateSystemColor();
                if (mSwitchView != null) {
                    VListItemViews.setLoadingMoveButtonLoading(mSwitchView, mFollowSystemColor);
                }
            }
        } else {
            mCompat.setLoadingEnabled(isFollowColor);
        }
    }
    /**
     * Only true triggers a color refresh; false leaves everything as it is.
     */
    public void setPreferenceUpdateColor(boolean updateColor) {
        if (!updateColor) {
            return;
        }
        updateSystemColor();
    }
    /**
     * On a supported ROM the fillet flag is ignored here; mFollowSystemFillet keeps its initial
     * value.
     */
    public void setFollowFillet(boolean isFollowFillet) {
        boolean supportedRom = isSupportedRom(mContext);
        if (!supportedRom) {
            mCompat.setFollowFillet(isFollowFillet);
        }
    }
    /**
     * mDividerPaint exists only after initDivider ran in the constructor; no redraw is requested,
     * so the new color shows at the next draw.
     */
    public void setDividerLineColor(int colorRes) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            this.mDividerColorRes = colorRes;
            mDividerPaint.setColor(VResUtils.getColor(mContext, colorRes));
        } else {
            mCompat.setIconRes(colorRes);
        }

    }
    /**
     * The corners are set before super.setBackground so the drawable carries the current corner
     * state when it is attached.
     */
    @Override
    public void setBackground(Drawable background) {
        boolean supportedRom = isSupportedRom(mContext);
        if (supportedRom) {
            applyBackgroundDrawable(background);
            super.setBackground(background);
        } else {
            super.setBackground(background);
        }

    }
    @Override
    public void setBackgroundDrawable(Drawable d) {
        boolean supRom = isSupportedRom(mContext);
        if (supRom) {
            applyBackgroundDrawable(d);
            super.setBackgroundDrawable(d);
        } else {
            super.setBackgroundDrawable(d);
        }
    }
    // Reads the "torviria.listitem.nativeId" flag from the application's meta-data; once true it stays true.
    public boolean readNativeIdFlag(Context context) {
        if (!mIsNativeId) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageItemInfo pkgInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                BaseBundle metaData = pkgInfo.metaData;
                if (metaData != null) {
                    // The value is read through toString and Boolean.parseBoolean, so only "true",
                    // in any letter case, turns the flag on.
                    Object v = metaData.get("torviria.listitem.nativeId");
                    if (v != null) {
                        String str = v.toString();
                        if (!TextUtils.isEmpty(str)) {
                            mIsNativeId = Boolean.parseBoolean(str);
                            VLogUtils.i("getIsNativeID mIsNativeID : " + mIsNativeId);
                        }
                    }
                }
            } catch (Exception e) {
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.e("vlistitem_6.0.1.12", "getIsNativeID error = ", e);
                }
            }
        }
        return mIsNativeId;
    }
    /**
     * Instance wrapper that the constructor uses to choose the middle margin.
     */
    public boolean isDomesticStyle16(Context context) {
        return VRomVersionUtils.isDomesticStyle16(context);
    }
}
