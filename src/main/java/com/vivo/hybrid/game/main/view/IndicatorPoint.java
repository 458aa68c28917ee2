/*
 * Draws one filled, anti-aliased dot centered in the view. Its diameter and paint come from
 * selectedSize and selectedPaint while the view is selected, and from normalSize and normalPaint
 * otherwise. Sizes and paint colors are public and are expected to be set before the view is
 * measured and drawn.
 */
package com.vivo.hybrid.game.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class IndicatorPoint extends View {

    public Paint normalPaint = new Paint();

    public Paint selectedPaint = new Paint();

    public float selectedSize;

    public float normalSize;

    public IndicatorPoint(Context context) {
        super(context);
        this.normalPaint.setAntiAlias(true);
        this.normalPaint.setStyle(Paint.Style.FILL);
        this.selectedPaint.setAntiAlias(true);
        this.selectedPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The size field is the diameter, so a selectedSize of 20 draws a radius-10 circle at the
        // view's center.
        float width = ((float) getWidth()) / 2.0f;
        float height = ((float) getHeight()) / 2.0f;
        float f = this.selectedSize;
        Paint paint = this.selectedPaint;
        if (!isSelected()) {
            f = this.normalSize;
            paint = this.normalPaint;
        }
        canvas.drawCircle(width, height, f / 2.0f, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. The view is always twice selectedSize wide and selectedSize
        // tall, so 20 gives 40 by 20, and an unselected dot fits vertically only if normalSize is
        // no larger than selectedSize.
        int round = Math.round(this.selectedSize);
        setMeasuredDimension(Math.round(this.selectedSize * 2.0f), round);
    }
}
