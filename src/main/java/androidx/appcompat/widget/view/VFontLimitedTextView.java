/*
 * A TextView whose text size passes through a font-size cap chosen by fontLimitedLevel before it
 * is applied, while the size and unit the caller asked for stay readable through getTextSize and
 * getFontUnit. Plain sizes go to AutoSizeHelper.setTextSizeInternal. Auto-size bounds and preset
 * sizes are capped the same way before they reach the helper. A MARQUEE ellipsis is handled by
 * reporting the view as selected whenever the text overflows, with the marquee state read from
 * TextView by reflection. On API 35 and above, makeNewLayout can skip rebuilding when its inputs
 * repeat, and a layout from createFontLayout can replace TextView's own through reflection.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;

import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

import refresh.AccountEventDispatcher;
import k.AutoSizeHelper;

import debug.DebugFlags;
import collapsing.CollapsingLayout;

@SuppressLint("RestrictedApi")
public class VFontLimitedTextView extends TextView implements AutoSizeableTextView {

    private static final String TAG = "VFontLimitedTextView";
    // 调用setTextSize时传入的原始字号
    public float originalFontSize;
    // 字号限制档位，默认-1
    public int fontLimitedLevel = -1;
    // 设定字号对应的单位
    public int fontUnit = 0;

    /**
     * Owns the auto-size state; it is created in the constructor after super returns, so overrides
     * reached from the TextView constructor see it as null, which is why most uses check for null.
     */
    public AutoSizeHelper autoSizeHelper;
    /**
     * The auto-size values as requested, before capping; they stay -1 until
     * setAutoSizeTextTypeUniformWithConfiguration gets positive arguments, and the getters return
     * them uncapped.
     */
    public int autoSizeMinText = -1;
    public int autoSizeMaxText = -1;
    public int autoSizeStepGranularity = -1;
    public int autoSizeUnit;
    public int[] autoSizePresetSizes;
    // Text of the last layout built on API 35+, compared in makeNewLayout.
    public String layoutText;


    /**
     * Drawing bounding box from hintBoring at the last API 35+ rebuild; it starts at all -1 so the
     * first comparison in makeNewLayout does not match.
     */
    public RectF drawingBounds = new RectF(-1, -1, -1, -1);
    public CollapsingLayout fontLayout;
    /**
     * Width, ellipsis width and bringIntoView flag of the last API 35+ rebuild, compared in
     * makeNewLayout to decide whether to skip.
     */
    public int layoutWidth;
    public int layoutMaxWidth;
    public boolean layoutIncludePad;

    /**
     * Caches for TextView's private marquee object and its isRunning method, found by reflection
     * once and reused by isMarqueeRunning.
     */
    public Object marqueeObject;
    public Method marqueeIsRunningMethod;

    /**
     * Last measure specs passed to onMeasure; they stay Integer.MIN_VALUE until the first measure,
     * and forceLayoutImmediately measures with them again.
     */
    public int oldWidthMeasureSpec = Integer.MIN_VALUE;
    public int oldHeightMeasureSpec = Integer.MIN_VALUE;

    public VFontLimitedTextView(Context context) {
        this(context, null);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Size from attributes or text appearance, in pixels (fontUnit 0), until setTextSize is called.
        originalFontSize = super.getTextSize();
        autoSizeHelper = new AutoSizeHelper(this);
        autoSizeHelper.init(attrs, defStyleAttr);
        // Resolves text direction from the locale instead of inheriting it from the parent.
        setTextDirection(TEXT_DIRECTION_LOCALE);
    }

    private Object getMarqueeObj() {
        if (marqueeObject == null) {
            // The lookup repeats on each call while it yields null; once a value is found it is
            // kept.
            marqueeObject = VReflectionUtils.getDeclaredFieldValue(this, "mMarquee");
        }
        return marqueeObject;
    }

    public int getFontLimitedLevel() {
        return fontLimitedLevel;
    }

    /**
     * Re-measures and lays out any view at its last measure specs, which are read from View's
     * private fields. If either field cannot be read, the MIN_VALUE default makes the whole method
     * a no-op.
     */
    public static void relayoutView(View targetView) {
        Object omoh = VReflectionUtils.getDeclaredFieldValue(targetView, "mOldWidthMeasureSpec");
        Object omov = VReflectionUtils.getDeclaredFieldValue(targetView, "mOldHeightMeasureSpec");
        int widthMeasureSpec = VStringUtils.safeUnboxInteger(omoh, Integer.MIN_VALUE);
        int heightMeasureSpec = VStringUtils.safeUnboxInteger(omov, Integer.MIN_VALUE);
        if (heightMeasureSpec != Integer.MIN_VALUE && widthMeasureSpec != Integer.MIN_VALUE) {
            targetView.forceLayout();
            targetView.measure(widthMeasureSpec, heightMeasureSpec);
            int left = targetView.getLeft();
            int up = targetView.getTop();
            int right = targetView.getRight();
            int bottom = targetView.getBottom();
            // Laying out at left + 1 and then back at left makes each layout call see a frame
            // change, so onLayout runs with changed set both times even though the final bounds
            // equal the old ones.
            targetView.layout(left + 1, up, right, bottom);
            targetView.layout(left, up, right, bottom);
            targetView.postInvalidate();
        }
    }

    /**
     * Does nothing unless attached, and acts only while a layout pass is in progress. It
     * re-measures itself with the specs recorded in onMeasure, relays out the parent and
     * grandparent, and requests layout again.
     */
    public void forceLayoutImmediately() {
        if (!isAttachedToWindow()) {
            return;
        }
        boolean blayoutrequested = isLayoutRequested();
        boolean bInlayout = isInLayout();
        StringBuffer sb = new StringBuffer();
        sb.append("isLayoutRequested  = " + blayoutrequested + ";");
        sb.append("isInLayout  = " + bInlayout + ";");
        VLogUtils.d("VFontLimitedTextView", "forceLayoutImmeditily: " + sb);

        if (bInlayout) {
            forceLayout();
            measure(oldWidthMeasureSpec, oldHeightMeasureSpec);
            postInvalidate();
            if (getParent() instanceof View) {
                relayoutView((View) getParent());
            }
            if (getParent().getParent() instanceof View) {
                relayoutView((View) getParent().getParent());
            }
            requestLayout();

            // A requestLayout made during a layout pass can be dropped, so one more request is
            // made on the next animation frame if the view is still in layout or still has a
            // layout pending.
            postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    boolean layoutRequested = isLayoutRequested();
                    boolean inLayout = isInLayout();
                    StringBuffer sb1 = new StringBuffer();
                    sb1.append("isLayoutRequested  = " + layoutRequested + ";");
                    sb1.append("isInLayout  = " + inLayout + ";");
                    if (DebugFlags.isDebug) {
                        VLogUtils.d(TAG,
                                "forceLayoutImmeditily$run: " + sb1);
                    }
                    if (inLayout || layoutRequested) {
                        requestLayout();
                    }
                }
            });
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // isSelected reports true whenever a marquee is needed; this clears that forced state from
        // the accessibility node, so the text is not announced as selected.
        if (isMarqueeNeeded()) {
            info.setSelected(false);
        }
    }

    public void setOnTextChangedListener(AccountEventDispatcher listener) {
        if (listener != null) {
            // a non-null listener is rejected
            getText();
            throw null;
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        // When isMarqueeNeeded is false at this moment, the colors go through unchanged;
        // setEllipsize redoes the adjustment when MARQUEE is switched on later.
        if (isMarqueeNeeded()) {
            // marquee mode reports itself as selected, so keep the selected color equal to the default one
            setTextColorInternal(colors);
            return;
        }
        super.setTextColor(colors);
    }

    private void setTextColorInternal(ColorStateList sel) {
        // Makes the state_selected color in the list equal to the default color before applying
        // it.
        VViewUtils.setStateColorConsistentWithDefaultColor(sel, android.R.attr.state_selected);
        super.setTextColor(sel);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Runs after every draw, so the horizontal fading edge follows the marquee state frame by
        // frame.
        updateFadingEdge();
        if (DebugFlags.isDebug) {
            VLogUtils.d("VFontLimitedTextView", "draw:  ");
        }
    }

    /**
     * Hook for replacing TextView's layout after each rebuild. Returning null here keeps the
     * framework layout, and it also leaves fontLayout null, which the API 35+ skip in
     * makeNewLayout requires to be non-null.
     */
    public CollapsingLayout createFontLayout(Layout layout, BoringLayout.Metrics hintBoring, BoringLayout.Metrics boring) {
        return null;
    }

    /**
     * Returns false when the ellipsize is not MARQUEE, when the marquee object cannot be found, or
     * when the reflective isRunning call gives no Boolean.
     */
    public final boolean isMarqueeRunning() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        } else if (getMarqueeObj() == null) {
            return false;
        }
        if (marqueeIsRunningMethod == null) {
            marqueeIsRunningMethod = VReflectionUtils.getDeclaredMethod(marqueeObject, "isRunning", new Class[0]);
        }
        return VStringUtils.safeUnboxBoolean(VReflectionUtils.invokeMethod(marqueeObject, marqueeIsRunningMethod, new Object[0]), false);
    }

    @Override
    public boolean isSelected() {
        // TextView scrolls a MARQUEE ellipsis only for a selected or focused view, so reporting
        // selected lets overflowing text scroll without anyone calling setSelected.
        if (isMarqueeNeeded()) {
            return true;
        }
        return super.isSelected();
    }

    /**
     * True only for MARQUEE ellipsize with non-empty text, an existing layout, and a first line
     * wider than the room inside the compound padding.
     */
    public final boolean isMarqueeNeeded() {
        boolean focsuChanged = false;
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        } else if (VStringUtils.isEmpty(getText() + "")) {
            return false;
        } else if (getLayout() == null) {
            return false;
        }
        int maxWidth = 0;
        // The available width comes from a finite positive maxWidth, otherwise from the current
        // width, and if that is not positive yet, from the measured width.
        if (getMaxWidth() > 0 && getMaxWidth() < Integer.MAX_VALUE) {
            maxWidth = getMaxWidth();
        } else {
            maxWidth = getWidth();
            int layoutWidth = getMeasuredWidth();
            if (maxWidth <= 0) {
                maxWidth = layoutWidth;
            }
        }
        int figureWidth = maxWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // the text does not fit into the available width
        if (figureWidth <= 0 || !(getLayout().getLineWidth(0) <= figureWidth)) {
            focsuChanged = true;
        }
        return focsuChanged;
    }

    public final void updateFadingEdge() {
        boolean isMarqueeRunning = isMarqueeRunning();
        if (isMarqueeRunning) {
            setHorizontalFadingEdgeEnabled(true);
        } else {
            setHorizontalFadingEdgeEnabled(false);
        }
    }

    @Override
    public void makeNewLayout(int wantWidth, int hintWidth, BoringLayout.Metrics hintBoring, BoringLayout.Metrics boring, int ellipsisWidth, boolean bringIntoView) {
        // API 35+ only: skips the rebuild when the box, text, width, ellipsis width and flag equal
        // the last call and a font layout exists. hintWidth and boring are not compared.
        if (Build.VERSION.SDK_INT >= 35) {
            if (fontLayout != null && getLayout() != null && TextUtils.equals(layoutText, getText())
                    && (hintBoring == null || drawingBounds.equals(hintBoring.getDrawingBoundingBox()))
                    && layoutWidth == wantWidth && layoutMaxWidth == ellipsisWidth && layoutIncludePad == bringIntoView) {
                // nothing changed since the last layout
                return;
            }
            // The new inputs are stored before the rebuild so the next call compares against them;
            // the bounds are kept from the last non-null hintBoring.
            if (hintBoring != null) {
                drawingBounds.set(hintBoring.getDrawingBoundingBox());
            }
            layoutWidth = wantWidth;
            layoutMaxWidth = ellipsisWidth;
            layoutIncludePad = bringIntoView;
            // A String copy is stored, so TextUtils.equals compares text content rather than the
            // identity of the CharSequence.
            layoutText = getText().toString();
            applyNewLayout(wantWidth, hintWidth, hintBoring, boring, ellipsisWidth, bringIntoView);
        } else {
            applyNewLayout(wantWidth, hintWidth, hintBoring, boring, ellipsisWidth, bringIntoView);
        }
    }

    public final void applyNewLayout(int wantWidth, int hintWidth, BoringLayout.Metrics hintBoring, BoringLayout.Metrics boring, int ellipsisWidth, boolean bringIntoView) {
        // The framework builds the layout first; createFontLayout then receives that layout, and a
        // non-null result is written into TextView's private mLayout field.
        super.makeNewLayout(wantWidth, hintWidth, hintBoring, boring, ellipsisWidth, bringIntoView);
        fontLayout = createFontLayout(getLayout(), hintBoring, boring);
        if (fontLayout != null) {
            VReflectionUtils.setFieldValue(this, "mLayout", fontLayout);
        }
    }

    public int getOldWidthMeasureSpec() {
        return oldWidthMeasureSpec;
    }

    public int getOldHeightMeasureSpec() {
        return oldHeightMeasureSpec;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout request is posted about 150 ms later on an animation frame, after the new
        // configuration has taken effect.
        postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        }, 150l);
    }


    @Override
    public float getTextSize() {
        return getOriginalFontSizeLimited();
    }

    /**
     * 获取字体限制的原始字号的大小
     *
     * @return 返回获取字体限制的原始字号的大小
     */
    public float getOriginalFontSizeLimited() {
        return originalFontSize;
    }

    public int getFontUnit() {
        return fontUnit;
    }

    /**
     * 获取字体限制后实际的字号的大小
     * 由于getTextSize逻辑变更，建议使用getOriginalFontSizeLimited和getFontUnit组合明确单位
     * @return 返回获取字体限制后实际的字号的大小
     */
    @Deprecated
    public float getFontLimitedSize() {
        return super.getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The raw size and unit are stored before capping, so setFontLimitedLevel can replay them
        // under a new level.
        originalFontSize = size;
        fontUnit = unit;
        // The limiter result is rounded; if it returned 17.6, the size set would be 18, in the
        // caller's unit.
        float cappedSize = Math.round(VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, size, fontLimitedLevel));
        // The size is applied only when auto-size is off; with auto-size on, the helper's size
        // wins and the capped value is dropped.
        if (autoSizeHelper != null && !autoSizeHelper.isAutoSizeEnabled()) {
            autoSizeHelper.setTextSizeInternal(unit, cappedSize);
        }
    }

    /**
     * 设定字体最大字号档
     *
     * @param level 字体最大字号档
     */
    public void setFontLimitedLevel(int level) {
        // Each change replays the stored text size and auto-size settings so all of them pass
        // through the new cap; while the auto-size fields still hold their -1 defaults, the
        // uniform call returns at its first check.
        if (fontLimitedLevel == level) {
            return;
        }
        fontLimitedLevel = level;
        setTextSize(fontUnit, originalFontSize);
        //再次设置大小以更新值
        setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinText, autoSizeMaxText, autoSizeStepGranularity, autoSizeUnit);
        setAutoSizeTextTypeUniformWithPresetSizes(autoSizePresetSizes, autoSizeUnit);
    }


    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Checked before super changes the ellipsize, so the color is adjusted only when switching
        // into MARQUEE from another mode.
        boolean colorChanged = (where == TextUtils.TruncateAt.MARQUEE && getEllipsize() != where);
        super.setEllipsize(where);
        if (colorChanged) {
            setTextColorInternal(getTextColors());
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Auto-size recomputes its best size once the new bounds are known.
        if (autoSizeHelper != null) {
            autoSizeHelper.onLayoutChanged();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        oldWidthMeasureSpec = widthMeasureSpec;
        oldHeightMeasureSpec = heightMeasureSpec;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Recomputes the auto-size best size for the new text, and only when auto-size is enabled.
        if (autoSizeHelper != null && autoSizeHelper.isAutoSizeEnabled()) {
            autoSizeHelper.onLayoutChanged();
        }
    }

    public boolean isAutoSizeActive() {
        return autoSizeHelper != null && autoSizeHelper.isAutoSizeEnabled();
    }

    /**
     * Returns -1 when there is no helper, whereas getAutoSizeBestSizeIndex returns 0 whenever
     * auto-size is inactive.
     */
    public int getAutoBestSizeIndex() {
        return autoSizeHelper!=null?autoSizeHelper.getBestSizeIndex():-1;
    }

    @Override
    public void setAutoSizeTextTypeUniformWithConfiguration(int minTextSize, int maxTextSize,
                                                            int granularity, int unit) {
        // Calls with any non-positive value are ignored and leave the stored settings as they
        // were.
        if (minTextSize <= 0 || maxTextSize <= 0 || granularity <= 0) {
            return;
        }
        this.autoSizeMinText = minTextSize;
        this.autoSizeMaxText = maxTextSize;
        this.autoSizeStepGranularity = granularity;
        this.autoSizeUnit = unit;
        if (autoSizeHelper == null) {
            return;
        }

        // All three values pass through the size cap and are rounded to whole numbers before they
        // reach the helper, granularity included.
        int minTextSizeResult = Math.round(VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, minTextSize, fontLimitedLevel));
        int maxTextSizeResult = Math.round(VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, maxTextSize, fontLimitedLevel));
        int granularityResult = Math.round(VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, granularity, fontLimitedLevel));
        int minExist = autoSizeHelper.getMinSize();
        int maxExist = autoSizeHelper.getMaxSize();
        int granulExist = autoSizeHelper.getGranularity();
        boolean hasSetDataWhenCreate = autoSizeMaxText == minTextSize && autoSizeMinText == maxTextSize && autoSizeStepGranularity == granularity;
        boolean strictCheck = hasSetDataWhenCreate && minExist == minTextSizeResult && maxExist == maxTextSizeResult && granulExist == granularityResult;
        if (strictCheck) {
            return;
        }
        autoSizeHelper.setUniformSizes(minTextSizeResult, maxTextSizeResult, granularityResult, unit);
    }

    @Override
    public void setAutoSizeTextTypeUniformWithPresetSizes(int[] presetSizes, int unit) {
        // Empty input is ignored. Otherwise each preset is capped and rounded, and the helper is
        // updated only when the capped list differs from the one it already holds.
        if (VCollectionUtils.size(presetSizes) <= 0) {
            return;
        }
        this.autoSizePresetSizes = presetSizes;
        this.autoSizeUnit = unit;
        if (autoSizeHelper == null) {
            return;
        }
        int[] resultSizes = new int[presetSizes.length];
        for (int i = 0; i < VCollectionUtils.size(presetSizes); i++) {
            resultSizes[i] = Math.round(VFontSizeLimitUtils.resetFontsizeIfneeded(mContext, presetSizes[i], fontLimitedLevel));
        }
        int[] oldresultSizes = autoSizeHelper.getPresetSizes();
        boolean sameSizesWhenCreate = Arrays.equals(this.autoSizePresetSizes, presetSizes);
        boolean filterresultSizes = Arrays.equals(oldresultSizes, resultSizes);
        if (sameSizesWhenCreate && filterresultSizes) {
            // not changed
            return;
        }
        autoSizeHelper.setPresetSizes(resultSizes, unit);
    }

    @Override
    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        if (autoSizeHelper != null) {
            autoSizeHelper.setDefaults(autoSizeTextType);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public int getAutoSizeTextType() {
        if (autoSizeHelper != null) {
            return autoSizeHelper.getAutoSizeType();
        }
        return AUTO_SIZE_TEXT_TYPE_NONE;
    }

    @Override
    public int getAutoSizeStepGranularity() {
        return autoSizeStepGranularity;
    }

    @Override
    public int getAutoSizeMinTextSize() {
        return autoSizeMinText;
    }

    @Override
    public int getAutoSizeMaxTextSize() {
        return autoSizeMaxText;
    }

    public int getAutoSizeBestSizeIndex() {
        if (!isAutoSizeActive()) {
            return 0;
        }
        return autoSizeHelper.getBestSizeIndex();
    }

    @Override
    public int getTextSizeUnit() {
        // The unit matches whichever sizing is in effect: the auto-size unit while auto-size is
        // enabled, otherwise the unit from the last setTextSize.
        if (autoSizeHelper != null && autoSizeHelper.isAutoSizeEnabled()) {
            return autoSizeUnit;
        }
        return fontUnit;
    }


    @Override
    public int[] getAutoSizeTextAvailableSizes() {
        if (autoSizeHelper != null) {
            return autoSizeHelper.getAvailableSizes();
        }
        return new int[0];
    }
}
