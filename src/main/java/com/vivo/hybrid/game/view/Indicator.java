/*
 * Shows a horizontal row of dot views for a paged display. setIndicators rebuilds the dots only
 * when the count changes, styling each dot with the colours and sizes read from XML attributes.
 * setCurrentIndicator then marks one dot as selected. The styling fields are read only while dots
 * are being built, so changing them affects only the dots created by a later rebuild with a
 * different count.
 */
package com.vivo.hybrid.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.vivo.hybrid.game.runtime.R;

public class Indicator extends LinearLayout {

    public int selectedColor;
    public int unselectedColor;
    public int indicatorCount ;
    public int selectedSize ;
    public int unselectedSize;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
        selectedColor = ta.getColor(R.styleable.Indicator_selected_color, Color.WHITE);
        unselectedColor = ta.getColor(R.styleable.Indicator_unselected_color, Color.WHITE);
        // These sizes are handed to each dot as its "radius" values, which IndicatorPoint halves
        // when drawing; the defaults are 100 and 50 px.
        selectedSize = ta.getDimensionPixelSize(R.styleable.Indicator_selected_size, 100);
        unselectedSize = ta.getDimensionPixelSize(R.styleable.Indicator_unselected_size, 50);
        ta.recycle();
    }

    public void setIndicators(int count){
        // indicatorCount starts at 0, so a first call with 0 returns at once. Repeating the
        // current count keeps the existing dots and their selection.
        if(count < 0 || indicatorCount == count){
            return;
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            IndicatorPoint point = new IndicatorPoint(getContext());
            point.setRadii(selectedSize, unselectedSize);
            point.setColors(selectedColor,unselectedColor);
            LinearLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            addView(point, params);
            // Every new dot starts unselected, so a call to setCurrentIndicator is needed to
            // highlight one.
            point.setSelected(false);
        }
        indicatorCount = count;
    }

    /**
     * A position outside 0 to childCount-1, such as -1, leaves every dot unselected. The cast
     * expects that only IndicatorPoint children were added.
     */
    public void setCurrentIndicator(int currentPosition){
        for (int i = 0; i < getChildCount(); i++) {
            IndicatorPoint point = (IndicatorPoint) getChildAt(i);
            if(i == currentPosition){
                point.setSelected(true);
            }else{
                point.setSelected(false);
            }
        }
    }
}
