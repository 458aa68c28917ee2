/*
 * Image span that draws its drawable vertically centered on the text line's midline and sizes the
 * line around the image. The font level is read once at construction, so a later font-size change
 * needs a new span.
 */
package app.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.torviria.core.utils.VFontSizeLimitUtils;

public class FontLevelImageSpan extends ImageSpan{
    public final int fontLevel;
    public final Float extraOffset;
    public FontLevelImageSpan(Context context, Drawable drawable, Float extraOffset) {
        super(drawable);
        this.fontLevel = VFontSizeLimitUtils.getCurFontLevel(context);
        this.extraOffset = extraOffset;
    }
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore undo the translate, so later drawing on the canvas uses the original
        // coordinates.
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int tvLineHeight = fm.descent - fm.ascent;
        // With ascent -20 and descent 5, the line height is 25 and centerY is y - 8. A 16 px image
        // is then translated to y - 16 plus the offset.
        int centerY = y + fm.ascent + tvLineHeight / 2;
        int imgHeight = drawable.getBounds().height();

        // A non-null extraOffset replaces the level's default nudge: 0 below level 3, 1 at level 3
        // and 2 above it.
        if (fontLevel == 3) {
            canvas.translate(x, centerY - imgHeight / 2f + (extraOffset == null ? 1 : extraOffset));
        } else if (fontLevel > 3) {
            canvas.translate(x, centerY - imgHeight / 2f + (extraOffset == null ? 2 : extraOffset));
        } else {
            canvas.translate(x, centerY - imgHeight / 2f + (extraOffset == null ? 0 : extraOffset));
        }

        drawable.draw(canvas);
        canvas.restore();
    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();

            int fontHeight = paintFm.descent - paintFm.ascent;   // 行高
            int midY = paintFm.ascent + fontHeight / 2;          // 行中线
            int imgHeight = bounds.bottom - bounds.top;

            // Centers the image's height on the text midline. For example, midY -8 and a 30 px
            // image give ascent -23 and descent 7.
            fm.ascent = midY - imgHeight / 2;
            fm.top = fm.ascent;

            fm.descent = midY + imgHeight / 2;
            fm.bottom = fm.descent;
        }
        // The reported width is bounds.right, the drawable's right edge.
        return bounds.right;
    }
}
