package com.torviria.core.blur;

import android.content.Context;
import android.graphics.Canvas;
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

    public VBlurLinearLayout(Context context) { this(context, null); }

    public VBlurLinearLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerPaint.setColor(VThemeIconUtils.isNightMode(context) ? 0x1FFFFFFF : 0x1F000000);
        setWillNotDraw(false);
    }

    public void setBlurEnabled(boolean enabled) { blurEnabled = enabled; }

    public boolean isBlurEnabled() { return blurEnabled; }

    /** Drops the blur: the bar shows its own background only. */
    public void r() {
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

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerVisible) {
            canvas.drawRect(0, getHeight() - Math.max(1, VPixelUtils.dp2Px(0.5f)), getWidth(), getHeight(), dividerPaint);
        }
    }
}
