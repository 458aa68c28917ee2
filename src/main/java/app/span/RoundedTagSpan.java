/*
 * Replacement span that draws its text in white over a rounded rectangle of backgroundColor.
 * getSize computes the full width and stores it in textWidth, which draw reads, so draw relies on
 * getSize having run first.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundedTagSpan extends ReplacementSpan {
    public final int backgroundColor;
    public final float cornerRadius;
    public final float textPadding;
    public final float rightInset;
    public final float rectBottom;
    public int textWidth;

    public RoundedTagSpan(int backgroundColor, float cornerRadius, float rectBottom, float rightInset, float textPadding) {
        this.backgroundColor = backgroundColor;
        this.cornerRadius = cornerRadius;
        this.rectBottom = rectBottom;
        this.rightInset = rightInset;
        this.textPadding = textPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // 画背景
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The rectangle stops rightInset short of the reported width, leaving a gap after the tag.
        // Its bottom is the fixed rectBottom, not the line's bottom.
        RectF rect = new RectF(x, top, x + textWidth - rightInset, rectBottom);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // 画文字（白色）
        paint.setColor(Color.WHITE);

        float centerY = (top + rectBottom) / 2f;
        // Subtracting the mean of ascent and descent places the glyphs' vertical center at the
        // midpoint between top and rectBottom.
        float baseline = centerY - (fm.ascent + fm.descent) / 2f;

        // Text starts after the corner radius and the padding, matching the left part of the width
        // sum.
        canvas.drawText(text, start, end, x + cornerRadius + textPadding, baseline, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        float textWidthF = paint.measureText(text, start, end);
        // For example, cornerRadius 4, textPadding 2, rightInset 6 and 30 px of text give 8 + 30 +
        // 4 + 6 = 48; the int cast drops any fraction.
        this.textWidth = (int) (cornerRadius * 2 + textWidthF + textPadding * 2 + rightInset);
        return textWidth;
    }
}
