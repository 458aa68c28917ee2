/*
 * Draws a single-line centred label over a GradientDrawable that it owns and restyles in place.
 * The fill, stroke, width and draw-type setters store their value and then rebuild the background
 * through updateBackground. The text setters pass straight through to the inner TextView.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * The kit's button: a centred text on a rounded background whose fill and stroke are set in code.
 * Draw type 1 is stroked, others filled.
 */
public class VButton extends FrameLayout {
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();
    /**
     * Defaults: stroked (draw type 1) with a 1.5dp stroke. fillColor starts at 0 and is drawn only
     * when the draw type is not 1.
     */
    private int fillColor, strokeColor, strokeWidth = VPixelUtils.dp2Px(1.5f), drawType = 1, fontWeight = 70;
    /**
     * Font level passed to the size cap in l; set it before calling l, because it is read only
     * there.
     */
    private int limitFontSize = 5;
    private boolean followColor = true, followFillet = true;

    public VButton(Context context) { this(context, null); }
    public VButton(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The theme's main color serves as both the stroke and the text color, so a default button
        // is outlined and labelled in that color.
        strokeColor = VThemeIconUtils.getThemeMainColor(context);
        textView.setTextColor(strokeColor);
        background.setCornerRadius(VThemeIconUtils.getFilletByStyle(context, 101, true));
        setMinimumHeight(VPixelUtils.dp2Px(36));
        setClickable(true);
        // The drawable is styled before it is installed as the background, so the first draw
        // already has its stroke.
        updateBackground();
        setBackground(background);
    }

    public TextView getButtonTextView() { return textView; }
    public void setText(CharSequence text) { textView.setText(text); }
    public CharSequence getText() { return textView.getText(); }
    public void setTextColor(int color) { textView.setTextColor(color); }
    public void setTextColor(ColorStateList colors) { textView.setTextColor(colors); }
    /** Text size in the given unit, capped at the font level limit. */
    public void l(int unit, float size) {
        textView.setTextSize(unit, size);
        // The cap runs after the size is set, so it can lower a size that goes beyond what
        // limitFontSize allows.
        VFontSizeLimitUtils.resetFontsizeIfneeded(getContext(), textView, limitFontSize);
    }
    public void setLimitFontSize(int level) { limitFontSize = level; }
    public void setFontWeight(int weight) { fontWeight = weight; VTextWeightUtils.setTextWeightCustom(textView, weight); }
    /** Re-applies the text weight and background after style changes. */
    public void q() { VTextWeightUtils.setTextWeightCustom(textView, fontWeight); updateBackground(); }
    public void setIcon(Drawable icon) { textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null); }
    /**
     * Index 0 of the relative drawables is the start slot that setIcon fills; it is null when no
     * icon was set.
     */
    public Drawable getIcon() { return textView.getCompoundDrawablesRelative()[0]; }
    public void setMaxWidth(float width) { textView.setMaxWidth((int) width); }
    public void setFillet(int radius) { background.setCornerRadius(radius); }
    /**
     * The float radius is truncated, so 12.7 reads back as 12.
     */
    public int getFillet() { return (int) background.getCornerRadius(); }
    public void setFillColor(int color) { fillColor = color; updateBackground(); }
    public void setStrokeColor(int color) { strokeColor = color; updateBackground(); }
    public void setStrokeWidth(int width) { strokeWidth = width; updateBackground(); }
    public void setDrawType(int type) { drawType = type; updateBackground(); }
    public void setFollowColor(boolean follow) { followColor = follow; }
    public void setFollowFillet(boolean follow) { followFillet = follow; }

    private void updateBackground() {
        if (drawType == 1) {
            // Color 0 makes the fill transparent. For example, setFillColor on a stroked button
            // only stores the color, which appears after setDrawType(0).
            background.setColor(0);
            background.setStroke(strokeWidth, strokeColor);
        } else {
            background.setColor(fillColor);
            // A zero-width stroke removes any outline left by an earlier stroked style.
            background.setStroke(0, 0);
        }
        invalidate();
    }
}
