/*
 * Draws a soft circular shadow for VFabButton: a transparent anti-aliased circle filling the
 * view's width, with a shadow layer in the given color. Nothing is drawn until setShadowColor
 * enables it and the view has a non-zero size.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VPixelUtils;

public class VFabShadowView extends View {
    public Context context;
    public Paint shadowPaint;
    public float viewWidth, viewHeight;
    public float circleRadius;
    public int shadowColor;

    /**
     * Fixed offsets in pixels; VFabButton's shadowDx and shadowDy are not applied here.
     */
    public int shadowDy = VPixelUtils.dp2Px(6);
    public int shadowDx = VPixelUtils.dp2Px(1);
    public boolean shadowEnabled = false;
    /**
     * Used as the blur factor on the radius, not as a color alpha.
     */
    public float shadowAlpha = 0.3f;

    public VFabShadowView(Context context) {
        this(context, null);
    }

    public int withAlpha(int color, int alpha) {
        // Turns a percentage into a 0–255 alpha, for example 40 → round(102.0) = 102 and 100 →
        // 255.
        alpha = (int) Math.round(alpha * 2.55);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public final void initPaint() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.TRANSPARENT);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        initPaint();
    }

    public VFabShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void updateSize(int w,int h){
        viewWidth = w;
        viewHeight = h;
        // The circle is drawn centered at (radius, radius), which assumes a square view such as
        // the fabSize square the button gives it.
        circleRadius = viewWidth / 2.0F;
    }

    public void setShadowColor(int color){
        this.shadowColor = color;
        // Setting a color also turns drawing on.
        shadowEnabled = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (viewWidth > 0 && viewHeight > 0 && shadowEnabled) {
            // Example: at 138 px wide, the radius is 69 and the blur is 69 × 0.3 = 20.7 px, using
            // the color at 40% alpha.
            shadowPaint.setShadowLayer(circleRadius * shadowAlpha, shadowDx, shadowDy, withAlpha(shadowColor, 40));
            canvas.drawCircle(circleRadius, circleRadius, circleRadius, shadowPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSize(w,h);
    }

    public void setEnableFabShadow(boolean enable) {
        shadowEnabled = enable;
        invalidate();
    }
}
