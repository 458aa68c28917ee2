/*
 * Fills its whole bounds with one paint only while the host view's state set holds pressed, and
 * draws nothing otherwise. The view pushes its states through onStateChange, which flips the
 * pressed flag and invalidates, so the next draw shows or clears the fill.
 */
package torviria.vclick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** Default item background: clear at rest, a light highlight fill while pressed. */
public class DefaultBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pressed;

    public DefaultBackgroundDrawable(Context context) {
        // Starts as black at alpha 0x14, that is 20 of 255, until setHighlightColor replaces it.
        paint.setColor(Color.argb(0x14, 0, 0, 0));
    }

    /** The fill shown while pressed. */
    public void setHighlightColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean now = false;
        // Any entry equal to pressed sets the flag, so {enabled, pressed} gives true and {enabled}
        // gives false.
        for (int s : state) now |= s == android.R.attr.state_pressed;
        // Returning false when nothing changed spares the host a redraw.
        if (now == pressed) return false;
        pressed = now;
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (pressed) canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Sets only the paint's alpha, overriding the alpha of the current highlight colour until
        // the next setHighlightColor.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
