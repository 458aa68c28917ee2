/*
 * Wraps a single VPageIndicatorImp child in a LinearLayout and forwards almost every getter,
 * setter and touch event to that child. Construction creates the child from the layout attributes,
 * pads this view from the child's hot-padding values, adds the child, then applies grid attributes
 * to this view through GridManager. getGridRule later looks up the rule for this same view.
 * Long-click changes recompute the padding, because the child reports whether hot padding is
 * enabled after it has been told the new state.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.torviria.core.utils.TorviRiaDebugUtils;

import grid.GridManager;

import gridrule.GridRule;
import gridrule.GridRuleProvider;

public class VPageIndicator extends LinearLayout implements GridRuleProvider {
    /**
     * Created by initView during construction; every forwarding method except setOrientation
     * dereferences it without a null check, so it must exist before any of them runs.
     */
    public VPageIndicatorImp imp;

    public VPageIndicator(Context context) {
        this(context, null);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
        void onPageScrolled(int position, float positionOffset);
        void onScrollStateChanged(boolean isScrolling);
    }

    public interface OnPageLongPressListener {

    }

    @Override
    public void setLongClickable(boolean longClickable) {
        // The superclass runs first, then updateHotPadding passes the new state to the child
        // before reading isHotPaddingEnabled, so the padding check sees the updated state.
        super.setLongClickable(longClickable);
        updateHotPadding(longClickable);
    }

    /**
     * Padding is symmetric: the start/end value goes on both horizontal sides and the top/bottom
     * value on both vertical sides; with hot padding off, all four sides are zero.
     */
    public void updateHotPadding(boolean longClickable) {
        imp.updateLongClickable(longClickable);
        if (!imp.isHotPaddingEnabled()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(imp.getIndicatorHotPaddingStartEnd(), imp.getIndicatorHotPaddingTopBottom(), imp.getIndicatorHotPaddingStartEnd(), imp.getIndicatorHotPaddingTopBottom());
        }
    }

    public void initSkinAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes){
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public void initView(Context context, AttributeSet attrs) {
        // The child is built from the same attributes as this view, so its padding values are
        // known before setPadding below, which follows the same rule as updateHotPadding.
        imp = new VPageIndicatorImp(context, attrs);
        if (!imp.isHotPaddingEnabled()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(imp.getIndicatorHotPaddingStartEnd(), imp.getIndicatorHotPaddingTopBottom(), imp.getIndicatorHotPaddingStartEnd(), imp.getIndicatorHotPaddingTopBottom());
        }
        // The child is the only view this class adds, and it draws the indicator.
        addView(imp);
        TorviRiaDebugUtils.setTorviRiaDebugUtils(this, "6.0.2.1");
    }

    public void setPageColors(int normalColor, int selectedColor) {
        imp.setPageColors(normalColor, selectedColor);
    }

    public long getAnimationDuration() {
        return imp.getAnimationDuration();
    }

    public int getAnimationType() {
        return imp.getAnimationType();
    }

    public int getColorType() {
        return imp.getColorType();
    }

    public int getCount() {
        return imp.getCount();
    }

    public float getFlingDistance() {
        return imp.getFlingDistance();
    }

    @Override
    public GridRule getGridRule() {
        // Asks GridManager for the rule belonging to this view, the same view initSkinAttrs
        // applied attributes to.
        return GridManager.getInstance().findRule(getView());
    }

    public int getIndicatorSpacing() {
        return imp.getIndicatorSpacing();
    }

    @Deprecated
    public int getRadius() {
        return imp.getRadius();
    }

    public float getRadiusOfFloat() {
        return imp.getRadiusOfFloat();
    }

    public float getScaleFactor() {
        return imp.getScaleFactor();
    }

    public int getSelectedColor() {
        return imp.getSelectedColor();
    }

    public int getSelectedPosition() {
        return imp.getSelectedPosition();
    }

    public int getStrokeWidth() {
        return imp.getStrokeWidth();
    }

    public int getUnselectedColor() {
        return imp.getUnselectedColor();
    }

    public View getView() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is left entirely to the child; its return value decides whether this view
        // consumes the event.
        return imp.handleTouchEvent(event);
    }

    public void setAnimationDuration(final int duration) {
        imp.setAnimationDuration(duration);
    }

    public void setAnimationType(int indicatorType) {
        imp.setAnimationType(indicatorType);
    }

    public void setColorType(int colorType) {
        imp.setColorType(colorType);
    }

    public void setCount(final int count) {
        imp.setCount(count);
    }

    public void setCustomLongClickBgColorId(int customLongClickBgColorId) {
        imp.setCustomLongClickBgColorId(customLongClickBgColorId);
    }

    public void setFlingDistance(float flingDistance) {
        imp.setFlingDistance(flingDistance);
    }

    public void setFollowSystemColor(boolean followSystemColor) {
       imp.setFollowSystemColor(followSystemColor);
    }

    public void setIndicatorSpacing(int indicatorSpacing) {
        imp.setIndicatorSpacing(indicatorSpacing);
    }

    public void setInterpolator(final Interpolator interpolator) {
        imp.setInterpolator(interpolator);
    }

    public void setOnPageLongPressListener(OnPageLongPressListener listener) {
        imp.setOnPageLongPressListener(listener);
    }

    @Override
    public void setOrientation(int orientation) {
        // LinearLayout's own constructor may call setOrientation from the orientation attribute
        // before initView has created imp, so the null check skips that early call; super is never
        // called, so the orientation only reaches the child.
        if (imp != null) {
            imp.setOrientation(orientation);
        }
    }

    @Deprecated
    public void setRadius(int radius) {
        imp.setRadius(radius);
    }

    public void setRadiusOfFloat(float radius) {
        imp.setRadiusOfFloat(radius);
    }

    public void setScaleFactor(float scaleFactor) {
        imp.setScaleFactor(scaleFactor);
    }

    @Deprecated
    public void setSelectedColor(int selectedColor) {
        imp.setSelectedColor(selectedColor);
    }

    public void setSelection(final int position) {
        imp.setSelection(position);
    }

    public void setStrokeWidth(int strokeWidth) {
        imp.setStrokeWidth(strokeWidth);
    }

    @Deprecated
    public void setUnselectedColor(int unselectedColor) {
        imp.setUnselectedColor(unselectedColor);
    }

    public VPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView must come first because it creates imp, which every other method here needs;
        // grid attributes are applied to the finished view afterwards.
        initView(context, attrs);
        initSkinAttrs(attrs,0, 0);
    }

}
