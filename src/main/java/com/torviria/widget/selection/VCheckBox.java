/*
 * A CheckBox whose box is either a platform resource drawable or a set of vector drawables whose
 * named paths are recoloured with a background, frame and tick colour and then assembled into an
 * AnimatedStateListDrawable. Construction runs initFromAttributes, which uses isCompatRequired to
 * set useSystemDrawable; in the custom mode it resolves default colours, loads the vectors for
 * typeId, and runs applyDefaultDrawables to recolour them and install the button. The colour
 * callbacks later write the current colours and rebuild through the same path. Transition
 * drawables are loaded lazily by loadAnimRes from setChecked. setMultiStatus expresses all, part
 * and none states by switching typeId and checked together, and onMeasure and onDraw scale the
 * button and draw the text themselves.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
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
import checkbox.OriginUiAttrIds;
import checkbox.OriginUiStringIds;
import checkbox.OriginUiStyleIds;

/**
 * The interface colour methods overridden below each write the current colours and rebuild the
 * button only when a colour actually differs. CheckMultiStatusHost supplies the listener hook that
 * setMultiStatus reports to.
 */
public class VCheckBox extends CheckBox implements VThemeIconUtils.ISystemColorRom14, CheckMultiStatusHost {
    /**
     * Style resource that VSvgColorUtils resolves drawable ids against; setChecked loads
     * transition drawables only when it is nonzero, so it also marks that initFromAttributes has
     * run.
     */
    public int defStyleRes;

    private static final String TAG = "vcheckbox_6.0.2.1";
    /**
     * Once true, toggle() does nothing, so a click no longer flips the checked state. It is set
     * both by registering a listener and by the first status change in setMultiStatus.
     */
    public boolean hasMultiStatusListener;            //是否设置过部分选择监听
    public static final boolean DEBUG = VLogUtils.sIsDebugOn;
    /**
     * Index into every per-type array of resConfig and the selector for getSysCheckDrawable; the
     * code handles values 0 to 6, and resolveTypeId may replace the requested value before it is
     * stored.
     */
    public int typeId = 0;

    /**
     * When true, configuration and visibility changes re-run the system colour lookup;
     * initFromAttributes can override the starting value from the checkbox_follow_sys_color
     * attribute.
     */
    public boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    public Context context;
    public int defaultBackgroundColor;
    public int defaultFrameColor;
    public int defaultTickColor;
    /**
     * Read once from CheckBoxDefaults during initialisation; the mask colour is only written when
     * an option array also has a fifth entry.
     */
    public boolean hasMask = false;                    // 是否使用蒙版 true表示使用,false表示不使用
    //开发者在xml中设置的颜色资源id，resetDefaultColors时使用
    public int backgroundColorResId;
    /**
     * These three ids stay 0 unless the styled colour differed from the library default.
     * resetDefaultColors reads a nonzero id again, so a colour chosen in xml is re-resolved on a
     * configuration change instead of being replaced by the theme colour.
     */
    public int frameColorResId;
    public int tickColorResId;
    /**
     * Measured width saved at the end of onMeasure; buildTextLayout rebuilds its cached layout
     * whenever it is asked for a width other than this one.
     */
    public int layoutWidth;
    public boolean hasBackgroundDrawable;              //是否已经设置过背景drawable，设置过就不需要对背景drawable重置为null了
    public boolean disableFontLimit;
    /**
     * Values for compatType: the default leaves the decision to the merged ROM version,
     * COMPAT_LATEST always keeps the vector drawables, and COMPAT_TO_ROM11 uses platform drawables
     * only when the current ROM version is below 13.
     */
    public static int COMPAT_TYPE_DEFAULT = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    /**
     * Set on every onMeasure pass that gets past the fixed-size check; onDraw scales the button by
     * limitFontSize only while this is true.
     */
    public boolean sizeAdjusted = false; // 是否调节过大小
    public boolean useSystemDrawable = false; // 是否使用系统的checkbox资源
    /**
     * Colours actually painted into the drawables. The default* fields hold the colours to return
     * to, and setViewDefaultColor copies them across.
     */
    public int currentBackgroundColor;
    public int currentFrameColor;
    public int currentTickColor;
    /**
     * The drawable last installed by this class; onMeasure sizes from it, and getCheckDrawable
     * returns it.
     */
    public Drawable currentButtonDrawable;   // 当前使用的button的drawable
    public int compatType = COMPAT_TYPE_DEFAULT;
    public boolean hasCustomButtonDrawable;    //标识是否调用了setVButtonDrawable()方法，true:则不会应用主题颜色，也不会走评估逻辑
    public boolean windowSizeChanged = false;
    public CheckBoxResConfig resConfig;
    public boolean globalThemeEnabled = false; // 全局主题
    public Drawable checkedVectorDrawable = null;
    public Drawable uncheckedVectorDrawable = null;
    public Drawable dimmedCheckedDrawable = null;
    public Drawable dimmedUncheckedDrawable = null;
    public Drawable animCheckedDrawable = null;
    public Drawable animUncheckedDrawable = null;
    /**
     * Lets the focus test in setChecked pass, so transition drawables load even when the window
     * has no focus.
     */
    public boolean windowFocusOverride = false; // 为true时hasWindowFocus()始终返回true，用于动画播放
    // 当前多选状态：10全选，20部分选，30未选
    public int mCurrentCheckMultiStatus = -1;
    /**
     * Gets the status only when setMultiStatus actually changed the checked state or the type; a
     * request that leaves the checkbox as it was does not reach it. mCurrentCheckMultiStatus
     * starts at -1, so the first status set with 10, 20 or 30 always counts as new.
     */
    public CheckMultiStatusHost.CheckMultiStatusListener multiStatusListener; // 这个监听无法知道是否真正的状态改变，相当于点击监听。
    public boolean shouldRefreshDefaultRes = true; // 配置改变时需要刷新默认的三个颜色
    /**
     * Layout that onDraw paints for vertically centred text, built by buildTextLayout and reused
     * while the text and width stay the same.
     */
    public StaticLayout textLayout;                //用于评估宽度使用的
    /*字号限制等级，默认7*/
    public int fontLimit = 7;

    /**
     * Chains to the four-argument constructor with no attributes, style attribute 0 and the
     * library default style.
     */
    public VCheckBox(Context context) {
        this(context, null);
    }

    public VCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, OriginUiStyleIds.VCheckBox_Default);
    }

    /**
     * The wrapped context is stored in the context field and used for every resource lookup,
     * whereas limitFontSize uses getContext(). Only type_id is read here; initFromAttributes reads
     * the rest and recycles the TypedArray.
     */
    public VCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = ResMapManager.byRomVer(context);
        TypedArray ta = ResMapManager.obtainTypedArray(this.context, attrs,
                OriginUiAttrIds.VCheckBox_Style, defStyleAttr, defStyleRes);
        final int typeId = ta.getInt(OriginUiAttrIds.VCheckBox_Style_type_id, 0);
        initFromAttributes(this.context, typeId, defStyleRes, ta);
    }

    /**
     * Programmatic constructor with no AttributeSet. compatType is assigned before
     * initFromAttributes so that isCompatRequired sees it, but a checkbox_compat_type value in the
     * default style would still replace it.
     */
    public VCheckBox(Context context, int typeId, int compatType) {
        super(context, null, 0, OriginUiStyleIds.VCheckBox_Default);
        this.context = ResMapManager.byRomVer(context);
        int defStyleAttr = 0;
        int defStyleRes = OriginUiStyleIds.VCheckBox_Default;
        this.compatType = compatType;
        TypedArray ta = ResMapManager.obtainTypedArray(this.context, null,
                OriginUiAttrIds.VCheckBox_Style, defStyleAttr, defStyleRes);
        initFromAttributes(this.context, typeId, defStyleRes, ta);
    }

    /*
     * param stateDrawables 主题颜色已经填充好了的四个静态drawable
     * param transitionDrawables 选中与未选中之间切换的动效drawable
     * */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable buildAnimatedDrawable(ArrayList<Drawable> stateDrawables, ArrayList<Drawable> transitionDrawables) {
        // Expects the four state drawables in the order enabled checked, enabled unchecked,
        // disabled checked, disabled unchecked. Only the two enabled states get ids (1 and 2), so
        // transitions can run only between them and a disabled box switches images without
        // animating.
        AnimatedStateListDrawable animatedStateDrawable = new AnimatedStateListDrawable();
        if (stateDrawables != null && !stateDrawables.isEmpty()) {
            int[] val = new int[]{android.R.attr.state_enabled, android.R.attr.state_checked};                                       // 启用，选中
            animatedStateDrawable.addState(val, stateDrawables.get(0), 1);
            val = new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked};                                                 // 启用，未选中
            animatedStateDrawable.addState(val, stateDrawables.get(1), 2);
            // A state list picks the first entry that matches. Every disabled entry maps checked
            // to index 2 and unchecked to index 3, so a disabled box shows the dimmed image
            // whatever its focus flags are.
            val = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused};       // 禁用，选中，无焦点
            animatedStateDrawable.addState(val, stateDrawables.get(2));
            val = new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused};      // 禁用，未选中，无焦点
            animatedStateDrawable.addState(val, stateDrawables.get(3));
            val = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused};               // 禁用，选中，有焦点
            animatedStateDrawable.addState(val, stateDrawables.get(2));
            val = new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused};             // 禁用，未选中，有焦点
            animatedStateDrawable.addState(val, stateDrawables.get(3));
            val = new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked};                                           // 禁用，未选中
            animatedStateDrawable.addState(val, stateDrawables.get(3));     // 禁用，未选中
            val = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};                                            // 禁用，选中
            animatedStateDrawable.addState(val, stateDrawables.get(2));    // 禁用，选中
        }

        if (null != transitionDrawables && !transitionDrawables.isEmpty()) {
            // Transition 1 to 2 (checked to unchecked) uses list index 0 and 2 to 1 uses index 1.
            // applyButtonDrawable passes the unchecked animation first, so unchecking plays
            // animUncheckedDrawable. Both entries must be AnimatedVectorDrawable instances or the
            // cast throws.
            animatedStateDrawable.addTransition(1, 2, (AnimatedVectorDrawable) transitionDrawables.get(0), false);
            animatedStateDrawable.addTransition(2, 1, (AnimatedVectorDrawable) transitionDrawables.get(1), false);
        }
        return animatedStateDrawable;
    }

    /*
     * 根据checkbox类型获取对应系统资源
     * */
    private Drawable getSysCheckDrawable() {
        // Looks up a drawable by name in the platform resource package; getIdentifier returns 0
        // when the name is missing, which triggers the generic fallbacks further down.
        int sysTypeID = 0;
        switch (typeId) {
            case 0:
                sysTypeID = context.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
                break;
            case 1:
                sysTypeID = context.getResources().getIdentifier("vigour_btn_check_part_all_light", "drawable", "vivo");
                break;
            case 2:
                sysTypeID = context.getResources().getIdentifier("vigour_btn_check_part_none_light", "drawable", "vivo");
                break;
            case 3:
                sysTypeID = context.getResources().getIdentifier("vigour_btn_check_all_none_picture_light", "drawable", "vivo");
                break;
            case 4:
                sysTypeID = context.getResources().getIdentifier("vigour_btn_check_part_all_picture_light", "drawable", "vivo");
                break;
            case 5:
                sysTypeID = context.getResources().getIdentifier("vigour_btn_check_part_none_picture_light", "drawable", "vivo");
                break;
            case 6:
                sysTypeID = context.getResources().getIdentifier("vigour_btn_check_dialog_light", "drawable", "vivo");
                // For type 6 under a global theme with no dialog resource, the bitmap-based state
                // list is returned directly; only an exception falls through to the generic
                // fallbacks.
                if (globalThemeEnabled && typeId == 6 && sysTypeID == 0) {
                    Drawable drawable;
                    try {
                        drawable = createStateListDrawable();
                        return drawable;
                    } catch (Exception e) {
                        VLogUtils.e(TAG, "getSysCheckDrawable error = " + e.toString());
                    }
                }
                break;
        }
        if (sysTypeID == 0) {
            sysTypeID = context.getResources().getIdentifier("vigour_btn_check_light", "drawable", "vivo");
        }
        if (sysTypeID == 0) {
            sysTypeID = context.getResources().getIdentifier("btn_check", "drawable", "vivo");
        }
        // Returns null when no name resolved; callers then skip setButtonDrawable but still store
        // the null in currentButtonDrawable.
        return sysTypeID > 0 ? context.getDrawable(sysTypeID) : null;
    }

    /**
     * Overseas builds always return false. Otherwise a global theme forces true; COMPAT_LATEST
     * gives false; COMPAT_TO_ROM11 gives true only below ROM 13 by current version; the default
     * type gives true below 13 by merged version. Example: default compatType with merged version
     * 12.5 gives true, so platform drawables are used.
     */
    public final boolean isCompatRequired() {
        boolean flag = false;
        if (VDeviceUtils.isAarOverSeas()) {
            return flag;
        }
        if (globalThemeEnabled) {
            VLogUtils.d(TAG, "user has set GlobalTheme flag");
            /*只要设置了全局主题就使用系统style*/
            flag = true;
        } else if (compatType == COMPAT_TO_ROM11 || compatType == COMPAT_LATEST) {
            if (compatType == COMPAT_LATEST) {
                VLogUtils.d(TAG, "user set COMPAT_LATEST");
                flag = false;
            } else if (VRomVersionUtils.getCurrentRomVersion() < 13.0f) {
                VLogUtils.d(TAG, "user set COMPAT_TO_ROM11");
                flag = true;
            }
        } else if (VRomVersionUtils.getMergedRomVersion(context) < 13.0f) {
            VLogUtils.d(TAG, "compat to mergedRom");
            flag = true;
        }
        return flag;
    }

    /**
     * Each option array and each animation drawable is checked separately; the animation drawables
     * stay null until loadAnimRes loads them, so until then this call changes nothing.
     */
    public final void applyAnimColors(boolean[] checkedPathOption, boolean[] checkedTargetOption, boolean[] uncheckedPathOption, boolean[] uncheckedTargetOption) {
        if (checkedPathOption != null && animCheckedDrawable != null) { // path fill color for checked anim drawable
            fillAnimVectorColor(animCheckedDrawable, checkedPathOption);
        }
        if (checkedTargetOption != null && animCheckedDrawable != null) { // target fill color for checked anim drawable
            fillAnimTargetColor(animCheckedDrawable, checkedTargetOption);
        }
        if (uncheckedPathOption != null && animUncheckedDrawable != null) { // path fill color for unchecked anim drawable
            fillAnimVectorColor(animUncheckedDrawable, uncheckedPathOption);
        }
        if (uncheckedTargetOption != null && animUncheckedDrawable != null) { // target fill color for unchecked anim drawable
            fillAnimTargetColor(animUncheckedDrawable, uncheckedTargetOption);
        }
    }

    /*
     * 需要处理一下蒙版颜色
     * */
    public final void fillAnimVectorColor(Drawable animDrawable, boolean[] optionArray) {
        // Flags 0 to 2 choose the background, frame and tick paths. Flag 3 chooses a second tick
        // path whose name depends on domestic style. Flag 4 chooses the mask only when hasMask is
        // set and the array has exactly five entries, so a four-entry array must still be present.
        // Example: {true,false,true,false} recolours only background and tick.
        if (optionArray == null) {
            return;
        }
        HashMap<String, Integer> anim_name_id = new HashMap<>();
        if (optionArray[0]) {
            anim_name_id.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
        }
        if (optionArray[1]) {
            anim_name_id.put("CHECK_BOX_FRAME", currentFrameColor);
        }
        if (optionArray[2]) {
            anim_name_id.put("CHECK_BOX_TICK", currentTickColor);
        }
        if (!VRomVersionUtils.isDomesticStyle(context)) {
            if (optionArray[3]) {
                // For animations the non-domestic fourth path is the tick stroke and takes the
                // tick colour, whereas fillVectorColor uses a frame stroke path with the frame
                // colour there.
                anim_name_id.put("CHECK_BOX_TICK_STROKE", currentTickColor);
            }
        } else {
            if (optionArray[3]) {
                anim_name_id.put("CHECK_BOX_TICK_1", currentTickColor);
            }
        }
        if (hasMask && optionArray.length == 5) { // 蒙版
            if (optionArray[4]) {
                anim_name_id.put("CHECKBOX_MASK", CheckBoxDefaults.getMaskColor(context));
            }
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByPathName(animDrawable, anim_name_id);
        anim_name_id.clear();
    }

    /**
     * Reads only the first three flags and gives each target a pair of colours: background is
     * paired with frame, frame with background, and tick with itself. Unlike fillAnimVectorColor
     * it has no null guard, so callers must pass a non-null array.
     */
    public final void fillAnimTargetColor(Drawable animDrawable, boolean[] optionArray) {
        HashMap<String, Pair<Integer, Integer>> targetFillColors = new HashMap<>();
        //背景
        if (optionArray[0]) {
            targetFillColors.put("CHECK_BOX_BACKGROUND", new Pair<>(currentBackgroundColor, currentFrameColor));
        }
        //边框
        if (optionArray[1]) {
            targetFillColors.put("CHECK_BOX_FRAME", new Pair<>(currentFrameColor, currentBackgroundColor));
        }
        //勾选
        if (optionArray[2]) {
            targetFillColors.put("CHECK_BOX_TICK", new Pair<>(currentTickColor, currentTickColor));
        }
        VSvgColorUtils.getAnimVectorDrawableAfterFillColorByTargetName(animDrawable, targetFillColors);
        targetFillColors.clear();
    }

    /**
     * Maps path names to the current colours according to the same five-flag layout as
     * fillAnimVectorColor, then hands the whole map to VSvgColorUtils in a single call.
     */
    public final void fillVectorColor(Drawable drawable, boolean[] optionArray) {
        HashMap<String, Integer> checkbox_name_id = new HashMap<>();
        if (optionArray[0]) {
            checkbox_name_id.put("CHECK_BOX_BACKGROUND", currentBackgroundColor);
        }
        if (optionArray[1]) {
            checkbox_name_id.put("CHECK_BOX_FRAME", currentFrameColor);
        }
        if (optionArray[2]) {
            checkbox_name_id.put("CHECK_BOX_TICK", currentTickColor);
        }
        if (!VRomVersionUtils.isDomesticStyle(context)) {
            if (optionArray[3]) {
                checkbox_name_id.put("CHECK_BOX_FRAME_STROKE", currentFrameColor);
            }
        } else {
            if (optionArray[3]) {
                checkbox_name_id.put("CHECK_BOX_TICK_1", currentTickColor);
            }
        }
        if (hasMask && optionArray.length == 5) {
            if (optionArray[4]) { // 蒙版
                checkbox_name_id.put("CHECKBOX_MASK", CheckBoxDefaults.getMaskColor(context));
            }
        }
        VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, checkbox_name_id);
        checkbox_name_id.clear();
    }

    /*
     * 填充back、frame、white等颜色
     * */
    public final void applyVectorColors(boolean[] checkedPathArray, boolean[] uncheckedPathArray) {
        // The dimmed copies are recoloured with the same flags so they keep matching the enabled
        // images; the only difference left is the alpha set in loadVectorDrawables.
        if (checkedPathArray != null && checkedVectorDrawable != null) {
            fillVectorColor(checkedVectorDrawable, checkedPathArray);
            fillVectorColor(dimmedCheckedDrawable, checkedPathArray);        // 暗色
        }
        if (uncheckedPathArray != null && uncheckedVectorDrawable != null) {
            fillVectorColor(uncheckedVectorDrawable, uncheckedPathArray);
            fillVectorColor(dimmedUncheckedDrawable, uncheckedPathArray);    // 暗色
        }
    }

    /**
     * Builds the button from the six drawable fields as they currently are; no resources are
     * loaded here.
     */
    public final void updateButtonDrawable(int typeId) {
        applyButtonDrawable(checkedVectorDrawable, uncheckedVectorDrawable, dimmedCheckedDrawable, dimmedUncheckedDrawable, animCheckedDrawable, animUncheckedDrawable);
    }

    /**
     * A type equal to the current one does nothing in either mode. In system mode the raw value is
     * stored without resolveTypeId and only the platform drawable is swapped.
     */
    public void setTypeId(int type) {
        if (!useSystemDrawable) {
            type = resolveTypeId(type);
            if (this.typeId != type) {
                this.typeId = type;
                // 加载drawables
                loadDrawableArrays();

                // 动画资源在需要时重新加载
                animCheckedDrawable = null;
                animUncheckedDrawable = null;
                // The rebuilt button has no transitions at this point; loadAnimRes adds them for
                // the new type the next time setChecked runs with focus.
                applyDefaultDrawables();
            }
        } else {
            int newTypeId = type;
            if (typeId != newTypeId) {
                typeId = newTypeId;
                Drawable drawable = getSysCheckDrawable();
                if (null != drawable) {
                    setButtonDrawable(drawable);
                }
                currentButtonDrawable = drawable;
            }
        }
    }

    /**
     * Requires resConfig, which is loaded only in the vector mode. Colours must be filled before
     * updateButtonDrawable, because the state list holds these same drawable objects.
     */
    private void applyDefaultDrawables() {
        if (!useSystemDrawable) {
            //应用前景色
            applyVectorColors(resConfig.getCheckedPathOptions()[typeId], resConfig.getUncheckedPathOptions()[typeId]);
            //应用动画颜色
            applyAnimColors(resConfig.getCheckedAnimPathOptions()[typeId], resConfig.getCheckedAnimTargetOptions()[typeId], resConfig.getUncheckedAnimPathOptions()[typeId], resConfig.getUncheckedAnimTargetOptions()[typeId]);
            updateButtonDrawable(typeId);
        }
    }

    /*
     * 根据typeId和选中状态更新无障碍状态描述
     * */
    public final void updateCheckedDescription(boolean checked) {
        // 记录选择状态：10全选，20部分选，30未选
        int checkStatus = 30;
        // Types 0, 3 and 6 read checked as all (10) and unchecked as none (30); types 1 and 4 read
        // unchecked as part (20); types 2 and 5 read checked as part. Example: type 2 checked
        // gives 20. Any other type leaves the initial value 30.
        switch (typeId) {
            case 0: {
                if (checked) {
                    checkStatus = 10;
                } else {
                    checkStatus = 30;
                }
            }
            break;
            case 1: {
                if (checked) {
                    checkStatus = 10;
                } else {
                    checkStatus = 20;
                }
            }
            break;
            case 2: {
                if (!checked) {
                    checkStatus = 30;
                } else {
                    checkStatus = 20;
                }
            }
            break;
            case 3: {
                if (checked) {
                    checkStatus = 10;
                } else {
                    checkStatus = 30;
                }
            }
            break;
            case 4: {
                if (checked) {
                    checkStatus = 10;
                } else {
                    checkStatus = 20;
                }
            }
            break;
            case 5: {
                if (!checked) {
                    checkStatus = 30;
                } else {
                    checkStatus = 20;
                }
            }
            break;
            case 6: {
                if (checked) {
                    checkStatus = 10;
                } else {
                    checkStatus = 30;
                }
            }
            break;
        }
        setStateDescriptionForStatus(checkStatus);
    }

    /**
     * 根据选中状态设置可读的状态描述
     *
     * @param checkMultiStatus 多选状态：10全选、20部分选、30全不选
     */
    public final void setStateDescriptionForStatus(int checkMultiStatus) {
        // Android 11+ (API 30) 才支持 stateDescription
        if (Build.VERSION.SDK_INT >= 30) {
            // -1 marks a status with no matching text; any status other than 10, 20 or 30
            // therefore leaves the current description alone. The checked and not-checked strings
            // are looked up by name in the framework package.
            int resId = -1;
            if (checkMultiStatus == 10) {
                resId = VResUtils.getIdentifier(context, "checked", "string", "android");
            } else if (checkMultiStatus == 20) {
                resId = OriginUiStringIds.torviria_checkbox_accessibility_part_rom13_0;
            } else if (checkMultiStatus == 30) {
                resId = VResUtils.getIdentifier(context, "not_checked", "string", "android");
            }
            if (resId != -1) {
                setStateDescription(context.getResources().getString(resId));
            }
        }
    }

    /*
     * 使用全局主题的位图资源构建状态drawable
     * */
    public final StateListDrawable createStateListDrawable() {

        // Each global-theme bitmap goes through loadBitmapDrawable at a fixed 24dp square, and the
        // four are passed in the order buildAnimatedDrawable expects. No transition list is given,
        // so the result never animates.
        Drawable checkOnNormalDrawable = loadBitmapDrawable(VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_check_on_normal_light", "drawable", "vivo"));
        Drawable checkOffNormalDrawable = loadBitmapDrawable(VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_check_off_normal_light", "drawable", "vivo"));
        Drawable checkOnDisableDrawable = loadBitmapDrawable(VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_check_on_disable_light", "drawable", "vivo"));
        Drawable checkOffDisableDrawable = loadBitmapDrawable(VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_btn_check_off_disable_light", "drawable", "vivo"));

        if (checkOnNormalDrawable == null || checkOffNormalDrawable == null || checkOnDisableDrawable == null || checkOffDisableDrawable == null) {
            return null;
        }

        ArrayList<Drawable> stateDrawables = new ArrayList<>();
        stateDrawables.add(checkOnNormalDrawable);
        stateDrawables.add(checkOffNormalDrawable);
        stateDrawables.add(checkOnDisableDrawable);
        stateDrawables.add(checkOffDisableDrawable);
        return buildAnimatedDrawable(stateDrawables, null);
    }

    /**
     * Returns -1 until setMultiStatus has been called with a value.
     */
    public int getCurrentCheckMultiStatus() {
        return mCurrentCheckMultiStatus;
    }

    /**
     * Returns -1 in system mode, so callers can tell that the value does not index the vector
     * resources.
     */
    public int getCurrentTypeId() {
        return useSystemDrawable ? -1 : typeId;
    }

    /**
     * A negative top is clamped to 0. With gravity exactly CENTER, the button and the measured
     * text are centred as one block: a 300px view, 60px button and 120px text give left 60 and
     * right 120. Any other gravity pins the button to the start edge, which is the right edge in
     * RTL.
     */
    public final void drawButtonDrawable(Canvas canvas, Drawable b, int height, int width, int top) {
        top = Math.max(top, 0);
        int bottom = height + top;
        int left = 0;
        int right;
        if (getGravity() == Gravity.CENTER) {
            left = (int) (getWidth() - width - getPaint().measureText(getText().toString())) / 2;
            right = left + width;
        } else {
            int layoutDirection = getLayoutDirection();
            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                left = getWidth() - width;
            }

            right = width;
            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                right = getWidth();
            }
        }
        b.setBounds(left, top, right, bottom);
        b.draw(canvas);
    }

    /**
     * setChecked tests this before loading transitions, so windowFocusOverride makes them load
     * without focus.
     */
    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus() || windowFocusOverride;
    }

    /**
     * Returns the size unchanged when limits are disabled or the symbol font version is 1 or less;
     * otherwise the size is scaled for the current font level, capped at fontLimit, and truncated
     * to int.
     */
    public final int limitFontSize(int size) {
        if (disableFontLimit || VViewUtils.getSymbolFontVersion() <= 1) return size;
        return (int) VFontSizeLimitUtils.getFontSizeIfNeeded(getContext(), size, fontLimit);
    }

    /**
     * Identity here. Every frame colour the colour methods set passes through it, and the ROM 14
     * methods call it with white to detect whether an override supplies its own frame colour.
     */
    public int adjustFillColor(int color) {
        return color;
    }

    /**
     * Apart from returning the button, in vector mode this stores followSystemColor, which re-runs
     * the colour lookup, and loads the transitions if none are loaded yet.
     */
    public Drawable getCheckDrawable(boolean followSystemColor) {
        if (!useSystemDrawable) {
            setFollowSystemColor(followSystemColor);
            if (animCheckedDrawable == null) {
                loadAnimRes();
            }
        }
        return currentButtonDrawable;
    }

    /**
     * Scales the decoded bitmap to a 24dp square whatever its aspect ratio; for example a 48px
     * bitmap with a 72px target is scaled by 1.5 on both axes.
     */
    public Drawable loadBitmapDrawable(int resId) {
        int width = VPixelUtils.dp2Px(24.0f);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        Matrix matrix = new Matrix();
        float scaleW = 1.0f * width / bitmap.getWidth();
        float scaleH = 1.0f * width / bitmap.getHeight();
        matrix.postScale(scaleW, scaleH);
        Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return new BitmapDrawable(context.getResources(), tempBitmap);
    }

    public final StaticLayout buildTextLayout(int rawWidth, int buttonWidth) {
        // Rebuilt only when no layout exists or rawWidth differs from layoutWidth. onMeasure
        // updates layoutWidth, not this method. A change of text at the same width also rebuilds
        // the layout.
        if (textLayout == null || layoutWidth != rawWidth || !TextUtils.equals(textLayout.getText(), getText())) {
            // 重新计算 StaticLayout
            TextPaint textPaint = getPaint();
            // Text width is the view width minus both paddings and the button. For example 400 -
            // 16 - 0 - 72 = 312; a negative result is clamped to 0 in both branches.
            int wantWidth = rawWidth - getPaddingStart() - getPaddingEnd() - buttonWidth;
            // The pre-P constructor supports only alignment, spacing and padding, so break
            // strategy, hyphenation, justification and max lines apply only on P and later.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                textLayout = new StaticLayout(getText(), textPaint, Math.max(wantWidth, 0), Layout.Alignment.ALIGN_NORMAL, this.getLineSpacingMultiplier(), this.getLineSpacingExtra(), this.getIncludeFontPadding());
            } else {
                // 9.0 以上版本使用新API构建
                textLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), textPaint, Math.max(wantWidth, 0))
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(this.getLineSpacingExtra(), this.getLineSpacingMultiplier())
                        .setIncludePad(this.getIncludeFontPadding())
                        .setUseLineSpacingFromFallbacks(this.isFallbackLineSpacing())
                        .setBreakStrategy(this.getBreakStrategy())
                        .setHyphenationFrequency(this.getHyphenationFrequency())
                        .setJustificationMode(this.getJustificationMode())
                        .setMaxLines(this.getMaxLines())
                        .build();
            }
        }
        return textLayout;
    }

    // initView时使用
    public final void loadResConfig() {
        // Called only on the vector path; every per-type lookup below indexes the config this
        // sets.
        resConfig = CheckBoxDefaults.getResConfig(context, compatType);
    }

    /**
     * Order matters: compatType and globalThemeEnabled must be set before isCompatRequired reads
     * them, and resConfig must be loaded before any per-type array is read.
     */
    public final void initFromAttributes(Context context, int typeId, int defStyleRes, TypedArray ta) {
        this.defStyleRes = defStyleRes;
        this.typeId = resolveTypeId(typeId);
        hasMask = CheckBoxDefaults.hasMask(this.context);

        if (ta.hasValue(OriginUiAttrIds.VCheckBox_Style_checkbox_compat_type)) {
            compatType = ta.getInt(OriginUiAttrIds.VCheckBox_Style_checkbox_compat_type, COMPAT_TYPE_DEFAULT);
        }
        // The global theme is on when the utility reports one applied, unless the style explicitly
        // sets the disable flag to true.
        globalThemeEnabled = !(ta.hasValue(OriginUiAttrIds.VCheckBox_Style_checkbox_disable_global_theme)
                && ta.getBoolean(OriginUiAttrIds.VCheckBox_Style_checkbox_disable_global_theme, false))
                && VGlobalThemeUtils.isApplyGlobalTheme(this.context);
        useSystemDrawable = isCompatRequired();

        if (!useSystemDrawable) {
            VLogUtils.d(TAG, "show VCheckBox_" + TAG);
            //加载属性配置
            loadResConfig();

            if (ta.hasValue(OriginUiAttrIds.VCheckBox_Style_checkbox_follow_sys_color)) {
                followSystemColor = ta.getBoolean(OriginUiAttrIds.VCheckBox_Style_checkbox_follow_sys_color, followSystemColor);
            }

            // If the resolved colour equals the library default, the theme colour replaces it and
            // no resource id is kept. Any other value counts as a developer choice, and its
            // resource id is stored for resetDefaultColors (0 when the value is not a resource).
            int checkBoxBackgroundColor = VResUtils.getColor(context, CheckBoxDefaults.getBackgroundColorRes(context));
            if (ta.hasValue(OriginUiAttrIds.VCheckBox_Style_VCheckBox_Background)) {
                defaultBackgroundColor = ta.getColor(OriginUiAttrIds.VCheckBox_Style_VCheckBox_Background, checkBoxBackgroundColor);
            }
            if (defaultBackgroundColor == checkBoxBackgroundColor) {
                defaultBackgroundColor = VThemeIconUtils.getThemeColor(context, "torviria.checkbox.background_color", VThemeIconUtils.getThemeMainColor(context));
            } else {
                backgroundColorResId = ta.getResourceId(OriginUiAttrIds.VCheckBox_Style_VCheckBox_Background, 0);
            }
            currentBackgroundColor = defaultBackgroundColor;

            int checkBoxFrameColor = VResUtils.getColor(context, CheckBoxDefaults.getFrameColorRes(context));
            if (ta.hasValue(OriginUiAttrIds.VCheckBox_Style_VCheckBox_Frame)) {
                defaultFrameColor = ta.getColor(OriginUiAttrIds.VCheckBox_Style_VCheckBox_Frame, checkBoxFrameColor);
            }
            if (defaultFrameColor == checkBoxFrameColor) {
                defaultFrameColor = VThemeIconUtils.getThemeColor(context, "torviria.checkbox.frame_color", checkBoxFrameColor);
                // 若无法获取主题颜色且有蒙版，则用蒙版色
                if (defaultFrameColor == checkBoxFrameColor && hasMask) {
                    defaultFrameColor = CheckBoxDefaults.getMaskFrameColor(context);
                }
            } else {
                frameColorResId = ta.getResourceId(OriginUiAttrIds.VCheckBox_Style_VCheckBox_Frame, 0);
            }
            currentFrameColor = defaultFrameColor;

            int checkBoxTickColor = VResUtils.getColor(context, CheckBoxDefaults.getTickColorRes(context));
            if (ta.hasValue(OriginUiAttrIds.VCheckBox_Style_VCheckBox_Tick)) {
                defaultTickColor = ta.getColor(OriginUiAttrIds.VCheckBox_Style_VCheckBox_Tick, checkBoxTickColor);
            }
            if (defaultTickColor == checkBoxTickColor) {
                defaultTickColor = VThemeIconUtils.getThemeColor(context, "torviria.checkbox.tick_color", checkBoxTickColor);
            } else {
                tickColorResId = ta.getResourceId(OriginUiAttrIds.VCheckBox_Style_VCheckBox_Tick, 0);
            }
            currentTickColor = defaultTickColor;

            //未设置paddingStart时，提供一个默认的偏移
            if (!ta.hasValue(OriginUiAttrIds.VCheckBox_Style_android_paddingStart)) {
                // The superclass constructor has already applied any xml text, so only a checkbox
                // that has text receives the library start padding.
                applyStartPadding();
            }
            // The TypedArray is not read after this point; each branch recycles it exactly once.
            ta.recycle();

            loadDrawableArrays();

            applyDefaultDrawables();

            // 检查颜色
            VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
            // The log only shows whether the lookup triggered by setSystemColorOS4 changed any
            // current colour, and it prints only in debug builds.
            logColors("after initOrFillCheckBoxDrawable");
        } else {
            VLogUtils.d(TAG, "ShowSysCheckBox_" + TAG);
            ta.recycle();
            // In system mode typeId was already passed through resolveTypeId, which chooses the
            // platform resource.
            Drawable sysDrawable = getSysCheckDrawable();
            if (null != sysDrawable) {
                setButtonDrawable(sysDrawable);
            }
            // 取消系统Drawable的tint，防止被原style污染
            setButtonTintList(null);
            setBackground(null);
            currentButtonDrawable = sysDrawable;
        }

        VReflectionUtils.setNightMode(this, 0);

        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.1");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skipped in system mode and when a custom button was set. With shouldRefreshDefaultRes
        // off, the defaults from construction are kept, and only the system colour lookup runs
        // again.
        if (!useSystemDrawable && followSystemColor && !hasCustomButtonDrawable) {
            if (shouldRefreshDefaultRes) {
                this.resetDefaultColors(context, true, true, true, true);
            }
            VThemeIconUtils.setSystemColorOS4(context, true, this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // canvas is always normal mode
        VReflectionUtils.setCanvasNightMode(canvas, 0);

        Drawable buttonDrawable;
        float buttonTop = 0f;
        // Before M the button is read from the framework's private field; if reflection fails,
        // nothing is drawn at all, text included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            buttonDrawable = getButtonDrawable();
        } else {
            buttonDrawable = null;
            try {
                Field buttonDrawableField = CompoundButton.class.getDeclaredField("mButtonDrawable");
                buttonDrawableField.setAccessible(true);
                buttonDrawable = (Drawable) buttonDrawableField.get(this);
            } catch (Exception e) {
                // 反射失败则不绘制按钮
            }
        }
        if (buttonDrawable == null) {
            return;
        }
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int buttonHeight;
        int buttonWidth;
        // 调节过大小时，按字号限制缩放按钮
        if (sizeAdjusted && VRomVersionUtils.isDomesticStyle16(context)) {
            buttonHeight = limitFontSize(buttonDrawable.getIntrinsicHeight());
            buttonWidth = limitFontSize(buttonDrawable.getIntrinsicWidth());
            // 不超过测量尺寸
            buttonHeight = Math.min(getMeasuredHeight(), buttonHeight);
            buttonWidth = Math.min(getMeasuredWidth(), buttonWidth);
        } else {
            buttonHeight = buttonDrawable.getIntrinsicHeight();
            buttonWidth = buttonDrawable.getIntrinsicWidth();
        }

        // Vertically centred text is painted here from textLayout and the method returns without
        // calling super.onDraw; the other gravities draw text through the superclass.
        switch (gravity) {
            case Gravity.CENTER_VERTICAL:
                if (!TextUtils.isEmpty(getText())) {
                    // 获取 TextPaint 的 FontMetrics
                    TextPaint textPaint = getPaint();
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    /*baseline 是计算基于 FontMetrics 中的坐标系来调整的，
                    它考虑了上升和下降部分，使得文本在视觉上垂直居中*/
                    float baseline = (fontMetrics.descent + fontMetrics.ascent) / 2 - fontMetrics.top;
                    float button;
                    if (textLayout == null || !TextUtils.equals(textLayout.getText(), getText())) {
                        textLayout = buildTextLayout(getMeasuredWidth(), buttonWidth);
                    }
                    // Multi-line case: if the glyph centre lies above paddingTop + half the button
                    // (22 < 8 + 24), the button sits at paddingTop and the text starts at 8 + 24 -
                    // 22 = 10; otherwise the button is centred on the first line and the text
                    // starts at 0.
                    if (textLayout == null || textLayout.getLineCount() > 1) {
                        if (baseline < getPaddingTop() + buttonHeight / 2f) {
                            button = getPaddingTop();
                            baseline = button + (buttonHeight / 2f) - baseline;
                        } else {
                            button = baseline - buttonHeight / 2f;
                            baseline = 0;
                        }
                    } else {
                        // Single line: button and first text line are centred together. For
                        // example, a height of 100 and a 48px button give a button top of 26 and a
                        // text top of 26 + 24 - 22 = 28.
                        button = (getHeight() - buttonHeight) / 2f;
                        baseline = button + buttonHeight / 2f - baseline;
                    }
                    int baselineRounded = Math.round(button);
                    int baseRounded = Math.round(baseline);//text绘制的baseline
                    final String language = context.getResources().getConfiguration().locale.getLanguage();
                    // 若是境外版的，且当前系统语言为 zh 时则纠正 textView baseline 基线
                    if (VDeviceUtils.isAarOverSeas() && TextUtils.equals(language, "zh")) {
                        // Moves the text up by a fourteenth of its size; for example a 42px text
                        // size moves it 3px.
                        baseRounded = Math.round(baseline - getTextSize() / 14f);
                    }
                    drawButtonDrawable(canvas, buttonDrawable, buttonHeight, buttonWidth, baselineRounded);
                    //自绘文字
                    int textBaseLine = baseRounded;//text绘制的baseline
                    if (textLayout != null) {
                        // Keeps the layout's bottom inside the measured height by moving the text
                        // up when needed.
                        if ((textBaseLine + textLayout.getHeight()) > getMeasuredHeight()) {
                            textBaseLine = getMeasuredHeight() - textLayout.getHeight();
                        }
                        // The TextView's own paint is reused, so the current state colour and size
                        // are set again before each draw.
                        textPaint.setColor(this.getCurrentTextColor());
                        textPaint.setTextSize(this.getTextSize());
                        //这里设置按钮左右方向
                        int textPaddingStart = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? this.getPaddingEnd() : buttonWidth + this.getPaddingStart();
                        canvas.save();
                        canvas.translate(textPaddingStart, textBaseLine);
                        textLayout.draw(canvas);
                        canvas.restore();
                    }
                    return;
                } else {
                    buttonTop = (getHeight() - buttonHeight) / 2f;
                }
                break;
            case Gravity.BOTTOM:
                buttonTop = getHeight() - buttonHeight;
                break;
            case Gravity.TOP:
            default:
                break;
        }
        // 无文字时手动绘制按钮，有文字时交给系统绘制
        if (TextUtils.isEmpty(getText())) {
            int top = Math.round(buttonTop);
            drawButtonDrawable(canvas, buttonDrawable, buttonHeight, buttonWidth, top);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 适配talkback：部分选中时添加"全选"点击动作，全选时设置全选状态描述
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // In the part state a click action labelled with the framework select-all text is added.
        // In the all state the library's all-selected description replaces the one setChecked set,
        // on API 30 and later.
        super.onInitializeAccessibilityNodeInfo(info);
        if (mCurrentCheckMultiStatus == 20) {
            final int checkboxStateDescriptionPartId = VResUtils.getIdentifier(context, "selectAll", "string", "android");
            String selectAllString = VResUtils.getString(context, checkboxStateDescriptionPartId);
            AccessibilityNodeInfo.AccessibilityAction actionClick = new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, selectAllString);
            info.addAction(actionClick);
        } else if (mCurrentCheckMultiStatus == 10) {
            // Android 11+ (API 30)
            if (Build.VERSION.SDK_INT >= 30) {
                CharSequence stateDescription = VResUtils.getString(context, OriginUiStringIds.torviria_checkbox_accessibility_all_selected_rom13_0);
                info.setStateDescription(stateDescription);
            }
        }
    }

    /**
     * 按字号调整自身的尺寸
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Zero or UNSPECIFIED sizes become Integer.MAX_VALUE, so the min() caps below have no
        // effect in those cases.
        int viewWidth = (widthSize <= 0 || widthMode == MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : widthSize;
        int viewHeight = (heightSize <= 0 || heightMode == MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : heightSize;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // 如果布局设置了固定的大小或自定义了按钮drawable，则不再主动调整自身的大小
        if (layoutParams == null || layoutParams.width > 0 || layoutParams.height > 0 || hasCustomButtonDrawable) {
            sizeAdjusted = false;
            return;
        }
        Drawable buttonDrawable = currentButtonDrawable;
        // With no button there is nothing to scale, yet the pass still counts as adjusted and
        // records the width.
        if (buttonDrawable == null) {
            sizeAdjusted = true;
            layoutWidth = getMeasuredWidth();
            return;
        }
        final int buttonHeight = buttonDrawable.getIntrinsicHeight();
        // 采用了多尺寸适配
        int realHeight, realWidth;
        boolean shouldLimitFont = false;
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            realWidth = limitFontSize(buttonDrawable.getIntrinsicWidth());
            realHeight = limitFontSize(buttonDrawable.getIntrinsicHeight());
            shouldLimitFont = true;
        } else {
            realWidth = buttonDrawable.getIntrinsicWidth();
            realHeight = buttonDrawable.getIntrinsicHeight();
        }
        // Text-free box without background: if the measured height is taller than the intrinsic
        // button height, it is shrunk to the scaled button size; otherwise the superclass size
        // stands.
        if (TextUtils.isEmpty(getText()) && getBackground() == null) {
            if (getMeasuredHeight() > buttonHeight) { // 判断是否需要调节大小
                setMeasuredDimension(realWidth, realHeight);
            }
        } else if (!TextUtils.isEmpty(getText()) && shouldLimitFont && getMeasuredHeight() >= buttonHeight) {
            // Width grows by the difference between the scaled and intrinsic button: a measured
            // width of 300 with button 72 scaled to 90 becomes 318, capped by the spec. Height is
            // the taller of the button and the text plus vertical padding.
            int newMeasuredWidth = Math.min(getMeasuredWidth() + Math.abs(realWidth - buttonDrawable.getIntrinsicWidth()), viewWidth);
            int layoutGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            if (layoutGravity == Gravity.CENTER_VERTICAL) {
                // Only centre vertical rebuilds the layout here; other gravities use whatever
                // textLayout already holds, or the button height alone when there is none.
                buildTextLayout(newMeasuredWidth, realWidth);
            }
            // 取按钮高度与文字高度的较大值
            setMeasuredDimension(newMeasuredWidth, textLayout == null ? Math.min(realHeight + getPaddingTop() + getPaddingBottom(), viewHeight) :
                    Math.min(Math.max(realHeight, textLayout.getHeight()) + getPaddingTop() + getPaddingBottom(), viewHeight));
        }
        sizeAdjusted = true;
        // buildTextLayout was just given this same width, so the call in onDraw finds it equal and
        // reuses the layout.
        layoutWidth = getMeasuredWidth();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logColors("onVisibilityChanged visibility:" + visibility);
        // Same guards as onConfigurationChanged, but the defaults are not re-resolved; only the
        // system colour lookup runs again.
        if (!useSystemDrawable && visibility == View.VISIBLE && followSystemColor && !hasCustomButtonDrawable) {
            VThemeIconUtils.setSystemColorOS4(context, true, this);
        }
    }

    public boolean isUsingSystemDrawable() {
        return useSystemDrawable;
    }

    /**
     * Works only on M and later, and only when the button is the AnimatedStateListDrawable built
     * here. The null check on animCheckedDrawable limits loading to once per type, because
     * setTypeId clears it.
     */
    public final void loadAnimRes() {
        if (useSystemDrawable) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Drawable buttonDrawable = getButtonDrawable();
            if (buttonDrawable instanceof AnimatedStateListDrawable) {
                AnimatedStateListDrawable stateListDrawable = (AnimatedStateListDrawable) getButtonDrawable();
                if (animCheckedDrawable == null) {
                    loadAnimDrawables(resConfig.getDrawableResIds()[typeId]);
                    applyAnimColors(resConfig.getCheckedAnimPathOptions()[typeId], resConfig.getCheckedAnimTargetOptions()[typeId], resConfig.getUncheckedAnimPathOptions()[typeId], resConfig.getUncheckedAnimTargetOptions()[typeId]);
                    // The transitions are colour-filled before being attached, using ids 1
                    // (checked) and 2 (unchecked) from buildAnimatedDrawable; checking plays
                    // animCheckedDrawable.
                    stateListDrawable.addTransition(2, 1, (AnimatedVectorDrawable) animCheckedDrawable, false);
                    stateListDrawable.addTransition(1, 2, (AnimatedVectorDrawable) animUncheckedDrawable, false);
                }
            }
            if (DEBUG) {
                VLogUtils.i(TAG, "loadAnimRes end type id:" + typeId);
            }
        }
    }

    public final void logColors(String method) {
        if (DEBUG) {
            VLogUtils.i(TAG, method + " mCurrentCheckBackgroundColor:" + Integer.toHexString(currentBackgroundColor) + " mDefaultCheckBackgroundColor:" + Integer.toHexString(defaultBackgroundColor) + " mCurrentCheckFrameColor:" + Integer.toHexString(currentFrameColor) + " mDefaultCheckFrameColor:" + Integer.toHexString(defaultFrameColor) + " mCurrentCheckTickColor:" + Integer.toHexString(currentTickColor) + " mDefaultCheckTickColor:" + Integer.toHexString(defaultTickColor) + " mFollowSystemColor:" + followSystemColor + " text:" + this.getText() + " hash:" + this.hashCode() + " typeId:" + typeId);
        }
    }

    /**
     * Each type's resource array holds the checked and unchecked vectors at 0 and 1 and the
     * matching animations at 2 and 3.
     */
    public final void loadAnimDrawables(int[] drawableResIds) {
        animCheckedDrawable = VSvgColorUtils.getAnimVectorDrawableByStyle(context, defStyleRes, drawableResIds[2]);
        animUncheckedDrawable = VSvgColorUtils.getAnimVectorDrawableByStyle(context, defStyleRes, drawableResIds[3]);
    }

    /**
     * Only the default is written. Current colours and the drawable change only when the lookup
     * calls back one of the colour methods, such as setViewDefaultColor, which copies defaults
     * into current.
     */
    public void setCheckBackgroundColor(int color) {
        logColors("setCheckBackgroundColor");
        if (!useSystemDrawable) {
            defaultBackgroundColor = color;
            VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
        }
    }

    public void setCheckFrameColor(int color) {
        if (!useSystemDrawable) {
            defaultFrameColor = color;
            VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
        }
    }

    /**
     * Registering a listener also disables toggle(), so from then on the checked state changes
     * only through setChecked or setMultiStatus.
     */
    @Override
    public void setCheckMultiStatusChangeListener(CheckMultiStatusHost.CheckMultiStatusListener multiStatusListener) {
        hasMultiStatusListener = true;
        this.multiStatusListener = multiStatusListener;
    }

    public void setCheckTickColor(int color) {
        if (!useSystemDrawable) {
            defaultTickColor = color;
            VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
        }
    }

    /**
     * 用于适配 checkbox talkback 语音播报
     *
     * @param checked
     */
    @Override
    public void setChecked(boolean checked) {
        // If this runs while the superclass is still constructing, the fields of this class are
        // unset: context is null and defStyleRes 0. Transitions are loaded before super.setChecked
        // so that this very state change can already animate.
        if (context != null && defStyleRes != 0 && isEnabled() && hasWindowFocus()) {
            loadAnimRes();
        }
        if (context != null) {
            updateCheckedDescription(checked);
        }

        if (DEBUG) {
            VLogUtils.i(TAG, "setChecked:" + checked + " type:" + typeId + " text:" + getText() + " hasWindowFocus():" + hasWindowFocus() + " hash: " + hashCode() + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility() + " mAllowLoadAnimWithoutFocus:" + windowFocusOverride + " mCurrentCheckFrameColor:" + Integer.toHexString(currentFrameColor) + "  mDefaultCheckFrameColor:" + Integer.toHexString(defaultFrameColor));
        }
        super.setChecked(checked);
    }

    /**
     * Ignored in system mode; otherwise the flag is stored and the colour lookup runs again at
     * once with the new value.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        logColors("setFollowSystemColor");
        if (!useSystemDrawable) {
            this.followSystemColor = followSystemColor;
            VThemeIconUtils.setSystemColorOS4(context, followSystemColor, this);
        }
    }

    public void setFontLimit(int fontSizeLevel) {
        fontLimit = fontSizeLevel;
    }

    /*
     * 获取系统动态颜色
     * */
    @Override
    public void setMyDynamicColor() {
        // Light mode: primary tone 40 for the background, primary tone 100 for the tick, and
        // neutral variant tone 70 with alpha replaced by 0.4 for the frame. The drawables are
        // rebuilt only when the check below finds a difference.
        int primaryColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int tickColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_100);
        int color = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_70);
        color = VViewUtils.colorReplaceAlpha(color, 0.4f);

        if (currentBackgroundColor != primaryColor || currentFrameColor != color || tickColor != this.defaultTickColor) {
            currentBackgroundColor = primaryColor;
            currentFrameColor = adjustFillColor(color);
            currentTickColor = tickColor;
            applyDefaultDrawables();
        }
        logColors("setMyDynamicColor");
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night mode uses the same scheme with tones 80, 20 and 60.
        int primaryColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        int tickColor = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_20);
        int color = VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_60);
        color = VViewUtils.colorReplaceAlpha(color, 0.4f);

        if (currentBackgroundColor != primaryColor || currentFrameColor != color || tickColor != this.defaultTickColor) {
            currentBackgroundColor = primaryColor;
            currentFrameColor = adjustFillColor(color);
            currentTickColor = tickColor;
            applyDefaultDrawables();
        }
        logColors("setMyDynamicColorNightMode");
    }

    /**
     * When false, onConfigurationChanged keeps the current defaults instead of reading them again
     * from resources and theme.
     */
    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRefresh) {
        shouldRefreshDefaultRes = shouldRefresh;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] rgb) {
        // Only rgb[2] is used, as the background; the tick colour is left as it is. An
        // adjustFillColor override that maps white to another colour supplies the frame; otherwise
        // the default frame is used. Nothing is rebuilt unless the background changes.
        int systemBackgroundColor = rgb[2];
        if (currentBackgroundColor != systemBackgroundColor) {
            currentBackgroundColor = systemBackgroundColor;
            int fixColor = adjustFillColor(Color.WHITE);
            if (fixColor != Color.WHITE) {
                currentFrameColor = fixColor;
            } else {
                currentFrameColor = defaultFrameColor;
            }
            applyDefaultDrawables();
        }
        logColors("setSystemColorByDayModeRom14:");
    }

    @Override
    public void setSystemColorNightModeRom14(int[] rgb) {
        // Same as the day variant, except that the background is rgb[2] after overlayColorWhite.
        int systemBackgroundColor = VThemeIconUtils.overlayColorWhite(rgb[2]);
        if (currentBackgroundColor != systemBackgroundColor) {
            currentBackgroundColor = systemBackgroundColor;
            int fixColor = adjustFillColor(Color.WHITE);
            if (fixColor != Color.WHITE) {
                currentFrameColor = fixColor;
            } else {
                currentFrameColor = defaultFrameColor;
            }
            applyDefaultDrawables();
        }
        logColors("setSystemColorNightModeRom14");
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        // Background becomes the system primary colour and the frame the adjusted default; the
        // tick keeps its current value.
        int systemBackgroundColor = VThemeIconUtils.getSystemPrimaryColor();
        if (currentBackgroundColor != systemBackgroundColor) {
            currentBackgroundColor = systemBackgroundColor;
            currentFrameColor = adjustFillColor(defaultFrameColor);
            applyDefaultDrawables();
        }
        logColors("setSystemColorRom13AndLess");
    }

    public void setVBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        // While true, applyButtonDrawable leaves the background in place instead of clearing it.
        hasBackgroundDrawable = (drawable != null);
    }

    public void setVButtonDrawable(Drawable drawable) {
        super.setButtonDrawable(drawable);
        // While true, onMeasure stops resizing and configuration or visibility changes stop
        // recolouring; passing null clears the flag.
        hasCustomButtonDrawable = (drawable != null);
    }

    @Override
    public void setViewDefaultColor() {
        // Copies all three defaults into the current colours and rebuilds only when at least one
        // differs.
        if (currentBackgroundColor != defaultBackgroundColor || currentFrameColor != defaultFrameColor || currentTickColor != defaultTickColor) {
            currentBackgroundColor = defaultBackgroundColor;
            currentFrameColor = adjustFillColor(defaultFrameColor);
            currentTickColor = defaultTickColor;
            applyDefaultDrawables();
        }
        logColors("setViewDefaultColor");
    }

    /**
     * 根据typeId加载对应的drawables
     */
    public final void loadDrawableArrays() {
        // On a missing config or an out-of-range type, the message is logged and the previously
        // loaded drawables stay.
        if (null != resConfig && null != resConfig.getDrawableResIds() && resConfig.getDrawableResIds().length > typeId) {
            loadVectorDrawables(resConfig.getDrawableResIds()[typeId]);
        } else {
            VLogUtils.i(TAG, "readDrawable failed.");
        }
    }

    @Override
    public void toggle() {
        // Once multi-status handling is active, a click changes nothing by itself; the owner is
        // expected to call setMultiStatus.
        if (!hasMultiStatusListener) {
            super.toggle();
        }
    }

    public final void loadVectorDrawables(int[] drawableResIds) {
        checkedVectorDrawable = VSvgColorUtils.getVectorDrawableByStyle(context, defStyleRes, drawableResIds[0]);
        // 77 of 255 is about 30% alpha, applied to copies so the enabled drawables keep full
        // opacity.
        dimmedCheckedDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(checkedVectorDrawable, 77); // checked + alpha 30%
        uncheckedVectorDrawable = VSvgColorUtils.getVectorDrawableByStyle(context, defStyleRes, drawableResIds[1]);
        dimmedUncheckedDrawable = VSvgColorUtils.copyDrawableAndSetAlpha(uncheckedVectorDrawable, 77);
    }

    /**
     * Colours are resolved from the context field; the parameter is read only for the debug log.
     * Each flagged colour uses the stored resource id if there is one, otherwise the theme colour
     * with the library default as fallback, and the final lookup pushes the new defaults out.
     */
    public void resetDefaultColors(Context context, boolean backgroundFlag, boolean frameFlag, boolean tickFlag, boolean textFlag) {
        if (DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            VLogUtils.i(TAG, "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        if (backgroundFlag) {
            if (backgroundColorResId != 0) {
                defaultBackgroundColor = VResUtils.getColor(this.context, backgroundColorResId);
            } else {
                defaultBackgroundColor = VThemeIconUtils.getThemeColor(this.context, "torviria.checkbox.background_color", VThemeIconUtils.getThemeMainColor(this.context));
            }
        }
        if (frameFlag) {
            if (frameColorResId != 0) {
                defaultFrameColor = VResUtils.getColor(this.context, frameColorResId);
            } else {
                defaultFrameColor = VThemeIconUtils.getThemeColor(this.context, "torviria.checkbox.frame_color", VResUtils.getColor(this.context, CheckBoxDefaults.getFrameColorRes(this.context)));
            }
        }

        if (tickFlag) {
            if (tickColorResId != 0) {
                defaultTickColor = VResUtils.getColor(this.context, tickColorResId);
            } else {
                defaultTickColor = VThemeIconUtils.getThemeColor(this.context, "torviria.checkbox.tick_color", VResUtils.getColor(this.context, CheckBoxDefaults.getTickColorRes(this.context)));
            }
        }
        if (textFlag) {
            setTextColor(VResUtils.getColor(this.context, CheckBoxDefaults.getTextColorRes(this.context)));
        }
        VThemeIconUtils.setSystemColorOS4(this.context, followSystemColor, this);
    }

    public final int resolveTypeId(int typeId) {
        // On overseas builds not newer than OS 6.0, type 6 is replaced by 0; every other
        // combination returns the value unchanged.
        if (VDeviceUtils.isAarOverSeas() && typeId == 6 && !VRomVersionUtils.isGreaterThanVos6_0(context)) {
            return 0;
        }
        return typeId;
    }

    @SuppressLint("RestrictedApi")
    public void applyButtonDrawable(Drawable checkedVectorDrawable, Drawable uncheckedVectorDrawable, Drawable dimmedCheckedDrawable, Drawable dimmedUncheckedDrawable, Drawable animCheckedDrawable, Drawable animUncheckedDrawable) {
        ArrayList<Drawable> temp = new ArrayList<>();
        ArrayList<Drawable> animated = new ArrayList<>();
        if (null != animUncheckedDrawable && null != animCheckedDrawable) {
            animated.add(animUncheckedDrawable); // 两个动效：取消选中、选中
            animated.add(animCheckedDrawable);
        }

        AnimatedStateListDrawable animatedStateListDrawable = null;

        if (null != checkedVectorDrawable && null != uncheckedVectorDrawable && null != dimmedCheckedDrawable && null != dimmedUncheckedDrawable) {
            temp.add(checkedVectorDrawable);       // 选中，启用
            temp.add(uncheckedVectorDrawable);       // 未选中，启用
            temp.add(dimmedCheckedDrawable);            // 选中，禁用
            temp.add(dimmedUncheckedDrawable);           // 未选中，禁用.

            if (animated.isEmpty()) {                                     // no animated drawables
                animatedStateListDrawable = buildAnimatedDrawable(temp, null);
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {          // don't use animated drawable
                    animatedStateListDrawable = buildAnimatedDrawable(temp, null);
                } else {
                    animatedStateListDrawable = buildAnimatedDrawable(temp, animated);
                }
            }
        }

        if (null != animatedStateListDrawable) {
            setButtonDrawable(animatedStateListDrawable);
            // 去掉按钮的 theme 染色
            setButtonTintList(null);
            if (!hasBackgroundDrawable) {
                setBackground(null); // checkbox 不需要背景色
            }
            currentButtonDrawable = animatedStateListDrawable;
        }
        temp.clear();
        animated.clear();
    }

    // 设置多选状态：10全选，20部分选，30未选
    public boolean setMultiStatus(int checkStatus) {
        // Returns true only when the checked state or type changed. A status equal to the one
        // stored returns false at once; a new status is stored and described even when the type is
        // not handled or nothing visible changes.
        if (checkStatus == mCurrentCheckMultiStatus) {
            if (DEBUG) {
                VLogUtils.i(TAG, "setCheckMultiStatus checkStatus:" + checkStatus + " mCurrentCheckMultiStatus:" + mCurrentCheckMultiStatus);
            }
            return false;
        } else {
            mCurrentCheckMultiStatus = checkStatus;
            hasMultiStatusListener = true;
            setStateDescriptionForStatus(checkStatus);

            if (DEBUG) {
                VLogUtils.i(TAG, "setCheckMultiStatus mCurrentTypeId:" + typeId + " ischeck:" + isChecked() + " checkStatus:" + checkStatus);
            }
            boolean refreshChecked = false;
            // Appearance comes from type and checked together: types 0/3 show all when checked and
            // none when not; 1/4 show all or part; 2/5 show part or none. Each branch picks the
            // type whose states cover the target and then sets checked.
            switch (typeId) {
                case 0: //vigour_btn_check_light
                case 3: //vigour_btn_check_all_none_picture_light
                {
                    if (isChecked()) {
                        if (checkStatus == 20) {
                            // 切换到部分选择样式, 取消选中播放动画
                            setTypeId(typeId == 0 ? 1 : 4);
                            setChecked(false);
                            refreshChecked = true;
                        } else if (checkStatus == 30) {
                            setChecked(false); // 直接取消选择
                            refreshChecked = true;
                        }
                    } else {
                        if (checkStatus == 10) {
                            setChecked(true); // 直接选中
                            refreshChecked = true;
                        } else if (checkStatus == 20) {
                            setTypeId(typeId == 0 ? 2 : 5);
                            setChecked(true); // 选择，触发动画
                            refreshChecked = true;
                        }
                    }
                }
                break;
                case 1: //vigour_btn_check_part_all_light
                case 4: //vigour_btn_check_part_all_picture_light
                {
                    if (isChecked()) {
                        if (checkStatus == 20) {
                            setChecked(false);
                            refreshChecked = true;
                        } else if (checkStatus == 30) {
                            setTypeId(typeId == 1 ? 0 : 3);
                            setChecked(false); // 直接取消选择
                            refreshChecked = true;
                        }
                    } else {
                        if (checkStatus == 10) {
                            setChecked(true); // 直接选择
                            refreshChecked = true;
                        } else if (checkStatus == 30) {
                            // Part to none in type 1 becomes type 2: checking first shows part,
                            // and unchecking then animates to none.
                            setTypeId(typeId == 1 ? 2 : 5);
                            setChecked(true);
                            setChecked(false); // 再取消选中，播放后退动画
                            refreshChecked = true;
                        }
                    }
                }
                break;
                case 2: //vigour_btn_check_part_none_light
                case 5: //vigour_btn_check_part_none_picture_light
                {
                    if (isChecked()) {
                        if (checkStatus == 10) {
                            // After switching to type 1 the box is still checked and shows all;
                            // unchecking and checking again runs the transition back into all.
                            setTypeId(typeId == 2 ? 1 : 4);
                            setChecked(false);
                            setChecked(true); // 重新触发动画
                            refreshChecked = true;
                        } else if (checkStatus == 30) {
                            setChecked(false); // 直接取消选择
                            refreshChecked = true;
                        }
                    } else {
                        if (checkStatus == 10) {
                            // Type 2 unchecked shows none; switching to type 0 and checking gives
                            // all without going through part.
                            setTypeId(typeId == 2 ? 0 : 3);
                            setChecked(true); // 直接选择
                            refreshChecked = true;
                        } else if (checkStatus == 20) {
                            setChecked(true); // 触发动画
                            refreshChecked = true;
                        }
                    }
                }
                break;
            }
            if (multiStatusListener != null && refreshChecked) {
                multiStatusListener.onCheckStatusChanged(this, mCurrentCheckMultiStatus);
            }
            return refreshChecked;
        }
    }

    public final void applyStartPadding() {
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        // Only the start padding is replaced, with the library value; top, end and bottom are
        // passed back unchanged, and text-free boxes keep all padding.
        setPaddingRelative(CheckBoxDefaults.getTextPaddingStart(context), this.getPaddingTop(), this.getPaddingEnd(), this.getPaddingBottom());
    }
}
