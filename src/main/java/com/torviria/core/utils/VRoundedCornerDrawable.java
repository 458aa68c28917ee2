package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle background with fill, optional stroke and per-corner rounding. G2 (continuous)
 * corners are drawn as plain rounded corners here.
 */
public class VRoundedCornerDrawable extends GradientDrawable {
    private float radius;
    private int strokeWidth, strokeColor, hideStrokeFlag;
    private boolean drawG2;
    private float strokeAlpha = 1f;
    private Integer solidColor;
    private boolean[] corners = {true, true, true, true};

    public VRoundedCornerDrawable() { setShape(RECTANGLE); }
    public VRoundedCornerDrawable(float radius, int color) { this(); setRadius(radius); setColor(color); }
    public VRoundedCornerDrawable(int radius, int color) { this((float) radius, color); }
    public VRoundedCornerDrawable(float radius, int color, int strokeColor, int strokeWidth) {
        this(radius, color);
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        setStroke(strokeWidth, strokeColor);
    }
    public VRoundedCornerDrawable(int radius, int color, int strokeColor, int strokeWidth) { this((float) radius, color, strokeColor, strokeWidth); }

    public void setRadius(float r) { radius = r; applyCorners(); }
    public float getRadius() { return radius; }
    @Override public void setCornerRadius(float r) { radius = r; applyCorners(); }
    /** Which corners are rounded: top-left, top-right, bottom-right, bottom-left. */
    public void setCorner(boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        corners = new boolean[]{topLeft, topRight, bottomRight, bottomLeft};
        applyCorners();
    }
    public void setCornerRadii(float r, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        radius = r;
        setCorner(topLeft, topRight, bottomRight, bottomLeft);
    }
    public void setDrawG2RoundRectRadii(boolean g2) { drawG2 = g2; }
    public int getStrokeWidth() { return strokeWidth; }
    /**
     * Hides the stroke on some edges: bit 1 top, 2 bottom, 8 start... A non-zero flag drops the
     * stroke, as a rectangle stroke cannot skip edges.
     */
    public void setHideStrokeFlag(int flag) {
        hideStrokeFlag = flag;
        setStroke(flag == 0 ? strokeWidth : 0, strokeColor);
    }

    public int getHideStrokeFlag() { return hideStrokeFlag; }
    public ColorStateList getStrokeColor() { return ColorStateList.valueOf(strokeColor); }
    public ColorStateList getSolidColor() { return getColor() != null ? getColor() : ColorStateList.valueOf(0); }
    public float getStrokeAlphaPlus() { return strokeAlpha; }
    /** Draws the stroke at this share (0..1) of its colour's alpha. */
    public void setStrokeAlphaPlus(float alpha) {
        strokeAlpha = alpha;
        setStroke(hideStrokeFlag == 0 ? strokeWidth : 0, VViewUtils.colorPlusAlpha(strokeColor, alpha));
    }
    /** Draws the fill at this share (0..1) of its own colour's alpha. */
    public void setSolidAlphaPlus(float alpha) {
        if (solidColor == null) solidColor = getSolidColor().getDefaultColor();
        setColor(VViewUtils.colorPlusAlpha(solidColor, alpha));
    }

    private void applyCorners() {
        float[] r = new float[8];
        for (int i = 0; i < 4; i++) r[2 * i] = r[2 * i + 1] = corners[i] ? radius : 0f;
        setCornerRadii(r);
    }
}
