/*
 * Draws a tip bubble: one child content view with a rounded, stroked GradientDrawable background,
 * plus a triangular arrow painted on one edge. onMeasure grows the size by arrowHeight along the
 * arrow's axis, and onLayout shifts the child past the arrow for left and top gravities.
 * dispatchDraw paints the arrow after the children so it overlaps the content border.
 * computeArrowTopPoint places the tip from the gravity and the child size, and applyArrowOffset
 * slides it along the edge; drawArrow and outside callers share that result through
 * getArrowTopPoint. Only child 0 is used, and the setters for gravity, arrow size and colors
 * request a new layout.
 */
package com.vivo.minigamecenter.widgets.popupwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;

import app.resources.R;
import app.resources.DrawableIds;

public class MiniTipsLayout extends ViewGroup {
    public int arrowHeight;
    public int arrowWidth;
    /**
     * Added to the tip along its edge: to x for top and bottom gravities, to y for left and right.
     */
    public float arrowOffset = 0;
    public int arrowGravity;
    /**
     * Recomputed on every drawArrow as 0 or 2 px; only the LEFT and RIGHT branches read it.
     */
    public int edgeInset = 0;

    /**
     * Loaded in initDefaults and changed in place by refreshBackground and setRadius; the same
     * instance becomes child 0's background.
     */
    public GradientDrawable backgroundDrawable = null;

    public Paint fillPaint = new Paint();
    public Paint strokePaint = new Paint();
    public Path arrowPath = new Path();
    /**
     * Two segments for drawLines, (0,1)-(2,3) and (4,5)-(6,7): the arrow's two slanted sides. The
     * base is left unstroked so the arrow merges into the content background.
     */
    public float[] arrowPoints = new float[8];

    /**
     * For corner gravities, how far the tip sits from the near side of the content.
     */
    public static final int CORNER_INSET = VResUtils.dp2Px(28);

    public static final int STROKE_WIDTH = VResUtils.dp2Px(1);
    public int fillColor;
    /**
     * Stays 0 until setStrokeColor assigns it; refreshBackground and drawArrow both use it.
     */
    public int strokeColor;
    /**
     * Stored by setRadius; drawArrow compares the canvas height against twice this value.
     */
    public float cornerRadius;

    /**
     * Refreshed from child 0 by refreshBackground and getContentSize.
     */
    public View tipsContent = null;
    private static final String TAG = "MiniTipsLayout";

    public MiniTipsLayout(Context context) {
        super(context);
        initDefaults();
    }

    public MiniTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public MiniTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    /**
     * Changes the point passed in and returns that same object; for a gravity not listed, the
     * point is returned unchanged. Example: TOP with offset -15 moves a tip at (100,0) to (85,0).
     */
    public PointF applyArrowOffset(PointF pointF) {
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                pointF.y += arrowOffset;
                break;
            case Gravity.TOP:
            case Gravity.BOTTOM:
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.RIGHT | Gravity.TOP:
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.RIGHT | Gravity.BOTTOM:
                pointF.x += arrowOffset;
                break;
        }
        return pointF;
    }

    /**
     * Does nothing without a child. arrowWidth / 2 is integer division, so a width of 21 gives a
     * half-base of 10.
     */
    public void drawArrow(Canvas canvas) {
        VLogUtils.d(TAG, "drawArrow mGravity:" + arrowGravity + " mArrowWidth: " + arrowWidth + " mArrowHeight:" + arrowHeight + " mArrowTopOffset:" + arrowOffset);
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(STROKE_WIDTH);
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);

        arrowPath.reset();

        View tipsContent = getChildAt(0);
        if (tipsContent != null) {
            int contentWidth = tipsContent.getMeasuredWidth();
            int contentHeight = tipsContent.getMeasuredHeight();

            // Pull the arrow base slightly inward when the canvas is too short for the rounded corners.
            if (canvas.getHeight() < cornerRadius * 2 + arrowHeight) {
                // Example: cornerRadius 36 and arrowHeight 20 give a threshold of 92, so an
                // 80px-tall canvas sets the inset to 2.
                edgeInset = 2;
            } else {
                edgeInset = 0;
            }

            PointF anchorPoint = getArrowTopPoint();

            switch (arrowGravity) {
                case Gravity.LEFT:
                    // The base x is arrowHeight + inset + STROKE_WIDTH, just inside the content's
                    // left edge, which onLayout places at arrowHeight when padding is zero.
                    arrowPath.moveTo(arrowHeight + edgeInset + STROKE_WIDTH, anchorPoint.y - arrowWidth / 2);
                    arrowPath.lineTo(anchorPoint.x, anchorPoint.y);
                    arrowPath.lineTo(arrowHeight + edgeInset + STROKE_WIDTH, anchorPoint.y + arrowWidth / 2);

                    arrowPoints[0] = arrowHeight + edgeInset + STROKE_WIDTH;
                    arrowPoints[1] = anchorPoint.y - arrowWidth / 2;
                    arrowPoints[2] = anchorPoint.x;
                    arrowPoints[3] = anchorPoint.y;
                    arrowPoints[4] = anchorPoint.x;
                    arrowPoints[5] = anchorPoint.y;
                    arrowPoints[6] = arrowHeight + edgeInset + STROKE_WIDTH;
                    arrowPoints[7] = anchorPoint.y + arrowWidth / 2;
                    break;
                case Gravity.RIGHT:
                    // The base mirrors the left case from the content width, while the tip comes
                    // from the measured width set in computeArrowTopPoint.
                    arrowPath.moveTo(contentWidth - edgeInset - STROKE_WIDTH, anchorPoint.y - arrowWidth / 2);
                    arrowPath.lineTo(anchorPoint.x, anchorPoint.y);
                    arrowPath.lineTo(contentWidth - edgeInset - STROKE_WIDTH, anchorPoint.y + arrowWidth / 2);

                    arrowPoints[0] = contentWidth - edgeInset - STROKE_WIDTH;
                    arrowPoints[1] = anchorPoint.y - arrowWidth / 2;
                    arrowPoints[2] = anchorPoint.x;
                    arrowPoints[3] = anchorPoint.y;
                    arrowPoints[4] = anchorPoint.x;
                    arrowPoints[5] = anchorPoint.y;
                    arrowPoints[6] = contentWidth - edgeInset - STROKE_WIDTH;
                    arrowPoints[7] = anchorPoint.y + arrowWidth / 2;
                    break;
                case Gravity.TOP:
                case Gravity.LEFT | Gravity.TOP:
                case Gravity.RIGHT | Gravity.TOP:
                    // The base y is arrowHeight + STROKE_WIDTH; edgeInset does not apply to top or
                    // bottom arrows.
                    arrowPath.moveTo(anchorPoint.x - arrowWidth / 2, arrowHeight + STROKE_WIDTH);
                    arrowPath.lineTo(anchorPoint.x, anchorPoint.y);
                    arrowPath.lineTo(anchorPoint.x + arrowWidth / 2, arrowHeight + STROKE_WIDTH);

                    arrowPoints[0] = anchorPoint.x - arrowWidth / 2;
                    arrowPoints[1] = arrowHeight + STROKE_WIDTH;
                    arrowPoints[2] = anchorPoint.x;
                    arrowPoints[3] = anchorPoint.y;
                    arrowPoints[4] = anchorPoint.x;
                    arrowPoints[5] = anchorPoint.y;
                    arrowPoints[6] = anchorPoint.x + arrowWidth / 2;
                    arrowPoints[7] = arrowHeight + STROKE_WIDTH;
                    break;
                case Gravity.BOTTOM:
                case Gravity.LEFT | Gravity.BOTTOM:
                case Gravity.RIGHT | Gravity.BOTTOM:
                    arrowPath.moveTo(anchorPoint.x - arrowWidth / 2, contentHeight - STROKE_WIDTH);
                    // The tip is drawn 3px above the measured bottom, and the stroke points repeat
                    // that same offset.
                    arrowPath.lineTo(anchorPoint.x, anchorPoint.y - 3);
                    arrowPath.lineTo(anchorPoint.x + arrowWidth / 2, contentHeight - STROKE_WIDTH);

                    arrowPoints[0] = anchorPoint.x - arrowWidth / 2;
                    arrowPoints[1] = contentHeight - STROKE_WIDTH;
                    arrowPoints[2] = anchorPoint.x;
                    arrowPoints[3] = anchorPoint.y - 3;
                    arrowPoints[4] = anchorPoint.x;
                    arrowPoints[5] = anchorPoint.y - 3;
                    arrowPoints[6] = anchorPoint.x + arrowWidth / 2;
                    arrowPoints[7] = contentHeight - STROKE_WIDTH;
                    break;
            }

            // The fill goes first, so the stroked sides are drawn on top of it.
            canvas.drawPath(arrowPath, fillPaint);
            canvas.drawLines(arrowPoints, strokePaint);

            VLogUtils.i("myDraw", "drawArrow is run! ");
        }
    }

    /**
     * Gravity defaults to TOP, and the dimension values are truncated to int pixels.
     */
    public final void initDefaults() {
        backgroundDrawable = (GradientDrawable) getContext().getResources().getDrawable(DrawableIds.mini_torviria_tipspopupwindow_background_rom13_5);
        fillColor = getContext().getResources().getColor(R.color.mini_widgets_primary_color);
        arrowGravity = Gravity.TOP;
        arrowWidth = (int) getContext().getResources().getDimension(R.dimen.mini_vigour_tips_arrow_width);
        arrowHeight = (int) getContext().getResources().getDimension(R.dimen.mini_vigour_tips_arrow_height);
    }


    /**
     * Returns (0,0) when there is no child or the gravity is not listed. Left and right tips are
     * centred on the content height. RIGHT and BOTTOM tips use this view's measured size, so they
     * land on the outer edge of the extra arrow space. Example: RIGHT|TOP with content width 300
     * gives (300 - CORNER_INSET, 0).
     */
    public PointF computeArrowTopPoint() {
        PointF anchorTopPoint = new PointF(0, 0);

        View tipsContent = getChildAt(0);
        if (tipsContent == null) {
            return anchorTopPoint;
        }

        int contentWidth = tipsContent.getMeasuredWidth();
        int contentHeight = tipsContent.getMeasuredHeight();
        switch (arrowGravity) {
            case Gravity.LEFT:
                anchorTopPoint.x = 0;
                anchorTopPoint.y = contentHeight / 2f;
                break;
            case Gravity.RIGHT:
                anchorTopPoint.x = getMeasuredWidth();
                anchorTopPoint.y = contentHeight / 2f;
                break;
            case Gravity.TOP:
                anchorTopPoint.x = contentWidth / 2f;
                anchorTopPoint.y = 0;
                break;
            case Gravity.BOTTOM:
                anchorTopPoint.x = contentWidth / 2f;
                anchorTopPoint.y = getMeasuredHeight();
                break;
            case Gravity.LEFT | Gravity.TOP:
                anchorTopPoint.x = CORNER_INSET;
                anchorTopPoint.y = 0;
                break;
            case Gravity.RIGHT | Gravity.TOP:
                anchorTopPoint.x = contentWidth - CORNER_INSET;
                anchorTopPoint.y = 0;
                break;
            case Gravity.LEFT | Gravity.BOTTOM:
                anchorTopPoint.x = CORNER_INSET;
                anchorTopPoint.y = getMeasuredHeight();
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
                anchorTopPoint.x = contentWidth - CORNER_INSET;
                anchorTopPoint.y = getMeasuredHeight();
                break;
            default:
                break;
        }

        return anchorTopPoint;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first, so the arrow is painted over the content and its border.
        super.dispatchDraw(canvas);

        VReflectionUtils.setCanvasNightMode(canvas, 0);

        drawArrow(canvas);
    }

    public void refreshBackground() {
        // Both early returns leave the child's existing background untouched.
        tipsContent = getChildAt(0);
        VLogUtils.d(TAG, "MiniTipsLayout mTipsContent: " + tipsContent);
        if (tipsContent == null || backgroundDrawable == null) {
            return;
        }

        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(fillColor);
        backgroundDrawable.setStroke(STROKE_WIDTH, strokeColor);
        VReflectionUtils.setNightMode(tipsContent, 0);
        // The shared drawable picks up the current fill color, stroke color and whatever radius
        // setRadius last applied.
        tipsContent.setBackground(backgroundDrawable);
    }

    public void setArrowOffset(float offset) {
        // Only a layout request; the offset itself is read at draw and outline time through
        // getArrowTopPoint.
        arrowOffset = offset;
        requestLayout();
    }

    public void setArrowGravity(int gravity) {
        arrowGravity = gravity;
        requestLayout();
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public void setArrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
        requestLayout();
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        requestLayout();
    }

    public int getArrowGravity() {
        return arrowGravity;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Unlike View's own version, this changes the fill used for both the content background
        // and the arrow, not this view's background.
        fillColor = color;
        refreshBackground();
        requestLayout();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        refreshBackground();
        requestLayout();
    }

    public void setRadius(float radius) {
        cornerRadius = radius;
        // No layout or redraw is requested here; MiniTipsContainer calls it just before rebuilding
        // the outline.
        backgroundDrawable.setCornerRadius(radius);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // RIGHT and BOTTOM gravities keep the child at the padding origin; the arrow then draws in
        // the extra space onMeasure added on the far side.
        View child = getChildAt(0);
        if (child == null) {
            return;
        }

        VLogUtils.d(TAG, "onLayout mGravity:" + arrowGravity);
        int top = getPaddingTop();
        int left = getPaddingLeft();
        int right = left + child.getMeasuredWidth();
        int bottom = top + child.getMeasuredHeight();

        switch (arrowGravity) {
            case Gravity.LEFT:
                left += arrowHeight;
                right = left + child.getMeasuredWidth();
                break;
            case Gravity.TOP:
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.RIGHT | Gravity.TOP:
                top += arrowHeight;
                bottom = top + child.getMeasuredHeight();
                break;
            default:
                break;
        }

        child.layout(left, top, right, bottom);
    }

    public Size getContentSize() {
        tipsContent = getChildAt(0);
        if (tipsContent != null) {
            // A child not laid out yet (the popup is placed before it shows) is measured
            // unconstrained; a laid-out child keeps the size its layout gave it.
            if (tipsContent.isLayoutRequested() || tipsContent.getMeasuredWidth() == 0) {
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                tipsContent.measure(unspecified, unspecified);
            }
            return new Size(tipsContent.getMeasuredWidth(), tipsContent.getMeasuredHeight());
        }
        // Null when there is no child, so callers must check before using the size.
        return null;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        View child = getChildAt(0);
        if (child == null) {
            setMeasuredDimension(0, 0);
            return;
        }

        // measureChild passes this view's specs with the padding taken off.
        measureChild(child, widthSpec, heightSpec);

        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        int childState = child.getMeasuredState();

        w += getPaddingLeft() + getPaddingRight();
        h += getPaddingTop() + getPaddingBottom();
        // Example: a 200x80 child with TOP gravity, arrowHeight 10 and no padding gives 200x90
        // before resolving.
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                w += arrowHeight;
                break;
            case Gravity.TOP:
            case Gravity.BOTTOM:
            case Gravity.LEFT | Gravity.TOP:
            case Gravity.RIGHT | Gravity.TOP:
            case Gravity.LEFT | Gravity.BOTTOM:
            case Gravity.RIGHT | Gravity.BOTTOM:
                h += arrowHeight;
                break;
        }

        // resolveSizeAndState caps the size at an AT_MOST or EXACTLY spec and carries the child's
        // too-small state bits.
        w = resolveSizeAndState(w, widthSpec, childState);
        h = resolveSizeAndState(h, heightSpec, childState);
        setMeasuredDimension(w, h);
    }

    public PointF getArrowTopPoint() {
        // A new PointF is built on every call, so callers may change the result without affecting
        // the layout.
        return applyArrowOffset(computeArrowTopPoint());
    }
}
