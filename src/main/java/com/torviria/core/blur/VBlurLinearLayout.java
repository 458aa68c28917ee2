package com.torviria.core.blur;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * The kit's bar background: a LinearLayout that may blur what lies below it (no blur is drawn on
 * this platform; the flag and the blur alpha are kept) and draws a divider along its bottom.
 */
public class VBlurLinearLayout extends LinearLayout {
    private boolean blurEnabled = true;
    private float blurAlpha = 1f;
    private boolean dividerVisible;
    private final Paint dividerPaint = new Paint();
    private int dividerColor;

    public VBlurLinearLayout(Context context) { this(context, null); }

    public VBlurLinearLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerColor = VThemeIconUtils.isNightMode(context) ? 0x1FFFFFFF : 0x1F000000;
        dividerPaint.setColor(dividerColor);
        setWillNotDraw(false);
    }

    public void setBlurEnabled(boolean enabled) { blurEnabled = enabled; }

    public boolean isBlurEnabled() { return blurEnabled; }

    /** Drops the blur: the bar shows its own background only. */
    public void clearBlur() {
        blurEnabled = false;
        blurAlpha = 0f;
        invalidate();
    }

    public void setBlurAlpha(float alpha) { blurAlpha = alpha; }

    public float getBlurAlpha() { return blurAlpha; }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
        invalidate();
    }

    public boolean isDividerVisible() { return dividerVisible; }

    /** Listener of the bar's blur: its background, effect mode, divider alpha and blur alpha. */
    public interface d_2 {
        void onBackgroundChanged(android.graphics.drawable.Drawable background);

        void onEffectModeChanged(boolean allEffectMode);

        void onDividerAlphaChanged(float dividerAlpha);

        void onBlurAlphaChanged(float blurAlpha);
    }

    /** The blur's parameters (its transition duration). */
    public static final class BlurParams {
        private int transitionDuration;

        public void setTransitionDuration(int duration) { transitionDuration = duration; }

        public int getTransitionDuration() { return transitionDuration; }
    }

    private final BlurParams blurParams = new BlurParams();
    private final java.util.List<d_2> blurListeners = new java.util.ArrayList<>();
    private float dividerAlpha = 1f;
    private boolean dividerBottom = true;
    private int materialGroupId;

    public BlurParams getBlurParams() { return blurParams; }

    /** Adds (add) or removes a blur listener. */
    public void registerBlurListener(boolean add, d_2 listener) {
        if (add) blurListeners.add(listener); else blurListeners.remove(listener);
    }

    /** Whether the blur sets the bar's alpha. */
    public boolean isBlurAlphaEnabled() { return blurEnabled; }

    /** Shows or hides the divider. */
    public void showDivider(boolean visible) { setDividerVisible(visible); }

    public void setDividerAlpha(float alpha) {
        dividerAlpha = alpha;
        for (d_2 l : blurListeners) l.onDividerAlphaChanged(alpha);
        invalidate();
    }

    /** Sets the blur alpha, and the divider's too when withDivider. */
    public void setBlurAlpha(float alpha, boolean withDivider) {
        setBlurAlpha(alpha);
        for (d_2 l : blurListeners) l.onBlurAlphaChanged(alpha);
        if (withDivider) setDividerAlpha(alpha);
    }

    /** Sets the blur alpha (the flags pick animation and divider, which this bar doesn't tell apart). */
    public void setBlurAlpha(float alpha, boolean animate, boolean withDivider) { setBlurAlpha(alpha, withDivider); }

    public void setBlurAlphaAndMaterialAlpha(float alpha) { setBlurAlpha(alpha, true); }

    /** Whether the divider runs along the bottom (else the top). */
    public void setDividerBottom(boolean bottom) { dividerBottom = bottom; invalidate(); }

    public void setMaterialGroupId(int id) { materialGroupId = id; }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerVisible) {
            int h = Math.max(1, VPixelUtils.dp2Px(0.5f));
            dividerPaint.setAlpha((int) (Color.alpha(dividerColor) * dividerAlpha));
            canvas.drawRect(0, dividerBottom ? getHeight() - h : 0, getWidth(), dividerBottom ? getHeight() : h, dividerPaint);
        }
    }
}
