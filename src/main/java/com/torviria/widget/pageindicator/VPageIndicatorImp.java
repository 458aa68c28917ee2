/*
 * Draws count filled dots along one line, horizontal or vertical. The dot at selectedPosition gets
 * selectedColor and radius times scaleFactor; the rest get unselectedColor at the plain radius.
 * Settings are read once from the VPageIndicator styleable in the constructor and can be changed
 * by setters afterwards. Setters that change size call requestLayout, and colour setters call
 * invalidate. onMeasure and onDraw compute the same cell size, so the measured length matches the
 * drawn dots exactly.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import app.pageindicator.PageIndicatorStyleable;

/**
 * The dots of VPageIndicator: count dots in a row (or column), the selected one drawn in the
 * selected colour and scaled by the scale factor. Its settings come from the VPageIndicator
 * attributes.
 */
public class VPageIndicatorImp extends View {
    /**
     * One anti-aliased paint is reused for every dot, with only its colour changed per dot.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selectedPosition;
    private float radius;
    private int indicatorSpacing;
    private int strokeWidth;
    private int selectedColor;
    private int unselectedColor;
    private int colorType;
    private int animationType;
    private long animationDuration;
    private float scaleFactor;
    /**
     * Not read from attributes, so it stays 0 until setFlingDistance is called.
     */
    private float flingDistance;
    private int orientation;
    private Interpolator interpolator;
    private boolean longClickable;
    private boolean followSystemColor;
    private int customLongClickBgColorId;
    /**
     * Both hot paddings are final: they are read once from attributes and have no setter.
     */
    private final int hotPaddingStartEnd;
    private final int hotPaddingTopBottom;
    private VPageIndicator.OnPageLongPressListener onPageLongPressListener;

    public VPageIndicatorImp(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, PageIndicatorStyleable.VPageIndicator);
        count = a.getInt(PageIndicatorStyleable.VPageIndicator_indicatorCount, 0);
        selectedPosition = a.getInt(PageIndicatorStyleable.VPageIndicator_indicatorSelect, 0);
        // The defaults are a 3dp radius and 6dp spacing scaled by display density, so density 2
        // gives 6px and 12px.
        radius = a.getDimension(PageIndicatorStyleable.VPageIndicator_indicatorRadius, 3 * density);
        indicatorSpacing = a.getDimensionPixelSize(PageIndicatorStyleable.VPageIndicator_indicatorSpacing, Math.round(6 * density));
        strokeWidth = a.getDimensionPixelSize(PageIndicatorStyleable.VPageIndicator_indicatorStrokeWidth, 0);
        selectedColor = a.getColor(PageIndicatorStyleable.VPageIndicator_customSelectedColor, 0xFF000000);
        unselectedColor = a.getColor(PageIndicatorStyleable.VPageIndicator_customUnselectedColor, 0x33000000);
        colorType = a.getInt(PageIndicatorStyleable.VPageIndicator_indicatorSelectedColorType, 0);
        animationType = a.getInt(PageIndicatorStyleable.VPageIndicator_indicatorAnimationType, 0);
        animationDuration = a.getInt(PageIndicatorStyleable.VPageIndicator_indicatorAnimationDuration, 250);
        scaleFactor = a.getFloat(PageIndicatorStyleable.VPageIndicator_indicatorScaleFactor, 1f);
        orientation = a.getInt(PageIndicatorStyleable.VPageIndicator_indicatorOrientation, LinearLayout.HORIZONTAL);
        hotPaddingStartEnd = a.getDimensionPixelSize(PageIndicatorStyleable.VPageIndicator_indicatorHotPaddingStartEnd, 0);
        hotPaddingTopBottom = a.getDimensionPixelSize(PageIndicatorStyleable.VPageIndicator_indicatorHotPaddingTopBottom, 0);
        // Recycled only after every attribute is read, and the TypedArray must not be touched
        // after this point.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each cell is 2*radius*max(1, scaleFactor) long, so an enlarged selected dot fits and a
        // scale below 1 keeps the full cell. For example, count 3, radius 6px, scale 1.5 and
        // spacing 12px give cell 18 and length round(3*18 + 2*12) = 78, with thickness 18. Count 0
        // gives 0, and max(0, count-1) keeps the spacing term from going negative.
        int length = Math.round(count * 2 * radius * Math.max(1f, scaleFactor) + Math.max(0, count - 1) * indicatorSpacing);
        int thickness = Math.round(2 * radius * Math.max(1f, scaleFactor));
        boolean horizontal = orientation == LinearLayout.HORIZONTAL;
        // resolveSize lets an exact or at-most spec from the parent override or cap the wanted
        // size.
        setMeasuredDimension(resolveSize(horizontal ? length : thickness, widthMeasureSpec), resolveSize(horizontal ? thickness : length, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = 2 * radius * Math.max(1f, scaleFactor);
        for (int i = 0; i < count; i++) {
            // The centre along the line is i*(cell+spacing)+cell/2, which with the numbers above
            // gives 9, 39 and 69. The last dot then ends at 78, the measured length.
            float along = i * (cell + indicatorSpacing) + cell / 2;
            boolean selected = i == selectedPosition;
            paint.setColor(selected ? selectedColor : unselectedColor);
            // The selected radius 6*1.5 = 9 is exactly half the cell, while a scaleFactor below 1
            // shrinks only the selected dot inside its full-size cell.
            float r = selected ? radius * scaleFactor : radius;
            if (orientation == LinearLayout.HORIZONTAL) {
                // The cross coordinate cell/2 centres each dot within the measured thickness.
                canvas.drawCircle(along, cell / 2, r, paint);
            } else {
                canvas.drawCircle(cell / 2, along, r, paint);
            }
        }
    }

    /**
     * Runs View's own onTouchEvent handling on the event and returns whether it was consumed.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void updateLongClickable(boolean longClickable) { this.longClickable = longClickable; }
    /**
     * Hot padding counts as enabled exactly when long-click was turned on through
     * updateLongClickable.
     */
    public boolean isHotPaddingEnabled() { return longClickable; }
    public int getIndicatorHotPaddingStartEnd() { return hotPaddingStartEnd; }
    public int getIndicatorHotPaddingTopBottom() { return hotPaddingTopBottom; }

    public void setPageColors(int normalColor, int selectedColor) {
        this.unselectedColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    /**
     * Count changes both the measured size and the dots, so both a layout pass and a redraw are
     * requested.
     */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /**
     * Selection doesn't change the measured size, so only a redraw is requested; an out-of-range
     * position leaves every dot unselected.
     */
    public void setSelection(int position) {
        this.selectedPosition = position;
        invalidate();
    }

    public int getCount() { return count; }
    public int getSelectedPosition() { return selectedPosition; }
    public long getAnimationDuration() { return animationDuration; }
    public void setAnimationDuration(int duration) { this.animationDuration = duration; }
    public int getAnimationType() { return animationType; }
    public void setAnimationType(int animationType) { this.animationType = animationType; }
    public int getColorType() { return colorType; }
    public void setColorType(int colorType) { this.colorType = colorType; invalidate(); }
    public float getFlingDistance() { return flingDistance; }
    public void setFlingDistance(float flingDistance) { this.flingDistance = flingDistance; }
    public int getIndicatorSpacing() { return indicatorSpacing; }
    public void setIndicatorSpacing(int spacing) { this.indicatorSpacing = spacing; requestLayout(); }
    /**
     * Rounds the float radius, so 4.5 becomes 5; getRadiusOfFloat returns the exact value.
     */
    public int getRadius() { return Math.round(radius); }
    /**
     * Delegates so the int and float setters share the same requestLayout path.
     */
    public void setRadius(int radius) { setRadiusOfFloat(radius); }
    public float getRadiusOfFloat() { return radius; }
    public void setRadiusOfFloat(float radius) { this.radius = radius; requestLayout(); }
    public float getScaleFactor() { return scaleFactor; }
    public void setScaleFactor(float scaleFactor) { this.scaleFactor = scaleFactor; requestLayout(); }
    public int getSelectedColor() { return selectedColor; }
    public void setSelectedColor(int selectedColor) { this.selectedColor = selectedColor; invalidate(); }
    public int getUnselectedColor() { return unselectedColor; }
    public void setUnselectedColor(int unselectedColor) { this.unselectedColor = unselectedColor; invalidate(); }
    public int getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(int strokeWidth) { this.strokeWidth = strokeWidth; invalidate(); }
    public void setInterpolator(Interpolator interpolator) { this.interpolator = interpolator; }
    public void setOrientation(int orientation) { this.orientation = orientation; requestLayout(); }
    public void setFollowSystemColor(boolean followSystemColor) { this.followSystemColor = followSystemColor; }
    public void setCustomLongClickBgColorId(int id) { this.customLongClickBgColorId = id; }
    public void setOnPageLongPressListener(VPageIndicator.OnPageLongPressListener listener) { this.onPageLongPressListener = listener; }
}
