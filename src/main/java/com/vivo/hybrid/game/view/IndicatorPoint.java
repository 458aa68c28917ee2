/*
 * Draws a single dot as a filled, anti-aliased circle centred in the view. It uses the selected
 * paint and size when the view's selected state is set, and the unselected ones otherwise.
 */
package com.vivo.hybrid.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class IndicatorPoint extends View {

    public Paint unselectedPaint = new Paint();
    public Paint selectedPaint = new Paint();
    public float selectedRadius;
    public float unselectedRadius;

    public IndicatorPoint(Context context) {
        super(context);
        unselectedPaint.setAntiAlias(true);
        unselectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    public void setRadii(float selectedRadius, float unselectedRadius){
        this.selectedRadius = selectedRadius;
        this.unselectedRadius = unselectedRadius;
    }

    public void setColors(int selectedColor, int unselectedColor) {
        selectedPaint.setColor(selectedColor);
        unselectedPaint.setColor(unselectedColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = selectedRadius;
        Paint paint = selectedPaint;
        if(!isSelected()){
            radius = unselectedRadius;
            paint = unselectedPaint;
        }
        // The stored "radius" is halved here, so it acts as a diameter: with sizes 100 and 50, the
        // selected circle has radius 50 and the unselected one radius 25.
        canvas.drawCircle(centerX, centerY, radius/2, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size depends only on the selected value and ignores the measure specs: 100 gives a
        // 200 by 100 box, which holds the larger circle with space on both sides.
        int width = Math.round(selectedRadius * 2);
        int height = Math.round(selectedRadius);
        setMeasuredDimension(width, height);
    }
}
