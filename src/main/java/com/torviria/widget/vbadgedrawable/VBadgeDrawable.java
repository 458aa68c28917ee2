package com.torviria.widget.vbadgedrawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;

/**
 * The kit's badge: a dot, or a pill with a number or short text, drawn at a corner or side of its
 * anchor's bounds from a VBadgeState. BadgeUtils attaches it to the anchor's overlay (or to a
 * FrameLayout parent's foreground) and animates it in and out.
 */
public class VBadgeDrawable extends Drawable
        implements View.OnLayoutChangeListener, ViewTreeObserver.OnWindowFocusChangeListener {
    private final VBadgeState state;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private WeakReference<View> anchorViewRef;
    private WeakReference<FrameLayout> customParentRef;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    private VBadgeDrawable(Context context, int badgeResId) {
        state = new VBadgeState(context, badgeResId, 0, 0, null);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** A badge styled by the VBadge element of an XML resource. */
    public static VBadgeDrawable createFromResource(Context context, int badgeResId) {
        return new VBadgeDrawable(context, badgeResId);
    }

    public void setBadgeMode(int badgeMode) { state.setBadgeMode(badgeMode); }

    public int getBadgeGravity() { return state.getGravity(); }

    public void setBadgeGravity(int gravity) {
        state.setGravity(gravity);
        invalidateSelf();
    }

    /** Horizontal offset, with and without text. */
    public void setHorizontalOffset(int offset) {
        state.setHorizontalOffset(offset);
        state.setHorizontalOffsetWithText(offset);
        invalidateSelf();
    }

    /** Horizontal offset used while a number or text shows. */
    public void setHorizontalOffsetWithText(int offset) {
        state.setHorizontalOffsetWithText(offset);
        invalidateSelf();
    }

    /** Vertical offset, with and without text. */
    public void setVerticalOffset(int offset) {
        state.setVerticalOffset(offset);
        state.setVerticalOffsetWithText(offset);
        invalidateSelf();
    }

    /** Maximum digits shown; a larger number shows as 9..9+. */
    public void setMaxCharacterCount(int count) {
        state.setMaxCharacterCount(count);
        invalidateSelf();
    }

    /** Whether the badge stands outside its anchor's bounds, beside the gravity's side. */
    public void setOuterAnchor(boolean outer) {
        state.setOuterAnchor(outer);
        invalidateSelf();
    }

    public void setNumber(int number) {
        state.setNumber(String.valueOf(number));
        invalidateSelf();
    }

    /** Shows a text (such as "99+") in place of a number. */
    public void setNumberText(String text) {
        state.setNumber(text);
        invalidateSelf();
    }

    /** The number or text set, or null for a dot. */
    public String getNumberText() { return state.hasCustomNumber() ? state.getNumber() : null; }

    /** Whether the badge has something to read out. */
    public boolean hasNumber() { return state.hasCustomNumber(); }

    public void setBadgeScale(float scale) {
        state.setScale(scale);
        invalidateSelf();
    }

    /** Opacity as a fraction. */
    public void setAlphaFraction(float alpha) { setAlpha(Math.round(alpha * 255)); }

    public void setBadgeVisible(boolean visible) {
        state.state.setVisible(visible);
        invalidateSelf();
    }

    public ValueAnimator getShowAnimator() { return showAnimator; }

    public void setShowAnimator(ValueAnimator animator) { showAnimator = animator; }

    public ValueAnimator getHideAnimator() { return hideAnimator; }

    public void setHideAnimator(ValueAnimator animator) { hideAnimator = animator; }

    /** The FrameLayout whose foreground shows the badge, or null when it is on the anchor's overlay. */
    public FrameLayout getCustomParent() { return customParentRef != null ? customParentRef.get() : null; }

    /** Keeps the anchor (and a FrameLayout parent that hosts the badge). */
    public void setAnchor(View anchorView, ViewGroup parent) {
        anchorViewRef = new WeakReference<>(anchorView);
        customParentRef = parent instanceof FrameLayout ? new WeakReference<>((FrameLayout) parent) : null;
        invalidateSelf();
    }

    /** Forgets the anchor. */
    public void clearAnchor() {
        anchorViewRef = null;
        customParentRef = null;
    }

    private String badgeText() {
        String number = state.getNumber();
        if (!state.isNumeric()) return number;
        int max = (int) Math.pow(10, Math.max(1, state.getMaxCharacterCount() - 1)) - 1;
        int value = Integer.parseInt(number);
        NumberFormat format = NumberFormat.getInstance(state.getLocale());
        return value > max ? format.format(max) + "+" : format.format(value);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || state.getAlpha() == 0 || !state.isVisible()) return;
        String text = state.hasCustomNumber() ? badgeText() : null;
        float radius = text != null ? state.getWithTextRadius() : state.getRadius();
        float halfWidth = radius;
        if (text != null && text.length() > 1) {
            halfWidth = Math.max(radius, textPaint.measureText(text) / 2f + state.getWidePadding());
        }
        int gravity = Gravity.getAbsoluteGravity(state.getGravity(), getLayoutDirection());
        int hOffset = state.getWidth();
        int vOffset = state.getHeight();
        float outer = state.isOuterAnchor() ? halfWidth : 0;
        float cx;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT: cx = bounds.left + hOffset - outer; break;
            case Gravity.RIGHT: cx = bounds.right - hOffset + outer; break;
            default: cx = bounds.exactCenterX() + hOffset;
        }
        float cy;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP: cy = bounds.top + vOffset; break;
            case Gravity.BOTTOM: cy = bounds.bottom - vOffset; break;
            default: cy = bounds.exactCenterY() + vOffset;
        }
        float scale = state.getScale();
        badgeRect.set(cx - halfWidth * scale, cy - radius * scale, cx + halfWidth * scale, cy + radius * scale);
        backgroundPaint.setColor(state.getBackgroundColor());
        backgroundPaint.setAlpha(state.getAlpha());
        canvas.drawRoundRect(badgeRect, radius * scale, radius * scale, backgroundPaint);
        if (text != null) {
            textPaint.setColor(state.getTextColor());
            textPaint.setAlpha(state.getAlpha());
            canvas.save();
            canvas.scale(scale, scale, cx, cy);
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        state.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() { return state.getAlpha(); }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() { return PixelFormat.TRANSLUCENT; }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View anchor = anchorViewRef != null ? anchorViewRef.get() : null;
        if (anchor != v) return;
        Rect rect = new Rect();
        v.getDrawingRect(rect);
        setBounds(rect);
        invalidateSelf();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        invalidateSelf();
    }
}
