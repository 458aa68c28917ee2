/*
 * Implements a radio button that either draws its own recolourable vector drawables or, in system
 * mode, shows a radio drawable taken from the system's resources. The constructors resolve a
 * wrapped context and a styled attribute array, and hand both to initAttributes, which picks the
 * mode once and never revisits it. In custom mode the default colours come from attributes or the
 * theme, and the current colours are what the theme callbacks set. Every colour change runs
 * through refreshDrawables, which recolours the vectors and rebuilds the button drawable, while
 * the check animations are attached lazily on setChecked or prepareDrawable. onMeasure and onDraw
 * share measuredFallback and the cached textLayout to size and place the drawable and text
 * themselves when the size is not fixed.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import checkbox.CheckBoxDefaults;
import checkbox.CheckBoxResConfig;
import checkbox.OriginUiStyleIds;
import checkbox.OriginUiAttrIds;

public class VRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {
    /**
     * Gates the verbose logging in logState, loadAnimRes, setChecked and resetDefaultColor.
     */
    public static final boolean DEBUG = VLogUtils.sIsDebugOn;
    private static final String TAG = "vcheckbox_6.0.2.1";
    /**
     * Values for compatType that shouldUseSysRadio branches on; DEFAULT_COMPAT_TYPE matches
     * neither, so the merged ROM version decides instead.
     */
    public static int DEFAULT_COMPAT_TYPE = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    /**
     * The default colours come from attributes or theme lookups and are restored by
     * setViewDefaultColor; the current colours are the ones refreshDrawables actually paints into
     * the vectors.
     */
    public int defaultRadioBackgroundColor;
    public int defaultRadioFrameColor;
    public int currentRadioBackgroundColor;
    public int currentRadioFrameColor;
    /**
     * Starts from the global setting and can be overridden by the style attribute or by
     * setFollowSystemColor; it is passed to the theme helper each time colours are pushed.
     */
    public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Set to true by onMeasure only when it reaches its own sizing path; onDraw then limits the
     * drawable size against the measured size.
     */
    public boolean measuredFallback = false;
    /**
     * Cached layout used to draw the text in the centre-vertical path; it is cleared on text
     * changes and rebuilt when the width differs from textLayoutWidth.
     */
    public StaticLayout textLayout;
    /**
     * The on/off drawables are the enabled checked and unchecked images; the two disabled
     * drawables are reduced-alpha copies of them, made in loadVectorDrawables.
     */
    public Drawable onVectorDrawable = null;
    public Drawable offVectorDrawable = null;
    public Drawable onDisabledDrawable = null;
    public Drawable offDisabledDrawable = null;
    /**
     * Both remain null until loadAnimRes succeeds, so a null uncheckedToCheckedAnim also means the
     * transitions have not been attached yet.
     */
    public Drawable uncheckedToCheckedAnim = null;
    public Drawable checkedToUncheckedAnim = null;
    /**
     * Stays 0 until initAttributes runs; setChecked treats 0 as "not initialised yet".
     */
    public int defStyleRes = 0;
    public boolean sysRadioMode = false;
    public Context context;
    public int compatType = DEFAULT_COMPAT_TYPE;
    /**
     * Holds the drawable currently installed as the button, either the system one or the state
     * list built by updateButtonDrawable; onMeasure sizes against it and prepareDrawable returns
     * it.
     */
    public Drawable sysRadioDrawable;
    public boolean skipFontLimit;
    public boolean skipAccessibilityAction = false;
    /**
     * When true, hasWindowFocus reports focus, so setChecked loads animations even for views
     * without window focus.
     */
    public boolean allowLoadAnimWithoutFocus = false;
    public boolean useFallbackColor = false;
    /**
     * When false, onConfigurationChanged keeps the current default colours instead of reloading
     * them from resources.
     */
    public boolean shouldRefreshDefaultRes = true;
    public int fontSizeLimit = 7;
    public int textLayoutWidth;
    /**
     * Chosen by compatType in loadRadioDrawables; every option array read from it in this class
     * uses entry 0.
     */
    public CheckBoxResConfig radioDrawables;
    /**
     * Set only through setVButtonDrawable and setVBackgroundDrawable. A custom button drawable
     * turns off the theme recolouring on configuration and visibility changes, and it also turns
     * off the custom measuring.
     */
    public boolean buttonDrawableSet, backgroundDrawableSet;
    /**
     * Resource ids of colours given explicitly in attributes, so resetDefaultColor can resolve
     * them again after a configuration change; 0 means the colour came from the theme.
     */
    public int backgroundResId, frameResId;


    public VRadioButton(Context context) {
        // Each shorter constructor chains down to the four-argument one, ending with the library's
        // default radio style.
        this(context, (AttributeSet) null);
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, OriginUiStyleIds.VRadioButton_Default);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // From here on, resource and theme lookups go through this wrapped context, while
        // getContext() still returns the context given to the superclass.
        this.context = ResMapManager.byRomVer(context);
        TypedArray obtainStyledAttributes = ResMapManager.obtainTypedArray(this.context, attrs,
                OriginUiAttrIds.VRadioButton_Style, defStyleAttr, defStyleRes);
        initAttributes(this.context, obtainStyledAttributes);
    }

    /**
     * Builds the view with no XML attributes and a preset compatibility type.
     */
    public VRadioButton(Context context, int type) {
        super(context, null, 0, OriginUiStyleIds.VRadioButton_Default);
        this.context = ResMapManager.byRomVer(context);
        // Set before initAttributes so that shouldUseSysRadio sees it; a radio_compat_type value
        // in the default style would still replace it.
        compatType = type;
        TypedArray obtainStyledAttributes = ResMapManager.obtainTypedArray(this.context, null,
                OriginUiAttrIds.VRadioButton_Style, 0, OriginUiStyleIds.VRadioButton_Default);
        initAttributes(this.context, obtainStyledAttributes);
    }

    private int limitFontSize(int realSize) {
        // Returns the raw size when the limit is skipped or the symbol font version is 1 or lower;
        // otherwise the font-size helper scales it using fontSizeLimit.
        return (skipFontLimit || VViewUtils.getSymbolFontVersion() <= 1) ? realSize : (int) VFontSizeLimitUtils.getFontSizeIfNeeded(getContext(), realSize, fontSizeLimit);
    }

    /**
     * Callers pass a plain pixel width, not a packed measure spec. The layout is rebuilt only when
     * none is cached or the width differs from textLayoutWidth, and textLayoutWidth itself is
     * updated by onMeasure, not here.
     */
    private StaticLayout buildTextLayout(int widthMeasureSpec, int intrinsicWidth) {
        if (textLayout == null || textLayoutWidth != widthMeasureSpec) {
            TextPaint paint = getPaint();
            // Text width is what remains after padding and the drawable; for example 400 - 12 - 0
            // - 48 = 340. A negative result is clamped to 0 below.
            int textWidth = widthMeasureSpec - getPaddingStart() - getPaddingEnd() - intrinsicWidth;
            // The pre-P constructor cannot set break strategy, hyphenation, justification or max
            // lines, so older platforms lay out text with those defaults.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                textLayout = new StaticLayout(getText(), paint, Math.max(textWidth, 0),
                        Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            } else {
                textLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, Math.max(textWidth, 0))
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                        .setIncludePad(getIncludeFontPadding())
                        .setUseLineSpacingFromFallbacks(isFallbackLineSpacing())
                        .setBreakStrategy(getBreakStrategy())
                        .setHyphenationFrequency(getHyphenationFrequency())
                        .setJustificationMode(getJustificationMode())
                        .setMaxLines(getMaxLines())
                        .build();
            }
        }
        return textLayout;
    }

    private void loadRadioDrawables() {
        radioDrawables = CheckBoxDefaults.getRadioResConfig(context, compatType);
    }

    private Drawable getSysRadioDrawable() {
        // Looks up the first drawable name and falls back to the second; getIdentifier returns 0
        // when a name is not found, and the method returns null if neither exists.
        int identifier = context.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (identifier == 0) {
            identifier = context.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }

        if (identifier > 0) {
            return context.getDrawable(identifier);
        }
        return null;
    }

    private void loadAnimRes() {
        // Animated transitions are only added in custom mode on M and later.
        if (sysRadioMode || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Only a state list built by buildStateDrawable can take transitions. State ids 1 and 2
        // are the enabled checked and unchecked entries it registers.
        if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
            AnimatedStateListDrawable asld = (AnimatedStateListDrawable) getButtonDrawable();
            final int index = 0;
            // Guards against adding the transitions twice; if the style yields no animation the
            // field stays null and loading is retried on the next call.
            if (uncheckedToCheckedAnim == null) {
                loadAnimVectors(radioDrawables.getDrawableResIds()[index]);
                // The animations are coloured with the current colours before they are attached,
                // so the transition matches the static images.
                fillAnimColors(radioDrawables.getCheckedAnimPathOptions()[index], radioDrawables.getCheckedAnimTargetOptions()[index]
                        , radioDrawables.getUncheckedAnimPathOptions()[index], radioDrawables.getUncheckedAnimTargetOptions()[index]);
                asld.addTransition(2, 1, (AnimatedVectorDrawable) uncheckedToCheckedAnim, false);
                asld.addTransition(1, 2, (AnimatedVectorDrawable) checkedToUncheckedAnim, false);
            }
        }
        if (DEBUG) {
            VLogUtils.i(TAG, "loadAnimRes radio end");
        }
    }

    private void logState(String desc) {
        // Only logs colour state when debug logging is on.
        if (!DEBUG) {
            return;
        }
        VLogUtils.i(TAG, desc + " mCurrentRadioBackgroundColor:" + Integer.toHexString(currentRadioBackgroundColor)
                + " mDefaultRadioBackgroundColor:" + Integer.toHexString(defaultRadioBackgroundColor)
                + " mCurrentRadioFrameColor:" + Integer.toHexString(currentRadioFrameColor)
                + " mDefaultRadioFrameColor:" + Integer.toHexString(defaultRadioFrameColor)
                + " mFollowSystemColor:" + followSystemColor
                + " text:" + getText() + " hash:" + hashCode());
    }

    /**
     * @param styleIndexes 0-1：onVectorDrawable
     *                     2-3：@{uncheckedToCheckedAnim, checkedToUncheckedAnim}
     */
    private void loadAnimVectors(int[] styleIndexes) {
        // Reads entries 2 and 3 of the style index array from the default style; entries 0 and 1
        // are used by loadVectorDrawables.
        uncheckedToCheckedAnim = VSvgColorUtils.getAnimVectorDrawableByStyle(context,
                defStyleRes, styleIndexes[2]);
        checkedToUncheckedAnim = VSvgColorUtils.getAnimVectorDrawableByStyle(context,
                defStyleRes, styleIndexes[3]);
    }

    /**
     * @param styleIndexes 0-1：onVectorDrawable
     *                     2-3：@{uncheckedToCheckedAnim, checkedToUncheckedAnim}
     */
    private void loadVectorDrawables(int[] styleIndexes) {
        // The disabled copies are taken before any colour is filled in, so fillVectorDrawables has
        // to colour the originals and the copies separately.
        onVectorDrawable = VSvgColorUtils.getVectorDrawableByStyle(context,
                defStyleRes, styleIndexes[0]);
        onDisabledDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(onVectorDrawable, 77);
        offVectorDrawable = VSvgColorUtils.getVectorDrawableByStyle(context,
                defStyleRes, styleIndexes[1]);
        offDisabledDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(offVectorDrawable, 77);
    }

    /**
     * Drawables are matched in the order they are added, so the enabled entries come first and
     * carry ids 1 (checked) and 2 (unchecked) for the transitions. The vector list needs four
     * entries: on, off, disabled on, disabled off. For example, a disabled checked view without
     * window focus matches the third addState and shows entry 2. The animation list needs two
     * entries, and entry 0 plays from checked to unchecked.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable buildStateDrawable(ArrayList<Drawable> vectorStyleDrawables, ArrayList<Drawable> animatedStyleDrawables) {
        AnimatedStateListDrawable asld = new AnimatedStateListDrawable();
        if (vectorStyleDrawables != null && !vectorStyleDrawables.isEmpty()) {
            asld.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, vectorStyleDrawables.get(0), 1);
            asld.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, vectorStyleDrawables.get(1), 2);
            asld.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, vectorStyleDrawables.get(2));
            asld.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, vectorStyleDrawables.get(3));
            asld.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, vectorStyleDrawables.get(2));
            asld.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, vectorStyleDrawables.get(3));
            // Catch-all disabled entries come after the focus-specific ones; every disabled
            // checked state resolves to entry 2 and every disabled unchecked state to entry 3.
            asld.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, vectorStyleDrawables.get(3));
            asld.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, vectorStyleDrawables.get(2));
        }
        if (animatedStyleDrawables != null && !animatedStyleDrawables.isEmpty()) {
            asld.addTransition(1, 2, (AnimatedVectorDrawable) animatedStyleDrawables.get(0), false);
            asld.addTransition(2, 1, (AnimatedVectorDrawable) animatedStyleDrawables.get(1), false);
        }
        return asld;
    }

    /**
     * 是否响应系统开发者选项的颜色设置
     *
     * @param followSystemColor 上层设置的跟随系统的策略
     * @return 返回一个系统设置跟随配置的 Drawable
     */
    public Drawable prepareDrawable(boolean followSystemColor) {
        // In system mode the system drawable is returned untouched. Otherwise the follow flag is
        // applied, which can recolour and rebuild the drawable, and the animations are attached if
        // still missing.
        if (!sysRadioMode) {
            setFollowSystemColor(followSystemColor);
            if (uncheckedToCheckedAnim == null) {
                loadAnimRes();
            }
        }
        return sysRadioDrawable;
    }

    /**
     * The order of steps matters. The compat type must be read before shouldUseSysRadio, the
     * resource config must be loaded before colours are resolved, and the colours must be settled
     * before the vectors are loaded and filled.
     */
    public final void initAttributes(Context context, TypedArray array) {
        defStyleRes = OriginUiStyleIds.VRadioButton_Default;
        useFallbackColor = CheckBoxDefaults.shouldUseFallbackColor(this.context);
        int id = OriginUiAttrIds.VRadioButton_Style_radio_compat_type;
        // Only present attributes replace the value passed in by the type constructor.
        if (array.hasValue(id)) {
            compatType = array.getInt(id, DEFAULT_COMPAT_TYPE);
        }
        sysRadioMode = shouldUseSysRadio();

        if (!sysRadioMode) {
            VLogUtils.d(TAG, "show VRadioButton_" + TAG);
            loadRadioDrawables();
            id = OriginUiAttrIds.VRadioButton_Style_radio_follow_sys_color;
            if (array.hasValue(id)) {
                followSystemColor = array.getBoolean(id, followSystemColor);
            }
            int defColor = VResUtils.getColor(this.context, CheckBoxDefaults.getRadioBackgroundColorRes(this.context));
            id = OriginUiAttrIds.VRadioButton_Style_VRadioButton_Background;
            if (array.hasValue(id)) {
                defaultRadioBackgroundColor = array.getColor(id, defColor);
            }
            // An attribute equal to the library default colour is treated as "not customised" and
            // replaced by the theme's radio background colour. A different colour keeps its
            // resource id for resetDefaultColor.
            if (defaultRadioBackgroundColor == defColor) {
                defaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.background_color", VThemeIconUtils.getThemeMainColor(this.context));
            } else {
                backgroundResId = array.getResourceId(id, 0);
            }
            currentRadioBackgroundColor = defaultRadioBackgroundColor;
            defColor = VResUtils.getColor(this.context, CheckBoxDefaults.getRadioFrameColorRes(this.context));
            id = OriginUiAttrIds.VRadioButton_Style_VRadioButton_Frame;
            if (array.hasValue(id)) {
                defaultRadioFrameColor = array.getColor(OriginUiAttrIds.VRadioButton_Style_VRadioButton_Frame, defColor);
            }
            if (defaultRadioFrameColor == defColor) {
                // The frame goes through up to three steps: the attribute, then the theme key,
                // then the fallback frame colour. The fallback is used only when the theme also
                // returned the library default and useFallbackColor is on.
                defaultRadioFrameColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.frame_color", defColor);
                if (defaultRadioFrameColor == defColor) {
                    if (useFallbackColor) {
                        defaultRadioFrameColor = CheckBoxDefaults.getFallbackFrameColor(this.context);
                    }
                }
            } else {
                frameResId = array.getResourceId(OriginUiAttrIds.VRadioButton_Style_VRadioButton_Frame, 0);
            }
            id = OriginUiAttrIds.VRadioButton_Style_android_paddingStart;
            // An explicit paddingStart in the style wins; otherwise the library padding is
            // applied, but only when there is text.
            if (!array.hasValue(id)) {
                updatePaddingStart();
            }
            currentRadioFrameColor = defaultRadioFrameColor;
            // Recycled before the drawables are built; nothing below reads the array.
            array.recycle();
            loadVectorDrawables(radioDrawables.getDrawableResIds()[0]);
            refreshDrawables();
            // Hands this view to the theme helper along with the follow flag, which can call back
            // into the colour methods at the end of this class.
            VThemeIconUtils.setSystemColorOS4(this.context, followSystemColor, this);
            logState("initOrFillRadioBtnDrawable");
        } else {
            VLogUtils.d(TAG, "show SysRadioButton_" + TAG);
            array.recycle();
            // In system mode the button keeps its inherited drawable if neither system drawable is
            // found, and sysRadioDrawable is then null, which turns off onMeasure's resizing.
            Drawable d = getSysRadioDrawable();
            if (d != null) {
                setButtonDrawable(d);
            }
            setButtonTintList(null);
            setBackground(null);
            sysRadioDrawable = d;
        }
        VReflectionUtils.setNightMode(this, 0);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.1");
    }

    /**
     * Places the drawable at its given size. The top is clamped to 0 or more and the bottom is top
     * plus height.
     */
    private void drawButtonDrawable(Canvas canvas, Drawable buttonDrawable, int height, int width, int top) {
        int left;
        int right;
        int drawTop = Math.max(top, 0);
        int bottom = height + drawTop;
        // Without centre gravity the drawable sits at the start edge. In RTL with a 300 px view
        // and a 48 px drawable, the bounds become 252..300.
        if (getGravity() != Gravity.CENTER) {
            left = 0;
            right = width;
            final int direction = getLayoutDirection();
            if (direction == View.LAYOUT_DIRECTION_RTL) {
                left = getWidth() - right;
            }
            if (direction == View.LAYOUT_DIRECTION_RTL) {
                right = getWidth();
            }
        } else {
            // With centre gravity the drawable and the text are centred as one group. For example,
            // (300 - 48 - 120) / 2 = 66, so the drawable spans 66..114.
            left = (int) (getWidth() - buttonDrawable.getIntrinsicWidth()
                    - getPaint().measureText(getText().toString())) / 2;
            right = left + buttonDrawable.getIntrinsicWidth();
        }
        buttonDrawable.setBounds(left, drawTop, right, bottom);
        buttonDrawable.draw(canvas);
    }

    public boolean isSysRadioMode() {
        return sysRadioMode;
    }

    /**
     * buildTextLayout only compares widths, so the cache has to be dropped here or new text would
     * be drawn with the old layout.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        textLayout = null;
    }

    /**
     * setChecked loads animations only when this returns true, so the flag lets unfocused views
     * animate.
     */
    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus() || allowLoadAnimWithoutFocus;
    }

    /**
     * Only the default colours and the text colour are reloaded; the current colours change only
     * if the theme helper then calls back. The context parameter is used just for the debug log.
     */
    public void resetDefaultColor(Context context, boolean isResetBgColor, boolean isResetFrameColor, boolean isResetTextColor) {
        if (DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            VLogUtils.i(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        if (isResetBgColor) {
            if (backgroundResId != 0) {
                defaultRadioBackgroundColor = VResUtils.getColor(this.context, backgroundResId);
            } else {
                defaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.background_color", VThemeIconUtils.getThemeMainColor(this.context));
            }
        }
        if (isResetFrameColor) {
            if (frameResId != 0) {
                defaultRadioFrameColor = VResUtils.getColor(this.context, frameResId);
            } else {
                defaultRadioFrameColor = VThemeIconUtils.getThemeColor(this.context, "torviria.radiobutton.frame_color", VResUtils.getColor(this.context, CheckBoxDefaults.getRadioFrameColorRes(this.context)));
            }
        }
        if (isResetTextColor) {
            setTextColor(VResUtils.getColor(this.context, CheckBoxDefaults.getRadioTextColorRes(this.context)));
        }
        VThemeIconUtils.setSystemColorOS4(this.context, followSystemColor, this);
    }

    /**
     * The animation list order, checked-to-unchecked first, matches buildStateDrawable's use of
     * entry 0 for the 1→2 transition. If any of the four static drawables is missing, nothing is
     * replaced.
     */
    public final void updateButtonDrawable() {
        ArrayList<Drawable> vectorStyles = new ArrayList<>();
        ArrayList<Drawable> animatedStyles = new ArrayList<>();
        Drawable result = null;
        if (checkedToUncheckedAnim != null && uncheckedToCheckedAnim != null) {
            animatedStyles.add(checkedToUncheckedAnim);
            animatedStyles.add(uncheckedToCheckedAnim);
        }
        if (onVectorDrawable != null && offVectorDrawable != null &&
                onDisabledDrawable != null && offDisabledDrawable != null) {
            vectorStyles.add(onVectorDrawable);
            vectorStyles.add(offVectorDrawable);
            vectorStyles.add(onDisabledDrawable);
            vectorStyles.add(offDisabledDrawable);
            if (animatedStyles.isEmpty()) {
                result = buildStateDrawable(vectorStyles, null);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                result = buildStateDrawable(vectorStyles, null);
            } else {
                result = buildStateDrawable(vectorStyles, animatedStyles);
            }
        }
        if (result != null) {
            setButtonDrawable(result);
            setButtonTintList(null);
            // Clears the background unless a custom one was set through setVBackgroundDrawable.
            if (!backgroundDrawableSet) {
                setBackground(null);
            }
            sysRadioDrawable = result;
        }
        // buildStateDrawable only reads the list elements, so clearing the temporary lists
        // afterwards leaves the built drawable intact.
        vectorStyles.clear();
        animatedStyles.clear();
    }

    private void updatePaddingStart() {
        if (!TextUtils.isEmpty(getText())) {
            setPaddingRelative(CheckBoxDefaults.getRadioPaddingStart(context), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
    }

    /**
     * The checks run in priority order. An overseas build is never in system mode, and a global
     * theme always is. COMPAT_LATEST forces custom mode, while COMPAT_TO_ROM11 uses system mode
     * only below ROM 13; for example, ROM 12 gives system mode and ROM 13 gives custom mode. Any
     * other type compares the merged ROM version against 13.
     */
    private boolean shouldUseSysRadio() {
        if (VDeviceUtils.isAarOverSeas()) {
            return false;
        }
        if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            VLogUtils.d(TAG, "user has set GlobalTheme flag");
            return true;
        }
        if (compatType == COMPAT_TO_ROM11 || compatType == COMPAT_LATEST) {
            if (compatType == COMPAT_LATEST) {
                VLogUtils.d(TAG, "user set COMPAT_LATEST");
                return false;
            } else if (VRomVersionUtils.getCurrentRomVersion() < 13.0F) {
                VLogUtils.d(TAG, "user set COMPAT_TO_ROM11");
                return true;
            }
            return false;
        } else if (VRomVersionUtils.getMergedRomVersion(context) < 13.0F) {
            VLogUtils.d(TAG, "user set torviria.version.limit");
            return true;
        }
        return false;
    }

    /**
     * Each of the four option arrays is applied only when both the array and its animation exist,
     * so it is safe to call before the animations are loaded.
     */
    private void fillAnimColors(boolean[] vectorAnimCheckedPathFill, boolean[] vectorAnimCheckedTargetFill,
                                boolean[] vectorAnimUncheckedPathFill, boolean[] vectorAnimUncheckedTargetFill) {
        if (vectorAnimCheckedPathFill != null && uncheckedToCheckedAnim != null) {
            fillAnimVectorByPath(uncheckedToCheckedAnim, vectorAnimCheckedPathFill);
        }
        if (vectorAnimCheckedTargetFill != null && uncheckedToCheckedAnim != null) {
            fillAnimVectorByTarget(uncheckedToCheckedAnim, vectorAnimCheckedTargetFill);
        }
        if (vectorAnimUncheckedPathFill != null && checkedToUncheckedAnim != null) {
            fillAnimVectorByPath(checkedToUncheckedAnim, vectorAnimUncheckedPathFill);
        }
        if (vectorAnimUncheckedTargetFill != null && checkedToUncheckedAnim != null) {
            fillAnimVectorByTarget(checkedToUncheckedAnim, vectorAnimUncheckedTargetFill);
        }
    }

    /**
     * Entry 0 fills the background path and entry 1 the frame path with the current colours, so
     * the array needs at least two entries.
     */
    private void fillAnimVectorByPath(Drawable ad, boolean[] paths) {
        if (paths == null) {
            return;
        }
        HashMap<String, Integer> animRadioColorMap = new HashMap<>();
        if (paths[0]) {
            animRadioColorMap.put("RADIO_BOX_BACKGROUND", currentRadioBackgroundColor);
        }
        if (paths[1]) {
            animRadioColorMap.put("RADIO_BOX_FRAME", currentRadioFrameColor);
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByPathName(ad, animRadioColorMap);
        animRadioColorMap.clear();
    }

    /**
     * 通过资源文件中的 TargetName 填充动画矢量图颜色
     *
     * @param sourceDrawable 源矢量动图
     * @param targets        指定填充的动画 TargetName 标志数组下标
     */
    private void fillAnimVectorByTarget(Drawable sourceDrawable, boolean[] targets) {
        // Each pair holds the target's own colour first and the other colour second. Entries 2 to
        // 4 are read only when stroke fill is on, because the && short-circuits, so a three-entry
        // array is enough with stroke fill off.
        HashMap<String, Pair<Integer, Integer>> animRadioColorMap = new HashMap<>();
        if (targets[0]) {
            animRadioColorMap.put("RADIO_BOX_BACKGROUND",
                    new Pair<>(currentRadioBackgroundColor, currentRadioFrameColor));
        }
        if (CheckBoxDefaults.isStrokeFillEnabled(context, radioDrawables) && targets[2]) {
            animRadioColorMap.put("RADIO_BOX_BACKGROUND_STROKE",
                    new Pair<>(currentRadioBackgroundColor, currentRadioFrameColor));
        }
        if (targets[1]) {
            animRadioColorMap.put("RADIO_BOX_FRAME",
                    new Pair<>(currentRadioFrameColor, currentRadioBackgroundColor));
        }
        if (CheckBoxDefaults.isStrokeFillEnabled(context, radioDrawables) && targets[3]) {
            animRadioColorMap.put("RADIO_BOX_FRAME_STROKE",
                    new Pair<>(currentRadioFrameColor, currentRadioBackgroundColor));
        }
        if (CheckBoxDefaults.isStrokeFillEnabled(context, radioDrawables) && targets[4]) {
            animRadioColorMap.put("RADIO_BOX_FRAME_1",
                    new Pair<>(currentRadioFrameColor, currentRadioBackgroundColor));
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByTargetName(sourceDrawable, animRadioColorMap);
        animRadioColorMap.clear();
    }

    private void fillVectorColor(Drawable drawable, boolean[] vectorPathFill) {
        // Entries 0 and 1 are always read; entry 2, the background stroke, is read only when
        // stroke fill is on.
        HashMap<String, Integer> vectorMap = new HashMap<>();
        if (vectorPathFill[0]) {
            vectorMap.put("RADIO_BOX_BACKGROUND", currentRadioBackgroundColor);
        }
        if (vectorPathFill[1]) {
            vectorMap.put("RADIO_BOX_FRAME", currentRadioFrameColor);
        }
        if (CheckBoxDefaults.isStrokeFillEnabled(context, radioDrawables) && vectorPathFill[2]) {
            vectorMap.put("RADIO_BOX_BACKGROUND_STROKE", currentRadioBackgroundColor);
        }
        VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, vectorMap);
        vectorMap.clear();
    }

    /**
     * Called by every colour callback. It recolours the static vectors and the animations in
     * place, then rebuilds and installs a new state list, in that order. The system mode check
     * keeps it from touching radioDrawables, which is never loaded in that mode.
     */
    private void refreshDrawables() {
        if (!sysRadioMode) {
            fillVectorDrawables(radioDrawables.getCheckedPathOptions()[0], radioDrawables.getUncheckedPathOptions()[0]);
            fillAnimColors(radioDrawables.getCheckedAnimPathOptions()[0], radioDrawables.getCheckedAnimTargetOptions()[0],
                    radioDrawables.getUncheckedAnimPathOptions()[0], radioDrawables.getUncheckedAnimTargetOptions()[0]);
            updateButtonDrawable();
        }
    }

    private void fillVectorDrawables(boolean[] vectorCheckedPathFill, boolean[] vectorUncheckedPathFill) {
        // The disabled copies get the same fill options as their enabled originals, so only their
        // alpha differs.
        if (vectorCheckedPathFill != null && onVectorDrawable != null) {
            fillVectorColor(onVectorDrawable, vectorCheckedPathFill);
            fillVectorColor(onDisabledDrawable, vectorCheckedPathFill);
        }
        if (vectorUncheckedPathFill != null && offVectorDrawable != null) {
            fillVectorColor(offVectorDrawable, vectorUncheckedPathFill);
            fillVectorColor(offDisabledDrawable, vectorUncheckedPathFill);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (sysRadioMode) {
            return;
        }
        // Applies only when following system colours without a custom button drawable. It reloads
        // the defaults, including the text colour, unless turned off, then pushes colours with
        // follow forced on.
        if (followSystemColor && !buttonDrawableSet) {
            if (shouldRefreshDefaultRes) {
                resetDefaultColor(context, true, true, true);
            }
            VThemeIconUtils.setSystemColorOS4(context, true, this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        Drawable buttonDrawable = null;
        // getButtonDrawable exists from M onward; older platforms read the superclass field
        // through reflection, and any failure leaves the drawable null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            buttonDrawable = getButtonDrawable();
        } else {
            try {
                final Field field = CompoundButton.class.getDeclaredField("mButtonDrawable");
                field.setAccessible(true);
                buttonDrawable = (Drawable) field.get(this);
            } catch (Exception e) {
            }
        }
        if (buttonDrawable != null) {
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int width, height;
            // After a custom measure, the font-limited size is capped by the measured size; for
            // example, an intrinsic 72 limited to 60 in a 56 px tall view gives a height of 56.
            if (measuredFallback && VRomVersionUtils.isDomesticStyle16(context)) {
                int realHeight = limitFontSize(buttonDrawable.getIntrinsicHeight());
                int realWidth = limitFontSize(buttonDrawable.getIntrinsicWidth());
                height = Math.min(getMeasuredHeight(), realHeight);
                width = Math.min(getMeasuredWidth(), realWidth);
            } else {
                height = buttonDrawable.getIntrinsicHeight();
                width = buttonDrawable.getIntrinsicWidth();
            }
            float top = 0.0F;
            switch (verticalGravity) {
                // With bottom gravity the drawable is pushed down so that it ends at the view's
                // bottom edge.
                case Gravity.BOTTOM:
                    top = getHeight() - height;
                    break;
                // With text and centre-vertical gravity, this path draws both the drawable and the
                // text itself and returns, so super.onDraw is never run.
                case Gravity.CENTER_VERTICAL:
                    if (!TextUtils.isEmpty(getText())) {
                        TextPaint textPaint = getPaint();
                        Paint.FontMetrics fm = textPaint.getFontMetrics();
                        // base is the distance from the top of the line box to the text's visual
                        // centre. With top -30, ascent -28 and descent 8, it is (8 - 28) / 2 + 30
                        // = 20.
                        float base = (fm.descent + fm.ascent) / 2.0F - fm.top;
                        if (textLayout == null) {
                            textLayout = buildTextLayout(getMeasuredWidth(), width);
                        }
                        float drawableTop;
                        float textTop;
                        // On a single line the drawable is centred in the view and the text is
                        // aligned to its centre. For an 80 px view and a 48 px drawable,
                        // drawableTop is 16 and textTop is 24 + 16 - 20 = 20.
                        if (textLayout != null && textLayout.getLineCount() <= 1) {
                            drawableTop = (getHeight() - height) / 2.0F;
                            textTop = height / 2.0F + drawableTop - base;
                        } else {
                            // With several lines the drawable centres on the first line. If that
                            // would place it above the top padding, it is pinned to the padding
                            // and the text moves down instead; with base 20, half height 24 and
                            // padding 0, textTop is 4.
                            float halfHeight = height / 2.0F;
                            if (base >= getPaddingTop() + halfHeight) {
                                drawableTop = base - halfHeight;
                                textTop = 0.0F;
                            } else {
                                drawableTop = getPaddingTop();
                                textTop = halfHeight + drawableTop - base;
                            }
                        }
                        int roundedDrawableTop = Math.round(drawableTop);
                        String language = context.getResources().getConfiguration().locale.getLanguage();
                        int textY;
                        // On overseas builds with Chinese locale the text is lifted by a
                        // fourteenth of the text size; for example, 42 px text moves up by 3 px.
                        if (VDeviceUtils.isAarOverSeas() && TextUtils.equals(language, "zh")) {
                            textY = Math.round(textTop - getTextSize() / 14.0F);
                        } else {
                            textY = Math.round(textTop);
                        }
                        drawButtonDrawable(canvas, buttonDrawable, height, width, roundedDrawableTop);
                        if (textLayout != null) {
                            // Keeps the bottom of the text layout inside the measured height by
                            // moving it up.
                            if (textLayout.getHeight() + textY > getMeasuredHeight()) {
                                textY = getMeasuredHeight() - textLayout.getHeight();
                            }
                            // The paint is the view's own, so the colour and size are set right
                            // before the layout draws with it.
                            textPaint.setColor(getCurrentTextColor());
                            textPaint.setTextSize(getTextSize());
                            int layoutDirection = getLayoutDirection();
                            // In LTR the text starts after the start padding and the drawable; in
                            // RTL it starts at the end padding.
                            int x = getPaddingStart() + width;
                            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                                x = getPaddingEnd();
                            }
                            canvas.save();
                            canvas.translate(x, textY);
                            textLayout.draw(canvas);
                            canvas.restore();
                        }
                        return;
                    }
                    // Centre-vertical without text simply centres the drawable; other gravities
                    // keep top at 0.
                    top = (getHeight() - height) / 2.0F;
                    break;
                default:
                    break;
            }
            // With text under any gravity other than centre-vertical, the superclass draws the
            // drawable and the text.
            if (!TextUtils.isEmpty(getText())) {
                super.onDraw(canvas);
                return;
            }
            drawButtonDrawable(canvas, buttonDrawable, height, width, Math.round(top));
        }
    }

    /**
     * An enabled, checked button is reported as neither clickable nor checkable, and loses its
     * select and click actions, unless skipAccessibilityAction is set.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (!skipAccessibilityAction && info.isEnabled() && info.isChecked()) {
            info.setClickable(false);
            info.setCheckable(false);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The sizes are used only as upper bounds in Math.min, so a zero or unspecified size
        // becomes Integer.MAX_VALUE, which caps nothing.
        if (widthSize <= 0 || widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = Integer.MAX_VALUE;
        }
        if (heightSize <= 0 || heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = Integer.MAX_VALUE;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Custom sizing runs only for layouts whose width and height are not fixed positive sizes,
        // and without a custom button drawable; wrap and match sizes are negative constants, so
        // they pass.
        if (params == null || params.width > 0 || params.height > 0 || buttonDrawableSet) {
            measuredFallback = false;
            return;
        }
        boolean fixMeasure = false;
        if (sysRadioDrawable != null) {
            int iH = sysRadioDrawable.getIntrinsicHeight();
            int realWidth = 0, realHeight = 0;
            if (VRomVersionUtils.isDomesticStyle16(context)) {
                realWidth = limitFontSize(sysRadioDrawable.getIntrinsicWidth());
                realHeight = limitFontSize(sysRadioDrawable.getIntrinsicHeight());
                fixMeasure = true;
            } else {
                realWidth = sysRadioDrawable.getIntrinsicWidth();
                realHeight = sysRadioDrawable.getIntrinsicHeight();
            }
            // Without text or background, a view measured taller than the drawable shrinks to the
            // drawable's real size.
            if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                if (getMeasuredHeight() > iH) {
                    setMeasuredDimension(realWidth, realHeight);
                }
            } else if (!TextUtils.isEmpty(getText()) && fixMeasure && getMeasuredHeight() >= iH) {
                // With text, the width grows by the difference the font limit makes to the
                // drawable, capped by the spec; for example, 200 + |60 - 48| = 212.
                int measuredWidth = Math.min(getMeasuredWidth() + Math.abs(realWidth - sysRadioDrawable.getIntrinsicWidth()), widthSize);
                if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                    buildTextLayout(measuredWidth, realWidth);
                }
                // The height is the taller of the drawable and the text layout, plus vertical
                // padding, capped by the spec.
                int measuredHeight = textLayout == null ? Math.min(realHeight + getPaddingTop() + getPaddingBottom(), heightSize) : Math.min(Math.max(realHeight, textLayout.getHeight()) + getPaddingTop() + getPaddingBottom(), heightSize);
                setMeasuredDimension(measuredWidth, measuredHeight);
            }
        }
        // Set whenever this point is reached, even if no branch above changed the size. The cache
        // width is recorded so that the layout just built counts as current.
        measuredFallback = true;
        textLayoutWidth = getMeasuredWidth();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logState("onVisibilityChanged");
        if (sysRadioMode) {
            return;
        }
        // Pushes the theme colours again each time the view becomes visible, under the same
        // conditions as onConfigurationChanged.
        if (visibility == View.VISIBLE && followSystemColor && !buttonDrawableSet) {
            VThemeIconUtils.setSystemColorOS4(context, true, this);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The context and defStyleRes checks skip animation loading during the superclass
        // constructor, since these fields are only assigned after it returns. The load must happen
        // before super.setChecked so that the state change can play the transition.
        if (context != null && defStyleRes != 0 && isEnabled() && hasWindowFocus()) {
            loadAnimRes();
        }
        if (DEBUG) {
            VLogUtils.i(TAG, "setChecked:" + checked + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:" + allowLoadAnimWithoutFocus);
        }
        super.setChecked(checked);
    }

    /**
     * Ignored in system mode; otherwise the flag is stored and colours are pushed again right
     * away.
     */
    public void setFollowSystemColor(boolean follow) {
        if (sysRadioMode) {
            return;
        }
        followSystemColor = follow;
        VThemeIconUtils.setSystemColorOS4(context, follow, this);
    }

    public void setFontLimit(int limit) {
        fontSizeLimit = limit;
    }

    /**
     * Picks the dynamic background and frame colours described below. The frame's alpha is
     * replaced with 0.4, and the drawables are rebuilt only if either current colour actually
     * changes.
     */
    @Override
    public void setMyDynamicColor() {
        // 显示背景色 primary index_40，显示边框 neutralvariant index_70
        int myDynamicColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int frameColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_70);
        int secondFrameColor = VViewUtils.colorReplaceAlpha(frameColor, 0.4F);
        if (currentRadioBackgroundColor != myDynamicColor || currentRadioFrameColor != secondFrameColor) {
            currentRadioBackgroundColor = myDynamicColor;
            currentRadioFrameColor = secondFrameColor;
            refreshDrawables();  //系统界面的动态颜色
        }
        logState("setMyDynamicColor");
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // 显示背景色 primary index_80，显示边框 neutralvariant index_60
        int myDynamicColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        int frameColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_60);
        int secondFrameColor = VViewUtils.colorReplaceAlpha(frameColor, 0.4F);
        if (currentRadioBackgroundColor != myDynamicColor || currentRadioFrameColor != secondFrameColor) {
            currentRadioBackgroundColor = myDynamicColor;
            currentRadioFrameColor = secondFrameColor;
            refreshDrawables();  //系统界面的动态颜色
        }
        logState("setMyDynamicColorNightMode");
    }

    /**
     * Changes only the default colour; the drawable shows it once the theme helper calls
     * setViewDefaultColor.
     */
    public void setRadioBackgroundColor(int currentRadioBackgroundColor) {
        logState("setRadioBackgroundColor");
        if (sysRadioMode) {
            return;
        }
        this.defaultRadioBackgroundColor = currentRadioBackgroundColor;
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
    }

    public void setRadioFrameColor(int currentRadioFrameColor) {
        if (sysRadioMode) {
            return;
        }
        this.defaultRadioFrameColor = currentRadioFrameColor;
        VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
    }

    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRefresh) {
        shouldRefreshDefaultRes = shouldRefresh;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] color) {
        // Only the background follows the theme array (entry 2 in day mode); the frame keeps its
        // current colour.
        int themeRadioBackgroundColor = color[2];
        logState("setSystemColorByDayModeRom14");
        if (currentRadioBackgroundColor != themeRadioBackgroundColor) {
            currentRadioBackgroundColor = themeRadioBackgroundColor;
            refreshDrawables();  //系统界面的动态颜色
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] color) {
        // Night mode reads entry 1 of the theme array for the background and leaves the frame
        // unchanged.
        int themeRadioBackgroundColor = color[1];
        if (currentRadioBackgroundColor != themeRadioBackgroundColor) {
            currentRadioBackgroundColor = themeRadioBackgroundColor;
            refreshDrawables();  //系统界面的动态颜色
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float version) {
        // On older ROMs the background takes the system primary colour and the frame returns to
        // its default.
        int systemPrimaryColor = VThemeIconUtils.getSystemPrimaryColor();
        logState("setSystemColorRom13AndLess");
        if (currentRadioBackgroundColor != systemPrimaryColor || currentRadioFrameColor != defaultRadioFrameColor) {
            currentRadioBackgroundColor = systemPrimaryColor;
            currentRadioFrameColor = defaultRadioFrameColor;
            refreshDrawables();  //系统界面的动态颜色
        }
    }

    /**
     * Use this rather than the plain setter so updateButtonDrawable knows to keep this background.
     */
    public void setVBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        backgroundDrawableSet = background != null;
    }

    /**
     * Use this rather than the plain setter; the flag stops theme recolouring and custom measuring
     * from overriding the given drawable.
     */
    public void setVButtonDrawable(Drawable d) {
        super.setButtonDrawable(d);
        buttonDrawableSet = d != null;
    }

    /**
     * Restores the default colours and rebuilds the drawables only when something actually
     * differs, avoiding needless rebuilds.
     */
    @Override
    public void setViewDefaultColor() {
        logState("setViewDefaultColor");
        if (currentRadioBackgroundColor != defaultRadioBackgroundColor
                || currentRadioFrameColor != defaultRadioFrameColor) {
            currentRadioBackgroundColor = defaultRadioBackgroundColor;
            currentRadioFrameColor = defaultRadioFrameColor;
            refreshDrawables(); //暗黑模式动态取色小白点
        }
    }
}
