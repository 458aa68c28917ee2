/*
 * Draws a pill-shaped switch: a rounded track filled with bgColor and a circular thumb whose
 * position, radius and colors all follow the float progress, 0 when unchecked and 1 when checked.
 * initView fixes the view size and thumb radii, while initColorStateLists and setupColors2 turn
 * resource or theme colors into begin/end pairs for track, thumb and ring. updateColorsAndPosition
 * derives the current colors and thumb radius from progress, and drawSwitch paints them. The
 * dynamic-color methods and setSwitchColors replace those pairs from other sources before colors
 * are recomputed.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewConfiguration;

import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VThemeIconUtils;

import ui.progress.res.DimenRes;
import ui.progress.res.TorviRiaColorIds;

import app.ui.ThemeCompatUtils;

import com.vivo.ic.VLog;

public class VOS5MoveBoolButton extends VMoveBoolButton {
    private static final String TAG = "VOS5MoveBoolButton";
    /**
     * Track fill for the current progress, written by updateColorsAndPosition and read by
     * drawSwitch.
     */
    public int bgColor;
    /**
     * bgHeight and bgWidth are the content size in pixels, set in initView and used by onMeasure;
     * bgHeight also sets both thumb radii.
     */
    public int bgHeight;
    public int bgWidth;


    public VOS5MoveBoolButton(Context context) {
        super(context);
    }

    @Override
    public void updateColorsAndPosition() {
        // The colors are given the raw progress, while the radius below uses a copy clamped to
        // 0..1 so that an overshooting value cannot push it outside minRadius..maxRadius.
        ringColor = evaluateColor(progress, ringBeginColor, ringEndColor);
        float tempProgress = progress;
        if (tempProgress < 0) {
            tempProgress = 0f;
        } else if (tempProgress > 1) {
            tempProgress = 1f;
        }
        // Example: minRadius 10, maxRadius 14 and progress 0.5 give 12; with the radii initView
        // sets, both are equal, so the radius stays at bgHeight / 2.
        thumbRadius = minRadius + (maxRadius - minRadius) * tempProgress;
        thumbColor = evaluateColor(progress, thumbBeginColor, thumbEndColor);
        bgColor = evaluateColor(progress, bgBeginColor, bgEndColor);
        // Requests a redraw so drawSwitch paints with the values just computed.
        invalidate();
    }

    @Override
    public void drawSwitch(Canvas canvas) {
        // Track size is read from resources on each draw, not taken from bgWidth and bgHeight.
        trackHeight = getResources().getDimensionPixelSize(DimenRes.torviria_vcomponents_vos5moveboolbutton_bg_height_vos5_0);
        trackWidth = getResources().getDimensionPixelOffset(DimenRes.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);

        // The clamped copy is kept in the inherited clampedProgress field; the thumb position
        // below is computed from progress itself.
        clampedProgress = progress;
        if (clampedProgress < 0) {
            clampedProgress = 0f;
        } else if (clampedProgress > 1) {
            clampedProgress = 1f;
        }

        // The track is centred vertically, and a corner radius of half the track height gives it
        // fully rounded ends.
        float currentY = getHeight() / 2;
        float rectRadius = trackHeight / 2;
        //绘制轨道
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(paddingLeft, currentY - rectRadius, paddingLeft + trackWidth, currentY + rectRadius), rectRadius, rectRadius, paint);
        //绘制圆点
        float radius = minRadius;
        // The thumb centre runs from paddingLeft + minRadius at progress 0 to paddingLeft +
        // trackWidth - maxRadius at progress 1; e.g. track 100, both radii 10, no padding: x moves
        // from 10 to 90, so the thumb touches each end of the track.
        float currentX = paddingLeft + radius + progress * (trackWidth - radius - maxRadius);
        paint.setColor(thumbColor);
        // FILL_AND_STROKE paints the circle's interior plus an outline of the paint's current
        // stroke width.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(currentX, currentY, thumbRadius, paint);
    }

    @Override
    public void initView(Context context) {
        bgWidth = getResources().getDimensionPixelOffset(DimenRes.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);
        bgHeight = getResources().getDimensionPixelOffset(DimenRes.torviria_vcomponents_vos5moveboolbutton_height_vos5_0);
        animDuration = 350;
        interpolator = VPathInterpolatorCompat.create(0.28f, 0.4f, 0.2f, 1.0f);
        // Widens the system's scaled touch slop by half; the cast truncates, so 8 becomes 12 and 7
        // becomes 10.
        touchSlop = (int) (1.5f * ViewConfiguration.get(context).getScaledTouchSlop());
        displayDensity = getContext().getResources().getDisplayMetrics().density;
        // With romVersion 0 setup passes to initViewCompat and returns, so the padding, line
        // widths and radii below are left to that path; onMeasure then sizes from defaultDrawable.
        if (romVersion == 0) {
            super.initViewCompat(context);
            return;
        }
        // Padding comes out as zero at any density; setPadding keeps the View's own padding equal
        // to the fields that onMeasure and drawSwitch read.
        paddingLeft = (int) (0 * this.displayDensity);
        paddingRight = paddingLeft;
        paddingTop = (int) (0 * this.displayDensity);
        paddingBottom = paddingTop;
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        bgOffLineWidth = getResources().getDimension(DimenRes.torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0);
        ringLineWidth = getResources().getDimension(DimenRes.torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0);
        bgOffHeight = getResources().getDimension(DimenRes.torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0);
        // Integer half of bgHeight, e.g. 25 gives 12; equal min and max radii keep the thumb the
        // same size at every progress.
        minRadius = bgHeight / 2;
        maxRadius = bgHeight / 2;
        // The checked state is set on the image before refreshState runs.
        setImageState(new int[]{android.R.attr.state_checked}, true);
        refreshState();
    }

    @Override
    public void initColorStateLists() {
        // Each list wraps one resource color, so getColorForState yields that color for every
        // state; defaultColor true lets setupColors2 replace these with theme colors.
        bgBeginColorList = ColorStateList.valueOf(mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0));
        bgEndColorList = ColorStateList.valueOf(mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0));
        thumbBeginColorList = ColorStateList.valueOf(mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0));
        thumbEndColorList = ColorStateList.valueOf(mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0));
        ringBeginColorList = ColorStateList.valueOf(mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0));
        ringEndColorList = ColorStateList.valueOf(mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0));
        defaultColor = true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured size is content plus padding; when romVersion is 0 the content is
        // defaultDrawable's intrinsic size instead of bgWidth by bgHeight.
        int measureWidth = bgWidth, measureHeight = bgHeight;
        if (romVersion == 0) {
            measureWidth = defaultDrawable.getIntrinsicWidth();
            measureHeight = defaultDrawable.getIntrinsicHeight();
        }
        setMeasuredDimension(measureWidth + paddingLeft + paddingRight, measureHeight + paddingTop + paddingBottom);
        // Each measure pass sets progress to 1 or 0 from checked; colors and radius are recomputed
        // only once mShouldUpdateBoolParamsFinish is set.
        progress = checked ? 1f : 0f;
        if (mShouldUpdateBoolParamsFinish) {
            updateColorsAndPosition();
        }
        isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void setupColors2() {
        // Each list is resolved against the current drawable state, with 0 returned when no entry
        // matches it.
        bgBeginColor = bgBeginColorList.getColorForState(getDrawableState(), 0);
        bgEndColor = bgEndColorList.getColorForState(getDrawableState(), 0);
        thumbBeginColor = thumbBeginColorList.getColorForState(getDrawableState(), 0);
        thumbEndColor = thumbEndColorList.getColorForState(getDrawableState(), 0);
        ringBeginColor = ringBeginColorList.getColorForState(getDrawableState(), 0);
        ringEndColor = ringEndColorList.getColorForState(getDrawableState(), 0);
        ThemeCompatUtils.logDebug(TAG, "-->setupColors(), (1): mDefaultColor=" + defaultColor
                + " bg_beginColor=" + Integer.toHexString(bgBeginColor)
                + " bg_endColor=" + Integer.toHexString(bgEndColor)
                + " thumb_beginColor=" + Integer.toHexString(thumbBeginColor)
                + " thumb_endColor=" + Integer.toHexString(thumbEndColor)
                + " ring_beginColor=" + Integer.toHexString(ringBeginColor)
                + " ring_endColor=" + Integer.toHexString(ringEndColor));
        // After setSwitchColors has cleared defaultColor, the caller's colors are kept and no
        // theme color overrides them.
        if (!defaultColor) {
            return;
        }
        // Each theme lookup takes a key and the resource color as its fallback value; the six
        // results then replace the state colors resolved above.
        bgBeginThemeColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.bg_beginColor", mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0));
        bgEndThemeColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.bg_endColor", mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0));
        thumbBeginThemeColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.ring_beginColor", mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0));
        thumbEndThemeColor = VThemeIconUtils.getThemeColor(mContext, "torviria.moveboolbutton.ring_endColor", mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0));
        ringBeginThemeColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.ring_beginColor", mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0));
        ringEndThemeColor = VThemeIconUtils.getThemeColor(mContext, "torviria.moveboolbutton.ring_endColor", mContext.getResources().getColor(TorviRiaColorIds.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0));
        bgBeginColor = bgBeginThemeColor;
        bgEndColor = bgEndThemeColor;
        thumbBeginColor = thumbBeginThemeColor;
        thumbEndColor = thumbEndThemeColor;
        ringBeginColor = ringBeginThemeColor;
        ringEndColor = ringEndThemeColor;
        ThemeCompatUtils.logDebug(TAG, "-->setupColors(), (2): bg_beginColor=" + Integer.toHexString(bgBeginColor)
                + " bg_endColor=" + Integer.toHexString(bgEndColor)
                + " thumb_beginColor=" + Integer.toHexString(thumbBeginColor)
                + " thumb_endColor=" + Integer.toHexString(thumbEndColor)
                + " ring_beginColor=" + Integer.toHexString(ringBeginColor)
                + " ring_endColor=" + Integer.toHexString(ringEndColor));
    }

    @Override
    public void setMyDynamicColor() {
        // Light palette: the track end color is the thumb end color with its alpha scaled to 20%,
        // e.g. alpha 255 becomes (int) 51, 0x33, shifted into the top byte and ORed with the lower
        // 24 red, green and blue bits.
        thumbEndColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        int alpha = (int) (Color.alpha(thumbEndColor) * 0.2f) << 24;
        int color = 16777215 & thumbEndColor;
        bgEndColor = alpha | color;
        thumbBeginColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_90);
        bgBeginColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_70);
        // Recomputes the current colors from the new pairs and redraws.
        updateColorsAndPosition();
    }

    @Override
    public void setMyDynamicColorNightMode() {
        thumbEndColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        // Night palette keeps 40% of the alpha instead, e.g. 255 becomes 102, 0x66.
        int alpha = (int) (Color.alpha(thumbEndColor) * 0.4f) << 24;
        int color = 0xFFFFFF & thumbEndColor;
        bgEndColor = alpha | color;
        thumbBeginColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_90);
        bgBeginColor = VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_70);
        updateColorsAndPosition();
    }

    @Override
    public void setSwitchColors(ColorStateList... colors) {
        // Caller colors are ignored unless colorsCustomizable is set.
        if (!colorsCustomizable) {
            return;
        }
        int colorsLength = colors.length;
        // Lists are copied only when exactly six are passed, and a null entry keeps the list
        // already in place.
        if (colorsLength == 6) {
            ColorStateList tempColorStateList = colors[0];
            if (tempColorStateList != null) {
                bgBeginColorList = tempColorStateList;
            }
            tempColorStateList = colors[1];
            if (tempColorStateList != null) {
                bgEndColorList = tempColorStateList;
            }
            tempColorStateList = colors[2];
            if (tempColorStateList != null) {
                thumbBeginColorList = tempColorStateList;
            }
            tempColorStateList = colors[3];
            if (tempColorStateList != null) {
                thumbEndColorList = tempColorStateList;
            }

            // The ring lists are taken from entries 2 and 3, the same entries as the thumb lists.
            tempColorStateList = colors[2];
            if (tempColorStateList != null) {
                ringBeginColorList = tempColorStateList;
            }
            tempColorStateList = colors[3];
            if (tempColorStateList != null) {
                ringEndColorList = tempColorStateList;
            }
        }
        // Even when the length is not six, defaultColor is cleared and invalidateColors runs, so
        // setupColors2 stops before applying theme colors.
        defaultColor = false;
        VLog.d(TAG, "-->setSwitchColors(), mDefaultColor=" + defaultColor + " colorsLength=" + colorsLength);
        invalidateColors();
    }

    @Override
    public void setViewDefaultColor() {
        ThemeCompatUtils.logDebug(TAG, "-->setViewDefaultColor()");
        // Only recomputes colors; defaultColor is left as it is, so custom colors stay in effect.
        invalidateColors();
    }
}
