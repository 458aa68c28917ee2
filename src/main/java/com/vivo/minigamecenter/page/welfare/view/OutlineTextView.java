/*
 * Draws a text view with an outline stroked around its glyphs. The glyph outline is turned into a
 * path in onLayout and again in onDraw, starting at the first line's left edge and baseline. The
 * path is then stroked with the canvas clipped to everything outside the glyphs. A stroke width of
 * zero, the default, keeps the outline off until setStrokeWidth sets a positive value.
 */
package com.vivo.minigamecenter.page.welfare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util5.DisplayHelper;
import com.vivo.minigamecenter.R;

public class OutlineTextView extends AppCompatTextView {
    public final Paint outlinePaint;
    public final Path outlinePath;
    /**
     * Mirrors the paint's stroke width; onDraw reads it to decide whether to draw the outline at
     * all.
     */
    public float strokeWidth;

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.outlinePaint = new Paint();
        this.outlinePath = new Path();
        this.strokeWidth = 0.0f;
        initPaint();
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.outlinePaint = new Paint();
        this.outlinePath = new Path();
        this.strokeWidth = 0.0f;
        initPaint();
    }

    public OutlineTextView(Context context) {
        super(context);
        this.outlinePaint = new Paint();
        this.outlinePath = new Path();
        this.strokeWidth = 0.0f;
        initPaint();
    }

    private void initPaint() {
        this.outlinePaint.setStrokeWidth(0.0f);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setColor(DisplayHelper.INSTANCE.getColorById(R.color.mini_color_welfare_dialog_ad_free_stroke));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or negative width skips the outline and leaves the plain text.
        if (this.strokeWidth <= 0.0f) {
            return;
        }
        // Rebuild the path here as well, since a text change may only invalidate without a layout
        // pass.
        float x = getLayout().getLineLeft(0) + getPaddingLeft();
        float y = getLayout().getLineBaseline(0) + getPaddingTop();
        getPaint().getTextPath(getText().toString(), 0, getText().length(), x, y, this.outlinePath);
        // Draw the stroke only outside the glyphs so the fill stays untouched.
        canvas.save();
        // Below API 26 the same effect comes from clipPath with DIFFERENCE, because clipOutPath
        // only exists from API 26. Since a stroke is centred on the path, clipping the inside away
        // leaves only the outer half: a width of 4 shows 2 pixels of outline.
        if (Build.VERSION.SDK_INT < 26) {
            canvas.clipPath(this.outlinePath, Region.Op.DIFFERENCE);
        } else {
            canvas.clipOutPath(this.outlinePath);
        }
        canvas.drawPath(this.outlinePath, this.outlinePaint);
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float x = getLayout().getLineLeft(0) + getPaddingLeft();
        float y = getLayout().getLineBaseline(0) + getPaddingTop();
        getPaint().getTextPath(getText().toString(), 0, getText().length(), x, y, this.outlinePath);
    }

    /**
     * Unboxes the Float, and invalidate makes onDraw redraw with the new width without a relayout.
     */
    public void setStrokeWidth(Float f) {
        this.strokeWidth = f.floatValue();
        this.outlinePaint.setStrokeWidth(f.floatValue());
        invalidate();
    }
}
