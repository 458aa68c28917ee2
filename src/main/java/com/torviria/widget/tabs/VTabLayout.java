package com.torviria.widget.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

/**
 * The kit's tab strip: tabs with a bottom divider whose alpha follows the page scroll, a background
 * colour resource and a card style. Blur is taken as off (plain Android has no window blur here).
 */
public class VTabLayout extends VTabLayoutInternal {
    /** Tab height in dp for portrait and landscape. */
    public static final int TAB_HEIGHT_PORTRAIT_DP = 52, TAB_HEIGHT_LANDSCAPE_DP = 46;

    private final Paint dividerPaint = new Paint();
    private final Paint indicatorPaint = new Paint();
    private int animationType;
    private float dividerAlpha = 1f, coordinatorOffset;
    private boolean blurEnabled, cardStyle, followSystemBackgroundColor = true;
    private int backgroundColorResId;
    private Object hoverEffect;

    public VTabLayout(Context context) { this(context, null); }
    public VTabLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) { this(context, attrs, defStyleAttr, 0); }
    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        dividerPaint.setColor(VThemeIconUtils.isNightMode(context) ? 0x1FFFFFFF : 0x1F000000);
        dividerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density * 0.5f));
        indicatorPaint.setColor(VThemeIconUtils.getThemeMainColor(context));
        setWillNotDraw(false);
    }

    /** Colour of the line under the selected tab. */
    public void setIndicatorColor(int color) { indicatorPaint.setColor(color); invalidate(); }
    /** How the selection moves between tabs (0 = at once). */
    public void setAnimationType(int type) { animationType = type; }

    /** Sets the tab's text; announce asks talkback to read it out. */
    public void c4(r_2 tab, CharSequence text, boolean announce) {
        if (tab == null) return;
        tab.v(text);
        if (announce && tab.i != null) tab.i.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    /** Releases the listeners when the host view goes away. */
    public void z0() { clearOnTabSelectedListeners(); }

    public void setDividerAlpha(float alpha) {
        dividerAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }
    public float getDividerAlpha() { return dividerAlpha; }
    /** Height of the strip in dp. */
    public void setDefaultHeight(int dp) { setMinimumHeight(com.torviria.core.utils.VPixelUtils.dp2Px(dp)); }
    public void setBlurEnable(boolean enable) { blurEnabled = enable; }
    public boolean isBlurEnable() { return blurEnabled; }
    /** Background colour resource; 0 removes the background colour. */
    public void setBackgroundColorResId(int colorResId) {
        backgroundColorResId = colorResId;
        if (VResUtils.isAvailableResId(colorResId)) setBackgroundColor(VResUtils.getColor(getContext(), colorResId));
        else setBackground(null);
    }
    public void setFollowSystemBackgroundColor(boolean follow) { followSystemBackgroundColor = follow; }
    /** Collapse progress (0..1) of the coordinator that holds the strip. */
    public void setCoordinatorOffsetChanged(float offset) { coordinatorOffset = offset; }
    public void setCardStyle(boolean enable) { cardStyle = enable; }
    public boolean isCardStyleEnabled() { return cardStyle; }
    public void setHoverEffect(Object effect) { hoverEffect = effect; }
    public boolean isCollapsingTabLayout() { return false; }
    public int getTabLayoutType() { return 0; }
    public int getTabHeightForType(int orientation) {
        return orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? TAB_HEIGHT_LANDSCAPE_DP : TAB_HEIGHT_PORTRAIT_DP;
    }
    /** Moves accessibility focus to the selected tab. */
    public void requestFocusEnd() {
        r_2 tab = Q0(getSelectedTabPosition());
        if (tab != null && tab.i != null) tab.i.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        r_2 tab = Q0(getSelectedTabPosition());
        if (tab != null && tab.i != null && tab.i.getWidth() > 0) {
            float h = 3 * getResources().getDisplayMetrics().density, w = tab.i.getWidth() / 3f;
            float left = strip.getLeft() + tab.i.getLeft() + w;
            canvas.drawRoundRect(left, getHeight() - h - 1, left + w, getHeight() - 1, h / 2, h / 2, indicatorPaint);
        }
        if (dividerAlpha <= 0f) return;
        int base = dividerPaint.getColor();
        dividerPaint.setAlpha(Math.round(((base >>> 24) & 0xff) * dividerAlpha));
        float y = getHeight() - dividerPaint.getStrokeWidth() / 2;
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, dividerPaint);
        dividerPaint.setColor(base);
    }
}
